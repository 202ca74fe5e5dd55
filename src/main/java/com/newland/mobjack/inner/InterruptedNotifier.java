/*
 * Tells the reader's listener, when one is set, that the session was interrupted.
 */
package com.newland.mobjack.inner;

class InterruptedNotifier implements Runnable
{
    final SwiperReader reader;

    InterruptedNotifier(SwiperReader paramSwiperReader)
    {
        reader = paramSwiperReader;
    }

    public void run()
    {
        if (reader.listener != null)
            reader.listener.onInterrupted();
    }
}
