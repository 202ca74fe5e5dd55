package com.newland.mobjack.inner;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Polls the microphone for the reader's answers: reads 16-bit mono samples at 44100 Hz with
 * AudioRecord on its own thread and queues them in blocks of 2205 samples (50 ms, the pace at which
 * SampleDecodeTask takes them).
 */
final class CommandPoller implements Runnable {
	static final int SAMPLE_RATE = 44100;
	/**
	 * 2205 = 44100 / 20, so one block holds 50 ms of sound.
	 */
	static final int BLOCK_SIZE = 2205;

	private final SwiperProtocolHandler protocol;
	private final SampleQueue queue;
	private volatile boolean running = false;
	private volatile Thread worker;

	CommandPoller(SwiperProtocolHandler protocol, SampleQueue queue) {
		this.protocol = protocol;
		this.queue = queue;
	}

	synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		worker = new Thread(this, "CommandPoller");
		worker.start();
	}

	/**
	 * Waits up to a second for the recording to be released, unless called from the poller thread
	 * itself.
	 */
	void stop() {
		Thread t;
		synchronized (this) {
			running = false;
			t = worker;
			// Cleared under the lock so the old thread's loop check fails even if start runs again
			// at once.
			worker = null;
		}
		// A thread joining itself would just wait out the full second, so the poller thread skips
		// the join.
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(1000L);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		AudioRecord record = null;
		try {
			int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					Math.max(minSize, BLOCK_SIZE * 2 * 4));
			// The constructor can leave the record unusable without throwing, so its state is
			// checked.
			if (record.getState() != AudioRecord.STATE_INITIALIZED) {
				running = false;
				protocol.onError(ReaderError.AUDIO_OPEN_FAILED);
				return;
			}
			record.startRecording();
			short[] block = new short[BLOCK_SIZE];
			int filled = 0;
			// only the current worker reads: a stop and a start before this thread saw the stop would
			// otherwise leave two pollers splitting the samples
			while (running && worker == Thread.currentThread()) {
				// read may return fewer samples than asked for; a block is queued only when it is
				// full.
				int n = record.read(block, filled, BLOCK_SIZE - filled);
				if (n < 0) {
					// A negative count is an AudioRecord error; the poller ends and reports it.
					running = false;
					protocol.onError(ReaderError.AUDIO_OPEN_FAILED);
					return;
				}
				filled += n;
				if (filled == BLOCK_SIZE) {
					queue.enqueue(block);
					// A fresh array for each block, so the one just queued is never written again
					// here.
					block = new short[BLOCK_SIZE];
					filled = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			running = false;
			protocol.onError(ReaderError.AUDIO_OPEN_FAILED);
		} finally {
			// This runs on every exit, so the microphone is freed for the next start.
			if (record != null) {
				if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					record.stop();
				}
				record.release();
			}
		}
	}
}
