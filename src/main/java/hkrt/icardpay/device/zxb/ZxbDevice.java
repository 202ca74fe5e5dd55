/*
 * Adapts a card-reader driver obtained from POSProxy to the IDevice interface. The instance's
 * arrays are handed to driver calls, and later methods read them. getDeviceType depends on an
 * earlier getSignInfo or getDeviceInfo call, and encryptData needs the factor stored by
 * requestSwip and the track stored by the onCardData callback. Driver events go to the
 * IDeviceListener given to setListener. setListener must run before getDeviceId or any driver
 * event, since both dereference that listener.
 */
package hkrt.icardpay.device.zxb;

import android.content.Context;

import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;
import com.elrazo.swipecard.StatusListener;

import hkrt.icardpay.device.IDevice;
import hkrt.icardpay.device.IDeviceListener;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.swip.SwipHelper;
import hkrt.icardpay.utils.Utils;

import java.util.Arrays;

public class ZxbDevice extends IDevice {
    
    private static final String TAG = "ICardPay";
    
    private POSManager device;
    
    /**
     * Random bytes generated once in the constructor, sent with each getSignInfo call and returned
     * unchanged by getRandomNum.
     */
    private byte[] randoms = new byte[9];
    
    /**
     * Shared with the sign-info, swipe, encryption and device-info driver calls; getAdc reports
     * its first element.
     */
    private int[] Adc = new int[2];
    
    /**
     * A single slot read by getDeviceType; it holds null until a driver call sets it.
     */
    private String[] deviceType = new String[1];
    
    private byte[] deviceId = new byte[7];
    
    /**
     * Passed to getSignInfo and returned by getCheckCode; the check code built in encryptData is a
     * separate local and never lands here.
     */
    private byte[] checkCode = new byte[16];
    
    // 加密因子
    private byte[] encryptFactor = new byte[8];
    
    private byte[] version = new byte[9];
    
    /**
     * The last encrypted track from onCardData; encryptData returns null until this is set.
     */
    private byte[] track;
    
    private IDeviceListener mListener;
    
    private long mUsedTime;
    
    public ZxbDevice(Context context) {
        device = POSProxy.getInstance(context);
        SwipHelper.generateRandom(randoms);
    }
    
    @Override
    public void open() {
        Logger.d(TAG, "ZxbDevice open");
        device.open();
    }
    
    @Override
    public boolean isPluged() {
        return device.isPluged();
    }
    
    @Override
    public void setListener(final IDeviceListener listener) {
        mListener = listener;
        StatusListener mStatusListener = new StatusListener() {
            
            @Override
            public void onPlugout() {
                Logger.d(TAG, "ZxbDevice PlugOut");
                mListener.onDevicePlugout();
            }
            
            @Override
            public void onPlugin() {
                Logger.d(TAG, "ZxbDevice PlugIn");
                mListener.onDevicePlugIn();
            }
            
            @Override
            public void onError(final int errorCode) {
                Logger.d(TAG, "ZxbDevice onError: " + errorCode);
                mListener.onError(errorCode);
            }
            
            @Override
            public void onCardNum(String catStr) {
                Logger.d(TAG, "卡号：" + catStr.replaceAll(" ", ""));
                
                mListener.onCardNum(catStr);
            }
            
            @Override
            public void onCardData(final byte[] encTrack) {
                Logger.e(TAG, "卡磁： " + Utils.bytes2Hex(encTrack));
                // Stored so that encryptData can hash it together with the encrypted PIN.
                track = encTrack;
                
                mListener.onCardData(encTrack);
            }
            
            @Override
            public void onCardInfo(String info, byte[] data) {
            }
        };
        device.setListener(mStatusListener);
    }
    
    @Override
    public String getDeviceId() {
        String id = null;
        // A non-zero return means failure: the listener then receives null and the method returns
        // null; on success, deviceId is hex-encoded.
        int ret = device.getSignInfo(randoms, Adc, deviceType, deviceId, checkCode);
        if (ret == 0) {
            id = Utils.bytes2Hex(deviceId);
            Logger.d(TAG, "ZxbDevice getDeviceId = " + id);
            mListener.onGetDeviceId(id);
        } else {
            Logger.d(TAG, "ZxbDevice getDeviceId = NULL");
            mListener.onGetDeviceId(null);
        }
        return id;
    }
    
