/*
 * Displays the result of a successful IC-card balance query. It parses the JSON in the "result"
 * extra and fills in the card number, the balance, the electronic wallet amount and the bank name.
 * Only the balance comes from that response. The card number, wallet amount and bank name are read
 * from statics on PBOCMain and PBOCWallet, so those screens must have set them earlier in the
 * process. The buttons open the circle-save screen, go back home, or call
 * ActivitysManager.OnlyOneActivityNoAnim() and then start PBOCMain again.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;
import org.json.JSONObject;

public class PBOCQueryResult extends BaseActivity implements View.OnClickListener {
    private JSONObject responseJSON;
    private String result;
    /**
     * The title bar is given this handler in initViews. Message 160 goes home and any other code
     * is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 160:
                    backHome();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pboc_query_show);
        // Overwrites the shared PBOCMain.topActivity slot, which every PBOC screen in this
        // document sets in its onCreate.
        PBOCMain.topActivity = this;
        result = getIntent().getStringExtra("result");
        initViews();
    }

    private void initViews() {
        TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
        home_app_title.InitLayout(mHandler);
        home_app_title.EmployLeftText("返回");
        home_app_title.EmployCenterText("金融IC卡");

        Button save = (Button) findViewById(R.id.pboc_query_save);
        Button back = (Button) findViewById(R.id.pboc_query_back);
        TextView conti = (TextView) findViewById(R.id.pboc_query_continue);
        save.setOnClickListener(this);
        back.setOnClickListener(this);
        conti.setOnClickListener(this);

        // A JSONException, from bad JSON or a missing BALANCE key, is only logged. Every view
        // after the throwing line then keeps its layout default.
        try {
            responseJSON = new JSONObject(result);
            TextView cardNo = (TextView) findViewById(R.id.pboc_query_cardno);
            cardNo.setText(Utils.formatBankCardNumber(PBOCMain.bankNum));
            TextView balance = (TextView) findViewById(R.id.pboc_query_balance);
            // BALANCE goes through parseInt, back to text, then parseDouble, and is divided by
            // 100. For example, "12345" becomes 12345.0 and is shown as ￥123.45.
            double mBalance = Utils.parseDouble(String.valueOf(Utils.parseInt(responseJSON.getString("BALANCE"))))
                    / 100.0;
            balance.setText("￥" + mBalance);
            TextView elecMoney = (TextView) findViewById(R.id.pboc_query_elecmoney);
            elecMoney.setText("￥" + PBOCMain.elecWallet);
            TextView bankName = (TextView) findViewById(R.id.pboc_query_bankname);
            bankName.setText(PBOCWallet.bankName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pboc_query_save:
                Intent circle = new Intent(PBOCQueryResult.this, PBOCCircleSave.class);
                startActivity(circle);
                break;
            case R.id.pboc_query_back:
                backHome();
                break;
            case R.id.pboc_query_continue:
                ActivitysManager.OnlyOneActivityNoAnim();
                startActivity(new Intent(getApplicationContext(), PBOCMain.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Sets Convention.icInterrupt before going home; the failure screen's back key does
            // not set it.
            Convention.icInterrupt = true;
            backHome();
        }
        return false;
    }
}
