package com.newland.mobjack.inner;

import java.util.ArrayList;
import java.util.List;

/**
 * FIFO of sample blocks handed from the capture side to the decoder.
 */
final class SampleQueue {
	private List queue = new ArrayList();

	private Object lock = new Object();

	public synchronized void enqueue(short[] block) {
		synchronized (lock) {
			queue.add(block);
		}
	}

	/**
	 * Returns null when the queue is empty, so callers poll.
	 */
	public synchronized short[] dequeue() {
		short[] ret = null;
		synchronized (lock) {
			if (!queue.isEmpty()) {
				ret = (short[]) queue.remove(0);
			}
		}
		return ret;
	}

	public synchronized void clear() {
		synchronized (lock) {
			queue.clear();
		}
	}

	public synchronized int size() {
		return queue != null ? queue.size() : 0;
	}
}
