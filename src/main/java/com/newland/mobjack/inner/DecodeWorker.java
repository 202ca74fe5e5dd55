package com.newland.mobjack.inner;

/**
 * Decoder of a receive-only reader (reader type 0, no signal sent to the reader): it decodes the
 * queued blocks the same way.
 */
final class DecodeWorker extends CaptureWorker {

	DecodeWorker(SwiperProtocolHandler listener, SampleQueue source) {
		// Adds nothing to CaptureWorker; the separate type marks reader type 0.
		super(listener, source);
	}
}
