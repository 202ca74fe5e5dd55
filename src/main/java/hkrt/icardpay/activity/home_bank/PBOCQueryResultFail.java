/*
 * Shows why a balance query failed. The "result" extra is parsed as JSON, and its CPSCOD code is
 * looked up in a code-to-message JSON table read from the raw resource cpscod. The mapped text is
 * shown, and the response's own RSPMSG is the fallback. Any exception along the way replaces both
 * with a network-timeout message.
 */
package hkrt.icardpay.activity.home_bank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONObject;

public class PBOCQueryResultFail extends BaseActivity implements View.OnClickListener {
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
        // Registers this screen in the shared PBOCMain.topActivity slot before the layout is set.
        PBOCMain.topActivity = this;
        setContentView(R.layout.activity_pboc_query_fail);
        Button ret = (Button) findViewById(R.id.pboc_query_fail_return);
        TextView msg = (TextView) findViewById(R.id.msg);

        ret.setOnClickListener(this);
        TitleNormal home_app_title = (TitleNormal) findViewById(R.id.pboc_query_fail_title);
        home_app_title.InitLayout(mHandler);
        home_app_title.EmployLeftText("返回");
        home_app_title.EmployCenterText("金融IC卡");

        try {
            // A missing extra, unparsable JSON, or an absent CPSCOD or RSPMSG key makes a call
            // throw. The catch block then shows the timeout text instead of any server message.
            JSONObject error = new JSONObject(getIntent().getStringExtra("result"));
            JSONObject cps = new JSONObject(Utils.readStream(getResources().openRawResource(
                    R.raw.cpscod)));
            // Example: a CPSCOD of "X1" that is a key in the cpscod table shows the table's text.
            // An empty CPSCOD, or one not in the table, shows RSPMSG instead.
            if (error.getString("CPSCOD") != null && !error.getString("CPSCOD").equals("")) {
                if (cps.has(error.getString("CPSCOD"))) {
                    msg.setText(cps.getString(error.getString("CPSCOD")));
                } else {
                    msg.setText(error.getString("RSPMSG"));
                }
            } else {
                msg.setText(error.getString("RSPMSG"));
            }

        } catch (Exception e) {
            msg.setText("网络请求超时,请稍候再试");
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pboc_query_fail_return:
                ActivitysManager.OnlyActivity(3, true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Goes home directly without setting Convention.icInterrupt.
            backHome();
        }

        return false;
    }

}
