/*
 * Shows the detail of one train-ticket order, looked up on a server by its request id. onCreate
 * builds the view references, takes the request id from the launching Intent and starts one
 * asynchronous query, and the query's callbacks then write the answer straight into those views. A
 * good answer fills the header, up to five passenger rows and reveals the detail block with an
 * animation. A server error or a failed task swaps in a separate "no detail" layout. initViews
 * must run before the query because every callback writes through the fields it sets.
 */
package hkrt.icardpay.activity.home_life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.bean.TrainOrderDetailItem;
import hkrt.icardpay.bean.TrainOrderDetailRequest;
import hkrt.icardpay.bean.TrainOrderDetailResult;
import hkrt.icardpay.bean.TrainOrderDetailTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;

/**
 * 火车票交易详情页面
 *
 */
public class TrainTicketsDetailActivity extends BaseActivity {
    /**
     * Title bar of whichever layout is on screen; initFail rebinds it to the failure layout's bar.
     */
    private TitleNormal title;
    /**
     * Status icon chosen from the raw order state returned by the server.
     */
    private ImageView isSuccess;
    private TextView order_date;
    private TextView activity_train_detail_orderid_tv;
    private TextView activity_train_detail_reqid_tv;
    private TextView activity_train_detail_status_tv;
    private TextView activity_train_detail_ticket_money_tv;
    private TextView activity_train_detail_fee_tv;
    private TextView activity_train_detail_amount_money_tv;

    private TextView activity_train_detail_train_number_tv;
    private TextView activity_train_detail_train_from_tv;
    private TextView activity_train_detail_train_to_tv;

    /**
     * Each of the five row groups below shows one passenger record from the result list. Record
     * index 0 goes to row1 and index 4 to row5, so a sixth or later record has no row and is not
     * shown.
     */
    private RelativeLayout activity_train_detail_row1_rl;
    private TextView activity_train_detail_row1_starttime_tv;
    private ImageView activity_train_detail_row1_type_img;
    private TextView activity_train_detail_row1_name_tv;
    private TextView activity_train_detail_row1_set_tv;

    private RelativeLayout activity_train_detail_row2_rl;
    private TextView activity_train_detail_row2_starttime_tv;
    private ImageView activity_train_detail_row2_type_img;
    private TextView activity_train_detail_row2_name_tv;
    private TextView activity_train_detail_row2_set_tv;

    private RelativeLayout activity_train_detail_row3_rl;
    private TextView activity_train_detail_row3_starttime_tv;
    private ImageView activity_train_detail_row3_type_img;
    private TextView activity_train_detail_row3_name_tv;
    private TextView activity_train_detail_row3_set_tv;

    private RelativeLayout activity_train_detail_row4_rl;
    private TextView activity_train_detail_row4_starttime_tv;
    private ImageView activity_train_detail_row4_type_img;
    private TextView activity_train_detail_row4_name_tv;
    private TextView activity_train_detail_row4_set_tv;

    private RelativeLayout activity_train_detail_row5_rl;
    private TextView activity_train_detail_row5_starttime_tv;
    private ImageView activity_train_detail_row5_type_img;
    private TextView activity_train_detail_row5_name_tv;
    private TextView activity_train_detail_row5_set_tv;
    /**
     * Container for the whole result block; it is only made visible, and animated, after a
     * successful answer has been written into it.
     */
    private View ll_detail;

    /**
     * Order request id sent in the query; onCreate sets it before the query starts and nothing
     * else changes it.
     */
    public String reqid;
    /**
     * Entrance animation loaded once in initViews and replayed on ll_detail when data arrives.
     */
    private AnimationSet animationSet;


    /**
     * Passed to the title bar in both the normal and the failure layout. A message whose what is
     * 160 runs ActivitysManager.finishFinalOneActivity; any other code is ignored. The no-argument
     * Handler binds to the looper of the thread that builds the activity, so handleMessage runs on
     * the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 160:
                    ActivitysManager.finishFinalOneActivity();
                    break;
            }
        }

        ;
    };

    /**
     * Order matters here: the layout and view fields must exist before queryTrainOrderDetail,
     * whose callbacks write into them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_ticket_result);
        initViews();

        /*定义我的订单的数据载体*/
        if (getIntent().getSerializableExtra("ORDERS") != null) {
            TradeRecordBean order = (TradeRecordBean) getIntent().getSerializableExtra("ORDERS");
            reqid = order.getOrderNo();
        } else {
            reqid = getIntent().getStringExtra("reqid");
        }
        // Started on every onCreate, so recreating the activity sends the query again.
        queryTrainOrderDetail();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The handler given to InitLayout is how the title bar reports its events back to this
        // activity.
        title = (TitleNormal) findViewById(R.id.train_ticket_detail_title);
        title.InitLayout(handler);
        title.EmployLeftText("返回");
        title.EmployCenterText("交易详情");

