/*
 * Reports the stored decode result to the listener and then clears it, holding reader.notifying
 * true during the callback so stopCSwiper ignores stops and beginSwipe resumes instead of
 * restarting.
 */
package com.newland.mobjack.inner;

class DecodeErrorNotifier implements Runnable
{
    final SwiperReader reader;

    DecodeErrorNotifier(SwiperReader paramSwiperReader)
    {
        this.reader = paramSwiperReader;
    }

    public synchronized void run() {
        reader.notifying = true;
        if(reader.listener != null) {
            reader.listener.onDecodeError(reader.protocol.decodeResult);
        }
        reader.notifying = false;
        reader.protocol.decodeResult = null;
    }
}
