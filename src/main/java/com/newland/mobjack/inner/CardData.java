package com.newland.mobjack.inner;

/**
 * The data of one swipe as the reader sent it. The getters are read in the order of
 * onDecodeCompleted's arguments (see DecodeCompletedNotifier), each one returning the value for
 * its argument position: getTrack1 the device KSN, getTrack2 the encrypted tracks in hex,
 * getExpiry/getCardholder/getServiceCode the three track lengths, getDiscretionary the random
 * number, getPan the masked PAN, getKsn the expiry date and getTrack3 the cardholder name, which
 * the reader does not send.
 */
final class CardData {
	/**
	 * The strings start as "", so the getters never give null when a setter was never called.
	 */
	private String randomNumber = "";
	private int cardFlag;
	private String panPrefix = "";
	private String panSuffix = "";
	private String expiryDate = "";
	private int format;
	private byte[] encryptedTracks;
	private String deviceKsn = "";
	private int track1Length;
	private int track2Length;
	private int track3Length;

	void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}

	void setCardFlag(int cardFlag) {
		this.cardFlag = cardFlag;
	}

	void setPanPrefix(String panPrefix) {
		this.panPrefix = panPrefix;
	}

	void setPanSuffix(String panSuffix) {
		this.panSuffix = panSuffix;
	}

	void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	void setFormat(int format) {
		this.format = format;
	}

	void setEncryptedTracks(byte[] encryptedTracks) {
		this.encryptedTracks = encryptedTracks;
	}

	void setDeviceKsn(String deviceKsn) {
		this.deviceKsn = deviceKsn;
	}

	void setTrack1Length(int track1Length) {
		this.track1Length = track1Length;
	}

	void setTrack2Length(int track2Length) {
		this.track2Length = track2Length;
	}

	void setTrack3Length(int track3Length) {
		this.track3Length = track3Length;
	}

	/**
	 * Despite the name this returns the KSN; what decides each value is its position in the read
	 * order.
	 */
	String getTrack1() {
		return deviceKsn;
	}

	/**
	 * Upper-case hex of the encrypted tracks, "" when there are none.
	 */
	String getTrack2() {
		StringBuilder sb = new StringBuilder();
		if (encryptedTracks != null) {
			for (int i = 0; i < encryptedTracks.length; i++) {
				// & 0xFF avoids sign-extended output: byte -1 gives "FF", two digits for every
				// byte.
				sb.append(String.format("%02X", encryptedTracks[i] & 0xFF));
			}
		}
		return sb.toString();
	}

	int getExpiry() {
		return track1Length;
	}

	int getCardholder() {
		return track2Length;
	}

	int getServiceCode() {
		return track3Length;
	}

	String getDiscretionary() {
		return randomNumber;
	}

	/**
	 * The PAN prefix, a mask of '*' and the last digits, e.g. 622588******1234.
	 */
	String getPan() {
		// The mask is always six '*' whatever the real PAN length; empty parts still give
		// "******".
		return panPrefix + "******" + panSuffix;
	}

	String getKsn() {
		return expiryDate;
	}

	String getTrack3() {
		// Always "", in the cardholder-name position.
		return "";
	}
}
