package com.newland.mobjack.inner;

/**
 * Captures the reader's signal from the queued microphone blocks: runs a SampleDecodeTask, which
 * finds each burst, decodes it and hands the packets to the protocol handler.
 */
class CaptureWorker implements Controllable {
	final SwiperProtocolHandler listener;
	final SampleQueue source;
	volatile boolean running = false;
	volatile boolean signalFound = false;
	/** The decode task's thread: one stopped and started again before its task saw the stop must not go on. */
	volatile Thread task;

	CaptureWorker(SwiperProtocolHandler listener, SampleQueue source) {
		this.listener = listener;
		this.source = source;
	}

	@Override
	public synchronized void start() {
		// A second start while running would begin another task taking blocks from the same queue.
		if (running) {
			return;
		}
		running = true;
		// Cleared so that a burst seen in an earlier run does not count for this one.
		signalFound = false;
		task = new Thread(new SampleDecodeTask(this), "SampleDecodeTask");
		task.start();
	}

	/**
	 * The decode task ends at its next poll.
	 */
	@Override
	public synchronized void stop() {
		// There is no join; a start right after this gets a new task while the old one may still
		// finish its poll.
		running = false;
	}
}
