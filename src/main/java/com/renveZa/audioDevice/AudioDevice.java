package com.renveZa.audioDevice;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Process;
import android.os.SystemClock;

import com.renveZa.config.Config;
import com.renveZa.config.PhonePrefer;
import com.renveZa.config.PhonePreferManager;
import com.renveZa.logs.CsvFileSaver;
import com.renveZa.logs.O;
import com.renveZa.logs.PCMFileSaver;
import com.renveZa.logs.UsableSdcardScaner;
import com.renveZa.nativeInterface.NativeAudioDataParser;
import com.renveZa.posAudioDevice.PosPackageHelper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

//注意：采样率、音频采样字节数、音频通道三个参数是重要参数，
// 为了保证录音接收不丢包，以及接收包的格式数据不错乱、不丢失，请确保音频发送机、麦克风与录音软件使用完全一致的上述三个参数。

public class AudioDevice implements Device {

    /**
     * OK is the success flag, and CMD_* values are command codes passed to
     * NativeAudioDataParser.wrap. VOID_PACKAGE is returned by the private recvInQueues when the
     * first reply has a group count of 0 and command code 3 (the same value as CMD_RECEIVE_OK).
     */
    public static final int OK = 0;
    public static final int CMD_NORMAL_REQUEST = 1;
    public static final int CMD_RESEND = 2;
    public static final int CMD_RECEIVE_OK = 3;
    public static final int AUDIO_RECORD_NOT_INIT = -5;
    public static final int VOID_PACKAGE = 1000;


    public enum State {
        FINISHED,
        RUNNING
    }

    public interface OnAudioDeviceChangedListener {
        void onParamsChanged(PhonePrefer phonePrefer);
    }

    /**
     * 接口执行过程中提供钩子回调
     */
    class OnAudioDeviceRunListener {
        /**
         * 打开音频通道，后的回调
         */
        public void onOpen() {
            //你们可以添加业务action
        }
    }


    /**
     * Negative values are error flags carried in ReadResult.flag. READ_WAV_TIMEOUT comes from read
     * when no head is found within mReadWavTimeout, and PARSE_TIMEOUT when the parse task exceeds
     * mParseWavTimeout.
     */
    public static final int DATA_INCOMPLETE = -1;
    public static final int DATA_LOST = -2;
    public static final int CAPTRUE_HEAD_FAILED = -3;
    public static final int READ_WAV_TIMEOUT = -4;

    public static final int PARSE_TIMEOUT = -6;
    public static final int AUDIO_RECORD_IS_STOP = -7;
    /**
     * audioTrack没有正确初始化
     */
    public static final int AUDIO_TRACK_NOT_INIT = -8;
    public static final int INPUT_ERROR = -9;
    public static final int WRITE_EXCEPTION = -10;
    public static final int CANNOT_PLAY_TRACK = -11;
    public static final int CHECK_FAILED = -12;
    public static final int DEVICE_RECV_ERR = -13;
    public static final int MUST_NOT_CMD_NORMAL_REQUEST = -14;
    public static final int INTERRPUTED = -15;
    public static final int PROTOCAL_ERR = -16;
    public static final int NO_INPUT = -17;
    /**
     * Flag 退出
     */
    private boolean recordingFlag = false;
    /**
     * Set by open and cleared by close. The frame, retry, receive and recording loops all test it,
     * so a close from another thread makes them stop, and most of them then report INTERRPUTED.
     */
    private boolean runFlag = false;
    /**
     * The constructor overwrites this, so getInstance returns the most recently constructed
     * instance.
     */
    private static AudioDevice audioDevice = null;

    /**
     * 发送协议包的长度
     */
    public static final int ENTIRE_PACKAGE_LEN = 72;

    /**
     * Playback rate is fixed. The recording rate can be changed through setRecordFrequency and
     * only takes effect when audioRecordInit next runs.
     */
    private final int frequency = 44100;
    private int recordFrequency = 44100;
    /**
     * 单音频通道情况下，传入此参数->此参数同录音时使用的参数保持一致，以便正常解析音频
     */
    private final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private final int recordChannelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    /**
     * With 16-bit PCM, samples are handled as short[] both in TrackPlay and in RecordTask.
     */
    private final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    private AudioRecord audioRecord = null;
    private AudioTrack audioTrack;
    /**
     * 播放、录音缓冲区大小
     */
    private int playBufSize = 0;
    /**
     * recBufSize is the minimum record size times recordBufferVolume. It is passed to AudioRecord
     * as its buffer size and is also the length of RecordTask's short[] read buffer.
     */
    private int recBufSize = 0;
    /**
     * 其他线程组
     */
    private ThreadGroup threadGroup = new ThreadGroup(toString());
    /**
     * 录音线程
     */
    private Thread recordThread = null;
    /**
     * The record, parse and play threads are all created in threadGroup, so closeAllThread can
     * detect and interrupt them together.
     */
    private Thread parceAudioDataThread = null;
    private Thread trackPlayThread = null;
    /**
     * 输入文件
     */
    private PCMFileSaver pcmFileSaver = new PCMFileSaver();
    /**
     * Closed after every playback in TrackPlay.call.
     */
    private CsvFileSaver csvFileSaver = new CsvFileSaver();
    /**
     * read waits on this for up to mReadWavTimeout. RecordTask notifies it when it first finds the
     * head, and also when it exits without a head or hits an exception, so read wakes early
     * instead of waiting out the timeout.
     */
    private Object wavHeadFoundCondition = new Object();
    /**
     * Used only when the record position is UP and doWaitUtilRecordBegan is set; RecordTask
     * notifies it on its fourth read call.
     */
    private Object waitUtilRecordFinished = new Object();
    /**
     * Holds the monitors that a thread is waiting on in the current round. send clears it at the
     * start of each round, and releaseAllLock notifies each entry so that close wakes any waiter.
     */
    private LinkedList<Object> lockList = new LinkedList<Object>();
    /**
     * Written by RecordTask once the head is found, and cleared by send before each write and by
     * closeAllThread.
     */
    boolean wavHeadFound = false;
    boolean wavTailFound = false;
    /**
     * The latest task started by recordStart; read hands it to ParseAudioData.
     */
    private RecordTask recordTask = null;
    /**
     * 录音启动时机
     */
    PhonePrefer.RecordPositon recPostion = PhonePrefer.defaultRecordPosition;

