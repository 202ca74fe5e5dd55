/*
 * Shows the user's trade records in a pull-to-refresh list filled from a local database, fifteen
 * rows per page. The first refresh only reads that store; each later pull-to-refresh asks the
 * server for up to 200 orders with an MD5-signed request. The reply is merged into the store on a
 * background thread, and a message to mHandler then reloads the first page. Load-more appends the
 * next page while the store still holds rows past the pages shown, and tapping a row opens the
 * screen mapped to its transaction type. Refresh, load-more and the adapter share pageNum,
 * mboolean and ORDERS.
 */
package hkrt.icardpay.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.record.HomeTradeDetails;
import hkrt.icardpay.adapter.AdapterListViewQuery;
import hkrt.icardpay.adapter.ListViewCenter;
import hkrt.icardpay.bean.DaoOrderQuery;
import hkrt.icardpay.bean.DaoOrderQueryORDERS;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.db.TradeRecordDBDao;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.thread.AsyncTaskHttp;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.MD5Util;
import hkrt.icardpay.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录
 */
public class HomeTradeRecord extends Fragment implements ListViewCenter.IXListViewListener,
AdapterView.OnItemClickListener,View.OnClickListener
{
    /** log tag */
    private static final String TAG = "HomeTradeRecord";

    /**
     * 1-based page of local records last read; onRefresh resets it to 1 and onLoadMore advances
     * it.
     */
    private int pageNum;

    private View mView;
    
    private LinearLayout listview_load_lin;
    
    private ProgressBar listview_load_pro;
    
    private Button listview_load_btn;
    
    private ListViewCenter listview_load_list;
    
    private TextView listview_load_txt;
    
    private ImageView listview_load_img;
    
    /**
     * Set by getTradeDate when the store holds more rows than the pages read so far; it gates
     * onLoadMore.
     */
    private boolean more;
    
    /**
     * Request in flight for the server order query; cancelled before a new one starts.
     */
    private AsyncTaskHttp mAsyncTaskHttp;
    
    /**
     * Intent built for the last tapped row, reused by mHandler for messages 177 and 179.
     */
    private Intent item;
    
    private AdapterListViewQuery mAdapterListViewQuery;
    
    /**
     * Page of records returned by the last database read.
     */
    private List<TradeRecordBean> list;
    
    /**
     * Backing list handed to the adapter; it is cleared on refresh and appended to on load-more.
     */
    private ArrayList<TradeRecordBean> ORDERS;
    
    /**
     * True makes the next getTradeDate replace the list and adapter; false makes it append to
     * ORDERS.
     */
    private boolean mboolean;
    
    /**
     * False until the first refresh, so that refresh reads only the database; later refreshes
     * query the server.
     */
    private boolean connected = false;
    
    /**
     * Transaction type names that are kept; server orders of any other type are not added to the
     * store.
     */
    private List<String> appList = Arrays.asList(Convention.APP);
    
    /**
     * Handles replies from the detail query: codes 193 to 195 show a network error dialog, and 192
     * opens the detail screen when RSPCD is "00".
     */
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            String mStrJson = (String)msg.obj;
            switch (msg.what)
            {
                // 获取查询接口详情 Http 返回错误
                case 193:
                case 194:
                case 195:
                    AlertDialogTool.show(getActivity(), "您的网络不给力呦~");
                    break;
                // 获取查询接口详情 Http 返回成功
                case 192:
                    // An empty or missing reply body is ignored without any message to the user.
                    if(mStrJson == null||mStrJson.equals(""));
                    else{
                        String RspCd = null;
                        try
                        {
                            JSONObject jsonObject;
                            jsonObject = new JSONObject(mStrJson);
                            if (jsonObject.has("RSPCD"))
                            {
                                RspCd = jsonObject.getString("RSPCD");
                            }
                            if (RspCd.equalsIgnoreCase("00"))
                            {
                                Intent mIntent = new Intent(getActivity(), HomeTradeDetails.class);// 新开
                                // position is the index into ORDERS saved by onItemClick, so this
                                // opens the row the user last tapped.
                                mIntent.putExtra("ORDERS", ORDERS.get(position));
                                mIntent.putExtra("DETAIL_RESULT", mStrJson);
                                startActivity(mIntent);
                                getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        
                    }
                    
                    break;
                default:
                    break;
            }
        };
    };
    
    /**
     * Reads the first page before returning a view, and returns the empty-state layout instead of
     * the list when no records were found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        more = false;
        mboolean = true;
        ORDERS = new ArrayList<TradeRecordBean>();
        mView = inflater.inflate(R.layout.listview_load, null);
        // 标题栏
        TitleNormal home_product_title = (TitleNormal)mView.findViewById(R.id.home_product_title);
        // The title bar is given mHandler, so its messages go through the same dispatch as network
        // replies.
        home_product_title.InitLayout(mHandler);
        home_product_title.EmployCenterText("记录");
        listview_load_lin = (LinearLayout)mView.findViewById(R.id.listview_load_lin);
        listview_load_pro = (ProgressBar)mView.findViewById(R.id.listview_load_pro);
        listview_load_img = (ImageView)mView.findViewById(R.id.listview_load_img);
        listview_load_txt = (TextView)mView.findViewById(R.id.listview_load_txt);
        listview_load_btn = (Button)mView.findViewById(R.id.listview_load_btn);
        listview_load_btn.setOnClickListener(this);
        listview_load_list = (ListViewCenter)mView.findViewById(R.id.listview_load_list);
        listview_load_list.setOnItemClickListener(this);
        listview_load_list.setXListViewListener(this);
        // Reset here so the first onRefresh reads the database instead of calling the server.
        connected = false;
        onRefresh();
        // ORDERS is filled synchronously by onRefresh above, so its size already reflects the
        // stored records.
        if(ORDERS.size() == 0){
            mView = inflater.inflate(R.layout.layout_home_trade_record, null);
            // 标题栏
            TitleNormal title = (TitleNormal)mView.findViewById(R.id.home_title);
            title.InitLayout(mHandler);
            title.EmployCenterText("记录");
        }
        return mView;
        
    }
    /**
     * Rebinds the list to a fresh adapter and then clears ORDERS, so the list shows no rows and
     * the next onCreateView starts empty.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mAdapterListViewQuery = new AdapterListViewQuery(getActivity(), ORDERS);
        listview_load_list.setAdapter(mAdapterListViewQuery);
        ORDERS.clear();
        mView = null;
    }
    
    /**
     * Central dispatcher for list, title bar and HTTP results; every message first stops both the
     * refresh and load-more indicators.
     */
    public Handler mHandler = new Handler()
    {
        
        public void handleMessage(Message msg)
        {
            // A message can arrive after the fragment has detached, when there is no activity to
            // start screens from.
            if (getActivity() == null)
            {
                return;
            }
            listview_load_list.stopRefresh();
            listview_load_list.stopLoadMore();
            
            switch (msg.what)
            {
                case 161:
                    
                    listview_load_list.setVisibility(View.VISIBLE);
                    listview_load_lin.setVisibility(View.GONE);
                    break;
                
                case 176:
                    Intent mIntent = new Intent(getActivity(), HomeTradeDetails.class);// 新开
                    mIntent.putExtra("ORDERS", ORDERS.get(position));
                    mIntent.putExtra("DETAIL_RESULT", msg.obj.toString());
                    Log.i(TAG, msg.obj.toString());
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                    break;
                // Successful server reply: the orders are merged into the store, and the list
                // reloads later when DisposeResult sends message 2.
                case 192:
                    
                    DisposeResult((String)msg.obj);
                    listview_load_list.setVisibility(View.VISIBLE);
                    listview_load_lin.setVisibility(View.GONE);
                    break;
                default:
                    // Message 2, sent by DisposeResult, and any other unlisted code land here and
                    // reload the current page from the database.
                    if (msg.what == 177 || msg.what == 179)
                    {
                        startActivity(item);
                        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                    }
                    else
                    {
                        getTradeDate(pageNum, 15);
                        listview_load_list.setVisibility(View.VISIBLE);
                        listview_load_lin.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        
    };
    
    /**
     * Merges a server order list into the local store, then sends message 2 so mHandler reloads
     * the page whether parsing succeeded or not.
     */
    protected void DisposeResult(String mStrJson)
    {
        Logger.d("HomeTradeRecord DisposeResult :" + mStrJson);
        final DaoOrderQuery mDaoOrderQuery = (DaoOrderQuery)BaseParse.Parse(mStrJson, DaoOrderQuery.class);
        if (mDaoOrderQuery != null)
        {
            // Both the response code and a user id must be present before the orders are trusted.
            if (mDaoOrderQuery.getRSPCD() != null && mDaoOrderQuery.getUSERID() != null)
            {
                if (mDaoOrderQuery.getRSPCD().trim().equals("00"))
                {
                    final TradeRecordDBDao dao = new TradeRecordDBDao(getActivity());
                    // Database writes run off the UI thread; the reload waits for the message sent
                    // after the loop finishes.
                    new Thread(){
                        public void run() {
                            // Walks the orders from last to first, so with 3 orders it handles
                            // indexes 2, 1 and then 0.
                            for (int i = mDaoOrderQuery.getORDERS().size(); i > 0; i--)
                            {
                                DaoOrderQueryORDERS os = (DaoOrderQueryORDERS)mDaoOrderQuery.getORDERS().get(i-1);
                                try
                                {
                                    // A new order is stored only when its type is in appList; its
                                    // bean is saved as JSON under its order number.
                                    if((!dao.find(os.getPRDORDNO())) && (appList.contains(os.getTRANSORTNAME()))){
                                        TradeRecordBean bean = new TradeRecordBean(os.getPRDORDNO(), os.getORDERDATE(), os.getTRANSORTNAME(), os.getORDAMT(), os.getORDSTATUSNAME());

                                        dao.add(os.getPRDORDNO(), JSON.toJSON(bean).toString());
                                        
                                    }else if(dao.find(os.getPRDORDNO()) && (!os.getORDSTATUSNAME().equals("未支付"))) {
                                        // An order that is already stored and no longer "未支付" gets
                                        // its saved JSON patched with the new orderState.
                                        JSONObject json = new JSONObject(dao.query(os.getPRDORDNO()));
                                        json.put("orderState", os.getORDSTATUSNAME());
                                        dao.update(os.getPRDORDNO(), json.toString());
                                    }
                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                                
                            }
                            mHandler.sendEmptyMessage(2);
                        };
                    }.start();
                }
                else
                {
                    // A non-"00" code still triggers a reload so the refresh indicator is cleared
                    // and the stored list is shown.
                    mHandler.sendEmptyMessage(2);
                }
            }
            else
            {
                mHandler.sendEmptyMessage(2);
            }
        }
        else
        {
            mHandler.sendEmptyMessage(2);
        }
    }

    
    /**
     * Starts over from page 1 in replace mode; mboolean must be true so the reload swaps the
     * adapter instead of appending.
     */
    @Override
    public void onRefresh()
    {
        mboolean = true;
        pageNum = 1;

        // The first call only shows what is stored locally and marks the fragment as connected.
        if (!connected)
        {
                getTradeDate(pageNum, 15);
                listview_load_list.setVisibility(View.VISIBLE);
                listview_load_lin.setVisibility(View.GONE);
                connected = true;
        }
        else
        {
        
        // Query parameters for the order list: trade code, user, channel, current time and a page
        // size of 200.
        List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
        mList.add(new BasicNameValuePair("TrCd", "F10055"));
        mList.add(new BasicNameValuePair("userId", Convention.USERID));
        mList.add(new BasicNameValuePair("ChlCd", "00000001"));
        String trdt = Utils.getFormatTime();
        mList.add(new BasicNameValuePair("TrDt",trdt));
        mList.add(new BasicNameValuePair("pageSize","200"));
        mList.add(new BasicNameValuePair("bizType", "ALL"));
        // The MAC is the MD5 of trade code, channel, time and user id followed by a key, in that
        // order.
        String mac = MD5Util.getMD5String("F1005500000001" +trdt+Convention.USERID+"YOUR_MAC_KEY");
        mList.add(new BasicNameValuePair("MAC", mac));
        // Cancels any earlier query so only the newest request posts its result to mHandler.
        setAsyncTaskQueryCancel();
        mAsyncTaskHttp =
            new AsyncTaskHttp(mHandler, mList, "get", 3000);
        mAsyncTaskHttp.execute(new String[]{"http://user.payservice.example/frt-sys-web/F10055.front"});
        }

    }
    
    /**
     * Reads one page of stored records and either replaces or extends ORDERS depending on
     * mboolean.
     */
    private void getTradeDate(int pageNum    ,int pageCount) {
         TradeRecordDBDao dao = new TradeRecordDBDao(getActivity());
        try
        {
            list = dao.find(pageNum,pageCount);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        int count = dao.getCount();
        
        // With 40 stored rows and 15 per page, page 2 gives 40 > 30 so more is true; page 3 gives
        // 40 > 45, which is false.
        if(count > pageNum * pageCount){
            more = true;
            listview_load_list.setPullLoadEnable(more);
        }else{
            more = false;
            listview_load_list.setPullLoadEnable(more);
        }
        // Replace mode clears ORDERS and binds a new adapter, which also resets the refresh time
        // shown in the list header.
        if (mboolean)
        {
            ORDERS.clear();
            for(TradeRecordBean os : list) {
                ORDERS.add(os);
            }
            mAdapterListViewQuery = new AdapterListViewQuery(getActivity(), ORDERS);
            listview_load_list.setAdapter(mAdapterListViewQuery);
            listview_load_list.setRefreshTime(new Date().toString());
        }
        else
        {
            // Append mode keeps the existing adapter and only notifies it, so the scroll position
            // is kept.
            for(TradeRecordBean os : list) {
                ORDERS.add(os);
            }
            mAdapterListViewQuery.notifyDataSetChanged();
        }
        Logger.d("交易记录" , "ORDERS = "+ORDERS.toString());
    }
    /**
     * Message 161 is sent even when no page was loaded, so the load-more indicator is always
     * stopped.
     */
    @Override
    public void onLoadMore()
    {
        if (more)
        {
            mboolean = false;
            getTradeDate(++pageNum, 15);
        }
        mHandler.sendEmptyMessageDelayed(161, 30);
    }
    
    /**
     * The reload button shows the loading state and calls onRefresh 300 ms later.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.listview_load_btn:
                listview_load_pro.setVisibility(View.VISIBLE);
                listview_load_img.setVisibility(View.GONE);
                listview_load_btn.setVisibility(View.GONE);
                listview_load_txt.setText(R.string.is_loading);
                
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        onRefresh();
                        // 刷新页面
                    }
                }, 300);
                break;
            
            default:
                break;
        }
        
    }

    /**
     * Index into ORDERS of the last tapped row, used by both handlers to pick the order to open.
     */
    private int position;
    
    /**
     * The list's position is one more than the matching ORDERS index, so every lookup subtracts
     * one.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        String orderName = ORDERS.get(position - 1).getOrderName();
        item = new Intent();
        // Convention.APP and Convention.DETAIL are parallel arrays; a matching name at index i
        // selects DETAIL[i] as the screen to open.
        for (int i = 0; i < Convention.APP.length; i++)
        {
            if(Convention.APP[i].equals(orderName)){
                item.setClass(getActivity(), Convention.DETAIL[i]);
                break;
            }
        }
        item.putExtra("ORDERS", ORDERS.get(position -1));
        this.position = position -1;
        startActivity(item);
        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }
    

    /**
     * Stops the current request and drops the reference; a later call does nothing when no request
     * is held.
     */
    public void setAsyncTaskQueryCancel()
    {
        if (mAsyncTaskHttp != null)
        {
            mAsyncTaskHttp.cancel(true);
            mAsyncTaskHttp = null;
        }
    }
}
