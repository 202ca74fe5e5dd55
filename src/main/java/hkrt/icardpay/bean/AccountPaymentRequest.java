/*
 * Account payment request whose two constructors both tag the inherited service_type as
 * "icardpay.app.account.pay"; the five payment values are public String fields that callers set
 * directly, with no checks.
 */
package hkrt.icardpay.bean;

public class AccountPaymentRequest extends BaseRequestEntity {

    private static final long serialVersionUID = -892447913861331746L;
    public String req_id;           //请求流水号ID
    public String pay_pwd;          //支付密码
    public String callback_code;    //交易码
    public String trx_amount;       //交易金额
    public String merchant_id;      // 登录账号

    public AccountPaymentRequest() {
        this.service_type="icardpay.app.account.pay";
    }

    /**
     * The argument order puts callback_code last, unlike the field order. All five parameters are
     * Strings, so a swapped argument still compiles.
     */
    public AccountPaymentRequest(String req_id, String pay_pwd, String trx_amount,
                                 String merchant_id, String callback_code) {
        this.service_type="icardpay.app.account.pay";
        this.req_id = req_id;
        this.pay_pwd = pay_pwd;
        this.callback_code = callback_code;
        this.trx_amount = trx_amount;
        this.merchant_id = merchant_id;
    }


}
