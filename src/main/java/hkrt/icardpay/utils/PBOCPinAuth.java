/*
 * Works through the cardholder verification (CVM) rule list in a chip card's data, records which
 * verification method applies, and then rebuilds that data for sending on. pinAuth uses getLV to
 * pull the CVM list, AIP, TVR and amount out of the hex form of the card data and keeps them in
 * static fields. It then scans the two-byte rules in order, and the first rule that settles the
 * outcome, or the end of the list, calls AuthOver. AuthOver reads the TVR array that pinAuth
 * modified and writes it back into the data. It appends fixed tags, adds a length prefix and
 * stores the result in PBOCMain.bankIcCard55Data[0]. AuthOver relies on pinAuth having filled the
 * static fields first, and each pinAuth call overwrites them.
 */
package hkrt.icardpay.utils;

import android.util.Log;

import hkrt.icardpay.activity.home_bank.PBOCMain;

public class PBOCPinAuth {
	/**
	 * Verification method codes, matched against the low six bits (& 0x3F) of a rule's first byte.
	 * Bit 0x40 of that byte decides, in each branch below, whether a failed method ends the scan
	 * (bit clear) or lets the next rule be tried (bit set).
	 */
	private static final int FAIL_CVM_PROCESSING = 0;
	private static final int OFFLINE_PLAIN_PIN = 1;
	private static final int ONLINE_ENCIPERED_PIN = 2;
	private static final int OFFLINE_PLAINPIN_SIGNATURE = 3;
	private static final int OFFLINE_ENCIPEREDPIN = 4;
	private static final int OFFLINE_ENCIPEREDPIN_SIGNATURE = 5;
	private static final int UNDRE_X = 6;
	private static final int OVER_X = 7;
	private static final int UNDRE_Y = 8;
	private static final int OVER_Y = 9;
	private static final int PAPER_SIGNATURE = 30;
	private static final int NO_CVM_REQUIRED = 31;

	/**
	 * Condition codes, matched against a rule's second byte. Codes 6 to 9 compare the transaction
	 * amount with the X and Y amounts at the head of the list.
	 */
	private static final int ALWAYS = 0;
	private static final int UNATTENED_CASH = 1;// 无人值守取现金
	private static final int NOT_UNATTENED_CASH = 2;// 非无人值守取现金
	private static final int SUPPORT_CVM = 3;// 支持持卡人验证方法（CVM）检测
	private static final int MANUAL_CASH = 4;// 人工取现金
	private static final int PURCHASE_WITH_CASHBACK = 5;

	/**
	 * Static state written by pinAuth and read by AuthOver. Each array comes from getLV, so index
	 * 0 holds the tag's length byte and the value starts at index 1.
	 */
	private static byte[] uchCvms;
	private static byte[] uchAips;
	private static byte[] puchTvrs;
	private static byte[] puchAmounts;
	/**
	 * Three result bytes: method code, condition code and outcome. The code below sets outcome
	 * 0x00 for online PIN rules, 0x01 for failure and 0x02 for rules needing no verification.
	 */
	private static byte[] puchCvmRes;

