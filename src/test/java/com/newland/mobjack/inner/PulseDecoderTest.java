package com.newland.mobjack.inner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A reader burst in clock mode 1, synthesised as the reader sends it: a preamble of equal half
 * waves (11 samples), then per bit one full wave, 22 samples for a 0 and 16 for a 1, bytes as 8
 * bits most significant first plus an even parity bit. (Robolectric only because PulseDecoder
 * reads Build.MODEL.)
 */
@RunWith(RobolectricTestRunner.class)
public class PulseDecoderTest {
	/**
	 * Large enough for the whole burst: 440 preamble samples, at most 7 × 9 × 22 = 1386 for the
	 * packet, 176 for the trailer and 600 of silence, about 2602 in all.
	 */
	private short[] samples = new short[4000];
	private int size = 0;
	/**
	 * The sign flips after every half wave, so each bit is one positive and one negative run.
	 */
	private short level = 8000;

	private void halfWave(int width) {
		for (int i = 0; i < width; i++) {
			samples[size++] = level;
		}
		level = (short) -level;
	}

	private void bit(int b) {
		// Both halves of a bit are the same width: 8 + 8 = 16 samples for a 1, 11 + 11 = 22 for a
		// 0.
		halfWave(b == 1 ? 8 : 11);
		halfWave(b == 1 ? 8 : 11);
	}

	@Test
	public void modeOneBurstDecodesToItsPacket() {
		// A5, length 00 02, payload F1 01 (a poll), checksum 00^02^F1^01 = F2, 5A
		byte[] packet = { (byte) 0xA5, 0x00, 0x02, (byte) 0xF1, 0x01, (byte) 0xF2, 0x5A };
		for (int i = 0; i < 40; i++) {
			halfWave(11);
		}
		for (byte b : packet) {
			int ones = 0;
			for (int i = 7; i >= 0; i--) {
				int v = (b >> i) & 1;
				ones += v;
				bit(v);
			}
			// The parity bit keeps the count of ones even. For example, 0xA5 has four ones and
			// gets 0, and 0xF1 has five and gets 1.
			bit(ones % 2);
		}
		for (int i = 0; i < 8; i++) {
			bit(0);
		}
		// The array starts zeroed, so skipping ahead leaves 600 samples of zero level.
		size += 600; // silence after the burst

		PreambleResult start = PulseDecoder.findStart(samples, 0, size);
		DecodeResult result = PulseDecoder.decodeByMode(start.clock, samples, size);

		assertEquals(1, start.clock);
		assertEquals(0, result.getErrorCode());
		assertArrayEquals(packet, result.getFrame(0));
	}
}
