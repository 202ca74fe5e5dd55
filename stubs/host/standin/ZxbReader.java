/*
 * Stand-in for the ZXB audio-jack card reader (S version), reached through the vendor's cube-jni driver
 * (ShadowCubeDriverJni). It answers the hex commands ManagerDevice sends, each reply ending in the CRC that
 * CSwiperController checks: device info "01", sign info "07", request swipe "03", card number "04", encrypted
 * track "05", digest encryption "02" and the chip-card commands "7D ..". It has a fixed identity (device id, type,
 * firmware version) and the master key ReaderKeys injects for that id; it encrypts the track and the PIN block
 * under working keys derived from the factor the app passes. The test or the start example swipes a card,
 * inserts a chip card and plugs the reader into the audio jack through the static methods below.
 * Plugged in as the second model (Model.DG) it gives the same answers to the same commands, which PosManager sends,
 * but not through cube-jni: it hears what the phone plays (the AudioTrack shadow, ShadowPcm16AudioTrack) and
 * answers into the microphone (the AudioRecord shadow), in the packets and line code of ShadowNativeAudioDataParser.
 */
package standin;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;

import com.zenmeza.xsswipe.utils.CRC16;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import cn.com.melrevik.util.FM_Bytes;

public final class ZxbReader {

	/** The reader's 7-byte device id, in hex as the app sends it (phoneID, termid). */
	public static final String DEVICE_ID = "21100030000001";
	/** 15-byte device type; the app refuses chip-card jobs to "ZFT-ZXB-I-" readers. */
	private static final String TYPE = "ZFT-ZXB-S-10001";
	/** 9-byte firmware version; the app compares its first 7 characters with the online "firmwareVersion". */
	private static final String VERSION = "2.0.1.5-S";
	private static final byte[] MASTER_KEY = ReaderKeys.masterKey(FM_Bytes.hexStringToBytes(DEVICE_ID));
	/** Supply voltage (mV) and battery level, the ADC bytes at the head of the device replies. */
	private static final int VOLTAGE = 3700;
	private static final int BATTERY = 80;
	private static final int OK = 0x90;
	private static final int FAIL = 0x6F;
	/** How long one card-number poll waits for a swipe, in ms. */
	private static final long POLL = 300;

	/** The reader models: ZXB answers through the cube-jni driver, DG through the audio modem of PosManager's chain. */
	public enum Model {
		ZXB, DG
	}

	/** The commands of the DG packets: the phone's resend request, the reader's reply (AudioDevice's codes). */
	private static final int RESEND = 2;
	private static final int RECEIVED = 3;

	/** A chip card in the reader's slot. */
	public interface Chip {
		/**
		 * Answers one chip command as ManagerDevice builds it (7D, group, function, p, length, data): the data the
		 * reader sends back after 90 00, for an APDU (7D 0A 01) the card's whole response; null when it refuses.
		 */
		byte[] answer(byte[] command);
	}

	/** The reader's line into the phone's microphone: silence, at about the pace of 48 kHz. */
	private static final Line LINE = new Line(48000);

	/** The DG reader's line into the phone's microphone: its answers, then silence, at 44.1 kHz. */
	private static final Line DG_LINE = new Line(44100);

	/** What the phone plays to the DG reader: a burst holding one packet, which it answers on its line. */
	private static final ShadowAudioTrack.OnAudioDataWrittenListener DG_EAR = new ShadowAudioTrack.OnAudioDataWrittenListener() {
		@Override
		public void onAudioDataWritten(AudioTrack track, byte[] pcm, AudioFormat format) {
			short[] samples = new short[pcm.length / 2];
			ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
			byte[] p = ShadowNativeAudioDataParser.heard(samples, samples.length);
			byte[] answer = p == null || ShadowNativeAudioDataParser.check(p, p.length) != 0 ? null : packet(p);
			if (answer != null) {
				DG_LINE.add(ShadowNativeAudioDataParser.generateAudioData(answer, answer.length));
			}
		}
	};

