package com.zenmeza.xsswipe.utils;

public class Utils {

	/**
	 * An error code as the four bytes AudioController returns in place of a reply, most
	 * significant first, so FM_Bytes.bytesToInt gives the code back; 10110 gives 00 00 27 7E.
	 */
	public static byte[] IntToHex(int code) {
		// Each byte cast keeps only the low eight bits of its shift.
		return new byte[] { (byte) (code >> 24), (byte) (code >> 16), (byte) (code >> 8), (byte) code };
	}
}