        order_date = (TextView) findViewById(R.id.order_date);

        ll_detail = findViewById(R.id.ll_detail);
        // The ids here must exist in activity_train_ticket_result, or findViewById returns null
        // and the later setText calls fail.
        activity_train_detail_orderid_tv = (TextView) findViewById(R.id.activity_train_detail_orderid_tv);
        activity_train_detail_reqid_tv = (TextView) findViewById(R.id.activity_train_detail_reqid_tv);
        activity_train_detail_status_tv = (TextView) findViewById(R.id.activity_train_detail_status_tv);
        activity_train_detail_ticket_money_tv = (TextView) findViewById(R.id.activity_train_detail_ticket_money_tv);
        activity_train_detail_fee_tv = (TextView) findViewById(R.id.activity_train_detail_fee_tv);
        activity_train_detail_amount_money_tv = (TextView) findViewById(R.id.activity_train_detail_amount_money_tv);
        activity_train_detail_train_number_tv = (TextView) findViewById(R.id.activity_train_detail_train_number_tv);
        activity_train_detail_train_from_tv = (TextView) findViewById(R.id.activity_train_detail_train_from_tv);
        activity_train_detail_train_to_tv = (TextView) findViewById(R.id.activity_train_detail_train_to_tv);
        // Each rowN_rl is the container whose visibility is switched on for a filled row; the four
        // views after it hold that row's text and icon.
        activity_train_detail_row1_rl = (RelativeLayout) findViewById(R.id.activity_train_detail_row1_rl);
        activity_train_detail_row1_starttime_tv = (TextView) findViewById(R.id.activity_train_detail_row1_starttime_tv);
        activity_train_detail_row1_type_img = (ImageView) findViewById(R.id.activity_train_detail_row1_type_img);
        activity_train_detail_row1_name_tv = (TextView) findViewById(R.id.activity_train_detail_row1_name_tv);
        activity_train_detail_row1_set_tv = (TextView) findViewById(R.id.activity_train_detail_row1_set_tv);

        activity_train_detail_row2_rl = (RelativeLayout) findViewById(R.id.activity_train_detail_row2_rl);
        activity_train_detail_row2_starttime_tv = (TextView) findViewById(R.id.activity_train_detail_row2_starttime_tv);
        activity_train_detail_row2_type_img = (ImageView) findViewById(R.id.activity_train_detail_row2_type_img);
        activity_train_detail_row2_name_tv = (TextView) findViewById(R.id.activity_train_detail_row2_name_tv);
        activity_train_detail_row2_set_tv = (TextView) findViewById(R.id.activity_train_detail_row2_set_tv);
        activity_train_detail_row3_rl = (RelativeLayout) findViewById(R.id.activity_train_detail_row3_rl);

        activity_train_detail_row3_starttime_tv = (TextView) findViewById(R.id.activity_train_detail_row3_starttime_tv);
        activity_train_detail_row3_type_img = (ImageView) findViewById(R.id.activity_train_detail_row3_type_img);
        activity_train_detail_row3_name_tv = (TextView) findViewById(R.id.activity_train_detail_row3_name_tv);
        activity_train_detail_row3_set_tv = (TextView) findViewById(R.id.activity_train_detail_row3_set_tv);
        activity_train_detail_row4_rl = (RelativeLayout) findViewById(R.id.activity_train_detail_row4_rl);

        activity_train_detail_row4_starttime_tv = (TextView) findViewById(R.id.activity_train_detail_row4_starttime_tv);
        activity_train_detail_row4_type_img = (ImageView) findViewById(R.id.activity_train_detail_row4_type_img);
        activity_train_detail_row4_name_tv = (TextView) findViewById(R.id.activity_train_detail_row4_name_tv);
        activity_train_detail_row4_set_tv = (TextView) findViewById(R.id.activity_train_detail_row4_set_tv);
        activity_train_detail_row5_rl = (RelativeLayout) findViewById(R.id.activity_train_detail_row5_rl);

