/*
 * Wraps one of two card-reader backends behind the single POSManager interface, and makes it
 * reachable as one process-wide instance through getInstance. getInstance stores the context,
 * registers a Receiver for headset-plug and audio-becoming-noisy broadcasts, and builds a backend
 * of the type in sPosType if none exists. Those broadcasts come back through onReceive to the
 * backend, while backend status callbacks pass through mStatusListener to whatever listener the
 * caller set. getSignInfo and getDeviceInfo switch to the other backend and retry once on a
 * nonzero result. close tears everything down, so the next getInstance starts over with a new
 * proxy and the first backend type.
 */
package com.elrazo.proxy;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.Zenmeza.Swipecard.CSwiper.ManagerDevice;
import com.zenmeza.xsswipe.controller.PosManager;
import com.elrazo.swipecard.Config;
import com.elrazo.swipecard.POSManager;
import com.elrazo.swipecard.StatusListener;

public final class POSProxy implements POSManager {

    private static final String TAG = "POSProxy";
    private static final int TYPE_AUDIO_FUDAN = 1;  // 1-富旦频点音频模块类型
    private static final int TYPE_AUDIO_DG = 2;      // 2- DG音频模块类型
    /**
     * The caller's listener is held only here and never handed to a backend, so switching backends
     * leaves it in place.
     */
    private StatusListener mListener;
    /**
     * This field is static, so one backend is shared by every instance. It is null after close
     * until getInstance builds a new one, and most pass-through methods below use it without a
     * null check.
     */
    private static POSManager mPosManager;
    /**
     * The instance is created eagerly; close sets it to null, and getInstance then creates a fresh
     * one.
     */
    private static POSProxy sInstance = new POSProxy();
    private Context mContext;
    /**
     * This is refreshed on every getInstance call and read only in changePosDevice.
     */
    private static AudioManager am;
    private boolean isDeviceOpen;
    private Receiver mReceiver;
    /**
     * This records which backend mPosManager currently holds; getPosManager and changePosDevice
     * keep the two in step.
     */
    private static int sPosType = TYPE_AUDIO_FUDAN;

    /**
     * onError swallows this code instead of forwarding it.
     */
    public static final int RECV_DATA_ERROR = 10116;

