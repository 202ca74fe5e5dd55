/*
 * Runs a card-reader session for a screen. On create it builds the reader chosen by the saved
 * "DeviceType" preference; once the reader is plugged in, a background thread opens it and asks
 * for its id. The id callback reads the reader's values in getDeviceData, which posts codes to
 * xHandler; xHandler then registers with the server for an encryption factor or reports errors on
 * the UI thread. After registration, chip-card operations wait for a card in an AsyncTask and then
 * call doIcMast, while other operations request a swipe with the factor. Subclasses supply the
 * operation type through initData and react through the abstract callbacks, and the shared
 * Convention.isListenerRelease flag decides whether plug-in events are handled.
 */
package hkrt.icardpay.swip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.FirmwareUpdate;
import hkrt.icardpay.adapter.CardMaster;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.device.IDevice;
import hkrt.icardpay.device.IDeviceListener;
import hkrt.icardpay.device.newland.XDLDevice;
import hkrt.icardpay.device.zxb.ZxbDevice;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.network.BaseNetwork;
import hkrt.icardpay.parse.SwipRegistPaser;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public abstract class AbstractPosActivity02 extends BaseActivity{

	protected static final String TAG = "ICardPay";
	/** 设备校验码 **/
	public static byte[] checkCode = new byte[16];
	/** 设备随机数*/
	protected byte[] randoms = new byte[9];
	protected byte[] version = new byte[9];
	/** 服务器分散因子*/  
	public static byte[] encryptFactor = new byte[8]; 
	/** 刷卡得到的加密磁道数据*/
	protected byte[] track;
	/**  设备编号*/
	protected String deviceId;
	/** 是否为ZXBI设备*/
	public static boolean animType;
	/** 设备类型编码*/
    protected String termTypeCode;
    /** 设备类型*/
    protected String deviceType;
    /** 收到的卡号*/
    protected String accno;
    /** 设备接口*/
    public static IDevice mDevice;
    /** 操作类型*/
    private int cardType;
    /** 等待IC卡插入的任务 */
    protected  AsyncTask<Integer, Integer, Integer> plugIc;
    /** adc*/
    protected int deviceAdc;
    /**
     * A new thread is started only when none is alive, so repeated plug-in events do not start
     * overlapping open and id reads.
     */
    private Thread mainThread;
    /**
     * 刷卡设备监听
     */
	private IDeviceListener mListener = new IDeviceListener() {

		@Override
		public void onDevicePlugout() {
			// Cancels the chip-card wait and any running swipe before the subclass hears of the
			// unplug.
			if (plugIc != null) {
				plugIc.cancel(true);
			}
			
			if (mDevice != null) {
				Logger.d(TAG, "设备拔出 停止刷卡");
				mDevice.swipCancel();
			}
			
			onPlugOut();
		}

		@Override
		public void onDevicePlugIn() {
			// While the flag is set, a plug-in neither reads the id nor calls onPlugIn.
			if (Convention.isListenerRelease) {
				return;
			}
			if (mainThread == null || !mainThread.isAlive()) {
				mainThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The id is not returned here; it arrives later through onGetDeviceId,
							// which continues the setup in getDeviceData.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mDevice.open();
						mDevice.getDeviceId();
					}
				});
				mainThread.start();
			}
			onPlugIn();
		}

		@Override
		public void onError(int errorCode) {
		}

		@Override
		public void onCardNum(String cardNum) {
			// Spaces are stripped, so "6222 0000 1234" becomes "622200001234". The number is
			// stored on this callback's thread and handed to the subclass on the UI thread.
			accno = cardNum.replaceAll(" ", "");
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onSwipNumBack(cardNum.replaceAll(" ", ""));
				}
			});
		}

		@Override
		public void onCardData(byte[] track) {
			// Only stores the encrypted track data for subclasses; nothing else happens on this
			// callback.
			AbstractPosActivity02.this.track = track;
			
		}

		@Override
		public void onGetDeviceId(String did) {
			deviceId = did;
			// getDeviceData reports every outcome through xHandler messages instead of touching
			// views directly.
			getDeviceData();
		}

		@Override
		public void onRequestSwip() {
		}
	};
	private ZxbDevice zxbDevice;

	/*
	 * 	messages from the device thread and the network tasks
	 */
	Handler xHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// getDeviceData posts 225, 226, 227, 212 and 9; handleRegResult posts 14. Code 176
			// carries the registration reply in msg.obj, while 177 and 14 both end in
			// onRegisterFailed.
			switch (msg.what) {
			
			case 225: 
				// Only magnetic and PBOC operations register for a factor; other types go straight
				// to doAfterReg and keep whatever factor is already stored.
				if(cardType==CardMaster.MAGNETIC||cardType==CardMaster.PBOC){
					if (mDevice.getWrapperType() == IDevice.D_NEWLAND) {
						onRegister();
						// 新大陆设备注册
						BaseNetwork.xDLRegist(deviceId, AbstractPosActivity02.this, this, null);
					} else if (mDevice.getWrapperType() == IDevice.D_ZXB) {
						onRegister();
						// 注册获取
						BaseNetwork.regist(Utils.hex2Bytes(deviceId), checkCode, randoms,
								AbstractPosActivity02.this, this, null);
					}
	
				}else{
					doAfterReg();
				}
				break;
			case 226: 
				onInitDeviceFailed();
				break;
			case 227: 
				AlertDialog.Builder builder = new AlertDialog.Builder(AbstractPosActivity02.this);
				
				// The dialog cannot be cancelled, so the user must choose between the update
				// screen and going home.
				builder.setMessage("您的刷卡器固件版本过低，请升级固件版本")
				.setCancelable(false)
				.setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//如果task存在，停止task
						Intent detial;
						// Both branches open FirmwareUpdate; the first one also cancels the
						// chip-card wait.
						if(plugIc != null){
							plugIc.cancel(true);	
							detial = new Intent(AbstractPosActivity02.this, FirmwareUpdate.class);
							startActivity(detial);
						}else{
							detial = new Intent(AbstractPosActivity02.this, FirmwareUpdate.class);
							startActivity(detial);
						}
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						//返回主界面
						backHome();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				break;
			
			case 177: 
			case 14: 
				onRegisterFailed();
				break;
			// 获取分散因子成功
			case 176: 
				handleRegResult(msg.obj.toString());
				break;
				
			case 9:
				OnDeviceTypeChange();
				break;
			case 212: 
				AlertDialogTool.icShow(AbstractPosActivity02.this,"该业务只支持掌芯宝S版");
				break;
			case 210: 
				AlertDialogTool.show(AbstractPosActivity02.this,"电量不足，请连接数据线充电");
				break;
			}
		}	
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Convention.isListenerRelease = false;
		
		// initData runs before initDevice and before super.onCreate, so cardType is set before any
		// listener callback can read it.
		cardType = initData();
		
		initDevice();
		super.onCreate(savedInstanceState);
	};
	
	/**
	 * 按保存的设备型号创建设备，设备已插入时开线程读取设备编号
	 */
	private void initDevice(){
		try {
			Logger.e("读取到的设备型号为：" + SharedPreferencesTool.getInt(this, "DeviceType", 0));
			// A value of 0 or a missing preference gives ZxbDevice, and 1 gives XDLDevice.
			switch (SharedPreferencesTool.getInt(this, "DeviceType", 0)) {
			case 0:
				mDevice = new ZxbDevice(this);
				break;
			case 1:
				mDevice = new XDLDevice(this);
				break;
			}
			
			mDevice.open();
			mDevice.setListener(mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try. A failed device creation above counts as not inserted.
		boolean isPlug = mDevice != null && mDevice.isPluged();
		Logger.d(TAG, "是否插入: " + isPlug);
		if(isPlug){
			// Here onPlugIn is called before the flag check, whereas the listener path checks the
			// flag first.
			onPlugIn();
			if (Convention.isListenerRelease) {
				return;
			}
			
			mainThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mDevice.open();
					mDevice.getDeviceId();
				}
			});
			mainThread.start();
		}
	}
	
	private void getDeviceData(){

		deviceType = mDevice.getDeviceType();
		deviceAdc = mDevice.getAdc();
		checkCode = mDevice.getCheckCode();
		randoms = mDevice.getRandomNum();
		
		// A missing id or an empty type sends 226 (onInitDeviceFailed), and nothing further runs.
		if(deviceId==null||deviceType==null||deviceType.equals("")){
			xHandler.sendEmptyMessage(226);
			return;
		}else {
			// Message 9 reaches subclasses through OnDeviceTypeChange. The same boolean is also
			// saved under the "deviceType" key.
			animType = deviceType.equals("ZXBI")?true:false;
			xHandler.sendEmptyMessage(9);
			termTypeCode = deviceType;
			//保存当前设备类型
			SharedPreferencesTool.putBoolean(this, "deviceType", animType);
		}
		
		// A ZXBI reader doing an ETC, PBOC or ELECIC operation gets message 212 and goes no
		// further.
		if(animType&&(cardType==CardMaster.ETC||cardType==CardMaster.PBOC||cardType==CardMaster.ELECIC)){
			xHandler.sendEmptyMessage(212);
			return;
		}
		
		// 需要更新固件返回
		if (mDevice.getWrapperType() == IDevice.D_ZXB&&cardType==CardMaster.PBOC) {
			 Logger.d(TAG, "native firmwareVersion : 开始获取硬件版本");
			 zxbDevice = (ZxbDevice) mDevice;
			
			 String nativeVersion = zxbDevice.getFirmVersion();
			 Logger.d(TAG, "native firmwareVersion : "+nativeVersion);
			 
			 // The target version comes from MobclickAgent's online parameter "firmwareVersion".
			 String firmwareVersion = MobclickAgent.getConfigParams(this, "firmwareVersion");
			 Logger.d(TAG, "firmwareVersion : "+firmwareVersion);
				// An exception from checkUpdate is only logged and counts as no update needed, so
				// message 225 still follows.
				try {
					if (checkUpdate(deviceId, animType, firmwareVersion,
							nativeVersion) == 0) {
						xHandler.sendEmptyMessage(227);
						return;
					}
				} catch (Exception e) {
					// 包含固件升级结果为异常时
					Logger.e(TAG, e.toString());
				}
			}
			// Reached only when no early return fired; this starts registration or goes directly
			// to doAfterReg.
			xHandler.sendEmptyMessage(225);
	}

	protected void OnDeviceTypeChange() {};

	private void handleRegResult(String result) {
		// For D_ZXB, a reply succeeds when SwipRegistPaser gives response code "00"; for
		// D_NEWLAND, the reply is JSON that needs RSPCD "00000" and carries the factor hex in
		// RETSTR. Any other code, or a null reply, sends 14. A JSONException is only printed, so
		// neither doAfterReg nor the failure callback runs.
		if (result != null) {
			switch (mDevice.getWrapperType()) {
			
			case IDevice.D_ZXB:
				SwipRegistPaser mSwipRegistPaser = new SwipRegistPaser(result);
				if (mSwipRegistPaser.getRspCd().equals("00")) {
					String retByte = mSwipRegistPaser.getRetByte();
					Logger.d(TAG, "获取的服务器分散因子 : " + retByte);
					encryptFactor = Utils.hex2Bytes(retByte);
					doAfterReg();
				} else {
					xHandler.sendEmptyMessage(14);
					return;
				}
				break;
			case IDevice.D_NEWLAND:
				try {
					JSONObject object = new JSONObject(result);
					if (object != null && object.has("RSPCD")
							&& object.get("RSPCD").toString()
									.equals("00000")) {
						encryptFactor = Utils.hex2Bytes(object.get("RETSTR")
								.toString());
						Logger.d(TAG,
								"分散因子 = " + Arrays.toString(encryptFactor));
						Logger.d(TAG,
								"分散因子 str= " + Utils.bytes2Hex(encryptFactor));
						doAfterReg();
					} else {
						xHandler.sendEmptyMessage(14);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		} else {
			xHandler.sendEmptyMessage(14);
		}
	}
	
	/*
	 * IC卡业务开任务等待IC卡插入
	 * 其他业务直接请求刷卡
	 */
	private void doAfterReg() {
		// Subclasses are told that initialisation succeeded before the chip-card or swipe path
		// starts.
		onInitSucess();
		
		if(cardType==CardMaster.ETC||cardType==CardMaster.PBOC||cardType==CardMaster.ELECIC){
			
			plugIc = new AsyncTask<Integer, Integer, Integer>() {
				private int icPlugIn;

				// Polls SCardGetStatus every 200 ms until it returns 5003, or returns early if the
				// activity is finishing. It then waits 500 ms and publishes 1, so doIcMast runs on
				// the UI thread. Calling cancel(true) interrupts a sleep; the exception is caught
				// and 1 is never published.
				protected Integer doInBackground(Integer... params) {
					try {
						if(mDevice==null){
							xHandler.sendEmptyMessage(226);
							return 0;
						}
						mDevice.open();
						// getDeviceData sets zxbDevice only for cardType 3, so it is taken here for
						// every chip card.
						zxbDevice = (ZxbDevice) mDevice;
						icPlugIn = zxbDevice.getZxbDevice().SCardGetStatus();
						
						while (icPlugIn != 5003) {
							// when the activity is finishing, stop waiting
							if(isFinishing()){
								return icPlugIn;
							}else{
							icPlugIn = zxbDevice.getZxbDevice().SCardGetStatus();
							Thread.sleep(200);
							}
						}						
						Thread.sleep(500);
						publishProgress(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return icPlugIn;
				}

				protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
					if (values[0] == 1) {
						doIcMast();
					}
				}
			};
			plugIc.execute(0);
			

			
		}else{
			// Non-chip operations request a swipe at once, passing the stored factor.
			mDevice.requestSwip(encryptFactor);
		}
	}

	/*
	 ***********************更新固件*****************
	 * 判断固件版本号  
	 * 如果固件版本号  已为最新 返回1
	 * 需要更新时返回0
	 * ************************************************
	 */
	public int checkUpdate(String deviceId, boolean isArrowsDevice, String firmwareVersion, String nativeVersion) throws NumberFormatException {
		if (isArrowsDevice) {
			Log.i(TAG, "不需要升级");
			return 1;
		}
		
		// Example: id "21100010050" matches the first prefix, and its suffix "0050" parses to 50,
		// which is at most 100. For that id, a native version of "0000000" forces an update. Ids
		// starting with "2100002" whose suffix lies from 101 to 1100 are handled the same way. All
		// other ids only compare versions. A suffix that is not a number throws
		// NumberFormatException to the caller.
		if(((deviceId.startsWith("2110001")&&Integer.parseInt(deviceId.substring(7))<=100))
				||((deviceId.startsWith("2100002")&&Integer.parseInt(deviceId.substring(7))<=1100)&&Integer.parseInt(deviceId.substring(7))>=101)){
			if(nativeVersion.equals("0000000")){
				Log.i(TAG, "首制，需要一次升级");
				return 0;
			}else{
				if(versionCompare(firmwareVersion, nativeVersion)){
					Log.i(TAG, "需要升级");
					return 0;
				}
			}	
		}else{
			if(versionCompare(firmwareVersion, nativeVersion)){
				Log.i(TAG, "需要升级");
				return 0;
			}
		}
			
		Log.i(TAG, "不需要升级");
		// 1 不升级
		return 1;
	}

	public boolean versionCompare(String firmwareVersion, String nativeVersion) throws NumberFormatException{
		// Dots are removed and the remaining digits are compared as floats, so "1.2.5" against
		// "1.2.3" becomes 125 > 123, which returns true. An empty string on either side returns
		// false.
		firmwareVersion = firmwareVersion.replace(".", "");
		nativeVersion = nativeVersion.replace(".", "");
		return (firmwareVersion!=null&&!firmwareVersion.equals("")&&
				nativeVersion!=null&&!nativeVersion.equals("")&&
				Float.parseFloat(firmwareVersion)>Float.parseFloat(nativeVersion));
	}

	// 初始化数据，返回操作类型
	protected abstract int initData();

	// IC卡插入后处理过程
	protected abstract void doIcMast();
	
	// 拔插设备
	protected abstract void onPlugIn();
	protected abstract void onPlugOut();
	
	// 设备初始化成功
	protected abstract void onInitSucess();

	/**
	 * Closes the current reader, then builds a new one using the same 0/1 codes as initDevice and
	 * attaches the listener. Unlike initDevice, it does not open the new reader.
	 */
	protected void switchDevice(int deviceType) {
		mDevice.close();
		switch (deviceType) {
		case 0:
			mDevice = new ZxbDevice(this);
			mDevice.setListener(mListener);
			break;
		case 1:
			mDevice = new XDLDevice(this);
			mDevice.setListener(mListener);
			break;
		}
	}
	// 注册，获取服务器分散因子
	protected abstract void onRegister();
	// 注册失败
	protected abstract void onRegisterFailed();
	
	// 设备插入，但是初始化失败，需要重新插拔
	protected abstract void onInitDeviceFailed();

	// 返回刷卡卡号
	protected abstract void onSwipNumBack(String accno);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back-key event of a press calls onClosed; repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClosed();
		}

		return false;
	}
	
	public void onClosed(){
		// The flag is set first, so plug-in events are ignored while the session is being torn
		// down.
		Convention.isListenerRelease = true;
		if(plugIc != null){
			plugIc.cancel(true);	
		}
		if (mDevice != null) {
			mDevice.swipCancel();
		}
		// A magnetic operation finishes only the last activity through ActivitysManager; every
		// other type returns home.
		if(cardType==CardMaster.MAGNETIC){
			ActivitysManager.finishFinalOneActivity();
		}else{
			backHome();
		}
	}
	
	protected void onStop() {
		// Together with onResume, this means plug-in events are handled only between resume and
		// stop.
		Convention.isListenerRelease = true;
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		Convention.isListenerRelease = false;
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the chip-card wait, stops any swipe and closes the reader before the activity is
		// destroyed.
		if(plugIc != null){
			plugIc.cancel(true);
		}
			
		if (mDevice != null) {
			mDevice.swipCancel();
			mDevice.close();
		}
		
		super.onDestroy();
	}

}
