/*
 * Interprets decoded frames and drives the swipe session. handlePacket dispatches each frame by
 * its type byte: device-info frames fill ksn, card frames fill a CardData, and failures become a
 * ReaderError or a DecodeResult. Results go into this object's fields and are announced by posting
 * the reader's notifier Runnables to a Handler; those tasks read the fields and then clear them.
 * This means each field must be written before its notifier is posted. Most end paths call
 * reader.stopCSwiper before posting, while retryPolling, onNoDevice and onTimeout retry or end a
 * session.
 */
package com.newland.mobjack.inner;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.lakala.cswiper3.CSwiperController;

final class SwiperProtocolHandler {
    final SwiperReader reader;
    private Context context;
    private Handler handler;

    /**
     * Set by onError and read, then nulled, by ErrorNotifier on the handler's thread.
     */
    ReaderError error;
    /**
     * Set by onDecodeResult and read, then nulled, by DecodeErrorNotifier.
     */
    CSwiperController.DecodeResult decodeResult;
    /**
     * Empty until a device-info frame is handled; getCSwiperKsn spins on it, and onDecodeResult
     * uses it to decide whether a single-shot session reports.
     */
    String ksn;
    /**
     * Built while parsing a card frame and handed to DecodeCompletedNotifier, which nulls it after
     * delivery.
     */
    CardData trackData;
    byte[] rawData;
    /**
     * True once a device-info frame was handled; it stops retryPolling from resending, and
     * stopCSwiper resets it.
     */
    boolean decoded;
    /**
     * Consecutive decode errors in continuous mode; reset after passing 3 and on stop.
     */
    int failCount;

    public SwiperProtocolHandler(SwiperReader reader, Context context) {
        this.reader = reader;
        this.ksn = "";
        this.trackData = null;
        this.rawData = null;
        this.decoded = false;
        this.failCount = 0;
        this.context = context;
        // A Handler made without a Looper argument binds to the constructing thread's Looper, so
        // every notifier runs on that thread, and that thread must have a Looper.
        this.handler = new Handler();
    }

    /**
     * Formats the eight bytes from start as sixteen uppercase hex digits, whatever length is
     * passed, so start + 7 must be inside block; a byte of -85 prints as AB.
     */
    private String formatBlock(byte[] block, int start, int length) {
        return String.format("%02X%02X%02X%02X%02X%02X%02X%02X"
               , Byte.valueOf(block[start]), Byte.valueOf(block[(start + 1)])
               , Byte.valueOf(block[(start + 2)]), Byte.valueOf(block[(start + 3)])
               , Byte.valueOf(block[(start + 4)]), Byte.valueOf(block[(start + 5)])
               , Byte.valueOf(block[(start + 6)]), Byte.valueOf(block[(start + 7)]));
    }

    private void scheduleTimer(int paramInt, long paramLong)
    {
        reader.headsetChecker.scheduleTimer(paramInt, paramLong);
    }

    /**
     * For type 58 it takes bytes 5 to 12 when the frame has at least 15 bytes, and for type 59
     * bytes 17 to 24 when it has at least 27. The hex, or an empty string for a shorter frame,
     * becomes ksn and lastData, and decoded is set either way.
     */
    private void handleDeviceInfo(byte[] paramArrayOfByte)
    {
        System.out.println("");
        if ((paramArrayOfByte == null) || (paramArrayOfByte.length < 4)) {
            return;
        }
        String str = "";
        switch (paramArrayOfByte[3])
        {
            case 58:
                if (paramArrayOfByte.length < 15) {
                    break;
                }
                byte i = paramArrayOfByte[4];
                str = String.format("%02X%02X%02X%02X%02X%02X%02X%02X", new Object[] { Byte.valueOf(paramArrayOfByte[5]), Byte.valueOf(paramArrayOfByte[6]), Byte.valueOf(paramArrayOfByte[7]), Byte.valueOf(paramArrayOfByte[8]), Byte.valueOf(paramArrayOfByte[9]), Byte.valueOf(paramArrayOfByte[10]), Byte.valueOf(paramArrayOfByte[11]), Byte.valueOf(paramArrayOfByte[12]) });
                System.out.println("" + (int) i + "" + str);
                System.out.println("SDK:3.1.7");
                break;
            case 59:
                if (paramArrayOfByte.length >= 27)
                    str = String.format("%02X%02X%02X%02X%02X%02X%02X%02X", new Object[] { Byte.valueOf(paramArrayOfByte[17]), Byte.valueOf(paramArrayOfByte[18]), Byte.valueOf(paramArrayOfByte[19]), Byte.valueOf(paramArrayOfByte[20]), Byte.valueOf(paramArrayOfByte[21]), Byte.valueOf(paramArrayOfByte[22]), Byte.valueOf(paramArrayOfByte[23]), Byte.valueOf(paramArrayOfByte[24]) });
                break;
            default:
                return;
        }
        decoded = true;
        ksn = str;
        reader.lastData = str;
        // With a session running, continuous mode goes on to wait for a card, while single-shot
        // mode stops, which lets getCSwiperKsn return.
        if (reader.state != 0)
            if (!reader.singleShot) {
                startRecording();
            } else {
                reader.stopCSwiper();
            }
    }

