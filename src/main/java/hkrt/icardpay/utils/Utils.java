package hkrt.icardpay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.thread.IcAsyncTaskHttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

/**
 * 常用工具：时间、金额、十六进制、输入校验和格式化、偏好设置，以及卡BIN、卡密、IC查询请求
 */
public class Utils {

	/** 安装版本等本地设置，与SharedPreferencesTool中服务器下发的数据分开保存 */
	private static final String PREFERENCES_NAME = "icardpay_local";

	// ---------------------------------------------------------------- 时间

	/** 交易时间TrDt，格式MMddHHmmss */
	public static String getFormatTime() {
		// No year is included. The same string is also fed into the MAC, so callers read it once.
		return new SimpleDateFormat("MMddHHmmss").format(new Date());
	}

	/** 当前时间，格式yyyy-MM-dd HH:mm:ss */
	public static String getFormatDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 交易记录时间，格式yyyy-MM-dd HH:mm */
	public static String getFormatDate2() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** 终端日期，格式yyMMdd */
	public static String getYYMMDD() {
		return new SimpleDateFormat("yyMMdd").format(new Date());
	}

	/** 按from格式解析后以to格式输出，解析不了时原样返回 */
	public static String dateFormat(String date, String from, String to) {
		if (date == null) {
			return null;
		}
		try {
			// Both formats use the default locale and time zone.
			return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	// ---------------------------------------------------------------- 数字与金额

	/** 解析失败（空、非数字）时返回0，千分位逗号会被去掉 */
	public static double parseDouble(String str) {
		if (str == null) {
			return 0;
		}
		try {
			// Commas are removed first, so "1,234.5" gives 1234.5.
			return Double.parseDouble(str.replace(",", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 非整数按小数截取整数部分，解析不了时返回0 */
	public static int parseInt(String str) {
		// "12.7" fails Integer.parseInt and falls back to parseDouble, which truncates it to 12.
		// "3000000000" ends up as Integer.MAX_VALUE because the double-to-int cast saturates. Null
		// is caught and gives 0.
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return (int) parseDouble(str);
		}
	}

	public static long parseLong(String str) {
		try {
			// Falls back like parseInt does: fractions are truncated and null gives 0.
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return (long) parseDouble(str);
		}
	}

	/** 分转元，保留两位小数："1234" 得 "12.34"；不是数字时原样返回 */
	public static String fenToyuan(String fen) {
		try {
			// "5" gives "0.05"; "12.345" gives "0.12" after rounding. Null is caught and returned
			// as is.
			return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return fen;
		}
	}

	/** 不带小数的金额，带千分位："100000" 得 "100,000" */
	public static String formatMoneyWithoutdeci(String money) {
		// The default locale sets the separator, and rounding is half-even: "2.5" gives "2".
		// Unparseable input gives "0".
		NumberFormat formater = NumberFormat.getInstance();
		formater.setMaximumFractionDigits(0);
		return formater.format(parseDouble(money));
	}

	/** 保留两位小数 */
	public static String formatDouble(double d) {
		// new BigDecimal(double) uses the exact binary value, so 1.005, stored slightly below,
		// gives "1.00".
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	// ---------------------------------------------------------------- 十六进制与字节

	/** 字节数组转小写十六进制，null得空串 */
	public static String bytes2Hex(byte[] bts) {
		return com.Zenmeza.Swipecard.Utils.bytes2Hex(bts);
	}

	/** 十六进制（大小写均可）转字节数组，奇数长度时最后一位放在高半字节 */
	public static byte[] hex2Bytes(String src) {
		return com.Zenmeza.Swipecard.Utils.hex2Bytes(src);
	}

	/** 摘要计算，algorithm为空时使用MD5，算法不存在时返回null */
	public static byte[] digestEncrypt(byte[] input, String algorithm) {
		return com.Zenmeza.Swipecard.Utils.digestEncrypt(input, algorithm);
	}

	/** 密码块：两位长度 + 密码 + F补足16位，"123456" 得 "06123456FFFFFFFF" */
	public static String formatPassStr(String pass) {
		StringBuilder passStr = new StringBuilder();
		// Passwords of 14 or more characters get no F padding.
		int length = pass.length();
		if (length < 10) {
			passStr.append("0");
		}
		passStr.append(length).append(pass);
		for (int i = 0; i < 14 - length; i++) {
			passStr.append("F");
		}
		return passStr.toString();
	}

	/** 字节按ASCII转为字符串 */
	public static String byteToAscii(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// Masking maps each byte to a char from 0 to 255, so 0xC4 becomes 'Ä', not a negative
			// value.
			sb.append((char) (b & 0xFF));
		}
		return sb.toString();
	}

	/** 字符的ASCII码的十六进制，'1' 得 "31" */
	public static String AsciiToHex(char c) {
		// Characters above 0xFF give more than two hex digits; '中' gives "4e2d".
		String hex = Integer.toHexString(c);
		return hex.length() == 1 ? "0" + hex : hex;
	}

	/** 无符号字节值（0-255） */
	public static int getByteBiggerThen100(byte b) {
		return b & 0xFF;
	}

	// ---------------------------------------------------------------- 校验与格式化

	/** 手机号运营商："1" 联通，"2" 移动，"3" 电信，其他返回空串 */
	public static String getMobileType(String mobile) {
		// Spaces and a leading +86 are removed before matching.
		String m = mobile == null ? "" : mobile.replace(" ", "");
		if (m.startsWith("+86")) {
			m = m.substring(3);
		}
		if (m.length() < 4) {
			return "";
		}
		String p3 = m.substring(0, 3);
		String p4 = m.substring(0, 4);
		// The 1349 check must run before the 13[4-9] pattern below, or those numbers would be
		// reported as "2".
		if (p4.equals("1349") || Pattern.matches("133|153|17[37]|18[019]", p3)) {
			return "3";
		}
		if (Pattern.matches("13[0-2]|145|15[56]|17[56]|18[56]", p3)) {
			return "1";
		}
		if (Pattern.matches("13[4-9]|147|15[0-27-9]|178|18[2-478]", p3)) {
			return "2";
		}
		return "";
	}

	/** 6-20位字母和/或数字 */
	public static boolean isRightPwd(String pwd) {
		return pwd != null && Pattern.matches("[0-9A-Za-z]{6,20}", pwd);
	}

	/** 11位手机号，可带空格 */
	public static boolean isMobileRight(String mobile) {
		// Spaces are removed first, so 3-4-4 spaced input passes.
		return mobile != null && Pattern.matches("1[3-9]\\d{9}", mobile.replace(" ", ""));
	}

	/** 2-15个汉字，可含间隔号 */
	public static boolean nameIsRight(String name) {
		// Trimmed first. The first and last characters must be Han; up to 13 Han characters or dot
		// separators may sit between them.
		return name != null && Pattern.matches("[\u4e00-\u9fa5][\u4e00-\u9fa5·•]{0,13}[\u4e00-\u9fa5]", name.trim());
	}

	/** 6位数字短信验证码 */
	public static boolean identifyIsRight(String identify) {
		return identify != null && Pattern.matches("\\d{6}", identify);
	}

	/** 获得焦点时清空提示，失去焦点时恢复 */
	public static View.OnFocusChangeListener myFoucus(final String hint) {
		return new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v instanceof EditText) {
					((EditText) v).setHint(hasFocus ? "" : hint);
				}
			}
		};
	}

	/** 银行卡号每4位一个空格 */
	public static String formatBankCardNumber(String cardNo) {
		if (cardNo == null) {
			return "";
		}
		// Existing spaces are removed before regrouping: "6222021234" gives "6222 0212 34".
		return group(cardNo.replace(" ", ""), new int[] { 4 });
	}

	/** 卡号只显示前4位和后4位："6222021234567890" 得 "6222****7890" */
	public static String formitString444(String cardNo) {
		if (cardNo == null) {
			return "";
		}
		String s = cardNo.replace(" ", "");
		// Eight or fewer characters are returned without masking.
		if (s.length() <= 8) {
			return s;
		}
		return s.substring(0, 4) + "****" + s.substring(s.length() - 4);
	}

	/** 输入卡号时每4位自动加空格 */
	public static void bankCardNumAddSpace(final EditText editText) {
		addSpaceWatcher(editText, new int[] { 4 });
	}

	/** 输入手机号时按3-4-4加空格 */
	public static void formatPhoneNumber(final EditText editText) {
		addSpaceWatcher(editText, new int[] { 3, 4, 4 });
	}

	private static void addSpaceWatcher(final EditText editText, final int[] sizes) {
		TextWatcher watcher = new TextWatcher() {
			// s.replace calls afterTextChanged again from inside itself; this flag stops that
			// nested call from formatting a second time.
			private boolean formatting;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatting) {
					return;
				}
				String formatted = group(s.toString().replace(" ", ""), sizes);
				// Text is replaced only when it differs, so already formatted input is left alone.
				if (!formatted.equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), formatted);
					formatting = false;
				}
			}
		};
		editText.addTextChangedListener(watcher);
		// Formats any text already present when the watcher is attached.
		watcher.afterTextChanged(editText.getText());
	}

	/** 按各段长度分组，最后一个长度重复使用 */
	private static String group(String s, int[] sizes) {
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		int part = 0;
		while (pos < s.length()) {
			// Sizes past the end of the array reuse the last one: with {3,4,4}, "12345678901234"
			// gives "123 4567 8901 234".
			int size = sizes[Math.min(part, sizes.length - 1)];
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// The last group may be shorter than its size.
			sb.append(s.substring(pos, Math.min(pos + size, s.length())));
			pos += size;
			part++;
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- 流、设置与版本

	/** 读出流的全部内容（UTF-8）并关闭流 */
	public static String readStream(InputStream in) throws IOException {
		// The stream is closed even when reading fails.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Bytes are decoded only after everything is read, so multi-byte characters split
			// across buffers stay intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	public static String getPreferences(Context context, String key) {
		// A missing key gives "" rather than null.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setPreferences(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/** 安装的版本名 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The empty result makes hasNewVersion return false.
			return "";
		}
	}

	/** 只保留数字："v1.2.3" 得 "123" */
	public static String filterUnNumber(String str) {
		return str == null ? "" : str.replaceAll("[^0-9]", "");
	}

	/** 服务器下发的版本（app_version）高于安装版本 */
	public static boolean hasNewVersion(Context context) {
		String server = SharedPreferencesTool.getString(context, "app_version", "");
		String local = getAppVersion(context);
		// If either version has no digits, including a null versionName, no update is reported.
		if (filterUnNumber(server).equals("") || filterUnNumber(local).equals("")) {
			return false;
		}
		return compareVersion(server, local) > 0;
	}

	/** 按点分隔的各段数字依次比较，缺少的段按0处理 */
	private static int compareVersion(String a, String b) {
		// Segments are compared as numbers: "1.10" is newer than "1.9", and "1.2" equals "1.2.0".
		// Non-digits inside a segment are dropped, so "2b" counts as 2.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long x = i < pa.length ? parseLong(filterUnNumber(pa[i])) : 0;
			long y = i < pb.length ? parseLong(filterUnNumber(pb[i])) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	public static String getIMEI(Context context) {
		return DeviceUtil.getImeiNo(context);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 1.5 gives 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(float spValue, float fontScale) {
		return (int) (spValue * fontScale + 0.5f);
	}

	// ---------------------------------------------------------------- 图片

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** JPEG压缩到不超过maxKB（质量最低降到10） */
	public static Bitmap getCompressedBitmap(Bitmap bitmap, int maxKB) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 and stops at 10 even if the output is still above maxKB. Integer
		// division counts 1,900 bytes as 1 KB, so that output passes maxKB 1.
		while (out.size() / 1024 > maxKB && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		// The returned bitmap is decoded from the JPEG bytes, so it carries the compression
		// artifacts.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	// ---------------------------------------------------------------- 消息与网络请求

	public static void handlerUtils(Handler handler, int what, String obj) {
		// The library call takes obj before what.
		com.Zenmeza.Swipecard.Utils.HandData(handler, obj, what);
	}

	/** 卡BIN查询（F10190），结果经handler返回：192 返回报文，193 网络失败，195 中断 */
	public static void getF10190Param(Context context, String cardNo, Handler handler) {
		getF10190Param(context, cardNo, handler, null);
	}

	public static void getF10190Param(Context context, String cardNo, Handler handler, String tips_msg) {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10190"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		// The same TrDt string goes into both the parameter and the MAC.
		String trdt = getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("accno", cardNo));
		// The MAC is MD5 over TrCd, ChlCd, TrDt, accno and the key, in that order; any change to
		// these fields must be made here too.
		String mac = MD5Util.getMD5String("F1019000000001" + trdt + cardNo + "YOUR_MAC_KEY");
		mList.add(new BasicNameValuePair("MAC", mac));
		AsyncTaskHttp asyncTaskHttp;
		if (tips_msg != null) {
			asyncTaskHttp = new AsyncTaskHttp(context, handler, mList, tips_msg, "GET", 30 * 1000);
		} else
			asyncTaskHttp = new AsyncTaskHttp(handler, mList, "GET", 30 * 1000);
		asyncTaskHttp.execute(new String[] { "http://user.tradehub.example/hk-frt-sys-web/F10190.front" });
	}

	/** 游戏点卡卡密查询（F10198），结果经handler返回192/193/195 */
	public static void getF10198Param(Context context, String orderNo, Handler handler) {
		List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		mList.add(new BasicNameValuePair("TrCd", "F10198"));
		mList.add(new BasicNameValuePair("ChlCd", "00000001"));
		String trdt = getFormatTime();
		mList.add(new BasicNameValuePair("TrDt", trdt));
		mList.add(new BasicNameValuePair("userId", Convention.USERID));
		mList.add(new BasicNameValuePair("prdordno", orderNo));
		// Same MAC layout as F10190, with prdordno in place of accno.
		String mac = MD5Util.getMD5String("F1019800000001" + trdt + orderNo + "YOUR_MAC_KEY");
		mList.add(new BasicNameValuePair("MAC", mac));
		// Always the variant without context or tips text.
		AsyncTaskHttp asyncTaskHttp = new AsyncTaskHttp(handler, mList, "GET", 30 * 1000);
		asyncTaskHttp.execute(new String[] { "http://user.tradehub.example/hk-frt-sys-web/F10198.front" });
	}

	/** IC类查询，结果经handler返回：176 返回报文，177 失败，179 中断 */
	public static void IcQueryUtils(Context context, Handler handler, List<BasicNameValuePair> mList, String url) {
		// Unlike AsyncTaskHttp, this task reports with codes 176, 177 and 179.
		IcAsyncTaskHttp asyncTaskHttp = new IcAsyncTaskHttp(context, handler, mList, null, "GET", 30 * 1000);
		asyncTaskHttp.execute(new String[] { url });
	}
}
