package com.newland.mobjack.inner;

import android.os.Build;

/**
 * Decodes pulse-width audio samples into frames; a wave counts only if its peak passes pulseHigh
 * or pulseLow.
 */
final class PulseDecoder {
	private static short pulseHigh = 2000;
	private static short pulseLow;
	private static final int[][] widthRanges;
	static boolean debugEnabled;

	static {
		pulseLow = -2000;
		// Wave width limits in samples for clock modes 0 to 3, indexed by mode.
		widthRanges = (new int[][]{{3, 8}, {9, 13}, {14, 21}, {22, 28}});
		debugEnabled = false;

		String modelName = Build.MODEL;
		if (modelName != null) {
			if (modelName.startsWith("GT-S5830")) {
				pulseHigh = 10000;
				pulseLow = -10000;
			} else if (modelName.startsWith("MI-ONE")) {
				pulseHigh = 2000;
				pulseLow = -2000;
			}
		}
	}



	/**
	 * cycleSum is a sum of half-wave widths, so a full cycle is twice the average; example
	 * cycleSum 200 over 20 waves gives cycle 20, halfCycle 10, minWidth 15, maxWidth 26.
	 */
	private static ClockTiming buildClockInfo(int dataStartAt, int cycleSum,
			int cycles, int clock) {
		ClockTiming clockInfo = new ClockTiming();
		clockInfo.mode = clock;
		clockInfo.startIndex = dataStartAt;
		clockInfo.cycle = (int) Math.round(cycleSum * 2.0 / cycles);
		// Integer division happens before rounding, so halfCycle is truncated.
		clockInfo.halfCycle = Math.round(cycleSum / cycles);
		clockInfo.minWidth = (int) Math.ceil(cycleSum * 2 * 0.75 / cycles);
		clockInfo.maxWidth = (int) Math.ceil(cycleSum * 2 * 1.3 / cycles);
		clockInfo.minHalf = (int) Math.floor(cycleSum * 0.7 / cycles);
		clockInfo.maxHalf = (int) Math.floor(cycleSum * 1.4 / cycles);
		if (debugEnabled) {
			System.out.printf("cycle=%d, min=%d, max=%d, minHalf=%d, maxHalf=%d\n", 
					clockInfo.cycle, clockInfo.minWidth, clockInfo.maxWidth, clockInfo.minHalf, clockInfo.maxHalf);
		}
		return clockInfo;
	}

