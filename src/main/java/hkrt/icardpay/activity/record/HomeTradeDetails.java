/*
 * Shows the detail screen for one trade record. The order bean and an optional detail-result JSON
 * string arrive as intent extras. The order number is the key for a JSON record read through
 * TradeRecordDBDao, and that record decides between the game-card and the transfer layout before
 * any view is looked up. InitLayout then fills the rows every order shares and, branching on the
 * order name, sets the icon and reveals extra table rows filled from the stored record. For credit
 * card repayment and bank card transfer, a status from the detail result is first written back
 * into the stored record, so the record read afterwards shows it. The title bar posts to mHandler,
 * where message 160 finishes an activity through ActivitysManager.
 */
package hkrt.icardpay.activity.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.adapter.GameCardBaseAdapter;
import hkrt.icardpay.bean.GameREC;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utility;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页交易记录详情
 */
public class HomeTradeDetails extends BaseActivity {

    /**
     * Header views filled in InitLayout from the order bean; tradeIconIv gets a drawable chosen by
     * the order name as its background.
     */
    private ImageView tradeIconIv;
    /**
     * zftNoTv shows the order number and payStsTv the bean's state, which the credit card and
     * transfer branches replace with the stored orderState.
     */
    private TextView tradeNameTv, tradeDateTv, payMoneyTv, payStsTv, zftNoTv;
    /**
     * Charge-code view for the two Alipay top-up names; it is looked up only inside that branch,
     * so it stays null for every other order.
     */
    private TextView zfbczm;
    /**
     * Order passed in the "ORDERS" extra; its order number keys every dao query and update below,
     * and its name selects the branch in InitLayout.
     */
    private TradeRecordBean ORDER;
    /**
     * Raw JSON from the "DETAIL_RESULT" extra; it may be null, and then the branches that read it
     * rely on the stored record alone.
     */
    private String DETAIL_RESULT;
    /**
     * jyje starts as the order balance; branches that know a fee put it in sxf and may replace
     * jyje with balance minus fee.
     */
    private TextView jyje, sxf;
    /**
     * Store of per-order JSON text, read by order number and, in two branches, rewritten with an
     * updated orderState.
     */
    private TradeRecordDBDao dao;
    /**
     * Stored record used only in onCreate to choose the layout; the branches in InitLayout parse
     * their own local copies, which shadow this field.
     */
    private JSONObject json;
    /**
     * Game card entries parsed by Gson from the stored record's "list" string and handed to the
     * list adapter.
     */
    private List<GameREC> mGameRECList;

