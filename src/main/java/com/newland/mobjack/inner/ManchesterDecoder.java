package com.newland.mobjack.inner;

import java.util.Arrays;

/**
 * Decodes the Manchester-coded bursts of clock modes 0 and 2. A bit takes two half cells of
 * opposite level, a one high then low and a zero low then high (the coding AudioSignalSender uses
 * towards the reader), so every half wave lasts one half cell (short) or two (long). A burst starts
 * with a preamble of more than 20 equal short half waves; the first long half wave after it spans
 * into the first data bit, the leading one bit of 0xA5, and its level is taken as high, so an
 * inverted signal decodes the same. Bytes are 8 bits, most significant first, framed as 0xA5, a
 * two-byte length, the payload, the checksum and 0x5A.
 */
final class ManchesterDecoder {

	static DecodeResult decodeManchester(short[] data, int size) {
		DecodeResult result = new DecodeResult(-1);
		// A negative startIndex means no burst was found.
		PreambleResult start = PulseDecoder.findStart(data, 0, size);
		if (start.startIndex < 0) {
			result.setErrorCode(-4);
			return result;
		}
		// The half wave findStart began in may be cut short, so measuring starts after it.
		int pos = runEnd(data, start.startIndex, size);
		// The first full half wave sets the reference width; each preamble wave may differ from it
		// by 2 samples at most, so 8 to 12 for a width of 10.
		int first = runEnd(data, pos, size) - pos;
		int count = 0;
		int sum = 0;
		// A zero sample stops the scan, here and in the data loop.
		while (pos < size && data[pos] != 0) {
			int width = runEnd(data, pos, size) - pos;
			if (Math.abs(width - first) > 2) {
				break;
			}
			count++;
			sum += width;
			pos += width;
		}
		// The average preamble width, e.g. 21 waves of 231 samples in all give half = 11.
		double half = count > 0 ? (double) sum / count : 0;
		// This needs at least 20 preamble waves followed by a long wave of 1.5 to 2.5 times half;
		// anything else counts as no burst, -4.
		if (count < 20 || pos >= size || data[pos] == 0 || halfCells(runEnd(data, pos, size) - pos, half) != 2) {
			result.setErrorCode(-4);
			return result;
		}
		// The long wave's sign defines high, so an inverted signal decodes the same.
		int high = Integer.signum(data[pos]);
		// Levels of the half cells from the first data bit on; the long wave gives its second half.
		boolean[] levels = new boolean[(size - pos) / Math.max(1, (int) (half / 2)) + 2];
		int cells = 0;
		levels[cells++] = true;
		pos = runEnd(data, pos, size);
		while (pos < size && data[pos] != 0) {
			int end = runEnd(data, pos, size);
			int n = halfCells(end - pos, half);
			// A width that fits no half-cell count ends the data, as does a full levels array.
			if (n == 0 || cells + n > levels.length) {
				break;
			}
			for (int i = 0; i < n; i++) {
				levels[cells++] = Integer.signum(data[pos]) == high;
			}
			pos = end;
		}
		// 16 half cells make one byte; cells short of a whole byte are dropped.
		byte[] frame = new byte[cells / 16];
		int bits = 0;
		for (int i = 0; i + 1 < cells && bits / 8 < frame.length; i += 2, bits++) {
			// Two equal half cells cannot form a Manchester bit, so decoding stops at the first
			// such pair.
			if (levels[i] == levels[i + 1]) {
				break;
			}
			if (levels[i]) {
				// High then low is a one; bits fill each byte from bit 7 down.
				frame[bits / 8] |= (byte) (0x80 >> (bits % 8));
			}
		}
		// Only whole bytes are checked, so 21 decoded bits give 2 bytes.
		checkFrame(result, Arrays.copyOf(frame, bits / 8), start.clock);
		return result;
	}

	/**
	 * Index after the run of samples that share data[from]'s sign (zero counts as its own sign).
	 */
	private static int runEnd(short[] data, int from, int size) {
		int sign = Integer.signum(data[from]);
		int i = from + 1;
		// This stops at size even in the middle of a run, so a run cut off by the end of the block
		// comes out short.
		while (i < size && Integer.signum(data[i]) == sign) {
			i++;
		}
		return i;
	}

	/**
	 * 1 for a short half wave, 2 for a long one, 0 for any other width.
	 */
	private static int halfCells(int width, double half) {
		if (width < half * 0.5) {
			return 0;
		}
		if (width < half * 1.5) {
			return 1;
		}
		return width <= half * 2.5 ? 2 : 0;
	}

	private static void checkFrame(DecodeResult result, byte[] frame, int mode) {
		if (frame.length < 3 || frame[0] != (byte) 0xA5) {
			result.setErrorCode(-4);
			return;
		}
		// The length is big-endian: bytes 01 2C mean 300 payload bytes.
		int length = (frame[1] & 0xFF) << 8 | frame[2] & 0xFF;
		// A whole frame is length + 5 bytes: 0xA5, two length bytes, the payload, the checksum and
		// 0x5A.
		if (frame.length < length + 5 || frame[length + 4] != 0x5A) {
			result.setErrorCode(-5);
		} else if (Checksum.compute(frame, 1, length + 3) != frame[length + 3]) {
			result.setErrorCode(-3);
		} else {
			result.clock = mode;
			// Any bytes decoded past the 0x5A are dropped.
			result.addFrame(Arrays.copyOf(frame, length + 5));
		}
	}
}