    /**
     * Each call replaces the stored context and AudioManager and registers the receiver again; a
     * registration failure is only printed. The backend is built only when none exists, so later
     * calls keep whichever type changePosDevice last chose.
     */
    public static POSProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new POSProxy();
        }
        sInstance.mContext = context;
        am = (AudioManager) sInstance.mContext
                .getSystemService(Context.AUDIO_SERVICE);
        if (sInstance.mReceiver == null) {
            sInstance.mReceiver = new Receiver(sInstance);
        }
        try {
            sInstance.mContext.registerReceiver(sInstance.mReceiver,
                    new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            sInstance.mContext.registerReceiver(sInstance.mReceiver,
                    new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPosManager == null) {
            mPosManager = sInstance.getPosManager(context, sPosType);
        }
        return sInstance;
    }

    /**
     * Each new instance resets the type to 1, which is why getInstance after close begins with
     * that backend again.
     */
    private POSProxy() {
        sPosType = TYPE_AUDIO_FUDAN;
    }

    /**
     * Every backend reports to this adapter, never to the caller directly, so changing backends
     * never needs the caller to register again. Every callback is dropped while no listener is
     * set.
     */
    private StatusListener mStatusListener = new StatusListener() {

        @Override
        public void onPlugout() {
            Log.d(TAG, "onPlugout");
            if (mListener != null)
                mListener.onPlugout();
        }

        @Override
        public void onPlugin() {
            Log.d(TAG, "onPlugin");
            if (mListener != null)
                mListener.onPlugin();
        }

        @Override
        public void onError(int errorCode) {
            Log.d(TAG, "onError");
            // receive errors are not passed on to the caller
            if (errorCode != RECV_DATA_ERROR && mListener != null) {
                mListener.onError(errorCode);
            }
        }

        @Override
        public void onCardNum(String cardNo) {
            Log.d(TAG, "onCardNum");
            if (mListener != null)
                mListener.onCardNum(cardNo);
        }

        @Override
        public void onCardData(byte[] cardData) {
            Log.d(TAG, "onCardData");
            if (mListener != null)
                mListener.onCardData(cardData);
        }

        @Override
        public void onCardInfo(String cardNo, byte[] cardInfo) {
            Log.d(TAG, "onCardInfo");
            if (mListener != null)
                mListener.onCardInfo(cardNo, cardInfo);
        }
    };

    /**
     * Only type 1 or 2 selects a backend; any other value leaves mPosManager as it was. Whichever
     * backend is chosen reports to mStatusListener, not to the caller's listener. Unlike
     * changePosDevice, this does not open the backend.
     */
    private POSManager getPosManager(Context context, int Sdk_Type) {

        Log.d(TAG, "entry method getPosManager");

        switch (Sdk_Type) {
            case TYPE_AUDIO_FUDAN:
                mPosManager = ManagerDevice.getInstance(mContext);
                sPosType = TYPE_AUDIO_FUDAN;
                break;
            case TYPE_AUDIO_DG:
                mPosManager = PosManager.getInstance(mContext);
                sPosType = TYPE_AUDIO_DG;
                break;
            default:
                break;
        }
        mPosManager.setListener(mStatusListener);
        return mPosManager;
    }


    /**
     * The current backend is detached and closed before the other is created, so it can no longer
     * deliver callbacks. The toggle goes by sPosType: type 1 becomes 2, and anything else becomes
     * 1. The new backend gets mStatusListener and is opened at once.
     */
    private void changePosDevice() {

        Log.d(TAG, "entry method changePosDevice");

        if (mPosManager != null) {
            mPosManager.setListener(null);
            mPosManager.close();
            mPosManager = null;
        }


        // The volume is read only for the log line below.
        int vol = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "audio volume  =  " + vol);
        if (sPosType == TYPE_AUDIO_FUDAN) {
            Log.d(TAG, "change posDevice to POSManage");
            mPosManager = PosManager.getInstance(mContext);
            sPosType = TYPE_AUDIO_DG;
        } else {
            Log.d(TAG, "change posDevice to ManageDevice");
            mPosManager = ManagerDevice.getInstance(mContext);
            sPosType = TYPE_AUDIO_FUDAN;
        }
        this.setListener(mListener);
        mPosManager.setListener(mStatusListener);
        mPosManager.open();
    }

    @Override
    public boolean open() {
        Log.v(TAG, "entry method open~");
        return mPosManager.open();
    }

    @Override
    public boolean close() {
        Log.v(TAG, "entry method close~");
        // unregisterReceiver throws if the receiver is not registered, for example on a second
        // close; the exception is printed and teardown continues.
        try {
            sInstance.mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPosManager != null) {
            mPosManager.setListener(null);
            mPosManager.close();
            mPosManager = null;
        }
        if (sInstance != null) {
            sInstance = null;
        }
        // This resets the shared plug flag. close returns true whatever happened above.
        Config.isPlugin = false;
        return true;
    }

    /**
     * This always returns 0. The change takes effect at once, because mStatusListener reads
     * mListener on every callback.
     */
    @Override
    public int setListener(StatusListener listener) {
        mListener = listener;
        return 0;
    }

    /**
     * Receiver delivers the audio broadcasts here; they are dropped while no backend exists, such
     * as after close.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (mPosManager != null) {
            mPosManager.onReceive(context, intent);
        }
    }

    /**
     * The current backend is tried first. On any nonzero result, the proxy switches to the other
     * backend once and returns that retry's result, whatever it is. For example, a nonzero result
     * from type 1 leaves type 2 in place for all later calls, even if the retry also fails.
     */
    @Override
    public int getSignInfo(byte[] arg0, int[] arg1, String[] arg2,
                           byte[] arg3, byte[] arg4) {
        int signRet = mPosManager.getSignInfo(arg0, arg1, arg2, arg3, arg4);
        if (signRet != 0) {
            changePosDevice();
            signRet = mPosManager.getSignInfo(arg0, arg1, arg2, arg3,
                    arg4);
        }
        return signRet;
    }


    /**
     * This follows the same switch-and-retry-once rule as getSignInfo, so a failure here also
     * changes the backend used by every later call.
     */
    public int getDeviceInfo(int[] arg0, String[] arg1, byte[] arg2,
                             byte[] arg3) {
        int deviceRet = mPosManager.getDeviceInfo(arg0, arg1, arg2,
                arg3);
        if (deviceRet != 0) {
            changePosDevice();
            deviceRet = mPosManager.getDeviceInfo(arg0, arg1, arg2,
                    arg3);
        }
        return deviceRet;
    }

    /**
     * This returns -1 when there is no backend, instead of failing.
     */
    @Override
    public int ChangeUpgradeMode() {
        if (mPosManager != null) {
            return mPosManager.ChangeUpgradeMode();
        }
        return -1;
    }

    /**
     * This and the plain pass-through methods below call the current backend directly. They need
     * getInstance to have built a backend, and they return whatever it returns.
     */
    @Override
    public String Etc_GetCardInfo() {

        return mPosManager.Etc_GetCardInfo();

    }

    @Override
    public String Etc_GetCardNoType(String CardNo) {

        return mPosManager.Etc_GetCardNoType(CardNo);

    }


    @Override
    public String Etc_ValueCardInitializeLoad(int amount) {
        return mPosManager.Etc_ValueCardInitializeLoad(amount);
    }

    @Override
    public String Etc_ValueCardQuery() {
        return mPosManager.Etc_ValueCardQuery();
    }

    @Override
    public String Etc_ValueCard_Load(String amount, String time, String tac) {
        return mPosManager.Etc_ValueCard_Load(amount, time, tac);
    }

    @Override
    public int Etc_VerifyPass(String pass) {
        return mPosManager.Etc_VerifyPass(pass);
    }

    @Override
    public int InitDevFileAndAppFile(byte[] arg0, byte[] arg1, byte[] arg2,
                                     byte[] arg3, byte[] arg4, byte[] arg5, byte[] arg6) {

        return mPosManager.InitDevFileAndAppFile(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
    }

    @Override
    public int KeyWrite(byte[] pin, String[] arg1) {

        return mPosManager.KeyWrite(pin, arg1);
    }

    @Override
    public String OrderSend(String signData) {
        return mPosManager.OrderSend(signData);
    }

    @Override
    public int SCardGetStatus() {
        return mPosManager.SCardGetStatus();
    }

    @Override
    public int SCardReset() {
        return mPosManager.SCardReset();
    }

    @Override
    public int SCardTransmit(byte[] data, String[] arg1, int arg2) {
        return mPosManager.SCardTransmit(data, arg1, arg2);
    }

    @Override
    public int SG_ClearFX(String data) {
        return mPosManager.SG_ClearFX(data);
    }

    @Override
    public String SG_DoAuthIn() {
        return mPosManager.SG_DoAuthIn();

    }

    @Override
    public int SG_DoAuthOut(int len, String data) {

        return mPosManager.SG_DoAuthOut(len, data);


    }

    @Override
    public int SG_G01ExternAuth(int len, String data) {

        return mPosManager.SG_G01ExternAuth(len, data);


    }

    @Override
    public String SG_GetAuthInRandom() {

        return mPosManager.SG_GetAuthInRandom();

    }

    @Override
    public String SG_GetAuthOutRandom() {
        return mPosManager.SG_GetAuthOutRandom();
    }

    @Override
    public String SG_GetCardFX() {

        return mPosManager.SG_GetCardFX();

    }

    @Override
    public String SG_GetCardGD() {


        return mPosManager.SG_GetCardGD();
    }

    @Override
    public String SG_GetCardSN() {
        return mPosManager.SG_GetCardSN();
    }

    @Override
    public String SG_GetCardType() {

        return mPosManager.SG_GetCardType();

    }

    @Override
    public String SG_GetG01CardMark() {

        return mPosManager.SG_GetG01CardMark();

    }

    @Override
    public String SG_GetG01ClientNo() {

        return mPosManager.SG_GetG01ClientNo();

    }

    @Override
    public String SG_GetRandom() {

        return mPosManager.SG_GetRandom();

    }

    @Override
    public String SG_GetTerminalID() {

        return mPosManager.SG_GetTerminalID();

    }

    @Override
    public String SG_GetUserId() {
        return mPosManager.SG_GetUserId();
    }

    @Override
    public String SG_ReadG01EF(int len) {
        return mPosManager.SG_ReadG01EF(len);
    }

    @Override
    public int SG_UpdateBinary(int arg0, String arg1) {
        return mPosManager.SG_UpdateBinary(arg0, arg1);
    }

    @Override
    public int SG_WriteG01EF(int arg0, String arg1) {
        return mPosManager.SG_WriteG01EF(arg0, arg1);
    }

    /**
     * As with ChangeUpgradeMode, this returns -1 without a backend, so cancelling after close does
     * not fail.
     */
    @Override
    public int SwiperCardCancel() {
        if (mPosManager != null) {
            return mPosManager.SwiperCardCancel();
        }
        return -1;
    }


    public int clearBankIcCardReversalInfo() {

        return mPosManager.clearBankIcCardReversalInfo();
    }

    @Override
    public int doBankIcCardScript(String pucBackInfo, byte isReverse, String[] pucOutInfo) {
        return mPosManager.doBankIcCardScript(pucBackInfo, isReverse, pucOutInfo);
    }

    @Override
    public byte[] encryptDigest(byte arg0, byte[] arg1, byte[] arg2,
                                int[] arg3, int arg4) {

        return mPosManager.encryptDigest(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public int getBankIcCardAmount(byte[] pRetData) {
        return mPosManager.getBankIcCardAmount(pRetData);
    }

    @Override
    public int getBankIcCardBalance(byte[] pRetData) {
        return mPosManager.getBankIcCardBalance(pRetData);
    }

    @Override
    public int getBankIcCardNo55Data(byte[] cmd, String[] retData) {
        return mPosManager.getBankIcCardNo55Data(cmd, retData);
    }

    @Override
    public int getBankIcCardReversalInfo(String[] retData) {
        return mPosManager.getBankIcCardReversalInfo(retData);
    }

    /**
     * Like the other pass-throughs, this needs a backend to exist and returns its result
     * unchanged.
     */
    public int getIcCard55Data(String amount, String type, String time, byte Currency_mode, String[] bData) {

        return mPosManager.getIcCard55Data(amount, type, time, Currency_mode, bData);
    }

    @Override
    public String getSDKVersion() {

        return mPosManager.getSDKVersion();
    }

    /**
     * This reports false when no backend exists, such as after close.
     */
    @Override
    public boolean isPluged() {
        if (mPosManager != null) {
            return mPosManager.isPluged();
        }
        return false;
    }

    /**
     * No switch-and-retry is done here: a failure is returned as-is and the backend type stays the
     * same.
     */
    @Override
    public int requestSwipeCard(byte[] data, int[] timeOut) {
        return mPosManager.requestSwipeCard(data, timeOut);
    }

}
