package com.zenmeza.xsswipe.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The two CRC bytes of a reader frame, as CSwiperController (and AudioController) append them to a
 * command and check them at the end of a reply.
 */
public class CRC16Test {

	@Test
	public void frameCrcIsCcittHighByteFirst() {
		// The catalogue check value of CRC-16/CCITT-FALSE over the ASCII digits 1-9 is 0x29B1.
		assertArrayEquals(new byte[] { 0x29, (byte) 0xB1 }, CRC16.calcCrc("123456789".getBytes()));
	}
}
