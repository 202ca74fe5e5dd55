/*
 * Connects callers to the native CubeDriverJni driver over the phone's audio path. powerOn checks
 * the rates, initialises the driver, loads a saved speed parameter and starts a RecordThread that
 * reads the microphone continuously. The state then becomes DevicePowerOn, which the exchange
 * methods require. Each exchange tells that thread to push samples into the driver, gives the
 * driver a fresh Sender built from track rate, track time and stream type, and turns pushing off
 * after the driver returns. When a reply arrives, the driver's speed parameter is saved to
 * SharedPreferences if it is new or has changed. powerOff marks the state off, then stops and
 * interrupts the record thread.
 */
package cn.com.melrevik.cube.driver;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.cube.base.DeviceControl;
import cn.com.melrevik.cube.enumertate.EnumControlState;
import cn.com.melrevik.cube.util.os.CubeDriverJni;
import cn.com.melrevik.cube.util.os.SpeedData;
import cn.com.melrevik.util.FM_Bytes;

import java.util.Arrays;

public class DeviceControlImpl implements DeviceControl {
    /**
     * Set only by the Context overload of powerOn; while it is null, the speed-parameter helpers
     * neither read nor write preferences.
     */
    private Context context = null;
    /**
     * Microphone rate for RecordThread and driver init; it stays 44100 until powerOn stores a
     * value checked to lie in 4000–48000.
     */
    private int rate4Record = 44100;
    private int rate4Track = 44100;
    /**
     * Updated under sem by powerOn and powerOff; only DevicePowerOn lets the exchange methods run.
     */
    private EnumControlState state = EnumControlState.DeviceInitial;
    private RecordThread recordThread = null;
    /**
     * Speed-parameter bytes taken from the caller, from preferences or from the driver; null until
     * one is known.
     */
    private byte[] speedParam = null;
    /**
     * Passed to every Sender; it stays 300 until powerOn sets it.
     */
    private int trackTime = 300;
    private int streamType;
    private Object sem = null;
    /**
     * Thread running recordThread; powerOff interrupts it.
     */
    private Thread threadR = null;

    public DeviceControlImpl() {
        this.streamType = AudioManager.STREAM_MUSIC;
        this.sem = new Object();
    }

    public int getRate4Record() {
        return this.rate4Record;
    }

    public int getRate4Track() {
        return this.rate4Track;
    }

    public EnumControlState getState() {
        synchronized (this.sem) {
            return this.state;
        }
    }

    public int powerOn(int rate4Record, int rate4Track, int unimportant, int trackTime, int streamType, Context context, int recitifyThreshold, String speedParamStr)
            throws FM_Exception {
        // Both rates must lie in 4000–48000 inclusive: 8000 passes, while 3999 or 48001 throws
        // IllegalArgumentException. rate4Record is already stored when a bad rate4Track throws.
        if ((rate4Record < 4000) || (rate4Record > 48000)) {
            throw new IllegalArgumentException(new StringBuilder(String.valueOf(rate4Record)).append("Hz is not a supported sample rate.").toString());
        }
        this.rate4Record = rate4Record;
        if ((rate4Track < 4000) || (rate4Track > 48000)) {
            throw new IllegalArgumentException(new StringBuilder(String.valueOf(rate4Track)).append("Hz is not a supported sample rate.").toString());
        }
        this.rate4Track = rate4Track;
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context;
        this.trackTime = trackTime;
        this.streamType = streamType;
        // The values above are stored even when the device is already on. A repeat call therefore
        // changes what later Senders use, but it returns 0 without re-initialising the driver or
        // the recorder.
        if (this.state == EnumControlState.DevicePowerOn) {
            return 0;
        }
        // The driver takes the track rate before the record rate, the reverse of this method's
        // parameter order.
        CubeDriverJni.init(rate4Track, rate4Record, unimportant, recitifyThreshold);

        String brand = Build.MODEL;
        Log.i("yss", brand);

        // speedParamStr must not be null. An empty string means use the saved preference; if that
        // is also empty, setSpeedParam is not called on the driver.
        String paramStr = speedParamStr.equals("") ? getSpeedParam() : speedParamStr;
        Log.i("yss", "speedParamStr:" + paramStr);
        if (!paramStr.equals("")) {
            this.speedParam = FM_Bytes.hexStringToBytes(paramStr);
            CubeDriverJni.getDriver().setSpeedParam(this.speedParam);
        }
        // If the microphone cannot be started, -1 is returned, the state is left unchanged and no
        // thread is started.
        this.recordThread = new RecordThread(rate4Record);
        boolean isRecorded = this.recordThread.init();
        if (!isRecorded) {
            return -1;
        }
        this.threadR = new Thread(this.recordThread);

        // The state becomes DevicePowerOn only after the reading thread is running.
        this.threadR.start();
        synchronized (this.sem) {
            this.state = EnumControlState.DevicePowerOn;
        }
        return 0;
    }

