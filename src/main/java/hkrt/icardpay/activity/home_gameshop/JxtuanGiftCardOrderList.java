/*
 * Shows a pull-to-refresh, load-more list of gift card orders. The first list comes from the JSON
 * passed in the "result" extra. Later refreshes and page loads query the server through
 * RequestSend, whose replies arrive at mHandler as message 192 and are merged by DisposeResult.
 * The isLoad flag, set just before each request, tells DisposeResult whether to replace the list
 * or append to it. Tapping a row opens the payment screen for that order.
 */
package hkrt.icardpay.activity.home_gameshop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.adapter.AdapterJxtListView;
import hkrt.icardpay.adapter.ListViewCenter;
import hkrt.icardpay.bean.JXT_Orders;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.AlertDialogTool;
import hkrt.icardpay.utils.RequestSend;
import hkrt.icardpay.utils.SharedPreferencesTool;
import hkrt.icardpay.views.TitleNormal;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 订单列表
 * 
 */
public class JxtuanGiftCardOrderList extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ListViewCenter.IXListViewListener {

	private LinearLayout listview_load_lin;
	private ListViewCenter listview_load_list;
	private ProgressBar listview_load_pro;
	private ImageView listview_load_img;
	private TextView listview_load_txt;
	private Button listview_load_btn;

	private TitleNormal jxtuan_title;

	/**
	 * Counts the pages already held. It is reset to 1 on every refresh and raised only when a
	 * load-more returns at least one order.
	 */
	private int pageNum = 1;// 集合中已有数据的页数
	private int pageCount = 10;// 每页个数

	/**
	 * Backing list of mAdapter. A refresh replaces the reference and a load-more appends to it, so
	 * a new adapter has to be set whenever the reference changes.
	 */
	private List<JXT_Orders.JXT_OrderItem> ORDERS;
	/**
	 * Set to false in InitLayout. While false, onRefresh reloads the intent JSON instead of
	 * calling the server; the first refresh sets it to true.
	 */
	private boolean connected;
	private boolean isLoad;
	/**
	 * The raw intent JSON is kept so getTradeDate can rebuild the first list from it.
	 */
	private String mJson;
	private AdapterJxtListView mAdapter;

	private boolean more;
	private String mobile;

