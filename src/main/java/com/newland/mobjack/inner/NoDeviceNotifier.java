/*
 * Tells the reader's listener, when one is set, that no device was detected.
 */
package com.newland.mobjack.inner;

class NoDeviceNotifier implements Runnable {
    final SwiperReader reader;

    NoDeviceNotifier(SwiperReader paramSwiperReader) {
        this.reader = paramSwiperReader;
    }

    public void run() {
        if (reader.listener != null)
            reader.listener.onNoDeviceDetected();
    }
}
