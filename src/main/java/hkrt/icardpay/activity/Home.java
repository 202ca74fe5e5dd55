/*
 * Main tabbed screen shown after login. onCreate stamps a "now_time" preference, trims or extends
 * the shared notice list, publishes the user id and a per-mobile password key, sends an order
 * query, builds four tab indicators, wires the tab-change listener and may offer an update dialog.
 * The order-query reply reaches mHandler, which hands it to a worker thread running DisposeResult;
 * that method merges matching orders into the local trade record table. onStop rewrites "now_time"
 * and onResume compares against it, forcing password re-entry after more than thirty minutes away.
 * views must be filled by InitLayout before initListeners or reset touch it.
 */
package hkrt.icardpay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elrazo.proxy.POSProxy;
import com.umeng.analytics.MobclickAgent;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.user.InputPasswd;
import hkrt.icardpay.bean.DaoOrderQuery;
import hkrt.icardpay.bean.DaoOrderQueryORDERS;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.HomeImageRequest;
import hkrt.icardpay.bean.HomeImageResult;
import hkrt.icardpay.bean.HomeImageTask;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.convention.App_Init;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.service.UpdateService;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.HomeApp;
import hkrt.icardpay.views.HomeMyAcount;
import hkrt.icardpay.views.HomeSetting;
import hkrt.icardpay.views.HomeTradeRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends FragmentActivity {
    private static final String  TAG        = "Home";
    /**
     * Captured once when the class is initialised, before onCreate rewrites Convention.USER_PASS,
     * so each onCreate appends the mobile suffix to the base value instead of stacking suffixes
     * from earlier runs.
     */
    private static final String  USER_PASS_BASE = Convention.USER_PASS;
    private FragmentTabHost      mTabHost;
    private LayoutInflater       inflater;
    /**
     * The four tab indicator views in tab order; index i matches TabTag[i], IndicatorTxt[i],
     * defaults[i] and focuses[i].
     */
    private View[]               views;
    /**
     * Read from preferences in onCreate and copied into Convention.USERID; it is the empty string
     * when no id is stored.
     */
    public static String         userId;

    // read  记录
    public Handler mHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    // Case 160 clears the stored "isPlug" flag; case 0x00c0
                                    // carries the order-query response body; any other code,
                                    // including the 0x0002 sent by DisposeResult, falls to default
                                    // and does nothing.
                                    switch (msg.what) {
                                        case 160:
                                            SharedPreferencesTool.putBoolean(Home.this, "isPlug", false);
                                            break;
                                        case 0x00c0:// 获取订单
                                            if (null != msg.obj
                                                    && !"".equals(msg.obj.toString())) {
                                                final String m = msg.obj.toString();
                                                // Parsing and database writes run on a new thread
                                                // rather than on the handler's thread; the body is
                                                // copied into a final local so the anonymous thread
                                                // can read it.
                                                new Thread() {
                                                    public void run() {
                                                        DisposeResult(m);
                                                    }
                                                }.start();
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };

    /**
     * 连续按两次返回键就退出
     */
    long          waitTime  = 2000;
    long          touchTime = 0;
    TimerTask     task;

    private String[] TabTag  = new String[] { "tab1", "tab2", "tab3", "tab4" };
    private String[] IndicatorTxt  = new String[] { "应用", "记录", "设置", "我的账户", };
    private int[]    defaults       = { R.drawable.app_default,
            R.drawable.record_default, R.drawable.set_default, R.drawable.myacount_default };
    private int[]    focuses        = { R.drawable.app_focuse,
            R.drawable.record_focuse, R.drawable.set_focuse, R.drawable.myacount_focuse };
    /**
     * Only orders whose type name appears in Convention.APP are inserted by DisposeResult.
     */
    private List<String> appList    = Arrays.asList(Convention.APP); 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("************************* onCreate(Bundle savedInstanceState) **************");
        ActivitysManager.addActivity(this);
        // Stamping the time here keeps onResume, which runs right after creation, from seeing a
        // gap longer than thirty minutes and asking for the password.
        SharedPreferencesTool.putLong(this, "now_time",
                System.currentTimeMillis());
        ActivitysManager.removeFirstActivity();
        setContentView(R.layout.activity_home);
        inflater = LayoutInflater.from(this);
        views = new View[4];
        // 添加消息通知到List 集合中
        if (App_Init.notifyList.size() == 1) {
            String tongzhi = MobclickAgent.getConfigParams(this, "tongzhi");
            Logger.e("***********************************************************************************");
            Logger.e("tongzhi------>" + tongzhi + "test");
            Logger.e("***********************************************************************************");
            if (!TextUtils.isEmpty(tongzhi)) {
                String[] strs = tongzhi.split("\\|\\|");
                if (strs != null && strs.length > 0) {
                    Logger.e("str.length------>" + strs.length);
                    for (String s : strs) {
                        Logger.e("str------>" + s);
                        App_Init.notifyList.add(new SpannedString(s));
                    }
                }

            }
        }
        // A missing "isSign" value defaults to "未认证", so only users with some other stored status
        // lose the first entry of the notice list.
        if (!"未认证".equals(SharedPreferencesTool.getString(this, "isSign", "未认证"))
        		&& !"认证驳回".equals(SharedPreferencesTool.getString(this, "isSign", "未认证"))) {
            if (App_Init.notifyList.size() > 0) {
                App_Init.notifyList.remove(0);
            }
        } else {
            Logger.e("*************************未认证 **************");
        }
        userId = SharedPreferencesTool.getString(this, "userid", "");
        Convention.USERID = userId;
        Holder.mobile = SharedPreferencesTool.getString(this, "mobile","");
        // With a base value "p" and mobile "123" the key becomes "p_123"; an empty mobile gives
        // "p_".
        Convention.USER_PASS = USER_PASS_BASE + "_" + Holder.mobile;
        System.out.println("Home: ShareUSERID"
                + SharedPreferencesTool.getString(this, "userid", ""));
        System.out.println("Home: userId: " + userId);
        // The order query is sent before the tabs exist; its reply is handled through mHandler,
        // not through the views.
        initTradeRecord();
        InitLayout();
        HomeApp.flag = false;
        // Must follow InitLayout, because the listener reads views and mTabHost.
        initListeners();
        // 下载新版提示

        // 检查版本是否可更新
        if (!SharedPreferencesTool.getString(getApplicationContext(), "app_version", "").equals("")) {
            String[] feature = SharedPreferencesTool.getString(this, "features", "").split(";");
            String version = SharedPreferencesTool.getString(getApplicationContext(), "app_version", "");
            String message = "发现新版本" + version.substring(1, version.length()) + ",是否更新?";
            String desc = "";
            for (int i = 0; i < feature.length; i++) {
                desc = desc + feature[i] + "\n";
            }

            // Even with a stored version, the dialog appears only when Utils.hasNewVersion reports
            // a newer release.
            if (Utils.hasNewVersion(getApplicationContext())) {
                // 版本比较高，提示更新
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(message).setMessage(desc)
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 更新
                                Intent updateIntent = new Intent(Home.this, UpdateService.class);
                                updateIntent.putExtra("titleId", R.string.app_name);
                                startService(updateIntent);
                            }
                        })
                        .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alert.create().show();
            }
        }
    }

    /**
     * Sends the stored image name, defaulting to "10000", with device details; on code "0000" and
     * info type "2" the returned name and content replace the stored ones, type "1" changes
     * nothing, and any other code shows the server message when a result exists.
     */
    private void initHomeImage() {
        // 获取主界面中轮播图基本信息
        HomeImageRequest homeImageRequest = new HomeImageRequest();
        homeImageRequest.mobile = SharedPreferencesTool.getString(Home.this, "mobile", "");
        homeImageRequest.img_name = SharedPreferencesTool.getString(Home.this, "homeimage_name", "10000");
        homeImageRequest.imei = Convention.zxb_imei;
        homeImageRequest.phone_info = Convention.zxb_phone_info;
        homeImageRequest.gps = "gps";

        HomeImageTask homeImageTask = new HomeImageTask();
        AsyncTaskHandler<Object, Void, HomeImageResult> asyncTaskHandler = new AsyncTaskHandler<Object, Void, HomeImageResult>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskFinish(HomeImageResult result) {
                if (result != null && "0000".equals(result.getRsp_code())) {
                    if ("2".equals(result.getInfo_type())) {
                        // 2 图片有更新,保存新的图片内容
                        SharedPreferencesTool.putString(Home.this, "homeimage_name", result.getImg_name());
                        SharedPreferencesTool.putString(Home.this, "homeimage_content", result.getImg_content());
                    } else if ("1".equals(result.getInfo_type())) {
                    }
                } else {
                    if (result != null) {
                        Tips.tipShort(Home.this, result.getRsp_msg());
                    }
                }
            }

            @Override
            public void onTaskFailed(HomeImageResult result, Exception exception) {

            }

            @Override
            public void onTaskProgress(Void... value) {

            }
        };
        homeImageTask.execute(asyncTaskHandler, homeImageRequest);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.i(TAG, "Home  onResume");
        // time is set in onStop with System.nanoTime, so the logged value is nanoseconds since the
        // last stop divided by 1,000,000, in milliseconds.
        Log.i(TAG, "功能整体耗时："
                + (System.nanoTime() - time) / 1000000 +"毫秒");
    }

    long time;
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "Home  onStop");
        time = System.nanoTime();
        SharedPreferencesTool.putLong(this, "now_time",
                System.currentTimeMillis());
    }

    /**
     * Builds the F10055 order query for up to 200 records of every business type; the MAC is an
     * MD5 over code, channel, date and userId followed by a key in that fixed order, so reordering
     * the concatenation changes the signature.
     */
    private void initTradeRecord(){
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd","F10055"));
        mList.add(new BasicNameValuePair("userId", userId));
        mList.add(new BasicNameValuePair("ChlCd","00000001"));
        String trdt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt",trdt));
        mList.add(new BasicNameValuePair("bizType", "ALL"));
        mList.add(new BasicNameValuePair("pageSize", "200"));
        String mac = MD5Util.getMD5String("F10055" + "00000001" + trdt + userId + "YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC",mac));
        // mHandler is handed to AsyncTaskHttp; its 0x00c0 case is the path that delivers an
        // order-query body to DisposeResult.
        AsyncTaskHttp mAsyncTaskHttp=new AsyncTaskHttp(mHandler,mList,"get",10000);
        mAsyncTaskHttp.execute("http://pay-api.example/frt-sys-web/F10055.front");
    }
    
    // 初始化布局
    private void InitLayout() {
        // FragmentTabHost must use the framework id android.R.id.tabhost and be set up before any
        // addTab; R.id.realtabcontent hosts the tab fragments.
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        views[0] = getIndicatorView(0);
        mTabHost.addTab(mTabHost.newTabSpec(TabTag[0])
                .setIndicator(views[0]), HomeApp.class, null);

        views[1] = getIndicatorView(1);
        mTabHost.addTab(mTabHost.newTabSpec(TabTag[1])
                .setIndicator(views[1]),
                HomeTradeRecord.class, null);

        views[2] = getIndicatorView(2);
        mTabHost.addTab(mTabHost.newTabSpec(TabTag[2])
                .setIndicator(views[2]), HomeSetting.class,null);

        views[3] = getIndicatorView(3);
        mTabHost.addTab(mTabHost.newTabSpec(TabTag[3])
                .setIndicator(views[3]), HomeMyAcount.class,null);
    }

    /**
     * Tab 0 is the default selected tab, so its indicator starts with the highlighted background
     * and focus icon, while tabs 1 to 3 start with the plain background and default icon; the
     * click listener only logs the index.
     */
    private View getIndicatorView(final int i) {
        View v = inflater.inflate(R.layout.tab_indicator_1, null);
        TextView tv = (TextView) v.findViewById(R.id.textView1);
        tv.setText(IndicatorTxt[i]);
        switch (i) {
        case 0:
            v.setBackgroundResource(R.drawable.bottom_bg01);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                    .getDrawable(focuses[0]), null, null);
            break;
        case 1:
            v.setBackgroundResource(R.drawable.bottom_bg02);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                    .getDrawable(defaults[1]), null, null);
            break;
        case 2:
        case 3:
            v.setBackgroundResource(R.drawable.bottom_bg02);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                    .getDrawable(defaults[i]), null, null);
            break;
        default:
            break;
        }
        v.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("info","点击了"+i);

            }
        });
        return v;
    }
    
    // 初始化事件
    private void initListeners() {
        // Every change first resets all four indicators and then highlights the one whose id
        // matches TabTag, so exactly one tab shows the focus icon and the selected state.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                reset();
                if ("tab1".equals(tabId)) {
                    views[0].setBackgroundResource(R.drawable.bottom_bg01);
                    TextView tv1 = (TextView) views[0]
                            .findViewById(R.id.textView1);
                    tv1.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(focuses[0]), null,
                            null);
                    tv1.setSelected(true);
                } else if ("tab2".equals(tabId)) {
                    views[1].setBackgroundResource(R.drawable.bottom_bg01);
                    TextView tv2 = (TextView) views[1]
                            .findViewById(R.id.textView1);
                    tv2.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(focuses[1]), null,
                            null);
                    tv2.setSelected(true);
                } else if ("tab3".equals(tabId)) {
                    System.out.println("银行转账"+ MobclickAgent.getConfigParams(Home.this, "aaa"));
                    views[2].setBackgroundResource(R.drawable.bottom_bg01);
                    TextView tv3 = (TextView) views[2]
                            .findViewById(R.id.textView1);
                    tv3.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(focuses[2]), null,
                            null);
                    tv3.setSelected(true);
                } else if ("tab4".equals(tabId)) {
                    views[3].setBackgroundResource(R.drawable.bottom_bg01);
                    TextView tv4 = (TextView) views[3]
                            .findViewById(R.id.textView1);
                    tv4.setCompoundDrawablesWithIntrinsicBounds(null,
                            getResources().getDrawable(focuses[3]), null,
                            null);
                    tv4.setSelected(true);
                }
            }
        });
    }

    /**
     * Assumes every slot of views is non-null, which holds only after InitLayout has run.
     */
    private void reset() {
        for (int i = 0; i < views.length; i++) {
            views[i].setBackgroundResource(R.drawable.bottom_bg02);
            TextView tv = (TextView) views[i].findViewById(R.id.textView1);
            tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
                    .getDrawable(defaults[i]), null, null);
            tv.setSelected(false);
        }
    }

    /**
     * 处理订单查询返回结果
     * */
    protected void DisposeResult(String mStrJson) {
        // A parse counts as successful only when the result and both RSPCD and USERID are
        // non-null, and success needs RSPCD "00" after trimming; both failure paths send 0x0002 to
        // mHandler.
        DaoOrderQuery mDaoOrderQuery = (DaoOrderQuery) BaseParse.Parse(
                mStrJson, DaoOrderQuery.class);
        if (null != mDaoOrderQuery && mDaoOrderQuery.getRSPCD() != null
                && mDaoOrderQuery.getUSERID() != null) {// 当服务器返回响应信息，程序会解析并调用
                                                        // 此if判断是为了判断Json是否解析成功
            if (mDaoOrderQuery.getRSPCD().trim().equals("00")) {
                TradeRecordDBDao dao = new TradeRecordDBDao(Home.this);
                if (mDaoOrderQuery.getORDERS() != null && mDaoOrderQuery.getORDERS().size()>0) {
                    // Walks the list from last to first: with three orders it reads indices 2, 1
                    // and 0.
                    for (int i = mDaoOrderQuery.getORDERS().size(); i > 0; i--) {
                        DaoOrderQueryORDERS os = (DaoOrderQueryORDERS) mDaoOrderQuery.getORDERS()
                                .get(i - 1);
                        try {
                            // New order numbers are stored as the JSON of a TradeRecordBean only
                            // when their type name is in appList; new orders of other types are
                            // skipped.
                            if (!dao.find(os.getPRDORDNO())&&appList.contains(os.getTRANSORTNAME())) {
                                TradeRecordBean bean = new TradeRecordBean(os.getPRDORDNO(), os.getORDERDATE(), os.getTRANSORTNAME(),os.getORDAMT(), os.getORDSTATUSNAME());
                                dao.add(os.getPRDORDNO(), JSON.toJSON(bean).toString());
                            }else if(dao.find(os.getPRDORDNO())&&!os.getORDSTATUSNAME().equals("未支付")){
                                JSONObject json=new JSONObject(dao.query(os.getPRDORDNO()));
                                json.put("orderState", os.getORDSTATUSNAME());
                                dao.update(os.getPRDORDNO(), json.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }else{
                 mHandler.sendEmptyMessage(0x0002);
            }
        }else{
            mHandler.sendEmptyMessage(0x0002);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts, since repeats have a non-zero repeat count; all other
        // keys return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0){
        	System.out.println(SharedPreferencesTool.getString(this,"userid", "") + "USERID");
            // "isReg" defaults to true, so a user with no stored value is sent to the password
            // setup screen and the method returns false, reporting the key as not consumed.
            if (SharedPreferencesTool.getBoolean(this,"isReg", true)){
                Intent setPass=new Intent(this, FirstSettingPassword.class);
                startActivity(setPass);
                return false;
            }else{
                long currentTime = System.currentTimeMillis();
                // With touchTime 10000, a press at 11500 is inside the 2000 ms window and exits
                // the app, while a press at 12500 shows the hint again and becomes the new
                // touchTime.
                if ((currentTime - touchTime) >= waitTime) {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    touchTime = currentTime;
                } else {
                    ActivitysManager.AppExit(this);
                }
                return true;
            }
        }
        else{
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        long mCurrTime = System.currentTimeMillis();
        long mSaveTime = SharedPreferencesTool.getLong(this, "now_time", 0l);
        // Math.abs makes a clock set backwards count as elapsed time too; with no stored value the
        // saved time is 0, so the gap is huge and the password screen opens.
        long mDis = Math.abs(mSaveTime - mCurrTime);
        // 超过30分钟需重新输入密码
        if(mDis>1000 * 60 * 30){
            Intent intent =new Intent(this,InputPasswd.class);
            intent.putExtra("mobile", Holder.mobile);
            intent.putExtra("isTimeOut", "YES");
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The POS proxy is closed before super.onDestroy runs.
        POSProxy.getInstance(this).close();
        super.onDestroy();
    }
}
