package com.renveZa.audioDevice;

/**
 * Result of comparing parsed bytes with the bytes that were sent: code 0 when they match, -1
 * otherwise, with a message saying where they differ.
 */
public class CompareResult {
	public int code;
	public String message;

	/**
	 * Nothing ties code to message; both are stored as given.
	 */
	public CompareResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
