/*
 * Collects a four- or six-digit PIN on an on-screen keypad, then either queries the IC card's
 * balance (QUERY) or loads an amount onto the card (CIRCLE). On OK, commit reads field-55 data
 * from the card reader on a worker thread, and getCheckCode encrypts the PIN through
 * SwipHelper.entry and posts message 212. mHandler then calls getNetworkData, which sends the
 * request through PBOCNetwork with mHandler as callback. A JSON reply in message 192 goes to
 * handleResultMessage; for CIRCLE a success runs the returned script on the card, and message 209
 * sends a reversal or notification and opens the result screen.
 */
package hkrt.icardpay.activity.home_bank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrazo.proxy.POSProxy;
import com.elrazo.swipecard.POSManager;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.network.PBOCNetwork;
import hkrt.icardpay.swip.SwipHelper;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.PBOCUtils;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.SwipCardAnim;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

public class PBOCQuery extends BaseActivity implements View.OnClickListener {


    /**
     * Encrypted PIN taken from entrys[1] in getCheckCode; static, and read later by getNetworkData
     * and by the reversal sent on message 209.
     */
    public static String passPassword;
    /**
     * Check code taken from entrys[0] in getCheckCode and sent with both the query and the load
     * request.
     */
    public static String payCheckCode;
    
    private POSManager mDevice;
    private ProgressDialog mLoadDialog;
    private int serviceType;
    private String money;
    private Vibrator vibrator;
    /**
     * The twelve keypad images, filled in initLayout; index i pairs with iamgeIds_f[i] and
     * iamgeIds_d[i].
     */
    private ImageView[] keys = new ImageView[12];
    /**
     * Incremented once per key in initLayout, so the twelve key views must have consecutive
     * resource ids starting at swip_key_01.
     */
    private int imageViewId = R.id.swip_key_01 ;
    private TextView mCardNumberTv;
    private TextView mPassWordTv;
    /**
     * Read only in onClick: while false, every key press re-applies the password hint and clears
     * the text before it is redrawn.
     */
    private boolean isPass = false;
    /**
     * Digits typed so far, at most six; passStr02 holds the same number of asterisks for display,
     * and onClick keeps both lengths equal.
     */
    private StringBuffer passStr01 = new StringBuffer("");
    private StringBuffer passStr02 = new StringBuffer("");
    private JSONObject responseJSON;
    /**
     * Disabled key images in keypad order: 1 to 9, back, 0, OK.
     */
    private int[] iamgeIds_d = new int[]{R.drawable.one_d, R.drawable.two_d, R.drawable.three_d,
                                     R.drawable.four_d, R.drawable.five_d, R.drawable.six_d,
                                     R.drawable.seven_d, R.drawable.eight_d, R.drawable.nine_d,
                                     R.drawable.back_d, R.drawable.zero_d, R.drawable.ok_d};
    /**
     * Enabled key images in the same order, applied by changeImageViewInfo(true).
     */
    private int[] iamgeIds_f = new int[]{R.drawable.btn_keyboard_one, R.drawable.btn_keyboard_two, R.drawable.btn_keyboard_three,
                                     R.drawable.btn_keyboard_four, R.drawable.btn_keyboard_five, R.drawable.btn_keyboard_six,
                                     R.drawable.btn_keyboard_seven, R.drawable.btn_keyboard_eight, R.drawable.btn_keyboard_nine,
                                     R.drawable.btn_keyboard_back, R.drawable.btn_keyboard_zero, R.drawable.btn_keyboard_ok};
    
    private SwipCardAnim swipImageView;
    private View animationView;// 大布局
    private AnimationSet anim_appear;// 动画
    private View smallAnim;// 刷卡布局
    private View keyboardView;// 键盘布局
    /**
     * Fields from icData to autCod are filled by writeIcCard from the load reply and reused by
     * message 209 for the reversal or the notification.
     */
    private String icData;
    private String cardNo;
    private String cseqNo;
    private String checkCode;
    private String CrdSqn;
    private String serialNo;
    private String SRefNo;
    private String reqCSeqNo;
    private String acqCod;
    private String autCod;
    private String payOrdNo;
    /**
     * RETICDATA from the load reply; writeIcCard turns it into the card script and the
     * notification sends it back.
     */
    private String retICData;

