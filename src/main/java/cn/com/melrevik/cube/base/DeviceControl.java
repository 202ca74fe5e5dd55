/*
 * Declares the device-control contract that DeviceControlImpl implements. There are two powerOn
 * overloads taking record and track sample rates, track time, stream type and related ints; one
 * also takes an Android Context and a speed-parameter string. The rest are powerOff, byte-array
 * command exchanges returning reply bytes, deviceStop, a communication test returning SpeedData,
 * echo, giveUp, getLastError, getState and setBoudleBaseWith. All methods except getState and
 * setBoudleBaseWith declare FM_Exception.
 */
package cn.com.melrevik.cube.base;

import android.content.Context;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.cube.enumertate.EnumControlState;
import cn.com.melrevik.cube.util.os.SpeedData;

public interface DeviceControl {
    int powerOn(int rate4Record, int rate4Track, int waveIndex, int trackTime, int streamType, Context context, int startTime, String speedParam)
            throws FM_Exception;

    int powerOn(int rate4Record, int rate4Track, int waveIndex, int trackTime, int streamType, int startTime)
            throws FM_Exception;

    int powerOff(boolean flag)
            throws FM_Exception;

    EnumControlState getState();

    byte[] sendCommand(byte[] param)
            throws FM_Exception;

    byte[] sendCommand(byte[] param, int paramInt)
            throws FM_Exception;

    byte[] sendThenRecv(byte[] param, int paramInt1, int paramInt2)
            throws FM_Exception;

    boolean deviceStop()
            throws FM_Exception;

    SpeedData communicationTest()
            throws FM_Exception;

    boolean echo(byte[] param)
            throws FM_Exception;

    boolean giveUp()
            throws FM_Exception;

    int getLastError()
            throws FM_Exception;

    void setBoudleBaseWith(int width);
}