    /**
     * 开始发送前，等待录音开始
     */
    boolean doWaitUtilRecordBegan = false;
    /**
     * 录音启动后先等待1秒再播放音频
     */
    boolean advanceRecord = false;
    /** 音频录制超时时间（ms）:解析音频超时时间以及读取音频头超时 */
    int mReadWavTimeout;
    /**
     * Both default to 4000 ms for parsing and 3000 ms for reading, set by the constructor through
     * setDefaultSyncTimeout.
     */
    int mParseWavTimeout;

    /**
     * Multiplier on the minimum record buffer, replaced by the preference value in
     * notifyParamsChanged. For example, a minimum of 4096 with a multiplier of 2 gives an
     * 8192-byte AudioRecord buffer and an 8192-short read array.
     */
    private int recordBufferVolume = 2;

    /**
     * writeLock serializes write, and closeLock serializes innerClose.
     */
    private Object writeLock = new Object();
    private Object closeLock = new Object();
    private State state = State.FINISHED;
    private PhonePrefer phonePreference = null;
    /**
     * Still false whenever the constructor checks it, so every new instance applies preference 1.
     */
    private boolean hasApplyAudioParams = false;
    /**
     * 回调UI相关
     */
    private Activity activity = null;
    private OnAudioDeviceChangedListener audioDeviceChangedlistener = null;

    /**
     * Only timeouts and parameters are set here; AudioTrack and AudioRecord are created later by
     * innerOpen. Because setParams runs before any listener can be registered, no listener is
     * called for this first preference.
     */
    public AudioDevice() {
        setDefaultSyncTimeout();
        audioDevice = this;
        if (!hasApplyAudioParams) {
            setParams(PhonePreferManager.getPhonePrefer(1));
        }
    }

    /**
     * Creates an instance lazily; otherwise returns the last constructed one.
     */
    public static AudioDevice getInstance() {
        if (audioDevice == null) {
            audioDevice = new AudioDevice();
        }
        return audioDevice;
    }

    /**
     * Always returns OK, even if AudioRecord failed to initialize. That failure shows up later as
     * AUDIO_RECORD_NOT_INIT from write.
     */
    @Override
    public int open() {
        innerOpen();
        runFlag = true;
        return OK;
    }

    /**修改默认超时时间 */
    public void setAsyncTimeout(int timeout) {
        // The same value is used for both the parse and the head-read timeout.
        mParseWavTimeout = timeout;
        mReadWavTimeout = timeout;
    }

    /**
     * The first argument is the parse timeout, the second the head-read timeout.
     */
    public void setSyncTimeout(int parseTimeout, int readWaveTimeout) {
        mParseWavTimeout = parseTimeout;
        mReadWavTimeout = readWaveTimeout;
    }

    /**
     * Called by the constructor, so every instance starts with these values.
     */
    public void setDefaultSyncTimeout() {
        //解析音频后超时 4秒
        mParseWavTimeout = 4000;
        //读取音频超时 3秒
        mReadWavTimeout = 3000;
    }

    /**
     * The lookup runs only while no path is stored. If it returns null, the native log path stays
     * unset and the next call tries again.
     */
    public void setSdcardPath() {
        if (Config.fileSaveDirPath == null) {
            Config.fileSaveDirPath = UsableSdcardScaner.lookForFileSaveDirPath();
            if (Config.fileSaveDirPath != null) {
                NativeAudioDataParser.setLogSavePath(Config.fileSaveDirPath);
            }
        }
    }

