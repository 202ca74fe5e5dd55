/*
 * Tells the reader's listener, when one is set, that the session timed out.
 */
package com.newland.mobjack.inner;

class TimeoutNotifier
  implements Runnable {
        final SwiperReader reader;

        TimeoutNotifier(SwiperReader paramSwiperReader) {
            this.reader = paramSwiperReader;
        }

        public void run() {
            if (reader.listener != null)
                reader.listener.onTimeout();
        }
}