	/**
	 * Looks for at least 20 preamble half waves of the mode's width, then returns the timing at
	 * the first shorter wave; null if none is found.
	 */
	private static ClockTiming detectPreamble(short[] data, int startAt,
			int bufferSize, int clockMode, int cycle) {
		int index0, index1, count, peak, cycleSum, tmpPeak, tmpValue, tmpValue1;
		ClockTiming ret = null;
		// A negative clockMode makes it detect the mode with findStart first; the cycle argument
		// is not used.
		if (clockMode < 0) {
			PreambleResult fsResult = findStart(data, startAt, bufferSize);
			if (fsResult.startIndex < 0) {
				return ret;
			}
			clockMode = fsResult.clock;
		}
		for (;;) {
			for (; startAt < bufferSize; startAt = index0 + 1) {
				if (data[startAt] > pulseHigh || data[startAt] < pulseLow) {
					peak = data[startAt];
					count = 0;
					cycleSum = 0;
					tmpPeak = peak;
					index1 = 0;
					tmpValue = 0;
					tmpValue1 = 0;
					for (index0 = startAt; index0 < bufferSize;) {
						if (tmpPeak == 0) {
							if (data[index0] != 0) {
								tmpPeak = data[index0];
								index1++;
							}
							index0++;
							continue;
						}
						if (tmpPeak > 0) {
							if (data[index0] > 0) {
								if (tmpPeak < data[index0])
									tmpPeak = data[index0];
								index1++;
								index0++;
								continue;
							}
							if (debugEnabled)
								System.out.printf("waveWidth=%d, waveCount=%d, index=%d, peak=%d\n", 
										index1, count, index0, tmpPeak);
							// Each accepted peak must exceed half of the previous same-sign peak,
							// which rejects decaying echoes.
							if (index1 >= widthRanges[clockMode][0] && index1 <= widthRanges[clockMode][1] && tmpPeak > pulseHigh && tmpPeak > tmpValue1) {
								count++;
								cycleSum += index1;
								tmpValue1 = tmpPeak / 2;
								// More than 240 preamble waves is rejected as not a real preamble.
								if (count > 240) {
									if (debugEnabled) {
										System.out.println("Too Long Pre cycles!");
									}
									break;
								}
								index1 = 1;
								tmpPeak = data[index0];
								index0++;
								continue;
							}
							// a short wave after enough preamble cycles marks the start of data
							if (index1 < widthRanges[clockMode][0] && count >= 20 && tmpPeak > pulseHigh) {
								int dataStartAt = index0 - index1;
								if (debugEnabled) {
									System.out.printf("startAt=%d, dataStartAt=%d, waveCount=%d\n", startAt, dataStartAt, count);
								}
								ClockTiming clockInfo = buildClockInfo(dataStartAt, cycleSum, count, clockMode);
									return clockInfo;
							}
							if (debugEnabled)
								System.out.printf("invalid wave, index=%d, waveWidth=%d, peak=%d\n", 
										index0, index1, tmpPeak);
							break;
						}
						if (data[index0] < 0) {
							if (tmpPeak > data[index0])
								tmpPeak = data[index0];
							index1++;
							index0++;
							continue;
						}
						if (debugEnabled)
							System.out.printf("waveWidth=%d, waveCount=%d, index=%d, peak=%d\n", 
									index1, count, index0, tmpPeak);
						if (index1 >= widthRanges[clockMode][0] && index1 <= widthRanges[clockMode][1] && tmpPeak < pulseLow && tmpPeak < tmpValue) {
							count++;
							cycleSum += index1;
							tmpValue = tmpPeak / 2;
							if (count > 240) {
								if (debugEnabled) {
									System.out.println("Too Long Pre cycles!");
								}
								break;
							}
							index1 = 1;
							tmpPeak = data[index0];
							index0++;
							continue;
						}
						if (index1 < widthRanges[clockMode][0] && count >= 20 && tmpPeak < pulseLow) {
							int dataStartAt = index0 - index1;
							if (debugEnabled) {
								System.out.printf("startAt=%d, dataStartAt=%d, waveCount=%d\n", startAt, dataStartAt, count);
							}
							ClockTiming clockInfo = buildClockInfo(dataStartAt, cycleSum, count, clockMode);
							return clockInfo;
						}
						if (debugEnabled) {
							System.out.printf("invalid wave, index=%d, waveWidth=%d, peak=%d\n", 
									index0, index1, tmpPeak);
						}
						break;
					}
				} else {
					index0 = startAt;
				}
			}
			break;
		}
		return ret;
	}

	/**
	 * Modes 0 and 2 go to the Manchester decoder; mode 1 uses clock 1, every other value clock 3.
	 */
	public static DecodeResult decodeByMode(int clock, short[] data, int size) {
		DecodeResult result;
		if (clock != 0 && clock != 2) {
			if (clock == 1)
				result = decodeClock(data, 0, size, 1);
			else
				result = decodeClock(data, 0, size, 3);
		} else {
			result = ManchesterDecoder.decodeManchester(data, size);
		}
		return result;
	}

