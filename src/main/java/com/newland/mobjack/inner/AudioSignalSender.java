/*
 * Turns a byte payload into 8-bit stereo PCM at 48000 Hz and streams it through an AudioTrack.
 * Byte 0 and byte -1 are the unsigned low and high rails, and -128 is the silent midline. send and
 * sendFrame wrap the payload with buildPacket and size a byte array with estimateSampleCount. They
 * fill it with Manchester, bit-pulse or sync-pulse coding through renderWaveform, encodeFrame or
 * encodePayload, soften the level changes and leave the result in pendingBuffer. playLoop opens a
 * track with leadBuffer, then polls pendingBuffer and plays each new buffer on a fresh track while
 * holding bufferLock. The music volume is raised for the loop and restored when it ends; the
 * constructor must build the buffers first, because that sets minBufferSize.
 */
package com.newland.mobjack.inner;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

final class AudioSignalSender
{
  // Encoding stages used by send(); 0 leaves a stage out
  private static int manchesterMode = 0;
  private static int bitMode = 0;
  /**
   * With the default modes (0, 0, 1), send writes only the sync-pulse coding.
   */
  private static int pulseMode = 1;
  // When set, both stereo channels carry the same signal instead of opposite ones
  private static boolean channelsInPhase = false;
  /**
   * When set, idle passes of playLoop keep writing toneBuffer; when clear, they write nothing.
   */
  private static boolean idleTone = false;
  /**
   * True right after playLoop has played a pending buffer, and while true the poll loop skips its
   * 40 ms sleeps. It is static, so every instance shares it.
   */
  private static boolean trackPrimed = false;
  /**
   * Byte-size floor for the opening track and for every send buffer, set by buildLeadBuffer.
   */
  private int minBufferSize;
  private SwiperProtocolHandler host = null;
  private Thread worker = null;
  private boolean playing = false;
  /**
   * Held by playLoop while it swaps tracks and consumes pendingBuffer.
   */
  private Lock bufferLock = new ReentrantLock();
  private AudioManager audioManager = null;
  private AudioTrack audioTrack = null;
  /**
   * Written into the track once, when playLoop opens it.
   */
  private byte[] leadBuffer = null;
  /**
   * Next waveform, handed from send or sendFrame to playLoop, which nulls it after writing it.
   */
  private byte[] pendingBuffer = null;
  private byte[] toneBuffer = null;
  /**
   * Payload of the packet coded into leadBuffer; buildPacket turns these two bytes into a
   * seven-byte packet.
   */
  private byte[] prefix = new byte[] { -15, 0 };
  private int sequence = 0;
  private int maxVolume;
  /**
   * Music stream volume that restoreVolume returns to.
   */
  private int savedVolume;

  /**
   * Returns the byte length that the chosen stages will write, mirroring renderWaveform. Stage 1
   * or 2 means one frame and stage 3 or 4 means two frames, with each symbol taking 10 bytes. Each
   * frame adds a 400-byte trailing square wave (10 cycles of 40 bytes), and each stage adds 10
   * spare bytes.
   */
  private int estimateSampleCount(byte[] packet, int manchesterStage, int bitStage, int pulseStage) {
    int signalLength;
    if ((manchesterStage == 1) || (manchesterStage == 2))
    {
      // A Manchester frame has 16 symbols per coded byte plus 16 lead symbols. For example, a
      // seven-byte packet codes to 19 bytes, giving (19*16+16)*10+400+10 = 3610.
      signalLength = ((packet.length * 2 + 5) * 16 + 16) * 2 * 5 + 400 + 10;
    }
    else if ((manchesterStage == 3) || (manchesterStage == 4))
    {
      signalLength = (((packet.length * 2 + 5) * 16 + 16) * 2 * 5 + 400) * 2 + 10;
    }
    else
    {
      signalLength = 0;
    }

    if ((bitStage == 1) || (bitStage == 2))
    {
      // A bit frame has 12 symbols per data bit plus 60 framing symbols. For example, a seven-byte
      // packet gives (56*12+60)*10+400+10 = 7730.
      signalLength += (packet.length * 8 * 12 + 60) * 2 * 5 + 400 + 10;
    }
    else if ((bitStage == 3) || (bitStage == 4))
    {
      signalLength += ((packet.length * 8 * 12 + 60) * 2 * 5 + 400) * 2 + 10;
    }

    if (pulseStage != 0)
    {
      // Ones and zeros are counted because writeSyncSymbol spends 28 bytes on a one and 40 on a
      // zero. The 8000 and 5120 are encodePayload's 200 lead and 128 trailing cycles of 40 bytes;
      // for example, 20 ones and 36 zeros give 560+1440+13120 = 15120.
      int length = packet.length;
      int ones = 0;
      int zeros = 0;
      for (int byteIndex = 0; byteIndex < length; byteIndex++)
        for (int bitIndex = 0; bitIndex < 8; bitIndex++)
        {
          byte bit = (byte) (packet[byteIndex] >> bitIndex & 0x1);
          if (bit != 0)
            ones++;
          else
            zeros++;
        }
      return (ones * 14 + zeros * 20) * 2 + signalLength + 8000 + 5120;
    }
    return signalLength;
  }

