/*
 * Stand-in for the vendor's AudioParser native library behind com.renveZa.nativeInterface.NativeAudioDataParser, the
 * audio modem of the second reader model (POSProxy's DG backend: PosManager, AudioController, AudioDevice). A
 * Robolectric shadow of the native methods the chain calls (its package is instrumented in robolectric.properties);
 * the static initializer that loads the library does nothing. wrap cuts data into the 72-byte packets PosPackageHelper
 * reads (head A5, 0x80 | command, group count and group number in nibbles, data length, up to 64 data bytes, CRC16
 * of the 70 bytes before it) and check checks one. The line code is plain, of its own: a burst is a lead of loud
 * samples, a mark, the byte count, then one sample a byte (the byte in the high half). generateAudioData gives the
 * burst AudioDevice plays; addAudioData collects what it records and startAnalysis waits for a whole burst there and
 * returns its bytes. ZxbReader, as the second model, hears and answers in the same code. setAdapterParams only keeps
 * its values.
 */
package standin;

import com.renveZa.audioDevice.ReadResult;
import com.renveZa.nativeInterface.NativeAudioDataParser;
import com.zenmeza.xsswipe.utils.CRC16;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeAudioDataParser.class, isInAndroidSdk = false)
public class ShadowNativeAudioDataParser {

	static final int PACKET = 72;
	private static final int DATA = 64;
	private static final byte HEAD = (byte) 0xA5;
	private static final int LEAD = 64;
	private static final short LOUD = 16384;
	private static final short MARK = -16384;
	/** AudioDevice.DATA_INCOMPLETE: the analysis was stopped before a whole burst came. */
	private static final int INCOMPLETE = -1;

	private static final Object lock = new Object();
	private static short[] recorded = new short[4096];
	private static int recordedLength;
	private static boolean stopped;
	private static Object[] adapterParams;

	/** No library to load. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	/** AudioDevice passes the data, its length and the command (1 request, 2 resend, 3 received). */
	@Implementation
	protected static byte[] wrap(byte[] data, int length, int command) {
		int groups = Math.max(1, (length + DATA - 1) / DATA);
		byte[] out = new byte[groups * PACKET];
		for (int g = 0; g < groups; g++) {
			int at = g * PACKET;
			int n = Math.min(DATA, length - g * DATA);
			out[at] = HEAD;
			out[at + 1] = (byte) (0x80 | command);
			out[at + 2] = (byte) (groups << 4 | g + 1);
			out[at + 3] = (byte) (n >> 8);
			out[at + 4] = (byte) n;
			if (n > 0) {
				System.arraycopy(data, g * DATA, out, at + 5, n);
			}
			System.arraycopy(CRC16.calcCrc(Arrays.copyOfRange(out, at, at + PACKET - 2)), 0, out, at + PACKET - 2, 2);
		}
		return out;
	}

	/** 0 for a whole packet with its head and CRC. */
	@Implementation
	protected static int check(byte[] buffer, int length) {
		if (length != PACKET || buffer[0] != HEAD) {
			return -1;
		}
		byte[] crc = CRC16.calcCrc(Arrays.copyOf(buffer, PACKET - 2));
		return crc[0] == buffer[PACKET - 2] && crc[1] == buffer[PACKET - 1] ? 0 : -1;
	}

	@Implementation
	protected static short[] generateAudioData(byte[] data, int length) {
		short[] burst = new short[LEAD + 2 + length];
		Arrays.fill(burst, 0, LEAD, LOUD);
		burst[LEAD] = MARK;
		burst[LEAD + 1] = (short) length;
		for (int i = 0; i < length; i++) {
			burst[LEAD + 2 + i] = (short) (data[i] << 8);
		}
		return burst;
	}

	@Implementation
	protected static void addAudioData(short[] samples, int size) {
		synchronized (lock) {
			if (recordedLength + size > recorded.length) {
				recorded = Arrays.copyOf(recorded, Math.max(recorded.length * 2, recordedLength + size));
			}
			System.arraycopy(samples, 0, recorded, recordedLength, size);
			recordedLength += size;
			lock.notifyAll();
		}
	}

	@Implementation
	protected static void clearAudioData() {
		synchronized (lock) {
			recordedLength = 0;
		}
	}

	/** Waits until the recorded samples hold a whole burst, or the analysis is stopped. */
	@Implementation
	protected static ReadResult startAnalysis() {
		synchronized (lock) {
			stopped = false;
			while (true) {
				byte[] data = heard(recorded, recordedLength);
				if (data != null) {
					return new ReadResult(0, data);
				}
				if (stopped) {
					return new ReadResult(INCOMPLETE, null);
				}
				try {
					lock.wait();
				} catch (InterruptedException e) {
					return new ReadResult(INCOMPLETE, null);
				}
			}
		}
	}

	@Implementation
	protected static void stopAnalysis() {
		synchronized (lock) {
			stopped = true;
			lock.notifyAll();
		}
	}

	@Implementation
	protected static void setAdapterParams(String recDevice, boolean invertYellowLine, boolean isHighSample,
			int readDataSize, int recBufferSize_short, int audioSleepModel, int valueDiff1, int valueDiff2,
			short micFrequencyDeviation, short recoverMicFrequencyDeviationVolum, int similar, int localLogSavePath,
			int fileCacheSize, boolean needWriteParseLogToFile, int parseOrientation, int parseFileCacheSize) {
		adapterParams = new Object[] { recDevice, invertYellowLine, isHighSample, readDataSize, recBufferSize_short,
				audioSleepModel, valueDiff1, valueDiff2, micFrequencyDeviation, recoverMicFrequencyDeviationVolum,
				similar, localLogSavePath, fileCacheSize, needWriteParseLogToFile, parseOrientation, parseFileCacheSize };
	}

	/** The bytes of the first whole burst in the samples; null while there is none. */
	static byte[] heard(short[] samples, int length) {
		int at = 0;
		while (at < length && samples[at] != MARK) {
			at++;
		}
		if (at + 1 >= length || at + 2 + samples[at + 1] > length) {
			return null;
		}
		byte[] data = new byte[samples[at + 1]];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (samples[at + 2 + i] >> 8);
		}
		return data;
	}

	/** Forgets what was recorded; the state is static and outlives a test (ZxbReader.reset calls this). */
	static void reset() {
		synchronized (lock) {
			recordedLength = 0;
			stopped = false;
		}
	}
}
