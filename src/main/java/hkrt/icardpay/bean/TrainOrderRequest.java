/*
 * Ticket purchase request built by the caller and sent by TrainOrderTask, which signs every field
 * here, invoice_info included.
 */
package hkrt.icardpay.bean;

public class TrainOrderRequest extends BaseRequestEntity {

	private static final long serialVersionUID = 8913657740667873257L;

	public TrainOrderRequest() {
		service_type = "icardpay.app.train.buy.ticket";
	}

	public String query_id;
	public String train_id;	//相应的车次
	
	public String buyer_mobile;
	
	public String trx_amount;
	
	/**
	 * A single string here, unlike the lists in the result beans, so the caller must encode the
	 * entries before setting it.
	 */
	public String rec_list ;
	
	
	public String imei;
	public String phone_info;
	public String gps;
	
	public String invoice_info;//	发票抬头等信息
	
	@Override
	public String toString() {
		return "TrainOrderRequest [query_id=" + query_id + ", train_id=" + train_id + ", buyer_mobile=" + buyer_mobile
				+ ", trx_amount=" + trx_amount + ", rec_list=" + rec_list + ", imei=" + imei + ", phone_info="
				+ phone_info + ", gps=" + gps + ", app_key=" + app_key + ", service_type=" + service_type + ", version="
				+ version + ", sign=" + sign + ", mobile=" + mobile + ", invoice_info=" + invoice_info + "]";
	}
	
}
