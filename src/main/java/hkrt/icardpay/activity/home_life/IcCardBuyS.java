/*
 * Drives a prepaid electricity purchase for an IC card: it checks the entered amount, reads card
 * data on a worker thread, then runs up to three network authentication steps before a purchase
 * pre-query. Each network response arrives on mHandler as message 192; between steps the card
 * reader answers the server challenge on a background thread, advances flag and posts 212 so
 * AuthForS sends the next step. flag must be 1 before initDevice runs, and the static card fields
 * must be filled before any AuthForS call. Once flag reaches 3 the last answer posts 213 for the
 * pre-query, and a reply carrying BUYNUM opens IcCardBuyCommitS.
 */
package hkrt.icardpay.activity.home_life;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.network.IcElecCardNetwork;
import hkrt.icardpay.thread.IcObserver;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where the user enters the kilowatt-hours to buy and starts the card read, authentication
 * and pre-query sequence.
 */
public class IcCardBuyS extends BaseActivity implements View.OnClickListener {
    private TextView degree_for_elec,bt_next;
    /**
     * Static so other screens can read the card values; initDevice fills them from the reader, and
     * elecORcode is refreshed after each successful external authentication.
     */
    public static String elecNo,elecIRcode,elecORcode,elecPcode,elecReverse,elecArea,UserNo,termId;
    private String cardType,degree;
    private POSManager mDevice;
    private JSONObject responseJSON;
    private ProgressDialog mLoadDialog;
    private String authstr;
    /**
     * Authentication step to run next (1 to 3); reset to 1 on each purchase attempt and used both
     * to pick the request in AuthForS and as the key index for SG_DoAuthOut.
     */
    private int flag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any earlier cancel so results arriving for this screen are handled again.
        Convention.icInterrupt = false;
        IcCardBuyElec.topActivity = this;
        setContentView(R.layout.activity_iccard_buy_s);
        // The reader is opened once here and then used from worker threads in initDevice and in
        // the 192 branch.
        mDevice = POSProxy.getInstance(this);
        mDevice.open();
        InitLayout();
    }


    /**
     * Every reader and network result comes back through this handler, so UI work and the next
     * step always run on the main thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 160:
                    ActivitysManager.finishFinalOneActivity();
                    break;
                case 193: //"网络连接失败,请检查网络"
                    AlertDialogTool.icShow(IcCardBuyS.this, "网络连接失败,请检查网络");
                    break;
                case 194: //"网络数据解析异常,请检查网络！"
                    AlertDialogTool.icShow(
                            IcCardBuyS.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195: //"链接中断！"
                    AlertDialogTool.icShow(IcCardBuyS.this, "链接中断！");
                    break;
                // Posted by initDevice once every card field is read; skipped if the user has
                // already cancelled.
                case 209:
                    if (!Convention.icInterrupt) {
                        mLoadDialog.setMessage("正在进行电卡认证,请稍等...");
                        AuthForS(flag);
                    }
                    break;
                // Posted after a successful SG_DoAuthOut with flag already advanced, so this sends
                // the next authentication step.
                case 212:
                    AuthForS(flag);
                    break;
                // Reached only after the third authentication answer succeeds; the pre-query uses
                // the amount and the card fields read in initDevice.
                case 213:
                    mLoadDialog.setMessage("正在购电预查询,请稍等...");
                    IcElecCardNetwork.SBuyQueryF0169(termId, degree, cardType,
                            UserNo, elecArea,
                            elecReverse, IcCardBuyS.this, mHandler, null);
                    break;
                case 211:
                    mLoadDialog.dismiss();
                    AlertDialogTool.icShow(IcCardBuyS.this, "认证失败,请稍后再试!");
                    break;
                case 51:
                    Convention.icInterrupt = true;
                    AlertDialogTool.icShow(IcCardBuyS.this, "读取电卡失败,请稍后再试");
                    break;

                // Network reply: RSPCD "00" with a non-empty RTNELECMSG is a challenge to answer,
                // RSPCD "00" with BUYNUM is the pre-query result, and any other RSPCD shows
                // RSPMSG.
                case 192:
                    try {
                        // Replies that arrive after the user confirmed cancel are ignored.
                        if (!Convention.icInterrupt) {
                            responseJSON = new JSONObject(msg.obj.toString());
                            if (responseJSON != null
                                    && responseJSON.getString("RSPCD").equals(
                                    "00")) {
                                if (responseJSON.has("RTNELECMSG")) {
                                    // An empty challenge ends the sequence with the server's
                                    // message instead of calling the reader.
                                    if (responseJSON.getString("RTNELECMSG").equals("")) {
                                        mLoadDialog.dismiss();
                                        AlertDialogTool.icShow(IcCardBuyS.this,
                                                responseJSON.getString("RSPMSG"));
                                    } else {
                                        // Steps 1 and 2 answer with the current flag as key index
                                        // and then continue the chain; step 3 has its own branch
                                        // below.
                                        if (flag < 3) {
                                            authstr = responseJSON.getString("RTNELECMSG");
                                            Log.i("IcCardBuyS", "认证返回加密数--->" + authstr);
                                            Log.i("IcCardBuyS", "进行电卡权限外部认证SG_DoAuthOut(" + flag + ", " + authstr + ")");
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    Log.i("IcCardBuyS", "nkey->" + flag);
                                                    Log.i("IcCardBuyS", "bstrAuth->" + authstr);
                                                    // Runs off the main thread because the reader call
                                                    // blocks; a non-zero result is treated as failure
                                                    // and posts 211.
                                                    int backDoAuthOut = mDevice.SG_DoAuthOut(flag, authstr);
                                                    Log.i("IcCardBuyS", "电卡权限外部认证SG_DoAuthOut返回--->" + backDoAuthOut);
                                                    if (backDoAuthOut != 0) {
                                                        mHandler.sendEmptyMessage(211);
                                                    } else {

                                                        // Eight-second watchdog around the blocking read; it
                                                        // is cancelled as soon as the random value returns.
                                                        Timer timer = new Timer(true);
                                                        timer.schedule(new IcObserver(elecORcode, mHandler, timer), 8 * 1000);
                                                        elecORcode = mDevice.SG_GetAuthOutRandom();
                                                        timer.cancel();

                                                        // Example: for card type S02 step 1 success sets
                                                        // flag to 3, skipping step 2; for other types flag
                                                        // goes 1, 2, 3.
                                                        flag = cardType.equals("S02") ? 3 : flag + 1;

                                                        // Only after flag is updated, so AuthForS in case
                                                        // 212 picks the next step.
                                                        mHandler.sendEmptyMessage(212);
                                                    }
                                                }
                                            }.start();
                                        } else {
                                            // flag is 3 here; key index 3 is passed directly and
                                            // success moves on to the pre-query through 213.
                                            authstr = responseJSON.getString("RTNELECMSG");
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    Log.i("IcCardBuyS", "认证返回加密数--->" + authstr);
                                                    Log.i("IcCardBuyS", "进行电卡权限外部认证SG_DoAuthOut(" + flag + ", " + authstr + ")");
                                                    int backDoAuthOut = mDevice.SG_DoAuthOut(3, authstr);
                                                    Log.i("IcCardBuyS", "电卡权限外部认证SG_DoAuthOut返回--->" + backDoAuthOut);
                                                    if (backDoAuthOut != 0) {
                                                        mHandler.sendEmptyMessage(211);
                                                    } else {
                                                        mHandler.sendEmptyMessage(213);
                                                    }
                                                }
                                            }.start();
                                        }
                                    }
                                } else {
                                    // A successful reply without RTNELECMSG is expected to be the
                                    // pre-query result; the raw JSON text is handed on to the
                                    // commit screen.
                                    if (responseJSON.has("BUYNUM")) {
                                        Intent intent = new Intent(IcCardBuyS.this, IcCardBuyCommitS.class);
                                        intent.putExtra("IcCardBuyS", msg.obj.toString());
                                        mLoadDialog.dismiss();
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // Any non-"00" code stops the flow and shows the server's RSPMSG.
                                mLoadDialog.dismiss();
                                AlertDialogTool.icShow(IcCardBuyS.this,
                                        responseJSON.getString("RSPMSG"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Reads the card serial, user id, area, direction and authentication codes in a fixed order on
     * one worker thread, each guarded by its own eight-second timer.
     */
    private void initDevice() {
        new Thread() {
            @Override
            public void run() {
                // Card type and terminal id come from IcCardBuyElec, which must have set them
                // before this screen starts a purchase.
                cardType = IcCardBuyElec.cardType;
                termId = Utils.bytes2Hex(IcCardBuyElec.deviceId);
                Timer timer1 = new Timer(true);
                timer1.schedule(new IcObserver(elecNo, mHandler, timer1), 8 * 1000);
                elecNo = mDevice.SG_GetCardSN();
                timer1.cancel();

                Timer timer200 = new Timer(true);
                timer200.schedule(new IcObserver(UserNo, mHandler, timer200), 8 * 1000);
                UserNo = mDevice.SG_GetUserId();
                timer200.cancel();
                // Copied back so IcCardBuyElec sees the user number read from this card.
                IcCardBuyElec.userNo = UserNo;

                Timer timer2 = new Timer(true);
                timer2.schedule(new IcObserver(elecArea, mHandler, timer2), 8 * 1000);
                elecArea = mDevice.SG_GetCardGD();
                timer2.cancel();

                Timer timer5 = new Timer(true);
                timer5.schedule(new IcObserver(elecReverse, mHandler, timer5), 8 * 1000);
                elecReverse = mDevice.SG_GetCardFX();
                timer5.cancel();

                Timer timer3 = new Timer(true);
                timer3.schedule(new IcObserver(elecPcode, mHandler, timer3), 8 * 1000);
                // The internal authentication code and both random values read next are what step
                // 1 sends to the server.
                elecPcode = mDevice.SG_DoAuthIn();
                timer3.cancel();

                Timer timer4 = new Timer(true);
                timer4.schedule(new IcObserver(elecIRcode, mHandler, timer4), 8 * 1000);
                elecIRcode = mDevice.SG_GetAuthInRandom();
                timer4.cancel();

                Timer timer6 = new Timer(true);
                timer6.schedule(new IcObserver(elecORcode, mHandler, timer6), 8*1000);
                elecORcode = mDevice.SG_GetAuthOutRandom();
                timer6.cancel();


                // Sent only after all reads return, so step 1 starts with every field filled.
                mHandler.sendEmptyMessage(209);

            }
        }.start();
    }

    private void InitLayout() {
        TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_passwd_title);
        // The title bar is given this handler so it can post its own messages here.
        home_app_title.InitLayout(mHandler);
        home_app_title.EmployLeftText("返回");
        home_app_title.EmployCenterText("IC购电");
        degree_for_elec = (TextView) findViewById(R.id.degree_for_elec);
        //电费说明
        TextView elecDescription = (TextView) findViewById(R.id.elec_description);
        elecDescription.setOnClickListener(this);
        bt_next = (TextView) findViewById(R.id.ic_buy_next);
        bt_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //电费说明
            case R.id.elec_description:
                Intent intent = new Intent(this, ElecDescription.class);
                startActivity(intent);
                break;
            //下一步
            case R.id.ic_buy_next:
                // Checks run in order and the first failure shows its message; only input that
                // passes them all starts the card read.
                degree = degree_for_elec.getText().toString();
                if (degree.equals("")){
                    AlertDialogTool.show(this,"购电量不能为空");
                }else if (degree.startsWith(".") || Double.parseDouble(degree) <=0){
                    AlertDialogTool.show(this,"购电量格式不正确");
                }else if (Double.parseDouble(degree) > 2880){
                    AlertDialogTool.show(this,"单次购电量最大上限不得超过2880度");
                }else if(degree.length()-degree.indexOf(".")>3&&degree.indexOf(".")!=-1){
                    AlertDialogTool.show(this,"小数点最多两位");
                }else {
                    mLoadDialog = new ProgressDialog(this, R.style.ContentOverlay);
                    mLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mLoadDialog.setMessage("正在读取电卡信息...");
                    // Back press cancels the spinner, which asks the user to confirm before the
                    // flow is abandoned.
                    mLoadDialog.setCancelable(true);
                    mLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(IcCardBuyS.this);
                            builder.setMessage("确定要取消操作吗?")
                                    .setCancelable(false)
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Marks the flow interrupted so handler cases 192 and
                                            // 209 stop acting on late results.
                                            Convention.icInterrupt = true;
                                            mLoadDialog.dismiss();
                                            backHome();
                                        }
                                    })
                                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Choosing to continue shows the spinner again; the
                                            // work already running goes on.
                                            mLoadDialog.show();
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    });
                    mLoadDialog.show();
                    // Each new attempt restarts authentication from step 1.
                    flag = 1;
                    initDevice();
                }
                break;
        }
    }
    /**
     * Sends the network request for the given step; any value other than 1, 2 or 3 sends nothing.
     */
    private void AuthForS(int i) {
        switch (i) {
            case 1:
                //安全认证第一步
                IcElecCardNetwork.SAuthInF10165(
                        termId, cardType, elecNo, elecPcode,
                        elecIRcode, elecORcode, IcCardBuyS.this, mHandler, null);
                break;
            // Step 2 carries only the outer random value refreshed after step 1's reader answer.
            case 2:
                //安全认证第二步
                IcElecCardNetwork.SAuthOutF10166(termId, cardType, elecNo,
                        elecORcode, IcCardBuyS.this, mHandler, null);
                break;
            // Step 3 is the last challenge; its answer leads to the purchase pre-query instead of
            // another step.
            case 3:
                //安全认证第三步
                IcElecCardNetwork.SAuthBuyF10167(termId, cardType, elecNo,
                        elecORcode, this, mHandler, null);
                break;
        }
    }
}