    /**
     * flag is true when the card script failed; FLAG becomes true once message 209 runs, after
     * which a message 192 opens the result screen with !flag instead of being parsed.
     */
    private boolean flag;
    private boolean FLAG;
    
    /**
     * Written on writeIcCard's worker thread and read by the handler only after that thread posts
     * 209.
     */
    private int result; // IC卡脚本执行结果
    /**
     * One-element array so doBankIcCardScript can hand back its output string.
     */
    private String[] exeResult = new String[1]; // IC卡脚本执行的返回数据
    
   

    /**
     * Created with the activity on the UI thread, so worker threads post codes here to dismiss
     * dialogs and start activities.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            // Posted by commit's worker thread when the reader returns no CIRCLE field-55 data.
            case 51:
                if (mLoadDialog != null) {
                    mLoadDialog.dismiss();
                }
                AlertDialogTool.icShow(PBOCQuery.this, "IC卡读取失败,请稍候再试");
                break;

            // Posted by getCheckCode once the PIN is encrypted; the request is sent from here.
            case 212:
                getNetworkData();
                break;
                
            case 160:
                ActivitysManager.finishFinalOneActivity();//终止最后一个Activity
                break;
            // Carries the JSON reply in msg.obj.
            case 192:
                if(!FLAG){              
                    handleResultMessage(msg);
                }else{
                 mLoadDialog.dismiss();
                Intent intent = new Intent(PBOCQuery.this,PBOCCircleResult.class);
                intent.putExtra("result", !flag);
                startActivity(intent);
                }
                break;

            // Codes 193, 195, 196 and 197 each dismiss the dialog and leave through jumpToFail;
            // the text only reaches the screen on the QUERY path.
            case 193:
                mLoadDialog.dismiss();
                jumpToFail("服务器无响应");
                break;
            case 195:
                mLoadDialog.dismiss();
                jumpToFail("获取信息失败");
                break;
            case 196:
                mLoadDialog.dismiss();
                jumpToFail("服务器连接超时");
                break;
            case 197:
                mLoadDialog.dismiss();
                jumpToFail("获取信息失败");
                break;
            
                // Posted by writeIcCard's thread after the script runs. Failure means a nonzero
                // result or output shorter than three characters; for example result 0 with output
                // "AB" still counts as failure. Failure sends a reversal carrying the encrypted
                // PIN; success sends a notification with the script output. Both calls pass a null
                // handler, so their replies never reach this switch.
                case 209:
                FLAG = true;
                flag = (result != 0) || (exeResult[0].length() < 3);
                if(flag){//圈存失败
                    PBOCNetwork.pbocReversalF10189(PBOCMain.termId, PBOCMain.secTrack, passPassword, cseqNo, money, icData, cardNo, serialNo, checkCode, PBOCQuery.this, null, null);
                    mLoadDialog.dismiss();
                    jumpToFail("圈存失败");
                }else{
                    //圈存成功
                    PBOCNetwork.pbocNotificationF10182(PBOCMain.termId, SRefNo, CrdSqn, retICData, payOrdNo, checkCode, exeResult[0], cseqNo, money, icData, cardNo, serialNo, reqCSeqNo, acqCod, autCod, PBOCQuery.this, null, null);
                    mLoadDialog.dismiss();
                    Intent intent = new Intent(PBOCQuery.this,PBOCCircleResult.class);
                    intent.putExtra("result", true);
                    startActivity(intent);
                }
                break;

                default:
            }
        }
        
    };

	/**
	 * Registers as PBOCMain.topActivity, binds the card reader, and reads ServiceType (QUERY when
	 * absent) and Money before the layout is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PBOCMain.topActivity = this;
		mDevice = POSProxy.getInstance(this);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		setContentView(R.layout.activity_swip);
		serviceType = getIntent().getIntExtra("ServiceType", PBOCMain.QUERY);
		money = getIntent().getStringExtra("Money");
		initLayout();
	}

	
    
    /**
     * Hides the animation and switch areas, shows the keypad with its appear animation, binds the
     * keys and sets the amount row for the service type.
     */
    private void initLayout(){
        TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
        home_app_title.InitLayout(mHandler);
        home_app_title.EmployLeftText("返回");
        home_app_title.EmployCenterText("金融IC卡");
        
        animationView = findViewById(R.id.ll_anim);
        animationView.setVisibility(View.GONE);
        anim_appear = (AnimationSet) AnimationUtils.loadAnimation(PBOCQuery.this, R.anim.keyboardappear);
        smallAnim = findViewById(R.id.ll_smallAnim);
        keyboardView = findViewById(R.id.ll_keyboard);
        smallAnim.setVisibility(View.VISIBLE);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.startAnimation(anim_appear);
        findViewById(R.id.ll_switch).setVisibility(View.GONE);
        // imageViewId starts at swip_key_01 and advances by one each pass.
        for(int i = 0 ; i < keys.length ; i++){
            keys[i] = (ImageView)findViewById(imageViewId++);
        }
        
        mCardNumberTv = (TextView) findViewById(R.id.card_number_textview);
        mCardNumberTv.setText("请输入密码");
        mPassWordTv = (TextView) findViewById(R.id.pass_word_textview);
        mPassWordTv.setText("请不要拔出IC卡");
        
        // QUERY hides the amount row and shows swip_ll; CIRCLE does the reverse and shows Money
        // formatted by LUtils.formatMoney.
        switch(serviceType){
        case PBOCMain.QUERY:
            findViewById(R.id.swip_jine).setVisibility(View.GONE);
            findViewById(R.id.swip_ll).setVisibility(View.VISIBLE);
            break;
            

        case PBOCMain.CIRCLE:
            findViewById(R.id.swip_jine).setVisibility(View.VISIBLE);
            findViewById(R.id.swip_ll).setVisibility(View.GONE);
            TextView amount = (TextView) findViewById(R.id.swip_money);
            amount.setText("￥" + LUtils.formatMoney(money));
            break;
            
        default :

        }
        swipImageView = (SwipCardAnim) findViewById(R.id.swip);
        swipImageView.initViews(false, false);
        swipImageView.startAnim(SwipCardAnim.PlayMode.KEYBOARD);
        // Enables the keys, which makes this activity the click listener for each.
        changeImageViewInfo(true);
    }

    
    //根据类型，获取网络端数据
    private void getNetworkData(){
        // Runs only from message 212, after commit has prepared PBOCMain.bankIcCard55Data and
        // getCheckCode has set passPassword and payCheckCode.
        switch(serviceType){
        case PBOCMain.QUERY:
            PBOCNetwork.balanceQueryF10187(PBOCMain.termId, PBOCMain.secTrack, passPassword, payCheckCode,
                    PBOCMain.bankIcCard55Data[0], PBOCMain.bankNum, PBOCMain.icSerNo,PBOCQuery.this, mHandler, null);
            break;

        case PBOCMain.CIRCLE:
            // The amount is sent in cents as an integer string. For example, "12.34" becomes 1234.
            // The value is rounded, so a double such as 1233.9999 becomes 1234.
            PBOCNetwork.pbocLoadF10188(PBOCMain.termId, PBOCMain.secTrack, passPassword, ((int)Math.round(Utils.parseDouble(money)*100))+"", 
                    PBOCMain.bankIcCard55Data[0], PBOCMain.bankNum, payCheckCode, PBOCMain.icSerNo, PBOCQuery.this, mHandler, null);
            break;
        }
    }
    
