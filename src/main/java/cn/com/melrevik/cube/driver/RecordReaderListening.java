/*
 * Runnable that pushes a fixed three-sample block into the native driver after each 3000 ms wait
 * while running. run sets isPushData before every timed wait. A setPushData(false) or stop()
 * during that wait suppresses the push, and stop() also wakes the thread and ends the loop.
 */
package cn.com.melrevik.cube.driver;

import cn.com.melrevik.cube.util.os.CubeDriverJni;

public class RecordReaderListening implements Runnable {
    private boolean isRun = true;
    private boolean isPushData = false;

    public synchronized boolean isPushData() {
        return isPushData;
    }

    public synchronized void setPushData(boolean isPushData) {
        this.isPushData = isPushData;
    }

    @Override
    public void run() {
        while (isRun) {
            try {
                synchronized (this) {
                    this.isPushData = true;
                    this.wait(3000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (isPushData) {
                CubeDriverJni driver = CubeDriverJni.getDriver();
                short data = 23456;
                driver.pushData(new short[]{data, data, data});
            }
        }

    }

    public synchronized void stop() {
        this.isPushData = false;
        this.notify();
        this.isRun = false;
    }
}
