/*
 * Stand-in backend (see Backend): the app's own services. The version query answers the newest version the
 * server holds (tests change it), the home banner query has no banner to give, and F10055 lists a user's orders
 * (the trade records) from Store, dated as the record list reads them ("yyyy-MM-dd HH:mm:ss").
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppApi {

	/** The newest app version the server offers, in the form the app reads ("V" + version name). */
	public static String latestVersion = "V1.0";
	public static String downloadUrl = "http://api.paygate.example/mobile-app/icardpay.apk";
	public static String features = "修复已知问题";

	private AppApi() {
	}

	static void install() {
		Backend.route("gateway.rest?icardpay.app.vresion.qry", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				m.put("inside_version", latestVersion);
				m.put("show_version", latestVersion);
				m.put("is_force", "0");
				m.put("download_url", downloadUrl);
				m.put("features", features);
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.activity.img", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Map<String, Object> m = Backend.gateway(r, "0000", "无新活动");
				m.put("info_type", "1");
				m.put("img_name", r.get("img_name"));
				return m;
			}
		});
		Backend.route("F10055.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
				for (Store.Order o : Store.ordersOf(r.get("userId"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("PRDORDNO", o.no);
					row.put("ORDERDATE", o.time.replaceFirst("(\\d{4})(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)", "$1-$2-$3 $4:$5:$6"));
					row.put("TRANSORTNAME", o.type);
					row.put("ORDAMT", o.amount);
					row.put("ORDSTATUSNAME", o.status);
					rows.add(row);
				}
				Map<String, Object> m = Backend.front(r, "00", "查询成功");
				m.put("ORDERS", rows);
				m.put("RECNUM", String.valueOf(rows.size()));
				return m;
			}
		});
	}
}
