package hkrt.icardpay.utils;

import android.content.Context;
import android.content.res.Resources;

import hkrt.icardpay.R;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市选择对话框，省市数据取自本地的raw/shengshi
 */
public class ShengshiDialogUtil extends UmengShengshiDialog {

	/**
	 * The whole raw resource is read and parsed on every construction, and readStream closes it.
	 * Malformed JSON gives an empty or partial province list rather than an exception.
	 */
	public ShengshiDialogUtil(Context context) throws Resources.NotFoundException, IOException {
		super(context, toArrays(ParserUtils.parser(Utils.readStream(context.getResources().openRawResource(
				R.raw.shengshi)))));
	}

	/**
	 * Each city list becomes an array, and province order is kept.
	 */
	private static Map<String, String[]> toArrays(Map<String, List<String>> map) {
		Map<String, String[]> result = new LinkedHashMap<String, String[]>();
		for (Map.Entry<String, List<String>> entry : map.entrySet()) {
			result.put(entry.getKey(), entry.getValue().toArray(new String[entry.getValue().size()]));
		}
		return result;
	}
}
