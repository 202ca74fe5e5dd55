/*
 * Tells the reader's listener, when one is set, that decoding of a card frame has begun.
 */
package com.newland.mobjack.inner;

class DecodingStartNotifier implements Runnable {
    final SwiperReader reader;

    DecodingStartNotifier(SwiperReader paramSwiperReader) {
        this.reader = paramSwiperReader;
    }

    public void run() {
        if (reader.listener != null)
            this.reader.listener.onDecodingStart();
    }
}