	/**
	 * Receives code 160 from the title bar's back action and codes 192 to 195 from RequestSend.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160: // 返回
				ActivitysManager.finishFinalOneActivity();
				break;
			case 192: // 订单查询结果
				DisposeResult((String) msg.obj);
				listview_load_list.setVisibility(View.VISIBLE);
				listview_load_lin.setVisibility(View.GONE);
				System.out.println("visibility------->"
						+ listview_load_lin.getVisibility());
				break;
			case 193: // 连接失败
				AlertDialogTool.show(JxtuanGiftCardOrderList.this,
						"网络连接失败,请检查网络");
				break;
			case 194: // 解析异常
				AlertDialogTool.show(JxtuanGiftCardOrderList.this,
						"网络数据解析异常,请检查网络！");
				break;
			case 195: // 连接中断
				AlertDialogTool.show(JxtuanGiftCardOrderList.this, "链接中断！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jxt_orderlist);
		mJson = getIntent().getStringExtra("result");
		mobile = SharedPreferencesTool.getString(this, "mobile", "");
		// initDate must run before the adapter is built, because it is what sets ORDERS.
		initDate(mJson);
		InitLayout();

		mAdapter = new AdapterJxtListView(this, ORDERS);
		listview_load_list.setAdapter(mAdapter);

		// Because connected is still false here, this first refresh only reloads the intent data
		// and sends no request.
		onRefresh();
	}

	/**
	 * A parse error is only printed, and ORDERS keeps its previous value.
	 */
	private void initDate(String mJson) {
		try {
			JXT_Orders result = new JXT_Orders(mJson);
			ORDERS = result.getOrders();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 布局
	private void InitLayout() {
		jxtuan_title = (TitleNormal) findViewById(R.id.jxt_title);
		jxtuan_title.InitLayout(mHandler);
		jxtuan_title.EmployLeftText("返回");
		jxtuan_title.setSizhiVisibility(View.GONE);
		jxtuan_title.EmployCenterText("订单支付");

		listview_load_lin = (LinearLayout) findViewById(R.id.listview_load_lin);
		listview_load_pro = (ProgressBar) findViewById(R.id.listview_load_pro);
		listview_load_img = (ImageView) findViewById(R.id.listview_load_img);
		listview_load_txt = (TextView) findViewById(R.id.listview_load_txt);
		listview_load_btn = (Button) findViewById(R.id.listview_load_btn);
		listview_load_btn.setOnClickListener(this);

		listview_load_list = (ListViewCenter) findViewById(R.id.listview_load_list);
		listview_load_list.setOnItemClickListener(this);
		listview_load_list.setXListViewListener(this);
		listview_load_list.setDivider(null);
		connected = false;
	}

	/**
	 * Handles a 192 reply for both refresh and load-more, depending on isLoad.
	 */
	private void DisposeResult(String result) {
		// 处理后不管三七二十一，先停止刷新或加载
		listview_load_list.stopRefresh();
		listview_load_list.stopLoadMore();
		try {
			JXT_Orders result2 = new JXT_Orders(result);
			// Only rsp_code "0000" counts as success. Any other code shows rsp_msg in a dialog and
			// leaves the list unchanged.
			if (result2.getRsp_code() != null
					&& result2.getRsp_code().equals("0000")) { // 0000
				if (isLoad == false) {
					// Decided from the size of the list held before it is replaced. With pageCount
					// 10, a list of 7 rows disables pull-load and a list of 10 enables it.
					listview_load_list
							.setPullLoadEnable(ORDERS.size() < pageCount ? false
									: true);
					ORDERS.clear();
					// The old list is replaced by a new one rather than changed in place, so a new
					// adapter is set instead of calling notifyDataSetChanged.
					ORDERS = result2.getOrders();
					mAdapter = new AdapterJxtListView(this, ORDERS);
					listview_load_list.setAdapter(mAdapter);
					listview_load_list.setRefreshTime(new Date().toLocaleString());
				} else {
					// An empty page sets more to true and leaves pageNum unchanged.
					if (result2.getOrders().size() == 0) {
						more = true;
						listview_load_list.setPullLoadEnable(more);
					} else {
						// pageNum grows only for a non-empty page, so the next offset moves on by
						// pageCount.
						pageNum++;
						for (JXT_Orders.JXT_OrderItem o : result2.getOrders()) {
							ORDERS.add(o);
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				AlertDialogTool
						.show(this, result2.getRsp_msg().trim());
			}

			listview_load_list.setVisibility(View.VISIBLE);
			listview_load_lin.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
			listview_load_list.setVisibility(View.VISIBLE);
			listview_load_lin.setVisibility(View.GONE);
		}

	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// 当每次下拉刷新的时候，设置pageNum的值，方便以后上拉加载的时候直接从这个pageNum加载数据
		pageNum = 1;
		// connected picks the data source: the intent JSON the first time, the server after that.
		if (connected == false) {
			getTradeDate();
			listview_load_list.setVisibility(View.VISIBLE);
			listview_load_lin.setVisibility(View.GONE);
			connected = true;
		} else {
			getOrdersFromServer();
		}
	}

	private void getTradeDate() {
		// Pull-load stays off for the list built from the intent JSON.
		listview_load_list.setPullLoadEnable(false);
		ORDERS.clear();
		initDate(mJson);
		mAdapter = new AdapterJxtListView(this, ORDERS);
		listview_load_list.setAdapter(mAdapter);
		listview_load_list.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * 获取全部订单
	 */
	private void getOrdersFromServer() {
		// isLoad false marks the reply as a full refresh. The request sends "0" as the third
		// argument and pageCount ("10") as the page size.
		isLoad = false;
		RequestSend
				.sendOrderQryRequest(
						mobile,
						null,
						"0",
						new StringBuilder(String.valueOf(pageCount)).toString(),
						"INIT", this, mHandler, null, null, null, null, null);
	}

	@Override
	public void onLoadMore() {
		// The third argument is pageNum * pageCount. After the first page that is 1 * 10 = "10";
		// after one successful load-more it is 2 * 10 = "20".
		isLoad = true;
		RequestSend.sendOrderQryRequest(mobile, null, new StringBuilder(String
				.valueOf(pageNum * pageCount)).toString(), new StringBuilder(
				String.valueOf(pageCount)).toString(), "INIT", this, mHandler,
				null, null, null, null, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent item = new Intent(this, JxtuanGiftCardOrderPay.class);
		// One is subtracted from position, so the row at position 1 maps to ORDERS index 0. The
		// order is passed as the "order" extra, which the pay screen reads with
		// getSerializableExtra.
		item.putExtra("order", ORDERS.get(position - 1));
		startActivity(item);
	}

	/**
	 * Clicks on the load button are registered but do nothing.
	 */
	@Override
	public void onClick(View v) {
	}

}