  /**
   * Writes five stereo frames at a fixed level and returns the 10 bytes used. Under normal
   * polarity, a zero puts the left channel at the low rail and a one at the high rail; inverted
   * polarity swaps them. The right channel copies the left when inPhase and takes the other rail
   * otherwise. Any nonzero bit counts as one, so callers may pass a masked value such as 0x80.
   */
  private int writeSymbol(byte[] out, int offset, int bit, boolean normalPolarity, boolean inPhase) {
    int nextLevel = -1;
    int signalLevel;
    if (normalPolarity)
    {
      if (inPhase)
      {
        signalLevel = bit == 0 ? 0 : -1;
        if (bit == 0)
          nextLevel = 0;
      }
      else
      {
        signalLevel = bit == 0 ? 0 : -1;
        if (bit != 0)
          nextLevel = 0;
      }
    }
    else if (inPhase)
    {
      signalLevel = bit == 0 ? -1 : 0;
      if (bit != 0)
        nextLevel = 0;
    }
    else
    {
      signalLevel = bit == 0 ? -1 : 0;
      if (bit == 0)
        nextLevel = 0;
    }

    // five stereo samples per symbol
    for (int symbolIndex = 0; symbolIndex < 10; symbolIndex += 2)
    {
      out[symbolIndex + offset] = (byte) signalLevel;
      out[symbolIndex + 1 + offset] = (byte) nextLevel;
    }
    return 10;
  }

  /**
   * Writes each byte most significant bit first and returns the new position. Both bit values fill
   * 60 stereo frames (120 bytes): a one is 2 cycles of 15 low then 15 high frames, and a zero is 3
   * cycles of 10. Bits therefore differ in pulse width, not length. There is no bounds check;
   * encodeFrame tests for room first.
   */
  private int writeBitPulses(byte[] data, byte[] out, int position, boolean normalPolarity, boolean inPhase) {
    for (int byteIndex = 0; byteIndex < data.length; byteIndex++) {
      for (int bitIndex = 7; bitIndex >= 0; bitIndex--) {
        // a one is two long cycles, a zero three short ones
        int cycles;
        int halfWidth;
        if ((data[byteIndex] >> bitIndex & 1) != 0) {
          cycles = 2;
          halfWidth = 15;
        } else {
          cycles = 3;
          halfWidth = 10;
        }
        for (int cycle = 0; cycle < cycles; cycle++) {
          for (int k = 0; k < halfWidth; k++) {
            byte level = (byte) (normalPolarity ? 0 : -1);
            out[position++] = level;
            out[position++] = inPhase ? level : (byte) (level == 0 ? -1 : 0);
          }
          for (int k = 0; k < halfWidth; k++) {
            byte level = (byte) (normalPolarity ? -1 : 0);
            out[position++] = level;
            out[position++] = inPhase ? level : (byte) (level == 0 ? -1 : 0);
          }
        }
      }
    }
    return position;
  }

  /**
   * Builds a packet of start marker, 16-bit big-endian length, payload, checksum and end marker,
   * so it is always five bytes longer than the payload. A length above 65535 keeps only its low 16
   * bits in the header.
   */
  private byte[] buildPacket(byte[] payload) {
    byte[] packet = new byte[payload.length + 5];
    packet[0] = -91;
    packet[1] = (byte)(payload.length >> 8 & 0xFF);
    packet[2] = (byte)(payload.length & 0xFF);
    System.arraycopy(payload, 0, packet, 3, payload.length);
    // The checksum comes from Checksum.compute over a range that starts at the length's high byte,
    // and it sits just before the end marker.
    packet[(packet.length - 2)] = Checksum.compute(packet, 1, packet.length - 2);
    packet[(packet.length - 1)] = 90;
    // The hex dump goes to standard output only when the host's isSupportedDevice returns true.
    if (this.host.isSupportedDevice())
    {
      System.out.println("Sending:");
      for (int i = 0; i < packet.length; i++)
        System.out.printf("%02X", Byte.valueOf(packet[i]));
      System.out.println();
    }
    return packet;
  }

