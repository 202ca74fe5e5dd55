/*
 * Binds trade records to rows showing an icon, the trade name, the balance, the state and the day
 * of the trade, with a ViewHolder kept in each row's tag. The icon comes from matching the
 * record's order name against Convention.APP and taking the Convention.ICO entry at the same
 * index.
 */
package hkrt.icardpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.bean.TradeRecordBean;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.utils.Utils;

import java.util.List;

public class AdapterListViewQuery extends BaseAdapter {
	private Context mContext;
	private List<TradeRecordBean> mList;

	public AdapterListViewQuery(Context mContext, List<TradeRecordBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		// Reading the size here means a null list fails when the adapter is built, not later when
		// the list is shown.
		Logger.d("交易记录", "list size = " + mList.size());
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_query, null);
			viewHolder = new ViewHolder();
			viewHolder.trans_iv = (ImageView) convertView.findViewById(R.id.trans_iv);
			viewHolder.trans_money = (TextView) convertView.findViewById(R.id.trans_money);
			viewHolder.trans_state = (TextView) convertView.findViewById(R.id.trans_state);
			viewHolder.trans_time = (TextView) convertView.findViewById(R.id.trans_time);
			viewHolder.trans_type = (TextView) convertView.findViewById(R.id.trans_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// APP and ICO are read as parallel arrays, so index i of a name selects icon i. The loop
		// does not stop at a match, so if a name appears twice the later index sets the icon; if
		// nothing matches, no background is set in this call.
		for (int i = 0; i < Convention.APP.length; i++) {
			if (Convention.APP[i].equals(mList.get(position).getOrderName())) {
				viewHolder.trans_iv.setBackgroundResource(Convention.ICO[i]);
			}
		}
		viewHolder.trans_type.setText(mList.get(position).getOrderName());
		// The balance string is shown as stored, after the yuan sign, with no money formatting.
		viewHolder.trans_money.setText("￥" + mList.get(position).getOrderBalance());
		viewHolder.trans_state.setText(mList.get(position).getOrderState());

		String time = mList.get(position).getOrderTime();
		// The stored time carries minutes (yyyy-MM-dd HH:mm), but the row shows only yyyy.MM.dd.
		viewHolder.trans_time.setText(Utils.dateFormat(time, "yyyy-MM-dd HH:mm", "yyyy.MM.dd"));
		return convertView;
	}

	private final class ViewHolder {
		ImageView trans_iv; // 图标
		TextView trans_type; // 名称
		TextView trans_time; // 时间
		TextView trans_state; // 状态
		TextView trans_money; // 金额
	}
}
