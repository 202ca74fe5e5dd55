/*
 * Moves the reader to STATE_WAITING_FOR_DEVICE and tells the listener; with no listener set,
 * neither the state change nor the callback happens.
 */
package com.newland.mobjack.inner;

import com.lakala.cswiper3.CSwiperController;

class WaitingForDeviceNotifier implements Runnable {
    final SwiperReader reader;

    WaitingForDeviceNotifier(SwiperReader paramSwiperReader) {
        this.reader = paramSwiperReader;
    }

    public void run() {
        if (reader.listener != null) {
            reader.swiperState = CSwiperController.CSwiperControllerState.STATE_WAITING_FOR_DEVICE;
            reader.listener.onWaitingForDevice();
        }
    }
}