	/**
	 * Decodes every preamble found in the range and keeps the best valid result.
	 */
	private static DecodeResult decodeClock(short[] data, int fromIndex,
			int toIndex, int toClock) {
		DecodeResult selectedRet = new DecodeResult(-1);
		DecodeResult curRet;
		int lastCheckNum = -1;
		for (int dataStartAt = fromIndex; dataStartAt < toIndex;) {
			ClockTiming cInfo = detectPreamble(data, dataStartAt, toIndex, -1, 0);
			if (cInfo != null) {				
				if (debugEnabled)
					System.out.println((new StringBuilder("cycleWidth = ")).append(cInfo.cycle).toString());
				int startAt = cInfo.startIndex;
				int bytePtr = 0;
				int waveCnt = 0;
				short peak = data[startAt];
				int byteIndex = 0;
				int checkNum = 0;
				// Room for 1600 bits; decoding of this burst stops when it fills.
				byte[] byteArray = new byte[1600];
				int index0 = startAt;
				DecodeResult tmpRet = new DecodeResult(-1);
				for (; index0 < toIndex;) {
					if (peak == 0) {
						if (data[index0] != 0) {
							peak = data[index0];
							bytePtr++;
						}
						index0++;
						continue;
					}
					if (peak > 0) {
						if (data[index0] > 0) {
							if (peak < data[index0])
								peak = data[index0];
							bytePtr++;
							index0++;
							continue;
						}
						// A half wave whose peak does not pass the threshold ends this burst.
						if (peak <= pulseHigh) {
							if (debugEnabled)
								System.out.println((new StringBuilder("pulse err = ")).append(peak).toString());
							break;
						}
						waveCnt++;
						if (debugEnabled)
							System.out.printf("waveWidth=%d, waveCount=%d, index=%d, peak=%d\n", 
									bytePtr, waveCnt, index0, peak);
					} else {
						if (data[index0] < 0) {
							if (peak > data[index0])
								peak = data[index0];
							bytePtr++;
							index0++;
							continue;
						}
						if (peak >= pulseLow) {
							if (debugEnabled)
								System.out.println((new StringBuilder("pulse err = ")).append(peak).toString());
							break;
						}
						waveCnt++;
						if (debugEnabled)
							System.out.printf("waveWidth=%d, waveCount=%d, index=%d, peak=%d\n", 
									bytePtr, waveCnt, index0, peak);
					}
					// a bit is judged after every full wave (two half waves)
					if (waveCnt % 2 == 0) {
						if (debugEnabled)
							System.out.println((new StringBuilder("waveCount = "))
									.append(waveCnt).append(" clockRange = ").append(cInfo.mode)
									.append(" waveWidth = ").append(bytePtr).toString());
						if (cInfo.mode == 1) {
							// Mode 1: a full wave near cycle is bit 0, one about 6 samples shorter
							// is bit 1.
							if (bytePtr >= cInfo.cycle - 3 && bytePtr <= cInfo.cycle + 3) {
								byteArray[byteIndex++] = 0;
								// checkNum counts waves within one sample of cycle and measures
								// how clean the signal is.
								if (bytePtr >= cInfo.cycle - 1 && bytePtr <= cInfo.cycle + 1)
									checkNum++;
								if (debugEnabled)
									System.out.println("0");
							} else if (bytePtr >= (cInfo.cycle - 6) - 2 && bytePtr <= (cInfo.cycle - 6) + 2) {
								byteArray[byteIndex++] = 1;
								if (bytePtr >= cInfo.cycle - 1 && bytePtr <= cInfo.cycle + 1)
									checkNum++;
								if (debugEnabled) {
									System.out.println("1");
								}
							} else {
								if (debugEnabled)
									System.out.println((new StringBuilder("waveWidth err = ")).append(bytePtr).toString());
								break;
							}
							if (byteIndex >= 1600) {
								if (!debugEnabled)
									break;
								System.out.printf("Buffer Overflow\n");
								break;
							}
							// Restarts at 1 because the sample that ended the wave belongs to the
							// next one.
							bytePtr = 1;
						} else if (cInfo.mode == 3) {
							// Mode 3 uses wider windows: plus or minus 7 for 0 and a 14-sample
							// shorter centre for 1.
							if (bytePtr >= cInfo.cycle - 7 && bytePtr <= cInfo.cycle + 7) {
								byteArray[byteIndex++] = 0;
								if (bytePtr >= cInfo.cycle - 1 && bytePtr <= cInfo.cycle + 1)
									checkNum++;
								if (debugEnabled)
									System.out.println("0");
							} else if (bytePtr >= (cInfo.cycle - 14) - 6 && bytePtr <= (cInfo.cycle - 14) + 6) {
								byteArray[byteIndex++] = 1;
								if (bytePtr >= cInfo.cycle - 1 && bytePtr <= cInfo.cycle + 1)
									checkNum++;
								if (debugEnabled) {
									System.out.println("1");
								}
							} else {
								if (debugEnabled)
									System.out.println((new StringBuilder("waveWidth err = ")).append(bytePtr).toString());
								break;
							}
							if (byteIndex >= 1600) {
								if (!debugEnabled)
									break;
								System.out.printf("Buffer Overflow\n");
								break;
							}
							bytePtr = 1;
						}
					}
					peak = data[index0];
					index0++;
				}
				// The next search resumes where this burst stopped.
				dataStartAt = index0;

				// The first valid result is accepted whatever its checkNum.
				if (lastCheckNum < 0) {
					
					parseBits(selectedRet, byteArray, byteIndex, cInfo.mode);
					if (selectedRet.getErrorCode() == 0) {
						toClock = cInfo.mode;
						System.out.println((new StringBuilder("last_checkNum = "))
								.append(checkNum).toString());
						lastCheckNum = checkNum;
					}
				} else {
					parseBits(tmpRet, byteArray, byteIndex, cInfo.mode);
					if (tmpRet.getErrorCode() == 0) {
						// keep the result with more well-centred waves, preferring the lower clock on a tie
						if (checkNum > lastCheckNum) {
							toClock = cInfo.mode;
						} else if (checkNum == lastCheckNum
								&& cInfo.mode < toClock) {
							toClock = cInfo.mode;
						} else {
							tmpRet = selectedRet;
							checkNum = lastCheckNum;
						}
						System.out.println((new StringBuilder("last_checkNum = "))
								.append(checkNum).toString());
						lastCheckNum = checkNum;
						selectedRet = tmpRet;
						continue;
					}
				}
			} else {
				if (debugEnabled) {
					System.out.println("2");
				}
				// When no more preamble is found, returns the best result so far, which may hold
				// no frame.
				return selectedRet;
			}
		}
		if (debugEnabled)
			System.out.println((new StringBuilder("last_checkNum = ")).append(
					lastCheckNum).toString());
		curRet = selectedRet;
		return curRet;
	}

