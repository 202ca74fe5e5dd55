/*
 * Opens, closes and sends byte commands to a device, each send yielding a ReadResult.
 */
package com.renveZa.audioDevice;

public interface Device {
	public int open();
	public int close();
	public ReadResult send(byte[] cmd);
}
