/*
 * Base set of public request fields: every new instance starts with fixed app_key, version and gps
 * values and copies mobile, imei and phone_info from shared static fields when constructed.
 */
package hkrt.icardpay.bean;

import hkrt.icardpay.convention.Convention;

import java.io.Serializable;

public class BaseRequestEntity implements Serializable {

	private static final long serialVersionUID = 4538905471576121289L;
	// 固定 1001001
	public String app_key = "1001001";
	// 固定 1.0
	public String version = "1.0";
	//用户名
	public String mobile = Holder.mobile;
	//移动终端IMEI标识
	public String imei = Convention.zxb_imei;
	// 品类牌型OS_xx，app版本号，ip地址
	public String phone_info = Convention.zxb_phone_info;
	// 格式为经度_纬度
	public String gps = "gps";
	//服务类型
	public String service_type;
	//加密后的字符串
	public String sign;
	
}
