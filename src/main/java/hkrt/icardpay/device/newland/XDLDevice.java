/*
 * Adapts the CSwiperController reader library to the IDevice contract. Reader events arrive in the
 * inner SwiperListner, which keeps the encrypted tracks and random number from a decoded swipe and
 * forwards results to the registered IDeviceListener. getDeviceId reads the KSN on a background
 * thread that reports it through onGetDeviceId, and requestSwip refuses to start a swipe while
 * that read runs. encryptData depends on earlier calls: it uses the pin key stored by requestSwip
 * and the track data stored by onDecodeCompleted.
 */
package hkrt.icardpay.device.newland;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lakala.cswiper3.CSwiperController;

import hkrt.icardpay.device.IDevice;
import hkrt.icardpay.device.IDeviceListener;
import hkrt.icardpay.device.newland.encrypt.EncryptUtils;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 新大陆刷卡器操作工具类
 */
public class XDLDevice extends IDevice {

    private CSwiperController controller;
    // 完成读卡，接收刷卡数据的监听器
    private SwiperListner listner;
    // 硬件设备id
    public static String ksn = "";
    /**
     * Receives every forwarded event; the callbacks call it without a null check, so setListener
     * must come before the reader starts reporting.
     */
    private IDeviceListener listener;
    // 获取KSN线程
    private Thread getKsnThread;
    /**
     * Controls whether getDeviceId starts a KSN read: true at first and again after an unplug, and
     * cleared once a read has reported, so the id is read once per plug-in.
     */
    private boolean flag = true;
    private Context context;
    // 硬件设备锁
    private boolean isKsnGetting = false;
    // pinkey
    private String pinKey;
    // 磁道密文
    private String encTracks;
    // 随机数
    private String randomNumber;

    /**
     * Builds the listener and controller at once; open repeats the same checks so that a device
     * released by close can be set up again.
     */
    public XDLDevice(Context context) {
        this.context = context;
        if (listner == null) {
            listner = new SwiperListner();
        }
        if (controller == null)
            controller = new CSwiperController(context, listner);
    }

    public void open() {
        if (listner == null) {
            listner = new SwiperListner();
        }
        if (controller == null) {
            controller = new CSwiperController(context, listner);
        }
    }

    public boolean isPluged() {
        if (controller != null) {
            return controller.isDevicePresent();
        }
        return false;
    }

