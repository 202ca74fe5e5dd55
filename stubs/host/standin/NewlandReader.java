/*
 * Stand-in for the Newland audio-jack card reader (the checkout screen's second reader, "易刷宝(p600)"), which the app
 * drives through com.lakala.cswiper3.CSwiperController and the SDK's Java audio code. It hears what the phone plays
 * (each AudioTrack write, handed over by Robolectric's AudioTrack shadow: 48 kHz 8-bit stereo, square waves of 20
 * frames for a 0 bit and 14 for a 1 bit, least significant bit first after a lead of 0 bits, framed A5 len payload
 * checksum 5A) and answers into the phone's microphone (Robolectric's AudioRecord shadow: 44.1 kHz 16-bit mono):
 * bursts of a preamble of 11-sample half waves, then 9-bit bytes (8 data bits, most significant first, and even
 * parity) as full waves of 22 samples (0) or 16 (1), in the same frame. To the phone's poll (F1) it answers with its
 * device information and KSN (3A); once the phone has acknowledged that (an empty packet) it waits for a swipe and
 * sends the card data (5D): KSN, a fresh random, the PAN's first six and last four digits, the expiry and track 2,
 * encrypted under a key ReaderKeys derives from its terminal id (the KSN without its first byte) and that random, so
 * the server (NewlandApi) can decrypt it. The test plugs it in and swipes a card through the static methods below.
 */
package standin;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import cn.com.melrevik.util.FM_Bytes;

public final class NewlandReader {

	/** The reader's KSN; the app drops its first byte and signs in with the rest as the terminal id. */
	private static final String KSN = "0160030000000128";
	private static final String DEVICE_ID = KSN.substring(2);
	private static final short LEVEL = 16000;
	private static final int PREAMBLE = 60;
	private static final int HALF_0 = 11;
	private static final int HALF_1 = 8;

	private static final Object lock = new Object();
	private static final SecureRandom random = new SecureRandom();
	private static boolean armed;
	private static String cardNo;
	private static String track2;

	/** The reader's line into the phone's microphone, at the pace of 44.1 kHz; silence between bursts. */
	private static final ZxbReader.Line MIC = new ZxbReader.Line(44100);

	/** The phone's headphone output, as the reader hears it. */
	private static final ShadowAudioTrack.OnAudioDataWrittenListener EAR = new ShadowAudioTrack.OnAudioDataWrittenListener() {
		@Override
		public void onAudioDataWritten(AudioTrack track, byte[] pcm, AudioFormat format) {
			byte[] payload = heard(pcm, format.getChannelCount());
			if (payload == null) {
				return;
			}
			synchronized (lock) {
				if (payload.length == 0) {
					armed = true;
					sendCard();
				} else if (payload[0] == (byte) 0xF1) {
					armed = false;
					send(new ZxbReader.Reply().add(0x3A).add(0x01).add(FM_Bytes.hexStringToBytes(KSN)).bytes());
				}
			}
		}
	};

	private NewlandReader() {
	}

	/**
	 * Plugs the reader into the audio jack: a sticky ACTION_HEADSET_PLUG with state 1, then the main looper idles.
	 * A session starts clean: nothing on the line, no card from an earlier test waiting to be sent.
	 */
	public static void plugIn() {
		MIC.clear();
		synchronized (lock) {
			armed = false;
			cardNo = null;
			track2 = null;
		}
		ShadowAudioRecord.setSource(MIC);
		ShadowAudioTrack.removeAudioDataListener(EAR);
		ShadowAudioTrack.addAudioDataListener(EAR);
		ZxbReader.headset(1);
	}

	/** Swipes a magnetic card; the reader sends it once the phone waits for a swipe. */
	public static void swipe(String cardNo, String track2) {
		synchronized (lock) {
			NewlandReader.cardNo = cardNo;
			NewlandReader.track2 = track2;
			sendCard();
		}
	}

