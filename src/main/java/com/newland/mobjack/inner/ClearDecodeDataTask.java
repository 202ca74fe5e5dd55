/*
 * Drops the protocol handler's buffered raw bytes by setting its rawData to null on the shared
 * reader.
 */
package com.newland.mobjack.inner;

class ClearDecodeDataTask implements Runnable {
    final SwiperReader reader;

    ClearDecodeDataTask(SwiperReader paramSwiperReader) {
        this.reader = paramSwiperReader;
    }

    public void run() {
        this.reader.protocol.rawData = null;
    }
}
