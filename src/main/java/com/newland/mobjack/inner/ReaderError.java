package com.newland.mobjack.inner;

/**
 * An error reported to the listener's onError(code, message). The constants are the SDK's own
 * failures; fromCode names the error a code stands for, with message "" for codes it does not
 * know.
 */
final class ReaderError {
    static final ReaderError LENGTH_ERROR = new ReaderError(-4, "data length error");
    static final ReaderError AUDIO_OPEN_FAILED = new ReaderError(-5, "audio device could not be opened");
    static final ReaderError AUDIO_WRITE_FAILED = new ReaderError(-6, "audio write failed");

    int code;
    String message;

    ReaderError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The fields are not final, so each call returns a new object and callers cannot change the
     * shared constants.
     */
    static ReaderError fromCode(byte code) {
        switch (code) {
            case -4:
                // Only the message is reused; the code comes from the argument.
                return new ReaderError(code, LENGTH_ERROR.message);
            case -5:
                return new ReaderError(code, AUDIO_OPEN_FAILED.message);
            case -6:
                return new ReaderError(code, AUDIO_WRITE_FAILED.message);
            default:
                return new ReaderError(code, "");
        }
    }
}
