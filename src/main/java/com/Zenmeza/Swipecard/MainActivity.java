/*
 * A test screen for a card reader: each button starts a background task that uses the shared
 * reader manager md or calls the server picked in the spinner. Each task reports back to mHandler
 * with an integer message code, and handleMessage turns result codes and timing strings into view
 * text and log entries. Reader events reach mISwiperListener, which forwards the card number and
 * encrypted track through the handler as codes 4081 and 4082, and the balance query needs both.
 * Static arrays such as deviceId, version, moneys, recvbuf, script, Adc and DevTypes act as result
 * holders that the handler reads when a code reports success. mListLong tracks the start
 * timestamps of pending sign-in and swipe tasks.
 */
package com.Zenmeza.Swipecard;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melrevik.util.FM_Bytes;

import com.Zenmeza.Swipecard.CSwiper.ManagerDevice;
import com.Zenmeza.Swipecard.CrashLog.Logs;
import com.elrazo.proxy.Receiver;
import com.elrazo.swipecard.StatusListener;

import hkrt.icardpay.R;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for every button and the item-selected listener for the server
 * spinner, so both callbacks dispatch on view or position.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Created once in InitLayout, handed to every task and to the headset-plug Receiver, and
	 * closed in onDestroy.
	 */
	private ManagerDevice md; // 刷卡器接口
	/**
	 * Written only when message 4081 arrives, and mirrored into ic_num.
	 */
	private String accNo;

	private EditText money_script_edit;// 金融IC卡加密脚本

	private EditText common_edit;// 命令下发
	private TextView money_script_data;// 金融IC卡加密脚本
	private TextView money_script_time;// 金融IC卡脚本耗时

	private TextView common_data_time;// 命令下发位耗时
	private TextView common_data;// 命令下发

	private Button query_btn;
	private TextView gain_data;// 获取数据 返回的response报文
	private TextView up_model, up_time;// 升级模式
	private EditText edit;
	private TextView data, data_time;// 数据传输
	private TextView ic_reset, ic_reset_time;// IC复位

	private TextView dev_Ver, dev_Ver_time;// 设备Id
	private TextView bal_init, bal_time;// 获得电子现金余额
	private TextView ic_init, ic_time;// IC POS刷卡
	private EditText ic_num;// 卡号
	private EditText passwd;// 密码
	private TextView query_count;// 查询次数

	private TextView init_SDK;// SDK初始化
	private TextView SDK_version;// SDK版本
	private TextView Detection_time;// 检测刷卡器耗时
	private TextView DevVersion, DevVersion_time;// 设备版本
	private TextView new_Adc;// 检测刷卡器电量
	private TextView DevType;// 检测刷卡器类型
	private TextView devId;// 刷卡器ID
	private TextView DeviceInfo_time;// 检测设备信息
	private TextView Sign_time;// 网络签到耗时
	private TextView Swiper_time;// 刷卡等待
	private TextView passwd_time;// 银行卡密码加密
	private TextView abstract_time;// 摘要密文加密耗时
	private TextView query_time;// 网络查询耗时

	/**
	 * Index 0 is shown as the charge level and index 1 as the voltage when message 209 is handled.
	 */
	public static int[] Adc = new int[2]; // 刷卡器电量
	public static String[] DevTypes = new String[1];

	/**
	 * Rendered as hex by case 3345, so the shown length is always 18 hex characters.
	 */
	public static byte[] version = new byte[9]; // 刷卡器版本号
	public static byte[] checkCode = new byte[16];

	public static byte[] encryptFactor = new byte[8]; // 密码因子

	/**
	 * The paths below are built from getFilesDir() in onCreate, after InitLayout has already run.
	 */
	public static String FILEtest = "/assets/test.txt";
	public static String SIGN_FILE; // 存放签名的文件
	public static String RSA_FILE; // RSA加密文件名
	public static String RSA_SIGN_FILE; // 存放RSA签名的文件
	public static String Result_SIGN_FILE; // 签名密文文件名
	public static String Result_FILE; // 密文文件名
	public static RSAPrivateKey priKey;
	public static RSAPublicKey pubKey;

	/**
	 * Shown as hex by both case 3350 and case 209; seven bytes give 14 hex characters.
	 */
	public static byte[] deviceId = new byte[7]; // 刷卡器ID

	/**
	 * Filled by message 4082. The flag stays false until then, and swipe, sign-in and detect set
	 * it back to false so a track from an earlier card cannot feed a new query.
	 */
	private byte[] encTrack; // 卡磁数据
	private boolean bEncTrack; // 是否获取到卡磁，false未获取到（默认），true已获取到

	/**
	 * Last-click times from System.nanoTime(), one per button, compared in onClick to reject a
	 * second press within 1000 ms.
	 */
	private long common_btnn;
	private long data_btnn;
	private long up_btnn;
	private long ic_reset_btnn;
	private long dev_Ver_btnn;
	private long bal_btnn;
	private long ic_btnn;
	private long log_btnn;
	private long query_btnn;
	private long init_btnn;
	private long sw_btnn;
	private long ic_exist_btnn;
	/**
	 * Counts successful network responses (case 192) and is shown in query_count.
	 */
	private int num;
	/**
	 * Holds the System.currentTimeMillis() start stamp of each sign-in or swipe task. Case 196
	 * removes a stamp, and onError checks the size before closing progress dialogs.
	 */
	private List<Long> mListLong;

	// 电子现金余额
	public static byte[] moneys = new byte[6];
	/**
	 * One-element holders. Case 3347 shows recvbuf[0] and case 3361 shows script[0], but only when
	 * the reported code is 0.
	 */
	public static String[] recvbuf = new String[1];
	public static String[] script = new String[1];

	/**
	 * 退出程序
	 */
	private long exitTime;

	/**
	 * Layout and listeners are set up first, then the file paths, then mListLong. The list exists
	 * before any click can add a timestamp to it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_swipecard_main);

		InitLayout();

		SIGN_FILE = getFilesDir() + "/sign.dat";
		RSA_FILE = getFilesDir() + "/RsaTest.dat";
		RSA_SIGN_FILE = getFilesDir() + "/RsaSign.dat";
		Result_FILE = getFilesDir() + "/testResult.txt";
		Result_SIGN_FILE = getFilesDir() + "/signResult.dat";

		mListLong = new ArrayList<Long>();
	}

	/**
	 * Binds every view, wires all buttons to onClick, fills the spinner, and then creates the
	 * reader manager and times that setup.
	 */
	private void InitLayout() {
		Button money_script_btn = (Button) findViewById(R.id.money_script_btn);// 金融IC卡加密脚本

		Button ic_exist_btn = (Button) findViewById(R.id.ic_exist_btn);
		Button up_btn = (Button) findViewById(R.id.up_btn);

		Button common_btn = (Button) findViewById(R.id.common_btn);
		common_data = (TextView) findViewById(R.id.common_data);
		common_data_time = (TextView) findViewById(R.id.common_data_time);
		common_edit = (EditText) findViewById(R.id.common_edit);

		up_model = (TextView) findViewById(R.id.up_model);
		up_time = (TextView) findViewById(R.id.up_time);

		Button data_btn = (Button) findViewById(R.id.data_btn);
		data = (TextView) findViewById(R.id.data);
		data_time = (TextView) findViewById(R.id.data_time);
		edit = (EditText) findViewById(R.id.edit);

		money_script_edit = (EditText) findViewById(R.id.money_script_edit);// 金融IC卡加密脚本
		money_script_data = (TextView) findViewById(R.id.money_script_data);
		money_script_time = (TextView) findViewById(R.id.money_script_time);

		Button ic_reset_btn = (Button) findViewById(R.id.ic_reset_btn);
		ic_reset = (TextView) findViewById(R.id.ic_reset);
		ic_reset_time = (TextView) findViewById(R.id.ic_reset_time);

		Button dev_Ver_btn = (Button) findViewById(R.id.dev_Ver_btn);
		dev_Ver = (TextView) findViewById(R.id.dev_Ver);
		dev_Ver_time = (TextView) findViewById(R.id.dev_Ver_time);

		Button bal_btn = (Button) findViewById(R.id.bal_btn);
		bal_init = (TextView) findViewById(R.id.bal_init);
		bal_time = (TextView) findViewById(R.id.bal_time);

		Button ic_btn = (Button) findViewById(R.id.ic_btn);
		ic_init = (TextView) findViewById(R.id.ic_init);
		ic_time = (TextView) findViewById(R.id.ic_time);

		Button log_btn = (Button) findViewById(R.id.log_btn);
		Button detect_btn = (Button) findViewById(R.id.detect_btn);
		Button init_btn = (Button) findViewById(R.id.init_btn);
		Button sw_btn = (Button) findViewById(R.id.sw_btn);

		ic_num = (EditText) findViewById(R.id.ic_num);
		passwd = (EditText) findViewById(R.id.passwd);

		query_btn = (Button) findViewById(R.id.query_btn);
		query_count = (TextView) findViewById(R.id.query_count);
		gain_data = (TextView) findViewById(R.id.gain_data);

		init_SDK = (TextView) findViewById(R.id.init_SDK);
		SDK_version = (TextView) findViewById(R.id.SDK_version);
		Detection_time = (TextView) findViewById(R.id.Detection_time);
		DevVersion = (TextView) findViewById(R.id.DevVersion);
		DevVersion_time = (TextView) findViewById(R.id.DevVersion_time);
		new_Adc = (TextView) findViewById(R.id.new_Adc);
		DevType = (TextView) findViewById(R.id.DevType);
		devId = (TextView) findViewById(R.id.devId);
		DeviceInfo_time = (TextView) findViewById(R.id.DeviceInfo_time);
		Sign_time = (TextView) findViewById(R.id.Sign_time);
		Swiper_time = (TextView) findViewById(R.id.Swiper_time);
		passwd_time = (TextView) findViewById(R.id.passwd_time);
		abstract_time = (TextView) findViewById(R.id.abstract_time);
		query_time = (TextView) findViewById(R.id.query_time);

		// URL 选择
		sps = (Spinner) findViewById(R.id.s);
		// The spinner shows mPat; the chosen position is stored in mSel and used as an index into
		// mURL.
		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mPat);
		sps.setAdapter(mArrayAdapter);
		sps.setOnItemSelectedListener(this);

		money_script_btn.setOnClickListener(this);// 金融IC卡加密脚本
		ic_exist_btn.setOnClickListener(this);
		up_btn.setOnClickListener(this);

		common_btn.setOnClickListener(this);// 命令下发
		data_btn.setOnClickListener(this);// 数据传输
		ic_reset_btn.setOnClickListener(this);
		dev_Ver_btn.setOnClickListener(this);
		bal_btn.setOnClickListener(this);// 获取电子现金余额
		ic_btn.setOnClickListener(this);// 金融IC卡
		log_btn.setOnClickListener(this);

		detect_btn.setOnClickListener(this);
		init_btn.setOnClickListener(this);
		sw_btn.setOnClickListener(this);

		query_btn.setOnClickListener(this);

		// Starts the successful-response counter at zero on screen.
		num = 0;
		query_count.setText(num + "");

		// Times manager creation and listener setup. The nanosecond difference is divided twice by
		// 1000, giving whole milliseconds; for example 3,500,000 ns shows as 3毫秒 because integer
		// division truncates.
		long SDK_times = System.nanoTime();

		// （应用程序上下文）创建一个管理类
		md = ManagerDevice.getInstance(this); // 创建管理类
		// The listener is attached before the plug receiver is registered, so plug events passed
		// to md already have a target.
		md.setListener(mISwiperListener); // 打开监听
		// Headset-plug broadcasts go to a Receiver built around md, which is how reader insertion
		// and removal reach the manager.
		registerReceiver(new Receiver(md), new IntentFilter(AudioManager.ACTION_HEADSET_PLUG)); // 插拔广播交给管理类

		init_SDK.setText(((System.nanoTime() - SDK_times) / 1000 / 1000) + "毫秒");
		Logs.WriteLog(this,
				"初始化SDK，监听设备状态耗时：" + init_SDK.getText().toString().trim());
		SDK_version.setText(md.getSDKVersion());// SDK版本

	}

	/**
	 * Five labels in the same order as mURL; position i in the spinner selects mURL[i].
	 */
	private String[] mPat = { "生产环境", "UAT环境", "SIT1环境", "SIT2环境", "张三要求的ip" };
	private Spinner sps;// URL 选择
	/**
	 * Defaults to 0, so the first base URL is used until the user picks another entry.
	 */
	private int mSel = 0;
	/**
	 * Entries 1 to 4 take their host from system properties, with built-in defaults. onClick and
	 * setSign append the endpoint name, such as F10020.front or F10017.front.
	 */
	private String[] mURL = { "http://user.service.example/hk-frt-sys-web/",
			"http://" + System.getProperty("swipecard.uat.host", "203.0.113.10") + "/hk-frt-sys-web/",
			"http://" + System.getProperty("swipecard.sit1.host", "192.168.0.127") + "/hk-frt-sys-web/",
			"http://" + System.getProperty("swipecard.sit2.host", "192.168.0.145") + "/hk-frt-sys-web/",
			"http://" + System.getProperty("swipecard.ip.host", "192.168.0.148") + "/hk-frt-sys-web/" };

	// 处理后台任务和刷卡器回调发来的结果，更新界面
	public Handler mHandler = new Handler() {
		// The Handler is created with the activity on the main thread, so every case here runs on
		// the UI thread and may touch views directly.
		public void handleMessage(Message msg) {

			// Codes in the 33xx range carry device-command results or timings, 192–196 and 224
			// carry network and task events, 208–217 the sign-in and swipe steps, and 4081/4082
			// the card data.
			switch (msg.what) {
			case 3361:// 金融IC卡脚本加密

				// The result code arrives as an Integer. 0 means script[0] holds the text to show,
				// four known codes map to messages, and any other code is shown as a number.
				Integer mInts = (Integer) msg.obj;
				String mStrk = "";
				if (mInts == null) {
					mStrk = "线程返回NULL";
				} else if (mInts == 0) {
					mStrk = script[0];
				} else if (mInts == 10114) {
					mStrk = "输入数据错误";
				} else if (mInts == 10101) {
					mStrk = "数据返回NULL";
				} else if (mInts == 10100) {
					mStrk = "设备忙！";
				} else if (mInts == 10111) {
					mStrk = "应用未知错误！";
				} else {
					mStrk = String.valueOf(mInts);

				}
				money_script_data.setText(mStrk);
				Logs.WriteLog(MainActivity.this, "金融IC卡脚本:"
						+ money_script_data.getText());
				break;
			case 3362:// 金融IC卡脚本加密耗时
				money_script_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this, "金融IC卡脚本耗时:"
						+ money_script_time.getText());
				break;
			case 3360:// 升级模式
				String upStr = String.valueOf(msg.obj);
				// String.valueOf turns a null obj into "null", so a missing result falls into the
				// failure branch and shows the error-code text.
				if (upStr.equals("0")) {
					up_model.setText("操作成功！");
				} else {
					up_model.setText("操作失败！错误码:" + upStr);
				}
				Logs.WriteLog(MainActivity.this, "切换至升级模式:" + up_model.getText());
				break;
			case 3353:// 升级模式耗时
				up_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this,
						"切换至升级模式耗时:" + up_time.getText());
				break;
			case 3351:// 命令下发位耗时
				common_data_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this,
						"命令下发位耗时:" + common_data_time.getText());
				break;
			case 3352:// 命令下发
				// Here the obj is the response string itself: the four code strings are
				// translated, and any other value is shown as received.
				String mStrc = (String) msg.obj;
				if (mStrc == null)
					mStrc = "线程返回NULL";
				else if (mStrc.equals("10114"))
					mStrc = "输入数据错误";
				else if (mStrc.equals("10101"))
					mStrc = "数据返回NULL";
				else if (mStrc.equals("10100"))
					mStrc = "设备忙！";
				else if (mStrc.equals("10111"))
					mStrc = "应用未知错误！";
				common_data.setText(mStrc);
				Logs.WriteLog(MainActivity.this, "命令下发:" + common_data.getText());
				break;
			case 3346:// 数据传输
				data_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this, "数据传输耗时:" + data_time.getText());
				break;
			case 3347:

				Integer nums = (Integer) msg.obj;
				String mStr = "";
				if (nums == null) {
					mStr = "线程返回NULL";
				} else if (nums == 0) {
					mStr = recvbuf[0];
				} else if (nums == 10114) {
					mStr = "输入数据错误";

				} else if (nums == 10101) {
					mStr = "数据返回NULL";

				} else if (nums == 10100) {
					mStr = "设备忙！";

				} else if (nums == 10111) {
					mStr = "应用未知错误！";
				} else {
					mStr = String.valueOf(nums);

				}
				data.setText(mStr);
				Logs.WriteLog(MainActivity.this, "数据传输:" + data.getText());
				break;
			case 3348:// IC复位耗时
				ic_reset_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this,
						"IC复位耗时:" + ic_reset_time.getText());
				break;
			case 3349:

				Integer numc = (Integer) msg.obj;
				String mStric = "";
				if (numc == null) {
					mStric = "线程返回NULL";
				} else if (numc == 0) {
					mStric = "复位成功！";
				} else if (numc == 10114) {
					mStric = "输入数据错误";

				} else if (numc == 10101) {
					mStric = "数据返回NULL";

				} else if (numc == 10100) {
					mStric = "设备忙！";

				} else if (numc == 10111) {
					mStric = "IC卡未插稳！";
				} else {
					mStric = String.valueOf(numc);

				}
				ic_reset.setText(mStric);
				Logs.WriteLog(MainActivity.this, "IC复位:" + ic_reset.getText());
				break;
			case 3350:// 设备id，格式为 "结果码#耗时"

				// The payload has the form "code#time". For example "0#35毫秒" splits into "0" and
				// "35毫秒", which shows deviceId in hex with the type. "10111#" splits to a single
				// element because trailing empty parts are dropped, so it shows the NULL message.
				String str = msg.obj.toString();
				String msg_info[] = str.split("#");
				String mStrd = "";
				if (msg_info == null || msg_info.length < 2) {
					mStrd = "线程返回NULL";
				} else {
					if (msg_info[0].equals("0")) {
						mStrd = FM_Bytes.bytesToHexString(deviceId) + " 设备类型:"
								+ DevTypes[0];
					} else if (msg_info[0].equals("10101")) {
						mStrd = "数据返回NULL";
					} else if (msg_info[0].equals("10100")) {
						mStrd = "设备忙！";
					} else if (msg_info[0].equals("10111")) {
						mStrd = "应用未知错误！";
					} else if (msg_info[0].equals("10101")) {
						mStrd = "获取数据失败！";
					} else {
						mStrd = msg_info[0];
					}
				}

				dev_Ver.setText(mStrd);// 设备ID
				// Index 1 is read only when the split produced two parts, matching the check
				// above.
				dev_Ver_time.setText(msg_info.length >= 2 ? msg_info[1] : "");
				Logs.WriteLog(MainActivity.this, "获取设备id:" + dev_Ver.getText());
				Logs.WriteLog(MainActivity.this, "获取设备id耗时:" + dev_Ver_time.getText());

				break;
			case 3344:// 获得电子现金余额耗时
				bal_time.setText((String) msg.obj);
				break;
			// The timing and the version bytes are shown together, so the version text is read
			// from the static holder only after the task has reported.
			case 3345:
				DevVersion_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this, "获取设备信息耗时:"
						+ DevVersion_time.getText());
				DevVersion.setText(FM_Bytes.bytesToHexString(version));// 版本
				Logs.WriteLog(MainActivity.this, "获取设备信息:" + DevVersion.getText());
				break;
			case 215:// IC pos刷卡耗时
				ic_init.setText((String) msg.obj);
				break;
			case 216:
				ic_time.setText((String) msg.obj);
				break;
			case 217:// 获得电子现金余额

				// On code 0 the six balance bytes are shown as 12 hex characters, with no
				// conversion to an amount.
				Integer mInt = (Integer) msg.obj;
				String moneyStr = "";
				if (mInt == null) {
					moneyStr = "线程返回NULL";
				} else if (mInt == 0) {
					moneyStr = FM_Bytes.bytesToHexString(moneys);
				} else if (mInt == 10114) {
					moneyStr = "输入数据错误";

				} else if (mInt == 10101) {
					moneyStr = "数据返回NULL";

				} else if (mInt == 10100) {
					moneyStr = "设备忙！";

				} else if (mInt == 10111) {
					moneyStr = "应用未知错误！";
				} else {
					moneyStr = String.valueOf(mInt);
				}
				bal_init.setText(moneyStr + "");
				Logs.WriteLog(MainActivity.this, "获得电子现金余额:" + bal_init.getText());
				break;
			// 检测刷卡器耗时
			case 208:
				Detection_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this, "检测刷卡器耗时：" + Detection_time.getText());
				break;
			// 获取设备信息（电量、ID、类型）
			case 209:
				// Reads the static device-info holders when the timing message arrives, so this
				// case expects them to be filled before code 209 is sent.
				new_Adc.setText("电量度：" + Adc[0] + "电压:" + Adc[1]);// 电量
				DevType.setText(DevTypes[0]);// 设备类型
				devId.setText(FM_Bytes.bytesToHexString(deviceId));// 设备ID
				DeviceInfo_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this,
						"获取设备信息耗时" + DeviceInfo_time.getText());
				break;
			// 网络签到耗时
			case 210:
				Sign_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this, "网络签到耗时" + Sign_time.getText());
				break;
			// 刷卡等待耗时
			case 211:
				Swiper_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this, "刷卡等待耗时:" + Swiper_time.getText());
				break;
			// 银行卡密码加密耗时
			case 212:
				passwd_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this, "银行卡密码加密" + passwd_time.getText());
				break;
			// 摘要密文加密耗时
			case 213:
				abstract_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this,
						"摘要密文加密耗时:" + abstract_time.getText());
				break;

			// 网络查询耗时
			case 214:
				query_time.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this,
						"余额查询网络耗时:" + query_time.getText());
				break;

			// 获取网络数据
			case 192:
				// Each successful response also increments num, so query_count shows how many
				// responses this screen has received.
				Toast.makeText(MainActivity.this, "获取网络数据 成功", Toast.LENGTH_SHORT)
						.show();
				gain_data.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this, "显示数据" + gain_data.getText());
				num++;
				query_count.setText(num + "");
				break;
			// 网络连接失败
			case 193:

				Toast.makeText(MainActivity.this, "网络连接失败，请检查网络", Toast.LENGTH_SHORT)
						.show();
				break;
			case 224:

				gain_data.setText((String) msg.obj);
				Logs.WriteLog(MainActivity.this, " 签到成功:" + gain_data.getText());
				break;
			// 卡磁
			case 4082: {
				// Storing the track and setting the flag together is what lets the query button
				// pass its third check.
				encTrack = (byte[]) msg.obj;
				bEncTrack = true;
			}
				break;
			// 卡号
			case 4081: {
				// setSign and the query button disable query_btn; only this message enables it
				// again in the code shown.
				accNo = (String) msg.obj;
				ic_num.setText(accNo);
				// 获取到卡号后，恢复查询按键
				query_btn.setEnabled(true);
			}
				break;

			case 196:// 从列表中移除对应的任务时间戳
				// Unboxes the stamp, finds a matching element, and removes it by value through the
				// Long overload. The loop breaks right after removing, because advancing the
				// iterator after a direct list change would throw ConcurrentModificationException.
				long mLong = (Long) msg.obj;
				Iterator<Long> it = mListLong.iterator(); // 获取迭代器
				while (it.hasNext()) { // 判断是否有下一个
					long s;
					s = it.next(); // 获取下一个元素
					if (mLong == s) {
						mListLong.remove(mLong);
						break;
					}
				}
				break;

			case 195:
				Toast.makeText(MainActivity.this, "链接中断", Toast.LENGTH_SHORT).show();
				break;
			case 194:
				Toast.makeText(MainActivity.this, "网络数据解析异常,请检查网络！",
						Toast.LENGTH_SHORT).show();
				break;
			// Any other code is expected to carry a String, which is shown as a toast and written
			// to the log.
			default:
				String mStrs = (String) msg.obj;
				Toast.makeText(MainActivity.this, mStrs, Toast.LENGTH_SHORT).show();
				Logs.WriteLog(MainActivity.this, mStrs);
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Each case first debounces: the elapsed time (now − last) / 1,000,000 is in milliseconds.
		// For example, a press 400 ms after the previous one is rejected, and one 1200 ms after
		// goes through.
		switch (v.getId()) {
		case R.id.sw_btn:// 刷卡
			if ((System.nanoTime() - sw_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The timestamp is updated only after the check passes, so rejected presses do not
			// extend the waiting window.
			sw_btnn = System.nanoTime();
			bEncTrack = false;
			ic_num.setText("");
			passwd.setText("");
			DevVersion.setText("");
			DevVersion_time.setText("");
			new_Adc.setText("");
			DevType.setText("");
			devId.setText("");
			DeviceInfo_time.setText("");
			Sign_time.setText("");
			Swiper_time.setText("");
			passwd_time.setText("");
			abstract_time.setText("");
			query_time.setText("");
			gain_data.setText("");
			Logs.WriteLog(this, "请求刷卡");
			// Uses wall-clock milliseconds as the task key. The same value goes into mListLong and
			// to the task, and case 196 removes the matching entry.
			statTime = System.currentTimeMillis();
			mListLong.add(statTime);
			AsyncTaskSw mAsyncTaskSw = new AsyncTaskSw(this, mHandler, md,
					statTime);
			mAsyncTaskSw.execute(new String[] { "" });
			break;

		case R.id.init_btn:// 签到
			if ((System.nanoTime() - init_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			init_btnn = System.nanoTime();
			bEncTrack = false;
			Logs.WriteLog(this, "签到");
			setSign("yes");
			break;
		case R.id.query_btn:
			if ((System.nanoTime() - query_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			query_btnn = System.nanoTime();

			// Three checks must pass in order: a card number is shown, the password has exactly 6
			// characters, and an encrypted track has arrived.
			if (ic_num.getText().toString().length() <= 0) {
				Toast.makeText(this, "请刷卡。。。", Toast.LENGTH_SHORT).show();
				return;
			}

			if (passwd.getText().toString().length() != 6) {
				Toast.makeText(this, "请输入密码。。。", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!bEncTrack) {
				Toast.makeText(this, "未获取到卡磁", Toast.LENGTH_SHORT).show();
				return;
			}

			gain_data.setText("");
			// Disabled while the request runs; message 4081 is what turns the button back on.
			query_btn.setEnabled(false);
			// 网络查询、ip
			Logs.WriteLog(this, "余额查询");
			AsyncTaskHttp mAsyncTaskHttp = new AsyncTaskHttp(this, mHandler, md,
					"GET", encTrack, passwd.getText().toString().trim());
			// The query URL is the selected base from mURL plus the balance endpoint; the track
			// and trimmed password go to the task constructor.
			mAsyncTaskHttp.execute(new String[] { mURL[mSel] + "F10020.front" });
			break;
		case R.id.detect_btn:// 检测
			if ((System.nanoTime() - init_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Detect shares init_btnn with the sign-in button, so pressing either one within a
			// second of the other is rejected.
			init_btnn = System.nanoTime();
			bEncTrack = false;
			Logs.WriteLog(this, "设备检测");
			// Same task as sign-in, but "no" is passed as the second argument instead of "yes".
			setSign("no");
			break;
		case R.id.log_btn:// 日志
			if ((System.nanoTime() - log_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			log_btnn = System.nanoTime();
			// Opens the log viewer, which is what the Logs.WriteLog calls on this screen write to.
			Intent mIntent = new Intent(this, LogActivity.class);
			startActivity(mIntent);
			break;

		case R.id.ic_btn:// 金融IC卡刷卡
			if ((System.nanoTime() - ic_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			ic_btnn = System.nanoTime();
			ic_init.setText("");
			ic_time.setText("");
			AsyncTaskIC mAsyncTaskIC = new AsyncTaskIC(this, mHandler, md);
			mAsyncTaskIC.execute(new String[] { "" });
			break;

		case R.id.bal_btn:// 查询电子现金
			if ((System.nanoTime() - bal_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			bal_btnn = System.nanoTime();
			bal_init.setText("");
			bal_time.setText("");
			AsyncTaskBalance mAsyncTaskBalance = new AsyncTaskBalance(this,
					mHandler, md);
			mAsyncTaskBalance.execute(new String[] { "" });
			break;
		case R.id.dev_Ver_btn:// 设备id
			if ((System.nanoTime() - dev_Ver_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			dev_Ver_btnn = System.nanoTime();
			AsyncTaskDever mAsyncTaskDever = new AsyncTaskDever(this, mHandler,
					md);
			mAsyncTaskDever.execute(new String[] { "" });
			// Clearing after execute() still works, because results reach the views only through
			// handleMessage. That runs on this same thread and cannot run before this click
			// handler returns.
			dev_Ver.setText("");
			dev_Ver_time.setText("");
			break;
		case R.id.ic_reset_btn:// IC复位
			if ((System.nanoTime() - ic_reset_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			ic_reset_btnn = System.nanoTime();
			AsyncTaskICReset mAsyncTaskICReset = new AsyncTaskICReset(this,
					mHandler, md);
			mAsyncTaskICReset.execute(new String[] { "" });
			ic_reset.setText("");
			ic_reset_time.setText("");

			break;

		case R.id.data_btn:// 数据传输
			if ((System.nanoTime() - data_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			data_btnn = System.nanoTime();
			AsyncTaskICData mAsyncTaskICData = new AsyncTaskICData(this,
					mHandler, md);
			// The typed data is trimmed and passed as the task argument, and the edit box is
			// cleared for the next entry.
			mAsyncTaskICData.execute(new String[] { edit.getText().toString()
					.trim() });
			edit.setText("");
			data.setText("");
			data_time.setText("");

			break;
		case R.id.up_btn:// 升级模式
			if ((System.nanoTime() - up_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			up_btnn = System.nanoTime();
			AsyncTaskUpModel mAsyncTaskUpModel = new AsyncTaskUpModel(this,
					mHandler, md);
			mAsyncTaskUpModel.execute(new String[] { "" });
			up_model.setText("");
			up_time.setText("");
			break;
		case R.id.common_btn:// 命令下发
			if ((System.nanoTime() - common_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			common_btnn = System.nanoTime();
			AsyncTaskCommon mAsyncTaskCommon = new AsyncTaskCommon(this,
					mHandler, md);
			mAsyncTaskCommon.execute(new String[] { common_edit.getText()
					.toString().trim() });
			common_edit.setText("");
			common_data.setText("");
			common_data_time.setText("");

			break;
		case R.id.ic_exist_btn:// 检测IC卡是否插好
			if ((System.nanoTime() - ic_exist_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			ic_exist_btnn = System.nanoTime();
			// Opens the reader and reads the card status on the UI thread, then shows the raw
			// status number as a toast.
			md.open();
			Toast.makeText(this, md.SCardGetStatus() + "", Toast.LENGTH_SHORT)
					.show();

			break;
		case R.id.money_script_btn:// 金融IC卡脚本加密
			if ((System.nanoTime() - common_btnn) / 1000 / 1000 < 1000) {
				Toast.makeText(this, "点击间隔时间过短！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Sends the trimmed script text. Results come back as codes 3361 and 3362.
			AsyncTaskMoneyScript mAsyncTaskMoneyScript = new AsyncTaskMoneyScript(
					this, mHandler, md);
			mAsyncTaskMoneyScript.execute(new String[] { money_script_edit
					.getText().toString().trim() });
			money_script_edit.setText("");
			money_script_data.setText("");
			money_script_time.setText("");
			break;

		default:
			break;
		}
	}

	/**
	 * Start stamp of the most recent sign-in or swipe task; each new task overwrites it.
	 */
	public long statTime;

	// 是否签到
	private void setSign(String isSw) {
		// Clears every sign-in and swipe output field and disables the query button. It then
		// records a start stamp in mListLong and runs the sign task with the chosen base URL plus
		// F10017.front and the "yes"/"no" flag.
		ic_num.setText("");
		passwd.setText("");
		DevVersion.setText("");
		DevVersion_time.setText("");
		new_Adc.setText("");
		DevType.setText("");
		devId.setText("");
		DeviceInfo_time.setText("");
		Sign_time.setText("");
		Swiper_time.setText("");
		passwd_time.setText("");
		abstract_time.setText("");
		query_time.setText("");
		gain_data.setText("");
		query_btn.setEnabled(false);
		statTime = System.currentTimeMillis();
		mListLong.add(statTime);
		AsyncTaskSign mAsyncTaskSign = new AsyncTaskSign(this, mHandler,
				md, "GET", statTime);
		mAsyncTaskSign.execute(new String[] { mURL[mSel] + "F10017.front",
				isSw });
	}

	/**
	 * 刷卡器监听器
	 */
	private StatusListener mISwiperListener = new StatusListener() {
		// Saves the plug-in moment in a static field of AsyncTaskSign, so that task can measure
		// detection time from it.
		@Override
		public void onPlugin() {
			// 检测刷卡器时间
			AsyncTaskSign.Detection_times = System.nanoTime();

			Toast.makeText(MainActivity.this, "检测到刷卡器", Toast.LENGTH_SHORT).show();
			Logs.WriteLog(MainActivity.this, "检测到刷卡器");
		}

		@Override
		public void onPlugout() {
			// On removal, closes any progress dialog still showing and sets the matching mBoolean
			// to false, for sign-in and swipe tasks alike. Any exception from dismissing is
			// printed and ignored.
			Logs.WriteLog(MainActivity.this, "刷卡器拔出..");
			Toast.makeText(MainActivity.this, "刷卡器拔出..", Toast.LENGTH_SHORT).show();
			try {
				if (null != AsyncTaskSign.mLoadDialog
						&& AsyncTaskSign.mLoadDialog.isShowing()) {
					AsyncTaskSign.mBoolean = false;// 无论哪种线程，当拔掉刷卡器时，都重置此布尔值
					AsyncTaskSign.mLoadDialog.dismiss();
				}
				if (null != AsyncTaskSw.mLoadDialog
						&& AsyncTaskSw.mLoadDialog.isShowing()) {
					AsyncTaskSw.mBoolean = false;
					AsyncTaskSw.mLoadDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCardNum(String accNo) {

			// The card number goes through the handler as code 4081, so the view update and the
			// button re-enable happen in handleMessage.
			Utils.HandData(mHandler, accNo, 4081);

			try {
				if (null != AsyncTaskSign.mLoadDialog
						&& AsyncTaskSign.mLoadDialog.isShowing()) {
					AsyncTaskSign.mBoolean = false;
					AsyncTaskSign.mLoadDialog.dismiss();
				}
				if (null != AsyncTaskSw.mLoadDialog
						&& AsyncTaskSw.mLoadDialog.isShowing()) {
					AsyncTaskSw.mBoolean = false;
					AsyncTaskSw.mLoadDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(int errCode) {
			// Each known code is logged and shown as a toast. Codes 10109, 10111 and 10100 also
			// close open progress dialogs, and codes not listed here are ignored.
			if (errCode == 10103) { // 命令未执行
				Logs.WriteLog(MainActivity.this, "命令未执行...");
				Toast.makeText(MainActivity.this, "命令未执行...", Toast.LENGTH_SHORT).show();
			} else if (errCode == 10104) { // 密钥已经存在
				Logs.WriteLog(MainActivity.this, "密钥已经存在...");
				Toast.makeText(MainActivity.this, "密钥已经存在...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 10105) { // 参数错误 输入
				Logs.WriteLog(MainActivity.this, "参数错误 输入...");
				Toast.makeText(MainActivity.this, "参数错误 输入...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 10106) { // 密钥不存在
				Logs.WriteLog(MainActivity.this, "密钥不存在...");
				Toast.makeText(MainActivity.this, "密钥不存在...", Toast.LENGTH_SHORT).show();
			} else if (errCode == 10107) { // 加密失败
				Logs.WriteLog(MainActivity.this, "加密失败...");
				Toast.makeText(MainActivity.this, "加密失败...", Toast.LENGTH_SHORT).show();
			} else if (errCode == 10108) { // 未刷卡
				Logs.WriteLog(MainActivity.this, "未刷卡...");
				Toast.makeText(MainActivity.this, "未刷卡...", Toast.LENGTH_SHORT).show();
			} else if (errCode == 10109) { // 刷卡后获取数据失败
				try {
					if (null != AsyncTaskSign.mLoadDialog
							&& AsyncTaskSign.mLoadDialog.isShowing()) {
						AsyncTaskSign.mBoolean = false;
						AsyncTaskSign.mLoadDialog.dismiss();
					}
					if (null != AsyncTaskSw.mLoadDialog
							&& AsyncTaskSw.mLoadDialog.isShowing()) {
						AsyncTaskSw.mBoolean = false;
						AsyncTaskSw.mLoadDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logs.WriteLog(MainActivity.this, "刷卡后获取数据失败,请重新刷卡...");
				Toast.makeText(MainActivity.this, "刷卡后获取数据失败,请重新刷卡...",
						Toast.LENGTH_SHORT).show();
			} else if (errCode == 10112) { // 刷卡器已打开
				Logs.WriteLog(MainActivity.this, "刷卡器已打开...");
				Toast.makeText(MainActivity.this, "刷卡器已打开...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 10115) { // 接受数据长度不够
				Logs.WriteLog(MainActivity.this, "接受数据长度不够...");
				Toast.makeText(MainActivity.this, "接受数据长度不够...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 10117) { // 设备没初始化
				Logs.WriteLog(MainActivity.this, "设备没初始化...");
				Toast.makeText(MainActivity.this, "设备没初始化...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 10114) { // 参数长度不够...
				Logs.WriteLog(MainActivity.this, "参数长度不够...");
				Toast.makeText(MainActivity.this, "参数长度不够...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 10113) { // 未启动监听
				Logs.WriteLog(MainActivity.this, "未启动刷卡监听...");
				Toast.makeText(MainActivity.this, "未启动刷卡监听...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 0) { // 执行成功
				Logs.WriteLog(MainActivity.this, "执行成功...");
				Toast.makeText(MainActivity.this, "执行成功...", Toast.LENGTH_SHORT).show();
			} else if (errCode == 10111) { // 未知错误
				try {
					if (null != AsyncTaskSign.mLoadDialog
							&& AsyncTaskSign.mLoadDialog.isShowing()) {
						AsyncTaskSign.mBoolean = false;
						AsyncTaskSign.mLoadDialog.dismiss();
					}
					if (null != AsyncTaskSw.mLoadDialog
							&& AsyncTaskSw.mLoadDialog.isShowing()) {
						AsyncTaskSw.mBoolean = false;
						AsyncTaskSw.mLoadDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logs.WriteLog(MainActivity.this, "未知错误...");
				Toast.makeText(MainActivity.this, "未知错误...", Toast.LENGTH_SHORT).show();
			} else if (errCode == 10100) { // 硬件正在工作中
				try {
					if (null != AsyncTaskSign.mLoadDialog
							&& AsyncTaskSign.mLoadDialog.isShowing()) {
						AsyncTaskSign.mBoolean = false;
						AsyncTaskSign.mLoadDialog.dismiss();
					}
					if (null != AsyncTaskSw.mLoadDialog
							&& AsyncTaskSw.mLoadDialog.isShowing()) {
						AsyncTaskSw.mBoolean = false;
						AsyncTaskSw.mLoadDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Logs.WriteLog(MainActivity.this, "硬件正在工作中...");
				Toast.makeText(MainActivity.this, "硬件正在工作中...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 10101) {
				Logs.WriteLog(MainActivity.this, "获取设备信息失败...");
				Toast.makeText(MainActivity.this, "获取设备信息失败...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 10102) {
				Logs.WriteLog(MainActivity.this, "CRC错误...");
				Toast.makeText(MainActivity.this, "CRC错误...", Toast.LENGTH_SHORT).show();
			} else if (errCode == 10110) {
				Logs.WriteLog(MainActivity.this, "没有调用打开刷卡接口...");
				Toast.makeText(MainActivity.this, "没有调用打开刷卡接口...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 20000) {
				Logs.WriteLog(MainActivity.this, "音频初始化失败，为null...");
				Toast.makeText(MainActivity.this, "音频初始化失败，为null...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 20300) {
				Logs.WriteLog(MainActivity.this, "手机型号获取为空...");
				Toast.makeText(MainActivity.this, "手机型号获取为空...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 20400) {
				Toast.makeText(MainActivity.this, "该手机型号没有适配...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 20700) {
				Logs.WriteLog(MainActivity.this, "设备上电/关闭异常...");
				Toast.makeText(MainActivity.this, "设备上电/关闭异常...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 20800) {
				// 只剩当前任务时才关闭进度框
				if (mListLong.size() <= 1) {
					// Dismissing a dialog also sets that task's mBoolean to false, the same
					// pairing used in the other branches.
					try {
						if (null != AsyncTaskSign.mLoadDialog
								&& AsyncTaskSign.mLoadDialog.isShowing()) {
							AsyncTaskSign.mBoolean = false;
							AsyncTaskSign.mLoadDialog.dismiss();
						}
						if (null != AsyncTaskSw.mLoadDialog
								&& AsyncTaskSw.mLoadDialog.isShowing()) {
							AsyncTaskSw.mBoolean = false;
							AsyncTaskSw.mLoadDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				Logs.WriteLog(MainActivity.this, "获取卡磁为null...");
				Toast.makeText(MainActivity.this, "获取卡磁为null...", Toast.LENGTH_SHORT).show();
			} else if (errCode == 20900) {
				// Same rule as 20800. For example, with a sign-in and a swipe both pending the
				// list size is 2, so the dialogs stay open and only the toast is shown.
				if (mListLong.size() <= 1) {
					try {
						if (null != AsyncTaskSign.mLoadDialog
								&& AsyncTaskSign.mLoadDialog.isShowing()) {
							AsyncTaskSign.mBoolean = false;
							AsyncTaskSign.mLoadDialog.dismiss();
						}
						if (null != AsyncTaskSw.mLoadDialog
								&& AsyncTaskSw.mLoadDialog.isShowing()) {
							AsyncTaskSw.mBoolean = false;
							AsyncTaskSw.mLoadDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				Logs.WriteLog(MainActivity.this, "轮询超过指定次数获取卡磁...");
				Toast.makeText(MainActivity.this, "轮询超过指定次数获取卡磁...", Toast.LENGTH_SHORT)
						.show();
			} else if (errCode == 210000) {
				if (mListLong.size() <= 1) {
					try {
						if (null != AsyncTaskSign.mLoadDialog
								&& AsyncTaskSign.mLoadDialog.isShowing()) {
							AsyncTaskSign.mBoolean = false;
							AsyncTaskSign.mLoadDialog.dismiss();
						}
						if (null != AsyncTaskSw.mLoadDialog
								&& AsyncTaskSw.mLoadDialog.isShowing()) {
							AsyncTaskSw.mBoolean = false;
							AsyncTaskSw.mLoadDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Logs.WriteLog(MainActivity.this, "获取卡号为null...");
				Toast.makeText(MainActivity.this, "获取卡号为null...", Toast.LENGTH_SHORT).show();
			}
		}

		// Left empty: the card number and the track arrive through onCardNum and onCardData
		// instead.
		@Override
		public void onCardInfo(String accNo, byte[] encTrack) {

		}

		@Override
		public void onCardData(byte[] encTrack) {
			// A null track is ignored, so bEncTrack stays false and the query button keeps
			// refusing to send.
			if (encTrack != null) {
				Log.e("sss", "卡磁长度:" + encTrack.length);
				Utils.HandData(mHandler, encTrack, 4082);
			}
		}
	};

	/**
	 * 监听返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Exits only on a second back press within 1500 ms of the first. For example, presses at t
		// and t+1200 ms call finish, while t and t+2000 ms only show the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if ((System.currentTimeMillis() - exitTime) > 1500) {
				Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The reader is closed before the process is killed, because nothing runs after
		// killProcess. Ending the process also discards every static holder and task flag.
		if (md != null) {
			// 关闭刷卡器
			md.close();
		}
		MainActivity.this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * The position is used directly as the mURL index. Choosing the second entry sets mSel to 1
	 * for the next sign-in or query.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(position + "");
		mSel = position;
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}
}
