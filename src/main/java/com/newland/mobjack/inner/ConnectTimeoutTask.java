package com.newland.mobjack.inner;

import java.util.TimerTask;

/**
 * Fires when the reader has not answered the poll with its device information in time: a KSN
 * read (single shot) just ends, a swipe reports that no device was found.
 */
final class ConnectTimeoutTask extends TimerTask {
    private final SwiperReader reader;
    private final boolean singleShot;

    ConnectTimeoutTask(SwiperReader reader, boolean singleShot) {
        this.reader = reader;
        this.singleShot = singleShot;
    }

    @Override
    public void run() {
        // An answer that arrived before the timer fired wins, and nothing is reported.
        if (reader.protocol.decoded) {
            return;
        }
        if (singleShot) {
            // A KSN read stops quietly; getCSwiperKsn then gives "".
            reader.stopCSwiper();
        } else {
            reader.protocol.onNoDevice();
        }
    }
}
