/*
 * Lists the gift card transaction records passed as JSON in the "result" extra. onCreate sets up
 * the title, parses the orders into ORDERS, shows Holder.CARD_NO as the card number, and binds
 * ORDERS to an AdapterJxtList. The title's message 160 and an unrepeated back key both call
 * ActivitysManager.OnlyActivity(2, true).
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.adapter.AdapterJxtList;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.JXT_Orders;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.views.TitleNormal;

import java.util.List;

import org.json.JSONException;

public class JxtuanGiftCardQueryOrder extends BaseActivity {
    private TitleNormal jxtuan_title;
    private List<JXT_Orders.JXT_OrderItem> ORDERS;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxt_order_query);
        listView = (ListView) findViewById(R.id.jxt_order_query_list);
        jxtuan_title = (TitleNormal) findViewById(R.id.jxt_title);
        // mHandler is handed to the title view; its case 160 is the only message this page acts
        // on.
        jxtuan_title.InitLayout(mHandler);
        jxtuan_title.EmployLeftText("返回");
        jxtuan_title.EmployCenterText("交易记录");
        jxtuan_title.setSizhiVisibility(View.GONE);

        Intent intent = getIntent();
        String mJson = intent.getStringExtra("result");
        // ORDERS is set here, so this call must come before the size check and adapter setup
        // below.
        initDate(mJson);

        TextView mAmount = (TextView) findViewById(R.id.tv_allAmount);
        TextView mCardNo = (TextView) findViewById(R.id.tv_card_no);
        mCardNo.setText(Holder.CARD_NO);
        // The total field shows the first record's pay_amount, not a sum over the list. With no
        // records it keeps whatever text the layout gives it.
        if (ORDERS.size() > 0) {
            mAmount.setText(ORDERS.get(0).getPay_amount());
        }
        listView.setAdapter(new AdapterJxtList(this, ORDERS));
    }

    private void initDate(String mJson) {
        try {
            JXT_Orders result = new JXT_Orders(mJson);

            ORDERS = result.getOrders();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 160: {
                    ActivitysManager.OnlyActivity(2, true);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first key-down of a held back key triggers the exit call; false is returned
        // either way, so the event stays unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ActivitysManager.OnlyActivity(2, true);
        }
        return false;
    }
}
