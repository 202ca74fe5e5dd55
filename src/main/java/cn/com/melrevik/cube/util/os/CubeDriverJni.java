package cn.com.melrevik.cube.util.os;

import cn.com.melrevik.cube.util.IDataBuffer;
import cn.com.melrevik.cube.util.IDataSender;

/**
 * @Description CubeDriver Java JNI Class. <br/>
 */
public class CubeDriverJni implements IDataBuffer {
    private static final int CUBE_DEFAULT_BAUDRATE = 44100;
    public static String log = "";
    protected static String CUBE_DRIVER_JNI = "cube-jni";

    private static boolean loadLib = false;


    public static boolean isLoadLib() {
        return loadLib;
    }


    static {
        try {
            System.loadLibrary(CUBE_DRIVER_JNI);
            // Both directions use 44100, bit mode 0 and a heartbeat value of 200.
            init(CUBE_DEFAULT_BAUDRATE, CUBE_DEFAULT_BAUDRATE, 0, 200);
            loadLib = true;
        } catch (UnsatisfiedLinkError e) {
            try {
                throw new Exception("could not load native library");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    private static CubeDriverJni cubeJni = null;

    private CubeDriverJni() {
    }

    /**
     * Lazy singleton with no locking; returns null for as long as the native library failed to
     * load.
     */
    public static CubeDriverJni getDriver() {
        if (null == cubeJni) {
            if (isLoadLib()) {
                cubeJni = new CubeDriverJni();
            } else {
                System.err.println("Cube-Jni Lib Load Failed!");
            }
        }
        return cubeJni;
    }

    /**
     * speed test
     *
     * @param sender calling instance which implement IDataSender for sending data
     * @return if the return value is null, it failed. otherwise, you can get speed data from the return value (SpeedData.class)
     */
    public SpeedData testCommunication(IDataSender sender, int baudRate4Out, int baudRate4In) {
        int[] data = communicationTest(sender);
        SpeedData result = null;
        if (data != null) {
            result = new SpeedData();
            // Only a 10-element result is turned into SpeedData; any other length, or null, gives
            // null.
            if (data.length == 10) {
                result.setData(data);
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * initialize the environment for Audio-Signal communication
     */
    public native static int init(int baudRate4Out, int baudRate4In, int bitMode, int heartBeatTime);


    public native int SetBoudleBase(int base);

    /**
     * Test Cube-Capability
     */
    native int[] communicationTest(IDataSender sender);

    /**
     * Test Cube-Capability
     */
    native int[] communicationTest(IDataSender sender, byte[] para);


    /**
     * Echo Test
     */
    public native boolean echo(IDataSender sender, byte[] msg);

    /**
     * Send Command Data to the device
     */
    public native byte[] execute(IDataSender sender, byte[] data);


    public native byte[] executeExt(IDataSender sender, byte[] data, int speed);

    /**
     * push data to CubeDriverJni
     */
    @Override
    public native int pushData(short[] data);

    /**
     * Sends a command through sender; timeout and times go straight to native code.
     */
    public native byte[] processCmd(IDataSender sender, byte[] command, int timeout, int times);

    /**
     * Clean Resources
     */
    public native boolean giveUp();


    public native byte[] getSpeedParam();

    public native int getLastError();

    public native boolean setSpeedParam(byte[] para);
}
