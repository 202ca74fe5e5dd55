package com.newland.mobjack.inner;

/**
 * Timing of one burst, measured from its preamble: the clock mode, where the data start, and the
 * wave widths (in samples) that count as a full cycle or a half cycle.
 */
final class ClockTiming {
	/**
	 * The clock mode; ManchesterDecoder handles modes 0 and 2.
	 */
	int mode;
	int startIndex;
	int cycle;
	int halfCycle;
	int minWidth;
	int maxWidth;
	int minHalf;
	int maxHalf;
}
