/*
 * Plays an array of 16-bit samples once through an Android static AudioTrack and blocks the
 * calling thread until playback ends, returning -1 without playing unless CubeDriverFactory
 * reports the DevicePowerOn control state. Each sendData call builds, fills, plays, waits on and
 * releases its own track, so no track is shared between calls. Two helpers turn samples into
 * bytes: one splits a value into a chosen number of bytes in either order, the other dumps a
 * sample array to a new PCM file.
 */
package cn.com.melrevik.cube.driver;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.util.Log;

import cn.com.melrevik.cube.base.CubeDriverFactory;
import cn.com.melrevik.cube.enumertate.EnumControlState;
import cn.com.melrevik.cube.util.IDataSender;
import cn.com.melrevik.util.FM_Bytes;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Sender implements IDataSender {
    private final String tag = Sender.class.getName();
    private int frameRate = 44100;
    /**
     * Milliseconds slept after the playback head reaches the end, only for arrays under 12800
     * samples.
     */
    private int trackTime = 300;
    private int streamType = AudioManager.STREAM_MUSIC;
    private final int channelConfiguration = 3;
    private final int audioEncoding = 2;

    /**
     * Accepts sample rates from 4000 to 48000 Hz inclusive; anything else throws before any field
     * is set, so the field defaults above are never kept. trackTime and streamType are taken
     * unchecked.
     */
    public Sender(int frameRate, int trackTime, int streamType) {
        if (frameRate >= 4000 && frameRate <= 48000) {
            this.frameRate = frameRate;
            this.trackTime = trackTime;
            this.streamType = streamType;
        } else {
            throw new IllegalArgumentException(frameRate + "Hz is not a supported sample rate.");
        }
    }

    @Override
    public int sendData(short[] data) {
        if (CubeDriverFactory.instance().getDeviceControl().getState() == EnumControlState.DevicePowerOn) {
            int result = 0;
            // The size is in bytes, for 16-bit samples.
            int bufferSize = AudioTrack.getMinBufferSize(this.frameRate, channelConfiguration, audioEncoding);
            // Byte count of the samples: 3000 shorts give 6000 bytes, which doubles a 4096-byte
            // minimum buffer once to 8192.
            int dataLength = data.length * 2;

            // grow the buffer until it can hold the whole sample data
            for (; dataLength > bufferSize; bufferSize *= 2) {
                ;
            }

            // A static track: all data is written before play(), which is why the buffer
            // must hold the whole array.
            AudioTrack audioTrack = new AudioTrack(this.streamType, this.frameRate, channelConfiguration, audioEncoding, bufferSize, AudioTrack.MODE_STATIC);
            audioTrack.write(data, 0, data.length);
            audioTrack.play();
            Log.d("yss", "data and buffer size = " + data.length + "," + bufferSize + "," + data.length * 500 / this.frameRate + "," + data.length / 2 / 32);
            try {
                // Arrays of fewer than 12800 samples (12800 / 64 = 200) first sleep data.length *
                // 1000 / (frameRate * 2) ms: 8820 samples at 44100 Hz give 8820000 / 88200 = 100
                // ms.
                if ((data.length) / 64 < 200) {
                    Thread.sleep(data.length * 1000 / (this.frameRate * 2));
                }
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            // wait until the playback head reaches the end of the buffer
            while (true) {
                // The head position is counted in frames and compared with the buffer's byte size
                // over four, so an 8192-byte buffer ends the wait at frame 2048, polled every 5
                // ms.
                if (audioTrack.getPlaybackHeadPosition() == bufferSize / 4) {
                    break;
                }
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            try {
                if ((data.length) / 64 < 200) {
                    Thread.sleep(this.trackTime);
                }

                Log.i("yss", "Thread.sleep = " + trackTime);
            } catch (InterruptedException e3) {
                e3.printStackTrace();
            }

            // Each call frees its own track, and a powered-on call always returns 0.
            audioTrack.stop();
            audioTrack.release();
            return result;
        }
        return -1;
    }

    /**
     * Splits the sign-extended short into len bytes, lowest byte last or first: 0x1234 with len 2
     * gives {0x12, 0x34} big-endian and {0x34, 0x12} otherwise. A len below 1 returns null, and
     * beyond two bytes the arithmetic shift fills with the sign, so -1 yields all 0xFF.
     */
    public byte[] shortToBytes(short b, int len, boolean bigEndian) {
        byte[] bls;
        int word = b;
        if (len < 1) {
            bls = null;
        } else {
            bls = new byte[len];
            int i;
            int index;
            if (bigEndian) {
                index = bls.length;

                for (i = index - 1; i > -1; --i) {
                    Integer value = Integer.valueOf(word & 255);
                    bls[i] = value.byteValue();
                    word >>= 8;
                }
            } else {
                index = bls.length;

                for (i = 0; i < index; ++i) {
                    Integer value = Integer.valueOf(word & 255);
                    bls[i] = value.byteValue();
                    word >>= 8;
                }
            }
        }

        return bls;
    }

    public void fileHandle(short[] data) {
        // The name carries the current epoch milliseconds, so each call writes a new file in
        // external storage.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/output_" + System.currentTimeMillis() + ".pcm");
        DataOutputStream dos = null;
        try {
            OutputStream os = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            // If opening fails, dos stays null and every sample write and the close are skipped.
            dos = new DataOutputStream(bos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                // Each sample becomes two bytes through FM_Bytes.intToBytes with its last flag
                // false, buffered before reaching the file.
                byte[] pix = FM_Bytes.intToBytes(data[i], 2, false);
                if (dos != null) {
                    try {
                        dos.write(pix);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (dos != null) {
            try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
