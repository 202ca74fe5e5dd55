package com.zenmeza.xsswipe.utils;

/**
 * CRC of the reader frames: a command goes out with two CRC bytes after it, and a reply's last two
 * bytes are the CRC of the bytes before them. CRC-16/CCITT (polynomial 0x1021, initial value
 * 0xFFFF, no reflection), high byte first.
 */
public class CRC16 {

	/**
	 * CRC-16/CCITT-FALSE; an empty array gives FF FF, the initial value unchanged.
	 */
	public static byte[] calcCrc(byte[] data) {
		int crc = 0xFFFF;
		for (int i = 0; i < data.length; i++) {
			crc ^= (data[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 0x8000) != 0) {
					crc = (crc << 1) ^ 0x1021;
				} else {
					crc <<= 1;
				}
			}
			// The shifts run in int, so bits pile up above bit 15; masking once per byte keeps crc
			// 16 bits wide.
			crc &= 0xFFFF;
		}
		return new byte[] { (byte) (crc >> 8), (byte) crc };
	}
}