	/**
	 * Reads the four tags from icData, decodes the amount, and then scans the CVM rules if the AIP
	 * allows it. Every path ends with a single AuthOver call before returning.
	 */
	public static void pinAuth(byte[] icData) {
		uchCvms = getLV(icData, "8e");
		uchAips = getLV(icData, "82");
		puchTvrs = getLV(icData, "95");
		puchAmounts = getLV(icData, "9f02");

		Log.i("CVM", Utils.bytes2Hex(uchCvms));
		Log.i("uchAips", Utils.bytes2Hex(uchAips));
		Log.i("puchTvrs", Utils.bytes2Hex(puchTvrs));
		Log.i("puchAmounts", Utils.bytes2Hex(puchAmounts));
		// Starts as 3F 00 00, which is what AuthOver receives when the AIP check fails or no rule
		// changes it.
		puchCvmRes = new byte[3];
		puchCvmRes[0] = 0x3F;
		puchCvmRes[1] = 0x00;
		puchCvmRes[2] = 0x00;
		// Both names refer to one array whose byte 0 is 2, so every currency test below holds. The
		// branches therefore depend only on their other conditions.
		byte[] uchAppCurrencyCode = Utils.hex2Bytes("020156");
		byte[] puchCurrencyCode = uchAppCurrencyCode;
		// Byte 4 of this array is 0x40, so in the SUPPORT_CVM case the 0x40 test passes and the
		// 0x08 test fails.
		byte[] uchTep = Utils.hex2Bytes("9f3303604000");
		int cvmLen = 0;
		int noCvmFlag = 0;
		int X_Transamount = 0, Y_Transamount = 0;
		int tmpAmount = 0;
		int i = 0;

		// Builds a decimal amount from eight BCD digits in puchAmounts[2..5]: the value bytes
		// after the first, without the last. For example, a 9F02 value of 00 00 00 01 23 45 gives
		// the digits 00000123, so tmpAmount is 123.
		for (i = 0; i < 8; i++) {
			tmpAmount *= 10;
			if (i % 2 != 0) {
				tmpAmount += (puchAmounts[i / 2 + 2] & 0x0F);
			} else {
				tmpAmount += ((puchAmounts[i / 2 + 2] & 0xF0) >> 4);
			}
		}

		// The rule scan runs only when index 0 (the AIP length byte) is nonzero and the first AIP
		// byte has bit 0x10 set. Otherwise AuthOver gets the starting results.
		if (uchAips[0] != 0x00 && (uchAips[1] & 0x10) != 0) {
			// cvmLen takes the list's length byte, and noCvmFlag shifts the index where the rule
			// scan starts.
			if (uchCvms[0] < 0x80) {
				cvmLen = uchCvms[0];
				noCvmFlag = 0;
			} else if (uchCvms[0] == 0x81) {
				cvmLen = uchCvms[1];
				noCvmFlag = 1;
			}

			// CVM 列表过短
			if (0x10 == (uchAips[1] & 0x10) && cvmLen < 8) {
				// With fewer than 8 bytes the list cannot even hold the X and Y amounts, so bit
				// 0x20 is set at index 0 of the TVR array and no rules are scanned.
				puchTvrs[0] |= (byte) 0x20;
				AuthOver(icData);
				return;
			}

			// X is list bytes 1 to 4 read big-endian, and Y is bytes 5 to 8. Each byte is added as
			// a signed value (0x80 to 0xFF count as -128 to -1), so 00 00 27 10 gives 10000.
			for (i = 1; i < 5; i++) {
				X_Transamount <<= 8;
				X_Transamount += uchCvms[i];
			}

			for (i = 5; i < 9; i++) {
				Y_Transamount <<= 8;
				Y_Transamount += uchCvms[i];
			}

			// Each rule is two bytes, method then condition, starting at index 9 plus noCvmFlag.
			// The test i + 1 < uchCvms.length keeps both bytes of every rule inside the array.
			for (i = (noCvmFlag + 9); i < (cvmLen + 1) && (i + 1) < uchCvms.length; i = i + 2) {
				// Each case either ends the scan through AuthOver and return, or breaks so the
				// next rule is tried. A break can still leave changed TVR bits and results for the
				// next rule or the final AuthOver.
				switch ((int) uchCvms[i + 1]) {
				// Cash and cashback conditions are passed over with no effect.
				case UNATTENED_CASH:// 无人值守取现金 (UNATTENED_CASH)
				case MANUAL_CASH:
				case PURCHASE_WITH_CASHBACK:// 0x05 purchase With Cash Back
					// 如果不支持CVM检测，则进行下一次循环，针对次项再做处理
					break;
				// Unconditional rules: fail-processing, online PIN and no-CVM always end the scan.
				// Offline PIN, signature and unknown methods end it as failed only when bit 0x40
				// is clear.
				case ALWAYS:// 永远进行检测 (ALWAYS)
					if ((uchCvms[i] & 0x3F) == FAIL_CVM_PROCESSING) {
						puchCvmRes[0] = uchCvms[i];
						puchCvmRes[1] = uchCvms[i + 1];
						puchCvmRes[2] = 0x01;
						// Unlike the other failure paths, this one sets bit 0x80 at TVR array
						// index 3 rather than index 2.
						puchTvrs[3] |= (byte) 0x80;
						AuthOver(icData);
						return;
					} else if ((uchCvms[i] & 0x3F) == PAPER_SIGNATURE) {
						if ((uchCvms[i] & 0x40) == 0) {
							// Signature counts as a failure here: the results reset to 3F 00 with
							// outcome 0x01 instead of recording the rule.
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAIN_PIN) {
						// Offline PIN methods set TVR bit 0x10 whether or not they end the scan.
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == ONLINE_ENCIPERED_PIN) {
						// Online PIN is recorded with outcome 0x00 and TVR bit 0x04, and it ends
						// the scan regardless of bit 0x40. Under this condition TVR bit 0x40 is
						// set as well.
						puchCvmRes[0] = uchCvms[i];
						puchCvmRes[1] = uchCvms[i + 1];
						puchTvrs[2] |= (byte) 0x40;
						puchCvmRes[2] = 0x00;
						puchTvrs[2] |= (byte) 0x04;
						AuthOver(icData);
						return;
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAINPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN
							|| (uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == NO_CVM_REQUIRED) {
						// No-CVM records the rule itself with outcome 0x02 and changes no TVR
						// bits.
						puchCvmRes[0] = uchCvms[i];
						puchCvmRes[1] = uchCvms[i + 1];
						puchCvmRes[2] = 0x02;
						// 如果此项是不使用CVM,那么结束CVM检测处理进行下一步处理
						AuthOver(icData);
						return;
					} else {
						// Any other method code sets TVR bit 0x40. It ends the scan as failed
						// unless bit 0x40 of the rule allows a next try.
						puchTvrs[2] |= (byte) 0x40;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					}
					break;
				// Same method handling as ALWAYS, but most branches sit behind the currency test,
				// which holds with the constants above. Online PIN here does not set TVR bit 0x40.
				case NOT_UNATTENED_CASH:// 非无人值守取现金
					if ((uchCvms[i] & 0x3F) == FAIL_CVM_PROCESSING) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == PAPER_SIGNATURE) {
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAIN_PIN) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode) {
							puchTvrs[2] |= (byte) 0x10;
							if ((uchCvms[i] & 0x40) == 0) {
								puchCvmRes[0] = 0x3F;
								puchCvmRes[1] = 0x00;
								puchCvmRes[2] = 0x01;
								puchTvrs[2] |= (byte) 0x80;
								AuthOver(icData);
								return;
							}
						}
					} else if ((uchCvms[i] & 0x3F) == ONLINE_ENCIPERED_PIN) {
						// The rule is written into puchCvmRes before the test, so its bytes stay
						// in place even if the scan later continues.
						puchCvmRes[0] = uchCvms[i];
						puchCvmRes[1] = uchCvms[i + 1];

						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode) {
							puchCvmRes[2] = 0x00;
							puchTvrs[2] |= (byte) 0x04;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAINPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN
							|| (uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == NO_CVM_REQUIRED) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x02;
							// 如果此项是不使用CVM,那么结束CVM检测处理进行下一步处理
							AuthOver(icData);
							return;
						}
					} else {
						// Unknown methods reset the results to 3F 00 01 before checking bit 0x40,
						// so a rule that allows a next try still leaves a failed result behind.
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode) {
							puchTvrs[2] |= (byte) 0x40;
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							if ((uchCvms[i] & 0x40) == 0) {
								puchTvrs[2] |= (byte) 0x80;
								AuthOver(icData);
								return;
							}
						}
					}
					break;
				// This condition is met when the terminal supports the method, judged from uchTep
				// byte 4. Offline and signature methods are not handled here.
				case SUPPORT_CVM:// 支持CVM
					if ((uchCvms[i] & 0x3F) == FAIL_CVM_PROCESSING) {
						puchCvmRes[0] = uchCvms[i];
						puchCvmRes[1] = uchCvms[i + 1];
						puchCvmRes[2] = 0x01;
						puchTvrs[2] |= (byte) 0x80;
						AuthOver(icData);
						return;
					} else if ((uchCvms[i] & 0x3F) == ONLINE_ENCIPERED_PIN) {
						// Byte 4 is 0x40, so an online PIN rule always ends the scan here with
						// outcome 0x00.
						if ((uchTep[4] & 0x40) != 0) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x00;
							puchTvrs[2] |= (byte) 0x04;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == NO_CVM_REQUIRED) {
						puchCvmRes[0] = uchCvms[i];
						puchCvmRes[1] = uchCvms[i + 1];

						// Bit 0x08 of byte 4 is clear, so no-CVM never ends the scan here, yet the
						// rule bytes already written into puchCvmRes remain for later rules.
						if ((uchTep[4] & 0x08) != 0) {
							puchCvmRes[2] = 0x02;
							AuthOver(icData);
							return;
						}
					} else if (!((uchCvms[i] & 0x3F) == OFFLINE_PLAIN_PIN)
							&& !((uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN)
							&& !((uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN_SIGNATURE)
							&& !((uchCvms[i] & 0x3F) == OFFLINE_PLAINPIN_SIGNATURE) && !((uchCvms[i] & 0x3F) == PAPER_SIGNATURE)) {
						// Unlisted methods under this condition mark TVR bit 0x40 and a failed
						// result but never end the scan.
						puchTvrs[2] |= (byte) 0x40;
						puchCvmRes[0] = 0x3F;
						puchCvmRes[1] = 0x00;
						puchCvmRes[2] = 0x01;
					}
					break;
				// Amount-limited rules apply only when X is nonzero and the decoded amount is
				// strictly below X. For example, X 10000 and amount 123 qualifies, while an amount
				// equal to X matches neither this case nor OVER_X.
				case UNDRE_X:// 低于X (UNDRE_X)
					if ((uchCvms[i] & 0x3F) == FAIL_CVM_PROCESSING) {
						// Fail-processing ends the scan here only when bit 0x40 is also clear.
						// Otherwise the rule is passed over without change.
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& X_Transamount != 0
								&& tmpAmount < X_Transamount
								&& (uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == PAPER_SIGNATURE) {
						// Signature, offline plain PIN with signature and the offline enciphered
						// methods skip the amount test, so they can end the scan even when the
						// amount is not below X.
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAIN_PIN) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& X_Transamount != 0
								&& tmpAmount < X_Transamount) {
							puchTvrs[2] |= (byte) 0x10;
							if ((uchCvms[i] & 0x40) == 0) {
								puchCvmRes[0] = 0x3F;
								puchCvmRes[1] = 0x00;
								puchCvmRes[2] = 0x01;
								puchTvrs[2] |= (byte) 0x80;
								AuthOver(icData);
								return;
							}
						}
					} else if ((uchCvms[i] & 0x3F) == ONLINE_ENCIPERED_PIN) {
						// The rule is written before the amount test, so when the amount does not
						// qualify these bytes stay and the scan continues with them.
						puchCvmRes[0] = uchCvms[i];
						puchCvmRes[1] = uchCvms[i + 1];

						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& X_Transamount != 0
								&& tmpAmount < X_Transamount) {
							puchCvmRes[2] = 0x00;
							puchTvrs[2] |= (byte) 0x04;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAINPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN
							|| (uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == NO_CVM_REQUIRED) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& X_Transamount != 0
								&& tmpAmount < X_Transamount) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x02;
							AuthOver(icData);
							return;
						}
					} else {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& X_Transamount != 0
								&& tmpAmount < X_Transamount) {
							puchTvrs[2] |= (byte) 0x40;
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							if ((uchCvms[i] & 0x40) == 0) {
								puchTvrs[2] |= (byte) 0x80;
								AuthOver(icData);
								return;
							}
						}
					}
					break;
				// Mirrors UNDRE_X, except the amount must be strictly greater than a nonzero X.
				case OVER_X:// 超过X时 (OVER_X)
					if ((uchCvms[i] & 0x3F) == FAIL_CVM_PROCESSING) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& X_Transamount != 0
								&& tmpAmount > X_Transamount
								&& (uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == PAPER_SIGNATURE) {
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAIN_PIN) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& X_Transamount != 0
								&& tmpAmount > X_Transamount) {
							puchTvrs[2] |= (byte) 0x10;
							if ((uchCvms[i] & 0x40) == 0) {
								puchCvmRes[0] = 0x3F;
								puchCvmRes[1] = 0x00;
								puchCvmRes[2] = 0x01;
								puchTvrs[2] |= (byte) 0x80;
								AuthOver(icData);
								return;
							}
						}
					} else if ((uchCvms[i] & 0x3F) == ONLINE_ENCIPERED_PIN) {
						puchCvmRes[0] = uchCvms[i];
						puchCvmRes[1] = uchCvms[i + 1];

						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& X_Transamount != 0
								&& tmpAmount > X_Transamount) {
							puchCvmRes[2] = 0x00;
							puchTvrs[2] |= (byte) 0x04;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAINPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN
							|| (uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == NO_CVM_REQUIRED) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& X_Transamount != 0
								&& tmpAmount > X_Transamount) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x02;
							AuthOver(icData);
							return;
						}
					} else {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& X_Transamount != 0
								&& tmpAmount > X_Transamount) {
							puchTvrs[2] |= (byte) 0x40;
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							if ((uchCvms[i] & 0x40) == 0) {
								puchTvrs[2] |= (byte) 0x80;
								AuthOver(icData);
								return;
							}
						}
					}
					break;
				// Same as UNDRE_X, but using Y from list bytes 5 to 8.
				case UNDRE_Y:// 低于Y (UNDRE_Y)
					if ((uchCvms[i] & 0x3F) == FAIL_CVM_PROCESSING) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& Y_Transamount != 0
								&& tmpAmount < Y_Transamount
								&& (uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == PAPER_SIGNATURE) {
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAIN_PIN) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& Y_Transamount != 0
								&& tmpAmount < Y_Transamount) {
							puchTvrs[2] |= (byte) 0x10;
							if ((uchCvms[i] & 0x40) == 0) {
								puchCvmRes[0] = 0x3F;
								puchCvmRes[1] = 0x00;
								puchCvmRes[2] = 0x01;
								puchTvrs[2] |= (byte) 0x80;
								AuthOver(icData);
								return;
							}
						}
					} else if ((uchCvms[i] & 0x3F) == ONLINE_ENCIPERED_PIN) {

						puchCvmRes[0] = uchCvms[i];
						puchCvmRes[1] = uchCvms[i + 1];
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& Y_Transamount != 0
								&& tmpAmount < Y_Transamount) {
							puchCvmRes[2] = 0x00;
							puchTvrs[2] |= (byte) 0x04;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAINPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN
							|| (uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == NO_CVM_REQUIRED) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& Y_Transamount != 0
								&& tmpAmount < Y_Transamount) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x02;
							AuthOver(icData);
							return;
						}
					} else {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& Y_Transamount != 0
								&& tmpAmount < Y_Transamount) {
							puchTvrs[2] |= (byte) 0x40;
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							if ((uchCvms[i] & 0x40) == 0) {
								puchTvrs[2] |= (byte) 0x80;
								AuthOver(icData);
								return;
							}
						}
					}
					break;
				// Mirrors UNDRE_Y, except the amount must be strictly greater than a nonzero Y.
				case OVER_Y:// 超过Y时 (OVER_Y)
					if ((uchCvms[i] & 0x3F) == FAIL_CVM_PROCESSING) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& Y_Transamount != 0
								&& tmpAmount > Y_Transamount
								&& (uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == PAPER_SIGNATURE) {
						// 当CVM是签字时
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAIN_PIN) {

						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& Y_Transamount != 0
								&& tmpAmount > Y_Transamount) {
							puchTvrs[2] |= (byte) 0x10;
							if ((uchCvms[i] & 0x40) == 0) {
								puchCvmRes[0] = 0x3F;
								puchCvmRes[1] = 0x00;
								puchCvmRes[2] = 0x01;
								puchTvrs[2] |= (byte) 0x80;
								AuthOver(icData);
								return;
							}
						}
					} else if ((uchCvms[i] & 0x3F) == ONLINE_ENCIPERED_PIN) {
						puchCvmRes[0] = uchCvms[i];
						puchCvmRes[1] = uchCvms[i + 1];

						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& Y_Transamount != 0
								&& tmpAmount > Y_Transamount) {
							puchCvmRes[2] = 0x00;
							puchTvrs[2] |= (byte) 0x04;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_PLAINPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN
							|| (uchCvms[i] & 0x3F) == OFFLINE_ENCIPEREDPIN_SIGNATURE) {
						puchTvrs[2] |= (byte) 0x10;
						if ((uchCvms[i] & 0x40) == 0) {
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							puchTvrs[2] |= (byte) 0x80;
							AuthOver(icData);
							return;
						}
					} else if ((uchCvms[i] & 0x3F) == NO_CVM_REQUIRED) {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& Y_Transamount != 0
								&& tmpAmount > Y_Transamount) {
							puchCvmRes[0] = uchCvms[i];
							puchCvmRes[1] = uchCvms[i + 1];
							puchCvmRes[2] = 0x02;
							AuthOver(icData);
							return;
						}
					} else {
						if (2 == uchAppCurrencyCode[0]
								&& puchCurrencyCode == uchAppCurrencyCode
								&& Y_Transamount != 0
								&& tmpAmount > Y_Transamount) {
							puchTvrs[2] |= (byte) 0x40;
							puchCvmRes[0] = 0x3F;
							puchCvmRes[1] = 0x00;
							puchCvmRes[2] = 0x01;
							if ((uchCvms[i] & 0x40) == 0) {
								puchTvrs[2] |= (byte) 0x80;
								AuthOver(icData);
								return;
							}
						}
					}
					break;
				// Condition codes outside 0 to 9 record TVR bit 0x40 and a failed result but let
				// the scan go on.
				default:// 其他情况一律不支持
					puchTvrs[2] |= (byte) 0x40;
					puchCvmRes[0] = 0x3F;
					puchCvmRes[1] = 0x00;
					puchCvmRes[2] = 0x01;
					break;
				}
			}

			// Reached when no rule ended the scan. AuthOver gets whatever the last rules left in
			// puchCvmRes and puchTvrs, or 3F 00 00 if none touched them.
			AuthOver(icData);
		} else {
			// The AIP does not call for the rule scan, so the starting results and the unchanged
			// TVR pass straight through.
			AuthOver(icData);
			return;
		}
	}

	/**
	 * Rewrites the hex form of icData with the TVR bytes from puchTvrs and appends a fixed hex
	 * string of further tag items. It then drops the first 14 hex characters, prefixes the
	 * remaining byte count and stores the string.
	 */
	public static void AuthOver(byte[] icData) {

		String data = Utils.bytes2Hex(icData);
		// the TVR that pinAuth updated goes back where getLV read it
		int tvrIndex = data.indexOf("95") + 2;
		// puchTvrs still carries its length byte, so the replacement starts at the length byte
		// after the first "95" in the string and covers exactly as many characters.
		data = data.substring(0, tvrIndex) + Utils.bytes2Hex(puchTvrs) + data.substring(tvrIndex + puchTvrs.length * 2);
		String cvr = "9f3403"+ Utils.bytes2Hex(puchCvmRes);
		// Fixed tag items appended to every output, whatever the card data held.
		String plus = "9F3501249F1E0800000000000000009C01605F2A0201569F1A0201569F33036040009F0306000000000000";
		System.out.println("9f34 ------------------------------" + cvr);
		StringBuilder sb = new StringBuilder(data);
		System.out.println("data: " + sb.toString());
		sb.append(plus);
		// Drops the first 14 hex characters (7 bytes) of the combined string, so the length prefix
		// counts only what follows.
		data = sb.substring(14);
		// The byte count is written in decimal, and each digit goes through Utils.AsciiToHex and
		// is placed in front. For example, 100 hex characters are 50 bytes, so '5' and then '0'
		// are converted.
		StringBuilder len = new StringBuilder(
				new StringBuilder().append(data.length() / 2).toString());
		StringBuilder hexLen = new StringBuilder();
		for (int i = 0; i < len.length(); i++) {
			hexLen.append(Utils.AsciiToHex(len.charAt(i)));
		}
		data = hexLen + data;
		Utils.hex2Bytes(data);

		// Only slot 0 of the shared static array is written, and a later call replaces it.
		PBOCMain.bankIcCard55Data[0] = data;
		System.out.println("处理后的 55域---->"+data);

	}

	/**
	 * Returns just the value bytes of the first match of tag in the hex form of icData, reading a
	 * single length byte. For example, for ...8202 7C00... and tag "82" the result is 7C 00. The
	 * search runs on the hex text, so a match can fall inside another item's value. If the tag is
	 * absent, indexOf gives -1 and reading starts at index tag.length() - 1.
	 */
	public static byte[] getTLV(byte[] icData, String tag) {
		String data = Utils.bytes2Hex(icData);
		int lengthIndex = data.indexOf(tag) + tag.length();
		String taglength = data.substring(lengthIndex, lengthIndex + 2);
		System.out.println(tag + "----taglength---->" + taglength);
		int length = Integer.valueOf(taglength, 16);
		System.out.println(tag + "---length----?" + length);
		String value = data.substring(lengthIndex + 2, lengthIndex + 2 + length
				* 2);
		return Utils.hex2Bytes(value);

	}

	/**
	 * Same lookup as getTLV, but the value string starts at the length byte, so the result keeps
	 * that byte in front. For ...8202 7C00... it is 02 7C 00, which is why pinAuth and AuthOver
	 * index every array from 1.
	 */
	public static byte[] getLV(byte[] icData, String tag) {
		String data = Utils.bytes2Hex(icData);
		int lengthIndex = data.indexOf(tag) + tag.length();
		String taglength = data.substring(lengthIndex, lengthIndex + 2);
		System.out.println(tag + "----taglength---->" + taglength);
		int length = Integer.valueOf(taglength, 16);
		System.out.println(tag + "---length----?" + length);
		String value = data.substring(lengthIndex  , lengthIndex + 2 + length
				* 2);
		return Utils.hex2Bytes(value);

	}

}