  /**
   * Turns every source bit into a two-bit pair, 1 into 10 and 0 into 01, with the high nibble
   * going to the first output byte. The output holds two marker bytes and three zero bytes, then
   * the coded data from index 5, for a length of 2n+5. For example, 0xA0 becomes 0x99 then 0x55.
   */
  private byte[] manchesterEncode(byte[] data) {
    byte[] arrayOfByte = new byte[data.length * 2 + 5];
    for (int i = 0; i < 2; i++)
      arrayOfByte[i] = -67;
    for (int i = 0; i < data.length; i++) {
      int j = 0;

      j |= ((data[i] & 0x80) != 0 ? 128 : 64);

      j |= ((data[i] & 0x40) != 0 ? 32 : 16);

      j |= ((data[i] & 0x20) != 0 ? 8 : 4);

      j |= ((data[i] & 0x10) != 0 ? 2 : 1);
      arrayOfByte[(i * 2 + 5)] = (byte)(j & 0xFF);

      j = 0;

      j |= ((data[i] & 0x8) != 0 ? 128 : 64);

      j |= ((data[i] & 0x4) != 0 ? 32 : 16);

      j |= ((data[i] & 0x2) != 0 ? 8 : 4);

      j |= ((data[i] & 0x1) != 0 ? 2 : 1);
      arrayOfByte[(i * 2 + 1 + 5)] = (byte)(j & 0xFF);
    }
    if (this.host.isSupportedDevice())
    {
      System.out.println("Sending Manchester:");
      for (int k = 0; k < arrayOfByte.length; k++)
        System.out.printf("%02X", Byte.valueOf(arrayOfByte[k]));
      System.out.println();
    }
    return arrayOfByte;
  }

  /**
   * Used by stop so output goes quiet at once; the worker's finally later puts savedVolume back.
   */
  private void muteVolume() {
    this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
  }

  /**
   * Works on stereo frames and compares only left samples. At each change between frame i-2 and
   * frame i, the left and right samples of both frames are pulled halfway to 128: 0 becomes 64,
   * and -1 (255) becomes (255+128)/2 = 191. The frame after a change is not compared. The first
   * frame is always halved, and frame 1 is skipped. Index i+1 is written, so the length must be
   * even.
   */
  private void softenWaveform(byte[] samples) {
    // pull the samples around each level change toward the midline
    for (int i = 0; i < samples.length; i += 2) {
      if (i >= 2)
      {
        if (samples[i] != samples[i - 2])
        {
          samples[i - 2] = (byte)(((samples[i - 2] & 0xFF) + 128) / 2);
          samples[i] = (byte)(((samples[i] & 0xFF) + 128) / 2);
          samples[i - 1] = (byte)(((samples[i - 1] & 0xFF) + 128) / 2);
          samples[i + 1] = (byte)(((samples[i + 1] & 0xFF) + 128) / 2);
          i += 2;
        }
      }
      else
      {
        samples[0] = (byte)(((samples[0] & 0xFF) + 128) / 2);
        samples[1] = (byte)(((samples[1] & 0xFF) + 128) / 2);
        i += 2;
      }
    }
  }

