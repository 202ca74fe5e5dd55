/*
 * Shows the result of a gift card balance lookup, passed in as a JSON string under result, with
 * the card number, balance and expiry date. The user can go back, query another card or press the
 * back key. Every exit route calls ActivitysManager.OnlyActivity with 2; the query route passes
 * false and then opens JxtuanGiftCardSwip for a new balance query.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.JXT_CardBanlenceQry;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.views.TitleNormal;

import org.json.JSONException;

public class JxtuanGiftCardBalanceQuery extends BaseActivity implements View.OnClickListener
{
    private TitleNormal jxtuan_title;
    private JXT_CardBanlenceQry queryResult;

    /**
     * There is no 192 case, so result messages sent here are ignored. 160 takes the same route as
     * the back button.
     */
    public Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 193:// 网络链接失败
                    AlertDialogTool.show(JxtuanGiftCardBalanceQuery.this, "网络连接失败,请检查网络");
                    break;
                case 194:// 服务器解析错误
                    AlertDialogTool.show(JxtuanGiftCardBalanceQuery.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195:
                    AlertDialogTool.show(JxtuanGiftCardBalanceQuery.this, "链接中断！");
                    break;
                case 160:
                    ActivitysManager.OnlyActivity(2, true);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxt_banlance_result);
        String result = getIntent().getStringExtra("result");
        // A JSONException is only printed. InitLayout still runs afterwards and reads queryResult.
        try
        {
            queryResult = new JXT_CardBanlenceQry(result);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        InitLayout();
    }

    /**
     * Fills the three text views from queryResult, prefixing the balance with a yen sign, so a
     * returned 100.00 shows as ￥100.00.
     */
    private void InitLayout()
    {
        jxtuan_title = (TitleNormal) findViewById(R.id.jxtuan_title);
        jxtuan_title.InitLayout(mHandler);
        jxtuan_title.EmployLeftText("返回");
        jxtuan_title.EmployCenterText("查询余额");
        findViewById(R.id.bt_back).setOnClickListener(this);
        findViewById(R.id.bt_query).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_cardno)).setText(queryResult.getCard_no());
        ((TextView) findViewById(R.id.tv_balance)).setText("￥"+ queryResult.getCard_balance());
        ((TextView) findViewById(R.id.tv_expirydate)).setText(queryResult.getCard_valid());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bt_back:
                // 返回至交享卡主页面
                ActivitysManager.OnlyActivity(2, true);
                break;
            case R.id.bt_query:
                // 继续查询余额,关闭除本页面之外的其他界面
                ActivitysManager.OnlyActivity(2, false);
                Intent balaceQuery = new Intent(JxtuanGiftCardBalanceQuery.this, JxtuanGiftCardSwip.class);
                balaceQuery.putExtra("FROM", JxtuanGiftCardSwip.BALANCE_QUERY);
                startActivity(balaceQuery);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back press is handled. false is returned and the superclass is not
        // called.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            ActivitysManager.OnlyActivity(2, true);
        }
        return false;
    }
}
