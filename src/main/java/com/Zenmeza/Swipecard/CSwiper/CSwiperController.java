/*
 * Drives an audio-jack card reader: it tracks plug state from system broadcasts, powers the device
 * through a DeviceControl using per-model audio parameters, and exchanges CRC-framed commands with
 * it. Plug and unplug broadcasts update the shared Config.isPlugin flag. On removal they also
 * interrupt any running exchange and power the device off. openCswiper must succeed before
 * getCSwiper, which appends a CRC, sends through getOrder with up to three attempts, and clears
 * the busy flag. Status changes and most errors are posted as Messages (10 unplugged, 11 plugged,
 * 12 error with an ErrorCode) to a Handler whose dispatchEvent calls the StatusListener on that
 * Handler's looper thread.
 */
package com.Zenmeza.Swipecard.CSwiper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.cube.base.CubeDriverFactory;
import cn.com.melrevik.cube.base.DeviceControl;
import cn.com.melrevik.util.FM_Bytes;

import com.Zenmeza.Swipecard.CrashLog.Logs;
import com.Zenmeza.Swipecard.MyUtils.ErrorCode;
import com.zenmeza.xsswipe.utils.CRC16;
import com.elrazo.swipecard.Config;
import com.elrazo.swipecard.StatusListener;

/**
 * Extends BroadcastReceiver so the same object can handle noisy-audio and headset-plug intents;
 * the constructor is protected, so instances come from a subclass or from this package.
 */
public class CSwiperController extends BroadcastReceiver
{
	private static final String TAG = "CSwiperController";

	/**
	 * Target of every dispatchEvent callback; while it is null, setEvent drops all events.
	 */
	private StatusListener listener;
	
	private Context context;
	private AudioManager audioManager;
	/**
	 * Stream volume read once at construction; restorationMobileVolume writes it back before the
	 * device is powered off.
	 */
	private int currentVolume = 0;
	private int maxVolume = 0;

	protected DeviceControl deviceControl;
	/**
	 * Sample rates passed to powerOn; the 48000 defaults are replaced only by per-model values
	 * within 8000..48000.
	 */
	int up = 48000;
	int down = 48000;
	/**
	 * Steps subtracted from maxVolume to get the working volume, e.g. maxVolume 15 and
	 * volumeReduce 3 give 12.
	 */
	private int volumeReduce = 0;
	private int trackTime = 200;
	private int startTime = 250;
	/**
	 * Stays 0 unless the model appears in BrandWave.
	 */
	private int waveIndex = 0;
	private int waveBaseWidth = 0;
	private String speedStr = "";
	private int streamType = AudioManager.STREAM_MUSIC;
	
	/**
	 * Assigned either in the constructor or on the SubThreadLooper thread; setEvent posts through
	 * it.
	 */
	private Handler handler = null;
	private Looper looper = null;
	/**
	 * Zero-length arrays used only as monitors.
	 */
	private byte[] eventLock = null;
	private byte[] plugInLock = null;
	private CRC16 crc = new CRC16();
	/**
	 * True while a command exchange is running; getCSwiper sets it, getOrder clears it, and
	 * interrupt polls it.
	 */
	private boolean employFlag = false;
	/**
	 * True after powerOn returns a non-negative result, false after a successful powerOff.
	 */
	private boolean powerFlag = false;
	
	protected CSwiperController(Context context)
	{
		this.context = context;

		eventLock = new byte[0];
		plugInLock = new byte[0];
		
		// Max and current volume are read here only, so restoration returns to the volume that was
		// in effect when the controller was built.
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(streamType);
		currentVolume = audioManager.getStreamVolume(streamType);

        deviceControl = CubeDriverFactory.instance().getDeviceControl();
        // Looper.myLooper() is null on a thread without a message loop; then a dedicated thread
        // with its own looper hosts the Handler, otherwise the Handler binds to the calling
        // thread's looper.
        looper = Looper.myLooper();
        if(looper == null)
        {
            new SubThreadLooper().start();
        }
        else
        {
        	MainThreadLooper();
        }
	}
	
