/*
 * Callback receiving the mobile number after an SMS code is sent.
 */
package hkrt.icardpay.utils;

/**
 * 短信验证码发送成功后响应
 */
public interface OnSendSmsVerifycodeOkListener {
    void OnSendSmsVerifycodeOk(String mobile);
}
