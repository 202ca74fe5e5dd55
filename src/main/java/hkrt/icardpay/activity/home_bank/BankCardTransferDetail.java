/*
 * Shows the details of one bank-card transfer. onCreate picks the data source from the intent. A
 * serialized order under "ORDERS" or a string "orderNo" starts a remote query through
 * initRecordData(String), and the "isNS" extra chooses which of two request types it sends. With
 * neither extra, setDate fills the screen from static Holder values. InitLayout binds every view
 * field first, because every fill method writes to those fields. Each successful path ends by
 * making ll_detail visible and playing the appear animation. A failed remote task replaces the
 * whole content view with a no-detail layout.
 */
package hkrt.icardpay.activity.home_bank;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.home_bank.task.BankTransferOrderDetailNSRequest;
import hkrt.icardpay.activity.home_bank.task.BankTransferOrderDetailNSResponse;
import hkrt.icardpay.activity.home_bank.task.BankTransferOrderDetailNSTask;
import hkrt.icardpay.bean.BankCardTradeBean;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.model.request.BankTransferDetailQueryRequest;
import hkrt.icardpay.model.response.BankTransferDetailQueryResponse;
import hkrt.icardpay.model.response.BaseResponse;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.task.BankTransDetailTask;
import hkrt.icardpay.task.ICardPayAsyncTask;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.ConvertUtils;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.utils.WUtils;
import hkrt.icardpay.views.TitleNormal;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * @Des:交易详情
 */
public class BankCardTransferDetail extends BaseActivity {

    /**
     * Read from the "isNS" extra in onCreate, defaulting to false. When true,
     * initRecordData(String) sends a BankTransferOrderDetailNSRequest instead of the
     * BankTransferDetailQueryRequest.
     */
    private boolean isNS = false;

    private TitleNormal bank_app_title;

    private TextView bank_card_data;

    private TextView transaction_amount;

    private TextView transaction_status;

    private ImageView isSuccess;

    private TextView transaction_id;

    private TextView receiveno;

    private TextView recipient_bank;

    private TextView transfer_amount;

    private TextView handling_charge;

    private TextView tv_comment;

    private TextView receiver_name_of_payee;

    private TextView paycardno;

    private ImageView logo;

    /**
     * dao and json are written only by the TradeRecordBean overload of initRecordData, which
     * parses the stored record for that order into json.
     */
    private TradeRecordDBDao dao;
    private JSONObject json;

    /**
     * Container for the detail rows. Each fill path makes it visible and animates it only after
     * its text fields are set.
     */
    private View ll_detail;

    /**
     * Loaded once in InitLayout and replayed on ll_detail by every path that reveals the details.
     */
    private AnimationSet animationSet;