	/** 5D: status, KSN, random, card flag, PAN digits shown (6 + 4), PAN head and tail, expiry, track lengths, tracks. */
	private static void sendCard() {
		if (!armed || cardNo == null) {
			return;
		}
		byte[] rnd = new byte[8];
		random.nextBytes(rnd);
		byte[] key = ReaderKeys.workKey(ReaderKeys.masterKey(FM_Bytes.hexStringToBytes(DEVICE_ID)), rnd, ReaderKeys.TRACK);
		String expiry = track2.substring(track2.indexOf('=') + 1, track2.indexOf('=') + 5);
		send(new ZxbReader.Reply().add(0x5D).add(0x00).add(FM_Bytes.hexStringToBytes(KSN)).add(rnd).add(0x00).add(10)
				.add(FM_Bytes.hexStringToBytes(cardNo.substring(0, 6) + cardNo.substring(cardNo.length() - 4) + expiry))
				.add(0).add(track2.length()).add(0).add(ReaderKeys.encrypt(key, track2.getBytes())).bytes());
		armed = false;
		cardNo = null;
		track2 = null;
	}

	/** Queues one packet on the line as a burst: preamble, 9-bit bytes, five 0 bits, silence. */
	private static void send(byte[] payload) {
		byte[] frame = new byte[payload.length + 5];
		frame[0] = (byte) 0xA5;
		frame[1] = (byte) (payload.length >> 8);
		frame[2] = (byte) payload.length;
		System.arraycopy(payload, 0, frame, 3, payload.length);
		for (int i = 1; i < frame.length - 2; i++) {
			frame[frame.length - 2] ^= frame[i];
		}
		frame[frame.length - 1] = 0x5A;
		List<Integer> halves = new ArrayList<Integer>();
		for (int i = 0; i < PREAMBLE; i++) {
			halves.add(HALF_0);
		}
		for (byte b : frame) {
			for (int bit = 7; bit >= 0; bit--) {
				bit(halves, (b >> bit & 1) == 1);
			}
			bit(halves, Integer.bitCount(b & 0xFF) % 2 == 1);
		}
		for (int i = 0; i < 5; i++) {
			bit(halves, false);
		}
		short[] burst = new short[halves.size() * HALF_0 + 2205];
		int pos = 0;
		for (int i = 0; i < halves.size(); i++) {
			Arrays.fill(burst, pos, pos + halves.get(i), (short) (i % 2 == 0 ? LEVEL : -LEVEL));
			pos += halves.get(i);
		}
		MIC.add(burst);
	}

	private static void bit(List<Integer> halves, boolean one) {
		halves.add(one ? HALF_1 : HALF_0);
		halves.add(one ? HALF_1 : HALF_0);
	}

	/** The payload of the packet in a write of 8-bit PCM (left channel, 128 the midline); null when there is none. */
	private static byte[] heard(byte[] pcm, int channels) {
		List<int[]> runs = new ArrayList<int[]>();
		for (int i = 0; i < pcm.length; i += channels) {
			int sign = Integer.signum((pcm[i] & 0xFF) - 128);
			if (runs.isEmpty() || runs.get(runs.size() - 1)[0] != sign) {
				runs.add(new int[] { sign, 0 });
			}
			runs.get(runs.size() - 1)[1]++;
		}
		int i = 0;
		for (int lead = 0; i < runs.size(); i++) {
			int[] r = runs.get(i);
			if (r[0] < 0 && r[1] <= 8 && lead >= 20) {
				break;
			}
			lead = r[0] != 0 && r[1] > 8 ? lead + 1 : 0;
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		int b = 0;
		int n = 0;
		for (; i + 1 < runs.size() && runs.get(i)[0] != 0 && runs.get(i + 1)[0] != 0; i += 2) {
			b |= (runs.get(i)[1] + runs.get(i + 1)[1] < 17 ? 1 : 0) << n;
			if (++n == 8) {
				frame.write(b);
				b = 0;
				n = 0;
				byte[] f = frame.toByteArray();
				if (f.length >= 5 && f.length == ((f[1] & 0xFF) << 8 | f[2] & 0xFF) + 5) {
					byte chk = 0;
					for (int k = 1; k < f.length - 2; k++) {
						chk ^= f[k];
					}
					boolean ok = f[0] == (byte) 0xA5 && f[f.length - 1] == 0x5A && f[f.length - 2] == chk;
					return ok ? Arrays.copyOfRange(f, 3, f.length - 2) : null;
				}
			}
		}
		return null;
	}
}
