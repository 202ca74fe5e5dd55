package com.newland.mobjack.inner;

/**
 * A worker the reader starts for a swipe and stops afterwards.
 */
interface Controllable {
    /**
     * start may be called again after stop to begin a new swipe.
     */
    void start();

    void stop();
}
