/*
 * Stand-in backend (see Backend): the Zhongxin finance server (interfaces.php at the setting "zx.finance.host").
 * op=getequipsource records the device (its IMEI) the app checks in with; op=getstandardlist pages the projects it
 * holds: start is the page index, offset the rows per page, type ALL or one bid status. Answers {ret: 100 on success,
 * msg, list}.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ZhongxinApi {

	/** The projects offered, newest first, as the list rows the app reads (tests may change them). */
	public static final List<Map<String, Object>> projects = new ArrayList<Map<String, Object>>();
	/** The devices that checked in. */
	public static final Set<String> devices = new LinkedHashSet<String>();
	private static final String[] STATUS = { "PUBLISHED", "SUCCEED", "REPAID" };

	static {
		for (int i = 23; i >= 1; i--) {
			project(i, STATUS[i % 3], 100000L * (1 + i % 5), 3 * (1 + i % 4), 8 + (i % 6) * 0.5);
		}
	}

	private ZhongxinApi() {
	}

	/** Adds a project; what is invested follows from its status (an open bid is part sold). */
	private static void project(int no, String status, long share, int months, double yield) {
		long invested = status.equals("PUBLISHED") ? share * (no % 10) / 10 : share;
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("bidno", String.format("ZX%05d", no));
		p.put("bidname", "众信宝" + no + "期");
		p.put("standardid", String.valueOf(no));
		p.put("bidstatus", status);
		p.put("cycle", months + "个月");
		p.put("yield", String.valueOf(yield));
		p.put("financedshare", share);
		p.put("leastbuyshare", 100L);
		p.put("totalinvestedshare", invested);
		p.put("totalinvestedrate", invested * 100f / share);
		p.put("transferingshare", "0");
		// an open bid closes within a week; offlinedate is the seconds left until then
		long left = status.equals("PUBLISHED") ? 1 + no % 7 : 0;
		p.put("leftdays", String.valueOf(left));
		p.put("offlinedate", String.valueOf(left * 86400));
		projects.add(p);
	}

	private static Map<String, Object> reply(int ret, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("ret", ret);
		m.put("msg", msg);
		return m;
	}

	static void install() {
		Backend.route("interfaces.php?getequipsource", new Backend.Api() {
			public Object answer(Backend.Request r) {
				if (r.get("devId").trim().isEmpty()) {
					return reply(102, "无法识别设备");
				}
				synchronized (ZhongxinApi.class) {
					devices.add(r.get("devId"));
				}
				return reply(100, "设备认证成功");
			}
		});
		Backend.route("interfaces.php?getstandardlist", new Backend.Api() {
			public Object answer(Backend.Request r) {
				int start;
				int offset;
				try {
					start = Integer.parseInt(r.get("start"));
					offset = Integer.parseInt(r.get("offset"));
				} catch (NumberFormatException e) {
					return reply(101, "参数错误");
				}
				if (start < 0 || offset <= 0) {
					return reply(101, "参数错误");
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				synchronized (ZhongxinApi.class) {
					for (Map<String, Object> p : projects) {
						if (r.get("type").equals("ALL") || r.get("type").equals(p.get("bidstatus"))) {
							list.add(p);
						}
					}
				}
				Map<String, Object> m = reply(100, "查询成功");
				int from = Math.min(start * offset, list.size());
				m.put("list", new ArrayList<Map<String, Object>>(list.subList(from, Math.min(from + offset, list.size()))));
				return m;
			}
		});
	}
}
