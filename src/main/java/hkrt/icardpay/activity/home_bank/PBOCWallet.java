/*
 * Main IC-card wallet screen for one bank. onCreate takes bankName and bankCode from the intent
 * and publishes bankName through the static PBOCWallet.bankName and Holder.PBOC_BANK_NAME for
 * later screens. It then shows the card number and wallet amount held in PBOCMain statics. The
 * buttons open circle save or the balance query, and the query is refused when bankCode is "icbc".
 * onResume rewrites the amount, so a value changed while another screen was on top shows on
 * return.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

/**
 * 本类为金融IC卡钱包界面
 */
public class PBOCWallet extends BaseActivity implements View.OnClickListener {
    /**
     * Read only in onClick to gate the balance query.
     */
    private String bankCode;
    /**
     * Static so PBOCQueryResult can show the bank name without an intent extra; it holds whatever
     * the latest onCreate stored.
     */
    public static String bankName;

    private TextView tv_wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pboc_wallet);
        PBOCMain.topActivity = this;
        bankName = getIntent().getStringExtra("bankName");
        bankCode = getIntent().getStringExtra("bankCode");

        // Mirrors the same name into Holder for code that reads it from there.
        Holder.PBOC_BANK_NAME = bankName;
        InitLayout();
    }

    private void InitLayout() {
        TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title);
        home_app_title.InitLayout(mHandler);
        home_app_title.EmployLeftText("返回");
        home_app_title.EmployCenterText("金融IC卡");
        TextView tv_cardNo = (TextView) findViewById(R.id.tv_pboc_cardNo);
        TextView tv_cardName = (TextView) findViewById(R.id.tv_pboc_cardname);
        // Kept as a field because onResume rewrites its text.
        tv_wallet = (TextView) findViewById(R.id.tv_pboc_wallet);

        tv_cardName.setText(bankName);
        tv_cardNo.setText(Utils.formatBankCardNumber(PBOCMain.bankNum));
        tv_wallet.setText(LUtils.formatMoney(PBOCMain.elecWallet) + "元");
        findViewById(R.id.bt_pboc_circlesave).setOnClickListener(this);
        findViewById(R.id.bt_pobc_balancequery).setOnClickListener(this);
    }

    /**
     * Handler信息处理机制
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 160:
                    backHome();
                    break;
                case 193:
                    AlertDialogTool.show(PBOCWallet.this, "网络连接失败,请检查网络");
                    break;
                case 194:
                    AlertDialogTool.show(PBOCWallet.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195:
                    AlertDialogTool.show(PBOCWallet.this, "链接中断！");
                    break;
            }

        }
    };

    /**
     * 控件点击返回
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pboc_circlesave:
                Intent save = new Intent(PBOCWallet.this, PBOCCircleSave.class);
                startActivity(save);
                break;
            case R.id.bt_pobc_balancequery:
                // The match ignores case, so "ICBC" and "icbc" both show the not-supported dialog
                // and return before PBOCQuery starts.
                if (bankCode.equalsIgnoreCase("icbc")) {
                    AlertDialogTool.show(PBOCWallet.this, "该行暂不支持此功能");
                    return;
                }
                Intent query = new Intent(PBOCWallet.this, PBOCQuery.class);
                startActivity(query);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Raises Convention.icInterrupt before leaving, as the query result screen also does.
            Convention.icInterrupt = true;
            backHome();
        }
        return false;
    }

    @Override
    protected void onResume() {
        // tv_wallet is bound in InitLayout during onCreate, which always runs before the first
        // onResume, so it is set here. Re-reading PBOCMain.elecWallet picks up any change made
        // while another screen was on top.
        tv_wallet.setText(LUtils.formatMoney(PBOCMain.elecWallet));
        super.onResume();
    }

}