    /**
     * Same sequence as the Context overload, but no speed parameter is loaded. this.context keeps
     * any value from an earlier call, and preference saving depends on that value.
     */
    public int powerOn(int rate4Record, int rate4Track, int unimportant, int trackTime, int streamType, int recitifyThreshold)
            throws FM_Exception {
        if ((rate4Record < 4000) || (rate4Record > 48000)) {
            throw new IllegalArgumentException(new StringBuilder(String.valueOf(rate4Record)).append("Hz is not a supported sample rate.").toString());
        }
        this.rate4Record = rate4Record;
        if ((rate4Track < 4000) || (rate4Track > 48000)) {
            throw new IllegalArgumentException(new StringBuilder(String.valueOf(rate4Track)).append("Hz is not a supported sample rate.").toString());
        }
        this.rate4Track = rate4Track;
        this.trackTime = trackTime;
        this.streamType = streamType;
        if (this.state == EnumControlState.DevicePowerOn) {
            return 0;
        }
        CubeDriverJni.init(rate4Track, rate4Record, unimportant, recitifyThreshold);
        this.recordThread = new RecordThread(rate4Record);
        boolean isRecorded = this.recordThread.init();
        if (!isRecorded) {
            return -1;
        }
        this.threadR = new Thread(this.recordThread);

        this.threadR.start();
        synchronized (this.sem) {
            this.state = EnumControlState.DevicePowerOn;
        }
        return 0;
    }

    public int powerOff(boolean isException) throws FM_Exception {
        // With isException the stop command is sent first. That needs the device still powered on;
        // otherwise sendCommand throws FM_Exception before the state changes.
        if (isException) {
            deviceStop();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Marking the state off first makes any further exchange call throw before the reader is
        // told to stop.
        synchronized (this.sem) {
            this.state = EnumControlState.DevicePowerOff;
        }
        if (this.recordThread != null) {
            this.recordThread.stop();
        }
        // The pause gives RecordThread's loop time to see stop(), finish its current read and
        // release the AudioRecord before the interrupt.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.threadR != null) {
            this.threadR.interrupt();
        }
        // Always returns 0. recordThread and threadR stay set; a later powerOn replaces them
        // because the state is no longer DevicePowerOn.
        return 0;
    }

