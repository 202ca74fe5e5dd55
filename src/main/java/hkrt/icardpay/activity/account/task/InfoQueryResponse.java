package hkrt.icardpay.activity.account.task;

import com.google.gson.JsonElement;

import hkrt.icardpay.bean.BaseResponseEntity;

/**
 * 开户行省市/银行列表查询 Response
 * rec0 省市 {"省":["市",...],...}，rec1 银行 {"简称":"名称",...}；
 * 返回的是 JSON 对象或 JSON 文本都可，界面按文本解析
 * 
 */
public class InfoQueryResponse extends BaseResponseEntity {
	private static final long serialVersionUID = 6046930716390563385L;
	private JsonElement rec0; // 省市
	private JsonElement rec1; // 银行

	public String getRec0() {
		return text(rec0);
	}

	public String getRec1() {
		return text(rec1);
	}

	private static String text(JsonElement rec) {
		// A missing field and a JSON null both give null.
		if (rec == null || rec.isJsonNull()) {
			return null;
		}
		// A string primitive comes back unquoted and an object is serialized back to JSON text, so
		// both reply forms give parseable text.
		return rec.isJsonPrimitive() ? rec.getAsString() : rec.toString();
	}

	@Override
	public String toString() {
		return "InfoQueryResponse [rec0=" + rec0 + ", rec1=" + rec1 + ", getRsp_code()=" + getRsp_code()
				+ ", getRsp_msg()=" + getRsp_msg() + "]";
	}
}