        activity_train_detail_row5_starttime_tv = (TextView) findViewById(R.id.activity_train_detail_row5_starttime_tv);
        activity_train_detail_row5_type_img = (ImageView) findViewById(R.id.activity_train_detail_row5_type_img);
        activity_train_detail_row5_name_tv = (TextView) findViewById(R.id.activity_train_detail_row5_name_tv);
        activity_train_detail_row5_set_tv = (TextView) findViewById(R.id.activity_train_detail_row5_set_tv);

        isSuccess = (ImageView) findViewById(R.id.isSuccess);


        // The cast needs the root element of R.anim.appear to be a set; any other root throws
        // ClassCastException when the view is built.
        animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.appear);

    }

    /**
     * 查询火车票订单详情
     */
    private void queryTrainOrderDetail() {
        // The request carries the order id plus the mobile number from Holder and the device IMEI
        // and phone info from Convention; the gps field is sent as the literal text "gps".
        TrainOrderDetailRequest tdr = new TrainOrderDetailRequest();
        tdr.req_id = reqid;
        tdr.mobile = Holder.mobile;
        tdr.imei = Convention.zxb_imei;
        tdr.gps = "gps";
        tdr.phone_info = Convention.zxb_phone_info;
        TrainOrderDetailTask task = new TrainOrderDetailTask();
        // onTaskStart opens the progress dialog. Both onTaskFailed and onTaskFinish close it
        // before doing anything else, so whichever outcome arrives, the dialog is dismissed.
        task.execute(new AsyncTaskHandler<Object, Void, TrainOrderDetailResult>() {
            @Override
            public void onTaskStart() {
                showProgressDialog("正在加载数据");
            }

            @Override
            public void onTaskProgress(Void... value) {

            }

            @Override
            public void onTaskFailed(TrainOrderDetailResult result,
                                     Exception exception) {
                // A thrown or failed task is shown to the user as a network error toast, and the
                // page then switches to the failure layout.
                dismissProgressDialog();
                Tips.tipShort(TrainTicketsDetailActivity.this, "网络异常");
                initFail();
            }

            @Override
            public void onTaskFinish(TrainOrderDetailResult result) {
                dismissProgressDialog();
                // Only response code "0000" counts as success. A non-null result with any other
                // code shows the server's message and switches to the failure layout. A null
                // result only closes the dialog: ll_detail is never revealed and no failure layout
                // is shown.
                if (result != null && "0000".equals(result.getRsp_code())) {
                    order_date.setText(result.getOrder_date());
                    activity_train_detail_orderid_tv.setText(result.getOrder_id());
                    activity_train_detail_reqid_tv.setText(result.getReq_id());

                    // Two server states get new labels: "订票失败" is shown as "未支付" and "订票成功" as
                    // "支付成功". Any other state string is shown unchanged.
                    if (result.getState().equals("订票失败")) {
                        activity_train_detail_status_tv.setText("未支付");
                    } else if (result.getState().equals("订票成功")) {
                        activity_train_detail_status_tv.setText("支付成功");
                    } else {
                        activity_train_detail_status_tv.setText(result.getState());
                    }

                    // The icon is picked from the original state string, not from the relabelled
                    // text above.
                    isSuccess.setBackgroundResource(WUtils.getImageRes(result.getState()));

                    // Amounts come as numeric strings in cents and are divided by 100 for display.
                    // For example, trx_amount "12050" and insurance "2000" give 120.5 for the
                    // ticket and 20.0 for the fee. The total is (12050 + 2000) / 100 = 140.5, and
                    // each value goes through LUtils.formatMoney with a ¥ prefix.
                    activity_train_detail_ticket_money_tv.setText("¥" + LUtils.formatMoney(Double.valueOf(result.getTrx_amount()) / 100.0));
                    activity_train_detail_fee_tv.setText("¥" + LUtils.formatMoney(Double.valueOf(result.getInsurance()) / 100.0));
                    activity_train_detail_amount_money_tv.setText("¥" + LUtils.formatMoney((Double.valueOf(result.getTrx_amount()) + Double.valueOf(result.getInsurance())) / 100.0));
                    // The train number comes only from the first passenger record; with an empty
                    // or null list that view keeps its layout text.
                    if (result.getRec_list() != null && result.getRec_list().size() > 0) {
                        activity_train_detail_train_number_tv.setText(result.getRec_list().get(0).getTrain_no());
                    }
                    activity_train_detail_train_from_tv.setText(result.getFrom_station_name());
                    activity_train_detail_train_to_tv.setText(result.getTo_station_name());
                    // Index i picks the row, so with three records rows 1 to 3 become visible.
                    // Rows past the record count are never touched and keep the visibility set in
                    // the layout.
                    ArrayList<TrainOrderDetailItem> list = result.getRec_list();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < result.getRec_list().size(); i++) {
                            TrainOrderDetailItem tdi = list.get(i);
                            switch (i) {
                                case 0:
                                    activity_train_detail_row1_rl.setVisibility(View.VISIBLE);
                                    // Each row is built the same way: start time followed by "开",
                                    // the name padded with two spaces, and car plus seat joined by
                                    // " 车 ". For example, car "05" and seat "12A" become "05 车
                                    // 12A".
                                    activity_train_detail_row1_starttime_tv.setText(new StringBuilder(String.valueOf(tdi.getStart_time())).append("开").toString());
                                    activity_train_detail_row1_name_tv.setText(new StringBuilder(String.valueOf(tdi.getName())).append("  ").toString());
                                    activity_train_detail_row1_set_tv.setText(new StringBuilder(String.valueOf(tdi.getChexiang())).append(" 车 ").append(tdi.getZuowei()).toString());
                                    break;
                                case 1:
                                    activity_train_detail_row2_rl.setVisibility(View.VISIBLE);
                                    activity_train_detail_row2_starttime_tv.setText(new StringBuilder(String.valueOf(tdi.getStart_time())).append("开").toString());
                                    activity_train_detail_row2_name_tv.setText(new StringBuilder(String.valueOf(tdi.getName())).append("  ").toString());
                                    activity_train_detail_row2_set_tv.setText(new StringBuilder(String.valueOf(tdi.getChexiang())).append(" 车 ").append(tdi.getZuowei()).toString());
                                    break;
                                case 2:
                                    activity_train_detail_row3_rl.setVisibility(View.VISIBLE);
                                    activity_train_detail_row3_starttime_tv.setText(new StringBuilder(String.valueOf(tdi.getStart_time())).append("开").toString());
                                    activity_train_detail_row3_name_tv.setText(new StringBuilder(String.valueOf(tdi.getName())).append("  ").toString());
                                    activity_train_detail_row3_set_tv.setText(new StringBuilder(String.valueOf(tdi.getChexiang())).append(" 车 ").append(tdi.getZuowei()).toString());
                                    break;
                                case 3:
                                    activity_train_detail_row4_rl.setVisibility(View.VISIBLE);
                                    activity_train_detail_row4_starttime_tv.setText(new StringBuilder(String.valueOf(tdi.getStart_time())).append("开").toString());
                                    activity_train_detail_row4_name_tv.setText(new StringBuilder(String.valueOf(tdi.getName())).append("  ").toString());
                                    activity_train_detail_row4_set_tv.setText(new StringBuilder(String.valueOf(tdi.getChexiang())).append(" 车 ").append(tdi.getZuowei()).toString());
                                    break;
                                case 4:
                                    activity_train_detail_row5_rl.setVisibility(View.VISIBLE);
                                    activity_train_detail_row5_starttime_tv.setText(new StringBuilder(String.valueOf(tdi.getStart_time())).append("开").toString());
                                    activity_train_detail_row5_name_tv.setText(new StringBuilder(String.valueOf(tdi.getName())).append("  ").toString());
                                    activity_train_detail_row5_set_tv.setText(new StringBuilder(String.valueOf(tdi.getChexiang())).append(" 车 ").append(tdi.getZuowei()).toString());
                                    break;
                            }
                        }
                    }
                    // Shown and animated only after every field above is filled, so the block
                    // never appears half-written.
                    ll_detail.setVisibility(View.VISIBLE);
                    ll_detail.startAnimation(animationSet);
                } else if (result != null) {
                    // The server's own message is shown as the toast, in place of the generic
                    // network error text.
                    Tips.tipShort(TrainTicketsDetailActivity.this, result.getRsp_msg());
                    initFail();
                }

            }
        }, tdr);
    }

    /**
     * 数据加载失败
     */
    private void initFail() {
        // Replaces the whole content view, so the detail views held in the fields are no longer on
        // screen. The title field is rebound to the new layout's bar and the handler is attached
        // again so that its events still reach this activity.
        setContentView(R.layout.activity_no_detail);
        title = (TitleNormal) findViewById(R.id.no_detail_title);
        title.InitLayout(handler);
        title.EmployLeftText("返回");
        title.EmployCenterText("交易详情");
    }
}
