/*
 * Binds order items to rows of a list, reusing recycled rows through a ViewHolder kept in each
 * row's tag. getView fills each row with the goods name, the request id, an amount formatted by
 * LUtils.formatMoney after a yuan sign, and the pay date cut to minute precision. The last row
 * gets the juchi bottom background and every other row gets line_xu.
 */
package hkrt.icardpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.bean.JXT_Orders;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utils;

import java.util.List;

public class AdapterJxtList extends BaseAdapter {
	private Context mContext;
	private List<JXT_Orders.JXT_OrderItem> mList;
	/**
	 * Holds the holder of the row being bound; getView reassigns it on every call, so its value
	 * only matters within a single call.
	 */
	private ViewHolder viewHolder;

	public AdapterJxtList(Context context, List<JXT_Orders.JXT_OrderItem> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_jxt_order_query_item, null);
			// The bottom background is set on both the new and the recycled path because a
			// recycled row may have been the last row before. With 5 items, a view first shown at
			// position 4 and later reused at position 1 must switch from juchi back to line_xu.
			if (position == mList.size() - 1) {
				convertView.findViewById(R.id.botton).setBackgroundResource(R.drawable.juchi);
			} else {
				convertView.findViewById(R.id.botton).setBackgroundResource(R.drawable.line_xu);
			}
			viewHolder = new ViewHolder();
			viewHolder.orderDate = (TextView) (convertView.findViewById(R.id.jxt_item_time));
			viewHolder.orderBalance = (TextView) (convertView.findViewById(R.id.jxt_item_amount));
			viewHolder.sellerName = (TextView) (convertView.findViewById(R.id.jxt_item_prdno));
			viewHolder.prdName = (TextView) (convertView.findViewById(R.id.jxt_item_prdname));
			convertView.setTag(viewHolder);
		} else {
			if (position == mList.size() - 1) {
				convertView.findViewById(R.id.botton).setBackgroundResource(R.drawable.juchi);
			} else {
				convertView.findViewById(R.id.botton).setBackgroundResource(R.drawable.line_xu);
			}
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.prdName.setText(mList.get(position).getGoods_name());
		// The sellerName view shows the request id here.
		viewHolder.sellerName.setText(mList.get(position).getReq_id());
		viewHolder.orderBalance.setText("￥" + LUtils.formatMoney(mList.get(position).getOrd_amount()));
		String time = mList.get(position).getPay_date();
		// Turns a yyyy-MM-dd HH:mm:ss pay date into yyyy.MM.dd HH:mm, dropping the seconds.
		time = Utils.dateFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm");
		viewHolder.orderDate.setText(time);
		return convertView;
	}

	private final class ViewHolder {
		TextView orderDate; // 时间
		TextView orderBalance; // 余额
		TextView sellerName; // 商家
		TextView prdName; // 商品名称
	}
}
