package com.newland.mobjack.inner;

/**
 * Runs the sender's play loop on whatever thread executes this task.
 */
class ProcessorRunner implements Runnable {
	final AudioSignalSender processor;

	ProcessorRunner(AudioSignalSender processor) {
		this.processor = processor;
	}

	@Override
	public void run() {
		processor.playLoop();
	}
}
