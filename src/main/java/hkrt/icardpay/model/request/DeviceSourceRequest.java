package hkrt.icardpay.model.request;

import hkrt.icardpay.utils.MD5Util;

/**
 * 用户设备来源
 */
public class DeviceSourceRequest {

    // 设备ID
    private String devId;

    private String sign;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Call this after setDevId. The sign is taken from devId at this moment, and a null devId is
     * concatenated as "null".
     */
    public void calculateSign() {
        sign = MD5Util.getMD5String(devId + "MAC_KEY_PLACEHOLDER");
    }
}
