package com.newland.mobjack.inner;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the swipe's one pending timer and reads the headset state from a plug intent. Timer 3
 * retries the poll of the reader, timer 1 ends a swipe that took too long, timer 2 only cancels.
 */
final class HeadsetStateChecker {
    static final int TIMER_SWIPE_TIMEOUT = 1;
    static final int TIMER_CANCEL = 2;
    static final int TIMER_RETRY_POLL = 3;

    private final SwiperProtocolHandler protocol;
    private Timer timer;
    private TimerTask pending;

    HeadsetStateChecker(SwiperProtocolHandler protocol) {
        this.protocol = protocol;
    }

    synchronized void start() {
        if (timer == null) {
            // A daemon timer, so a pending task never keeps the process from exiting.
            timer = new Timer("HeadsetStateChecker", true);
        }
    }

    synchronized void stop() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so it is dropped and start makes a new one.
            timer.cancel();
            timer = null;
        }
        pending = null;
    }

    /**
     * Replaces the pending timer: after delayMs the action of what runs; a negative delay (or
     * TIMER_CANCEL) only cancels.
     */
    synchronized void scheduleTimer(final int what, long delayMs) {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
        if (delayMs < 0 || what == TIMER_CANCEL) {
            return;
        }
        // Makes a new timer after stop, so scheduling works again.
        start();
        pending = new TimerTask() {
            @Override
            public void run() {
                synchronized (HeadsetStateChecker.this) {
                    // A task cancelled or replaced after it began running finds it is stale here
                    // and does nothing.
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                // The action runs outside the lock, so other callers are not held up while it
                // runs.
                if (what == TIMER_RETRY_POLL) {
                    protocol.retryPolling();
                } else if (what == TIMER_SWIPE_TIMEOUT) {
                    protocol.onTimeout();
                }
            }
        };
        timer.schedule(pending, delayMs);
    }

    /**
     * Whether the plug intent (the sticky HEADSET_PLUG broadcast, null when none was sent) says a
     * plug is in.
     */
    static boolean isHeadsetPlugged(Intent intent) {
        // getIntExtra defaults to 0, so a missing state reads as unplugged.
        return intent != null && intent.getIntExtra("state", 0) == 1;
    }
}