    public void notifyWaitingForDevice()
    {
        // The state is set here as well as in the notifier, so getCSwiperState reflects it before
        // the post runs.
        reader.swiperState = CSwiperController.CSwiperControllerState.STATE_WAITING_FOR_DEVICE;
        handler.post(reader.waitingForDeviceNotifier);
    }

    /**
     * beginDecoding and retryPolling both arm the checker's timer 3 with 3500 ms through this.
     */
    public void waitForSwipe(long paramLong) {
        reader.protocol.scheduleTimer(3, paramLong);
    }

    /**
     * In single-shot mode a failed decode is reported only after a device-info frame has set ksn;
     * continuous mode always reports.
     */
    protected void onDecodeResult(CSwiperController.DecodeResult paramDecodeResult)
    {
        if ((!reader.singleShot) || (!"".equals(ksn)))
        {
            decodeResult = paramDecodeResult;
            handler.post(reader.decodeErrorNotifier);
        }
    }

    /**
     * With error code 0 it walks every frame and dispatches on byte 3. A null frame ends the walk
     * and frames shorter than 4 bytes are skipped. A non-zero code instead goes to the failure
     * count below.
     */
    public void handlePacket(DecodeResult paramDecodeResult)
    {
        if (paramDecodeResult.getErrorCode() == 0)
        {
            for (int i = 0; i < paramDecodeResult.getFrameCount(); i++) {
                byte[] frame = paramDecodeResult.getFrame(i);
                if (frame == null) {
                    return;
                }
                if (frame.length < 4) {
                    continue;
                }
                switch (frame[3]) {
                    // After a 150 ms pause the handler answers with the two bytes -14 and the
                    // frame's byte 4; a frame without byte 4 is ignored.
                    case -15:
                        if (frame.length < 5) {
                            break;
                        }
                        try {
                            Thread.sleep(150L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        reader.sender.sendFrame(new byte[] { -14, frame[4] }, true);
                        break;
                    case 58:
                    case 59:
                        // Device-info frames first cancel the 10 s connect timeout. On a clock of
                        // 1 in continuous mode, an empty frame is sent and 200 ms pass before the
                        // info is handled.
                        reader.cancelTimeout();
                        if (Build.MODEL.equalsIgnoreCase("") || Build.MODEL.equalsIgnoreCase("")
                                || paramDecodeResult.clock == 1 && !reader.singleShot) {
                            reader.sender.send(new byte[] {});
                            try {
                                Thread.sleep(200L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        handleDeviceInfo(frame);
                        break;
                    // The status byte at index 4 decides the outcome: 33 is a failed swipe through
                    // onDecodeResult, any other value a reader error from fromCode, and a missing
                    // byte a length error.
                    case 90:
                        notifyDecoding();
                        reader.swiperState = CSwiperController.CSwiperControllerState.STATE_DECODING;
                        handler.post(reader.decodingStartNotifier);
                        if (frame.length < 5) {
                            onError(ReaderError.LENGTH_ERROR);
                            break;
                        }
                        if (frame[4] == 33) {
                            onDecodeResult(CSwiperController.DecodeResult.DECODE_SWIPE_FAIL);
                            break;
                        }
                        onError(ReaderError.fromCode(frame[4]));
                        break;
                    // Card frame: device KSN at bytes 5 to 12, an eight-byte random block, then a
                    // card flag, a PAN length, PAN bytes, a two-byte suffix, a two-byte expiry,
                    // three track lengths and the encrypted tracks. Each length error returns at
                    // once, so frames after it are not handled.
                    case 93: {
                        notifyDecoding();
                        reader.swiperState = CSwiperController.CSwiperControllerState.STATE_DECODING;
                        handler.post(reader.decodingStartNotifier);
                        this.trackData = new CardData();
                        scheduleTimer(2, -1L);
                        if (frame.length < 23) {
                            onError(ReaderError.LENGTH_ERROR);
                            return;
                        }
                        String deviceKsn = formatBlock(frame, 5, 8);
                        int pos = 21;
                        String random = String.format("%02X%02X%02X%02X%02X%02X%02X%02X", frame[13], frame[14], frame[15], frame[16],
                                frame[17], frame[18], frame[19], frame[20]);
                        // An all-FF block means the value follows in the next eight bytes
                        if ("FFFFFFFFFFFFFFFF".equals(random)) {
                            if (frame.length < 31) {
                                onError(ReaderError.LENGTH_ERROR);
                                return;
                            }
                            random = String.format("%02X%02X%02X%02X%02X%02X%02X%02X", frame[21], frame[22], frame[23], frame[24],
                                    frame[25], frame[26], frame[27], frame[28]);
                            pos = 29;
                        }
                        this.trackData.setRandomNumber(random);
                        int cardFlag = frame[pos++] & 0xff;
                        int panLength = frame[pos++] & 0xff;
                        // Bytes 1 and 2 form a big-endian length, and the packet ends five bytes
                        // past it: 0x00 0x28 gives 40 + 5 = 45, which must not exceed the frame.
                        int packetEnd = ((frame[1] & 0xff) << 8 | frame[2] & 0xff) + 5;
                        if (packetEnd > frame.length) {
                            onError(ReaderError.LENGTH_ERROR);
                            return;
                        }
                        this.trackData.setCardFlag(cardFlag);
                        // The PAN length minus 4 is the hex digit count before the suffix, two per
                        // byte: a length of 12 gives 8 digits from 4 bytes, of which the first 6
                        // are kept as the prefix.
                        panLength -= 4;
                        try {
                            int count = panLength / 2;
                            StringBuffer panBuffer = new StringBuffer();
                            for (int n = 0; n < count; n++) {
                                panBuffer.append(String.format("%02X", frame[pos++]));
                            }
                            if (panBuffer.toString().length() == 8) {
                                this.trackData.setPanPrefix(panBuffer.toString().substring(0, 6));
                            } else {
                                this.trackData.setPanPrefix(panBuffer.toString());
                            }
                            this.trackData.setPanSuffix(String.format("%02X%02X", frame[pos++], frame[pos++]));
                            this.trackData.setExpiryDate(String.format("%02X%02X", frame[pos++], frame[pos++]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Five more bytes must fit: the three track lengths and the two trailing
                        // bytes left out of the encrypted copy, which keeps dataLength at zero or
                        // more.
                        if (pos < 0 || pos + 5 > packetEnd) {
                            onError(ReaderError.LENGTH_ERROR);
                            return;
                        }
                        int track1Length = frame[pos++] & 0xff;
                        int track2Length = frame[pos++] & 0xff;
                        int track3Length = frame[pos++] & 0xff;
                        // A track 2 or track 3 length of 255 counts as a failed swipe. Otherwise
                        // the bytes from pos up to two before packetEnd are copied: with packetEnd
                        // 45 and pos 30 that is 13 bytes.
                        if (track3Length != 255 && track2Length != 255) {
                            int dataLength = packetEnd - pos - 2;
                            byte[] encrypted = new byte[dataLength];
                            System.arraycopy(frame, pos, encrypted, 0, dataLength);
                            if (this.trackData == null) {
                                this.trackData = new CardData();
                            }
                            this.trackData.setFormat(32);
                            this.trackData.setEncryptedTracks(encrypted);
                            this.trackData.setDeviceKsn(deviceKsn);
                            this.trackData.setTrack1Length(track1Length);
                            this.trackData.setTrack2Length(track2Length);
                            this.trackData.setTrack3Length(track3Length);
                            onDecodeSuccess(this.trackData);
                            break;
                        }
                        onDecodeResult(CSwiperController.DecodeResult.DECODE_SWIPE_FAIL);
                        return;
                    }
                    // Type 94 posts the decoding notices and is then handled as a failed swipe.
                    case 94:
                        notifyDecoding();
                        reader.swiperState = CSwiperController.CSwiperControllerState.STATE_DECODING;
                        handler.post(reader.decodingStartNotifier);
                        onDecodeResult(CSwiperController.DecodeResult.DECODE_SWIPE_FAIL);
                        break;
                    default:
                        break;
                }
            }
            return;
        }

        // In continuous mode, the fourth consecutive error (failCount passing 3) sends an empty
        // frame and restarts the count; single-shot mode ignores errors.
        if (!reader.singleShot) {
            if (paramDecodeResult.errorCode != 0) {
                failCount += 1;
                if (failCount > 3) {
                    reader.sender.send(new byte[0]);
                    failCount = 0;
                }
            }
            else
            {
                failCount = 0;
            }
        }
    }

    /**
     * Stops the session, then stores the data for DecodeCompletedNotifier to deliver and clear.
     */
    public void onDecodeSuccess(CardData paramCardData)
    {
        reader.stopCSwiper();
        trackData = paramCardData;
        handler.post(reader.decodeCompletedNotifier);
    }

    /**
     * Normalises the code before posting. Null becomes -1, unknown error, -3 is kept, and any
     * other code above -4 becomes -2, so 5 gives -2. Codes of -4 or below are looked up again with
     * fromCode and become -3 or -1 depending on that lookup's message.
     */
    public void onError(ReaderError paramReaderError)
    {
        reader.stopCSwiper();
        if (paramReaderError == null) {
            paramReaderError = new ReaderError(-1, "unknown error");
        } else if (paramReaderError.code == -3) {
        } else if (paramReaderError.code > -4) {
            paramReaderError.code = -2;
        }
        else {
            ReaderError localObject = ReaderError.fromCode((byte)paramReaderError.code);
            if ("".equals(localObject.message)) {
                paramReaderError.code = -3;
            }
            else {
                paramReaderError.code = -1;
            }
        }

        error = paramReaderError;
        handler.post(reader.errorNotifier);
    }

    /**
     * Clears earlier card data, announces waiting for a swipe and arms the checker's timer 1 for
     * 45 s.
     */
    public void startWaitingForCard()
    {
        trackData = null;
        handler.post(reader.waitingForSwipeNotifier);
        reader.headsetChecker.scheduleTimer(1, 45000L);
    }

    /**
     * Every call adds a retry. Until device info is decoded, the third call gives up with
     * onNoDevice, and earlier ones resend the -15, 0 frame and re-arm the 3.5 s wait. Once
     * decoded, the count still rises but nothing happens.
     */
    public void retryPolling() {
        SwiperReader swiper = reader;
        swiper.retryCount += 1;
        if (!decoded) {
            if (reader.retryCount > 2) {
                onNoDevice();
            } else {
                reader.sender.send(new byte[] { -15, 0 });
                waitForSwipe(3500L);
            }
        }
    }

    /**
     * Plug changes reach the listener only while detectChange is on.
     */
    public void onHeadsetPlugged() {
        if (reader.detectChange)
            handler.post(reader.devicePluggedNotifier);
    }

    public void onHeadsetUnplugged()
    {
        // Clearing lastData and notifying first means stopCSwiper is not skipped and getCSwiperKsn
        // cannot fall back to the removed device's KSN; interrupted is posted before unplugged.
        reader.lastData = "";
        reader.notifying = false;
        reader.stopCSwiper();
        if (reader.detectChange) {
            handler.post(reader.interruptedNotifier);
            handler.post(reader.deviceUnpluggedNotifier);
        }
    }

    public void startRecording()
    {
        // State 1 makes beginDecoding refuse another start until stopCSwiper resets it to 0.
        reader.state = 1;
        reader.swiperState = CSwiperController.CSwiperControllerState.STATE_RECORDING;
        startWaitingForCard();
    }

    /**
     * The session stops in any case, but the listener hears of it only while detectChange is on.
     */
    public void onNoDevice() {
        reader.stopCSwiper();

        if (reader.detectChange)
            handler.post(reader.noDeviceNotifier);
    }

    /**
     * Unlike onNoDevice, the timeout is posted whether or not detectChange is on.
     */
    public void onTimeout()
    {
        reader.stopCSwiper();
        handler.post(reader.timeoutNotifier);
    }

    protected void notifyDecoding() {
        handler.post(reader.cardSwipeNotifier);
    }

    /**
     * Builds the app's files folder under external storage:
     * <storage>/Android/data/<package>/files.
     */
    public String getDataDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files";
    }

    public boolean isSupportedDevice() {
        return false;
    }

    public void reset() {
    }

    public AudioManager getAudioManager() {
        // "audio" is the AUDIO_SERVICE name, giving the system AudioManager.
        return (AudioManager)context.getSystemService("audio");
    }

    public Context getContext() {
        return context;
    }
}
