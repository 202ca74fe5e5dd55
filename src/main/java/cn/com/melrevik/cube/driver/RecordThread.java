/*
 * Owns a microphone AudioRecord and, while its run loop is active, reads 200-sample blocks
 * continuously. Blocks go to CubeDriverJni.pushData only between startReocrd and stopRecord, a
 * flag guarded by sem, so reading continues while the driver is idle. DeviceControlImpl calls init
 * and starts the thread only if it returns true. stop ends the loop, after which run stops and
 * releases the recorder.
 */
package cn.com.melrevik.cube.driver;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.com.melrevik.cube.util.os.CubeDriverJni;

public class RecordThread implements Runnable {
	private final String tag = "cn.com.melrevik.middleware.business.RecordThread";
	/**
	 * Sample rate for the AudioRecord; both constructors accept only 4000–48000.
	 */
	private int frameRate = 44100;
	/**
	 * Passed unchanged as the channel and encoding arguments to getMinBufferSize and the
	 * AudioRecord constructor.
	 */
	private final int channelConfiguration = 2;
	private final int audioEncoding = 2;
	private AudioRecord audioRecord;
	private boolean isRun = true;
	private Object sem = new Object();
	private boolean isRecording = false;

	public RecordThread(int frameRate) {
		if (frameRate < 4000 || frameRate > 48000) {
			throw new IllegalArgumentException("" + frameRate
					+ "Hz is not a supported sample rate.");
		}
		this.frameRate = frameRate;
	}

	public RecordThread(HandlerThread resultBack, int frameRate) {
		if (frameRate < 4000 || frameRate > 48000) {
			throw new IllegalArgumentException("" + frameRate
					+ "Hz is not a supported sample rate.");
		}
		this.frameRate = frameRate;
	}

	/**
	 * Tries startRecording up to three times, 10 ms apart. Returns false if no attempt starts
	 * recording or audioRecord is null afterwards.
	 */
	public boolean init() {
		audioRecordInit();
		int count = 0;
		boolean isStarted;
		while (true) {
			isStarted = startRecording();
			// count reaches 2 after two failures, so the third failure ends the loop: three
			// attempts at most.
			if (isStarted || count >= 2) {
				break;
			} else {
				count++;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// On failure the field is replaced with a fresh, unstarted recorder before returning
		// false.
		if (this.audioRecord == null || !isStarted) {
			audioRecordInit();
			return false;
		} else {
			return true;
		}
	}

	public void run() {

		CubeDriverJni driver = CubeDriverJni.getDriver();
		short[] tempaudio;
		while (this.isRun) {
			tempaudio = new short[200];

			// check audioRecord is null
			if (this.audioRecord == null) {
				audioRecordInit();
			}
			audioRecord.read(tempaudio, 0, 200);

			boolean recording;
			// The flag is copied under sem, so the lock is not held during pushData while calls
			// from the caller's thread are still seen.
			synchronized (this.sem) {
				recording = this.isRecording;
			}
			if (recording) {
				driver.pushData(tempaudio);
			}
		}

		// After stop, the recorder is stopped and released and the field is cleared.
		if (this.audioRecord != null) {
			try {
				audioRecord.stop();
				audioRecord.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			audioRecord = null;
		} else {
			audioRecordInit();
		}
	}

	/**
	 * Counts as started when the recording state is anything but STOPPED 10 ms after
	 * startRecording. Any other outcome, including an exception, replaces the recorder with a
	 * fresh one and returns false.
	 */
	private boolean startRecording() {
		try {
			audioRecord.startRecording();
			Thread.sleep(10);
			int recordingState = audioRecord.getRecordingState();
			if (AudioRecord.RECORDSTATE_STOPPED != recordingState) {
				return true;
			}
		} catch (Exception e) {
			audioRecordInit();
			return false;
		}
		audioRecordInit();
		return false;
	}

	/**
	 * The buffer is four times the platform minimum; for example, a minimum of 4096 bytes gives
	 * 16384. Returns -1 and leaves audioRecord null when the constructor rejects the arguments.
	 */
	private int audioRecordInit() {
		int recBufSize = AudioRecord.getMinBufferSize(this.frameRate, channelConfiguration, audioEncoding);
		this.audioRecord = null;
		try {
			this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, this.frameRate, channelConfiguration, audioEncoding,
					recBufSize * 4);

			return 0;
		} catch (IllegalArgumentException e) {
		}
		return -1;
	}

	public void startReocrd() {
		synchronized (this.sem) {
			this.isRecording = true;
		}
	}

	public void stopRecord() {
		synchronized (this.sem) {
			this.isRecording = false;
		}
	}

	public void stop() {
		this.isRun = false;
	}

	/**
	 * Prints every sample followed by || on one line to standard output.
	 */
	private void println(short[] data) {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			str.append(data[i] + "||");
		}
		System.out.println(str);
	}

	/**
	 * Maps samples to three levels. Values above 1500 become 32767, values below -1500 become
	 * -32767, and anything in between stays 0 from the fresh array; {2000, -10, -1600} gives
	 * {32767, 0, -32767}.
	 */
	private short[] sourceDouble(short[] data) {
		short[] source = new short[data.length];
		for (int i = 0; i < data.length; i++) {
			if (data[i] > 1500) {
				source[i] = 32767;
			}
			if (data[i] < -1500) {
				source[i] = -32767;
			}
		}
		return source;
	}
}
