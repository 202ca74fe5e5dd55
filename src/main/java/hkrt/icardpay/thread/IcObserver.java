/*
 * A TimerTask that, on each scheduled run, sends code 51 to the Handler and cancels the whole
 * Timer when its fixed parameter is null or empty; otherwise it does nothing.
 */
package hkrt.icardpay.thread;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class IcObserver extends TimerTask {
    private Handler mHandler;
    private Timer timer;
    private String param;


    public IcObserver(String param, Handler mHandler, java.util.Timer timer) {
        this.param = param;
        this.mHandler = mHandler;
        this.timer = timer;
    }

    @Override
    public void run() {

        if (param == null || param.equals("")) {
            mHandler.sendEmptyMessage(51);
            timer.cancel();//停止运行
        }


    }
}