  /**
   * The stream volume is saved here so restoreVolume in playLoop's finally can put it back.
   */
  private void raiseVolume() {
    // savedVolume is read before the stream is raised, so it keeps the pre-send volume; the set
    // call is skipped when the stream is already at maximum.
    this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    if (this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != this.maxVolume)
      this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.maxVolume, 0);
  }

  /**
   * Writes only when the current volume differs from savedVolume.
   */
  private void restoreVolume() {
    if (this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != this.savedVolume)
      this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
  }

  /**
   * Opens a streaming 48000 Hz stereo 8-bit track of minBufferSize bytes, after stopping and
   * releasing any earlier one. It raises the volume and writes leadBuffer. If any of that throws,
   * it releases the track, restores the volume only if it was raised, reports AUDIO_OPEN_FAILED
   * and returns with playing still false.
   */
  final void playLoop() {
    boolean raised = false;
    try {
      if (this.audioTrack != null) {
        this.audioTrack.stop();
        this.audioTrack.release();
      }
      this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, this.minBufferSize, AudioTrack.MODE_STREAM);

      raiseVolume();
      raised = true;
      this.audioTrack.write(this.leadBuffer, 0, this.leadBuffer.length);
      this.audioTrack.flush();
      this.audioTrack.play();
    } catch (Exception e) {
      if (this.host.isSupportedDevice())
        e.printStackTrace();
      if (this.audioTrack != null) {
        this.audioTrack.release();
        this.audioTrack = null;
      }
      if (raised)
        restoreVolume();
      this.host.onError(ReaderError.AUDIO_OPEN_FAILED);
      return;
    }
    // playing is set only after the track opens, so isPlaying and the guard in start read false
    // until then.
    this.playing = true;
    try {
      while (this.playing) {
        int written = -1;
        try {
          // Up to five polls for a pending buffer, with 40 ms sleeps between them (about 200 ms)
          // unless the last pass played a buffer. A return here still runs the finally below,
          // which releases the track and restores the volume.
          for (int k = 0; k < 5; k++)
          {
            if (!this.playing)
              return;
            if (this.pendingBuffer != null)
              break;
            if (!trackPrimed)
              Thread.sleep(40L);
          }
          this.bufferLock.lock();
        } catch (Exception e) {
          e.printStackTrace();
          continue;
        }
        try {
          // Each send gets a fresh track sized exactly to its buffer, so the whole waveform fits
          // in one write. pendingBuffer is cleared only after that write.
          if (this.pendingBuffer != null) {
            this.audioTrack.release();
            this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, this.pendingBuffer.length, AudioTrack.MODE_STREAM);

            written = this.audioTrack.write(this.pendingBuffer, 0, this.pendingBuffer.length);
            this.audioTrack.flush();
            this.audioTrack.play();
            this.pendingBuffer = null;
            trackPrimed = true;
          } else {
            // With nothing pending, written stays -1 unless idleTone is set, and -1 is not one of
            // the error codes checked below.
            if (idleTone) {
              written = this.audioTrack.write(this.toneBuffer, 0, this.toneBuffer.length);
            } else {
              written = -1;
            }
            this.audioTrack.flush();
            trackPrimed = false;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          // The lock is released before the result check, so the early return never leaves it
          // held.
          this.bufferLock.unlock();
          // ERROR_INVALID_OPERATION or ERROR_BAD_VALUE from AudioTrack.write
          if ((written == -3) || (written == -2)) {
            this.host.onError(ReaderError.AUDIO_WRITE_FAILED);
            return;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        // 1 is AudioTrack.PLAYSTATE_STOPPED, and any other state is paused before release. If this
        // throws, only the message is printed, and audioTrack is still nulled and the volume
        // restored.
        if (this.audioTrack.getPlayState() != 1)
          this.audioTrack.pause();
        this.audioTrack.release();
      } catch (Exception e) {
        System.err.println("unexcept audiotrack status!");
        e.printStackTrace();
      }
      this.audioTrack = null;
      restoreVolume();
    }
  }

  /**
   * The tone buffer must come first, because buildLeadBuffer sizes minBufferSize from its length.
   */
  private void initBuffers() {
    buildToneBuffer();
    buildLeadBuffer();
  }

  private void buildToneBuffer() {
    // Builds 20000 stereo frames (40000 bytes). The level flips when round(j/10) changes parity:
    // frames 0-4 are low, 5-14 high and 15-24 low. After a 5-frame first half, each half lasts 10
    // frames, a 20-frame period that gives 2400 Hz at 48000 Hz.
    int count = (int)Math.round(1000.0D * 10.0D * 2.0D);
    this.toneBuffer = new byte[count << 1];
    for (int j = 0; j < count; j++) {
      int k = j << 1;
      if ((int)Math.round(j / 10.0D) % 2 == 0)
      {
        this.toneBuffer[k] = 0;
        this.toneBuffer[k + 1] = (byte)(channelsInPhase ? 0 : -1);
      }
      else
      {
        this.toneBuffer[k] = -1;
        this.toneBuffer[k + 1] = (byte)(channelsInPhase ? -1 : 0);
      }
    }
    softenWaveform(this.toneBuffer);
  }

  /**
   * Sets minBufferSize and builds the opening waveform. It is made of 600 square cycles, the
   * prefix packet in sync-pulse coding and square wave to the end, all softened afterwards.
   */
  private void buildLeadBuffer() {
    byte[] arrayOfByte = buildPacket(this.prefix);

    // The minimum is doubled, then raised to at least twice the tone length, which is 80000 bytes.
    // A negative error code from getMinBufferSize also ends at 80000.
    this.minBufferSize = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
    this.minBufferSize <<= 1;
    if (this.minBufferSize < this.toneBuffer.length * 2)
      this.minBufferSize = (this.toneBuffer.length * 2);
    // The seven-byte packet's pulse coding needs at most 56*40+13120 = 15360 bytes. With
    // minBufferSize at 80000, j becomes 80000/20*20+20 = 80020, and the 24000 lead bytes and 10
    // spare bytes bring powerLen to 104030.
    int j = estimateSampleCount(arrayOfByte, 0, 0, 1);
    if (j < this.minBufferSize) {
      j = this.minBufferSize / 20 * 20 + 20;
    }

    j += 24000;
    int powerLen = j + 10;
    System.out.println("powerLen = " + powerLen);
    this.leadBuffer = new byte[powerLen];
    int position = 0;
    // 600 cycles of 40 bytes fill the 24000 bytes added above. The first two cycles swing between
    // 64 and 192 (bytes 64 and -64) and the rest swing rail to rail. The right channel takes the
    // opposite level unless channelsInPhase is set.
    for (int i = 0; (i < 600) && (position < this.leadBuffer.length); i++) {
      for (int k = 0; (k < 10) && (position < this.leadBuffer.length); k++) {
        if (i < 2)
        {
          this.leadBuffer[(position++)] = 64;
          this.leadBuffer[(position++)] = (byte)(channelsInPhase ? 64 : -64);
        }
        else {
          this.leadBuffer[(position++)] = 0;
          this.leadBuffer[(position++)] = (byte)(channelsInPhase ? 0 : -1);
        }
      }

      for (int k = 0; (k < 10) && (position < this.leadBuffer.length); k++) {
        if (i < 2)
        {
          this.leadBuffer[(position++)] = -64;
          this.leadBuffer[(position++)] = (byte)(channelsInPhase ? -64 : 64);
        }
        else {
          this.leadBuffer[(position++)] = -1;
          this.leadBuffer[(position++)] = (byte)(channelsInPhase ? -1 : 0);
        }
      }
    }

    // encodePayload has no bounds check and relies on the room reserved above.
    position = encodePayload(arrayOfByte, this.leadBuffer, position);
    // The bound is checked once per frame, which relies on the even buffer length that the sizing
    // above produces.
    while (position < this.leadBuffer.length) {
      for (int k = 0; (k < 10) && (position < this.leadBuffer.length); k++) {
        this.leadBuffer[(position++)] = 0;
        this.leadBuffer[(position++)] = (byte)(channelsInPhase ? 0 : -1);
      }

      for (int k = 0; (k < 10) && (position < this.leadBuffer.length); k++) {
        this.leadBuffer[(position++)] = -1;
        this.leadBuffer[(position++)] = (byte)(channelsInPhase ? -1 : 0);
      }
    }

    softenWaveform(this.leadBuffer);
  }

  /**
   * Writes one square cycle and returns its byte count. A zero is 10 frames at the first level and
   * 10 at the opposite one (40 bytes); a one is 7 and 7 (28 bytes). The right channel follows
   * writeSymbol's in-phase or opposite rule.
   */
  private int writeSyncSymbol(byte[] out, int position, int bit, boolean normalPolarity, boolean inPhase) {
    int secondLevel;
    int firstLevel;
    if (normalPolarity)
      if (inPhase)
      {
        secondLevel = 0;
        firstLevel = 0;
      }
      else
      {
        secondLevel = -1;
        firstLevel = 0;
      }
    else if (inPhase)
    {
      secondLevel = -1;
      firstLevel = -1;
    }
    else
    {
      secondLevel = 0;
      firstLevel = -1;
    }

    // a zero is a long pulse, a one a short one
    if (bit == 0)
    {
      for (int j = 0; j < 20; j += 2) {
        out[position++] = (byte)firstLevel;
        out[position++] = (byte)secondLevel;
      }

      for (int j = 0; j < 20; j += 2) {
        out[position++] = (byte)(firstLevel == -1 ? 0 : -1);
        out[position++] = (byte)(secondLevel == -1 ? 0 : -1);
      }

      return 40;
    }

    for (int j = 0; j < 14; j += 2) {
      out[position++] = (byte)firstLevel;
      out[position++] = (byte)secondLevel;
    }

    for (int j = 0; j < 14; j += 2) {
      out[position++] = (byte)(firstLevel == -1 ? 0 : -1);
      out[position++] = (byte)(secondLevel == -1 ? 0 : -1);
    }

    return 28;
  }

  /**
   * Writes a 200-cycle lead-in (8000 bytes), one sync symbol per packet bit and 128 trailing
   * cycles (5120 bytes), which matches the pulse term of estimateSampleCount. A null packet writes
   * nothing. There are no bounds checks, so callers size out with that estimate first.
   */
  private int encodePayload(byte[] packet, byte[] out, int position) {
    if (packet == null)
    {
      return position;
    }
    int byteCount = packet.length;
    // lead-in: two quieter cycles, then full-scale square wave
    for (int bitIndex = 0; bitIndex < 200; bitIndex++) {
      for (int symbolIndex = 0; symbolIndex < 10; symbolIndex++) {
        if (bitIndex < 2)
        {
          out[(position++)] = 64;
          out[(position++)] = (byte)(channelsInPhase ? 64 : -64);
        }
        else {
          out[(position++)] = 0;
          out[(position++)] = (byte)(channelsInPhase ? 0 : -1);
        }
      }

      for (int symbolIndex = 0; symbolIndex < 10; symbolIndex++) {
        if (bitIndex < 2)
        {
          out[(position++)] = -64;
          out[(position++)] = (byte)(channelsInPhase ? -64 : 64);
        }
        else {
          out[(position++)] = -1;
          out[(position++)] = (byte)(channelsInPhase ? -1 : 0);
        }
      }
    }

    // data bits, least significant first
    for (int bitIndex = 0; bitIndex < byteCount; bitIndex++) {
      for (int symbolIndex = 0; symbolIndex < 8; symbolIndex++)
      {
        int bit = (byte)(packet[bitIndex] >> symbolIndex & 0x1);
        // normalPolarity is fixed to true here, so each bit starts at the low rail on the left
        // channel.
        position += writeSyncSymbol(out, position, bit, true, channelsInPhase);
      }
    }

    for (int bitIndex = 0; bitIndex < 128; bitIndex++)
    {
      for (int symbolIndex = 0; symbolIndex < 10; symbolIndex++) {
        out[(position++)] = 0;
        out[(position++)] = (byte)(channelsInPhase ? 0 : -1);
      }

      for (int symbolIndex = 0; symbolIndex < 10; symbolIndex++) {
        out[(position++)] = -1;
        out[(position++)] = (byte)(channelsInPhase ? -1 : 0);
      }
    }

    return position;
  }

  /**
   * Runs the stages in the fixed order Manchester, bit, pulse, the same order estimateSampleCount
   * uses to size out. Modes 1 and 2 add one frame with normal or inverted polarity, and modes 3
   * and 4 add both in opposite orders. The rest is padded at the midline, 128, rather than with
   * square wave.
   */
  private void renderWaveform(byte[] packet, byte[] out, int position) {
    if (manchesterMode == 1)
    {
      position = encodeFrame(packet, out, position, false, true, channelsInPhase);
    }
    else if (manchesterMode == 2)
    {
      position = encodeFrame(packet, out, position, false, false, channelsInPhase);
    }
    else if (manchesterMode == 3)
    {
      position = encodeFrame(packet, out, position, false, true, channelsInPhase);
      position = encodeFrame(packet, out, position, false, false, channelsInPhase);
    }
    else if (manchesterMode == 4)
    {
      position = encodeFrame(packet, out, position, false, false, channelsInPhase);
      position = encodeFrame(packet, out, position, false, true, channelsInPhase);
    }

    if (bitMode == 1)
    {
      position = encodeFrame(packet, out, position, true, true, channelsInPhase);
    }
    else if (bitMode == 2)
    {
      position = encodeFrame(packet, out, position, true, false, channelsInPhase);
    }
    else if (bitMode == 3)
    {
      position = encodeFrame(packet, out, position, true, true, channelsInPhase);
      position = encodeFrame(packet, out, position, true, false, channelsInPhase);
    }
    else if (bitMode == 4)
    {
      position = encodeFrame(packet, out, position, true, false, channelsInPhase);
      position = encodeFrame(packet, out, position, true, true, channelsInPhase);
    }

    if (pulseMode != 0) {
      position = encodePayload(packet, out, position);
    }

    // pad the rest with silence
    while (position < out.length) {
      for (int k = 0; (k < 10) && (position < out.length); k++) {
        out[(position++)] = -128;
        out[(position++)] = -128;
      }

      for (int k = 0; (k < 10) && (position < out.length); k++) {
        out[(position++)] = -128;
        out[(position++)] = -128;
      }
    }
  }

  /**
   * Returns the new position. For a null packet or too little room, nothing is written: the frame
   * is left out and the shortfall printed. At least required+1 bytes must remain after position.
   */
  private int encodeFrame(byte[] packet, byte[] out, int position, boolean bitEncoding, boolean normalPolarity, boolean inPhase)
  {
    if (packet != null) {
      if (!bitEncoding)
      {
        byte[] tempByte = manchesterEncode(packet);

        // For example, a seven-byte packet codes to 19 bytes, so (19*16+16)*10+400 = 3600.
        int required = ((packet.length * 2 + 5) * 16 + 16) * 2 * 5 + 400;

        if (out.length - position > required)
        {
          for (int headCount = 0; headCount < 16; headCount++)
            position += writeSymbol(out, position, 1, normalPolarity, inPhase);

          // start bit, eight data bits, parity bit and six stop bits per byte
          for (int byteIndex = 0; byteIndex < tempByte.length; byteIndex++) {
            position += writeSymbol(out, position, 0, normalPolarity, inPhase);

            int mask = 1;
            int ones = 0;
            // Data bits go least significant first as mask rises from 1 to 128. The masked value
            // is passed on unshifted.
            for (int i = 0; i < 8; i++) {
              int bitCtrl = tempByte[byteIndex] & mask;
              if (bitCtrl != 0)
                ones++;
              position += writeSymbol(out, position, bitCtrl, normalPolarity, inPhase);
              mask <<= 1;
            }
            // Even parity: the bit is 1 when the eight data bits hold an odd number of ones.
            position += writeSymbol(out, position, ones % 2 == 0 ? 0 : 1, normalPolarity, inPhase);

            for (int stopCount = 0; stopCount < 6; stopCount++)
              position += writeSymbol(out, position, 1, normalPolarity, inPhase);
          }
          for (int cycle = 0; (cycle < 10) && (position < out.length); cycle++) {
            for (int k = 0; (k < 10) && (position < out.length); k++) {
              out[(position++)] = 0;
              out[(position++)] = (byte)(inPhase ? 0 : -1);
            }

            for (int k = 0; (k < 10) && (position < out.length); k++) {
              out[(position++)] = -1;
              out[(position++)] = (byte)(inPhase ? -1 : 0);
            }
          }
        }
        else
        {
          System.out.println("*************************" + (required - out.length + position));
        }
      }
      else
      {
        // For example, a seven-byte packet gives (56*12+60)*10+400 = 7720. The 60 counts 9
        // preamble symbols, 12 gaps, 3 ones and 36 marker symbols.
        int required = (packet.length * 8 * 12 + 60) * 2 * 5 + 400;

        if (out.length - position > required)
        {
          for (int k = 0; k < 3; k++)
            position += writeSymbol(out, position, 1, normalPolarity, inPhase);
          for (int k = 0; k < 3; k++)
            position += writeSymbol(out, position, 0, normalPolarity, inPhase);
          for (int k = 0; k < 3; k++)
            position += writeSymbol(out, position, 1, normalPolarity, inPhase);
          // Twelve gaps of five midline frames, each one symbol long.
          for (int gap = 0; gap < 12; gap++)
            for (int k = 0; k < 10; k += 2) {
              out[(position++)] = -128;
              out[(position++)] = -128;
            }
          for (int k = 0; k < 3; k++)
            position += writeSymbol(out, position, 1, normalPolarity, inPhase);

          // four 000111 marker groups before the data, two after
          for (int group = 0; group < 4; group++) {
            for (int k = 0; k < 3; k++)
              position += writeSymbol(out, position, 0, normalPolarity, inPhase);
            for (int k = 0; k < 3; k++)
              position += writeSymbol(out, position, 1, normalPolarity, inPhase);
          }
          position = writeBitPulses(packet, out, position, normalPolarity, inPhase);
          for (int group = 0; group < 2; group++) {
            for (int k = 0; k < 3; k++)
              position += writeSymbol(out, position, 0, normalPolarity, inPhase);
            for (int k = 0; k < 3; k++)
              position += writeSymbol(out, position, 1, normalPolarity, inPhase);
          }

          // These trailing cycles stop at out.length; the symbols above rely on the room test
          // instead.
          for (int cycle = 0; (cycle < 10) && (position < out.length); cycle++) {
            for (int k = 0; (k < 10) && (position < out.length); k++) {
              out[(position++)] = 0;
              out[(position++)] = (byte)(inPhase ? 0 : -1);
            }

            for (int k = 0; (k < 10) && (position < out.length); k++) {
              out[(position++)] = -1;
              out[(position++)] = (byte)(inPhase ? -1 : 0);
            }
          }
        }
        else
        {
          System.out.println("***************************" + (required - out.length + position));
        }
      }
    }

    return position; }

  /**
   * Reads both volumes and builds the buffers, so minBufferSize and leadBuffer exist before start
   * or send.
   */
  public AudioSignalSender(SwiperProtocolHandler host)
  {
    this.host = host;
    this.audioManager = this.host.getAudioManager();
    this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    initBuffers();
  }

  /**
   * Priority 10 is Thread.MAX_PRIORITY. The guard reads playing, which the worker sets only after
   * its track opens.
   */
  public void start() {
    if (!isPlaying())
    {
      this.worker = new Thread(new ProcessorRunner(this));
      this.worker.setPriority(10);
      this.worker.start();
    }
  }

  /**
   * Sizes the buffer to the estimate, but never below minBufferSize/20*20+20 (80020 for 80000),
   * and anything past the rendered stages is silence. Only the last buffer set before the worker's
   * next poll is played.
   */
  public void send(byte[] data) {
    byte[] packet = buildPacket(data);
    int estimateSampleCount = estimateSampleCount(packet, manchesterMode, bitMode, pulseMode);
    byte[] samples = new byte[estimateSampleCount < this.minBufferSize ? this.minBufferSize / 20 * 20 + 20 : estimateSampleCount];
    renderWaveform(packet, samples, 0);
    this.pendingBuffer = samples;
    softenWaveform(this.pendingBuffer);
  }

  /**
   * Changes the caller's data[1] in place, so data needs at least two bytes and afterwards holds
   * flags|0x40 or flags|0x10. pulseOnly builds one sync-pulse frame with 0x40 set. Otherwise four
   * variants are laid end to end: bit coding, inverted then normal (0x30, 0x20), then Manchester,
   * normal then inverted (0x30 cleared, 0x10 set).
   */
  public void sendFrame(byte[] data, boolean pulseOnly) {
    int emptySize = 0;
    byte flags = data[1];
    byte[] samples;
    int position;
    if (pulseOnly)
    {
      data[1] = (byte)(flags | 0x40);

      byte[] tmpFrame1 = buildPacket(data);

      emptySize += estimateSampleCount(tmpFrame1, 0, 0, 1);

      samples = new byte[emptySize < this.minBufferSize ? this.minBufferSize / 20 * 20 + 20 : emptySize];

      position = encodePayload(tmpFrame1, samples, 0);
    }
    else
    {
      data[1] = (byte)(flags | 0x30);

      byte[] tmpFrame1 = buildPacket(data);

      // Each estimate uses the stage number that matches the polarity given to encodeFrame below,
      // 2 for inverted and 1 for normal, so each adds one frame and 10 spare bytes.
      emptySize += estimateSampleCount(tmpFrame1, 0, 2, 0);

      data[1] = (byte)(flags | 0x20);

      byte[] tmpFrame2 = buildPacket(data);

      emptySize += estimateSampleCount(tmpFrame2, 0, 1, 0);

      data[1] = (byte)(flags & ~0x30);

      byte[] tmpFrame3 = buildPacket(data);

      emptySize += estimateSampleCount(tmpFrame3, 1, 0, 0);

      data[1] = (byte)(flags | 0x10);

      byte[] tmpFrame4 = buildPacket(data);

      emptySize += estimateSampleCount(tmpFrame4, 2, 0, 0);

      samples = new byte[emptySize < this.minBufferSize ? this.minBufferSize / 20 * 20 + 20 : emptySize];

      position = encodeFrame(tmpFrame1, samples, 0, true, false, channelsInPhase);

      position = encodeFrame(tmpFrame2, samples, position, true, true, channelsInPhase);

      position = encodeFrame(tmpFrame3, samples, position, false, true, channelsInPhase);

      position = encodeFrame(tmpFrame4, samples, position, false, false, channelsInPhase);
    }

    // Unlike send, this pads the tail with rail-to-rail square wave instead of silence.
    while (position < samples.length) {
      for (int k = 0; (k < 10) && (position < samples.length); k++) {
        samples[(position++)] = 0;
        samples[(position++)] = (byte)(channelsInPhase ? 0 : -1);
      }

      for (int k = 0; (k < 10) && (position < samples.length); k++) {
        samples[(position++)] = -1;
        samples[(position++)] = (byte)(channelsInPhase ? -1 : 0);
      }
    }
    this.pendingBuffer = samples;
    softenWaveform(this.pendingBuffer);
  }

  /**
   * Mutes the stream and clears playing under this object's monitor, then waits at most one second
   * for the worker. The worker notices at its next check and exits through its finally, which
   * restores savedVolume. Does nothing when no track was opened, and join failures are ignored.
   */
  public void stop() {
    synchronized (this) {
      try {
        if (!this.playing)
          return;
        muteVolume();
        this.playing = false;
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
      try {
        if (this.worker.isAlive())
          this.worker.join(1000L);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Reports the flag that playLoop sets once its track opens and that stop clears.
   */
  public boolean isPlaying() {
    return this.playing;
  }
}
