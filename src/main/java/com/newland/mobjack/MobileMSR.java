package com.newland.mobjack;

import com.lakala.cswiper3.CSwiperController;

/**
 * A magnetic-stripe reader on the audio jack, as CSwiperController drives it. The reader reports
 * to its delegate, the listener given by the application.
 */
public abstract class MobileMSR {

    public MobileMSR() {
    }

    /**
     * Releases the reader: afterwards no callback reaches the delegate.
     */
    public void deleteCSwiper() {
        // The base version only drops the delegate; stopping the reader is left to subclasses.
        setDelegate(null);
    }

    public abstract boolean detectDeviceChange();

    public abstract void setDetectDeviceChange(boolean detect);

    public abstract String getCSwiperKsn();

    public abstract CSwiperController.CSwiperControllerState getCSwiperState();

    /**
     * This may be null after deleteCSwiper, so callers must check it before reporting.
     */
    protected abstract CSwiperController.CSwiperStateChangedListener getDelegate();

    protected abstract void setDelegate(CSwiperController.CSwiperStateChangedListener listener);

    public abstract boolean isDevicePresent();

    public abstract void startCSwiper();

    public abstract void stopCSwiper();
}
