package hkrt.icardpay.model.response;

/**
 * 用户设备来源，ret 为 100 表示成功
 */
public class DeviceSourceResponse extends BaseResponse {

    /**
     * A primitive int, so a missing ret reads 0, which is not the success value 100.
     */
    private int ret;

    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
