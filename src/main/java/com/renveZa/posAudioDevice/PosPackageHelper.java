/*
 * Reads fields from one raw audio POS packet. Byte 1 carries the command nibble, byte 2 the total
 * and current packet numbers, bytes 3 and 4 the payload length, and the payload starts at index 5.
 * isQualified runs the native check before the getters are used.
 */
package com.renveZa.posAudioDevice;

import com.renveZa.logs.O;
import com.renveZa.nativeInterface.NativeAudioDataParser;

import java.nio.ByteBuffer;

/**
 * 音频POS数据包解析
 */
public class PosPackageHelper {
	/**
	 * Returned by getCommandCode when the high nibble of byte 1 is not 0x80.
	 */
	public static final byte ERROR = (byte) 0xFF;
	byte[] rawPackageData = null;

	/**
	 * 默认构造方法
	 */
	public PosPackageHelper() {
	}

	/**
	 * @param rawPackageData
	 */
	public PosPackageHelper(byte[] rawPackageData) {
		this.rawPackageData = rawPackageData;
	}

	/**
	 * 设置原始数据包
	 * 
	 * @param rawPackageData
	 * @return
	 */
	public PosPackageHelper setRawPackageData(byte[] rawPackageData) {
		this.rawPackageData = rawPackageData;
		return this;
	}

	/**
	 * 获取数据顺序指令
	 * 
	 * @return byte 0~F,返回0xFF异常
	 */
	public byte getCommandCode() {
		// 高四位为0x80时低四位为指令
		byte sortFlag = (byte) (rawPackageData[1] & 0xF0);
		// For example byte 1 = 0x83 yields command 3, while 0x93 yields ERROR.
		if (sortFlag == (byte) 0x80) {
			byte curGroupNum = (byte) (rawPackageData[1] & 0x0F);
			return curGroupNum;
		}
		return ERROR;
	}

	/**
	 * 获取整个通信一共多少个包
	 * 
	 * @return
	 */
	public byte getEntireGroupNumber() {
		// For byte 2 = 0x52 this gives 5 packets in total, and getCurrentGroupId gives 2.
		byte entireGroupNum = (byte) ((rawPackageData[2] & 0xf0) >> 4);
		return entireGroupNum;
	}

	/**
	 * 获取当前是第多少个包
	 * 
	 * @return
	 */
	public byte getCurrentGroupId() {
		byte curGroupNum = (byte) (rawPackageData[2] & 0x0f);
		return curGroupNum;
	}

	public int getCoreDataLength() {
		// Byte 3 is the high part and byte 4 the low part; bytes 0x00 and 0x20 give 32.
		int innerDataLen = ((rawPackageData[3] & 0xFFFF) << 8)
				+ rawPackageData[4];
		return innerDataLen;

	}

	/**
	 * 获取有效数据
	 * 
	 * @param dest
	 * @param destPos
	 * @return 返回有效数据的长度
	 */
	public int getCoreData(byte[] dest, int destPos) {
		int innerDataLen = getCoreDataLength();
		// Lengths above 64 or below 0 return -1 before anything is copied; dest must have room for
		// the returned length from destPos on.
		if ((innerDataLen > 64) || (innerDataLen < 0)) {
			return -1;
		}
		System.arraycopy(rawPackageData, 5, dest, destPos, innerDataLen);
		return innerDataLen;
	}

	public int getCoreData(ByteBuffer dest) {
		int innerDataLen = getCoreDataLength();
		O.d2("有效数据长度为:" + innerDataLen);
		if ((innerDataLen > 64) || (innerDataLen < 0)) {
			return -1;
		} else {
			byte[] temp = new byte[innerDataLen];
			System.arraycopy(rawPackageData, 5, temp, 0, innerDataLen);
			// Throws BufferOverflowException if dest has fewer bytes remaining than the payload.
			dest.put(temp);
		}
		return innerDataLen;
	}

	/**
	 * 封包是否准备好
	 * 
	 * @return
	 */
	public boolean isQualified() {
		if (rawPackageData != null) {
			// 校验包是否成功
			int checkRes = NativeAudioDataParser.check(
					rawPackageData, rawPackageData.length);
			if (checkRes == 0) {
				return true;
			} else {
				// A failed check drops the packet, so isQualified keeps returning false until
				// setRawPackageData supplies new data.
				rawPackageData = null;
			}
		}
		return false;
	}

	/**
	 * 是否要求重发，使用[1]的低四位检查
	 */

	public boolean isRequireResend() {
		// A low nibble of 2 in byte 1 means the device asks for the packet to be sent again.
		if ((rawPackageData[1] & 0x0F) == 2) {
			return true;
		} else
			return false;
	}
}
