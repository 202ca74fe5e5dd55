package hkrt.icardpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.bean.MyAccountTransferBean;

import java.util.List;

/**
 * 账户转账的常用收款人列表：姓名和手机号
 */
public class MyAccountTransferAdapter extends BaseAdapter {

	private Context context;
	private List<MyAccountTransferBean> transferBeans;

	/**
	 * The list is held, not copied; changes to it appear after notifyDataSetChanged.
	 */
	public MyAccountTransferAdapter(Context context, List<MyAccountTransferBean> transferBeans) {
		this.context = context;
		this.transferBeans = transferBeans;
	}

	@Override
	public int getCount() {
		// A null list throws here, so pass an empty list when there are no payees.
		return transferBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return transferBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the item root's layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myaccount_transfer_list, null);
		}
		// Both texts are set on every call, so a recycled view never keeps a previous row's name
		// or phone.
		MyAccountTransferBean bean = transferBeans.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.item_myaccount_list_name);
		name.setText(bean.getAccount_name());
		TextView phone = (TextView) convertView.findViewById(R.id.item_myaccount_list_phone);
		phone.setText(bean.getAccount_mobile());
		return convertView;
	}
}
