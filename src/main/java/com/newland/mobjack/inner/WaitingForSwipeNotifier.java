/*
 * Tells the reader's listener, when one is set, that it is waiting for a card swipe.
 */
package com.newland.mobjack.inner;

class WaitingForSwipeNotifier implements Runnable {
    final SwiperReader reader;

    WaitingForSwipeNotifier(SwiperReader paramSwiperReader) {
        this.reader = paramSwiperReader;
    }

    public void run() {
        if (reader.listener != null)
            reader.listener.onWaitingForCardSwipe();
    }
}
