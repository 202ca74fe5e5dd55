/*
 * Posted through the protocol handler's Handler, it tells the reader's listener, when one is set,
 * that a card swipe was detected.
 */
package com.newland.mobjack.inner;

class CardSwipeNotifier implements Runnable {
        final SwiperReader reader;

        CardSwipeNotifier(SwiperReader paramSwiperReader) {
            this.reader = paramSwiperReader;
        }

        public void run() {
            if (reader.listener != null)
                reader.listener.onCardSwipeDetected();
        }
}
