package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseRequestEntity;

/**
 * 结算卡绑定 Request
 * 
 */
public class CardBindRequest extends BaseRequestEntity {
	private static final long serialVersionUID = -7584086182311454473L;
	public String real_name; // 持卡人姓名
	public String card_no; // 卡号
	public String province; // 开户行所在省
	public String city; // 开户行所在市
	public String sub_branch; // 支行
	public String bank_name; // 银行名称
	public String bank_abbr; // 银行简称

	/**
	 * Only service_type is set; every card and bank field comes from the caller.
	 */
	public CardBindRequest() {
		service_type = "icardpay.app.account.card.bind";
	}
}
