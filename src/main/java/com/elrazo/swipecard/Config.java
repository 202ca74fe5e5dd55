package com.elrazo.swipecard;

/**
 * State shared by the audio card-reader backends.
 */
public class Config {
    /**
     * True while a reader is plugged into the audio jack; the backends set it from the headset
     * broadcasts and POSProxy clears it on close.
     */
    public static boolean isPlugin = false;
}
