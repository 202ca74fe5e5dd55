package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

/**
 * 众信金融介绍，由此进入众信金融
 */
public class ZhongxinFinanceIntroduceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zx_finance_introduce);

        TitleNormal titleNormal = (TitleNormal) findViewById(R.id.tn_zx_finance_introduce);
        titleNormal.InitLayout(mHandler);
        titleNormal.EmployLeftText("返回");
        titleNormal.EmployCenterText("众信金融");

        WebView webView = (WebView) findViewById(R.id.wv_zx_finance_introduce);
        // The HTML comes from a string resource and has no base URL, so relative links in it have
        // nothing to resolve against. AboutZhongxinFragment shows the same resource.
        webView.loadDataWithBaseURL(null, getString(R.string.zx_finance_introduce), "text/html", "utf-8", null);

        findViewById(R.id.btn_open_zx_finance).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_zx_finance:
                // This page stays on the stack under ZhongxinFinanceActivity.
                startActivity(new Intent(ZhongxinFinanceIntroduceActivity.this, ZhongxinFinanceActivity.class));
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                break;
        }
    }

    /**
     * Message 160 closes this page through ActivitysManager; every other message is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 160:
                    ActivitysManager.finishFinalOneActivity();
                    break;
            }
        };
    };
}
