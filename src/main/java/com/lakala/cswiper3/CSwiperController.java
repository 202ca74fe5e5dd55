package com.lakala.cswiper3;

import android.content.Context;

import com.newland.mobjack.MobileMSR;
import com.newland.mobjack.inner.SwiperReader;

/**
 * Controller of the Newland audio card reader: it starts and stops swipes and reads the reader's
 * KSN; the reader reports through CSwiperStateChangedListener. Must be built on a thread with a
 * Looper, on which the callbacks then run.
 */
public class CSwiperController {

    /**
     * getCSwiperState returns one of these as a swipe moves on.
     */
    public enum CSwiperControllerState {
        STATE_IDLE, STATE_WAITING_FOR_DEVICE, STATE_RECORDING, STATE_DECODING
    }

    public enum DecodeResult {
        /** The swipe could not be read; the card should be swiped again. */
        DECODE_SWIPE_FAIL
    }

    /**
     * The callbacks run on the Looper thread the controller was built on.
     */
    public interface CSwiperStateChangedListener {
        void onCardSwipeDetected();

        /**
         * Arguments arrive in this order; CardData's getters are read in the same order, so they
         * must stay aligned.
         */
        void onDecodeCompleted(String formatID, String ksn, String encTracks, int track1Length,
                               int track2Length, int track3Length, String randomNumber,
                               String maskedPAN, String expiryDate, String cardHolderName);

        void onDecodeError(DecodeResult decodeResult);

        void onDecodingStart();

        void onDevicePlugged();

        void onDeviceUnplugged();

        void onError(int errorCode, String errorMsg);

        void onInterrupted();

        void onNoDeviceDetected();

        void onTimeout();

        void onWaitingForCardSwipe();

        void onWaitingForDevice();
    }

    private MobileMSR reader;

    public CSwiperController(Context context, CSwiperStateChangedListener listener) {
        // The listener becomes the reader's delegate until deleteCSwiper detaches it.
        reader = new SwiperReader(context, listener);
    }

    /**
     * Whether a plug is in the headset jack.
     */
    public boolean isDevicePresent() {
        // A plug alone does not show that a reader answers; an unanswered poll ends in
        // onNoDeviceDetected.
        return reader.isDevicePresent();
    }

    public CSwiperControllerState getCSwiperState() {
        return reader.getCSwiperState();
    }

    /**
     * Wakes the reader and waits for a swipe; the card data arrive through onDecodeCompleted.
     */
    public void startCSwiper() {
        reader.startCSwiper();
    }

    public void stopCSwiper() {
        reader.stopCSwiper();
    }

    /**
     * Stops the reader and releases its receivers and listener.
     */
    public void deleteCSwiper() {
        // Call this when done; after it no callback reaches the listener.
        reader.deleteCSwiper();
    }

    /**
     * Blocks until the reader has sent its KSN (or the connection timed out) and returns it as
     * text; "" when none was read.
     */
    public String getCSwiperKsn() {
        // This blocks, so calling it on the UI thread stalls the UI until the KSN arrives or the
        // timeout fires.
        return reader.getCSwiperKsn();
    }
}