    public byte[] sendCommand(byte[] command) throws FM_Exception {
        byte[] receiveInfo = null;
        if (this.state != EnumControlState.DevicePowerOn) {
            throw new FM_Exception(" sendCommand，state is not powerOn");
        }
        // From here until stopRecord, each 200-sample microphone block is pushed into the driver.
        this.recordThread.startReocrd();
        CubeDriverJni driver = CubeDriverJni.getDriver();
        // A new Sender is built per call from the current track rate, track time and stream type.
        Sender sender = new Sender(this.rate4Track, this.trackTime, this.streamType);
        receiveInfo = driver.execute(sender, command);
        if (receiveInfo != null) {
            // Speed-parameter sync. If nothing is cached, the driver's value is cached and saved.
            // If a value is cached and the driver's differs, only the preference is rewritten. The
            // whole step is skipped without a Context.
            if (this.context != null) {
                byte[] driverSpeedParam = CubeDriverJni.getDriver().getSpeedParam();
                if (this.speedParam == null) {
                    if (driverSpeedParam != null) {
                        this.speedParam = driverSpeedParam;
                        setSpeedParam(FM_Bytes.bytesToHexString(driverSpeedParam));
                    }
                } else if ((driverSpeedParam != null) && (!Arrays.equals(driverSpeedParam, this.speedParam))) {
                    setSpeedParam(FM_Bytes.bytesToHexString(driverSpeedParam));
                }
            }
        }
        this.recordThread.stopRecord();
        // A null reply skips the sync and is returned to the caller as null.
        return receiveInfo;
    }

    public byte[] sendCommand(byte[] command, int timeOut) throws FM_Exception {
        if (this.state != EnumControlState.DevicePowerOn) {
            throw new FM_Exception(" sendCommand，state is not powerOn");
        }
        this.recordThread.startReocrd();
        CubeDriverJni driver = CubeDriverJni.getDriver();
        Sender sender = new Sender(this.rate4Track, this.trackTime, this.streamType);
        // timeOut is passed unchanged to executeExt.
        byte[] receiveInfo = driver.executeExt(sender, command, timeOut);
        // Same sync as the one-argument sendCommand but with no Context check here; setSpeedParam
        // itself skips saving when context is null.
        if (receiveInfo != null) {
            byte[] driverSpeedParam = CubeDriverJni.getDriver().getSpeedParam();
            if (this.speedParam == null) {
                if (driverSpeedParam != null) {
                    this.speedParam = driverSpeedParam;
                    setSpeedParam(FM_Bytes.bytesToHexString(driverSpeedParam));
                }
            } else if ((driverSpeedParam != null) && (!Arrays.equals(driverSpeedParam, this.speedParam))) {
                setSpeedParam(FM_Bytes.bytesToHexString(driverSpeedParam));
            }
        } else {
            // A null reply is only logged; stopRecord still runs and null is returned.
            Log.e("底层返回空数据", "底层返回空数据");
        }
        this.recordThread.stopRecord();
        return receiveInfo;
    }

    public byte[] sendThenRecv(byte[] command, int expSendLen, int expRecvLen) throws FM_Exception {
        if (this.state != EnumControlState.DevicePowerOn) {
            throw new FM_Exception(" sendThenRecv，state is not powerOn");
        }
        this.recordThread.startReocrd();
        CubeDriverJni driver = CubeDriverJni.getDriver();
        Sender sender = new Sender(this.rate4Track, this.trackTime, this.streamType);
        // Same flow as sendCommand, but processCmd receives the caller's expected send and receive
        // lengths as given.
        byte[] receiveInfo = driver.processCmd(sender, command, expSendLen, expRecvLen);
        if (receiveInfo != null) {
            byte[] driverSpeedParam = CubeDriverJni.getDriver().getSpeedParam();
            if (this.speedParam == null) {
                if (driverSpeedParam != null) {
                    this.speedParam = driverSpeedParam;
                    setSpeedParam(FM_Bytes.bytesToHexString(driverSpeedParam));
                }
            } else if ((driverSpeedParam != null) && (!Arrays.equals(driverSpeedParam, this.speedParam))) {
                setSpeedParam(FM_Bytes.bytesToHexString(driverSpeedParam));
            }
        }
        this.recordThread.stopRecord();
        return receiveInfo;
    }

    public boolean deviceStop() throws FM_Exception {
        // Fixed four-byte command sent through sendCommand, so the DevicePowerOn check applies.
        // true means the driver returned any reply array, even an empty one.
        byte[] stopCommand = {(byte) 0xE1, 3, 2, 0};
        byte[] result = sendCommand(stopCommand);
        return result != null;
    }

