/*
 * Robolectric's AudioTrack shadow (ShadowAudioTrack) with 16-bit writes added: it hands its listeners only what is
 * written as bytes, while the second reader model's AudioDevice writes short[] samples. This passes such a write on
 * as little-endian bytes, so the reader stand-in (ZxbReader) hears it. Listed in robolectric.properties.
 */
package standin;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class ShadowPcm16AudioTrack extends ShadowAudioTrack {

	@Implementation
	protected int native_write_short(short[] samples, int offset, int size, int format, boolean blocking) {
		ByteBuffer bytes = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN);
		bytes.asShortBuffer().put(samples, offset, size);
		// Halved because AudioTrack counts a short write in shorts.
		return native_write_byte(bytes.array(), 0, size * 2, format, blocking) / 2;
	}
}
