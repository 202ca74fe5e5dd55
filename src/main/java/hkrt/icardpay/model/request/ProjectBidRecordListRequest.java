package hkrt.icardpay.model.request;

import hkrt.icardpay.utils.MD5Util;

/**
 * 获取项目标的记录
 */
public class ProjectBidRecordListRequest {

    // 开始下标
    private String start;

    // 条数
    private String offset;

    // 标的类型
    private String type;

    private String sign;

    public void setStart(String start) {
        this.start = start;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Call this after all three setters. Values are joined without separators, so start "1" with
     * offset "10" and start "11" with offset "0" both begin "110".
     */
    public void calculateSign() {
        sign = MD5Util.getMD5String(start + offset + type + "MAC_KEY_PLACEHOLDER");
    }
}