    public SpeedData communicationTest() throws FM_Exception {
        if (this.state != EnumControlState.DevicePowerOn) {
            throw new FM_Exception(" communicationTest，state is not powerOn");
        }
        this.recordThread.startReocrd();
        CubeDriverJni driver = CubeDriverJni.getDriver();
        Sender sender = new Sender(this.rate4Track, this.trackTime, this.streamType);

        // The driver receives both rates and returns its SpeedData directly; no speed parameter is
        // synced here.
        SpeedData info = driver.testCommunication(sender, this.rate4Track, this.rate4Record);
        this.recordThread.stopRecord();
        return info;
    }

    public boolean echo(byte[] data) throws FM_Exception {
        if (this.state != EnumControlState.DevicePowerOn) {
            throw new FM_Exception(" echo，state is not powerOn");
        }
        this.recordThread.startReocrd();
        CubeDriverJni driver = CubeDriverJni.getDriver();
        Sender sender = new Sender(this.rate4Track, this.trackTime, this.streamType);

        // The result comes straight from the driver, and recording is switched off before it is
        // returned.
        boolean result = driver.echo(sender, data);
        this.recordThread.stopRecord();
        return result;
    }

    public boolean giveUp() throws FM_Exception {
        // Neither giveUp nor getLastError checks the state or touches the recorder; both call the
        // driver directly.
        CubeDriverJni driver = CubeDriverJni.getDriver();
        return driver.giveUp();
    }

    public int getLastError() throws FM_Exception {
        CubeDriverJni driver = CubeDriverJni.getDriver();
        return driver.getLastError();
    }

    /**
     * Returns the saved hex string, or an empty string when there is no Context or nothing is
     * saved; powerOn treats empty as no parameter.
     */
    private String getSpeedParam() {
        if (this.context == null) {
            return "";
        }
        SharedPreferences sp = this.context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
        return sp.getString("speedParam", "");
    }

    /**
     * Saves the hex string under speedParam with commit(), which writes synchronously; does
     * nothing without a Context.
     */
    private void setSpeedParam(String speedParamStr) {
        if (this.context == null) {
            return;
        }
        SharedPreferences sp = this.context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("speedParam", speedParamStr);
        editor.commit();
    }

    /**
     * The four getters return 0 when there is no Context and -1 when the key was never saved, so
     * the two cases can be told apart.
     */
    private int getDownSampleRate() {
        if (this.context == null) {
            return 0;
        }
        SharedPreferences sp = this.context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
        return sp.getInt("downSampleRate", -1);
    }

    private int getUpSampleRate() {
        if (this.context == null) {
            return 0;
        }
        SharedPreferences sp = this.context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
        return sp.getInt("upSampleRate", -1);
    }

    private int getDownStreamSpeed() {
        if (this.context == null) {
            return 0;
        }
        SharedPreferences sp = this.context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
        return sp.getInt("downStreamSpeed", -1);
    }

    private int getUpStreamSpeed() {
        if (this.context == null) {
            return 0;
        }
        SharedPreferences sp = this.context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
        return sp.getInt("upStreamSpeed", -1);
    }

    /**
     * Writes all four values in one commit. Unlike the getters it calls context directly, so it
     * needs a Context already set by powerOn.
     */
    private void communicationParamSave(int downSampleRate, int upSampleRate, int downStreamSpeed, int upStreamSpeed) {
        SharedPreferences sp = this.context.getSharedPreferences("cn.com.melrevik.cube", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("downSampleRate", downSampleRate);
        editor.putInt("upSampleRate", upSampleRate);
        editor.putInt("downStreamSpeed", downStreamSpeed);
        editor.putInt("upStreamSpeed", upStreamSpeed);
        editor.commit();
    }

    private void setBoudleBase(int width_p) {
        CubeDriverJni driver = CubeDriverJni.getDriver();
        driver.SetBoudleBase(width_p);
    }

    /**
     * Forwards the width to the native driver with no state check.
     */
    public void setBoudleBaseWith(int width){
        setBoudleBase(width);
    }
}
