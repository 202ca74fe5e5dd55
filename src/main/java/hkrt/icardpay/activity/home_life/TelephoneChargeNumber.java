/*
 * Shows the mobile top-up entry screen, where the user types or picks a phone number and chooses a
 * face value from a fixed list before the app looks up prices. The number can come from the saved
 * "mobile" preference, from typing, or from a contact chosen through the system contact picker.
 * Pressing next checks the number, then searchAddress runs two server lookups in a row: "pro" for
 * the number's province and operator, then "pri" for the product and price. Only when both succeed
 * does it open TelephoneChargeMoneyNew with the combined fields.
 */
package hkrt.icardpay.activity.home_life;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.home_life.task.TelChargeSearchRequest;
import hkrt.icardpay.activity.home_life.task.TelChargeSearchResponse;
import hkrt.icardpay.activity.home_life.task.TelChargeSearchTask;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

public class TelephoneChargeNumber extends BaseActivity implements View.OnClickListener {
    public static final String CHINAUNICOM = "1";// 联通
    public static final String CHINAMOBILE = "2";//移动
    public static final String CHINATELECOM = "3";//电信
    private Button alipayout_tel_next;
    private ImageView alipayout_tel_person_list;
    private EditText alipayout_tel_tel_number;
    private String telNumber;//输入的电话号码
    private TitleNormal telephone_num_title;
    private TextView tel_num;
    ImageView tel_nums_image;
    /**
     * Face value in yuan taken from the chosen label by nextStep, e.g. "50"; it starts empty and
     * keeps its previous value when the label length is neither 5 nor 6.
     */
    private String moneyStr = "";
    /**
     * The title bar is given this handler in InitLayout; message 160 closes this screen with the
     * same slide-out animation as the back key.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 160:
                    ActivitysManager.finishFinalOneActivity();//关闭本页
                    overridePendingTransition(R.anim.activity_not_move, R.anim.activity_bottom_out);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Holds the "pro" lookup result; the "pri" response handler reads operator, province and
     * operator type from it, so it must be set before that response is handled.
     */
    public TelChargeSearchResponse TelChargeSearchresult = null;
    /**
     * Eight face-value labels in display order; telDialog turns the tapped index into one of these
     * strings.
     */
    private List<String> money = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout so the label list is complete before the dialog can be opened.
        initData();
        setContentView(R.layout.activity_telephone_charge_number);
        InitLayout();
        // Called after InitLayout because the field is only looked up there.
        Utils.formatPhoneNumber(alipayout_tel_tel_number);

    }

    private void initData() {
        money.add("10元充值");
        money.add("20元充值");
        money.add("30元充值");
        money.add("50元充值");
        money.add("100元充值");
        money.add("200元充值");
        money.add("300元充值");
        money.add("500元充值");
    }

    private void InitLayout() {
        telephone_num_title = (TitleNormal) findViewById(R.id.telephone_num_title);
        telephone_num_title.InitLayout(mHandler);
        telephone_num_title.EmployLeftText("返回");
        telephone_num_title.EmployCenterText("手机充值");
        alipayout_tel_next = (Button) findViewById(R.id.alipayout_tel_next);
        alipayout_tel_next.setOnClickListener(this);
        alipayout_tel_person_list = (ImageView) findViewById(R.id.alipayout_tel_person_list);
        tel_nums_image = (ImageView) findViewById(R.id.tel_nums_image);
        tel_nums_image.setOnClickListener(this);
        alipayout_tel_person_list.setOnClickListener(this);
        alipayout_tel_tel_number = (EditText) findViewById(R.id.alipayout_tel_tel_number);
        tel_num = (TextView) findViewById(R.id.tel_nums);
        tel_num.setText("50元充值");
        // Prefills the saved "mobile" value (empty if none) through formatString344 and puts the
        // cursor after its last character.
        alipayout_tel_tel_number.setText(WUtils.formatString344(SharedPreferencesTool.getString(this, "mobile", "")));
        alipayout_tel_tel_number.setSelection(WUtils.formatString344(SharedPreferencesTool.getString(this, "mobile", "")).length());
    }

    private void nextStep() {
        telNumber = alipayout_tel_tel_number.getText().toString().trim();
        System.out.println("去空前" + telNumber);
        // Removes every space the field's formatting may have added, so "138 1234 5678" becomes
        // "13812345678", which passes the 11-digit check below.
        telNumber = telNumber.replaceAll(" ", "");
        System.out.println("去空后" + telNumber);
        // Picks the digits before "元" by label length: "50元充值" has length 5, giving "50"; "100元充值"
        // has length 6, giving "100".
        switch (tel_num.getText().toString().length()) {
            case 5:
                moneyStr = tel_num.getText().toString().substring(0,2);
                break;
            case 6:
                moneyStr = tel_num.getText().toString().substring(0,3);
                break;
        }
        if (TextUtils.isEmpty(telNumber) || telNumber.equals(" "))//判空
        {
            AlertDialogTool.show(this, "请输入手机号！");
        } else {
            // Requires exactly 11 characters starting with 1, then at least one digit from 3 to 8,
            // then nine digits; "13812345678" passes, "12812345678" fails.
            if (telNumber.length() == 11 && telNumber.matches("^[1][3-8]+\\d{9}")) {
                // First lookup step; its response starts the "pri" step in searchAddress.
                TelChargeSearchRequest request = new TelChargeSearchRequest(Convention.zxb_imei, Convention.zxb_phone_info, "gps");
                request.search_type = "pro";
                request.mobile_num = telNumber;
                request.mobile = Holder.mobile;
                searchAddress(request);
            } else {
                AlertDialogTool.show(this, "请输入正确的手机号码！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tel_nums_image:
                telDialog();
                break;
            case R.id.alipayout_tel_person_list://选择联系人
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Request code 999 is the one onActivityResult checks for the picked contact.
                startActivityForResult(intent, 999);
                break;
            case R.id.alipayout_tel_next://下一步
                nextStep();
                break;
            default:
                break;
        }
    }

    //    获取手机联系人的信息
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case (999):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    // The cursor holds the contact row picked in the system contacts app.
                    Cursor c = managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String hasPhone = c
                                .getString(c
                                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        String contactId = c.getString(c
                                .getColumnIndex(ContactsContract.Contacts._ID));
                        // HAS_PHONE_NUMBER comes back as "1" or "0", so it is mapped to
                        // "true"/"false" before parseBoolean.
                        if (hasPhone.equalsIgnoreCase("1")) {
                            hasPhone = "true";
                        } else {
                            hasPhone = "false";
                        }
                        if (Boolean.parseBoolean(hasPhone)) {
                            Cursor phones = getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                    + " = "
                                                    + contactId,
                                            null,
                                            null);
                            // Every number of the contact is written into the field in turn, so
                            // the last one read stays visible.
                            while (phones.moveToNext()) {
                                String myPhone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                if (myPhone.contains("-") || myPhone.contains(" ") || myPhone.contains("&#160;")) {
                                    // Whitespace is stripped only when the number contains
                                    // "-", a space or "&#160;".
                                    myPhone = myPhone.replaceAll("\\s*", "");
                                    myPhone = myPhone.replace("-", "");
                                }
                                // Numbers shorter than 11 characters show the alert but are still
                                // written to the field below.
                                if (myPhone == null || myPhone.length() < 11) {
                                    AlertDialogTool.show(this, "选择的号码不符合11位纯数字手机号码，请重新选择！！");
                                } else {
                                    // Keeps the last 11 characters, so "+8613812345678" becomes
                                    // "13812345678".
                                    if (myPhone.length() > 11) {
                                        myPhone = myPhone.substring(myPhone.length() - 11, myPhone.length());
                                    }
                                    // If anything other than digits remains, the field is cleared
                                    // instead.
                                    if (!myPhone.matches("\\d*")) {
                                        myPhone = "";
                                    }
                                }
                                System.out.println("手机号码" + myPhone);
                                alipayout_tel_tel_number.setText(myPhone);
                                alipayout_tel_tel_number.setSelection(alipayout_tel_tel_number.length());
                                System.out.println("长度" + alipayout_tel_tel_number.length());
                            }
                            phones.close();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press closes the page, and held-key repeats are skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ActivitysManager.finishFinalOneActivity();//关闭本页
            overridePendingTransition(R.anim.activity_not_move, R.anim.activity_bottom_out);
        }
        // Returning false leaves the key event marked as not handled.
        return false;
    }

    //查询号码类型
    public void searchAddress(TelChargeSearchRequest request) {
        TelChargeSearchTask task = new TelChargeSearchTask();
        task.execute(new AsyncTaskHandler<TelChargeSearchRequest, Void, TelChargeSearchResponse>(){

            @Override
            public void onTaskFailed(TelChargeSearchResponse result, Exception exception) {
                dismissProgressDialog();
                Tips.tipLong(TelephoneChargeNumber.this, "查询失败，请稍后重试");
            }

            @Override
            public void onTaskFinish(TelChargeSearchResponse result) {
                dismissProgressDialog();
                // "0000" is the only success code; a null result or any other code shows the
                // server message or a default text.
                if (result != null && "0000".equals(result.getRsp_code())) {
                    // Here request is the searchAddress parameter, i.e. the request this response
                    // answers.
                    if ("pro".equals(request.search_type)) {
                        TelChargeSearchresult = result;
                        // This new request is scoped to this block, so the "pri" check below still
                        // sees the original request.
                        TelChargeSearchRequest request = new TelChargeSearchRequest(Convention.zxb_imei, Convention.zxb_phone_info, "gps");
                        request.search_type = "pri";
                        request.mobile_num = telNumber;
                        request.mobile = Holder.mobile;
                        request.comm_face = moneyStr;
                        request.prov_id = TelChargeSearchresult.getProv_id();
                        request.oper_id = TelChargeSearchresult.getOper_id();
                        request.phone_type_id = TelChargeSearchresult.getPhone_type_id();
                        searchAddress(request);
                    }
                    // Reached only for the second lookup; operator and province come from the
                    // stored "pro" result, product id and price from this response.
                    if ("pri".equals(request.search_type)) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(TelephoneChargeNumber.this, TelephoneChargeMoneyNew.class);
                        mIntent.putExtra("mobile_num", telNumber);
                        mIntent.putExtra("oper_id", TelChargeSearchresult.getOper_id());
                        mIntent.putExtra("prov_name", TelChargeSearchresult.getProv_name());
                        mIntent.putExtra("oper_type", TelChargeSearchresult.getOper_type());
                        mIntent.putExtra("prod_id", result.getProd_id());
                        mIntent.putExtra("moneyStr",moneyStr);
                        mIntent.putExtra("price", result.getPrice());
                        startActivity(mIntent);
                    }
                } else {
                    Tips.tipLong(TelephoneChargeNumber.this, result != null ? result.getRsp_msg() : "查询失败，请稍后重试");
                }

            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskStart() {
                // The progress dialog shown here is dismissed in both onTaskFinish and
                // onTaskFailed.
                showProgressDialog("正在查询");
            }
        }, request);

    }

    public void telDialog() {
        AlertDialogTool.listAlertDialog(TelephoneChargeNumber.this, "请选择充值面额", money.toArray(new String[money.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row, an index into the same eight labels shown in the
                // dialog.
                tel_num.setText(money.toArray(new String[money.size()])[which]);
            }
        });
    }
}