	private static final Object lock = new Object();
	static volatile Model model = Model.ZXB;
	/** The DG command being gathered, the packets of the last reply and the one the phone is at. */
	private static final ByteArrayOutputStream command = new ByteArrayOutputStream();
	private static byte[] reply;
	private static int next;
	private static String cardNo;
	private static String track2;
	private static byte[] swipeFactor;
	private static Chip chip;
	private static int giveUps;

	private ZxbReader() {
	}

	/** Plugs the reader into the audio jack: a sticky ACTION_HEADSET_PLUG with state 1, then the main looper idles. */
	public static void plugIn() {
		plugIn(Model.ZXB);
	}

	/** As plugIn(), a reader of that model: a DG reader does not answer through cube-jni, so the app's first backend fails. */
	public static void plugIn(Model model) {
		ZxbReader.model = model;
		if (model == Model.DG) {
			ShadowAudioRecord.setSource(DG_LINE);
			ShadowAudioTrack.removeAudioDataListener(DG_EAR);
			ShadowAudioTrack.addAudioDataListener(DG_EAR);
		} else {
			ShadowAudioRecord.setSource(LINE);
		}
		headset(1);
	}

	/** Pulls the reader out (state 0); it forgets a swipe it was waiting for. */
	public static void unplug() {
		synchronized (lock) {
			swipeFactor = null;
			giveUps++;
			lock.notifyAll();
		}
		headset(0);
	}

	/** Swipes a magnetic card; the reader reads it once the app has asked for a swipe. */
	public static void swipe(String cardNo, String track2) {
		synchronized (lock) {
			ZxbReader.cardNo = cardNo;
			ZxbReader.track2 = track2;
			lock.notifyAll();
		}
	}

	/** Puts a chip card into the slot. */
	public static void insert(Chip card) {
		synchronized (lock) {
			chip = card;
		}
	}

	/** Takes the chip card out. */
	public static void remove() {
		insert(null);
	}

	/**
	 * Forgets the swipe, the factor and the chip card: they are static and outlive a test (Screens.closeReader calls
	 * this; Robolectric runs no @Resetter of a shadow that robolectric.properties names).
	 */
	public static void reset() {
		synchronized (lock) {
			cardNo = null;
			track2 = null;
			swipeFactor = null;
			chip = null;
		}
		model = Model.ZXB;
		ShadowAudioTrack.removeAudioDataListener(DG_EAR);
		DG_LINE.clear();
		command.reset();
		reply = null;
		ShadowNativeAudioDataParser.reset();
	}

	/** The driver gives up the command in progress: a waiting poll ends without a reply. */
	static void giveUp() {
		synchronized (lock) {
			giveUps++;
			lock.notifyAll();
		}
	}

	/** One command frame (command and CRC) in, the reply frame (reply and CRC) out; null when given up. */
	static byte[] exchange(byte[] frame, int timeout) {
		byte[] reply;
		byte[] command = Arrays.copyOf(frame, Math.max(frame.length - 2, 0));
		byte[] crc = CRC16.calcCrc(command);
		if (frame.length < 3 || crc[0] != frame[frame.length - 2] || crc[1] != frame[frame.length - 1]) {
			reply = fail(0x01);
		} else {
			reply = answer(command, timeout);
		}
		if (reply == null) {
			return null;
		}
		byte[] out = Arrays.copyOf(reply, reply.length + 2);
		System.arraycopy(CRC16.calcCrc(reply), 0, out, reply.length, 2);
		return out;
	}