    //处理查询/圈存结果    
    private void handleResultMessage(Message msg){
        // RSPCD "00" means success. For QUERY the dialog is dismissed and the raw reply is passed
        // to PBOCQueryResult or PBOCQueryResultFail. For CIRCLE the dialog stays up on success
        // while the card is written. A parse error, or a missing key (org.json's getString
        // throws), posts 197.
        switch(serviceType){
        case PBOCMain.QUERY:
            try {
                responseJSON = new JSONObject(msg.obj.toString());
                mLoadDialog.dismiss();
                if(responseJSON != null){
                    if(responseJSON.getString("RSPCD").equals("00")){
                        Intent intent = new Intent(PBOCQuery.this,PBOCQueryResult.class);
                        intent.putExtra("result",msg.obj.toString());
                        startActivity(intent);
                        
                    }else{
                        Intent intent = new Intent(PBOCQuery.this,PBOCQueryResultFail.class);
                        intent.putExtra("result",msg.obj.toString());
                        startActivity(intent);
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(197);
            }
            break;
        case PBOCMain.CIRCLE:
            try {
                responseJSON = new JSONObject(msg.obj.toString());
                if(responseJSON != null){
                    if(responseJSON.getString("RSPCD").equals("00")){
                        // Must be stored before writeIcCard, which builds the card script from
                        // retICData.
                        retICData = responseJSON.getString("RETICDATA");
                        writeIcCard(responseJSON);
                    }else{
                        Intent intent = new Intent(PBOCQuery.this,PBOCCircleResult.class);
                        intent.putExtra("result",false);
                        intent.putExtra("msg", msg.obj.toString());
                        mLoadDialog.dismiss();
                        startActivity(intent);
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(197);
            }
            break;
        }
    }
    
    //圈存
    private void writeIcCard(JSONObject mJson) throws JSONException{
        
        // Each getString throws JSONException on a missing key, which handleResultMessage turns
        // into 197. money is replaced by TXAMT, and payOrdNo and serialNo both take SERIALNO.
        icData = mJson.getString("ICDATA");
        cseqNo = mJson.getString("CSEQNO");
        payOrdNo = mJson.getString("SERIALNO");
        cardNo = mJson.getString("CARDNUMBER");
        money = mJson.getString("TXAMT");
        checkCode = mJson.getString("CHECKCODE");
        CrdSqn = mJson.getString("CRDSQN");
        serialNo = mJson.getString("SERIALNO");
        
        SRefNo = mJson.getString("SREFNO");
        // An empty SREFNO is replaced by twelve zeros before it is sent in the notification.
        SRefNo = ((SRefNo != null) && !(SRefNo.equals(""))) ? SRefNo : "000000000000";
        
        reqCSeqNo = mJson.getString("REQCSEQNO");
        acqCod = mJson.getString("ACQCOD");
        autCod = mJson.getString("AUTCOD");
        // PBOCUtils.circleScript turns the returned IC data into bytes, sent to the reader as a
        // hex string.
        String mScript = Utils.bytes2Hex(PBOCUtils.circleScript(retICData));
        mDevice.open();
        // The reader call blocks, so it runs off the UI thread and reports back only through
        // message 209.
        new Thread(){
            public void run() {
                System.out.println("调用脚本执行接口");
                mDevice.open();
                result = mDevice.doBankIcCardScript(mScript, (byte) 0, exeResult);
                System.out.println("脚本执行结果："+ exeResult[0]);
                mHandler.sendEmptyMessage(209);
            };
        }.start();
    }
    
    /**
     * True sets the enabled images and this activity as listener; false sets the disabled images
     * and a null listener so taps are ignored. Returns its argument.
     */
    private boolean changeImageViewInfo(boolean isEable) {
        for (int i = 0; i < keys.length; i++) {
            keys[i]
                    .setImageResource(isEable ? iamgeIds_f[i]
                            : iamgeIds_d[i]);
            keys[i].setOnClickListener(isEable ? PBOCQuery.this : null);
        }
        return isEable;
    }
    
    /**
     * 获取 密码;检验码
     * @param pass
     */
    private void getCheckCode(final String pass){

        // Runs on commit's worker thread. Encrypts the PIN with PBOCMain.encryptFactor and the
        // hex-decoded secTrack; a null result posts 197 and stops.
        String[] entrys = SwipHelper.entry(mDevice, mHandler,
                pass, PBOCMain.encryptFactor,
                Utils.hex2Bytes(PBOCMain.secTrack), PBOCMain.Adc);
        if (entrys == null) {
            mHandler.sendEmptyMessage(197);
            return;
        }
        passPassword = entrys[1];
        payCheckCode = entrys[0];
        
        // The request is sent from the handler on the UI thread, not from this worker thread.
        mHandler.sendEmptyMessage(212);
        
    }
    
    private void commit(){
        // Only lengths 4 and 6 pass; five digits, for example, shows the alert and nothing is
        // sent.
        if(passStr01.toString().length() != 4 && passStr01.toString().length() != 6){
            AlertDialogTool.show(this, "请输入四或六位密码");
        }else{
            mLoadDialog = new ProgressDialog(PBOCQuery.this,
                    R.style.ContentOverlay);
            mLoadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mLoadDialog.setMessage((serviceType == PBOCMain.CIRCLE) ? "正在圈存,请稍候..." : "正在查询，请稍候...");
            // Not cancelable: the dialog stays until a handler message dismisses it.
            mLoadDialog.setCancelable(false);
            mLoadDialog.show();
            
            // Reader calls block, so field-55 data is built here and the flow continues into
            // getCheckCode on this thread.
            new Thread(){
                public void run() {
                    if(serviceType == PBOCMain.CIRCLE){
                        String time = Utils.getFormatTime() ;
                        String yymmdd=Utils.getYYMMDD();
                        // The time passed to the reader is getFormatTime's result without its
                        // first four characters.
                        String hhmmss=time.substring(4);
                        
                        System.out.println("55域 金额 DOUBLE-------->" +Utils.parseDouble(money)*100);
                        System.out.println("55域 金额 转INT后-------->" + (int)(Utils.parseDouble(money)*100));
                        String[] temp = new String[1];
                        // The reader builds the IC field-55 data from the amount in cents and the
                        // current date and time. An empty or null result stops the flow with
                        // message 51.
                        mDevice.getIcCard55Data((int)Math.round(Utils.parseDouble(money)*100)+"",yymmdd, hhmmss, (byte) 0, temp);
                        if (temp[0] != null && !temp[0].equals("")) {
                            PBOCMain.bankIcCard55Data = temp;
                        }else{
                            mHandler.sendEmptyMessage(51);
                            return ;
                        }
                        Log.i("55域：", PBOCMain.bankIcCard55Data[0]);
                        // Fixed hex tags are appended to the reader's data, then the first 14 hex
                        // characters of the combined string are dropped.
                        String plus = "9F3501249F1E0800000000000000009C01605F2A0201569F1A0201569F33036040009F0306000000000000" ;
                        String data = PBOCMain.bankIcCard55Data[0];
                        StringBuilder sb = new StringBuilder(data);
                        sb.append(plus);
                        data = sb.substring(14);
                        // The length is the byte count (hex characters / 2) written in decimal.
                        // Each digit becomes its ASCII code in hex, so 100 bytes gives "100" and
                        // then "313030", which is prefixed to the data.
                        StringBuilder len = new StringBuilder(new StringBuilder(String.valueOf(data.length()/2)).toString());
                        StringBuilder hexLen = new StringBuilder(); 
                        
                        //字符变为ascii码,再由ascii码变为hex字符串
                        for (int i = 0; i < len.length(); i++) {
                            char[] cAry = new char[1];
                            len.getChars(i, i + 1, cAry, 0);
                            hexLen.append(Utils.AsciiToHex(cAry[0]));
                        }
                        data = hexLen + data;
                        
                        // The framed value replaces the reader's raw data and is what
                        // getNetworkData sends.
                        PBOCMain.bankIcCard55Data[0] = data;
                        Log.i("55域-处理后：", PBOCMain.bankIcCard55Data[0]);
                    }else{
                        //查询
                        String time = Utils.getFormatTime() ;
                        String yymmdd=Utils.getYYMMDD();
                        String hhmmss=time.substring(4);
                        
                        String[] temp = new String[1];
                        // QUERY asks the reader with amount "0" and mode 1, where CIRCLE sends the
                        // amount in cents with mode 0.
                        mDevice.getIcCard55Data("0",yymmdd, hhmmss, (byte) 1, temp);
                        if (temp[0] != null && !temp[0].equals("")) {
                            PBOCMain.bankIcCard55Data = temp;
                        }
                        Log.i("temp", String.valueOf(temp[0]));
                        String plus = "9F3501349F1E0831323334353637389C01315F2A0201569F1A0201569F3303A048009F0306000000000000" ;
                        String data = PBOCMain.bankIcCard55Data[0];
                        StringBuilder sb = new StringBuilder(data);
                        sb.append(plus).append("9f0206000000000000");
                        // Here only the first two hex characters are dropped, after a second fixed
                        // tag string is appended.
                        data = sb.substring(2);
                        StringBuilder len = new StringBuilder(new StringBuilder(String.valueOf(data.length()/2)).toString());
                        StringBuilder hexLen = new StringBuilder(); 
                        
                        //字符变为ascii码,再由ascii码变为hex字符串   
                        for (int i = 0; i < len.length(); i++) {
                            char[] cAry = new char[1];
                            len.getChars(i, i + 1, cAry, 0);
                            hexLen.append(Utils.AsciiToHex(cAry[0]));
                        }
                        data = hexLen + data;
                        PBOCMain.bankIcCard55Data[0] = data;
                    }
                    // Utils.formatPassStr prepares the digits before they are encrypted in
                    // getCheckCode.
                    getCheckCode(Utils.formatPassStr(passStr01.toString()));
                };
            }.start();
        }
    }
	
	@Override
	public void onClick(View v) {
	    // Handles every key. The text is redrawn from passStr02 after each press.
	    if (!isPass) {
            mPassWordTv.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPassWordTv.setHint("请输入4或6位密码");
            mPassWordTv.setText("");
        }
	    switch (v.getId()) {
        case R.id.swip_key_01:
            vibrator.vibrate(100);
            // Each digit key appends only while fewer than six digits are held, with a matching
            // asterisk so both buffers stay the same length.
            if (passStr01.toString().length() < 6) {
                passStr01.append("1");
                passStr02.append("*");
            }
            break;
        case R.id.swip_key_02:
            vibrator.vibrate(100);
            if (passStr01.toString().length() < 6) {
                passStr01.append("2");
                passStr02.append("*");
            }
            break;
        case R.id.swip_key_03:
            vibrator.vibrate(100);
            if (passStr01.toString().length() < 6) {
                passStr01.append("3");
                passStr02.append("*");
            }
            break;
        case R.id.swip_key_04:
            vibrator.vibrate(100);
            if (passStr01.toString().length() < 6) {
                passStr01.append("4");
                passStr02.append("*");
            }
            break;
        case R.id.swip_key_05:
            vibrator.vibrate(100);
            if (passStr01.toString().length() < 6) {
                passStr01.append("5");
                passStr02.append("*");
            }
            break;
        case R.id.swip_key_06:
            vibrator.vibrate(100);
            if (passStr01.toString().length() < 6) {
                passStr01.append("6");
                passStr02.append("*");
            }
            break;
        case R.id.swip_key_07:
            vibrator.vibrate(100);
            if (passStr01.toString().length() < 6) {
                passStr01.append("7");
                passStr02.append("*");
            }
            break;
        case R.id.swip_key_08:
            vibrator.vibrate(100);
            if (passStr01.toString().length() < 6) {
                passStr01.append("8");
                passStr02.append("*");
            }
            break;
        case R.id.swip_key_09:
            vibrator.vibrate(100);
            if (passStr01.toString().length() < 6) {
                passStr01.append("9");
                passStr02.append("*");
            }
            break;
        case R.id.swip_key_11:
            vibrator.vibrate(100);
            // Back removes the last digit and asterisk; with nothing entered it does nothing.
            if (passStr01.toString().length() - 1 >= 0) {
                passStr01.deleteCharAt(passStr01.toString().length() - 1);
                passStr02.deleteCharAt(passStr02.toString().length() - 1);
            }
            break;
        case R.id.swip_key_10:
            vibrator.vibrate(100);
            if (passStr01.toString().length() < 6) {
                passStr01.append("0");
                passStr02.append("*");
            }
            break;
            
        // OK does not touch the buffers; commit checks the length and starts the request.
        case R.id.swip_key_12:
            commit();
            break;

        default:
            break;
        }
        // Shows one asterisk per digit, never the digits.
        mPassWordTv.setText(passStr02.toString());
	}
	
    /**
     * QUERY opens PBOCQueryResultFail with msg as its result; every other type opens
     * PBOCCircleResult with result false, without the text.
     */
    private void jumpToFail(String msg){
        switch(serviceType){

        case PBOCMain.QUERY:
            Intent intent = new Intent(PBOCQuery.this,PBOCQueryResultFail.class);
            intent.putExtra("result",msg);
            startActivity(intent);
            break;
            
        default :
            Intent circleIntent = new Intent(PBOCQuery.this,PBOCCircleResult.class);
            circleIntent.putExtra("result",false);
            startActivity(circleIntent);
            break;
        }
    }

}
