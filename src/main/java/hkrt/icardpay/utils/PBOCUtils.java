package hkrt.icardpay.utils;

import java.io.ByteArrayOutputStream;

/**
 * 金融IC卡圈存：由后台返回的55域数据组出写卡脚本
 */
public class PBOCUtils {

	/** 写卡脚本用到的标签：应用交易计数器、发卡行认证数据、发卡行脚本模板1和2 */
	private static final String[] SCRIPT_TAGS = { "9F36", "91", "71", "72" };

	/**
	 * @param retICData 后台返回的RETICDATA（十六进制，可带ASCII十进制长度前缀，与上送的55域格式相同）
	 * @return 联机结果00（批准）+ 依次找到的9F36、91、71、72的TLV
	 */
	public static byte[] circleScript(String retICData) {
		// The length prefix is removed first so the tag search starts at the first TLV.
		byte[] data = stripLength(Utils.hex2Bytes(retICData));
		ByteArrayOutputStream script = new ByteArrayOutputStream();
		// The online result byte comes before all TLVs.
		script.write(0x00);
		for (String tag : SCRIPT_TAGS) {
			byte[] tagBytes = Utils.hex2Bytes(tag);
			byte[] value = TLVParser.getTLV(data, tagBytes, TLVParser.ONLY_VALUE);
			// Tags that are absent or have an empty value are left out. Output order follows
			// SCRIPT_TAGS, not the order in the data.
			if (value != null && value.length > 0) {
				byte[] tlv = TLVParser.getTLV(data, tagBytes, TLVParser.ALLTLV);
				script.write(tlv, 0, tlv.length);
			}
		}
		return script.toByteArray();
	}

	/** 去掉ASCII十进制长度前缀（前缀的值须等于其后数据的字节数） */
	private static byte[] stripLength(byte[] data) {
		// A 3-digit prefix is tried first, then 2, then 1. For example, ASCII "12" followed by 12
		// bytes is cut down to those 12 bytes.
		for (int n = 3; n >= 1; n--) {
			if (data.length <= n) {
				continue;
			}
			int len = 0;
			boolean digits = true;
			for (int i = 0; i < n; i++) {
				if (data[i] < '0' || data[i] > '9') {
					digits = false;
					break;
				}
				len = len * 10 + (data[i] - '0');
			}
			if (digits && len == data.length - n) {
				byte[] rest = new byte[len];
				System.arraycopy(data, n, rest, 0, len);
				return rest;
			}
		}
		// If no prefix value matches the remaining length, the data is used as it stands.
		return data;
	}
}
