/*
 * Binds a list of TrainNumberItem rows to the item_train_list layout and starts a price lookup
 * when a row's book button is pressed. getView recycles rows through ViewHolder, formats the
 * travel time, and builds an HTML seat summary with getSeatInfo, which calls getSeatSize once per
 * seat code. The click handler builds a TrainPriceRequest from the stored queryid and the item's
 * train id, then runs TrainPriceTask. If the result holds price records, it opens
 * TrainTicketsInfoActivity. The context must be a TrainTicketsListActivity, because the callbacks
 * cast it to BaseActivity, Activity and that class.
 */
package hkrt.icardpay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.activity.home_life.TrainTicketsInfoActivity;
import hkrt.icardpay.activity.home_life.TrainTicketsListActivity;
import hkrt.icardpay.bean.Holder;
import hkrt.icardpay.bean.TrainNumberItem;
import hkrt.icardpay.bean.TrainPriceRequest;
import hkrt.icardpay.bean.TrainPriceResult;
import hkrt.icardpay.bean.TrainPriceTask;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.task.AsyncTaskHandler;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Tips;

import java.util.List;
import java.util.Map;

/**
 * 
 * Description:车次列表适配器
 */
public class TrainListAdapter extends BaseAdapter {
	
	private Context context;
	private List<TrainNumberItem> items;
	private LayoutInflater inflater;
	/**
	 * Query id copied into every price request and passed on to the detail screen.
	 */
	private String queryid;
	private String date;
	
