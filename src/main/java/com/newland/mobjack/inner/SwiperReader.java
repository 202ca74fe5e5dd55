/*
 * Runs a card-swipe session on a headset-jack reader behind the MobileMSR interface. Starting
 * checks the headset, starts the sample poller, decoder and signal sender, and arms a 10 s connect
 * timeout. SwiperProtocolHandler then reports results back through the notifier Runnables held
 * here, which call the listener. The fields are package-visible because those helper classes read
 * and write them, and state, swiperState and notifying are shared between the caller's thread and
 * the handler's thread. The two synchronized methods, beginSwipe and stopCSwiper, keep a start and
 * a stop from interleaving.
 */
package com.newland.mobjack.inner;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lakala.cswiper3.CSwiperController;
import com.newland.mobjack.MobileMSR;

import java.util.Timer;
import java.util.TimerTask;

public final class SwiperReader extends MobileMSR {
    /**
     * Created only for reader type 1; stopCSwiper checks it for null.
     */
    AudioSignalSender sender;
    private Controllable decoder;
    HeadsetStateChecker headsetChecker;

    private CommandPoller poller;
    /**
     * Shared by the poller and the decoder, and cleared at each start.
     */
    private SampleQueue buffer;

    private Context context;
    private HeadsetPlugReceiver headsetReceiver;
    private int readerType = 1;

    SwiperProtocolHandler protocol = null;
    /**
     * The listener-facing state; any value but STATE_IDLE makes a plain start throw.
     */
    CSwiperController.CSwiperControllerState swiperState = CSwiperController.CSwiperControllerState.STATE_IDLE;
    CSwiperController.CSwiperStateChangedListener listener;

    /**
     * True for getCSwiperKsn's one-shot KSN read, false for startCSwiper.
     */
    boolean singleShot = false;
    /**
     * Volatile, so getCSwiperKsn's spin sees writes from other threads. 0 goes with STATE_IDLE,
     * beginDecoding sets 2, startRecording 1, and a start without a headset 3.
     */
    volatile int state;
    /**
     * The last KSN read, returned by getCSwiperKsn when no new one arrives; cleared on unplug.
     */
    String lastData = "";

    boolean detectChange;
    private Timer timer = null;
    private TimerTask timerTask = null;
    boolean headsetPlugged = false;
    /**
     * Each notifier is one reused instance, and the protocol handler stores the data it reads in
     * its own fields before posting it.
     */
    Runnable interruptedNotifier = new InterruptedNotifier(this);
    Runnable noDeviceNotifier = new NoDeviceNotifier(this);
    Runnable waitingForSwipeNotifier = new WaitingForSwipeNotifier(this);
    Runnable waitingForDeviceNotifier = new WaitingForDeviceNotifier(this);
    Runnable devicePluggedNotifier = new DevicePluggedNotifier(this);
    Runnable deviceUnpluggedNotifier = new DeviceUnpluggedNotifier(this);
    Runnable errorNotifier = new ErrorNotifier(this);
    Runnable cardSwipeNotifier = new CardSwipeNotifier(this);
    Runnable decodingStartNotifier = new DecodingStartNotifier(this);
    Runnable decodeErrorNotifier = new DecodeErrorNotifier(this);
    private Runnable clearDataTask = new ClearDecodeDataTask(this);
    Runnable decodeCompletedNotifier = new DecodeCompletedNotifier(this);
    Runnable timeoutNotifier = new TimeoutNotifier(this);
    /**
     * Counted by retryPolling and reset at each start.
     */
    int retryCount = 0;
    /**
     * True only while DecodeErrorNotifier is calling onDecodeError.
     */
    boolean notifying = false;

    public SwiperReader(Context context,
                        CSwiperController.CSwiperStateChangedListener listener) {
        // The public constructor always selects reader type 1.
        this(context, listener, 1);
    }

