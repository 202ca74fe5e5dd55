/*
 * Binds order items to rows of a list using a ViewHolder kept in each row's tag. Each row shows
 * the goods name, the mobile number, an amount formatted by LUtils.formatMoney after a yuan sign,
 * and the creation date cut to the day. The last row gets the juchi bottom background and every
 * other row gets plain white.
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

public class AdapterJxtListView extends BaseAdapter {
	private Context mContext;
	private List<JXT_Orders.JXT_OrderItem> mList;

	public AdapterJxtListView(Context mContext, List<JXT_Orders.JXT_OrderItem> orderList) {
		this.mContext = mContext;
		this.mList = orderList;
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
		// The holder is local, so each getView call works only on the holder of its own row.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_jxt_listview, null);

			if (position == mList.size() - 1) {
				convertView.findViewById(R.id.botton).setBackgroundResource(R.drawable.juchi);
			} else {
				convertView.findViewById(R.id.botton).setBackgroundResource(R.color.white);
			}
			viewHolder = new ViewHolder();
			viewHolder.orderBalance = ((TextView) convertView.findViewById(R.id.orderBalance));
			viewHolder.orderDate = ((TextView) convertView.findViewById(R.id.orderDate));
			viewHolder.sellerName = ((TextView) convertView.findViewById(R.id.sellerName));
			viewHolder.prdName = ((TextView) convertView.findViewById(R.id.prdName));
			convertView.setTag(viewHolder);
		} else {
			// Set again on recycled rows, because a view that was once the last row can be reused
			// for an earlier position, where it must turn white.
			if (position == mList.size() - 1) {
				convertView.findViewById(R.id.botton).setBackgroundResource(R.drawable.juchi);
			} else {
				convertView.findViewById(R.id.botton).setBackgroundResource(R.color.white);
			}
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.prdName.setText(mList.get(position).getGoods_name());
		// The sellerName view shows the mobile number here.
		viewHolder.sellerName.setText(mList.get(position).getMobile());
		viewHolder.orderBalance.setText("￥" + LUtils.formatMoney(mList.get(position).getOrd_amount()));
		String time = mList.get(position).getCreate_date();
		// Turns a yyyy-MM-dd HH:mm:ss creation date into yyyy.MM.dd, so the time of day is not
		// shown.
		time = Utils.dateFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd");
		viewHolder.orderDate.setText(time);
		return convertView;
	}

	private final class ViewHolder {
		TextView orderBalance; // 余额
		TextView orderDate; // 时间
		TextView sellerName; // 商家
		TextView prdName; // 商品名称
	}
}
