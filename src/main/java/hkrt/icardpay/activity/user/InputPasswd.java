/*
 * Lets the user enter the login password for the mobile number passed in the intent, then signs in
 * and routes to the next screen. The next button checks that the password has 6 to 20 characters,
 * encrypts it with triple DES and runs UserLoginTask. On success, profile fields and a credential
 * status are saved to shared preferences, and the app either opens Home or, in timeout mode,
 * closes the top activity. A second chain runs through mHandler: a login message (what 6) triggers
 * a user info search (what 1), which triggers an auth state search (what 7), which ends in
 * gotoHome. The forgot-password link sends an SMS code and opens the reset page. The isTimeout
 * extra changes the title bar, where a successful login leads, and how the back key behaves.
 */
package hkrt.icardpay.activity.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.Home;
import hkrt.icardpay.bean.BaseResponseEntity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.Response;
import hkrt.icardpay.bean.UserLoginRequest;
import hkrt.icardpay.bean.UserLoginResult;
import hkrt.icardpay.bean.UserLoginTask;
import hkrt.icardpay.bean.UserMesCodeRequest;
import hkrt.icardpay.bean.UserMesCodeTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.model.response.UserAuthStateSearchResponse;
import hkrt.icardpay.model.response.UserInfoSearchResponse;
import hkrt.icardpay.model.response.UserLoginResponse;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.service.UserService;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.Des3Encryption;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

/**
 * 登录时输入密码，请确保mobile已正确赋值
 */
public class InputPasswd extends BaseActivity implements View.OnClickListener {
    // 输入密码
    EditText input_passwd_passwd;
    /**
     * Read only in doMsg, where true opens the reset-password page and false (the field default)
     * stores the profile.
     */
    private boolean mBoolean;
    ProgressDialog mLoadDialog;
    /**
     * Comes from the "mobile" intent extra and stays null if that extra is absent; it is used by
     * login() and by the user info search.
     */
    private String mobile;
    /**
     * Holds the last Response parsed by doMsg.
     */
    private Response response;
    // 点击两次退出程序
    long waitTime = 2000;
    long touchTime = 0;

    /**
     * Set from a successful login result, but written to the "userid" preference only when no
     * forced password change is required.
     */
    private String userId = "";

    /**
     * "YES" when the screen was opened after a session timeout; stays "" when the extra is
     * missing.
     */
    private String isTimeout = "";

