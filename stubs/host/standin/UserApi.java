/*
 * Stand-in backend (see Backend): the user service (gateway.rest, icardpay.app.user.*), answered from Store's users.
 */
package standin;

import java.util.Map;

public final class UserApi {

	private UserApi() {
	}

	static void install() {
		Backend.route("gateway.rest?icardpay.app.user.qry", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "查询成功");
				m.put("real_name", u.realName);
				m.put("cred_type", "01");
				m.put("cred_no", u.idNo);
				m.put("cred_validate_status", u.credStatus);
				return m;
			}
		});
	}
}