	/**
	 * 广播接受者，处理插拔事件.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d(TAG, "onReceive!");

		// Audio becoming noisy is handled like an unplug, but only if the device was marked
		// plugged, so a repeated broadcast posts no second event 10.
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()))
		{
			Log.d(TAG, "onReceive!  ACTION_AUDIO_BECOMING_NOISY");
			if(Config.isPlugin == true)
			{
				Log.d(TAG, "onReceive!  ACTION_AUDIO_BECOMING_NOISY  ; Config.isPlugin");
				if(employFlag == true)
				{
					Log.d(TAG, "onReceive!  ACTION_AUDIO_BECOMING_NOISY  ; Config.isPlugin ; employFlag");
					audioManager.setStreamMute(streamType, true);
					// interrupt acts only while powerFlag is true, so it must run before
					// closeDevice clears that flag.
					interrupt();
				}
				try
				{
					closeDevice(false);
				}
				catch (FM_Exception e)
				{
					e.printStackTrace();
				}
				synchronized (plugInLock)
				{
					Config.isPlugin = false;
				}
				ManagerDevice.mBoolean = false;
				this.setEvent(10, 0);
				Log.e("ACTION_AUDIO_BECOMING_NOISY拔出","PlugIn"+Config.isPlugin+":powerFlag:"
						+powerFlag+"employFlag："+employFlag);
			}
		}
		else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG))
		{
			// Headset state 0 means unplugged and 1 means plugged; the Config.isPlugin checks keep
			// repeated broadcasts of the same state from posting duplicate events.
			if (intent.hasExtra("state"))
			{
				if (intent.getIntExtra("state", 0) == 0)
				{
					if(Config.isPlugin == true)
					{
						if(employFlag == true)
						{
							audioManager.setStreamMute(streamType, true);
							interrupt();
						}
						try
						{
							closeDevice(false);
						}
						catch (FM_Exception e)
						{
							e.printStackTrace();
						}
						synchronized (plugInLock)
						{
							Config.isPlugin = false;
						}
						ManagerDevice.mBoolean = false;
						this.setEvent(10, 0);
						Log.e("ACTION_HEADSET_PLUG拔出","PlugIn"+Config.isPlugin+":powerFlag:"
								+powerFlag+"employFlag："+employFlag);
					}
				}
				else if (intent.getIntExtra("state", 0) == 1)
				{
					if(Config.isPlugin == false)
					{
						synchronized (plugInLock)
						{
							Config.isPlugin = true;
						}
						this.setEvent(11 , 0);
						Log.e("ACTION_HEADSET_PLUG插入", "PlugIn"+Config.isPlugin+":powerFlag:"
						+powerFlag+"employFlag："+employFlag);
					}
				}
			}
		}
	}
	
	/**
	 * 设置监听器.
	 * 
	 * @param listener
	 * @return 0
	 */
	public int setListener(StatusListener listener)
	{
		this.listener = listener;
		return 0;
	}

