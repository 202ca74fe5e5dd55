package com.newland.mobjack.inner;

/**
 * Result of findStart; startIndex -1 and clock -1 mean no preamble.
 */
class PreambleResult {
	int startIndex;
	int clock;
	int reserved;
}
