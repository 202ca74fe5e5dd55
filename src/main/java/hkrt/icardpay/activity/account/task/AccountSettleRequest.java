package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseRequestEntity;

/**
 * 账户提现 Request，由绑卡/选卡界面一路传到输入密码界面
 * 
 */
public class AccountSettleRequest extends BaseRequestEntity {
	private static final long serialVersionUID = 7149226663602081470L;
	public String card_name; // 持卡人姓名
	public String bank_code; // 银行简称
	public String sub_branch; // 支行
	public String card_no; // 卡号
	public String province; // 开户行所在省
	public String city; // 开户行所在市
	public String trx_amount; // 提现金额（元）
	public String settle_pwd; // 支付密码（已加密）

	/**
	 * Only service_type is set here; the screens fill the other fields before the task runs.
	 */
	public AccountSettleRequest() {
		service_type = "icardpay.app.account.settle";
	}
}