	/**
	 * 在未中断或者操作结束时设置可以打开设备，否则返回false
	 * @return 设置是否打开设备成功.<br>
	 * 		   true(开启设备成功)；<br>
	 * 		   false(该状态下出现错误，请根据错误返回值查找错误信息)；
	 */
	public boolean openCswiper()
	{
		boolean ret = false;
		Log.e("openCswiper打开设备","PlugIn"+Config.isPlugin+":powerFlag:"
				+powerFlag+"employFlag："+employFlag);
		// Unplugged returns false with no event. An already powered device returns true without
		// powering on again. Otherwise a 300 ms pause precedes powerDevice, and any exception
		// posts UNKNOW_ERROR and returns false.
		if(Config.isPlugin == false ) //未插入，无法操作
		{
			ret = false;
		}
		else if(powerFlag == true)  // 已经上电，无需再操作
		{
			ret = true;
		}
		else if(powerFlag == false)
		{
			try
			{
				Thread.sleep(300);
				ret = powerDevice();
			}
			catch (Exception e)
			{
				setEvent(12, ErrorCode.UNKNOW_ERROR);
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 在未中断或者操作结束时设置可以关闭设备
	 * @param powerDown 传给 powerOff 的参数
	 * @return 设置是否关闭设备成功.<br>
	 * 		   true(关闭设备成功)；<br>
	 *		   false(该状态下出现错误，请根据错误返回值查找错误信息)；<br>
	 */
	public boolean closeCswiper(boolean powerDown)
	{
		boolean ret = false;
		Log.e("closeCswiper关闭设备","PlugIn"+Config.isPlugin+":powerFlag:"
				+powerFlag+"employFlag："+employFlag);
		try
		{
			// closeDevice returns true whenever the device ends up unpowered, including when it
			// was never powered.
			ret = closeDevice(powerDown);
		}
		catch (Exception e)
		{
			setEvent(12, ErrorCode.UNKNOW_ERROR);
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 设备中断通信.
	 */
	public void interrupt()
	{
		Log.e("interrupt中断操作","PlugIn"+Config.isPlugin+":powerFlag:"
				+powerFlag+"employFlag："+employFlag);
		if(Config.isPlugin == true)
		{
			if(powerFlag == false)
			{
				setEvent(12, ErrorCode.NOT_OPEN_DEVICE);
			}
			else
			{
				if(employFlag == true)
				{
					if (deviceControl == null)
					{
						setEvent(12, ErrorCode.ERR_DEVICE_UNKOWN);
					}
					else
					{
						// Retries giveUp up to five times, sleeping 100 ms before each try while
						// the exchange is still busy, and stops once giveUp succeeds.
						int count = 0;
						try
						{
							while (count < 5 && employFlag == true)
							{
								try
								{
									if (employFlag == true)
									{
										Thread.sleep(100);
									}
								}
								catch (Exception e)
								{
									setEvent(12, ErrorCode.UNKNOW_ERROR);
									e.printStackTrace();
								}
								// employFlag becomes false when giveUp returns true; e.g. false,
								// false, true ends the loop after the third pass.
								employFlag = !deviceControl.giveUp();
								count++;
							}
						}
						catch (Exception e)
						{
							setEvent(12, ErrorCode.UNKNOW_ERROR);
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 获取设备插拔状态.
	 * @return 返回是否插入.<br>
	 *         true(设备已经插入)；<br>
	 *         false(设备未插入)；
	 */
	public boolean getPlugIn()
	{
		boolean state = false;
		if (plugInLock == null)
		{
			state = false;
		}
		else
		{
			synchronized (plugInLock)
			{
				state = Config.isPlugin;
			}
		}
		return state;
	}
	
	/**
	 * 设备通信.<br>
	 * @param input 十六进制字符串命令.
	 * @param timeout 超时时间.<br>
	 * @return 返回数据：字节类型.
	 * 		   <br>失败(null)或者设备忙(返回长度为1的数组)
	 */
	public byte[] getCSwiper(String input, int timeout)
	{
		// A null result means unplugged, unpowered or an exception. A one-byte array means another
		// exchange holds employFlag and SYSTEM_BUSY was posted.
		byte[] response;
		try
		{
			Log.e("getCSwiper设备通信", "PlugIn:"+Config.isPlugin+" , powerFlag:"
			+powerFlag+" , employFlag："+employFlag);
			Log.e("getCSwiper设备通信", "command is "+input);
			if(Config.isPlugin == false ) //未插入，无法操作
			{
				response = null;
			}
			else if(powerFlag == false)  // 未上电，请先上电
			{
				response = null;
				setEvent(12, ErrorCode.NOT_OPEN_DEVICE);
			}
			else
			{
				if(employFlag == false)
				{
					// Marks the exchange busy so that another call sees SYSTEM_BUSY; getOrder or
					// the catch block below clears it.
					employFlag = true;
					
					byte[] inputBytes= FM_Bytes.hexStringToBytes(input);
					byte[] Crc = crc.calcCrc(inputBytes);
					// The frame is the decoded command followed by two CRC bytes; e.g. a 3-byte
					// command becomes a 5-byte frame with the CRC at indexes 3 and 4.
					byte[] command = new byte[inputBytes.length+2];
					System.arraycopy(inputBytes,0, command, 0, inputBytes.length);
					System.arraycopy(Crc, 0, command, inputBytes.length, 2);
					String sendStr = "即将发送的数据为: ";
					for(int i=0 ; i<command.length ; i++)
					{
						sendStr += String.format(" %02x", command[i]);
					}
					Log.e("发送的数据", sendStr);
					Logs.WriteLog(context,sendStr);
					response = getOrder(command, timeout);
				}
				else
				{
					response = new byte[1];
					setEvent(12, ErrorCode.SYSTEM_BUSY);
				}
			}
		}
		catch (Exception e)
		{
			response = null;
			employFlag = false;
			setEvent(12, ErrorCode.UNKNOW_ERROR);
			e.printStackTrace();
		}
		return response;
	}

	private byte[] getOrder(byte[] input, int timeout)
	{
		byte[] output = null;
		try
		{
			// CRC 校验失败时重发，最多3次
			int i = 0;
			// Each attempt runs only while the device stays plugged. A null reply posts
			// RECV_DATA_ERROR and stops. A reply whose last two bytes match the CRC of the rest
			// also stops. Otherwise the frame is resent, for three attempts at most.
			for (; i < 3 && Config.isPlugin == true; i++)
			{
				output = deviceControl.sendCommand(input, timeout);
				if (output == null)
				{
					Log.e("数据返回", "返回空");
					Logs.WriteLog(context,"数据返回 返回空");
					setEvent(12, ErrorCode.RECV_DATA_ERROR);
					break;
				}
				else 
				{
					String command = FM_Bytes.bytesToHexString(output);
					Log.e("数据返回", command);
					Logs.WriteLog(context,"数据返回"+FM_Bytes.bytesToHexString(output));
					// The reply is split into payload and a trailing two-byte CRC; a reply shorter
					// than two bytes gives a negative array size, which lands in the catch as
					// UNKNOW_ERROR.
					byte[] data = new byte[output.length - 2];
					System.arraycopy(output, 0, data, 0, output.length - 2);
					byte[] Crc = crc.calcCrc(data);
					if ((output[output.length - 2] == Crc[0]) && (output[output.length - 1] == Crc[1]))
					{
						break;
					}
				}
			}
			// i stays 0 when the first reply matches or the first reply is null; after any resend
			// it is above 0, and after three mismatches it is 3.
			if (i > 0)
			{
				setEvent(12, ErrorCode.CRC_ERROR);
			}
		}
		catch (Exception e)
		{
			setEvent(12, ErrorCode.UNKNOW_ERROR);
			e.printStackTrace();
		}
		// Cleared on every path, exceptions included, so the next getCSwiper is not reported busy.
		// The returned bytes keep their two CRC bytes, and after three mismatches the last reply
		// is returned.
		employFlag = false;
		return output;
	}
	
	/**
	 * Finds the model by exact match on column 0 of MobileBrand and parses column 1 as six
	 * comma-separated fields: up, down, volume reduction, track time, start time and a trailing
	 * speed string kept as-is. For example, "44100,44100,2,200,250,x" gives up 44100, down 44100,
	 * volumeReduce 2, trackTime 200, startTime 250 and speed "x".
	 */
	private void SetParameterOfMobile(String action)
	{
		try
		{
			// An empty model posts brand_NULL but still goes on to the lookup.
			if (action.equals(""))
			{
				setEvent(12, ErrorCode.brand_NULL);
			}
			int j = 0;
			int len = BrandString.MobileBrand.length;
			for (j = 0; j < len; j++)
			{
				if (BrandString.MobileBrand[j][0].equals(action))
				{
					break;
				}
			}
			// When no row matches, brand_nothing is posted and the current parameters are kept.
			if (j >= len)
			{
				setEvent(12, ErrorCode.brand_nothing);
				return;
			}
			String string = "";
			String up_string = "";
			String down_string = "";
			String volume_string = "";
			String trackTime_string = "";
			String startTime_string = "";
			String speed_string = "";
			string = BrandString.MobileBrand[j][1];

			// A missing comma or a non-numeric field throws here and is reported as UNKNOW_ERROR
			// by the catch.
			up_string = string.substring(0, string.indexOf(","));
			int up = Integer.parseInt(up_string);
			string = string.substring(string.indexOf(",") + 1);

			down_string = string.substring(0, string.indexOf(","));
			int down = Integer.parseInt(down_string);

			string = string.substring(string.indexOf(",") + 1);
			volume_string = string.substring(0, string.indexOf(","));
			int volume = Integer.parseInt(volume_string);

			string = string.substring(string.indexOf(",") + 1);
			trackTime_string = string.substring(0, string.indexOf(","));
			int trackTime = Integer.parseInt(trackTime_string);

			string = string.substring(string.indexOf(",") + 1);
			startTime_string = string.substring(0, string.indexOf(","));
			int startTime = Integer.parseInt(startTime_string);

			string = string.substring(string.indexOf(",") + 1);
			speed_string = string;
			Log.e("设置音频通信参数", "up:"+up+" down:"+down+" volumeReduce:"+volume
					+" trackTime:"+trackTime+" startTime:"+startTime+" speedStr:"+speed_string);
			setTrackAndRecord(up, down, volume, trackTime, startTime,speed_string);
		}
		catch (Exception e)
		{
			setEvent(12, ErrorCode.UNKNOW_ERROR);
			e.printStackTrace();
		}
	}

	/**
	 * Same exact-match lookup in BrandWave; when no row matches, waveIndex keeps its value and no
	 * event is posted.
	 */
	private void SetWaveIndex(String action)
	{
		try
		{
			if ((action == null) || (action.equals("")))
			{
				setEvent(12, ErrorCode.brand_NULL);
			}
			int j = 0;
			int len = BrandString.BrandWave.length;
			for (j = 0; j < len; j++)
			{
				if (BrandString.BrandWave[j][0].equals(action))
				{
					break;
				}
			}
			if (j >= len)
			{
				return;
			}
			String string = "";
			string = BrandString.BrandWave[j][1];
			waveIndex = Integer.parseInt(string.trim());
		}
		catch (Exception e)
		{
			setEvent(12, ErrorCode.UNKNOW_ERROR);
			e.printStackTrace();
		}
	}

	/**
	 * When the model is missing from WaveWidth, base width 0 is sent to the device; exceptions
	 * here are only printed and post no event.
	 */
	private void SetWaveBase(String action)
	{
		try
		{
			int len = BrandString.WaveWidth.length;
			int j = 0;
			for (j = 0; j < len; j++)
			{
				if (BrandString.WaveWidth[j][0].equals(action))
				{
					break;
				}
			}
			if (j >= len)
			{
				deviceControl.setBoudleBaseWith(0);
			}
			else
			{
				String string = "";
				string = BrandString.WaveWidth[j][1];
				waveBaseWidth = Integer.parseInt(string.trim());
				deviceControl.setBoudleBaseWith(waveBaseWidth);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each value replaces its field only when it falls in its accepted range, otherwise the
	 * previous value stays; e.g. up 4000 leaves up at 48000. speedStr is replaced on every call.
	 */
	private void setTrackAndRecord(int up, int down, int volumeReduce,
			int trackTime, int startTime,String speedStr)
	{
		if ((up >= 8000) && (up <= 48000))
		{
			this.up = up;
		}

		if ((down >= 8000) && (down <= 48000))
		{
			this.down = down;
		}

		if (volumeReduce > 0)
		{
			this.volumeReduce = volumeReduce;
		}

		if ((trackTime > 0) && (trackTime < 1000))
		{
			this.trackTime = trackTime;
		}

		if ((startTime > 0) && (trackTime < 1000))
		{
			this.startTime = startTime;
		}
		this.speedStr = speedStr;
	}

	/**
	 * Order matters: the per-model parameters and maximum volume are set before powerOn uses them,
	 * and the working volume is applied only after powerOn succeeds. Returns powerFlag, so the
	 * result is false when deviceControl is null.
	 */
	private boolean powerDevice() throws FM_Exception
	{
		if(deviceControl == null)
		{
			setEvent(12, ErrorCode.ERR_DEVICE_UNKOWN);
		}
		else if(powerFlag == false)
		{
			String brand = Build.MODEL;
			SetParameterOfMobile(brand);
			SetWaveIndex(brand);
			SetWaveBase(brand);
			setMobileVolumeMax();
	        
	        int ret =deviceControl.powerOn(up, down, waveIndex, trackTime, streamType, context,startTime,speedStr);
	        Log.e("设备上电", ""+ret);
			if(ret >= 0)
			{
				setMobileVolume();
				powerFlag = true;
			}
			else
			{
				setEvent(12, ErrorCode.powerDevice_ERROR);
			}
			Log.e("设备上电", "up:"+up+" down:"+down+" waveIndex:"+waveIndex+" trackTime:"+trackTime+" streamType:"+streamType+" startTime:"+startTime+" speedStr:"+speedStr);
		}
		return powerFlag;
	}

	/**
	 * Volume is restored before powerOff, whatever powerOff returns. A negative result keeps
	 * powerFlag true, posts powerDevice_ERROR and makes the method return false.
	 */
	private boolean closeDevice(boolean powerDown) throws FM_Exception
	{
		boolean ret = false;
		if (deviceControl == null)
		{
			setEvent(12, ErrorCode.ERR_DEVICE_UNKOWN);
		}
		else if(powerFlag == true)
		{
			restorationMobileVolume();
			int result ;
			if (powerDown)
			{
				result = deviceControl.powerOff(true);
			}
			else
			{
				result = deviceControl.powerOff(false);
			}
			
			if(result >= 0)
			{
				powerFlag = false;
			}
			else
			{
				setEvent(12, ErrorCode.powerDevice_ERROR);
			}
			Log.e("关闭设备", ""+result);
		}
		if(powerFlag == false)
		{
			ret = true;
		}
		return ret;
	}

	/**
	 * Unmutes the working stream and raises both the system stream and the working stream to their
	 * maximums; the log shows the reduced level that setMobileVolume applies later.
	 */
	private void setMobileVolumeMax()
	{
		if (audioManager != null)
		{
			audioManager.setStreamMute(streamType, false);
			audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), 0);
			audioManager.setStreamVolume(streamType, maxVolume,0);
			Log.e("设置音量最大值", "streamType:"+streamType+" maxVolume - volumeReduce:"
			+(maxVolume - volumeReduce)+" volumeReduce:"+volumeReduce);
		}
		else
		{
			this.setEvent(12, ErrorCode.AudioManager_NULL);
		}
	}

	private void setMobileVolume()
	{
		if (audioManager != null)
		{
			audioManager.setStreamVolume(streamType, maxVolume - volumeReduce,0);
			Log.e("设置工作音量", "streamType:"+streamType+" maxVolume - volumeReduce:"
					+(maxVolume - volumeReduce)+" volumeReduce:"+volumeReduce);
		}
		else
		{
			this.setEvent(12, ErrorCode.AudioManager_NULL);
		}
	}

	private void restorationMobileVolume()
	{
		if (audioManager != null)
		{
			audioManager.setStreamVolume(streamType, currentVolume, 0);
			Log.e("设置音量恢复", "streamType:"+streamType+" maxVolume - volumeReduce:"
			+(maxVolume - volumeReduce)+" volumeReduce:"+volumeReduce);
		}
		else
		{
			this.setEvent(12, ErrorCode.AudioManager_NULL);
		}
	}

	/**
	 * The Handler created here uses the constructor thread's looper, so listener callbacks run on
	 * that thread.
	 */
	public void MainThreadLooper()
    {
		handler = new Handler()
		{
			@Override
            public void handleMessage(Message msg)
			{
                dispatchEvent(msg);
            }
		};
	}
	
	/**
	 * Gives the controller its own message loop when it is constructed off a looper thread;
	 * Looper.loop blocks this thread from then on, so callbacks arrive on it.
	 */
	class SubThreadLooper extends Thread
	{
		@Override
		public void run()
		{
			Looper.prepare();
			handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					dispatchEvent(msg);
				}
			};
			Looper.loop();
		}
	}
	
	/**
	 * Events are dropped while no listener is set. The parameter is boxed into msg.obj as an
	 * Integer, which dispatchEvent casts back for onError.
	 */
	private void setEvent(int message , int parameter)
	{
		if (eventLock == null || listener == null)
		{
			return;
		}
		synchronized (eventLock)
		{
			Message msg = Message.obtain();
			msg.what = message;
			msg.obj = parameter;
			handler.sendMessage(msg);
		}
	}

	protected void dispatchEvent(Message msg)
	{
		try
		{
			// Codes 11 and 10 map to the plug callbacks; any other code, which is 12 in this
			// class, goes to onError with the boxed ErrorCode. Exceptions thrown by the listener
			// are swallowed here.
			switch (msg.what)
			{

			case 11:
				listener.onPlugin();
				break;
			case 10:
				listener.onPlugout();
				break;
			default:
				Log.d("huby","errorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerrorerror");
				listener.onError((Integer) msg.obj);
				break;

			}

		}
		catch (Exception e)
		{

		}
	}

}
