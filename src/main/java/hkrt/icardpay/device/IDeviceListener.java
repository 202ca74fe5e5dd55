/*
 * Callbacks through which a reader reports its device id, plug events, errors, swipe prompts, the
 * card number and raw card data.
 */
package hkrt.icardpay.device;

/**
 * 刷卡器操作回调
 */
public interface IDeviceListener {
    public void onGetDeviceId(String deviceId);
    public void onDevicePlugIn();
    public void onDevicePlugout();
    public void onError(int errCode);
    public void onRequestSwip();
    public void onCardNum(String CardNum);
    public void onCardData(byte data[]);
}