	/**
	 * The DG reader's answer to a packet: the packets of a command are gathered, each but the last acknowledged with an
	 * empty packet; the last gets the first packet of the reply, an empty request the next one, a resend request the
	 * same again. Null (no answer) when the command is given up.
	 */
	private static byte[] packet(byte[] p) {
		int n = (p[3] & 0xFF) << 8 | p[4] & 0xFF;
		if ((p[1] & 0x0F) != RESEND && n == 0) {
			next++;
		} else if ((p[1] & 0x0F) != RESEND) {
			if ((p[2] & 0x0F) == 1) {
				command.reset();
			}
			command.write(p, 5, n);
			byte[] r = (p[2] & 0x0F) < (p[2] >> 4 & 0x0F) ? new byte[0] : exchange(command.toByteArray(), 6000);
			reply = r == null ? null : ShadowNativeAudioDataParser.wrap(r, r.length, RECEIVED);
			next = 0;
		}
		if (reply == null) {
			return null;
		}
		int at = Math.min(next, reply.length / ShadowNativeAudioDataParser.PACKET - 1) * ShadowNativeAudioDataParser.PACKET;
		return Arrays.copyOfRange(reply, at, at + ShadowNativeAudioDataParser.PACKET);
	}

	private static byte[] answer(byte[] c, int timeout) {
		switch (c[0] & 0xFF) {
		case 0x01:
			return device().add(TYPE.getBytes()).add(FM_Bytes.hexStringToBytes(DEVICE_ID)).add(0).add(VERSION.getBytes()).bytes();
		case 0x07:
			if (c.length != 10) {
				return fail(0x04);
			}
			return device().add(TYPE.getBytes()).add(FM_Bytes.hexStringToBytes(DEVICE_ID)).add(0)
					.add(ReaderKeys.checkCode(MASTER_KEY, Arrays.copyOfRange(c, 1, 10))).bytes();
		case 0x03:
			if (c.length != 9) {
				return fail(0x04);
			}
			synchronized (lock) {
				swipeFactor = Arrays.copyOfRange(c, 1, 9);
			}
			return device().bytes();
		case 0x04:
			return cardNumber(timeout);
		case 0x05:
			return track();
		case 0x02:
			return digest(c);
		case 0x83:
			// the switch to upgrade mode, acknowledged with the reader's status (no firmware is loaded here)
			return device().bytes();
		case 0x7D:
			return chip(c);
		default:
			return fail(0x02);
		}
	}

