package com.renveZa.audioDevice;

/**
 * Outcome of one audio exchange: flag 0 with the received bytes, or an error flag. The native
 * parser builds it through the (int, byte[]) constructor.
 */
public class ReadResult {
	public int flag;
	public byte[] data;

	/**
	 * The native parser builds instances through this exact (int, byte[]) signature, so changing
	 * it breaks that construction.
	 */
	public ReadResult(int flag, byte[] data) {
		this.flag = flag;
		this.data = data;
	}
}
