package hkrt.icardpay.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市数据解析：{"省":["市",...],...}，保持省的先后顺序
 */
public class ParserUtils {

	/** 解析失败时返回已解析出的部分（可能为空） */
	public static Map<String, List<String>> parser(String json) {
		// LinkedHashMap keeps provinces in the order keys() returns them.
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<?> keys = object.keys();
			while (keys.hasNext()) {
				String province = (String) keys.next();
				JSONArray array = object.getJSONArray(province);
				List<String> cities = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					cities.add(array.getString(i));
				}
				map.put(province, cities);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
