/*
 * Delivers a finished card read to the listener field by field, reading the CardData that
 * SwiperProtocolHandler stored in trackData before posting this task.
 */
package com.newland.mobjack.inner;

class DecodeCompletedNotifier
  implements Runnable {
    final SwiperReader reader;

    DecodeCompletedNotifier(SwiperReader paramSwiperReader) {
        this.reader = paramSwiperReader;
    }

    public void run() {
        CardData localCardData;
        if ((this.reader.listener != null) && ((localCardData = reader.protocol.trackData) != null)) {
            this.reader.listener.onDecodeCompleted("",
                       localCardData.getTrack1(),
                       localCardData.getTrack2(),
                       localCardData.getExpiry(),
                       localCardData.getCardholder(),
                       localCardData.getServiceCode(),
                       localCardData.getDiscretionary(),
                       localCardData.getPan(),
                       localCardData.getKsn(),
                       localCardData.getTrack3());
        }

        // Clearing happens even with no listener, so a later post of this task without new data
        // reports nothing.
        reader.protocol.trackData = null;
    }
}
