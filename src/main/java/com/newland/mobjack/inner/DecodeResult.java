package com.newland.mobjack.inner;

import java.util.ArrayList;

/**
 * Collects the frames decoded from one signal; clock is set by the decoder when the first frame is
 * added.
 */
final class DecodeResult {
	public int errorCode = -1;
	public int clock = 0;
	public ArrayList frames;

	/**
	 * Starts with errorCode -1, meaning nothing decoded yet.
	 */
	public DecodeResult(int clock) {
		this.clock = clock;
		frames = new ArrayList(3);
	}

	public int getErrorCode() {
		return errorCode;
	}

	// an error code is only kept while no frame has been decoded
	public void setErrorCode(int errCode) {
		if (frames.size() <= 0) {
			errorCode = errCode;
		}
	}

	/**
	 * A null frame is ignored; any real frame sets the error code to 0 for good.
	 */
	public void addFrame(byte[] frame) {
		if (frame != null) {
			frames.add(frame);
			errorCode = 0;
		}
	}

	public int getFrameCount() {
		return frames.size();
	}

	/**
	 * An index past the end returns null instead of throwing.
	 */
	public byte[] getFrame(int index) {
		return index < frames.size() ? (byte[]) frames.get(index) : null;
	}
}
