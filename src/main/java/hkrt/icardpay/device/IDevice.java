/*
 * Declares the operations a card-reader wrapper must provide: open and close, listener
 * registration, starting or cancelling a swipe, encrypting entered data, and reporting device id,
 * type and key material. Results of a swipe come back through the IDeviceListener given to
 * setListener.
 */
package hkrt.icardpay.device;

/**
 * （刷卡器操作抽象类）
 */
public abstract class IDevice {
    /**
     * getWrapperType returns one of these values so callers can tell the wrapper kinds apart.
     */
    public static final int D_ZXB = 0;
    public static final int D_NEWLAND = 1;
    
    public abstract void open();
    public abstract void setListener(IDeviceListener listener);
    public abstract void close();
    public abstract int requestSwip(byte[] passKey);
    public abstract String[] encryptData(String data);
    public abstract boolean isPluged(); 
    public abstract String getDeviceId();
    public abstract String getDeviceType();
    public abstract int getWrapperType();
    public abstract byte[] getCheckCode();
    public abstract int getAdc();
    public abstract byte[] getRandomNum();
    public abstract void swipCancel();
    public abstract void onError(int cmd);
}