	/**
	 * Finds the start of more than 20 consecutive half waves of one mode whose widths stay within
	 * 2 samples; startIndex -1 if none.
	 */
	public static PreambleResult findStart(short[] data, int fromIndex,
			int toIndex) {
		PreambleResult result = new PreambleResult();
		result.startIndex = -1;
		result.clock = -1;
		result.reserved = 0;
		short peak = data[0];
		for (int index0 = fromIndex; index0 < toIndex;) {
			if (data[index0] > pulseHigh || data[index0] < pulseLow) {
				int repeatTimes = 0;
				int peakWidth = 0;
				int lastMode = -1;
				peak = data[index0];
				int lastWidth = 0;

				int tmpValue = 0;
				int tmpValue1 = 0;

				int index1;
				for (index1 = index0; index1 < toIndex;) {
					if (peak == 0) {
						if (data[index1] != 0) {
							peak = data[index1];
							peakWidth++;
						}
						index1++;
						continue;
					}
					if (peak > 0) {
						if (data[index1] > 0) {
							if (data[index1] > peak)
								peak = data[index1];
							peakWidth++;
							index1++;
							continue;
						}
						// Widths outside 3 to 28 samples or a peak not above half of the last one
						// break the run.
						if (peakWidth < 3 || peakWidth > 28 || peak <= pulseHigh
								|| peak <= tmpValue)
							break;
						int clockMode;
						if (peakWidth <= 8)
							clockMode = 0;
						else if (peakWidth <= 13)
							clockMode = 1;
						else if (peakWidth <= 21)
							clockMode = 2;
						else
							clockMode = 3;
						if (lastMode < 0)
							repeatTimes = 1;
						else if (clockMode == lastMode
								&& Math.abs(lastWidth - peakWidth) <= 2)
							repeatTimes++;
						else
							repeatTimes = 1;
						tmpValue = peak / 2;
						lastWidth = peakWidth;
						lastMode = clockMode;
						peakWidth = 1;
						peak = data[index1];
						index1++;
					} else {
						if (data[index1] < 0) {
							if (data[index1] < peak)
								peak = data[index1];
							peakWidth++;
							index1++;
							continue;
						}
						if (peakWidth < 3 || peakWidth > 28 || peak >= pulseLow
								|| peak >= tmpValue1)
							break;
						int clockMode;
						if (peakWidth <= 8)
							clockMode = 0;
						else if (peakWidth <= 13)
							clockMode = 1;
						else if (peakWidth <= 21)
							clockMode = 2;
						else
							clockMode = 3;
						if (lastMode < 0)
							repeatTimes = 1;
						else if (clockMode == lastMode
								&& Math.abs(lastWidth - peakWidth) <= 2)
							repeatTimes++;
						else
							repeatTimes = 1;
						tmpValue1 = peak / 2;
						lastWidth = peakWidth;
						lastMode = clockMode;
						peakWidth = 1;
						peak = data[index1];
						index1++;
					}
					if (repeatTimes <= 20)
						continue;
					result.startIndex = index0;
					result.clock = lastMode;
					if (debugEnabled)
						System.out
								.println((new StringBuilder("startIndex = "))
										.append(result.startIndex)
										.append(" clock = ")
										.append(result.clock).toString());
					return result;
				}
				// resume scanning after the rejected wave
				index0 = index1;
			}
			index0++;
		}
		return result;
	}

