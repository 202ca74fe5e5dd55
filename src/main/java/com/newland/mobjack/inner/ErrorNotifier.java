/*
 * Passes the code and message of the error stored by SwiperProtocolHandler.onError to the
 * listener, then clears it, even when no listener is set.
 */
package com.newland.mobjack.inner;

class ErrorNotifier
  implements Runnable {
        final SwiperReader reader;

        ErrorNotifier(SwiperReader paramSwiperReader) {
            this.reader = paramSwiperReader;
        }

        public void run() {
            if (reader.listener != null) {
                reader.listener.onError(this.reader.protocol.error.code,
                                         this.reader.protocol.error.message);
            }
            this.reader.protocol.error = null;
        }
}
