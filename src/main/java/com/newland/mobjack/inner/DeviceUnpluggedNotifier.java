/*
 * Tells the reader's listener, when one is set, that the headset was unplugged.
 */
package com.newland.mobjack.inner;

class DeviceUnpluggedNotifier implements Runnable {
    final SwiperReader reader;

    DeviceUnpluggedNotifier(SwiperReader paramSwiperReader) {
        this.reader = paramSwiperReader;
    }

    public void run() {
        if (reader.listener != null)
            reader.listener.onDeviceUnplugged();
    }
}