	/**
	 * Turns the bit list into bytes and checks the frame: 0xA5 first, a 2-byte length at bytes
	 * 1-2, checksum at offset+3 and 0x5A at offset+4.
	 */
	private static void parseBits(DecodeResult result, byte[] data, int size,
			int mode) {
		// Every byte takes 9 bits; example 50 bits give (50-5)/9 = 5 bytes.
		int frameLen = (size - 5) / 9;
		byte[] frame = new byte[frameLen];
		int errorCount = 0;
		int parity = 0;
		int index1 = 0;
		int mask = 128;
		int offset = 0;
		boolean containsDot = false;
		int frameIndex = 0;

		if (size <= 32)
			result.setErrorCode(-4);
		else {
			// each byte is 8 data bits followed by one parity bit
			for (; index1 < size; index1++) {
				if (frameIndex >= frameLen)
					break;
				if (mask == 0) {
					// A first byte of 0x5A with wrong parity means the signal is inverted, so
					// every byte after is complemented.
					if (frameIndex == 0 && frame[0] == 90
							&& data[index1] != parity % 2) {
						containsDot = true;
					}
					
					int tmpValue = parity % 2;
					if (containsDot) {
						tmpValue ^= 1;
						frame[frameIndex] = (byte) (frame[frameIndex] ^ 0xFF);
					}
					if (data[index1] != tmpValue) {
						errorCount++;
					}
					// The length is read only if bytes 1 and 2 passed parity.
					if (frameIndex == 2 && errorCount == 0) {
						tmpValue = (frame[1] & 0xFF) << 8;
						offset = tmpValue | frame[2] & 0xFF;
					}
					mask = 128;
					parity = 0;
					frameIndex++;
					continue;
				}
				if (data[index1] == 1) {
					frame[frameIndex] = (byte) (frame[frameIndex] | mask);
					parity++;
				}
				mask >>= 1;
			}

			if (debugEnabled) {
				for (int i = 0; i < frame.length; i++)
					System.out.printf("%02X", frame[i]);
				System.out.println();
				System.out.printf("\nCheck Error Bytes:%d\n", errorCount);
			}
			// The checks run in order, so the first failure sets the error code.
			if (frame.length < 3)
				result.setErrorCode(-4);
			else if (frame[0] != -91)
				result.setErrorCode(-4);
			else if (frame.length - 5 < offset)
				result.setErrorCode(-5);
			else if (frame[offset + 4] != 90)
				result.setErrorCode(-5);
			else if (errorCount > 0)
				result.setErrorCode(-3);
			else if (Checksum.compute(frame, 1, offset + 3) != frame[offset + 3])
				result.setErrorCode(-3);
			else {
				if (result.getFrameCount() == 0)
					result.clock = mode;
				result.addFrame(frame);
			}
		}
	}

	/**
	 * Returns -1 when more than 3 valid half waves are found in the last 500 samples, meaning the
	 * signal is still going; otherwise returns toIndex.
	 */
	public static int checkEndOfSignal(short[] data, int fromIndex, int toIndex) {
		int index1 = 0;
		int peakWidth = 0;
		// toIndex must be at least 1 or this read fails.
		int peak = data[toIndex - 1];
		// examine at most 500 samples back from the end
		int index2 = 500;

		for (int index0 = toIndex - 1; index0 >= fromIndex && index2 > 0; index0--, index2--) {
			if (peak == 0) {
				if (data[index0] != 0) {
					peak = data[index0];
					peakWidth++;
				}
				continue;
			}
			if (peak > 0) {
				if (data[index0] > 0) {
					if (peak < data[index0])
						peak = data[index0];
					peakWidth++;
					continue;
				}
				if (peakWidth >= 3 && peakWidth <= 28 && peak > pulseHigh)
					index1++;
				else
					index1 = 0;
			} else {
				if (data[index0] < 0) {
					if (peak > data[index0])
						peak = data[index0];
					peakWidth++;
					continue;
				}
				if (peakWidth >= 3 && peakWidth <= 28 && peak < pulseLow)
					index1++;
				else
					index1 = 0;
			}
			if (index1 > 3) {
				toIndex = -1;
				break;
			}
			peak = data[index0];
			peakWidth = 1;
		}

		return toIndex;
	}
}