	private static byte[] cardNumber(int timeout) {
		synchronized (lock) {
			int given = giveUps;
			long end = System.currentTimeMillis() + Math.min(POLL, timeout);
			long left;
			try {
				while ((swipeFactor == null || cardNo == null) && giveUps == given
						&& (left = end - System.currentTimeMillis()) > 0) {
					lock.wait(left);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return null;
			}
			if (giveUps != given) {
				return null;
			}
			if (swipeFactor == null) {
				return fail(0x09);
			}
			if (cardNo == null) {
				return fail(0x07);
			}
			return new Reply().add(OK).add(cardNo.length()).add(cardNo.getBytes()).bytes();
		}
	}

	private static byte[] track() {
		synchronized (lock) {
			if (swipeFactor == null || track2 == null) {
				return fail(0x07);
			}
			byte[] enc = ReaderKeys.encrypt(ReaderKeys.workKey(MASTER_KEY, swipeFactor, ReaderKeys.TRACK), track2.getBytes());
			cardNo = null;
			track2 = null;
			swipeFactor = null;
			return new Reply().add(OK).add(enc.length).add(enc).bytes();
		}
	}

	/** "02", digest length (2), key index, factor (8), digest. */
	private static byte[] digest(byte[] c) {
		if (c.length < 12 || c.length != 12 + ((c[1] & 0xFF) << 8 | c[2] & 0xFF)) {
			return fail(0x04);
		}
		if (c[3] != ReaderKeys.PIN && c[3] != ReaderKeys.CHECK) {
			return fail(0x05);
		}
		byte[] key = ReaderKeys.workKey(MASTER_KEY, Arrays.copyOfRange(c, 4, 12), c[3]);
		return device().add(ReaderKeys.encrypt(key, Arrays.copyOfRange(c, 12, c.length))).bytes();
	}

	/**
	 * 7D group function p length data: card status (7D 08 06) from the slot, everything else from the card (models:
	 * PbocCard, EtcCard, ElecCard); the records of a PBOC card (7D 08 04) go out with their track encrypted.
	 */
	private static byte[] chip(byte[] c) {
		Chip card;
		synchronized (lock) {
			card = chip;
		}
		if (c.length < 5) {
			return fail(0x04);
		}
		if (c[1] == 0x08 && c[2] == 0x06) {
			return new Reply().add(OK).add(0).add(0x50).add(card == null ? 0x00 : 0x03).bytes();
		}
		if (card == null) {
			return fail(0x07);
		}
		byte[] data = card.answer(c);
		if (data == null) {
			return fail(0x0A);
		}
		if (c[1] == 0x0A && c[2] == 0x01) {
			return data;
		}
		if (c[1] == 0x08 && c[2] == 0x04 && c.length == 13) {
			data = encryptTrack(data, Arrays.copyOfRange(c, 5, 13));
		}
		return new Reply().add(OK).add(0).add(data).bytes();
	}

	/**
	 * The card's records with the track-2 equivalent (tag 57, BCD with D between number and date) encrypted, as the
	 * reader encrypts a swiped track 2: ASCII with '=', under the track key of the factor the app passes.
	 */
	private static byte[] encryptTrack(byte[] records, byte[] factor) {
		byte[] t2 = PbocCard.find(records, "57");
		if (t2 == null) {
			return records;
		}
		byte[] plain = PbocCard.tlv("57", t2);
		int at = 0;
		while (!Arrays.equals(plain, Arrays.copyOfRange(records, at, at + plain.length))) {
			at++;
		}
		String track = FM_Bytes.bytesToHexString(t2).toUpperCase().replace('D', '=').replaceAll("F$", "");
		byte[] enc = ReaderKeys.encrypt(ReaderKeys.workKey(MASTER_KEY, factor, ReaderKeys.TRACK), track.getBytes());
		return PbocCard.cat(Arrays.copyOf(records, at), PbocCard.tlv("57", enc),
				Arrays.copyOfRange(records, at + plain.length, records.length));
	}

	/** Status 90, the supply voltage and the battery level. */
	private static Reply device() {
		return new Reply().add(OK).add(VOLTAGE >> 8).add(VOLTAGE).add(BATTERY);
	}

	/** A failed command: status and the reader's error code (ManagerDevice maps it with ErrorNum). */
	private static byte[] fail(int error) {
		return new Reply().add(FAIL).add(error).bytes();
	}

	/** The phone's headset-plug broadcast (sticky, as the phone sends it) for a reader in the audio jack (1) or out (0). */
	static void headset(int state) {
		Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG);
		plug.putExtra("state", state);
		plug.putExtra("microphone", 1);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(plug);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** A reader's line into the phone's microphone: the samples put on it, then silence, at about the pace of its rate. */
	static final class Line implements ShadowAudioRecord.AudioRecordSource {
		private final int rate;
		private short[] samples = new short[0];
		private int at;

		Line(int rate) {
			this.rate = rate;
		}

		/** Puts samples on the line after those not read yet. */
		synchronized void add(short[] more) {
			short[] s = Arrays.copyOfRange(samples, at, samples.length + more.length);
			System.arraycopy(more, 0, s, samples.length - at, more.length);
			samples = s;
			at = 0;
		}

		synchronized void clear() {
			samples = new short[0];
			at = 0;
		}

		@Override
		public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
			synchronized (this) {
				int n = Math.min(size, samples.length - at);
				System.arraycopy(samples, at, buffer, offset, n);
				Arrays.fill(buffer, offset + n, offset + size, (short) 0);
				at += n;
			}
			try {
				Thread.sleep(size * 1000L / rate + 1);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return size;
		}
	}

	/** A reply's bytes, built in order. */
	static final class Reply {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Reply add(int b) {
			out.write(b);
			return this;
		}

		Reply add(byte[] b) {
			out.write(b, 0, b.length);
			return this;
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}
}
