/*
 * Tells the reader's listener, when one is set, that a headset plug was detected.
 */
package com.newland.mobjack.inner;

class DevicePluggedNotifier implements Runnable {
    final SwiperReader reader;

    DevicePluggedNotifier(SwiperReader paramSwiperReader) {
        this.reader = paramSwiperReader;
    }

    public void run() {
        if (reader.listener != null)
            reader.listener.onDevicePlugged();
    }
}
