package com.zenmeza.xsswipe.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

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

	@Test
	public void replyWithOneFlippedBitFailsTheCheck() {
		byte[] reply = { (byte) 0x90, 0x01, 0x2C, 0x55, 0x5A, 0x46, 0x54 };
		byte[] frame = Arrays.copyOf(reply, reply.length + 2);
		System.arraycopy(CRC16.calcCrc(reply), 0, frame, reply.length, 2);
		frame[3] ^= 0x04;
		byte[] crc = CRC16.calcCrc(Arrays.copyOf(frame, frame.length - 2));
		assertFalse(crc[0] == frame[frame.length - 2] && crc[1] == frame[frame.length - 1]);
	}
}