    private SwiperReader(Context context,
                         CSwiperController.CSwiperStateChangedListener listener, int readerType) {
        super();
        if((readerType != 0 && readerType != 1)) {
            throw new IllegalStateException("Reader Type Error");
        }
        this.readerType = readerType;
        this.listener = listener;
        this.context = context;
        // The handler must exist before initialize, which passes it to every worker.
        protocol = new SwiperProtocolHandler(this, context);
        initialize();
    }

    private void initialize() {
        if(protocol.isSupportedDevice()) {
            System.out.println("MANUFACTURER: " + Build.MANUFACTURER);
            System.out.println("BRAND       : " + Build.BRAND);
            System.out.println("PRODUCT     : " + Build.PRODUCT);
            System.out.println("MODEL       : " + Build.MODEL);
            System.out.println("BOARD       : " + Build.BOARD);
            System.out.println("DEVICE      : " + Build.DEVICE);
            System.out.println("DISPLAY     : " + Build.DISPLAY);
        }

        swiperState = CSwiperController.CSwiperControllerState.STATE_IDLE;
        state = 0;
        buffer = new SampleQueue();
        poller = new CommandPoller(protocol, buffer);
        headsetChecker = new HeadsetStateChecker(protocol);

        // Type 0 uses a decoding worker and no sender; type 1 captures and also gets a sender.
        if(this.readerType == 0) {
            decoder = new DecodeWorker(protocol, buffer);
        } else {
            decoder = new CaptureWorker(protocol, buffer);
            sender = new AudioSignalSender(protocol);
        }
        setDetectDeviceChange(true);
        registerHeadsetReceiver();
    }

    // A stop runs on the decoding thread when a packet ends a session; a start on another thread must wait for it,
    // or the stop's end resets the state of the session just started.
    private synchronized boolean beginSwipe(boolean single) {
        boolean flag = false;

        // A start while DecodeErrorNotifier is inside onDecodeError resumes the running session
        // instead of starting a new one, and returns true.
        if (notifying) {
            notifying = false;

            if (swiperState != CSwiperController.CSwiperControllerState.STATE_IDLE) {
                // Both branches re-announce waiting for device; with device info already decoded,
                // waiting for a card is re-armed as well.
                if (!protocol.decoded) {
                    protocol.notifyWaitingForDevice();
                } else {
                    protocol.notifyWaitingForDevice();
                    protocol.startWaitingForCard();
                }
            }
            flag = true;
            return flag;
        }

        if (swiperState != CSwiperController.CSwiperControllerState.STATE_IDLE) {
            throw new IllegalStateException();
        }

        // Clearing ksn makes getCSwiperKsn wait for a new device-info frame.
        protocol.ksn = "";
        this.singleShot = single;
        headsetChecker.start();

        // Without a headset, state 3 is recorded and false is returned.
        if (!isDevicePresent()) {
            state = 3;
            return false;
        }

        if (!this.singleShot) {
            protocol.notifyWaitingForDevice();
        }

        flag = beginDecoding();
        return flag;
    }

    /**
     * Replaces any pending timeout with a ConnectTimeoutTask due in 10 s, and device-info frames
     * cancel it.
     */
    private void scheduleTimeout(boolean flag) {
        if (null != timer) {
            cancelTimeout();
        }
        timer = new Timer();
        timerTask = new ConnectTimeoutTask(this, flag);
        timer.schedule(timerTask, 10000L);
    }

    private boolean beginDecoding() {
        boolean flag = true;

        // State 1 or 2 means a session is already running, so nothing is started.
        if (state == 2 || state == 1) {
            flag = false;
        } else {
            state = 2;
            retryCount = 0;

            if (readerType == 1) {
                // The timeout is armed before the workers start, and the first 3.5 s retry wait is
                // armed last.
                scheduleTimeout(singleShot);
                buffer.clear();
                poller.start();
                decoder.start();
                sender.start();
                protocol.waitForSwipe(3500L);
            } else {
                // Type 0 skips the timeout and the sender and goes straight to waiting for a card.
                buffer.clear();
                poller.start();
                decoder.start();
                protocol.startRecording();
                swiperState = CSwiperController.CSwiperControllerState.STATE_RECORDING;
                state = 0;
            }
        }

        return flag;
    }