    /**
     * Passed to every title bar this activity builds. Message codes 193, 194 and 195 each open an
     * alert dialog with a network error text. Code 160 calls
     * ActivitysManager.finishFinalOneActivity.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 195:
                    AlertDialogTool.show(BankCardTransferDetail.this, "链接中断！");
                    break;
                case 193:
                    AlertDialogTool.show(BankCardTransferDetail.this, "网络连接失败,请检查网络");
                    break;
                case 194:
                    AlertDialogTool.show(BankCardTransferDetail.this, "网络数据解析异常,请检查网络！");
                    break;
                case 160:
                    ActivitysManager.finishFinalOneActivity();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_transfer_detail_n);
        InitLayout();
        // isNS must be read here, after the views are bound and before initRecordData runs,
        // because initRecordData branches on it immediately.
        isNS = getIntent().getBooleanExtra("isNS", false);
        // "ORDERS" wins over "orderNo" when both are present. Only the bean's order number is
        // used, and since it is a String, the String overload of initRecordData is the one called.
        if (getIntent().getSerializableExtra("ORDERS") != null) {
            TradeRecordBean order = (TradeRecordBean) getIntent().getSerializableExtra("ORDERS");
            initRecordData(order.getOrderNo());
        } else if (getIntent().getStringExtra("orderNo") != null) {
            String orderNo = getIntent().getStringExtra("orderNo");
            initRecordData(orderNo);
        } else {
            // With no order extras, the screen shows the transfer whose values are held in Holder.
            // Both fill and reveal happen synchronously here.
            setDate();
            ll_detail.setVisibility(View.VISIBLE);
            ll_detail.startAnimation(animationSet);
        }
    }

    /**
     * Binds every view field and sets up the title bar with "返回" and "交易详情". It must run before
     * any fill method.
     */
    private void InitLayout() {
        bank_app_title = (TitleNormal) findViewById(R.id.bank_app_title);
        bank_app_title.InitLayout(mHandler);
        bank_app_title.EmployLeftText("返回");
        bank_app_title.EmployCenterText("交易详情");
        bank_card_data = (TextView) findViewById(R.id.bank_card_data);
        transaction_amount = (TextView) findViewById(R.id.transaction_amount);
        transaction_status = (TextView) findViewById(R.id.transaction_status);
        transaction_id = (TextView) findViewById(R.id.transaction_id);
        receiveno = (TextView) findViewById(R.id.reciveno);
        recipient_bank = (TextView) findViewById(R.id.recipient_bank);
        receiver_name_of_payee = (TextView) findViewById(R.id.receiver_name_of_payee);
        paycardno = (TextView) findViewById(R.id.paycardno);
        transfer_amount = (TextView) findViewById(R.id.transfer_amount);
        handling_charge = (TextView) findViewById(R.id.handling_charge);
        logo = (ImageView) findViewById(R.id.bank_logo);
        isSuccess = (ImageView) findViewById(R.id.isSuccess);

        ll_detail = findViewById(R.id.ll_detail);

        tv_comment = (TextView) findViewById(R.id.comment);

        // The cast requires the root of R.anim.appear to be a set; any other root type throws
        // ClassCastException.
        animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.appear);

    }

    /**
     * Hides the bank logo and shows the order number at once. The rest is filled asynchronously by
     * one of two tasks, chosen by isNS. A progress dialog stays open from task start until the
     * task finishes or fails.
     */
    private void initRecordData(String orderNo) {
        logo.setVisibility(View.INVISIBLE);
        transaction_id.setText(orderNo);

        Logger.d("TransferDetail", "isNS = " + isNS);
        Logger.d("TransferDetail", "orderNo = " + orderNo);

        if(!isNS) {
            BankTransferDetailQueryRequest req = new BankTransferDetailQueryRequest();
            req.setPRDORDNO(orderNo);
            // Bundles the endpoint, the request, the response class to parse into and a log label
            // into the parameter array that ICardPayAsyncTask expects.
            Object[] params = ConvertUtils.getAsyncTaskParams("http://user.example/frt-sys-web/F10250.front", req,
                    BankTransferDetailQueryResponse.class, "银行卡转账：详情查询");
            ICardPayAsyncTask task = new ICardPayAsyncTask();
            task.execute(new AsyncTaskHandler<Object, Void, BaseResponse>() {

                @Override
                public void onTaskStart() {
                    showProgressDialog("正在查询...");
                }

                @Override
                public void onTaskProgress(Void... value) {

                }

                @Override
                public void onTaskFailed(BaseResponse t, Exception e) {
                    dismissProgressDialog();
                    // Swapping the layout removes the detail views. The title bar is therefore
                    // looked up and wired again from the new layout, while the other view fields
                    // keep pointing at detached views.
                    setContentView(R.layout.activity_no_detail);
                    bank_app_title = (TitleNormal) findViewById(R.id.no_detail_title);
                    bank_app_title.InitLayout(mHandler);
                    bank_app_title.EmployLeftText("返回");
                    bank_app_title.EmployCenterText("交易详情");
                }

                @Override
                public void onTaskFinish(BaseResponse t) {
                    dismissProgressDialog();
                    BankTransferDetailQueryResponse transDetailRsp = (BankTransferDetailQueryResponse) t;
                    if (transDetailRsp != null) {
                        // Amount and fee are converted in place with Utils.fenToyuan before the
                        // code check. updateView then formats and sums them as already-converted
                        // values.
                        transDetailRsp.setTRANSFERAMOUNT(Utils.fenToyuan(transDetailRsp.getTRANSFERAMOUNT()));
                        transDetailRsp.setFEE(Utils.fenToyuan(transDetailRsp.getFEE()));
                    }
                    // Only response code "00" counts as success. Otherwise the fail icon is set,
                    // the server's RSPMSG is toasted when a response exists, and ll_detail is
                    // never revealed.
                    if (transDetailRsp != null && transDetailRsp.getRSPCD().equals("00")) {
                        updateView(transDetailRsp);
                    } else {
                        isSuccess.setBackgroundResource(R.drawable.fail);
                        if (t != null)
                            Tips.tipShort(BankCardTransferDetail.this, transDetailRsp.getRSPMSG());
                    }
                }
            }, params);
        } else {
            // NS path. The order number is sent as orderid, and the task's typed response is
            // handled directly without a cast.
            BankTransferOrderDetailNSRequest request = new BankTransferOrderDetailNSRequest();
            request.setOrderid(orderNo);
            BankTransferOrderDetailNSTask task = new BankTransferOrderDetailNSTask();
            task.execute(new AsyncTaskHandler<BankTransferOrderDetailNSRequest, Void, BankTransferOrderDetailNSResponse>() {
                @Override
                public void onTaskStart() {
                    showProgressDialog("正在查询...");
                }

                @Override
                public void onTaskProgress(Void... value) {

                }

                @Override
                public void onTaskFinish(BankTransferOrderDetailNSResponse result) {
                    dismissProgressDialog();
                    if(result != null && result.getRSPCD().equals("00")){
                        receiver_name_of_payee.setText(result.getPAYNAME());
                        receiveno.setText(WUtils.getFormatCardNumb(result.getPAYBANKNO()));
                        handling_charge.setText("￥"+ LUtils.formatMoney(result.getFEE()));
                        transfer_amount.setText("￥" + LUtils.formatMoney(result.getPAYREALAMT()));
                        // The total is the real paid amount plus the fee, added as doubles. For
                        // example, PAYREALAMT "100.00" and FEE "2.00" give 102.0, which is then
                        // formatted.
                        transaction_amount.setText("￥" + LUtils.formatMoney(Double.parseDouble(result.getPAYREALAMT()) + Double.parseDouble(result.getFEE())));
                        // This path shows the current time from Utils.getFormatDate, not a time
                        // taken from the response.
                        bank_card_data.setText(Utils.getFormatDate());
                        // The status is fixed to code "4". getOrderState turns it into "交易处理中",
                        // and the same label picks the status icon.
                        transaction_status.setText(getOrderState("4"));
                        isSuccess.setBackgroundResource(WUtils.getImageRes(getOrderState("4")));
                        tv_comment.setText(result.getPHONENOTE());

                        // The payer card and bank rows are hidden because this response does not
                        // fill them.
                        findViewById(R.id.ll_paycardno).setVisibility(View.GONE);
                        findViewById(R.id.ll_bankname).setVisibility(View.GONE);

                        ll_detail.setVisibility(View.VISIBLE);
                        ll_detail.startAnimation(animationSet);
                    } else {
                        isSuccess.setBackgroundResource(R.drawable.fail);
                        if (result != null)
                            Tips.tipShort(BankCardTransferDetail.this, result.getRSPMSG());
                    }
                }

                @Override
                public void onTaskFailed(BankTransferOrderDetailNSResponse result, Exception e) {
                    dismissProgressDialog();
                    setContentView(R.layout.activity_no_detail);
                    bank_app_title = (TitleNormal) findViewById(R.id.no_detail_title);
                    bank_app_title.InitLayout(mHandler);
                    bank_app_title.EmployLeftText("返回");
                    bank_app_title.EmployCenterText("交易详情");
                }
            }, request);
        }
    }

    /**
     * Builds the view from a local TradeRecordBean. The bean's own fields go in first. The extra
     * fields come from the database record stored under the order number, or from a remote query
     * when that record has no receiver card.
     */
    private void initRecordData(final TradeRecordBean order) {
        isSuccess.setBackgroundResource(WUtils.getImageRes(order.getOrderState()));
        logo.setVisibility(View.INVISIBLE);
        transaction_amount.setText("￥" + LUtils.formatMoney(order.getOrderBalance()));
        transaction_id.setText(order.getOrderNo());
        transaction_status.setText(order.getOrderState());
        bank_card_data.setText(order.getOrderTime());
        transfer_amount.setText("￥" + LUtils.formatMoney(order.getOrderBalance()));
        //-----从数据库中获取数据
        dao = new TradeRecordDBDao(this);
        try {
            // dao.query's result is parsed as JSON. A parse error or any later exception lands in
            // the catch below, leaving ll_detail unrevealed.
            json = new JSONObject(dao.query(order.getOrderNo()));
            Logger.e("record: " + json);
            // The "recieveCardNo" key is what marks a usable stored record. Each other key falls
            // back to an empty string when it is absent.
            if (json.has("recieveCardNo")) { // 数据库获取到数据
                paycardno.setText(json.has("bankCardNo") ? json.getString("bankCardNo") : "");
                recipient_bank.setText(json.has("bankName") ? json.getString("bankName") : "");
                receiver_name_of_payee.setText(json.has("recieveName") ? json.getString("recieveName") : "");
                receiveno.setText(WUtils.getFormatCardNumb(json.has("recieveCardNo") ? json.getString("recieveCardNo") : ""));
                String feeStr = json.has("fee") ? json.getString("fee") : "";
                handling_charge.setText("￥" + feeStr);
                // Transfer amount is the order balance minus the fee, with thousands commas
                // stripped first. For example, balance "1,002.00" and fee "2" give 1002.00 − 2 =
                // 1000.0. With an empty fee or balance, the earlier full-balance text stays.
                if (!feeStr.equals("") && !order.getOrderBalance().equals("")) {
                    BigDecimal b1 = new BigDecimal(order.getOrderBalance().replaceAll(",", ""));
                    BigDecimal b2 = new BigDecimal(Double.parseDouble(feeStr));
                    transfer_amount.setText("￥" + LUtils.formatMoney(b1.subtract(b2).doubleValue()));
                }

                ll_detail.setVisibility(View.VISIBLE);
                ll_detail.startAnimation(animationSet);
            } else { // 数据库没有获取到 该条数据
                // No stored record, so the details are queried remotely with the whole bean as the
                // task parameter.
                BankTransDetailTask task = new BankTransDetailTask();
                task.execute(new AsyncTaskHandler<Object, Integer, BankCardTradeBean>() {

                    @Override
                    public void onTaskStart() {
                        showProgressDialog("正在查询...");
                    }

                    @Override
                    public void onTaskProgress(Integer... value) {
                    }

                    @Override
                    public void onTaskFinish(BankCardTradeBean result) {
                        dismissProgressDialog();
                        Logger.e("result:" + result.toString());
                        receiver_name_of_payee.setText(result.getRecieveName());
                        receiveno.setText(WUtils.getFormatCardNumb(result.getRecieveCardNo()));
                        handling_charge.setText("￥" + LUtils.formatMoney(result.getFee()));
                        // Same subtraction as the database path: balance with commas removed,
                        // minus the fee parsed through a double.
                        BigDecimal b1 = new BigDecimal(result.getOrderBalance().replaceAll(",", ""));
                        BigDecimal b2 = new BigDecimal(Double.parseDouble(result.getFee()));
                        transfer_amount.setText("￥" + LUtils.formatMoney(b1.subtract(b2).doubleValue()));

                        findViewById(R.id.ll_paycardno).setVisibility(View.GONE);
                        findViewById(R.id.ll_bankname).setVisibility(View.GONE);

                        ll_detail.setVisibility(View.VISIBLE);
                        ll_detail.startAnimation(animationSet);
                    }

                    // On failure the receiver, bank, payer card and fee rows plus their divider
                    // are hidden. The bean-based fields are still revealed.
                    @Override
                    public void onTaskFailed(BankCardTradeBean result, Exception e) {
                        dismissProgressDialog();
                        Tips.tipShort(BankCardTransferDetail.this, "查询详情失败");

                        findViewById(R.id.line).setVisibility(View.GONE);
                        findViewById(R.id.ll_recardno).setVisibility(View.GONE);
                        findViewById(R.id.ll_bankname).setVisibility(View.GONE);
                        findViewById(R.id.ll_rename).setVisibility(View.GONE);
                        findViewById(R.id.ll_paycardno).setVisibility(View.GONE);
                        findViewById(R.id.ll_fee).setVisibility(View.GONE);

                        ll_detail.setVisibility(View.VISIBLE);
                        ll_detail.startAnimation(animationSet);
                    }
                }, order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every row from Holder's static fields. The status is fixed to "交易成功" and the time is
     * the current time. The caller reveals ll_detail afterwards.
     */
    private void setDate() {
        transaction_amount.setText("￥" + LUtils.formatMoney(Holder.BALANCE));

        transaction_id.setText(Holder.PRDORDNO);
        transaction_status.setText("交易成功");
        bank_card_data.setText(Utils.getFormatDate2());

        receiveno.setText(WUtils.getFormatCardNumb(Holder.bank_card_number));
        recipient_bank.setText(Holder.bank_card_name);
        receiver_name_of_payee.setText(Holder.bank_card_receiver_name);
        handling_charge.setText("￥" + LUtils.formatMoney(Holder.bank_card_poundage));
        transfer_amount.setText("￥" + LUtils.formatMoney(Holder.bank_card_amount));
        paycardno.setText(Holder.CARD_NO);


        try {
            // Logo lookup errors are caught so that the text fields above still show.
            LUtils.setBankLogo(Holder.bank_card_code, logo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * desc:查询交易详情并更新view
     *
     * @param transDetailRsp
     */
    private void updateView(BankTransferDetailQueryResponse transDetailRsp) {
        // Fills the rows from a "00" response whose amounts the caller has already converted. The
        // payer card and bank rows are hidden, then the details are revealed.
        receiver_name_of_payee.setText(transDetailRsp.getTRANSFERINNAME());
        receiveno.setText(WUtils.getFormatCardNumb(transDetailRsp.getTRANSFERINCARD()));
        handling_charge.setText("￥"+ LUtils.formatMoney(transDetailRsp.getFEE()));
        transfer_amount.setText("￥" + LUtils.formatMoney(transDetailRsp.getTRANSFERAMOUNT()));
        // The total is the transfer amount plus the fee, both parsed as doubles, so "100" and "2"
        // give 102.0 before formatting.
        transaction_amount.setText("￥" + LUtils.formatMoney(Double.parseDouble(transDetailRsp.getTRANSFERAMOUNT()) + Double.parseDouble(transDetailRsp.getFEE())));
        // DT arrives as yyyyMMddHHmmss and is displayed as "yyyy.MM.dd   HH:mm", keeping the three
        // spaces.
        bank_card_data.setText(Utils.dateFormat(transDetailRsp.getDT(), "yyyyMMddHHmmss", "yyyy.MM.dd   HH:mm"));
        transaction_status.setText(getOrderState(transDetailRsp.getORDERSTATE()));
        // The status icon is chosen from the translated label, not from the raw code.
        isSuccess.setBackgroundResource(WUtils.getImageRes(getOrderState(transDetailRsp.getORDERSTATE())));
        tv_comment.setText(transDetailRsp.getREMARK());

        findViewById(R.id.ll_paycardno).setVisibility(View.GONE);
        findViewById(R.id.ll_bankname).setVisibility(View.GONE);

        ll_detail.setVisibility(View.VISIBLE);
        ll_detail.startAnimation(animationSet);

    }

    /**
     * desc: 获取相应 编码代表的含义
     *
     * @param payMentFlag
     */
    public String getOrderState(String payMentFlag) {
        // Maps order state codes to labels. 0 is trade success, 1 unpaid, 2 payment success, 3
        // payment failed, 4 processing, 5 partly successful, 6 payment succeeded but trade failed,
        // 7 customer-service handling. Any other code, or an exception while parsing, returns an
        // empty string.
        String result = "";
        try {
            switch (Utils.parseInt(payMentFlag)) {
                case 0:
                    result = "交易成功";
                    break;
                case 1:
                    result = "未支付";
                    break;
                case 2:
                    result = "支付成功";
                    break;
                case 3:
                    result = "支付失败";
                    break;
                case 4:
                    result = "交易处理中";
                    break;
                case 5:
                    result = "交易部分成功";
                    break;
                case 6:
                    result = "支付成功交易失败";
                    break;
                case 7:
                    result = "客服处理";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
