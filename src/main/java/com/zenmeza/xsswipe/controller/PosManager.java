package com.zenmeza.xsswipe.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.melrevik.util.FM_Bytes;

import com.elrazo.swipecard.POSManager;
import com.elrazo.swipecard.StatusListener;
import com.zenmeza.xsswipe.utils.CRC16;
import com.zenmeza.xsswipe.utils.Lw;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * POSManager backend for the DG audio module (POSProxy's second reader type), over AudioController.
 * It sends the reader command set ManagerDevice uses (hex commands, replies with status byte 0x90
 * on success and a 2-byte CRC at the end). AudioController returns either such a reply or, in its
 * place, an error code as four bytes (Utils.IntToHex); a reply always passes its CRC check, an
 * error code does not, which is how the two are told apart.
 */
public class PosManager implements POSManager, Event {
	private static final String TAG = "PosManager";
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	/** AudioController waits in whole seconds. */
	private static final int TIME_OUT = 6;
	/** Device error bytes 0x01-0x0E and the SDK codes they stand for. */
	private static final int[] DEVICE_ERRORS = { 10102, 10103, 10104, 10105, 10106, 10107, 10108,
			10109, 10110, 10109, 10112, 10100, 10100, 10106 };

	private static PosManager sInstance = null;

	public static synchronized PosManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PosManager(context);
		}
		return sInstance;
	}

	private Context context;
	private AudioController controller;
	private StatusListener listener;
	private Handler handler;
	/** True while the swipe thread polls for a card. */
	private volatile boolean swiping = false;
	private Thread swipeThread;
	/** Result code of the last exchange that gave no usable reply. */
	private int code;
	/** Card SN kept by SG_GetCardType and random kept by SG_DoAuthIn. */
	private String cardSN = null;
	private String cardRandom = null;

	private PosManager(Context context) {
		this.context = context;
		// Events reach the listener on the looper of the thread that created the manager, or on
		// the main looper if that thread has none.
		Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				dispatchEvent(msg);
			}
		};
		controller = new AudioController();
		controller.setListener(context, this);
	}

	/**
	 * Events from AudioController (8640 plug-in, 8641 plug-out) and from the swipe thread (10 card
	 * number, 11 card data, 12 error code) reach the listener on the handler's thread.
	 */
	@Override
	public void setEvent(int eventType, Object value) {
		// Events that arrive while no listener is set are dropped, not queued.
		if (listener != null) {
			handler.sendMessage(handler.obtainMessage(eventType, value));
		}
	}

	private void dispatchEvent(Message msg) {
		StatusListener l = listener;
		if (l == null) {
			return;
		}
		switch (msg.what) {
		case 8640:
			l.onPlugin();
			break;
		case 8641:
			l.onPlugout();
			break;
		case 10:
			l.onCardNum((String) msg.obj);
			break;
		case 11:
			l.onCardData((byte[]) msg.obj);
			break;
		default:
			// Event 12 lands here, carrying its Integer code.
			l.onError((Integer) msg.obj);
			break;
		}
	}

	/**
	 * One exchange: the reply (status byte first, CRC last), or null with code set to the error.
	 */
	private byte[] exchange(String hex, int timeout) {
		byte[] arr = controller.getCSwiper(hex, timeout);
		if (arr == null) {
			code = ErrorCode.GET_DEVICE_INFO_FAIL;
			return null;
		}
		// A reply of 2 bytes or fewer cannot hold a CRC and counts as failed.
		byte[] crc = arr.length > 2 ? CRC16.calcCrc(Arrays.copyOf(arr, arr.length - 2)) : null;
		if (crc == null || crc[0] != arr[arr.length - 2] || crc[1] != arr[arr.length - 1]) {
			// A 4-byte array that fails the CRC is read as AudioController's error code. Any other
			// failing length is reported as CRC_ERROR.
			code = arr.length == 4 ? FM_Bytes.bytesToInt(arr) : ErrorCode.CRC_ERROR;
			Lw.WriteLog(context, "DG 命令 " + hex + " 失败：" + code);
			return null;
		}
		return arr;
	}

	/**
	 * Stops a running swipe and sends the command; a reply whose status is 0x90 (and, when strict,
	 * whose second byte is 0x00) is returned, any other gives null with code set.
	 */
	private byte[] command(String hex, int timeout, boolean strict) {
		// Every command first stops any swipe polling, because only one exchange can run at a
		// time.
		SwiperCardCancel();
		byte[] arr = exchange(hex, timeout);
		if (arr == null) {
			return null;
		}
		// arr[1] always exists here, because exchange only returns arrays longer than 2 bytes.
		if (arr[0] == (byte) 0x90 && (!strict || arr[1] == 0x00)) {
			code = 0;
			return arr;
		}
		code = ErrorNum(arr[1]);
		return null;
	}

	/**
	 * A chip command: 0x7D, class, instruction, two parameter bytes, then the payload.
	 */
	private static String chip(int cls, int ins, int p1, int p2, byte[] payload) {
		// For example a 4-byte payload gives a 9-byte frame. p2 is not checked against the payload
		// length.
		byte[] st = new byte[5 + (payload == null ? 0 : payload.length)];
		st[0] = 0x7D;
		st[1] = (byte) cls;
		st[2] = (byte) ins;
		st[3] = (byte) p1;
		st[4] = (byte) p2;
		if (payload != null) {
			System.arraycopy(payload, 0, st, 5, payload.length);
		}
		return FM_Bytes.bytesToHexString(st);
	}

	/**
	 * The data of a chip reply (after 0x90 0x00, before the CRC), or null with code set.
	 */
	private byte[] chipData(String hex) {
		byte[] arr = command(hex, TIME_OUT, true);
		// For example a 10-byte reply yields data bytes 2 to 7.
		return arr == null ? null : Arrays.copyOfRange(arr, 2, arr.length - 2);
	}

	private int chipStatus(String hex) {
		command(hex, TIME_OUT, true);
		return code;
	}

	/**
	 * The data in hex, or the error code as text.
	 */
	private String hexOrCode(byte[] data) {
		return data != null ? FM_Bytes.bytesToHexString(data) : String.valueOf(code);
	}

	/**
	 * Cuts data into fields of the given sizes (-1 takes the rest) and joins their hex with "|$".
	 */
	private String fields(byte[] data, int... sizes) {
		if (data == null) {
			return String.valueOf(code);
		}
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		for (int size : sizes) {
			// For example 16 data bytes with sizes 8, 2, 6 give the hex of bytes 0-7, 8-9 and
			// 10-15. An end past the data is padded with zeros by copyOfRange.
			int end = size < 0 ? data.length : pos + size;
			if (sb.length() > 0) {
				sb.append("|$");
			}
			sb.append(FM_Bytes.bytesToHexString(Arrays.copyOfRange(data, pos, end)));
			pos = end;
		}
		return sb.toString();
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private int ErrorNum(int err) {
		Lw.WriteLog(context, "获错误码:" + err);
		// Only error bytes 1 to 14 are mapped; for example 3 gives 10104. The byte arrives signed,
		// so 0x80 and above come in negative and, like 0 and 15, pass through unchanged.
		return (err >= 1 && err <= DEVICE_ERRORS.length) ? DEVICE_ERRORS[err - 1] : err;
	}

	@Override
	public boolean isPluged() {
		return controller.getPlugIn();
	}

	@Override
	public boolean open() {
		return controller.openCswiper();
	}

	@Override
	public boolean close() {
		// Cleared so the next getInstance builds a new manager. Destroy leaves this controller
		// unusable.
		sInstance = null;
		SwiperCardCancel();
		controller.closeCswiper(true);
		controller.Destroy();
		return true;
	}

	@Override
	public int setListener(StatusListener listener) {
		this.listener = listener;
		return 0;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		controller.onReceive(context, intent);
	}

	@Override
	public String getSDKVersion() {
		return com.renveZa.config.Config.version;
	}

	/**
	 * Bytes 1-2 are Adc[1], byte 3 Adc[0], 4-18 the device type, 19-25 the device id; a reply
	 * longer than 35 bytes carries the 9-byte version at 27.
	 */
	@Override
	public int getDeviceInfo(int[] Adc, String[] DevType, byte[] devId, byte[] version) {
		if (Adc == null || DevType == null || devId == null || version == null || Adc.length != 2
				|| DevType.length < 1 || devId.length != 7 || version.length != 9) {
			return ErrorCode.INPUT_PARAMS;
		}
		// Not strict, because byte 1 holds data (the start of Adc[1]) rather than a status.
		byte[] arr = command("01", TIME_OUT, false);
		if (arr == null) {
			return code;
		}
		readDeviceInfo(arr, Adc, DevType, devId);
		// The version needs bytes 27 to 35, which is 36 bytes in all.
		if (arr.length > 35) {
			System.arraycopy(arr, 27, version, 0, 9);
		}
		return 0;
	}

	private void readDeviceInfo(byte[] arr, int[] Adc, String[] DevType, byte[] devId) {
		// The byte is stored signed, so 0xFF gives -1.
		Adc[0] = arr[3];
		// getSignInfo accepts an Adc of length 1, so Adc[1] is optional.
		if (Adc.length > 1) {
			Adc[1] = FM_Bytes.bytesToInt(Arrays.copyOfRange(arr, 1, 3));
		}
		DevType[0] = new String(arr, 4, 15, UTF_8);
		System.arraycopy(arr, 19, devId, 0, 7);
	}

	/**
	 * Same layout as getDeviceInfo, plus the 16-byte check code at 27.
	 */
	@Override
	public int getSignInfo(byte[] random, int[] Adc, String[] DevType, byte[] devId, byte[] checkCode) {
		if (random == null || Adc == null || DevType == null || devId == null || checkCode == null
				|| random.length != 9 || Adc.length < 1 || DevType.length < 1 || devId.length != 7
				|| checkCode.length != 16) {
			return ErrorCode.INPUT_PARAMS;
		}
		byte[] arr = command("07" + FM_Bytes.bytesToHexString(random), TIME_OUT, false);
		if (arr == null) {
			return code;
		}
		readDeviceInfo(arr, Adc, DevType, devId);
		// Needs a reply of at least 43 bytes: 27 + 16.
		System.arraycopy(arr, 27, checkCode, 0, 16);
		return 0;
	}

	/**
	 * On acceptance a thread polls "04" for the card number (event 10) and then "05" for the
	 * encrypted track (event 11).
	 */
	@Override
	public int requestSwipeCard(byte[] factor, int[] Adc) {
		if (factor == null || Adc == null || factor.length < 1 || Adc.length < 1) {
			return ErrorCode.INPUT_PARAMS;
		}
		SwiperCardCancel();
		byte[] arr = exchange("03" + FM_Bytes.bytesToHexString(factor), TIME_OUT);
		if (arr == null) {
			return code;
		}
		// The reply is rejected only when the status is not 0x90 and byte 1 is not 0x0B, so either
		// one starts polling. Adc is updated only on 0x90.
		if (arr[0] != (byte) 0x90 && arr[1] != 0x0b) {
			int err = ErrorNum(arr[1]);
			setEvent(12, err);
			return err;
		}
		if (arr[0] == (byte) 0x90) {
			Adc[0] = arr[3];
		}
		// The flag is set before the thread starts so the poll loop condition already holds.
		swiping = true;
		swipeThread = new Thread(new SwipeTask());
		swipeThread.start();
		return 0;
	}

	private class SwipeTask implements Runnable {
		@Override
		public void run() {
			try {
				// The card number is polled without limit until a cancel or an unplug. The track
				// is polled at most 21 times.
				byte[] cardNo = poll("04", 0);
				if (cardNo == null) {
					return;
				}
				setEvent(10, new String(cardNo));
				byte[] track = poll("05", 21);
				if (track != null) {
					setEvent(11, track);
				}
			} finally {
				// Clears the flag on every exit, so a later SwiperCardCancel does nothing.
				swiping = false;
			}
		}

		/**
		 * Polls until a 0x90 reply (returns its [1]-long data from byte 2), a failed exchange
		 * (event 12 with the code), a cancel, or maxPolls polls (event 20900; 0 polls without
		 * limit).
		 */
		private byte[] poll(String hex, int maxPolls) {
			for (int n = 0; swiping && isPluged() && (maxPolls == 0 || n < maxPolls); n++) {
				byte[] arr = exchange(hex, TIME_OUT);
				// A cancel during the exchange closes the device, and the exchange then returns an
				// interrupt code. This check stops that code from reaching the listener as event
				// 12.
				if (!swiping) {
					return null;
				}
				if (arr == null) {
					setEvent(12, code);
					return null;
				}
				if (arr[0] == (byte) 0x90) {
					// The length byte is read unsigned; for example 0x10 returns bytes 2 to 17.
					return Arrays.copyOfRange(arr, 2, 2 + (arr[1] & 0xFF));
				}
			}
			// This fires when a limited poll ends while still swiping, which includes an unplug. A
			// cancel ends silently.
			if (swiping && maxPolls > 0) {
				setEvent(12, ErrorCode.Device_encrypt_1);
			}
			return null;
		}
	}

	@Override
	public int SwiperCardCancel() {
		// Does nothing unless a swipe is polling, so commands outside a swipe do not close the
		// device.
		if (swiping) {
			swiping = false;
			if (swipeThread != null && swipeThread.isAlive()) {
				swipeThread.interrupt();
			}
			swipeThread = null;
			// Closing the device ends an exchange that is still waiting in the swipe thread.
			controller.closeCswiper(true);
		}
		return 0;
	}

	/**
	 * Command "02", the digest length in two bytes, keyIndex, the 8 factor bytes and the digest;
	 * the result is the reply from byte 4 up to the CRC.
	 */
	@Override
	public byte[] encryptDigest(byte keyIndex, byte[] digest, byte[] factor, int[] Adc, int error) {
		if (digest == null || factor == null || Adc == null || digest.length < 6 || factor.length != 8
				|| Adc.length < 1) {
			return null;
		}
		// The length goes big-endian into two bytes; for example a 300-byte digest gives 0x01
		// 0x2C.
		byte[] head = { (byte) (digest.length >> 8), (byte) digest.length, keyIndex };
		byte[] arr = command("02" + FM_Bytes.bytesToHexString(concat(concat(head, factor), digest)),
				TIME_OUT, false);
		if (arr == null) {
			return null;
		}
		Adc[0] = arr[3];
		// Skips the status byte, byte 1 and the Adc byte at 3, and drops the CRC.
		return Arrays.copyOfRange(arr, 4, arr.length - 2);
	}

	/**
	 * Writes the ID and the keys (each after a byte holding its length minus 3), then reads the
	 * device info back: 0 when the 8 bytes at 19 equal the ID, -1 otherwise.
	 */
	@Override
	public int KeyWrite(byte[] ID, String[] key) {
		if (ID == null || ID.length != 8 || key == null || key.length > 3) {
			return ErrorCode.INPUT_PARAMS;
		}
		byte[] data = ID;
		for (int i = 0; i < key.length; i++) {
			byte[] k = FM_Bytes.hexStringToBytes(key[i]);
			// Each key is preceded by its byte length minus 3; for example a 16-byte key gets 13.
			data = concat(concat(data, new byte[] { (byte) (k.length - 3) }), k);
		}
		if (command("10" + FM_Bytes.bytesToHexString(data), TIME_OUT, false) == null) {
			return code;
		}
		// This reply is not checked; only the info read afterwards decides the result.
		exchange("3004", TIME_OUT);
		byte[] info = exchange("01", TIME_OUT);
		if (info == null) {
			return code;
		}
		// The info comes from exchange, so its status byte is not checked; only bytes 19 to 26 are
		// compared.
		return Arrays.equals(ID, Arrays.copyOfRange(info, 19, 27)) ? 0 : -1;
	}

	@Override
	public int InitDevFileAndAppFile(byte[] Id, byte[] KSN, byte[] Model, byte[] Version, byte[] App_num,
			byte[] User_info, byte[] Reserve) {
		if (Id == null || KSN == null || Model == null || Version == null || App_num == null
				|| User_info == null || Reserve == null || Id.length != 2 || KSN.length < 8
				|| Model.length < 4 || Version.length != 4 || App_num.length != 2
				|| User_info.length != 16 || Reserve.length != 6) {
			return ErrorCode.INPUT_PARAMS;
		}
		// Byte 2 of the file stays zero. Only the first 8 KSN bytes and the first 4 Model bytes
		// are used.
		byte[] file = new byte[43];
		System.arraycopy(Id, 0, file, 0, 2);
		System.arraycopy(KSN, 0, file, 3, 8);
		System.arraycopy(Model, 0, file, 11, 4);
		System.arraycopy(Version, 0, file, 15, 4);
		System.arraycopy(App_num, 0, file, 19, 2);
		System.arraycopy(User_info, 0, file, 21, 16);
		System.arraycopy(Reserve, 0, file, 37, 6);
		// The result is code, which is 0 on success.
		command("11" + FM_Bytes.bytesToHexString(file), TIME_OUT, false);
		return code;
	}

	/**
	 * The reply without its CRC, in hex.
	 */
	@Override
	public String OrderSend(String mStr) {
		if (mStr == null || mStr.length() < 1) {
			return String.valueOf(ErrorCode.INPUT_PARAMS);
		}
		SwiperCardCancel();
		byte[] arr = exchange(mStr, TIME_OUT);
		// Uses exchange rather than command, so a reply with any status is returned.
		return arr == null ? String.valueOf(code)
				: FM_Bytes.bytesToHexString(Arrays.copyOf(arr, arr.length - 2));
	}

	@Override
	public int ChangeUpgradeMode() {
		command("83", TIME_OUT, false);
		return code;
	}

	/**
	 * The 8-byte card number and the 1-byte card type, in hex, joined with "|$".
	 */
	@Override
	public String Etc_GetCardNoType(String strTermId) {
		byte[] term = FM_Bytes.hexStringToBytes(strTermId);
		byte[] d = chipData(chip(0x06, 0x00, 0x00, term.length, term));
		// Data byte 0 is the type and bytes 1 to 8 are the number; the number is output first.
		return d == null ? String.valueOf(code) : FM_Bytes.bytesToHexString(Arrays.copyOfRange(d, 1, 9))
				+ "|$" + FM_Bytes.bytesToHexString(Arrays.copyOf(d, 1));
	}

	@Override
	public int Etc_VerifyPass(String strpass) {
		// getBytes and the String at event 10 use the platform default charset, not UTF_8.
		byte[] pass = strpass.getBytes();
		return chipStatus(chip(0x06, 0x01, 0x00, pass.length, pass));
	}

	@Override
	public String Etc_GetCardInfo() {
		return fields(chipData(chip(0x06, 0x03, 0, 0, null)), 8, 2, 6);
	}

	@Override
	public String Etc_ValueCardQuery() {
		return fields(chipData(chip(0x06, 0x02, 0, 0, null)), 8, 2, 4, 2, 4, 6);
	}

	@Override
	public String Etc_ValueCardInitializeLoad(int nval) {
		return fields(chipData(chip(0x06, 0x04, 0x00, 4, FM_Bytes.intToBytes(nval, 4))), 8, 2, 4, 2, 4, 4,
				4, 6);
	}

	@Override
	public String Etc_ValueCard_Load(String strMacsever, String Timestamp, String TermTransSn) {
		byte[] d = FM_Bytes.hexStringToBytes(strMacsever + Timestamp + TermTransSn);
		return fields(chipData(chip(0x06, 0x05, 0x00, d.length, d)), 8, 2, 4, 4, 2, 4, 6, 7, -1);
	}

	/**
	 * The 3 type bytes before the CRC, as text; the 8 bytes after the status are kept as the card
	 * SN for SG_GetCardSN.
	 */
	@Override
	public String SG_GetCardType() {
		// Cleared first, so after a failure SG_GetCardSN returns null.
		cardSN = null;
		byte[] arr = command(chip(0x05, 0x00, 0, 0, null), TIME_OUT, true);
		if (arr == null) {
			return String.valueOf(code);
		}
		cardSN = FM_Bytes.bytesToHexString(Arrays.copyOfRange(arr, 2, 10));
		// The type sits just before the 2 CRC bytes; for example a 15-byte reply gives bytes 10 to
		// 12.
		return new String(arr, arr.length - 5, 3, UTF_8);
	}

	@Override
	public String SG_GetCardSN() {
		return cardSN;
	}

	@Override
	public String SG_GetUserId() {
		byte[] d = chipData(chip(0x05, 0x01, 0, 0, null));
		// copyOf pads with zeros if the data is shorter than 5 bytes.
		return hexOrCode(d == null ? null : Arrays.copyOf(d, 5));
	}

	@Override
	public String SG_GetRandom() {
		// Same instruction as SG_GetAuthOutRandom, with p2 set to 4 instead of 8.
		return hexOrCode(chipData(chip(0x05, 0x05, 0, 0x04, null)));
	}

	@Override
	public String SG_GetCardGD() {
		return hexOrCode(chipData(chip(0x05, 0x02, 0, 0, null)));
	}

	@Override
	public String SG_GetCardFX() {
		return hexOrCode(chipData(chip(0x05, 0x03, 0, 0, null)));
	}

	@Override
	public int SG_DoAuthOut(int nkey, String bstrAuth) {
		byte[] auth = concat(new byte[] { (byte) nkey }, FM_Bytes.hexStringToBytes(bstrAuth));
		// p2 is fixed at 9, which matches the key byte plus 8 auth bytes.
		return chipStatus(chip(0x05, 0x06, 0x00, 0x09, auth));
	}

	/**
	 * Returns the 8 encrypted bytes; the 8 random bytes before them are kept for
	 * SG_GetAuthInRandom.
	 */
	@Override
	public String SG_DoAuthIn() {
		byte[] d = chipData(chip(0x05, 0x04, 0, 0, null));
		if (d == null) {
			return String.valueOf(code);
		}
		// Set only on success, so a failure keeps the previous random.
		cardRandom = FM_Bytes.bytesToHexString(Arrays.copyOf(d, 8));
		return FM_Bytes.bytesToHexString(Arrays.copyOfRange(d, 8, 16));
	}

	@Override
	public int SG_UpdateBinary(int tries, String data) {
		byte[] d = FM_Bytes.hexStringToBytes(data);
		return chipStatus(chip(0x05, 0x07, tries, d.length, d));
	}

	@Override
	public int SG_ClearFX(String mac) {
		byte[] d = FM_Bytes.hexStringToBytes(mac);
		return chipStatus(chip(0x05, 0x08, 0x00, d.length, d));
	}

	@Override
	public String SG_GetG01ClientNo() {
		return hexOrCode(chipData(chip(0x05, 0x0A, 0, 0, null)));
	}

	@Override
	public String SG_GetG01CardMark() {
		return hexOrCode(chipData(chip(0x05, 0x0B, 0, 0, null)));
	}

	@Override
	public String SG_ReadG01EF(int index) {
		return hexOrCode(chipData(chip(0x05, 0x0C, 0, 0x01, new byte[] { (byte) index })));
	}

	@Override
	public int SG_WriteG01EF(int index, String EfContex) {
		byte[] d = concat(new byte[] { (byte) index }, FM_Bytes.hexStringToBytes(EfContex));
		return chipStatus(chip(0x05, 0x0D, 0x00, d.length, d));
	}

	@Override
	public int SG_G01ExternAuth(int key, String data) {
		byte[] d = FM_Bytes.hexStringToBytes(data);
		return chipStatus(chip(0x05, 0x0E, key, d.length, d));
	}

	@Override
	public String SG_GetAuthInRandom() {
		return cardRandom;
	}

	@Override
	public String SG_GetAuthOutRandom() {
		return hexOrCode(chipData(chip(0x05, 0x05, 0, 0x08, null)));
	}

	@Override
	public String SG_GetTerminalID() {
		return hexOrCode(chipData(chip(0x05, 0x09, 0, 0, null)));
	}

	/**
	 * The amount right-aligned in 6 bytes, then the 3-byte date and 3-byte time, all from hex
	 * digits; an odd-length amount gets a leading 0.
	 */
	@Override
	public int getIcCard55Data(String Amount, String Transdate, String TransTime, byte keyIndex,
			String[] data) {
		if (Amount == null || Transdate == null || TransTime == null || data == null) {
			return ErrorCode.INPUT_PARAMS;
		}
		// For example "12345" becomes "012345", which is 3 bytes placed at payload positions 3 to
		// 5.
		byte[] amount = FM_Bytes.hexStringToBytes(Amount.length() % 2 == 0 ? Amount : "0" + Amount);
		byte[] date = FM_Bytes.hexStringToBytes(Transdate);
		byte[] time = FM_Bytes.hexStringToBytes(TransTime);
		if (amount.length > 6 || date.length != 3 || time.length != 3) {
			return ErrorCode.INPUT_PARAMS;
		}
		byte[] payload = new byte[12];
		System.arraycopy(amount, 0, payload, 6 - amount.length, amount.length);
		System.arraycopy(date, 0, payload, 6, 3);
		System.arraycopy(time, 0, payload, 9, 3);
		// This command waits three times the usual time, 18 seconds.
		byte[] arr = command(chip(0x08, 0x00, keyIndex, 0x0C, payload), TIME_OUT * 3, true);
		if (arr != null) {
			data[0] = FM_Bytes.bytesToHexString(Arrays.copyOfRange(arr, 2, arr.length - 2));
		}
		return code;
	}

	@Override
	public int getBankIcCardNo55Data(byte[] factor, String[] data) {
		if (factor == null || factor.length != 8 || data == null) {
			return ErrorCode.INPUT_PARAMS;
		}
		return chipText(chip(0x08, 0x04, 0x00, 0x08, factor), data);
	}

	@Override
	public int doBankIcCardScript(String script, byte keyIndex, String[] data) {
		if (script == null || "".equals(script) || data == null) {
			return ErrorCode.INPUT_PARAMS;
		}
		byte[] s = FM_Bytes.hexStringToBytes(script);
		return chipText(chip(0x08, 0x01, keyIndex, s.length, s), data);
	}

	private int chipText(String hex, String[] data) {
		byte[] d = chipData(hex);
		if (d != null) {
			data[0] = FM_Bytes.bytesToHexString(d);
		}
		return code;
	}

	@Override
	public int getBankIcCardAmount(byte[] data) {
		return chipBytes(chip(0x08, 0x02, 0, 0, null), data);
	}

	@Override
	public int getBankIcCardBalance(byte[] data) {
		return chipBytes(chip(0x08, 0x03, 0, 0, null), data);
	}

	/**
	 * Copies 6 reply data bytes into data, which must be 6 bytes long.
	 */
	private int chipBytes(String hex, byte[] data) {
		if (data == null || data.length != 6) {
			return ErrorCode.INPUT_PARAMS;
		}
		byte[] d = chipData(hex);
		if (d != null) {
			System.arraycopy(d, 0, data, 0, 6);
		}
		return code;
	}

	@Override
	public int getBankIcCardReversalInfo(String[] data) {
		if (data == null) {
			return ErrorCode.INPUT_PARAMS;
		}
		return chipText(chip(0x08, 0x05, 0x00, 0, null), data);
	}

	@Override
	public int clearBankIcCardReversalInfo() {
		return chipStatus(chip(0x08, 0x05, 0x01, 0, null));
	}

	/**
	 * The status bytes in hex read as a decimal number, e.g. 50 03 gives 5003 (card inserted).
	 */
	@Override
	public int SCardGetStatus() {
		byte[] d = chipData(chip(0x08, 0x06, 0, 0, null));
		if (d == null) {
			return code;
		}
		try {
			// Status digits A to F cannot be parsed and give UNKNOW_ERROR.
			return Integer.parseInt(FM_Bytes.bytesToHexString(d));
		} catch (NumberFormatException e) {
			Log.e(TAG, "卡状态无法解析: " + FM_Bytes.bytesToHexString(d));
			return ErrorCode.UNKNOW_ERROR;
		}
	}

	/**
	 * The whole reply without its CRC goes back in hex, whatever its status.
	 */
	@Override
	public int SCardTransmit(byte[] sendbuf, String[] recvbuf, int timeout) {
		if (sendbuf == null || recvbuf == null) {
			return ErrorCode.INPUT_PARAMS;
		}
		SwiperCardCancel();
		// p1 counts whole 255-byte blocks and p2 holds the remainder; for example a 600-byte
		// buffer gives p1 2 and p2 90.
		String hex = chip(0x0A, 0x01, sendbuf.length > 255 ? sendbuf.length / 255 : 0,
				sendbuf.length % 255, sendbuf);
		// The timeout arrives in milliseconds and is sent as whole seconds, at least 1; for
		// example 2500 gives 2.
		byte[] arr = exchange(hex, Math.max(1, timeout / 1000));
		if (arr == null) {
			return code;
		}
		recvbuf[0] = FM_Bytes.bytesToHexString(Arrays.copyOf(arr, arr.length - 2));
		return 0;
	}

	@Override
	public int SCardReset() {
		command(chip(0x0A, 0, 0, 0, null), TIME_OUT, false);
		return code;
	}
}
