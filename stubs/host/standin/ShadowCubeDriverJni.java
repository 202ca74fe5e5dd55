/*
 * Stand-in for the vendor's cube-jni native library behind cn.com.melrevik.cube.util.os.CubeDriverJni, the audio
 * modem that carries ManagerDevice's command frames to the ZXB reader and its replies back. A Robolectric shadow of
 * the native methods the app calls (its package is instrumented in robolectric.properties): a frame goes to the
 * reader stand-in ZxbReader and its reply frame comes back as the driver returns it; no audio is modulated.
 */
package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.com.melrevik.cube.util.IDataSender;
import cn.com.melrevik.cube.util.os.CubeDriverJni;

@Implements(value = CubeDriverJni.class, isInAndroidSdk = false)
public class ShadowCubeDriverJni {

	@Implementation
	protected static int init(int baudRate4Out, int baudRate4In, int bitMode, int heartBeatTime) {
		return 0;
	}

	@Implementation
	protected int SetBoudleBase(int base) {
		return 0;
	}

	/** DeviceControlImpl passes the reply timeout (ms) as speed. A reader of the second model (DG) does not answer. */
	@Implementation
	protected byte[] executeExt(IDataSender sender, byte[] data, int speed) {
		return ZxbReader.model == ZxbReader.Model.ZXB ? ZxbReader.exchange(data, speed) : null;
	}

	/** The recorder's samples; the reply does not need them. */
	@Implementation
	protected int pushData(short[] data) {
		return data.length;
	}

	@Implementation
	protected boolean giveUp() {
		ZxbReader.giveUp();
		return true;
	}

	/** No speed parameter is learned, so none is saved. */
	@Implementation
	protected byte[] getSpeedParam() {
		return null;
	}
}
