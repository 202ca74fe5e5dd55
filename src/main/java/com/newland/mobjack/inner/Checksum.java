package com.newland.mobjack.inner;

/**
 * Checksum of a reader packet: the XOR of the length and payload bytes.
 */
final class Checksum {

	/**
	 * XOR of data[from] up to data[toExclusive - 1].
	 */
	static byte compute(byte[] data, int from, int toExclusive) {
		// An empty range (from == toExclusive) gives 0.
		byte sum = 0;
		for (int i = from; i < toExclusive; i++) {
			sum ^= data[i];
		}
		return sum;
	}
}