    @Override
    public String getDeviceType() {
        Logger.d(TAG, "ZxbDevice getDeviceType = " + Arrays.toString(deviceType));
        String deviceTypeStr = "ZXBS";
        // Until a driver call fills the slot, the default "ZXBS" is returned; after that, only the
        // "ZFT-ZXB-I-" prefix selects "ZXBI".
        if (deviceType[0] != null) {
            deviceTypeStr = deviceType[0].startsWith("ZFT-ZXB-I-") ? "ZXBI" : "ZXBS";
        }
        return deviceTypeStr;
    }
    
    @Override
    public int requestSwip(final byte[] encryptFactor) {
        // Stored because both encryptDigest calls in encryptData reuse this factor.
        this.encryptFactor = encryptFactor;
        return device.requestSwipeCard(encryptFactor, Adc);
    }
    
    @Override
    public void onError(final int errorCode) {
        Logger.d(TAG, "onError = " + errorCode);
        
    }
    
    @Override
    public String[] encryptData(final String password) {
        String pass = Utils.formatPassStr(password);
        
        byte[] passByte = Utils.hex2Bytes(pass);
        
        if (device == null) {
            return null;
        }
        
        byte[] passpass;
        try {
            int errorCode = 0;
            // The first step encrypts the formatted PIN with mode byte 5; an exception or a null
            // result makes the whole method return null.
            passpass = device.encryptDigest((byte) 5, passByte, encryptFactor, Adc, errorCode);
        } catch (Exception e1) {
            e1.printStackTrace();
            Logger.e(TAG, "encrypt pass exception");
            return null;
        }
        if (passpass == null) {
            Logger.e(TAG, "pass is null");
            return null;
        }
        
        if (track == null) {
            Logger.e(TAG, "track is null");
            return null;
        }
        
        // Places the track bytes before the encrypted PIN bytes, so a 24-byte track and an 8-byte
        // PIN block give 32 bytes to hash.
        byte[] zhaiyaopass = new byte[track.length + passpass.length];
        System.arraycopy(track, 0, zhaiyaopass, 0, track.length);
        System.arraycopy(passpass, 0, zhaiyaopass, track.length, passpass.length);
        
        byte[] nzhaiyaopass = Utils.digestEncrypt(zhaiyaopass, "SHA-1");
        
        byte[] xzhaiyao = new byte[16];
        // Keeps the first 16 digest bytes, so the digest must be at least that long; these are
        // then encrypted with mode byte 4 to form the check code.
        System.arraycopy(nzhaiyaopass, 0, xzhaiyao, 0, xzhaiyao.length);
        
        byte[] checkCode;
        
        try {
            int errorCode = 0;
            checkCode = device.encryptDigest((byte) 4, xzhaiyao, encryptFactor, Adc, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "encrypt checkCode exception");
            return null;
        }
        
        if (checkCode == null) {
            Logger.e(TAG, "checkCode is null");
            return null;
        }
        
        // Index 0 is the check code in hex and index 1 the encrypted PIN in hex.
        return new String[]{Utils.bytes2Hex(checkCode), Utils.bytes2Hex(passpass)};
    }
    
    @Override
    public void close() {
        device.close();
    }
    
    @Override
    public byte[] getCheckCode() {
        return checkCode;
    }
    
    @Override
    public int getAdc() {
        // Stays 0 until a driver call that receives Adc changes it.
        return Adc[0];
    }
    
    @Override
    public int getWrapperType() {
        return IDevice.D_ZXB;
    }
    
    public String getFirmVersion() {
        int ret = device.getDeviceInfo(Adc, deviceType, deviceId, version);
        // A non-zero return gives null; otherwise only the first 7 ASCII characters are kept, and
        // a shorter string makes substring throw.
        return ret == 0
                ? Utils.byteToAscii(version).substring(0, 7)
                : null;
    }
    
    public POSManager getZxbDevice() {
        return device;
    }
    
    @Override
    public void swipCancel() {
        this.device.SwiperCardCancel();
        
    }
    
    @Override
    public byte[] getRandomNum() {
        return randoms;
    }
}