	public TrainListAdapter(Context context,List<TrainNumberItem> items,String queryid,String date){
		this.context = context;
		this.items = items;
		this.queryid = queryid;
		this.date = date;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up and cached only for a new row. A recycled row reuses the
		// ViewHolder stored in its tag, so every field below must be set again on each call.
		if (convertView == null) { 
			convertView = inflater.inflate(R.layout.item_train_list, null);
			holder = new ViewHolder();
			holder.station_train_codeTV = (TextView) convertView
					.findViewById(R.id.station_train_code);
			holder.from_station_nameTV = (TextView) convertView.findViewById(R.id.from_station_name);
			holder.start_timeTV = (TextView) convertView.findViewById(R.id.start_time);
			holder.li_shiTV = (TextView) convertView.findViewById(R.id.li_shi);
			holder.to_station_nameTV = (TextView) convertView.findViewById(R.id.to_station_name);
			holder.arrive_timeTV = (TextView) convertView.findViewById(R.id.arrive_time);
			holder.seatsTV = (TextView) convertView.findViewById(R.id.seats);
			holder.canBookBtn = (Button) convertView.findViewById(R.id.item_trant_list_book);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TrainNumberItem item = items.get(position);
		holder.station_train_codeTV.setText(item.getStation_train_code()); 
		holder.from_station_nameTV.setText(item.getFrom_station_name());
		holder.start_timeTV.setText(item.getStart_time());
		// A duration with exactly one colon is shown as hours and minutes, e.g. "05:30" becomes
		// 05时30分. Any other shape, such as "05:30:00", is shown unchanged.
		String lsStr[] = item.getLi_shi().split(":");
		if(lsStr != null && lsStr.length == 2){
			StringBuilder str = new StringBuilder("");
			str.append(lsStr[0]).append("时").append(lsStr[1]).append("分");
			holder.li_shiTV.setText(str.toString());
		}else{
			holder.li_shiTV.setText(item.getLi_shi());
		}
		holder.to_station_nameTV.setText(item.getTo_station_name());
		holder.arrive_timeTV.setText(item.getArrive_time());
		holder.seatsTV.setText(Html.fromHtml(getSeatInfo(item.getSeats())));
		// Only a can_book value of "true", in any letter case, enables the button; null or any
		// other text disables it.
		holder.canBookBtn.setEnabled(Boolean.parseBoolean(item.getCan_book()));
		
		// The listener is replaced on each bind, so it captures this position's item and not the
		// item a recycled row last showed.
		holder.canBookBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TrainPriceRequest request = new TrainPriceRequest();
				request.query_id = queryid;
				request.train_id = item.getTrain_id();
				request.mobile = Holder.mobile;
				request.imei = Convention.zxb_imei;
				request.gps = "gps";
				request.phone_info = Convention.zxb_phone_info;
				TrainPriceTask task = new TrainPriceTask();
				// Each callback casts context, so the progress dialog shown on start is closed on
				// both finish and failure.
				task.execute(new AsyncTaskHandler<Object,Void,TrainPriceResult>() {
					@Override
					public void onTaskStart() {
						((BaseActivity)context).showProgressDialog("正在加载数据");
					};
					@Override
					public void onTaskProgress(Void... value) {
					};
					@Override
					public void onTaskFinish(TrainPriceResult t) {
						((BaseActivity)context).dismissProgressDialog();
						// A result goes on only when its response code equals this literal and it
						// carries at least one price record. Other non-null results show their own
						// message, and a null result only closes the dialog.
						if (t != null && "0000".equals(t.getRsp_code())) {
							if(t.getRec_list() != null && t.getRec_list().size() > 0){
								Intent intent = new Intent(context, TrainTicketsInfoActivity.class);
								intent.putExtra("TrainPriceResult", t);
								intent.putExtra("TrainNumberItem", item);
								// The date passed on is read from the list activity's currentDay,
								// not from this adapter's date field.
								intent.putExtra("DATE", ((TrainTicketsListActivity)context).currentDay);
								intent.putExtra("queryid", queryid);
								context.startActivity(intent);
								((Activity)context).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
							}else{
								Tips.tipShort(context, "对不起，出发地与目的地间无列车");
							}
						}else if(t != null){
							Tips.tipShort(context, t.getRsp_msg());
						}
					};

					@Override
					public void onTaskFailed(TrainPriceResult t, Exception e) {
						((BaseActivity)context).dismissProgressDialog();
						Tips.tipShort(context, "网络异常");
					};
				},new Object[]{request});
			}
		});
		return convertView;
	}
	
	static class ViewHolder {
		TextView station_train_codeTV;
		TextView from_station_nameTV;
		TextView start_timeTV;
		TextView li_shiTV;
		TextView to_station_nameTV;
		TextView arrive_timeTV;
		TextView seatsTV;
		Button canBookBtn;
	}
	
	/**
	 * Joins one fragment per seat code in a fixed display order, using the keys of the map that
	 * LUtils.getSeats returns. Each of the ten calls appends at least one character, so the buffer
	 * is never empty. The final substring then drops its last character, which is either a
	 * trailing space or the placeholder for a missing last entry.
	 */
	private String getSeatInfo(String seatInfo){
		StringBuffer seatStr= new StringBuffer("");
		Map<String, String> seatMap = LUtils.getSeats(seatInfo);
		seatStr.append(getSeatSize(seatMap,"9","商务")).append(getSeatSize(seatMap,"P","特等"))
		.append(getSeatSize(seatMap,"M","一等")).append(getSeatSize(seatMap,"O","二等"))
		.append(getSeatSize(seatMap,"6","高软")).append(getSeatSize(seatMap,"4","软卧"))
		.append(getSeatSize(seatMap,"3","硬卧")).append(getSeatSize(seatMap,"2","软座"))
		.append(getSeatSize(seatMap,"1","硬座")).append(getSeatSize(seatMap,"WZ","无座"));
		return seatStr.toString().substring(0, seatStr.length()-1);
	}
	
	/**
	 * Returns the label, then the count inside an orange font tag, then a space; when the code is
	 * absent it returns a single space. A count above 99 is shown as 有, e.g. "120" gives 商务
	 * followed by 有, while "15" keeps 15. Text that is not an integer is shown as it is, in the
	 * same colour.
	 */
	private String getSeatSize(Map<String, String> seatMap,String mapKey, String seatType){
		StringBuffer seatStr = new StringBuffer("");
		if(seatMap.containsKey(mapKey)){
			seatStr.append(seatType);
			String s = seatMap.get(mapKey);
			try {
				Integer size = Integer.parseInt(s);
				seatStr.append("<font color='#fe6601' >");
				if(size > 99){
					seatStr.append("有");
				}else{
					seatStr.append(seatMap.get(mapKey));
				}
				seatStr.append("</font>").append(" ");
			} catch (NumberFormatException e) {
				e.printStackTrace();
				seatStr.append("<font color='#fe6601' >").append(s).append("</font>").append(" ");
			}
		}else{
			seatStr.append(" ");
		}
		
		return seatStr.toString();
	} 
}
