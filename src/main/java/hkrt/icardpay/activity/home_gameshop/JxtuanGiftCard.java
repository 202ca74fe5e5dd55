/*
 * Serves as the home screen for a gift card feature with three entries: paying an order, querying
 * orders and querying a card balance. Order payment sends an order query through RequestSend with
 * mHandler; the reply comes back as a 192 message to DisposeResult, which picks the next screen
 * from the response code and the number of orders. The two query entries open JxtuanGiftCardSwip
 * with a FROM extra naming the query to run. The flag field selects how DisposeResult reads a
 * reply, so it must be set before the request goes out.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.JXT_Orders;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.RequestSend;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.views.TitleNormal;


import org.json.JSONException;

public class JxtuanGiftCard extends BaseActivity implements View.OnClickListener
{
    private TitleNormal jxtuan_title;
    /**
     * Mobile number read from SharedPreferences in onCreate, defaulting to an empty string, and
     * sent with each order query.
     */
    private String mobile;

    /**
     * Message 192 carries the raw JSON reply. 160 returns home through backHome, and 162 opens the
     * help screen.
     */
    public Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 192:// 返回查询返回数据
                    DisposeResult((String) msg.obj);
                    break;
                case 193:// 网络链接失败
                    AlertDialogTool.show(JxtuanGiftCard.this, "网络连接失败,请检查网络");
                    break;
                case 194:// 服务器解析错误
                    AlertDialogTool.show(JxtuanGiftCard.this, "网络数据解析异常,请检查网络！");
                    break;
                case 195:
                    AlertDialogTool.show(JxtuanGiftCard.this, "链接中断！");
                    break;
                case 160:
                    backHome();
                    break;
                case 162:
                    startActivity(new Intent(JxtuanGiftCard.this, JxtuanGiftCardHelp.class));
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Chooses which branch of DisposeResult parses a reply: false reads it as an order-payment
     * lookup, true as an order query. onClick sets it to false before sending.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jxtuangiftcard_main);
        mobile = SharedPreferencesTool.getString(JxtuanGiftCard.this, "mobile", "");
        InitLayout();
    }

    private void InitLayout()
    {
        jxtuan_title = (TitleNormal) findViewById(R.id.jxtuan_title);
        jxtuan_title.InitLayout(mHandler);
        jxtuan_title.EmployLeftText("返回");
        jxtuan_title.EmployCenterText("交享卡");
        jxtuan_title.EmployRightText("");

        findViewById(R.id.orderPay).setOnClickListener(this);
        findViewById(R.id.orderQuery).setOnClickListener(this);
        findViewById(R.id.balanceQuery).setOnClickListener(this);

    }

    private void DisposeResult(String mJson)
    {
        if (!flag)
        {// 支付结果
            try
            {
                // JXT_Orders parses the JSON in its constructor. A malformed reply throws
                // JSONException and shows the generic parse-error alert instead of navigating.
                JXT_Orders result = new JXT_Orders(mJson);
                if (result.getRsp_code() != null && result.getRsp_code().equals("0000"))
                {
                    // Exactly one order skips the list and passes that order object to the payment
                    // screen. Any other count, including zero, sends the whole JSON string to the
                    // list screen.
                    if (result.getOrders().size() == 1)
                    {
                        // 直接跳转到支付界面
                        Intent order = new Intent(JxtuanGiftCard.this, JxtuanGiftCardOrderPay.class);
                        order.putExtra("order", result.getOrders().get(0));
                        startActivity(order);
                    }
                    else
                    {
                        // 跳转到订单列表
                        Intent intent = new Intent(JxtuanGiftCard.this, JxtuanGiftCardOrderList.class);
                        intent.putExtra("result", mJson);
                        startActivity(intent);
                    }
                }
                else if ("7003".equals(result.getRsp_code()))
                {
                    // 此卡无订单记录
                    Intent order = new Intent(JxtuanGiftCard.this, JxtuanGiftCardNoOrder.class);
                    startActivity(order);
                }
                else
                {
                    // A null response message falls back to a generic error text.
                    AlertDialogTool.show(JxtuanGiftCard.this, result.getRsp_msg() != null ? result.getRsp_msg().trim() : "网络数据解析异常,请稍后再试");
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                AlertDialogTool.show(JxtuanGiftCard.this, "网络数据解析异常,请稍后再试");
            }
        }
        else
        {
            try
            {
                // 订单查询
                JXT_Orders orderQuery = new JXT_Orders(mJson);
                // On success the raw JSON goes to the order query screen. Any other code sends
                // only the response message to the query result screen, which gets a fixed text
                // instead when parsing fails.
                if (orderQuery.getRsp_code() != null && orderQuery.getRsp_code().equals("0000"))
                {
                    // 跳转到订单查询界面
                    Intent order = new Intent(JxtuanGiftCard.this, JxtuanGiftCardQueryOrder.class);
                    order.putExtra("result", mJson);
                    startActivity(order);
                }
                else
                {
                    Intent error = new Intent(JxtuanGiftCard.this, JxtuanGiftCardQueryResult.class);
                    error.putExtra("result", orderQuery.getRsp_msg());
                    startActivity(error);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Intent error = new Intent(JxtuanGiftCard.this, JxtuanGiftCardQueryResult.class);
                error.putExtra("result", "网络解析失败,请稍候再试.");
                startActivity(error);
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.orderPay:
                // 订单支付
                flag = false;
                // RequestSend is given mHandler and a progress text. flag is reset first so that
                // DisposeResult reads the reply through the payment branch.
                RequestSend.sendOrderQryRequest(mobile, null, "0", "15", "INIT", JxtuanGiftCard.this, mHandler, "正在查询...",
                        null, null, null, null);
                break;
            case R.id.orderQuery:
                // 订单查询
                Intent orderQuery = new Intent(JxtuanGiftCard.this, JxtuanGiftCardSwip.class);
                // Both query buttons share JxtuanGiftCardSwip and differ only in the FROM
                // constant.
                orderQuery.putExtra("FROM", JxtuanGiftCardSwip.ORDER_QUERY);
                startActivity(orderQuery);
                break;
            case R.id.balanceQuery:
                // 余额查询
                Intent balaceQuery = new Intent(JxtuanGiftCard.this, JxtuanGiftCardSwip.class);
                balaceQuery.putExtra("FROM", JxtuanGiftCardSwip.BALANCE_QUERY);
                startActivity(balaceQuery);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back press is handled and repeats are ignored. false is returned without
        // calling the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            backHome();
        }
        return false;
    }
}
