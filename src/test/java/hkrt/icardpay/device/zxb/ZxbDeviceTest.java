package hkrt.icardpay.device.zxb;

import static hkrt.icardpay.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hkrt.icardpay.device.IDeviceListener;
import hkrt.icardpay.utils.Utils;
import standin.ReaderKeys;
import standin.ZxbReader;

/**
 * The app's ZXB chain (ZxbDevice, POSProxy, ManagerDevice, CSwiperController, the cube driver) against the reader
 * stand-in: what the reader hands back for a swipe and a PIN is what the server can decrypt with the device's keys.
 */
@RunWith(RobolectricTestRunner.class)
public class ZxbDeviceTest {

	/**
	 * TRACK2 is the card number, then '=', then the rest of the track.
	 */
	private static final String CARD = "6222021001122334455";
	private static final String TRACK2 = CARD + "=29122201234567890";

	/**
	 * The listener is called from the device's thread while waitFor polls from the test thread,
	 * hence volatile.
	 */
	private volatile String cardNum;
	private volatile byte[] track;

	@Test
	public void swipedCardAndPinDecryptUnderTheSignInFactor() throws Exception {
		ZxbDevice device = new ZxbDevice(RuntimeEnvironment.getApplication());
		device.setListener(new IDeviceListener() {
			public void onGetDeviceId(String deviceId) {
			}
			public void onDevicePlugIn() {
			}
			public void onDevicePlugout() {
			}
			public void onError(int errCode) {
			}
			public void onRequestSwip() {
			}
			public void onCardNum(String num) {
				cardNum = num;
			}
			public void onCardData(byte[] data) {
				track = data;
			}
		});
		// The device is closed in finally, so a failed assertion never leaves it open.
		try {
			ZxbReader.plugIn();
			assertTrue(device.isPluged());
			device.open();
			String id = device.getDeviceId();
			assertEquals(ZxbReader.DEVICE_ID, id);

			// the factor the server hands out at sign-in (F10017 RETBYTE)
			byte[] factor = Utils.hex2Bytes("5A13C07E9924B6D1");
			// 0 means the device accepted the swipe request.
			assertEquals(0, device.requestSwip(factor));
			ZxbReader.swipe(CARD, TRACK2);
			waitFor("the card's track", () -> track != null);
			assertEquals(CARD, cardNum);
			String[] entries = device.encryptData("123456");

			// The master key comes from the device id; each work key comes from the master key,
			// the factor and a purpose (TRACK, PIN or CHECK).
			byte[] masterKey = ReaderKeys.masterKey(Utils.hex2Bytes(id));
			byte[] trackPlain = ReaderKeys.decrypt(ReaderKeys.workKey(masterKey, factor, ReaderKeys.TRACK), track);
			// trim drops the padding after the track, which holds only while the padding bytes are
			// at or below a space.
			assertEquals(TRACK2, new String(trackPlain, "US-ASCII").trim());
			byte[] pinCipher = Utils.hex2Bytes(entries[1]);
			byte[] pinBlock = ReaderKeys.decrypt(ReaderKeys.workKey(masterKey, factor, ReaderKeys.PIN), pinCipher);
			// The PIN block is the PIN length (06), then the digits, padded with F nibbles to 8
			// bytes.
			assertEquals("06123456ffffffff", Utils.bytes2Hex(pinBlock));
			// The check value covers the track cipher followed by the PIN cipher: SHA-1 of both,
			// cut to the first 16 of its 20 bytes. entries[0] is the check, entries[1] the PIN.
			byte[] trackAndPin = Arrays.copyOf(track, track.length + pinCipher.length);
			System.arraycopy(pinCipher, 0, trackAndPin, track.length, pinCipher.length);
			byte[] digest = Arrays.copyOf(Utils.digestEncrypt(trackAndPin, "SHA-1"), 16);
			assertArrayEquals(digest, ReaderKeys.decrypt(ReaderKeys.workKey(masterKey, factor, ReaderKeys.CHECK), Utils.hex2Bytes(entries[0])));
		} finally {
			device.close();
		}
	}
}
