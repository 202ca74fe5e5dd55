/*
 * Lists bound settlement cards plus one trailing extra row. getCount adds one to the list size.
 * The two view types make the list recycle card rows and the trailing row separately, so getView
 * can choose the layout only when it inflates a view. Card rows show a bank logo, the card name,
 * and the last four digits followed by the name.
 */
package hkrt.icardpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.db.BindCardBean;
import hkrt.icardpay.utils.LUtils;

import java.util.List;

public class MyAccountSettleListAdapter extends BaseAdapter {

	private Context context;
	private List<BindCardBean> myAccountSettleBeans;

	public MyAccountSettleListAdapter(Context context, List<BindCardBean> settleBeans) {
		this.context = context;
		this.myAccountSettleBeans = settleBeans;
	}

	@Override
	public int getCount() {
		// The extra 1 adds the trailing row: with 2 cards the count is 3 and position 2 uses
		// item_myaccount_list_last.
		return myAccountSettleBeans.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return myAccountSettleBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a card row and type 1 is the trailing row; getViewTypeCount must stay 2 to
		// match.
		return position < myAccountSettleBeans.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// The layout is chosen only when inflating; the view types keep a recycled view
			// of the matching layout type.
			if (position < myAccountSettleBeans.size()) {
				convertView = inflater
						.inflate(R.layout.item_myaccount_list, null);
			} else {
				convertView = inflater.inflate(
						R.layout.item_myaccount_list_last, null);
			}
		}
		// Only card rows are filled; the trailing row shows its layout as inflated.
		if (position < myAccountSettleBeans.size()) {
			BindCardBean bean = myAccountSettleBeans.get(position);
			ImageView bankLogo = (ImageView) convertView
					.findViewById(R.id.item_myaccount_list_logo);
			try {
				// The logo is chosen by the card code in lowercase; an exception is printed and
				// the row still gets its text.
				LUtils.setBankLogo(bean.getCard_code().toLowerCase(), bankLogo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			TextView bankName = (TextView) convertView
					.findViewById(R.id.item_myaccount_list_bank_name);
			bankName.setText(bean.getCard_name());

			TextView name = (TextView) convertView
					.findViewById(R.id.item_myaccount_list_name);
			// Builds the 尾号： label from the last four characters and the card name, so the card
			// number needs at least four characters.
			name.setText("尾号："
					+ bean.getCard_no().substring(bean.getCard_no().length() - 4)
					+ "  " + bean.getCard_name());
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.item_myaccount_list_add);
			// Inside this branch the position is always below the list size, so this sets the add
			// layout to GONE on every card row.
			layout.setVisibility(position == myAccountSettleBeans.size() ? View.VISIBLE
					: View.GONE);
		}
		return convertView;
	}

}