    /**
     * Rebuilds the AudioTrack, then waits with no timeout for any previous record thread to finish
     * before rebuilding AudioRecord. audioRecordInit releases the recorder that a live RecordTask
     * would still be reading from. This method synchronizes on the same monitor as send.
     */
    public synchronized int innerOpen() {
        O.d1(">> innerOpen");
        audioPlayInit();
        if (recordThread != null && recordThread.isAlive()) {
            O.d2("Record thread is alive ,so wait until it was killed!");
            try {
                recordThread.join();
                // If the join is interrupted, recordThread is kept and initialization continues
                // anyway.
                recordThread = null;
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        audioRecordInit();
        O.d1(">> innerOpen over!");
        return OK;
    }



    /**
     * 设置日志输出等级
     *
     * @param debug1 指定debug1日志是否输出
     * @param debug2 indicate whether to output debug2 level
     */
    public void setLogcat(boolean debug1, boolean debug2) {
        // Sets the Java-side and native debug levels together.
        Config.DEBUG_1 = debug1;
        Config.DEBUG_2 = debug2;
        NativeAudioDataParser.setLogcat(debug1, debug2);
    }

    /**
     * The listener sees the new preference before it is stored, so getParams inside the callback
     * still returns the old one. phonePrefer must be non-null, because notifyParamsChanged
     * dereferences it.
     */
    public void setParams(PhonePrefer phonePrefer) {
        if (audioDeviceChangedlistener != null) {
            audioDeviceChangedlistener.onParamsChanged(phonePrefer);
        }
        this.phonePreference = phonePrefer;
        notifyParamsChanged();
        hasApplyAudioParams = true;
    }

    public PhonePrefer getParams() {
        return phonePreference;
    }

    /**
     * Copies the fields the Java side uses, then pushes the waveform analysis parameters to the
     * native parser. recordBufferVolume only affects the next audioRecordInit.
     */
    private void notifyParamsChanged() {
        recPostion = phonePreference.recordPosition;
        doWaitUtilRecordBegan = phonePreference.doWaitUtilRecordBegan;
        recordBufferVolume = phonePreference.recordBufferVolume;
        advanceRecord = phonePreference.advanceRecord;
        NativeAudioDataParser.setAdapterParams(phonePreference.phoneName, phonePreference.isNeedConverseAnalasisWave,
                phonePreference.isNeedConverseOutputWave,
                phonePreference.headOneNumber, phonePreference.tailOneNumber,
                phonePreference.analysisAlgorithmId,
                phonePreference.minSampleNumOfWavOne, phonePreference.minSampleNumOfWavZero,
                phonePreference.minThresholdValueOfTopWave, phonePreference.maxThresholdValueOfBottomWave,
                phonePreference.getMinVoiceVolume(),
                phonePreference.valueIfOnlyHalfWave, phonePreference.outputNumberOfZero,
                phonePreference.isNotNeedCalcInflectionPoint, phonePreference.maxSampleNumOfWavOne, phonePreference.maxSampleNumOfWavZero);

    }

    /**
     * 对于无输入和反馈的命令，也可使用此接口
     *
     * @param cmd      命令号
     * @param byteBuffer 命令数据
     * @return 交互结果
     */
    public ReadResult interacte(int cmd, byte[] byteBuffer) {

        // A null payload is allowed; sendInQueues then wraps zero bytes for the command.
        byte[] data = null;
        if (byteBuffer != null) {
            data = byteBuffer;
        }

        // Returns the raw reply package to the last frame of the command. If any frame fails after
        // its retries, that flag is returned and no receive is attempted.
        ReadResult result = sendInQueues(cmd, data, null, activity);

        if (result.flag != OK) {
            O.d1("此次interact结束了  不成功 cmd:" + cmd + " 错误码:" + result.flag, "dataIO");
        }
        else if (result.flag == OK) {
            // The reply to the last frame is treated as the first response package. The private
            // recvInQueues extracts its data and requests more frames if the device reports
            // several groups.
            result = recvInQueues(result.data, null, activity);

            O.d1("##本轮交互返回码为:" + result.flag);

            if (result.data != null) {
                O.d1("##本轮接收到有效数据 总长度为:" + result.data.length);
            }
            // A hex dump is logged only at DEBUG_2 level, and only when the data has at least two
            // bytes.
            if (Config.DEBUG_2 && result.data != null && result.data.length >= 2) {
                byte[] bytes = result.data;
                String s = Utils.bytesToHexString(bytes);
                O.d2("##本轮接收到有效数据 内容为:" + s, "dataIO");

                byte[] respon = new byte[result.data.length - 2];
                System.arraycopy(result.data, 0, respon, 0, result.data.length - 2);
            }

            O.d1("此次interact结束了 成功  cmd:" + cmd, "dataIO");
        }

        return result;

    }

    /**
     * Converts the preference's hex command string into bytes. Returns null when no preference or
     * no command string is set.
     */
    public byte[] getSettingToChip() {
        byte[] buffer = null;
        if (phonePreference != null) {
            String cmdsToMCU = phonePreference.getCommandToMCU();
            if (cmdsToMCU != null) {
                buffer = Utils.parseHexBytesFromHexString(cmdsToMCU);
            }
        }
        return buffer;
    }

    /**
     * 内部播放、接收，不区分数据类型
     */
    @Override
    public synchronized ReadResult send(byte[] buffer) {

        // Runs one frame round trip. write plays the frame and starts recording according to
        // recPostion, then read waits for the head and parses the reply. A null buffer returns
        // INPUT_ERROR, and a non-zero write result is returned with null data and no read.
        O.d1(">> send start");
        // Clearing the list here means releaseAllLock only wakes monitors registered during the
        // current round.
        lockList.clear();
        if (recordThread != null && recordThread.isAlive()) {
            O.d2("Record thread is alive ,so wait until it was killed!");
            try {
                recordThread.join();
                recordThread = null;
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        ReadResult r;
        if (buffer == null) {
            O.d1("发送的数据输入有误，请检查，哥们!");
            r = new ReadResult(INPUT_ERROR, null);
        }
        else {
            if (Config.DEBUG_2) {
                byte[] bytes = buffer;
                StringBuilder s = new StringBuilder();
                for (byte b : bytes) {
                    s.append(String.format("%02x ", b));
                }
                O.d2("##单次发送数据 :" + s.toString(), "dataIO");
            }

            // Resetting before write stops read from acting on a head found in the previous round.
            wavHeadFound = false;
            int re = write(buffer);
            if (re != 0) {
                r = new ReadResult(re, null);
            }
            else {
                r = read();
                if (Config.DEBUG_2 && r != null && r.data != null) {
                    StringBuilder s = new StringBuilder();
                    for (byte b : r.data) {
                        s.append(String.format("%02x ", b));
                    }
                    O.d2("##单次接受 结果:" + r.flag + " 接受到数据 :" + s.toString(), "dataIO");
                }
                // Clears the native sample buffer so the next round's analysis does not see
                // leftover audio.
                NativeAudioDataParser.clearAudioData();
            }
        }
        return r;
    }

    private State getState() {
        return state;
    }

    /**
     * Runs in this order: stop flags and interrupt worker threads, wake waiters, release the
     * track, stop the recorder, then stop native analysis. The recorder is only stopped here;
     * audioRecordInit releases it on the next open.
     */
    private int innerClose() {
        synchronized (closeLock) {
            O.d1(">> innerClose");
            closeAllThread();
            releaseAllLock();
            shutDownAudioTrack();
            shutDownAudioRecord();
            NativeAudioDataParser.stopAnalysis();
            O.d1(">> innerClose over!");
            return OK;
        }
    }

    /**
     * runFlag is cleared before innerClose, so threads woken by releaseAllLock see it as false and
     * return INTERRPUTED.
     */
    @Override
    public int close() {
        runFlag = false;
        innerClose();
        return OK;
    }

    /**
     * notifyAll must be called while holding each monitor.
     */
    private void releaseAllLock() {
        for (Object lock : lockList) {
            synchronized (lock) {
                try {
                    lock.notifyAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setUIContext(Activity activity) {
        this.activity = null;
    }

    public void setListener(OnAudioDeviceChangedListener listener) {
        audioDeviceChangedlistener = listener;
    }

    /**
     * 将数据分帧，逐帧发送
     */
    private ReadResult sendInQueues(int cmd, byte[] src, OnAudioDeviceRunListener listener, Activity activity) {
        // A null source is wrapped as zero bytes with the command code only.
        int srcLen = 0;
        if (src != null) {
            srcLen = src.length;
        }
        int times = 0, sendTimes;
        // 多帧
        byte[] data = NativeAudioDataParser.wrap(src, srcLen, cmd);

        // 计算帧的个數
        sendTimes = data.length / ENTIRE_PACKAGE_LEN;
        // Holds the reply to the last frame sent, which is what the caller receives.
        ReadResult result;
        byte[] sendBuffer = new byte[ENTIRE_PACKAGE_LEN];
        // Each loop copies one 72-byte frame from the wrapped data and sends it with retries. For
        // example, 144 wrapped bytes give sendTimes 2: frame 0 is bytes 0–71 and frame 1 is bytes
        // 72–143.
        do {
            if (data == null || data.length == 0) {//空或没有数据
                result = new ReadResult(NO_INPUT, null);
            }
            else {
                System.arraycopy(data, times * ENTIRE_PACKAGE_LEN, sendBuffer, 0, ENTIRE_PACKAGE_LEN);

                //发送数据
                result = sendWithRetryAndCheck(sendBuffer, listener, activity);
            }

            // The first failing frame ends the loop, and its flag is returned.
            if (result == null || result.flag != 0) break;//失败则退出循环，并将失败标志返回

            times++;
        }
        while (times < sendTimes && runFlag);

        // If the loop produced no result because the device was closed, INTERRPUTED is reported.
        if (!runFlag && result == null) {
            result = new ReadResult(INTERRPUTED, null);

        }

        return result;
    }

    /**
     * 逐帧请求并接收设备数据
     */
    public ReadResult recvInQueues(OnAudioDeviceRunListener listener, Activity activity) {
        // Starts by requesting frames with CMD_NORMAL_REQUEST and appends each reply's core data
        // to a 1024-byte buffer. It stops when the current group id reaches the group count.
        ReadResult readResult = new ReadResult(OK, null);
        ByteBuffer bb = ByteBuffer.allocate(1024);
        bb.clear();
        PosPackageHelper posPackageHelper = new PosPackageHelper();

        while (true) {
            // Each request is a full sendInQueues round, including retries.
            ReadResult r = sendInQueues(CMD_NORMAL_REQUEST, null, listener, activity);
            if (r.flag != 0) {
                readResult = r;
                break;
            }
            posPackageHelper.setRawPackageData(r.data);
            byte entireGroupNum = posPackageHelper.getEntireGroupNumber();
            byte curGroupNum = posPackageHelper.getCurrentGroupId();
            int innerDataLen = posPackageHelper.getCoreDataLength();
            if (innerDataLen != 0) {
                int r1 = posPackageHelper.getCoreData(bb);
                if (r1 < 0) {
                    readResult.flag = PROTOCAL_ERR;
                    return readResult;
                }
            }
            // For example, a group count of 3 with current id 1 keeps requesting; at id 3 the
            // bb.position() collected bytes are copied out.
            if (entireGroupNum <= curGroupNum) {
                readResult.data = new byte[bb.position()];
                bb.flip();
                bb.get(readResult.data);
                break;
            }
            if (!runFlag) {
                break;
            }
        }

        // A close during the loop discards any data already collected.
        if (!runFlag) {
            readResult = new ReadResult(INTERRPUTED, null);

        }
        return readResult;
    }

    /**
     * Takes the reply already received for the last sent frame. It returns CHECK_FAILED for an
     * unqualified package, VOID_PACKAGE for an empty end package, a single frame's data for a
     * group count of 1, and otherwise loops, requesting further frames.
     */
    private ReadResult recvInQueues(byte[] firstPackageRecvData, OnAudioDeviceRunListener listener, Activity activity) {
        ReadResult readResult = new ReadResult(OK, null);
        int entireDataLen = 0;
        PosPackageHelper posPackageHelper = new PosPackageHelper(firstPackageRecvData);
        ByteBuffer bb = ByteBuffer.allocate(1024);
        bb.clear();
        // A package that fails its check yields CHECK_FAILED with null data.
        if (!posPackageHelper.isQualified()) {
            readResult.flag = CHECK_FAILED;
        }
        else if (posPackageHelper.getEntireGroupNumber() == 0 && posPackageHelper.getCommandCode() == 3) {
            //全0包，结束读取数据
            readResult.flag = VOID_PACKAGE;
            // The device signals that it has nothing more to send, so no data is returned.
            readResult.data = null;
        }
        else {
            // Any group count other than 1 enters this loop: consume the current package, stop if
            // it is the last group, otherwise request the next one.
            if (posPackageHelper.getEntireGroupNumber() != 1) {
                while (true) {
                    byte entireGroupNum = posPackageHelper.getEntireGroupNumber();
                    byte curGroupNum = posPackageHelper.getCurrentGroupId();
                    int innerDataLen = posPackageHelper.getCoreDataLength();
                    entireDataLen += innerDataLen;

                    if (innerDataLen > 0) {
                        int r = posPackageHelper.getCoreData(bb);
                        if (r < 0) {
                            readResult.flag = PROTOCAL_ERR;
                            return readResult;
                        }
                    }
                    else if (innerDataLen < 0) {
                        // A negative core length is treated as a protocol error, and partial data
                        // is dropped.
                        readResult.flag = PROTOCAL_ERR;
                        return readResult;
                    }

                    // When the current id reaches the group count, all core data collected so far
                    // is copied out.
                    if (entireGroupNum <= curGroupNum) {
                        readResult.data = new byte[bb.position()];
                        bb.flip();
                        bb.get(readResult.data);
                        break;
                    }

                    // A failed request replaces the result with that failure, and collected data
                    // is dropped.
                    ReadResult r = sendInQueues(CMD_NORMAL_REQUEST, null, listener, activity);
                    if (r.flag != 0) {
                        readResult = r;
                        break;
                    }
                    posPackageHelper.setRawPackageData(r.data);
                    // Checked after the next package is stored, so a close ends the loop and the
                    // result below becomes INTERRPUTED.
                    if (!runFlag) {
                        break;
                    }
                }

                if (!runFlag) {
                    readResult = new ReadResult(INTERRPUTED, null);

                }
            }
            else {
                //应该收到首个数据帧
                int len = posPackageHelper.getCoreDataLength();
                // A single-group reply must carry core data; a zero length is a protocol error.
                if (len > 0) {
                    int r = posPackageHelper.getCoreData(bb);
                    if (r < 0) {
                        readResult.flag = PROTOCAL_ERR;
                    }
                    else {
                        readResult.data = new byte[bb.position()];
                        bb.flip();
                        bb.get(readResult.data);
                    }
                }
                else {
                    readResult.flag = PROTOCAL_ERR;
                }
            }
        }

        return readResult;
    }


    /**
     * Makes up to 3 attempts. Each attempt reopens audio, sends the frame and validates the reply.
     * Success requires flag 0, a qualified package, no resend request and a command code other
     * than CMD_NORMAL_REQUEST. The last attempt's flag is returned if none succeeds.
     */
    private ReadResult sendWithRetryAndCheck(byte[] sendBuffer, OnAudioDeviceRunListener listener, Activity activity) {
        ReadResult result = null;
        final int RETRY_TIMES = 3;
        int time = 0;
        while (time < RETRY_TIMES && runFlag) {
            // Every attempt recreates both AudioTrack and AudioRecord.
            innerOpen();

            result = send(sendBuffer);

            PosPackageHelper packageHelper = new PosPackageHelper();
            packageHelper.setRawPackageData(result.data);
            O.d1("sendWithRetryAndCheck(): the return flag of send mission:" + result.flag, "dataIO");

            if (result.flag == 0 && packageHelper.isQualified()) {
                // The device asked for a resend: the attempt counts as used, and the same frame is
                // sent again.
                if (packageHelper.isRequireResend()) {//芯片表示需要重新发送
                    //需要重传
                    time++;
                    result.flag = DEVICE_RECV_ERR;
                }
                else if (packageHelper.getCommandCode() == CMD_NORMAL_REQUEST) {
                    // A reply that carries the normal-request command code is rejected and counts
                    // as a failed attempt.
                    time++;
                    result.flag = MUST_NOT_CMD_NORMAL_REQUEST;
                }
                else {
                    // Breaking here skips innerClose, so after a successful attempt the audio
                    // objects stay open.
                    break;
                }

            }
            else {
                // A failed send or an unqualified reply counts as an attempt; a flag of 0 with a
                // bad package becomes CHECK_FAILED.
                time++;
                if (result.flag == 0) result.flag = CHECK_FAILED;

                // After any failure except a head-read timeout, the next attempt sends a
                // CMD_RESEND frame instead of the original. After a timeout, the original frame is
                // played again.
                if (result.flag != READ_WAV_TIMEOUT) {
                    sendBuffer = NativeAudioDataParser.wrap(null, 0, CMD_RESEND);
                }
            }

            O.d1("sendWithRetryAndCheck(): the error flag after checked:" + result.flag, "dataIO");

            // Releases audio after each failed attempt.
            innerClose();
        }

        // result is still null only when runFlag was already false before the first attempt.
        if (!runFlag && result == null) {
            result = new ReadResult(INTERRPUTED, null);

        }

        O.d1("sendWithRetryAndCheck(): the Final return flag of sendWithRetryAndCheck mission:" + result.flag, "dataIO");
        return result;
    }

    /**
     * Plays the frame with recording enabled.
     */
    private int write(byte[] buffer) {
        return write(buffer, true);
    }

    /**
     * 发送消息播放
     *
     * @param buffer 要发送的数据
     * @param isRecordOpen 是否开启录音
     * @return 播放结果
     */
    private int write(byte[] buffer, boolean isRecordOpen) {
        //使用同步，保证数据同时被会写完毕
        synchronized (writeLock) {
            // Stops any record, parse or play threads left from the previous round before playing.
            closeAllThread();//关闭其他线程，录音线程、音频解析线程
            int ret;
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                return AUDIO_RECORD_NOT_INIT;
            }
            // The track is rebuilt once if it is uninitialized; AUDIO_TRACK_NOT_INIT is returned
            // only if the rebuild also fails.
            if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                audioPlayInit();
                if (audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                    return AUDIO_TRACK_NOT_INIT;
                }
            }
            // For UP, recording starts before playback. The method may then block until RecordTask
            // confirms it is capturing, and may also wait one more second when advanceRecord is
            // set.
            if (isRecordOpen) {
                if (recPostion == PhonePrefer.RecordPositon.UP) {
                    recordStart();
                    if (doWaitUtilRecordBegan) {
                        synchronized (waitUtilRecordFinished) {
                            try {
                                // This wait has no timeout. It returns only when RecordTask
                                // reaches its fourth read, or when releaseAllLock runs. The lock
                                // is added to lockList before the wait begins.
                                lockList.add(waitUtilRecordFinished);
                                waitUtilRecordFinished.wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (advanceRecord) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            O.d1("开始播放音频");
            //发送公音频
            FutureTask<Integer> trackPlay = new FutureTask<Integer>(new TrackPlay(buffer));
            // Playback runs on its own thread in threadGroup, but this method blocks on get with
            // no timeout until it finishes.
            trackPlayThread = new Thread(threadGroup, trackPlay);
            trackPlayThread.start();
            try {
                ret = trackPlay.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
                ret = INTERRPUTED;
            } catch (ExecutionException e) {
                e.printStackTrace();
                ret = INTERRPUTED;
            }
            O.d1("播放音频结束 ret:" + ret);
            // DOWN starts recording only after playback returns OK; MIDDLE is started from inside
            // TrackPlay.
            if (ret == OK) {
                if (isRecordOpen) {
                    if (recPostion == PhonePrefer.RecordPositon.DOWN) {
                        recordStart();
                    }
                }
            }
            return ret;
        }
    }

    /**
     * Stores a timestamp in Utils.oldTime, opens the PCM debug file, and starts a new RecordTask
     * in threadGroup.
     */
    private void recordStart() {
        Utils.oldTime = SystemClock.elapsedRealtime();
        //创建输入文件
        pcmFileSaver.create();
        //开个录音线程接收音频线程
        recordTask = new RecordTask();
        recordThread = new Thread(threadGroup, recordTask);
        recordThread.start();
    }

    /**
     * 重置录音采样频率
     */
    public void setRecordFrequency(int recordFrequency) {
        // Takes effect at the next innerOpen, when audioRecordInit recreates the recorder.
        this.recordFrequency = recordFrequency;
    }

    /**
     * 实例化播放器
     */
    private void audioPlayInit() {
        // The previous track is shut down before a new one is built.
        shutDownAudioTrack();
        //得到播放的缓冲大小
        playBufSize = AudioTrack.getMinBufferSize(frequency, channelConfiguration, audioEncoding);
        O.d2("最小播放缓冲区为:" + playBufSize);
        // The track buffer is four times the minimum, so a minimum of 4096 gives 16384. TrackPlay
        // also pads short sample arrays up to this length.
        playBufSize *= 4;
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelConfiguration, audioEncoding, playBufSize, AudioTrack.MODE_STREAM);
        audioTrack.flush();
    }

    /**
     * 实例化录音器
     */
    private void audioRecordInit() {
        // Makes up to 3 tries, releasing any existing recorder first. If all fail, audioRecord
        // stays uninitialized and write returns AUDIO_RECORD_NOT_INIT.
        for (int retryTime = 0; retryTime < 3; retryTime++) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            //获取音频采样缓冲区大小
            recBufSize = AudioRecord.getMinBufferSize(recordFrequency, channelConfiguration, audioEncoding);
            O.d2("最小录音缓冲区为:" + recBufSize);
            recBufSize *= recordBufferVolume;
            //实例化录音器
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, recordFrequency, recordChannelConfiguration, audioEncoding, recBufSize);
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                break;
            }
        }
    }


    /**
     * 读取音频数据
     *
     * @return 读取结果
     */
    private ReadResult read() {
        // Waits for RecordTask to find the head, then runs the native analysis on a separate
        // thread with a time limit. The worker threads are stopped in every outcome except
        // interruption.
        O.d1("等待有效数据头捕获");
        ReadResult readResult;
        if (!runFlag) {
            readResult = new ReadResult(INTERRPUTED, null);
        }
        else {
            // If RecordTask already found the head, there is no wait. Otherwise the wait ends on
            // notification, timeout or releaseAllLock.
            if (!wavHeadFound) {
                synchronized (wavHeadFoundCondition) {
                    try {
                        lockList.add(wavHeadFoundCondition);
                        wavHeadFoundCondition.wait(mReadWavTimeout);//等待wavHeadFoundCondition事件，最多mReadWavTimeout毫秒
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Still no head: a cleared runFlag means close woke the wait (INTERRPUTED); otherwise
            // the read timed out and the recording thread is stopped.
            if (!wavHeadFound) {
                //超时时间内读取不到合理数据
                if (!runFlag) {
                    readResult = new ReadResult(INTERRPUTED, null);

                }
                else {
                    O.d1("在" + mReadWavTimeout + "内未能独到有效数据头，读取数据超时了！");
                    closeAllThread();
                    return new ReadResult(READ_WAV_TIMEOUT, null);
                }
            }
            else {
                O.d1("音频解析开始");
                //开始解析音频
                FutureTask<ReadResult> f = new FutureTask<ReadResult>(new ParseAudioData(recordTask));
                parceAudioDataThread = new Thread(threadGroup, f);
                parceAudioDataThread.start();
                try {
                    readResult = f.get(mParseWavTimeout, TimeUnit.MILLISECONDS);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    readResult = new ReadResult(INTERRPUTED, null);

                } catch (ExecutionException e) {
                    e.printStackTrace();
                    readResult = new ReadResult(INTERRPUTED, null);

                } catch (TimeoutException e) {
                    e.printStackTrace();
                    // cancel(true) interrupts the parse thread before closeAllThread stops
                    // recording.
                    f.cancel(true);//解析超时，取消线程
                    closeAllThread();
                    return new ReadResult(PARSE_TIMEOUT, null);
                }
                // After a parse result arrives, recording is stopped for this round.
                closeAllThread();
                O.d1("音频解析结束  isRecording:" + recordingFlag);
            }
        }

        return readResult;
    }

    /**
     * 关闭其他线程，录音线程、音频解析线程
     */
    private void closeAllThread() {
        // Clearing recordingFlag ends RecordTask's loop. Native analysis is stopped and the group
        // interrupted only when activeCount reports live threads, and that count is an estimate.
        setIsRecording(false);
        wavHeadFound = false;
        if (threadGroup.activeCount() != 0) {
            O.d2("读取线程组有线程运行，将结束之");
            NativeAudioDataParser.stopAnalysis();
            threadGroup.interrupt();//中断
        }
        else {
            O.d2("读取线程组无线程运行中");
        }
    }


    /**
     * Logs each change of the recording flag.
     */
    private void setIsRecording(boolean recording) {
        O.d2("The flag 'isRecording' was changed from " + recordingFlag + " to " + recording);
        recordingFlag = recording;
    }


    /**
     * Only an initialized track is flushed, stopped and released; on an exception it is still
     * released.
     */
    private void shutDownAudioTrack() {
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            try {
                audioTrack.flush();
                audioTrack.stop();
                audioTrack.release();
            } catch (Exception e) {
                audioTrack.release();
                e.printStackTrace();
            }
        }
    }

    /**
     * 音频头的捕获
     *
     * @param src     数据
     * @param readLen 数据长度
     * @return 第一个不小于阀值的位置（以20为步长，不精确），未找到返回-1
     */
    private int findWavHead(short[] src, int readLen) {
        // Checks only every 20th sample, so the returned index can be up to 19 samples after the
        // real onset. For example, with threshold 5000 and src[40] = -6000 (none above the
        // threshold earlier), it returns 40. It returns -1 when no checked sample reaches the
        // threshold or runFlag is false.
        boolean bol = false;
        int i;
        for (i = 0; i < readLen && runFlag; i += 20) {
            if (Math.abs(src[i]) >= phonePreference.minThresholdValueOfTopWave) {
                bol = true;
                break;
            }
        }
        if (!bol) i = -1;
        return i;
    }

    /*关闭录音*/
    private void shutDownAudioRecord() {
        // stop is called only while the recorder is actually recording.
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 录音线程
     */
    class RecordTask implements Runnable {

        public RecordTask() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        }

        @Override
        public void run() {
            // Reads microphone buffers while both flags hold, skips buffers until the head is
            // found, notifies read once, then forwards samples from the head onward to the native
            // parser.
            setIsRecording(true);//标记为开始采集
            int readLength = 0;
            int counter = 0, readCounter = 0;
            // Sized in samples by recBufSize, which is computed from a byte count.
            short[] buffer = new short[recBufSize];//创建一个recBufSize大小的数据缓存区
            //clear previously buffered audio data
            NativeAudioDataParser.clearAudioData();
            audioRecord.startRecording();
            O.d1("进入录音线程");

            try {
                int dataHeadFoundRet = 0;
                while (recordingFlag && runFlag) {
                    readLength = audioRecord.read(buffer, 0, recBufSize); //读取数据从mic
                    long loopEnd = SystemClock.elapsedRealtime();
                    // Counts every read call, including ones that return no data.
                    readCounter++;
                    if (readLength > 0) {
                        // If recordingFlag was cleared during the blocking read, the loop ends
                        // without forwarding this buffer.
                        if (recordingFlag) {
                            //每次调用该函数时，readCounter都会自增1，所以当readCounter等于4时，表示发送音频数据正常，录音上来了
                            if (readCounter == 4 && doWaitUtilRecordBegan && recPostion == PhonePrefer.RecordPositon.UP) {
                                O.d2("录音正式开始了!");
                                synchronized (waitUtilRecordFinished) {
                                    try {
                                        waitUtilRecordFinished.notifyAll();//通知上层发送音频，录音正式开始
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (readLength >= 0) { // 读取音频文件
                                if (Config.isNeedWritePCMFile && readLength > 0) {
                                    short[] tmp = new short[readLength];
                                    System.arraycopy(buffer, 0, tmp, 0, readLength);
                                    //将录音得到的音频数据写入到文件，供调试用
                                    pcmFileSaver.save(tmp);
                                }
                                if (!wavHeadFound) {//判断头数据是否找到
                                    if (runFlag) {
                                        // Until a head is found, buffers are skipped entirely and
                                        // nothing reaches the native parser.
                                        dataHeadFoundRet = findWavHead(buffer, readLength);
                                        if (dataHeadFoundRet < 0) {//没找到，到下一次录音数据读取
                                            continue;
                                        }
                                        else {//找到
                                            wavHeadFound = true;
                                            O.d1("有效波形头已经捕获到！");
                                        }
                                    }
                                }
                                // counter makes the head notification happen only once per
                                // recording thread.
                                if (counter == 0) {
                                    //本次找到有效音频头
                                    if (wavHeadFound) {
                                        counter++;
                                        if (counter == 1) {
                                            synchronized (wavHeadFoundCondition) { // 唤醒
                                                try {
                                                    wavHeadFoundCondition.notify();//通知读取音频
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                                short[] bufferReadResult = null;
                                if (wavHeadFound) {
                                    //本次读取的音频头有效数据保存到bufferReadResult
                                    int newBufferLength = readLength - dataHeadFoundRet;
                                    bufferReadResult = new short[newBufferLength];
                                    WeakReference<short[]> weakReference = new WeakReference<short[]>(bufferReadResult);
                                    System.arraycopy(buffer, dataHeadFoundRet, bufferReadResult, 0, newBufferLength);
                                    dataHeadFoundRet=0;
                                }
                                NativeAudioDataParser.addAudioData(bufferReadResult, bufferReadResult.length);
                            }
                        }
                        else {
                            break;
                        }
                    }

                }
            } catch (Exception e) {
                // On an exception, read is woken so it does not wait out the full timeout.
                e.printStackTrace();
                synchronized (wavHeadFoundCondition) {
                    try {
                        wavHeadFoundCondition.notify();
                    } catch (Exception e1) {
                        e.printStackTrace();
                    }
                }
                O.d2("found exception when closing record thread");
            }
            // Ending without a head wakes read early; read then reports a timeout or INTERRPUTED.
            if (!wavHeadFound) {
                synchronized (wavHeadFoundCondition) {
                    try {
                        wavHeadFoundCondition.notify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Stops the recorder and closes the PCM file whichever way the loop ended.
            if (audioRecord != null) {
                shutDownAudioRecord();
            }
            String s2 = "!录音线程结束了  各条件位: isRecording:" + recordingFlag + " wavTailFound:" + wavTailFound;
            O.d2(s2);
            pcmFileSaver.close();
        }

    }

    /**
     * Converts the frame bytes to PCM through the native parser and plays it on the shared
     * AudioTrack, returning OK.
     */
    class TrackPlay implements Callable<Integer> {

        private byte[] buffer = null;

        public TrackPlay(byte[] buf) {
            buffer = buf;
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        }

        @Override
        public Integer call() throws Exception {
            short[] d = null;

            //将数据转换为要播放的音频数据
            short[] playData = NativeAudioDataParser.generateAudioData(buffer, buffer.length);


            // For example, 3000 generated samples with playBufSize 16384 give a 16384-sample array
            // with 13384 trailing samples from the padding copy.
            int entireAudioDataLength = playData.length;
            //解析出的音频数据不够 最小播放缓冲区，则用0填充
            if (entireAudioDataLength < playBufSize) {
                O.d2("实际解析的数据长度：" + entireAudioDataLength + " 而音频最小缓冲区为:" + playBufSize);
                d = Utils.copyOf(playData, playBufSize);
            }
            else {
                d = playData;
            }
            audioTrack.play();//开始播放
            //将所有要分析的数据送到audioTrack中, audioTrack底层会把数据进行缓冲处理
            //此函数可能会阻塞当前线程，直到所有的数据都上传至AudioFlinger中为止
            int ret = audioTrack.write(d, 0, d.length);
            // The timestamp is reset once the blocking write returns.
            Utils.oldTime = SystemClock.elapsedRealtime();
            O.d2("将音频输出数据通过audioTrack写出结束！返回值:" + ret);
            csvFileSaver.close();
            O.d2("播放总数据量:" + d.length);
            int playbackPosition = audioTrack.getPlaybackHeadPosition();
            O.d2("播放到：" + playbackPosition);
            // With MIDDLE, recording starts on this play thread after the write, before write()
            // gets the result from get.
            if (recPostion == PhonePrefer.RecordPositon.MIDDLE) {
                recordStart();
            }
            return OK;
        }

    }

    /**
     * 异步调用执行：解析音频数据
     */
    class ParseAudioData implements Callable<ReadResult> {
        public ByteBuffer byteBuffer = null;
        public static final int CAPTURE_HEAD_ONE = 1;
        public static final int CAPTURE_HEAD_ZERO = 2;
        public static final int RECV_TEXT_AND_CAPTURE_NAIL = 3;
        public int step = CAPTURE_HEAD_ONE;
        RecordTask recordTask = null;

        public ParseAudioData(RecordTask recordTask) {
            this.recordTask = recordTask;
        }

        /**
         * All decoding happens in native startAnalysis, which consumes the samples RecordTask adds
         * and returns the ReadResult.
         */
        @Override
        public ReadResult call() throws Exception {
            if (Config.isNeedWriteParseLogToFile) {
                if (Config.writeBin != null)
                    Config.writeBin.toString();
            }

            ReadResult readResult = NativeAudioDataParser.startAnalysis();
            return readResult;
        }
    }

}