    /**
     * Reads the extras and opens the dao before choosing a layout, because the choice depends on
     * the stored record; setContentView must be settled before InitLayout runs, since every
     * findViewById there reads the chosen layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ORDER = (TradeRecordBean) getIntent().getSerializableExtra("ORDERS");
        DETAIL_RESULT = getIntent().getStringExtra("DETAIL_RESULT");
        dao = new TradeRecordDBDao(HomeTradeDetails.this);
        // The transfer layout is set first as the default, so a failed query, parse or comparison
        // below still leaves a layout in place.
        setContentView(R.layout.layout_home_trade_details_transfer);

        try {
            // Any exception from the query, the parse or the name comparison is caught below and
            // the transfer layout stays; the game layout replaces it only for a "游戏点卡" order whose
            // record holds gameName.
            json = new JSONObject(dao.query(ORDER.getOrderNo()));
            if (ORDER.getOrderName().equals("游戏点卡")) {
                if (json.has("gameName")) {
                    setContentView(R.layout.layout_home_trade_details_game);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("info", "交易详情：" + ORDER);
        
        InitLayout();
    }

    /**
     * Sets up the title bar and header, then runs the one branch whose order name matches exactly;
     * a name that matches no branch keeps only the common rows and the icon from the layout. Each
     * branch parses the stored record itself, and a JSONException inside a branch is printed and
     * leaves whatever was already set.
     */
    private void InitLayout() {
        TitleNormal home_app_title = (TitleNormal) findViewById(R.id.home_app_title01);
        // Hands mHandler to the title bar so its messages reach handleMessage below.
        home_app_title.InitLayout(mHandler);
        home_app_title.EmployCenterText("交易查询");
        home_app_title.EmployLeftText("返回");
        home_app_title.setSizhiVisibility(View.GONE);

        tradeIconIv = (ImageView) findViewById(R.id.trade_icon);
        tradeNameTv = (TextView) findViewById(R.id.trade_name);
        tradeDateTv = (TextView) findViewById(R.id.trade_time);
        payMoneyTv = (TextView) findViewById(R.id.pay_money);
        payStsTv = (TextView) findViewById(R.id.pay_sts);
        zftNoTv = (TextView) findViewById(R.id.zft_no);
        jyje = (TextView) findViewById(R.id.jyje);
        sxf = (TextView) findViewById(R.id.sxf);

        // 赋值
        tradeNameTv.setText(ORDER.getOrderName());
        tradeDateTv.setText(ORDER.getOrderTime());
        // The paid amount and the transaction amount both start as the raw balance string with a
        // yuan sign; several branches overwrite jyje or hide its row afterwards.
        payMoneyTv.setText("￥" + ORDER.getOrderBalance());
        payStsTv.setText(ORDER.getOrderState());
        zftNoTv.setText(ORDER.getOrderNo());
        jyje.setText("￥" + ORDER.getOrderBalance());

        // Every branch compares the full order name with equals, so the text must match a branch
        // label exactly to get any extra rows.
        if (ORDER != null && ORDER.getOrderName() != null) {
            // Both Alipay top-up names hide the transaction-amount row and show the charge row
            // instead, splitting the balance into charge and fee.
            if (ORDER.getOrderName().equals("支付宝账户充值")
                || ORDER.getOrderName().equals("购买支付宝卡")) {
                tradeIconIv.setBackgroundResource(R.drawable.app_alipay_acount_big);
                findViewById(R.id.jyje_tableRow1).setVisibility(View.GONE);
                findViewById(R.id.etctableRow3).setVisibility(View.VISIBLE);

                TextView czje = (TextView) findViewById(R.id.etc_detail_pay_money);
                // The balance is split as charge = balance / 101 * 100 and fee = balance / 101, so
                // a balance of 101 shows 100.0 and 1.0; the doubles are printed without rounding,
                // so other balances can show long decimals.
                czje.setText("￥" + Utils.parseDouble(ORDER.getOrderBalance()) / 101.0 * 100.0);
                sxf.setText("￥" + Utils.parseDouble(ORDER.getOrderBalance()) / 101.0);
                // With a detail result present the charge code comes from it; otherwise the stored
                // record's chargeCode is used.
                if (DETAIL_RESULT != null) {
                    zfbczm = (TextView) findViewById(R.id.zfbczm);
                    Map<String, Object> mMap = LUtils.transJsonToMap(DETAIL_RESULT);
                    // The charge code is set only when RSPCD is "00", as the CARDMSG text before
                    // its first period, e.g. "AB.CD" shows "AB"; text without a period is shown
                    // whole. The fee and code rows are revealed whatever the response code.
                    if (mMap.get("RSPCD").equals("00")) {
                        String[] cardData = mMap.get("CARDMSG").toString()
                            .split("\\.");
                        String czm = cardData[0];
                        zfbczm.setText(czm);
                    }
                    findViewById(R.id.tableRow6).setVisibility(View.VISIBLE);
                    findViewById(R.id.tableRow7).setVisibility(View.VISIBLE);
                } else {
                    try {
                        // Only when the stored record holds chargeCode is the code row shown; in
                        // this path the fee row stays hidden.
                        JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                        if (json.has("chargeCode")) {
                            zfbczm = (TextView) findViewById(R.id.zfbczm);
                            zfbczm.setText(json.getString("chargeCode"));
                            findViewById(R.id.tableRow7).setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (ORDER.getOrderName().equals("手机充值")) {
                // Mobile top-up shows the stored mobile number in its own row when present; the
                // amount rows keep the values set above.
                tradeIconIv.setBackgroundResource(R.drawable.app_mobilecharge_big);

                try {
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    if (json.has("mobile")) {
                        TextView phone = (TextView) findViewById(R.id.phone);
                        phone.setText(json.getString("mobile"));
                        findViewById(R.id.tableRow_phone).setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (ORDER.getOrderName().equals("支付宝订单支付")) {
                // Alipay order payment reveals its extra rows only for a record with
                // alipayOrderNo; a missing fee becomes an empty string, which shows a bare yuan
                // sign.
                tradeIconIv.setBackgroundResource(R.drawable.app_alipay_order_big);

                try {
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    if (json.has("alipayOrderNo")) {
                        TextView alipayOrderNo = (TextView) findViewById(R.id.alipayOrderNo);
                        alipayOrderNo.setText(json.has("alipayOrderNo") ? json.getString("alipayOrderNo")
                            : "");
                        findViewById(R.id.tableRow_alipayOrder).setVisibility(View.VISIBLE);
                        String fee = json.has("fee") ? json.getString("fee") : "";
                        sxf.setText("￥" + fee);
                        findViewById(R.id.tableRow6).setVisibility(View.VISIBLE);
                        // The transaction amount becomes balance minus fee only when both strings
                        // are non-empty, e.g. balance "100" and fee "0.6" show 99.4 once the
                        // BigDecimal difference is turned back into a double.
                        if (!fee.equals("") && !ORDER.getOrderBalance().equals("")) {
                            BigDecimal d1 = new BigDecimal(ORDER.getOrderBalance());
                            BigDecimal d2 = new BigDecimal(Double.parseDouble(fee));
                            jyje.setText("￥" + d1.subtract(d2).doubleValue());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (ORDER.getOrderName().equals("信用卡还款")) {
                // Credit card repayment first writes a non-empty ORDSTATUSNAME from the detail
                // result into the stored record as orderState and saves it, then reads the record
                // again, so the state shown below is the updated one.
                tradeIconIv.setBackgroundResource(R.drawable.app_credit_card_big);

                try {
                    if (DETAIL_RESULT != null) {
                        Map<String, Object> mMap = LUtils.transJsonToMap(DETAIL_RESULT);
                        if (mMap.get("ORDSTATUSNAME") != null
                            && !mMap.get("ORDSTATUSNAME").equals("")) {
                            JSONObject json = new JSONObject(
                                dao.query(ORDER.getOrderNo()));
                            json.put("orderState", mMap.get("ORDSTATUSNAME"));
                            Log.i("订单状态", (String) mMap.get("ORDSTATUSNAME"));
                            // The save must come before the re-read below; otherwise the displayed
                            // orderState would still be the older stored value.
                            dao.update(ORDER.getOrderNo(), json.toString());
                        }
                    }
                    // This read reflects the update above; when DETAIL_RESULT is null or carries
                    // no status, it is the record as stored.
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    Log.i("信用卡还款", "detial-------->"
                                        + dao.query(ORDER.getOrderNo()));
                    if (json.has("creditCardNo")) {
                        TextView cardNo = (TextView) findViewById(R.id.cardNo);
                        // The card number passes through Utils.formitString444 before display; an
                        // absent key passes an empty string.
                        cardNo.setText(Utils.formitString444(json.has("creditCardNo") ? json.getString("creditCardNo")
                            : ""));
                        findViewById(R.id.tableRow_credit1).setVisibility(View.VISIBLE);// 信用卡号
                        TextView creditBalance = (TextView) findViewById(R.id.creditBalance);
                        findViewById(R.id.tableRow_credit3).setVisibility(View.VISIBLE);
                        TextView bankName = (TextView) findViewById(R.id.creditBankName);
                        bankName.setText(json.has("bankName") ? json.getString("bankName")
                            : "");
                        String fee = json.has("fee") ? json.getString("fee") : "";
                        sxf.setText("￥" + fee);
                        // getString throws JSONException when orderState is absent, which ends
                        // this block before the fee rows are revealed.
                        payStsTv.setText(json.getString("orderState"));
                        findViewById(R.id.tableRow6).setVisibility(View.VISIBLE);

                        // The repaid amount is balance minus fee, shown in creditBalance, e.g.
                        // "500" with fee "2" shows 498.0; the transaction-amount row is then
                        // hidden because this row stands in for it.
                        if (!fee.equals("") && !ORDER.getOrderBalance().equals("")) {
                            BigDecimal d1 = new BigDecimal(ORDER.getOrderBalance());
                            BigDecimal d2 = new BigDecimal(Double.parseDouble(fee));
                            creditBalance.setText("￥" + d1.subtract(d2).doubleValue());
                        }
                        findViewById(R.id.tableRow_credit2).setVisibility(View.VISIBLE);
                        findViewById(R.id.jyje_tableRow1).setVisibility(View.GONE);// 交易金额
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (ORDER.getOrderName().equals("银行卡转账")) {
                // Bank card transfer repeats the credit card steps: write a non-empty
                // ORDSTATUSNAME into the stored record, save, read again, then fill the rows only
                // when bankCardNo is present.
                tradeIconIv.setBackgroundResource(R.drawable.app_bank_transfor_big);

                try {
                    if (DETAIL_RESULT != null) {
                        Map<String, Object> mMap = LUtils.transJsonToMap(DETAIL_RESULT);
                        if (mMap.get("ORDSTATUSNAME") != null
                            && !mMap.get("ORDSTATUSNAME").equals("")) {
                            JSONObject json = new JSONObject(
                                dao.query(ORDER.getOrderNo()));
                            json.put("orderState", mMap.get("ORDSTATUSNAME"));
                            dao.update(ORDER.getOrderNo(), json.toString());
                        }
                    }
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    if (json.has("bankCardNo")) {
                        TextView bankCardNo = (TextView) findViewById(R.id.bankCardNo);
                        bankCardNo.setText(json.has("bankCardNo") ? json.getString("bankCardNo")
                            : "");
                        TextView bankName = (TextView) findViewById(R.id.bankName);
                        bankName.setText(json.has("bankName") ? json.getString("bankName")
                            : "");
                        TextView userName = (TextView) findViewById(R.id.userName);
                        userName.setText(json.has("recieveName") ? json.getString("recieveName")
                            : "");
                        TextView payCardNo = (TextView) findViewById(R.id.payCardNo);
                        payCardNo.setText(json.has("recieveCardNo") ? json.getString("recieveCardNo")
                            : "");
                        String fee = json.has("fee") ? json.getString("fee") : "";
                        sxf.setText("￥" + fee);
                        // As in the credit card branch, a record without orderState throws here
                        // and leaves the fee and transfer rows hidden.
                        payStsTv.setText(json.getString("orderState"));
                        findViewById(R.id.tableRow6).setVisibility(View.VISIBLE);
                        // The transaction amount becomes balance minus fee, computed the same way
                        // as in the Alipay order branch.
                        if (!fee.equals("") && !ORDER.getOrderBalance().equals("")) {
                            BigDecimal d1 = new BigDecimal(ORDER.getOrderBalance());
                            BigDecimal d2 = new BigDecimal(Double.parseDouble(fee));
                            jyje.setText("￥" + d1.subtract(d2).doubleValue());
                        }
                        // The four transfer rows are revealed only after every text is set, so a
                        // JSONException above leaves them all hidden.
                        findViewById(R.id.tableRow_banktrans1).setVisibility(View.VISIBLE);
                        findViewById(R.id.tableRow_banktrans2).setVisibility(View.VISIBLE);
                        findViewById(R.id.tableRow_banktrans3).setVisibility(View.VISIBLE);
                        findViewById(R.id.tableRow_banktrans4).setVisibility(View.VISIBLE);
                        findViewById(R.id.tableRow6).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (ORDER.getOrderName().equals("水费")) {
                // Water bill shows the user number and address rows only when the stored record
                // holds userNo; a missing address shows empty text.
                tradeIconIv.setBackgroundResource(R.drawable.app_water_big);
                try {
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    Log.i("水费", "detial-------->"
                                + dao.query(ORDER.getOrderNo()));
                    if (json.has("userNo")) {
                        TextView UserNo = (TextView) findViewById(R.id.UserNo);
                        UserNo.setText(json.getString("userNo"));
                        findViewById(R.id.tableRow_User1).setVisibility(View.VISIBLE);

                        TextView UserAdd = (TextView) findViewById(R.id.UserAdd);
                        UserAdd.setText(json.has("address") ? json.getString("address") : "");
                        findViewById(R.id.tableRow_User2).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (ORDER.getOrderName().equals("电费") || ORDER.getOrderName().equals("网络购电")) {
                // Both electricity names show the user number; the a, b and c detail fields are
                // set to empty text rather than filled from the record, and no row around them is
                // made visible here.
                tradeIconIv.setBackgroundResource(R.drawable.app_elec_big);

                try {
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    Log.i("电费", "detial-------->"
                                + dao.query(ORDER.getOrderNo()));
                    if (json.has("userNo")) {
                        TextView UserNo = (TextView) findViewById(R.id.UserNo);
                        UserNo.setText(json.getString("userNo"));
                        findViewById(R.id.tableRow_User1).setVisibility(View.VISIBLE);

                        TextView detail_a_battery = (TextView) findViewById(R.id.detail_a_battery);
                        TextView detail_a_price = (TextView) findViewById(R.id.detail_a_price);
                        TextView detail_a_charge = (TextView) findViewById(R.id.detail_a_charge);
                        TextView detail_a_surplus_indicators = (TextView) findViewById(R.id.detail_a_surplus_indicators);

                        TextView detail_b_battery = (TextView) findViewById(R.id.detail_b_battery);
                        TextView detail_b_price = (TextView) findViewById(R.id.detail_b_price);
                        TextView detail_b_charge = (TextView) findViewById(R.id.detail_b_charge);
                        TextView detail_b_surplus_indicators = (TextView) findViewById(R.id.detail_b_surplus_indicators);

                        TextView detail_c_battery = (TextView) findViewById(R.id.detail_c_battery);
                        TextView detail_c_price = (TextView) findViewById(R.id.detail_c_price);
                        TextView detail_c_charge = (TextView) findViewById(R.id.detail_c_charge);

                        detail_a_battery.setText("");
                        detail_a_price.setText("");
                        detail_a_charge.setText("");
                        detail_a_surplus_indicators.setText("");

                        detail_b_battery.setText("");
                        detail_b_price.setText("");
                        detail_b_charge.setText("");
                        detail_b_surplus_indicators.setText("");

                        detail_c_battery.setText("");
                        detail_c_price.setText("");
                        detail_c_charge.setText("");
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            } else if (ORDER.getOrderName().equals("燃气费")) {
                // Gas bill uses the same keys and rows as the water bill branch.
                tradeIconIv.setBackgroundResource(R.drawable.app_hot_big);
                try {
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    Log.i("燃气费", "detial-------->"
                                + dao.query(ORDER.getOrderNo()));
                    if (json.has("userNo")) {
                        TextView UserNo = (TextView) findViewById(R.id.UserNo);
                        UserNo.setText(json.getString("userNo"));
                        findViewById(R.id.tableRow_User1).setVisibility(View.VISIBLE);

                        TextView UserAdd = (TextView) findViewById(R.id.UserAdd);
                        UserAdd.setText(json.has("address") ? json.getString("address") : "");
                        findViewById(R.id.tableRow_User2).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (ORDER.getOrderName().equals("供暖费")) {
                // Heating bill uses the same keys and rows as the water bill branch.
                tradeIconIv.setBackgroundResource(R.drawable.app_warm_big);
                try {
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    Log.i("供暖费", "detial-------->"
                                + dao.query(ORDER.getOrderNo()));
                    if (json.has("userNo")) {
                        TextView UserNo = (TextView) findViewById(R.id.UserNo);
                        UserNo.setText(json.getString("userNo"));
                        findViewById(R.id.tableRow_User1).setVisibility(View.VISIBLE);

                        TextView UserAdd = (TextView) findViewById(R.id.UserAdd);
                        UserAdd.setText(json.has("address") ? json.getString("address") : "");
                        findViewById(R.id.tableRow_User2).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (ORDER.getOrderName().equals("通讯费")
                       || ORDER.getOrderName().equals("方正宽带")
                       || ORDER.getOrderName().equals("手机账单缴费")) {
                // Three order names share this branch, which shows the stored phoneNo in its own
                // row when present.
                tradeIconIv.setBackgroundResource(R.drawable.app_conect_big);
                try {
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    if (json.has("phoneNo")) {
                        TextView phone = (TextView) findViewById(R.id.tongxunfei);
                        phone.setText(json.getString("phoneNo"));
                        findViewById(R.id.tableRow_mobile1).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (ORDER.getOrderName().equals("IC卡购电")) {
                // IC card electricity purchase, given a cardNo in the record, swaps the
                // transaction-amount row for card number, user name, address and balance rows.
                tradeIconIv.setBackgroundResource(R.drawable.app_iccard_big);
                try {
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    Log.i("IC卡购电", "detial-------->"
                                + dao.query(ORDER.getOrderNo()));
                    if (json.has("cardNo")) {
                        findViewById(R.id.jyje_tableRow1).setVisibility(View.GONE);
                        findViewById(R.id.ictableRow4).setVisibility(View.VISIBLE);
                        findViewById(R.id.ictableRow5).setVisibility(View.VISIBLE);
                        findViewById(R.id.ictableRow6).setVisibility(View.VISIBLE);
                        findViewById(R.id.tableRowbalance).setVisibility(View.VISIBLE);
                        TextView cardNo = (TextView) findViewById(R.id.iccard_cardno);
                        cardNo.setText(json.has("cardNo") ? json.getString("cardNo") : "");
                        TextView userName = (TextView) findViewById(R.id.iccard_username);
                        userName.setText(json.has("userName") ? json.getString("userName")
                            : "");
                        TextView userAdd = (TextView) findViewById(R.id.iccard_addr);
                        userAdd.setText(json.has("userAddress") ? json.getString("userAddress")
                            : "");
                        TextView balance = (TextView) findViewById(R.id.iccard_balance);
                        // The balance comes from the stored orderBalance, not the bean, and a
                        // missing key leaves only the yuan sign.
                        balance.setText("￥"
                                        + (json.has("orderBalance") ? json.getString("orderBalance")
                                            : ""));

                        // When gsm is "G", stepInfo is shown as one amount divided by 100, e.g.
                        // "1250" shows ￥12.5; any other gsm value, or none, shows the purchased
                        // count and tier rows instead.
                        if (json.has("gsm") && json.getString("gsm").equals("G")) {
                            findViewById(R.id.tableRow_step).setVisibility(View.VISIBLE);
                            TextView stepInfo = (TextView) findViewById(R.id.iccar_step);
                            // getString throws JSONException when stepInfo is missing, so both
                            // paths need the key present, even if empty.
                            if (!json.getString("stepInfo").equals("")) {
                                stepInfo.setText("￥"
                                                 + (Double.parseDouble(json.getString("stepInfo")) / 100.0));
                            }
                        } else {
                            TextView buyCount = (TextView) findViewById(R.id.iccard_ele);
                            buyCount.setText((json.has("elecCount") ? json.getString("elecCount")
                                                 : "") + "°");
                            if (!json.getString("stepInfo").equals("")) {
                                findViewById(R.id.tableRow_firstele).setVisibility(View.VISIBLE);
                                findViewById(R.id.tableRow_secondele).setVisibility(View.VISIBLE);
                                findViewById(R.id.tableRow_firstbalance).setVisibility(View.VISIBLE);
                                findViewById(R.id.tableRow_secondbalance).setVisibility(View.VISIBLE);
                                // Non-empty stepInfo is split on semicolons; with exactly four
                                // fields, fields 0 and 1 go to the two quantity labels with a
                                // degree sign, and fields 2 and 3 go through LUtils.formatMoney
                                // into the two money labels. Any other count still reveals the
                                // four rows but leaves their layout text unchanged.
                                String stepInfo[] = json.getString("stepInfo").split(";");
                                if (stepInfo.length == 4) {
                                    TextView stepOne = (TextView) findViewById(R.id.iccard_firstele);
                                    stepOne.setText("一档电量:" + stepInfo[0] + "°");
                                    TextView stepTow = (TextView) findViewById(R.id.iccard_secondele);
                                    stepTow.setText("二档电量:" + stepInfo[1] + "°");
                                    TextView stepOneMoney = (TextView) findViewById(R.id.iccard_balancefirst);
                                    stepOneMoney.setText("一档金额:"
                                                         + (stepInfo[2] != null ? LUtils.formatMoney(stepInfo[2])
                                                             : "") + "元");
                                    TextView stepTwoMoney = (TextView) findViewById(R.id.iccard_balancesecond);
                                    stepTwoMoney.setText("二档金额:"
                                                         + (stepInfo[3] != null ? LUtils.formatMoney(stepInfo[3])
                                                             : "") + "元");
                                }
                            }
                            // The purchased-count row is revealed on this path whether stepInfo is
                            // empty or not.
                            findViewById(R.id.tableRow_ele).setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (ORDER.getOrderName().equals("金融IC卡")) {
                // Financial IC card orders, like the combined utility name below, only get an
                // icon; no stored record is read for them.
                tradeIconIv.setBackgroundResource(R.drawable.app_pboc_big);
            } else if (ORDER.getOrderName().equals("水电燃缴费")) {
                tradeIconIv.setBackgroundResource(R.drawable.shuidianranre);
            } else if (ORDER.getOrderName().equals("ETC速通卡")) {
                // ETC card reveals number, name and charge rows when etcNum is stored; a missing
                // name shows empty text.
                tradeIconIv.setBackgroundResource(R.drawable.app_etc_big);

                try {
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    Log.i("ETC速通卡", "detial-------->"
                                   + dao.query(ORDER.getOrderNo()));
                    if (json.has("etcNum")) {
                        TextView etcNum = (TextView) findViewById(R.id.etc_detail_id_number);
                        etcNum.setText(json.getString("etcNum"));
                        findViewById(R.id.etctableRow1).setVisibility(View.VISIBLE);

                        TextView etcName = (TextView) findViewById(R.id.etc_detail_id_name);
                        etcName.setText(json.has("etcName") ? json.getString("etcName")
                            : "");
                        findViewById(R.id.etctableRow2).setVisibility(View.VISIBLE);

                        TextView chargeMoney = (TextView) findViewById(R.id.etc_detail_pay_money);
                        // The charge row shows the raw balance string with no yuan sign, unlike
                        // the other amount rows.
                        chargeMoney.setText(ORDER.getOrderBalance());
                        findViewById(R.id.etctableRow3).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (ORDER.getOrderName().equals("游戏点卡")) {
                // Game card shows the fee row and hides the transaction-amount row before checking
                // the record, so both change even without gameName; gameName is also the key that
                // made onCreate choose the game layout.
                tradeIconIv.setBackgroundResource(R.drawable.app_game_card_big);

                try {
                    JSONObject json = new JSONObject(dao.query(ORDER.getOrderNo()));
                    Log.i("游戏电卡费", "detial-------->"
                                + dao.query(ORDER.getOrderNo()));
                    findViewById(R.id.tableRow6).setVisibility(View.VISIBLE);
                    findViewById(R.id.jyje_tableRow1).setVisibility(View.GONE);// 交易金额
                    if (json.has("gameName")) {
                        findViewById(R.id.tableRow_game2).setVisibility(View.VISIBLE);
                        findViewById(R.id.tableRow_game1).setVisibility(View.VISIBLE);
                        findViewById(R.id.tableRow_game3).setVisibility(View.VISIBLE);

                        TextView gameName = (TextView) findViewById(R.id.gameName);
                        gameName.setText(json.getString("gameName"));
                        TextView chargeMoney = (TextView) findViewById(R.id.chargeMoney);
                        // chargeMoney, chargeCount, fee and list are read with getString, so a
                        // record missing any of them ends the block with a JSONException and
                        // leaves later rows unset.
                        chargeMoney.setText("￥" + json.getString("chargeMoney"));
                        TextView gameCount = (TextView) findViewById(R.id.gameCount);
                        gameCount.setText(json.getString("chargeCount"));
                        sxf = (TextView) findViewById(R.id.sxf);// 服务费
                        sxf.setText("￥" + json.getString("fee"));
                        ListView game_card_result_lv=(ListView)findViewById(R.id.game_card_result_lv);
                        game_card_result_lv.setVisibility(View.VISIBLE);
                        
                        Gson gson = new Gson();
                        // An empty list string skips parsing; otherwise Gson builds an ArrayList
                        // of GameREC through the TypeToken, and the list view gets an adapter only
                        // when that list holds at least one entry.
                        if(!json.getString("list").equals(""))
                        {
                          mGameRECList = gson.fromJson(json.getString("list"),
                                                   new TypeToken<ArrayList<GameREC>>() {
                                                   }.getType());
                          if(mGameRECList.size()>0)
                          {
                            GameCardBaseAdapter mAdapter=new GameCardBaseAdapter(getApplicationContext(), R.layout.listview_game_card, mGameRECList);
                            game_card_result_lv.setVisibility(View.VISIBLE);
                            game_card_result_lv.setAdapter(mAdapter);
                            // Called after setAdapter, so it runs with the adapter's entries
                            // already attached to the list view.
                            Utility.setListViewHeightBasedOnChildren(game_card_result_lv);
                          }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 消息捕捉对象
     */
    public Handler mHandler = new Handler() {

        // Only message 160 does anything, calling ActivitysManager.finishFinalOneActivity; every
        // other what value is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 160:
                ActivitysManager.finishFinalOneActivity();
                break;
            default:
                break;
            }
        }
    };
}
