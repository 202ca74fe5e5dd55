/*
 * A card-reader screen that drives one gift-card query from device detection through to a result
 * screen, choosing between a balance query and an order query from the "FROM" intent extra. Worker
 * threads wait for the reader to be plugged in and then read its sign-in data. The activity's
 * handler asks the server for a sign-in and, once that succeeds, a worker thread asks the reader
 * for a swipe. The swiped track data is turned into a PIN block and check code, and the server's
 * query reply opens one of several result activities. The worker threads and the listener talk to
 * the UI only through numbered messages sent to mHandler, and they share the mDevice, isPluged,
 * isSign and animType fields.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;
import com.elrazo.swipecard.StatusListener;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.JXT_CardBanlenceQry;
import hkrt.icardpay.bean.JXT_Checkin;
import hkrt.icardpay.bean.JXT_Orders;
import hkrt.icardpay.swip.SwipHelper;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.RequestSend;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.SwipCardAnim;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;

public class JxtuanGiftCardSwip extends BaseActivity {

    private TitleNormal jxtuan_title;
    private TextView jxtuan_title_b;
    /**
     * Holds BALANCE_QUERY or ORDER_QUERY; it picks the title text, the server request in
     * getOrdersFromServer and how DisposeResult reads the reply.
     */
    private int from;
    /**
     * Last return value of requestSwipeCard; requestSwip keeps retrying while it is nonzero.
     */
    private int swipCode;
    public static final  int BALANCE_QUERY= 0;// 余额查询
    public static final  int ORDER_QUERY  = 1;// 订单查询

    private POSManager mDevice;
    private TextView tv_hint;
    private SwipCardAnim animview;
    /**
     * Filled by SwipHelper.generateRandom before getSignInfo, and its hex is appended to the
     * device id in the sign-in request.
     */
    private byte[] randoms = new byte[9];
    /**
     * Filled by getSignInfo and requestSwipeCard; start2HasPluged treats Adc[0] of 3 or less as a
     * low battery and stops there.
     */
    public static int Adc[] = new int[2];
    private boolean isPluged;

    /**
     * These static arrays are filled in place by getSignInfo, so they are shared by every instance
     * of this activity; encryptFactor is later replaced by the factor from the sign-in reply.
     */
    public static byte deviceId[] = new byte[7];
    public static byte checkCode[] = new byte[16];
    public static byte encryptFactor[] = new byte[8];
    public static String DevTypes[] = new String[1];
    /**
     * True between sending the sign-in request and handling its reply, so DisposeResult can tell a
     * sign-in reply from a query reply.
     */
    private boolean isSign;

    /**
     * Both are set by getCheckCode from SwipHelper.entry and sent with the query request.
     */
    private String payCheckCode ;
    private String passPassword ;// pin加密数据
    private String mobile ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxt_swip);

        // A missing extra gives a balance query.
        from = getIntent().getIntExtra("FROM", BALANCE_QUERY);
        mobile = SharedPreferencesTool.getString(this, "mobile", "");

        initLayout();

        initDevice();

    }

    /**
     * Polls for the reader and then runs start2HasPluged; onPlugin starts a new one if the old one
     * has ended, and onPlugout interrupts it.
     */
    private Thread mainThread;

    private void initDevice() {
        mDevice = POSProxy.getInstance(this);
        mDevice.open();
        isPluged = mDevice.isPluged();
        // The listener is set before the polling thread starts, so plug events in between still
        // update isPluged.
        mDevice.setListener(mISwiperListener);

        mainThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // An interrupt during the sleep is only printed, so this loop keeps polling; it
                // ends only when the device is plugged in or mDevice has been set to null by Back.
                while (true) {
                    try {
                        Thread.sleep(300);// 线程休眠
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mDevice == null || mDevice.isPluged()) {
                        break;
                    }
                }
                // start2HasPluged polls once more and then signs in only if the isPluged field is
                // true.
                start2HasPluged();
            }
        });
        mainThread.start();
    }


    private void initLayout() {
        jxtuan_title = (TitleNormal) findViewById(R.id.jxtuan_title);
        jxtuan_title.InitLayout(mHandler);
        jxtuan_title.EmployLeftText("返回");
        switch (from) {
            case BALANCE_QUERY:
                jxtuan_title.EmployCenterText("查询余额");
                break;
            case ORDER_QUERY:
                jxtuan_title.EmployCenterText("交易记录");
                break;
        }

        tv_hint = (TextView) findViewById(R.id.jxt_hint);
        animview = (SwipCardAnim) findViewById(R.id.jxt_anim);
        // animType is still false at this point; message 210 calls initViews again once the device
        // model is known.
        animview.initViews(animType, true);
        animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);


        jxtuan_title_b = (TextView) findViewById(R.id.jxtuan_title_b);
        if (from == ORDER_QUERY) {
            jxtuan_title_b.setText("查询交享团礼品卡订单");
        }
    }

    private byte[] encTrackInfo;

    private void getCheckCode() {
        // The fixed PIN "000000" is formatted and combined with the server's encryptFactor and the
        // swiped track to build the PIN data and check code.
        String[] entrys = SwipHelper.entry(mDevice,mHandler, Utils.formatPassStr("000000"), encryptFactor, encTrackInfo, Adc);
        if (entrys != null) {
            passPassword = entrys[1];
            payCheckCode = entrys[0];
            // Nothing is sent when entry returns null, so the screen stays as it was and no query
            // is made.
            mHandler.sendEmptyMessage(212);
            // 获取之后,向服务器发起查询
        }
    }

    /**
     * True when the reader model string starts with "ZFT-ZXB-I-"; it picks the animation style and
     * whether the balance query sends "ZXBI" or "ZXBS".
     */
    private boolean animType= false;
    /**
     * Runs on the main thread and turns numbered messages from worker threads and the reader
     * listener into UI changes, dialogs and next steps.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12:
                    tv_hint.setText("失败，请重新插入设备");
                    break;
                case 15:
                    tv_hint.setText("正在初始化设备");
                    animview.startAnim(SwipCardAnim.PlayMode.SIGNAL);
                    break;
                case 16:
                    tv_hint.setText("请插入刷卡器");
                    animview.startAnim(SwipCardAnim.PlayMode.PLUG_CARD);
                    break;
                case 17:
                    tv_hint.setText("请刷卡");
                    animview.startAnim(SwipCardAnim.PlayMode.SWIP_CARD_JXT);
                    break;
                // Does the same teardown as the Back key in onKeyDown.
                case 160:
                    try {
                        mDevice.SwiperCardCancel();
                        mDevice = null;
                        ActivitysManager.finishFinalOneActivity();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The String in obj is handled as the server reply to the sign-in or the query,
                // depending on isSign.
                case 192://返回的数据
                    DisposeResult((String) msg.obj);
                    break;
                case 193:
                    AlertDialogTool.show(JxtuanGiftCardSwip.this, "网络连接失败,请检查网络");
                    break;
                case 194:
                    AlertDialogTool.show(JxtuanGiftCardSwip.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195:
                    AlertDialogTool.show(JxtuanGiftCardSwip.this, "链接中断！");
                    break;
                case 197:
                    AlertDialogTool.show(JxtuanGiftCardSwip.this, "电量不足，请连接数据线充电");
                    break;
                case 209:
                    // getCheckCode works with the device, so it runs off the main thread; its
                    // result comes back as message 212.
                    new Thread() {
                        @Override
                        public void run() {
                            getCheckCode();
                        }
                    }.start();
                    break;
                case 210:
                    animview.initViews(animType, true);
                    break;
                case 211:
                    animview.startAnim(SwipCardAnim.PlayMode.MAGNIFYING_JXT);
                    tv_hint.setText("正在查询...");
                    break;
                case 212:
                    getOrdersFromServer(from);
                    break;
                case 213:
                    // 发起签到请求
                    isSign = true;
                    // The request is the device id hex followed by the random hex, plus the
                    // reader's check code hex.
                    RequestSend.sendCheckInRequest(Utils.bytes2Hex(deviceId) + Utils.bytes2Hex(randoms),
                            Utils.bytes2Hex(checkCode), JxtuanGiftCardSwip.this, mHandler, null);
                    break;
                case 224:
                    AlertDialogTool.show(JxtuanGiftCardSwip.this, "卡信息读取失败，请返回重试");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reader callbacks; they change fields and post messages to mHandler and never touch views
     * directly.
     */
    public StatusListener mISwiperListener = new StatusListener() {

        @Override
        public void onPlugin() {
            isPluged = true;
            mHandler.sendEmptyMessage(15);
            // A new thread is started only if no poller is still running, so two sign-ins are not
            // started at once.
            if (!mainThread.isAlive()) {
                mainThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        start2HasPluged();
                    }
                });
                mainThread.start();// 开启主线程
            }
        }

        @Override
        public void onPlugout() {
            isPluged = false;

            try {
                // When the poller is inside start2HasPluged, the interrupt ends its wait loop, and
                // with isPluged false it does no sign-in.
                mainThread.interrupt();
            } catch (Exception e) {
                Log.i("mISwiperListener", "interrupt异常~");
            }

            mHandler.sendEmptyMessage(16);
        }

        @Override
        public void onCardData(byte[] encTrack) {
            encTrackInfo = encTrack;
            // A null track shows message 224; otherwise message 209 goes on to build the PIN data.
            if (encTrackInfo == null) {
                mHandler.sendEmptyMessage(224);
            } else {
                mHandler.sendEmptyMessage(209);
            }
        }

        @Override
        public void onCardInfo(String cardNo, byte[] checkValue) {

        }

        @Override
        public void onCardNum(String accno) {
            // The card number goes into the shared Holder, and message 211 switches to the
            // querying animation.
            Holder.CARD_NO = accno;
            mHandler.sendEmptyMessage(211);
        }

        @Override
        public void onError(int errorCode) {
            System.out.println("监听中onSwipeError()-->errorCode = " + errorCode);
        }
    };

    /**
     * Waits for the reader, then does the reader side of sign-in. Reader results end in message
     * 194 for a failed or blank sign-in, 197 for a low battery, or 210 and then 213 to send the
     * sign-in request.
     */
    private void start2HasPluged() {
        while (true) {
            try {
                Thread.sleep(300);// 线程休眠
                System.out.println("start2HasPluged中的循环");
                // A null mDevice means Back was pressed, so the loop stops.
                if (mDevice == null) {
                    break;
                }
                if (mDevice.isPluged()) {
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        if (isPluged) {
            try {
                Log.i("onCreat", "isPluged" + mDevice.isPluged());
                mDevice.open();
            } catch (Exception e9) {
            }
            // 生成随机数，进行签到

            SwipHelper.generateRandom(randoms);
            // getSignInfo fills Adc, DevTypes, deviceId and checkCode in place; a return of 0
            // means success.
            int Sign = 0;
            try {
                Sign = mDevice.getSignInfo(randoms,
                        Adc, DevTypes, deviceId, checkCode);
            } catch (Exception e) {
                // 签到异常
                mHandler.sendEmptyMessage(22);
                return;
            }
            if (Sign != 0) {// 签到失败
                mHandler.sendEmptyMessage(194);
            } else if (Adc[0] <= 3) {
                mHandler.sendEmptyMessage(197);
            } else {
                // Only a non-blank model string goes on to sign-in; a null or blank one shows
                // message 194.
                if (DevTypes[0] != null && !DevTypes[0].equalsIgnoreCase("")) {
                    if (DevTypes[0] != null && !DevTypes[0].equalsIgnoreCase("")) {
                        // 兼容新型号
                        SharedPreferencesTool.putBoolean(this, "deviceType", DevTypes[0].startsWith("ZFT-ZXB-I-"));
                        // The same starts-with test is also saved under "deviceType" so that other
                        // screens can read it.
                        animType = DevTypes[0].startsWith("ZFT-ZXB-I-") ? true : false;
                        mHandler.sendEmptyMessage(210);
                    } else {
                        mHandler.sendEmptyMessage(194);
                    }
                    // Message 210 is sent before 213, so the animation is rebuilt for the model
                    // before the sign-in request goes out.
                    mHandler.sendEmptyMessage(213);


                } else {
                    mHandler.sendEmptyMessage(194);
                }
            }
        }
    }


    /**
     * Runs on the main thread for each reply. The sign-in reply is passed to handleResult and
     * clears isSign; any other reply is read as the query chosen by from.
     */
    private void DisposeResult(String result) {
        // 请求后进行结果处理
        if (isSign) {// 当前是签到请求
            handleResult(result);
            isSign = false;
        } else {// 当前是查询请求
            switch (from) {
                case BALANCE_QUERY:
                    try {
                        JXT_CardBanlenceQry queryResult = new JXT_CardBanlenceQry(result);
                        // Code "0000" passes the raw reply to the balance screen; any other code,
                        // including null, shows the server's rsp_msg.
                        if (queryResult.getRsp_code() != null && queryResult.getRsp_code().equals("0000")) {

                            Intent banlence = new Intent(this, JxtuanGiftCardBalanceQuery.class);
                            // A JSON parse failure also opens JxtuanGiftCardQueryResult, with a
                            // fixed message.
                            banlence.putExtra("result", result);
                            startActivity(banlence);

                        } else {
                            Intent i = new Intent(this, JxtuanGiftCardQueryResult.class);
                            i.putExtra("result", queryResult.getRsp_msg());
                            startActivity(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Intent i = new Intent(this, JxtuanGiftCardQueryResult.class);
                        i.putExtra("result", "网络解析失败,请稍候再试.");
                        startActivity(i);
                    }

                    break;

                case ORDER_QUERY:
                    try {
                        JXT_Orders orderQuery = new JXT_Orders(result);
                        // The order reply has three outcomes: "0000" opens the order list with the
                        // raw reply, "7003" opens the no-order screen, and any other code, null
                        // included, shows rsp_msg.
                        if (orderQuery.getRsp_code() != null && orderQuery.getRsp_code().equals("0000")) {


                            Intent order = new Intent(this, JxtuanGiftCardQueryOrder.class);
                            order.putExtra("result", result);
                            startActivity(order);

                        } else if ("7003".equals(orderQuery.getRsp_code())) {
                            Intent i = new Intent(this, JxtuanGiftCardNoOrder.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(this, JxtuanGiftCardQueryResult.class);
                            i.putExtra("result", orderQuery.getRsp_msg());
                            startActivity(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Intent i = new Intent(this, JxtuanGiftCardQueryResult.class);
                        i.putExtra("result", "网络解析失败,请稍候再试.");
                        startActivity(i);
                    }

                    break;
            }
        }
    }

    /**
     * 处理签到返回结果
     *
     * @param result 返回的字符串
     */
    private void handleResult(String result) {
        // A null reply or one with no code shows message 194; a parse exception is only printed,
        // so the screen stays as it is.
        if (result != null) {
            try {
                JXT_Checkin mCheckin = new JXT_Checkin(result);
                // A non-empty code other than "0000" shows a sign-in failure message. An empty or
                // null code shows 194.
                if (mCheckin != null && mCheckin.getRsp_code() != null && !mCheckin.getRsp_code().equals("")) {
                    if (mCheckin.getRsp_code().equalsIgnoreCase("0000")) {
                        String retByte = mCheckin.getRet_byte();
                        System.out.println("分散因子：" + retByte);
                        // The server's hex factor replaces the static encryptFactor and is later
                        // used by requestSwipeCard and SwipHelper.entry.
                        encryptFactor = Utils.hex2Bytes(retByte);
                        // requestSwip sleeps and polls the device, so it runs on its own thread.
                        new Thread() {
                            @Override
                            public void run() {
                                requestSwip();
                            }
                        }.start();
                    } else {
                        AlertDialogTool.show(JxtuanGiftCardSwip.this, "签到失败，请返回重试");
                    }
                } else {
                    mHandler.sendEmptyMessage(194);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mHandler.sendEmptyMessage(194);
        }
    }

    /**
     * Runs on a worker thread started by handleResult. If the first call
     * throws, swipCode keeps its last value, which starts out 0, so the retry loop may be skipped.
     * The loop repeats every 300 ms until the device returns 0 or mDevice is cleared by Back.
     */
    private void requestSwip() {
        System.out.println("调用requestSwipeCard()");
        // Message 17 changes the hint to the swipe prompt before the reader is asked to wait for a
        // card.
        mHandler.sendEmptyMessage(17);
        try {
            swipCode = mDevice.requestSwipeCard(encryptFactor, Adc);
        } catch (Exception e) {
        }
        while (swipCode != 0 && mDevice != null) {
            try {
                Thread.sleep(300);
                swipCode = mDevice.requestSwipeCard(encryptFactor, Adc);
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                // A failed call leaves swipCode as it was, so the loop tries again after the next
                // sleep.
                mHandler.sendEmptyMessage(22);
            }
        }
    }

    /**
     * Sends the query for the current mode using the swiped track hex, the PIN data and the check
     * code from getCheckCode. The server reply is handled by DisposeResult.
     */
    private void getOrdersFromServer(int from) {
        switch (from) {
            case BALANCE_QUERY:
                // The device-type code is "ZXBI" when animType is true and "ZXBS" otherwise, with
                // the device id hex last.
                RequestSend.sendCardBanlanceQryRequest(Utils.bytes2Hex(encTrackInfo), passPassword, payCheckCode, this, mHandler, null, animType?"ZXBI":"ZXBS", Utils.bytes2Hex(deviceId));

                break;

            case ORDER_QUERY:
                // The track hex is passed twice, along with the stored mobile number and the fixed
                // values "0", "10" and "SUCCESS" as they stand.
                RequestSend.sendOrderQryRequest(mobile, Utils.bytes2Hex(encTrackInfo), "0", "10", "SUCCESS", this, mHandler, null, Utils.bytes2Hex(deviceId), Utils.bytes2Hex(encTrackInfo), passPassword, payCheckCode);

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of the Back key is acted on, so holding the key does not repeat
        // the teardown.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            try {
                mDevice.SwiperCardCancel();
                // Setting mDevice to null ends the polling loops in initDevice, start2HasPluged
                // and requestSwip.
                mDevice = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActivitysManager.finishFinalOneActivity();
        }
        // Returns false for every key, Back included.
        return false;
    }
}
