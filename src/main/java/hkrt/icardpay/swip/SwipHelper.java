/*
 * Builds an encrypted PIN and a check code for a card payment. The swipe reader first encrypts the
 * PIN, then the account bytes followed by that ciphertext are hashed with SHA-1. The reader then
 * encrypts the first 16 bytes of the hash to give the check code. Failures are signalled through
 * the handler or by returning null.
 */
package hkrt.icardpay.swip;

import android.os.Handler;

import com.elrazo.swipecard.POSManager;

import hkrt.icardpay.utils.Utils;

import java.security.SecureRandom;

public class SwipHelper {
	public static int[] Adc = { 0, 0 };

	/**
	 * Fills the caller's array in place, so its length sets how many random bytes are produced.
	 */
	public static void generateRandom(byte result[]) {
		SecureRandom ran = new SecureRandom();
		ran.nextBytes(result);
	}

	/**
	 * 密码加密流程：
	 * ①刷卡器对原始密码加密，返回密码密文 ②新的账户密文=SHA1(账号+①步骤返回的密文)，
	 * 取其前16字节 ③交给刷卡器再次加密，得到校验码
	 * 返回 {校验码, 密码密文} 的十六进制串，失败时返回 null
	 */
	public static String[] entry(POSManager mDevice, Handler mHandler,
			String pwd, byte[] encryptFactor, byte[] accno, int[] Adc) {
		byte[] passByte = Utils.hex2Bytes(pwd);
		String[] ss = null;
		byte checkCode[] = null;
		if (mDevice == null) {
			Utils.handlerUtils(mHandler, 254,
					"付款过程请不要拔出刷卡器，请重新签到、刷卡");
			return ss;
		}

		// ① 密码转为byte后交给刷卡器加密
		byte[] passpass;
		int ErrorCode = 0;
		System.out.println("调用encryptDigest()对密码加密");
		try {
			passpass = mDevice.encryptDigest((byte) 0x05, passByte,
					encryptFactor, Adc, ErrorCode);
		} catch (Exception e1) {
			e1.printStackTrace();
			// A reader exception aborts with null without sending any handler message.
			return null;
		}

		if (ErrorCode != 0) {
			mHandler.sendEmptyMessage(209);
			return ss;
		}
		// the reader reports a failed encryption by returning null
		if (passpass == null) {
			return null;
		}

		// 步骤②新的账户密文=SHA1(账号+①步骤返回的密文)
		byte[] zhaiyaopass = new byte[accno.length + passpass.length];
		System.arraycopy(accno, 0, zhaiyaopass, 0, accno.length);
		System.arraycopy(passpass, 0, zhaiyaopass, accno.length,
				passpass.length);

		// 取新的账户密文的前16字节
		byte[] nzhaiyaopass = Utils.digestEncrypt(zhaiyaopass, "SHA-1");
		// SHA-1 yields 20 bytes, so the last 4 are dropped here.
		byte[] xzhaiyao = new byte[16];
		System.arraycopy(nzhaiyaopass, 0, xzhaiyao, 0, xzhaiyao.length);
		// 步骤③
		try {
			
			checkCode = mDevice.encryptDigest((byte) 0x04, xzhaiyao,
					encryptFactor, Adc, ErrorCode);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (ErrorCode != 0) {
			mHandler.sendEmptyMessage(210);
		}

		if (checkCode == null) {
			Utils.handlerUtils(mHandler, 26,
					"刷卡器数据获取失败");
			return null;
		} else {
			// The check code comes first in the pair and the PIN ciphertext second, both as hex.
			ss = new String[] { Utils.bytes2Hex(checkCode),
					Utils.bytes2Hex(passpass) };
		}
		return ss;
	}

}