    private void registerHeadsetReceiver() {
        try
        {
            if(headsetReceiver == null) {
                headsetReceiver = new HeadsetPlugReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.HEADSET_PLUG");
                filter.addAction("android.intent.action.MEDIA_BUTTON");
                // The highest priority puts this receiver first for ordered broadcasts such as the
                // media button, so it can abort them.
                filter.setPriority(0x7fffffff);
                context.registerReceiver(headsetReceiver, filter);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void unregisterHeadsetReceiver() {
        try
        {
            if(headsetReceiver != null) {
                context.unregisterReceiver(headsetReceiver);
            }
            // The field is cleared only when unregistering does not throw.
            headsetReceiver = null;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    final void cancelTimeout() {
        if (null != timerTask) {
            // The fields are cleared only when cancel returns true, that is, when the task had not
            // yet run or been cancelled.
            boolean flag = timerTask.cancel();
            if (flag) {
                timer.purge();
                timer.cancel();
                timerTask = null;
                timer = null;
            }
        }
    }

    @Override
    public void deleteCSwiper() {
        stopCSwiper();
        unregisterHeadsetReceiver();
        super.deleteCSwiper();
    }

    @Override
    public boolean detectDeviceChange() {
        return detectChange;
    }

    @Override
    public String getCSwiperKsn() {
        if(state != 0) {
            stopCSwiper();
        }
        // Stops any running session, then starts a single-shot one and spins on the calling thread
        // until handleDeviceInfo sets ksn or a stop sets state to 0.
        if(beginSwipe(true)) {
            while(("".equals(protocol.ksn)) && (state != 0));
        }
        // With no new KSN, the one from the last read is used, or the empty string after an
        // unplug.
        if("".equals(protocol.ksn)) {
            protocol.ksn = lastData;
        }
        return protocol.ksn;
    }

    @Override
    public CSwiperController.CSwiperControllerState getCSwiperState() {
        return swiperState;
    }

    @Override
    protected CSwiperController.CSwiperStateChangedListener getDelegate() {
        return listener;
    }

    @Override
    public boolean isDevicePresent() {
        Intent intent = null;

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        // Passing a null receiver returns the current sticky headset broadcast without registering
        // anything.
        intent = context.registerReceiver(null, filter);
        return HeadsetStateChecker.isHeadsetPlugged(intent);
    }

    @Override
    protected void setDelegate(CSwiperController.CSwiperStateChangedListener paramCSwiperStateChangedListener)
    {
        listener = paramCSwiperStateChangedListener;
    }

    @Override
    public void setDetectDeviceChange(boolean flag)
    {
        detectChange = flag;
    }

    @Override
    public void startCSwiper()
    {
        beginSwipe(false);
    }

    @Override
    public synchronized void stopCSwiper()
    {
        // Stops are ignored while idle or while onDecodeError is running.
        if (state != 0 && !notifying) {
            protocol.decoded = false;
            protocol.failCount = 0;
            cancelTimeout();
            // In single-shot mode state drops to 0 before the workers stop, so getCSwiperKsn's
            // spin can return at once; continuous mode drops it after.
            if (this.singleShot) {
                swiperState = CSwiperController.CSwiperControllerState.STATE_IDLE;
                state = 0;
            }

            decoder.stop();
            headsetChecker.stop();
            if (sender != null && sender.isPlaying()) {
                sender.stop();
            }
            if (poller.isRunning()) {
                poller.stop();
            }

            if (!this.singleShot) {
                swiperState = CSwiperController.CSwiperControllerState.STATE_IDLE;
                state = 0;
            }
        }
    }
}
