package com.newland.mobjack.inner;

/**
 * Polls captured blocks every 50 ms, gathers a signal from its preamble to its end and decodes it.
 */
class SampleDecodeTask implements Runnable {
	final CaptureWorker capture;

	SampleDecodeTask(CaptureWorker capture) {
		this.capture = capture;
	}

	@Override
	public void run() {
		// Holds 55000 samples; decoding is forced above 52795 so one more block still fits.
		short totalBuffer[] = new short[55000];
		int totalBufferSize = 0;
		PreambleResult result = new PreambleResult();
		int lastCount = 0;
		while (capture.running && capture.task == Thread.currentThread()) {
			try {
				Thread.sleep(50);
				short buffer[] = capture.source.dequeue();
				if (buffer != null) {
					// Only the block where the preamble is found sets the clock mode used for
					// decoding.
					if (!capture.signalFound) {
						result = PulseDecoder.findStart(buffer, 0, buffer.length);
						int index = result.startIndex;
						if (index < 0) {
							if (lastCount < index) {
								lastCount = index;
								totalBufferSize = 0;
							} else {
								if (index >= -3 && lastCount < -50) {
									totalBufferSize = 0;
									System.out.println("Perheps DATA");
								}
								if (index >= -3) {
									lastCount = 0;
									totalBufferSize = 0;
								} else {
									totalBufferSize = 0;
								}
							}
						} else {
							if (index > 200) {
								totalBufferSize = 0;
							}
							capture.listener.reset();
							capture.signalFound = true;
						}
					}
					if (capture.signalFound) {
						// Throws if one block pushes the total past the array size; the outer
						// catch only logs it.
						System.arraycopy(buffer, 0, totalBuffer,
								totalBufferSize, buffer.length);
						totalBufferSize += buffer.length;
						// decode once the signal has ended or the buffer is nearly full
						if (PulseDecoder.checkEndOfSignal(buffer, 0,
								buffer.length) > 0 || totalBufferSize > 52795)
						{
							try {
								if (capture.listener.isSupportedDevice())
									System.out.printf("To decode %d samples\n",
											totalBufferSize);
								
								
								DecodeResult ret = PulseDecoder.decodeByMode(
										result.clock, totalBuffer,
										totalBufferSize);
								if (ret != null) {
									int errorCode = ret.errorCode;
									capture.listener.handlePacket(ret);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Clears state after every decode attempt, including failed ones.
							capture.signalFound = false;
							totalBufferSize = 0;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
