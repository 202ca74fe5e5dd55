/*
 * Stand-in backend (see Backend): the user service (gateway.rest, icardpay.app.user.* and icardpay.app.pwd.*, and
 * Register's resend F10002), answered from Store's users. It issues SMS verification codes (kept in Store.smsCodes,
 * no phone network: a test reads them there), accepts a code only for the mobile and purpose it was issued for, once,
 * and compares passwords as the DES3 strings the app sends.
 */
package standin;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;

public final class UserApi {

	private static final SecureRandom random = new SecureRandom();

	private UserApi() {
	}

	static void install() {
		installModify();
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
		Backend.route("gateway.rest?icardpay.app.user.reg.qry", new Backend.Api() {
			public Object answer(Backend.Request r) {
				return Store.user(r.get("mobile")) == null ? Backend.gateway(r, "1003", "用户未注册")
						: Backend.gateway(r, "1000", "用户已注册");
			}
		});
		Backend.route("gateway.rest?icardpay.app.user.verifycode.dis", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String mobile = r.get("mobile");
				String type = r.get("sms_type");
				boolean registered = Store.user(mobile) != null;
				if (type.equals("USER_REG") && registered) {
					return Backend.gateway(r, "1000", "该手机号已注册");
				}
				if (!type.equals("USER_REG") && !registered) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				issueCode(mobile, type);
				return Backend.gateway(r, "0000", "验证码已发送");
			}
		});
		// Register's resend: a new registration code for that mobile, in place of the one it had
		Backend.route("F10002.front", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String mobile = r.get("UsrMobNo");
				if (Store.user(mobile) != null) {
					return Backend.front(r, "01", "该手机号已注册");
				}
				issueCode(mobile, "USER_REG");
				Map<String, Object> m = Backend.front(r, "00", "验证码已发送");
				m.put("USRMOBNO", mobile);
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.user.reg", new Backend.Api() {
			public Object answer(Backend.Request r) {
				String mobile = r.get("mobile");
				if (Store.user(mobile) != null) {
					return Backend.gateway(r, "1000", "该手机号已注册");
				}
				if (!useCode(mobile, "USER_REG", r.get("sms_verify_code"))) {
					return Backend.gateway(r, "1005", "短信验证码错误");
				}
				Store.User u = Store.addUser(mobile, r.get("real_name"), r.get("idcard_no"), r.get("login_pwd"));
				u.payPwd = r.get("pay_pwd");
				return Backend.gateway(r, "0000", "注册成功");
			}
		});
		Backend.route("gateway.rest?icardpay.app.user.login", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				if (u.disabled) {
					return Backend.gateway(r, "1104", "账户已被禁用");
				}
				if (!u.loginPwd.equals(r.get("login_pwd"))) {
					return Backend.gateway(r, "1101", "登录密码错误");
				}
				Map<String, Object> m = Backend.gateway(r, "0000", "登录成功");
				m.put("provider_user_id", u.userId);
				m.put("real_name", u.realName);
				m.put("idcard_no", u.idNo);
				m.put("cred_validate_status", String.valueOf(u.credStatus));
				m.put("is_force_pwd", "0");
				m.put("cred_img_a", u.credImgA);
				m.put("cred_img_b", u.credImgB);
				return m;
			}
		});
		Backend.route("gateway.rest?icardpay.app.pwd.reset", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				String idNo = r.get("idcard_no");
				if (idNo.length() > 0 && !idNo.equalsIgnoreCase(u.idNo)) {
					return Backend.gateway(r, "1006", "身份证号与注册信息不符");
				}
				// a user whose registration left no login password sets the first one without a code (FirstSettingPassword)
				boolean first = r.get("pwd_type").equals("1") && u.loginPwd.length() == 0 && idNo.length() > 0;
				if (!first && !useCode(u.mobile, r.get("sms_type"), r.get("sms_verify_code"))) {
					return Backend.gateway(r, "1005", "短信验证码错误");
				}
				if (r.get("pwd_type").equals("2")) {
					u.payPwd = r.get("new_pwd");
				} else {
					u.loginPwd = r.get("new_pwd");
				}
				return Backend.gateway(r, "0000", "密码重置成功");
			}
		});
	}

	/** The password change (pwd_type 1 login, 2 pay): the old password and the code sent for this change. */
	private static void installModify() {
		Backend.route("gateway.rest?icardpay.app.pwd.modify", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				boolean pay = r.get("pwd_type").equals("2");
				if (!r.get("old_pwd").equals(pay ? u.payPwd : u.loginPwd)) {
					return Backend.gateway(r, "1102", "原密码错误");
				}
				if (!useCode(u.mobile, pay ? "PAY_PWD_MDY" : "LOGIN_PWD_MDY", r.get("sms_verify_code"))) {
					return Backend.gateway(r, "1005", "短信验证码错误");
				}
				if (pay) {
					u.payPwd = r.get("new_pwd");
				} else {
					u.loginPwd = r.get("new_pwd");
				}
				return Backend.gateway(r, "0000", "密码修改成功");
			}
		});
		// modify_type 1: the two ID photos (Base64 text), kept; the real-name status becomes 1 (uploaded)
		Backend.route("gateway.rest?icardpay.app.user.modify", new Backend.Api() {
			public Object answer(Backend.Request r) {
				Store.User u = Store.user(r.get("mobile"));
				if (u == null) {
					return Backend.gateway(r, "1003", "用户未注册");
				}
				if (!r.get("modify_type").equals("1")) {
					return Backend.gateway(r, "1008", "不支持的修改类型");
				}
				String a = r.get("cred_img_a"), b = r.get("cred_img_b");
				try {
					if (Base64.getDecoder().decode(a).length == 0 || Base64.getDecoder().decode(b).length == 0) {
						return Backend.gateway(r, "1007", "请上传身份证正反面照片");
					}
				} catch (IllegalArgumentException e) {
					return Backend.gateway(r, "1007", "身份证照片无效");
				}
				u.credImgA = a;
				u.credImgB = b;
				u.credStatus = 1;
				return Backend.gateway(r, "0000", "上传成功");
			}
		});
	}

	/** Issues a new code for this mobile and purpose; it replaces the one issued before. */
	private static void issueCode(String mobile, String type) {
		synchronized (Store.class) {
			Store.smsCodes.put(mobile + "/" + type, String.format("%06d", random.nextInt(1000000)));
		}
	}

	/** True when the code is the one last issued to this mobile for this purpose; a code serves once. */
	private static boolean useCode(String mobile, String type, String code) {
		synchronized (Store.class) {
			String key = mobile + "/" + type;
			if (code.length() == 0 || !code.equals(Store.smsCodes.get(key))) {
				return false;
			}
			Store.smsCodes.remove(key);
			return true;
		}
	}
}