    /**
     * Runs on the looper of the thread that builds the activity; the what codes select the
     * response handler, a dialog or closing the screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // No break here, so what 7 first dismisses the progress dialog and then falls
                // through into the same dispatch as 1 and 6.
                case 7:
                    dismissProgressDialog();
                case 1:
                case 6:
                    handleNetworkResponse(msg.what, msg.obj);
                    break;
                case 160:
                    ActivitysManager.finishFinalOneActivity();
                    break;
                case 192:
                    // Message obj must be a response string; doMsg parses it.
                    doMsg(msg);
                    break;
                case 193:
                    AlertDialogTool.show(InputPasswd.this, "网络连接失败，请检查网络！");
                    break;
                case 194:
                    AlertDialogTool.show(InputPasswd.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195:
                    AlertDialogTool.show(InputPasswd.this, "链接中断！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Given mHandler, so its results come back as messages carrying the what codes handled above.
     */
    private UserService mUserService = new UserService(mHandler);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitysManager.addActivity(this);
        FLAG_BASEACTIVITY_JUDGE_LOGIN_TIMEOUT = false;
        setContentView(R.layout.activity_input_passwd);
        SharedPreferencesTool.putString(this, "userid", "");
        // 获取意图中的数据
        initIntentDate();
        // 初始化布局控件
        InitLayout();
    }

    /**
     * 获取意图中的数据
     */
    private void initIntentDate() {
        // Each extra is read only when present, so defaults survive a missing key.
        if (getIntent().getStringExtra("mobile") != null) {
            mobile = getIntent().getStringExtra("mobile");
        }
        if (getIntent().getStringExtra("isTimeOut") != null) {
            isTimeout = getIntent().getStringExtra("isTimeOut");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 初始化布局控件
     */
    private void InitLayout() {
        // 标题栏的相关设置
        TitleNormal login_title = (TitleNormal) findViewById(R.id.home_app_title);
        login_title.InitLayout(mHandler);
        login_title.EmployCenterText("输入密码");
        // In timeout mode the title has no back text and the back key switches to double-press
        // exit in onKeyDown.
        if (!TextUtils.isEmpty(isTimeout) && isTimeout.equals("YES")) {
            Logger.e("------>isTimeout" + isTimeout);
        } else {
            login_title.EmployLeftText("返回");
            Logger.e("isTimeout------>");
        }
        // 忘记密码
        TextView input_passwd_forget = (TextView) findViewById(R.id.input_passwd_forget);
        input_passwd_forget.setOnClickListener(this);
        // 下一步
        TextView input_passwd_next = (TextView) findViewById(R.id.input_passwd_next);
        // 输入密码
        input_passwd_passwd = (EditText) findViewById(R.id.input_passwd_passwd);
        // 登录密码:*处理
        input_passwd_passwd.setOnFocusChangeListener(Utils
                .myFoucus(input_passwd_passwd.getHint().toString()));
        // 注册Onclick事件
        input_passwd_next.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the password on every resume, including a return from the reset-password page.
        input_passwd_passwd.setText("");
    }

    /**
     * 发送短信验证码
     *
     * @param smsType 验证码类型
     */
    private void sendMesCode(final String smsType) {
        // Uses the shared Holder.mobile, not this activity's mobile field, as the number to
        // receive the SMS.
        UserMesCodeRequest request = new UserMesCodeRequest();
        request.mobile = Holder.mobile;
        request.sms_type = smsType;
        UserMesCodeTask task = new UserMesCodeTask();
        task.execute(new AsyncTaskHandler<Object, Void, BaseResponseEntity>() {

            @Override
            public void onTaskFailed(BaseResponseEntity result, Exception exception) {
                dismissProgressDialog();
            }

            @Override
            public void onTaskFinish(BaseResponseEntity result) {
                dismissProgressDialog();
                // "0000" is success and opens LoginFindPass01; any other non-null result shows the
                // server message; a null result only dismisses the dialog.
                if (result != null && "0000".equals(result.getRsp_code())) {
                    // 跳转到重置密码页面
                    Intent intent = new Intent(InputPasswd.this, LoginFindPass01.class);
                    startActivity(intent);
                } else if (result != null) {
                    Tips.tipShort(InputPasswd.this, result.getRsp_msg());
                }
            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskStart() {
                showProgressDialog("正在加载，请稍等~");
            }
        }, request);

    }

    /**
     * 点击事件的响应
     */
    @Override
    public void onClick(View v) {
        // Example of the next-button check: "" shows "password cannot be empty", a 5-character
        // entry shows the 6-20 tip, and a 6-character entry goes on to login().
        switch (v.getId()) {
            case R.id.input_passwd_forget:// 忘记密码
                sendMesCode("LOGIN_PWD_RET");
                break;
            case R.id.input_passwd_next:// 下一步
                String pass = input_passwd_passwd.getText().toString();
                if (TextUtils.isEmpty(pass)) {
                    Tips.tipShort(this, "密码不能为空");
                    return;
                }
                if (pass.length() < 6 || pass.length() > 20) {
                    Tips.tipShort(this, "请输入6-20位密码");
                    return;
                }
                login(pass);
                break;
        }
    }

    // ==========================相关操作都处理======================

    /**
     * 操作处理
     *
     * @param msg 消息
     */
    private void doMsg(Message msg) {
        // The parsed rsp_code "0000" means success; any other code dismisses the dialog and shows
        // a wrong-password alert.
        response = (Response) BaseParse.Parse(msg.obj.toString(), Response.class);
        if ("0000".equals(response.getRsp_code())) {
            if (mBoolean) {
                Intent mIntnet1 = new Intent(this, LoginResetPass.class);
                // Passes the provider user id so the reset page knows which account to change.
                mIntnet1.putExtra("userId", response.getProvider_user_id());
                startActivity(mIntnet1);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
            } else {
                // Holder.mobile is updated before it is used as a preference key, so the flag is
                // stored under the number returned by the server.
                Holder.mobile = response.getMobile();
                SharedPreferencesTool.putBoolean(this, Holder.mobile, true);
                SharedPreferencesTool.putString(this, "mobile", response.getMobile());
                SharedPreferencesTool.putString(this, "userName", response.getReal_name());
                SharedPreferencesTool.putString(this, "id", response.getIdcard_no());// 身份证
                SharedPreferencesTool.putString(this, "userid", response.getProvider_user_id());
                SharedPreferencesTool.putBoolean(this, "isReg", false);
                // Maps credential status 0 to 4 to an upload flag and a label. Example: "3" stores
                // isUpload true and "已认证". A value outside 0 to 4 writes neither key, and a
                // non-numeric value makes parseInt throw.
                switch (Integer.parseInt(response.getCred_validate_status())) {
                    case 0:
                        SharedPreferencesTool.putBoolean(this, "isUpload", false);
                        SharedPreferencesTool.putString(this, "isSign", "未认证");
                        break;
                    case 1:
                        SharedPreferencesTool.putBoolean(this, "isUpload", true);
                        SharedPreferencesTool.putString(this, "isSign", "已上传");
                        break;
                    case 2:
                        SharedPreferencesTool.putBoolean(this, "isUpload", true);
                        SharedPreferencesTool.putString(this, "isSign", "认证中");
                        break;
                    case 3:
                        SharedPreferencesTool.putBoolean(this, "isUpload", true);
                        SharedPreferencesTool.putString(this, "isSign", "已认证");
                        break;
                    case 4:
                        SharedPreferencesTool.putBoolean(this, "isUpload", false);
                        SharedPreferencesTool.putString(this, "isSign", "认证驳回");
                        break;

                }

                // Timeout mode closes the top activity, going back to the screen that timed out;
                // otherwise Home is opened.
                if (!TextUtils.isEmpty(isTimeout) && isTimeout.equals("YES")) {
                    ActivitysManager.finishFinalOneActivity();
                    Logger.e("------>isTimeout" + isTimeout);
                } else {
                    jumpToHome();
                    Logger.e("isTimeout------>");
                }

            }

        } else {
            dismissProgressDialog();
            AlertDialogTool.show(this, "输入密码有误!");
        }
    }

    /**
     * 跳转到首页
     */
    private void jumpToHome() {
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.setClass(this, Home.class);
        startActivity(intent);
    }

    /**
     * A null obj means the request failed, and it becomes a network error toast.
     */
    private void handleNetworkResponse(int what, Object obj) {
        if (obj != null) {
            handleNetworkSuccess(what, obj);
        } else {
            handleNetWorkFailed(what);
        }
    }

    /**
     * Codes 1, 6 and 7 go to the user info, login and auth state handlers.
     */
    private void handleNetworkSuccess(int what, Object obj) {
        switch (what) {
            case 1:
                handleUserInfoSearch(obj);
                break;
            case 6:
                handleUserLogin(obj);
                break;
            case 7:
                handleUserAuthStateSearch(obj);
                break;
        }
    }

    /**
     * Always dismisses the progress dialog first; all three codes show the same network error
     * toast.
     */
    private void handleNetWorkFailed(int what) {
        dismissProgressDialog();
        switch (what) {
            case 1:
                Tips.tipShort(InputPasswd.this, "网络异常 ");
                break;
            case 6:
                Tips.tipShort(InputPasswd.this, "网络异常 ");
                break;
            case 7:
                Tips.tipShort(InputPasswd.this, "网络异常 ");
                break;
        }
    }

    /**
     * Here success is "00", unlike the "0000" used by the task-based login. On success the dialog
     * stays open and the chain continues with a user info search that returns as what 1.
     */
    private void handleUserLogin(Object obj) {
        UserLoginResponse result = (UserLoginResponse) obj;
        if (result != null && "00".equals(result.getRSPCD())) {
            mUserService.searchUserInfo(mobile, result.getUSERID());
        } else {
            dismissProgressDialog();
            if (result != null) {
                Tips.tipShort(this, result.getRSPMSG());
            }
        }
    }

    /**
     * Saves login name, real name, credential number and user id, then asks for the auth state,
     * whose reply returns as what 7.
     */
    private void handleUserInfoSearch(Object obj) {
        UserInfoSearchResponse result = (UserInfoSearchResponse) obj;
        if (result != null) {
            SharedPreferencesTool.saveUserInfo(this, result.getLOGINNAME(), result.getREALNAME(), result.getCREDNO(), result.getUSERID());
            mUserService.searchUserAuthState(result.getUSERID());
        } else {
            dismissProgressDialog();
            if (result != null) {
                Tips.tipShort(this, result.getRSPMSG());
            }
        }
    }

    /**
     * "00" saves the auth state and leaves the screen. "1104" shows the disabled-account dialog.
     * Any other non-null code shows the server message.
     */
    private void handleUserAuthStateSearch(Object obj) {
        UserAuthStateSearchResponse result = (UserAuthStateSearchResponse) obj;
        if (result != null && result.getRSPCD().equals("00")) {
            SharedPreferencesTool.saveUserAuthState(this, result.getUSERAUTHSTATE());
            gotoHome();
        } else {
            if (result != null) {
                if (result.getRSPCD().equals("1104")) {
                    // The dialog cannot be cancelled, so the user must pick a button. One button
                    // closes the top activity; the other starts an ACTION_CALL intent to the
                    // service number.
                    AlertDialog.Builder builder = new AlertDialog.Builder(InputPasswd.this);
                    builder.setMessage("你的账户可能存在风险，已被禁用。如有问题，请联系客服。")
                            .setCancelable(false)
                            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivitysManager.finishFinalOneActivity();

                                }
                            })
                            .setNegativeButton("联系客服", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // 启动意图，打电话
                                    Intent mIntentP = new Intent("android.intent.action.CALL", Uri
                                            .parse("tel:400-000-0000"));
                                    startActivity(mIntentP);// 启动拨号程序
                                    overridePendingTransition(R.anim.activity_right_in,
                                            R.anim.activity_left_out);
                                }
                            }).setTitle("账户状态异常");
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    Tips.tipShort(this, result.getRSPMSG());
                }
            }
        }
    }

    /**
     * Unlike jumpToHome, this does not dismiss the progress dialog, because the what 7 case
     * already dismissed it before dispatch.
     */
    private void gotoHome() {
        if (!TextUtils.isEmpty(isTimeout) && isTimeout.equals("YES")) {
            ActivitysManager.finishFinalOneActivity();
            Logger.e("------>isTimeout" + isTimeout);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, Home.class);
            startActivity(intent);
            Logger.e("isTimeout------>");
        }
    }

    // ==========================相关操作都处理END======================

    /**
     * 登录请求
     *
     * @param pass 密码
     */
    private void login(String pass) {
        UserLoginRequest request = new UserLoginRequest();
        request.mobile = mobile;
        // Only the triple-DES-encoded password goes into the request, using the key from
        // Convention.
        request.login_pwd = Des3Encryption.encode(Convention.new_des_key, pass);
        UserLoginTask task = new UserLoginTask();
        task.execute(new AsyncTaskHandler<Object, Void, UserLoginResult>() {

            @Override
            public void onTaskFailed(UserLoginResult result, Exception exception) {
                dismissProgressDialog();
                Tips.tipShort(InputPasswd.this, "网络异常 ");
            }

            @Override
            public void onTaskFinish(UserLoginResult result) {
                dismissProgressDialog();
                // On "0000", stores the same profile fields as doMsg plus the two credential image
                // values, and maps the credential status the same way.
                if (result != null && "0000".equals(result.getRsp_code())) {
                    Holder.mobile = result.getMobile();
                    SharedPreferencesTool.putBoolean(InputPasswd.this, Holder.mobile, true);
                    SharedPreferencesTool.putString(InputPasswd.this, "mobile", result.getMobile());
                    SharedPreferencesTool.putString(InputPasswd.this, "userName", result.getReal_name());
                    SharedPreferencesTool.putString(InputPasswd.this, "id", result.getIdcard_no());// 身份证
                    SharedPreferencesTool.putBoolean(InputPasswd.this, "isReg", false);
                    SharedPreferencesTool.putString(InputPasswd.this, "cred_img_a", result.getCred_img_a());
                    SharedPreferencesTool.putString(InputPasswd.this, "cred_img_b", result.getCred_img_b());
                    userId = result.getProvider_user_id();
                    // The status mapping is the same as in doMsg. Example: "4" stores isUpload
                    // false and "认证驳回". Values outside 0 to 4 write nothing.
                    switch (Integer.parseInt(result.getCred_validate_status())) {
                        case 0:
                            SharedPreferencesTool.putBoolean(InputPasswd.this, "isUpload", false);
                            SharedPreferencesTool.putString(InputPasswd.this, "isSign", "未认证");
                            break;
                        case 1:
                            SharedPreferencesTool.putBoolean(InputPasswd.this, "isUpload", true);
                            SharedPreferencesTool.putString(InputPasswd.this, "isSign", "已上传");
                            break;
                        case 2:
                            SharedPreferencesTool.putBoolean(InputPasswd.this, "isUpload", true);
                            SharedPreferencesTool.putString(InputPasswd.this, "isSign", "认证中");
                            break;
                        case 3:
                            SharedPreferencesTool.putBoolean(InputPasswd.this, "isUpload", true);
                            SharedPreferencesTool.putString(InputPasswd.this, "isSign", "已认证");
                            break;
                        case 4:
                            SharedPreferencesTool.putBoolean(InputPasswd.this, "isUpload", false);
                            SharedPreferencesTool.putString(InputPasswd.this, "isSign", "认证驳回");
                            break;

                    }

                    // "0" means no password change is required: the user id is stored and the app
                    // navigates. Any other value only shows a non-cancelable prompt, so "userid"
                    // stays empty.
                    if (result.getIs_force_pwd().equals("0")) {
                        SharedPreferencesTool.putString(InputPasswd.this, "userid", userId);
                        if (!TextUtils.isEmpty(isTimeout) && isTimeout.equals("YES")) {
                            ActivitysManager.finishFinalOneActivity();
                            Logger.e("------>isTimeout" + isTimeout);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(InputPasswd.this, Home.class);
                            startActivity(intent);
                            Logger.e("isTimeout------>");
                        }
                    } else {

                        new android.app.AlertDialog.Builder(InputPasswd.this)
                                .setTitle("提示")
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setMessage(
                                        "亲爱的用户，您是否好久没有修改过密码了？为了您账户安全，请先设置新的登陆密码后再进行后续操作")
                                .setCancelable(false)
                                .setPositiveButton("确定",
                                        new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    android.content.DialogInterface dialog,
                                                    int which) {

                                            }
                                        }).create().show();
                    }

                } else if (result != null) {
                    // "1104" shows the disabled-account dialog, as in handleUserAuthStateSearch;
                    // other failure codes show the server message.
                    if (result.getRsp_code().equals("1104")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(InputPasswd.this);
                        builder.setMessage("你的账户可能存在风险，已被禁用。如有问题，请联系客服。")
                                .setCancelable(false)
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivitysManager.finishFinalOneActivity();

                                    }
                                })
                                .setNegativeButton("联系客服", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // 启动意图，打电话
                                        Intent mIntentP = new Intent("android.intent.action.CALL",
                                                Uri.parse("tel:400-000-0000"));
                                        startActivity(mIntentP);// 启动拨号程序
                                        overridePendingTransition(R.anim.activity_right_in,
                                                R.anim.activity_left_out);
                                    }
                                }).setTitle("账户状态异常");
                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        Tips.tipShort(InputPasswd.this, result.getRsp_msg());
                    }
                }
            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskStart() {
                showProgressDialog("正在加载数据");
            }
        }, request);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In timeout mode every key is consumed (returns true). Example: a press at 10000 ms with
        // touchTime 0 gives 10000 ≥ 2000, so the toast shows and touchTime becomes 10000; a press
        // at 11500 gives 1500 < 2000, so the app exits.
        if (!TextUtils.isEmpty(isTimeout) && isTimeout.equals("YES")) {
            Logger.e("TextUtils.isEmpty");
            long currentTime = System.currentTimeMillis();
            if ((currentTime - touchTime) >= waitTime) {
                // 0 is the Toast.LENGTH_SHORT duration.
                Toast.makeText(this, "再按一次退出", 0).show();
                touchTime = currentTime;
            } else {
                ActivitysManager.AppExit(this);
            }
            return true;
        } else {
            Logger.e("TextUtils.isEmpty------>else");

            // Outside timeout mode, only the first back press (repeat count 0) closes the top
            // activity. Returning false lets the default key handling run as well.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                ActivitysManager.finishFinalOneActivity();
            }
            return false;
        }
    }
}
