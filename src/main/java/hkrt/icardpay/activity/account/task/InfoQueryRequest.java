package hkrt.icardpay.activity.account.task;

import hkrt.icardpay.bean.BaseRequestEntity;

/**
 * 开户行省市/银行列表查询 Request
 * 
 */
public class InfoQueryRequest extends BaseRequestEntity {
	private static final long serialVersionUID = 4494330906536489051L;
	public String search_type; // 查询类型 prov 省市, bank 银行

	/**
	 * search_type must be set before the task runs; the constructor leaves it null.
	 */
	public InfoQueryRequest() {
		service_type = "icardpay.app.account.info.qry";
	}
}