    public void setListener(IDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Stops an active swipe and interrupts an earlier KSN thread first, so two reads never talk to
     * the reader at once. The id itself arrives later through onGetDeviceId; the value returned
     * here is the static ksn field, which the thread does not write.
     */
    public String getDeviceId() {
        if (controller != null
                && controller.getCSwiperState() != CSwiperController.CSwiperControllerState.STATE_IDLE) {
            controller.stopCSwiper();
        }
        if (getKsnThread != null && getKsnThread.isAlive()) {
            getKsnThread.interrupt();
            getKsnThread = null;
        }
        if (flag) {
            getKsnThread = new Thread(new NewLandGetKsnThread(controller));
            getKsnThread.start();
        }
        return ksn;
    }

    public String getDeviceType() {
        return "NLIPOS";
    }

    public int getWrapperType() {
        return IDevice.D_NEWLAND;
    }

    public byte[] getCheckCode() {
        return null;
    }

    public int getAdc() {
        return 0;
    }

    public void swipCancel() {
        if (controller != null) {
            controller.stopCSwiper();
        }
    }

    public void onError(int cmd) {

    }

    /**
     * Must run after a swipe has stored encTracks and randomNumber and after requestSwip has
     * stored pinKey.
     */
    public String[] encryptData(String date) {
        String passStr = formatPassStr(date);
        String[] results = null;
        try {
            results = new String[3];
            // 要发送的密码密文
            String encryptPassAndRandom = EncryptUtils.getEncryptPassData(
                    passStr, pinKey);
            // 截取掉后16位的随机数
            String encryptPass = encryptPassAndRandom.substring(0,
                    encryptPassAndRandom.length() - 16);
            Logger.e("密码密文---》" + encryptPass);
            Logger.e("卡磁密文---》" + encTracks);
            // 密码密文与卡磁密文相连
            String encryptPassAndCardInfo = encTracks + encryptPass;
            // SHA-1加密
            byte[] sha1PassAndCardInfo = digestEncrypt(
                    Utils.hex2Bytes(encryptPassAndCardInfo), "SHA-1");
            Logger.e("SHA-1后--->" + bytes2Hex(sha1PassAndCardInfo));
            // 取前16位
            byte[] sha1Data = new byte[16];
            // SHA-1 gives 20 bytes, and only the first 16 go into the MAC. If digestEncrypt
            // returned null, this copy throws and the catch below returns null.
            System.arraycopy(sha1PassAndCardInfo, 0, sha1Data, 0, 16);
            encryptPassAndCardInfo = EncryptUtils.getEncryptMacData(
                    Utils.bytes2Hex(sha1Data), pinKey, 1);
            Logger.e("CheckCode--->" + encryptPassAndCardInfo);

            // Result order: [0] MAC check code, [1] PIN ciphertext with its 16-character suffix,
            // [2] track ciphertext followed by the random number.
            results[0] = encryptPassAndCardInfo;
            results[1] = encryptPassAndRandom;
            results[2] = encTracks + randomNumber;
        } catch (Exception e) {
            e.printStackTrace();
            results = null;
        }
        return results;
    }

    /**
     * Stops and releases the reader and drops the controller, so a later open builds a new one.
     */
    public void close() {
        if (controller != null) {
            controller.stopCSwiper();
            controller.deleteCSwiper();
            controller = null;
        }
    }

    public byte[] getRandomNum() {
        return null;
    }

    /**
     * Translates reader callbacks into IDeviceListener calls: interrupt, no device and timeout
     * become error 1, a decode error becomes 0, and reader errors pass their own code.
     */
    class SwiperListner implements CSwiperController.CSwiperStateChangedListener {
        @Override
        public void onCardSwipeDetected() {

        }

        @Override
        public void onDecodeCompleted(String formatID, String ksn,
                String encTracks, int track1Length, int track2Length,
                int track3Length, String randomNumber, String maskedPAN,
                String expiryDate, String cardHolderName) {
            // Both values are kept for encryptData, which runs later, once the PIN is entered.
            XDLDevice.this.encTracks = encTracks;
            XDLDevice.this.randomNumber = randomNumber;
            if (controller != null)
                controller.stopCSwiper();
            listener.onCardNum(maskedPAN);
            // Card data is the track ciphertext followed by the random number, decoded from hex.
            listener.onCardData(Utils.hex2Bytes(encTracks + randomNumber));
        }

        @Override
        public void onDecodeError(CSwiperController.DecodeResult decodeResult) {
            // Puts the reader back into swipe mode so the user can try again, then reports error
            // 0.
            if (controller.getCSwiperState() != CSwiperController.CSwiperControllerState.STATE_IDLE) {
                controller.stopCSwiper();
            }
            controller.startCSwiper();
            listener.onError(0);
        }

        @Override
        public void onDecodingStart() {

        }

        @Override
        public void onDevicePlugged() {
            listener.onDevicePlugIn();
        }

        @Override
        public void onDeviceUnplugged() {
            if (controller != null)
                controller.stopCSwiper();
            // Lets the next getDeviceId read the KSN of whatever device is plugged in next.
            flag = true;
            listener.onDevicePlugout();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            Logger.e("error code : " + errorCode);
            Logger.e("error msg : " + errorMsg);
            listener.onError(errorCode);
        }

        @Override
        public void onInterrupted() {
            listener.onError(1);
        }

        @Override
        public void onNoDeviceDetected() {
            listener.onError(1);
        }

        @Override
        public void onTimeout() {
            listener.onError(1);
        }

        @Override
        public void onWaitingForCardSwipe() {
            listener.onRequestSwip();
        }

        @Override
        public void onWaitingForDevice() {

        }
    }

    /**
     * Reads the KSN away from the caller's thread and reports it with its first two characters
     * removed, or null when it is empty.
     */
    class NewLandGetKsnThread implements Runnable {

        private String ksn = "";

        private CSwiperController controller;

        public NewLandGetKsnThread(CSwiperController controller) {
            this.controller = controller;
        }

        public NewLandGetKsnThread(CSwiperController controller, Handler handler) {
            this.controller = controller;
        }

        @Override
        public void run() {
            setKsnGetting(true);
            if (listner == null) {
                listner = new SwiperListner();
            }
            if (controller == null)
                controller = new CSwiperController(context, listner);
            ksn = controller.getCSwiperKsn();
            // Prepares a looper so listener code may create Handlers on this thread; Looper.loop
            // at the end blocks, so the thread stays alive after reporting.
            Looper.prepare();
            if (!TextUtils.isEmpty(ksn))
                listener.onGetDeviceId(ksn.substring(2));
            else
                listener.onGetDeviceId(null);
            setKsnGetting(false);
            // After this, later getDeviceId calls start no new read until onDeviceUnplugged sets
            // the flag again.
            flag = false;
            Logger.e("ksn--->" + ksn);
            Looper.loop();
        }
    }

    private synchronized void setKsnGetting(boolean isKsnGetting) {
        this.isKsnGetting = isKsnGetting;
    }

    public synchronized boolean isKsnGetting() {
        return isKsnGetting;
    }

    /**
     * Stores the pin key as hex even when it refuses, then returns -1 while a KSN read is running
     * and 0 otherwise. A failure to start the reader is only logged and still returns 0.
     */
    public int requestSwip(byte passKey[]) {
        pinKey = bytes2Hex(passKey);
        if (isKsnGetting()) {
            return -1;
        } else {
            try {
                controller.startCSwiper();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Swiper", "cSwiperController.startCSwiper()---->error");
            }
        }
        return 0;
    }

    /**
     * 摘要计算，未指定算法时使用MD5
     */
    private byte[] digestEncrypt(byte[] digest, String encName) {
        // Returns null when the platform lacks the named algorithm.
        byte[] result = null;
        try {
            if (encName == null || encName.equals("")) {
                encName = "MD5";
            }
            MessageDigest md = MessageDigest.getInstance(encName);
            md.update(digest);
            result = md.digest();
        } catch (NoSuchAlgorithmException ex) {
        }
        return result;
    }

    /**
     * Converts hex text to bytes, two characters per byte. With an odd length the last byte's low
     * nibble stays zero, so "ABC" gives 0xAB, 0xC0. Characters outside 0-9 and A-F are not
     * rejected.
     */
    private byte[] hex2Bytes(String s) {
        s = s.toUpperCase();
        byte[] abyte0 = new byte[(s.length() + 1) / 2];
        int j = 0;

        for (int i = 0; i < s.length(); i++) {
            int k = s.charAt(i) - 48;
            if (k > 9)
                k -= 7;

            if (i % 2 == 0) {
                abyte0[j] = (byte) (k << 4 | abyte0[j] & 0xf);
            } else {
                abyte0[j] = (byte) (abyte0[j] & 0xf0 | k);
                j++;
            }
        }
        return abyte0;
    }

    /**
     * Produces lowercase hex, two digits per byte, so 0x0A becomes "0a". Null input gives an empty
     * string.
     */
    private String bytes2Hex(byte[] bts) {
        String des = "";
        String tmp = null;
        if (bts != null) {
            for (int i = 0; i < bts.length; i++) {
                tmp = Integer.toHexString(bts[i] & 0xFF);
                if (tmp.length() == 1) {
                    des += "0";
                }
                des += tmp;
            }
        }
        return des;
    }

    /**
     * Builds a 16-character PIN block from a two-digit length, the digits, then F padding; for
     * example "123456" becomes "06123456FFFFFFFF". Input longer than 14 characters gets no padding
     * and gives a longer block.
     */
    private String formatPassStr(String pass) {
        StringBuffer passStr = new StringBuffer("");
        int length = pass.length();
        if (length >= 10) {
            passStr.append(length);
        } else {
            passStr.append("0").append(length);
        }
        passStr.append(pass);
        for (int i = 0; i < 14 - length; i++) {
            passStr.append("F");
        }
        return passStr.toString();
    }
}
