/*
 * Runs a loopback test of the native driver. test passes a fixed command to execute with this
 * object as the sender, and sendData pushes each outgoing sample block straight back into the same
 * driver's pushData. Afterwards test prints the command and reply bytes.
 */
package cn.com.melrevik.cube.util.os;

import cn.com.melrevik.cube.util.IDataSender;

public class CubeDriverJniTester implements IDataSender {
    public final byte[] cmdData = new byte[]{0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46};
    /**
     * Null when the native library failed to load, which test checks before use.
     */
    CubeDriverJni cubeJni = CubeDriverJni.getDriver();

    public CubeDriverJniTester() {
    }

    @Override
    public int sendData(short[] data) {
        System.out.println(">>>>>>>\tsend data : " + data.length);
        int ret = this.cubeJni.pushData(data);
        if (ret < 0) {
            System.out.println(">>>>>>>\tpushData() failed : " + ret);
        } else {
            System.out.println(">>>>>>>\tpush data : " + ret);
        }

        // Reports the whole block as sent whatever pushData returned; a negative return is only
        // printed.
        return data.length;
    }

    public void test() {
        if (null != this.cubeJni) {
            System.out.print(">>>>>>>\tcommand data [ " + this.cmdData.length + " ] : ");

            int i;
            for (i = 0; i < this.cmdData.length; ++i) {
                System.out.print(new StringBuilder(String.valueOf(this.cmdData[i])).append(" ").toString());
            }

            System.out.println("");
            byte[] resData = this.cubeJni.execute(this, this.cmdData);
            System.out.print(">>>>>>>\tresult data [ " + resData.length + " ] : ");

            for (i = 0; i < resData.length; ++i) {
                System.out.print(new StringBuilder(String.valueOf(resData[i])).append(" ").toString());
            }

            System.out.println("");
        } else {
            System.err.println(">>>>>>>\tCube-JNI Invalid!");
        }

    }
}
