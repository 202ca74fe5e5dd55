/*
 * Binds train passengers to confirmation rows showing the name, the certificate number, the ticket
 * type and the seat type. The ticket and seat codes are turned into display text through lookup
 * tables from LUtils. There is no ViewHolder, so each bind looks up all four views again.
 */
package hkrt.icardpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.bean.TrainPassenger;
import hkrt.icardpay.utils.LUtils;

import java.util.List;

public class TrainFirmListAdapter extends BaseAdapter {

	private Context context;
	private List<TrainPassenger> passengers;

	public TrainFirmListAdapter(Context context, List<TrainPassenger> passengers) {
		this.context = context;
		this.passengers = passengers;
	}

	@Override
	public int getCount() {
		return passengers.size();
	}

	@Override
	public Object getItem(int position) {
		return passengers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on every call, even when a recycled view makes it unused.
		LayoutInflater inflater = LayoutInflater.from(context);
		TrainPassenger passenger = passengers.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_train_firm_list, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.train_firm_name);
		name.setText(passenger.getName());
		TextView no = (TextView) convertView.findViewById(R.id.train_firm_no);
		no.setText(passenger.getCertificateNo());
		TextView type = (TextView) convertView.findViewById(R.id.train_firm_type);
		// The label text is the value the LUtils ticket-type table holds for this passenger's
		// ticket type code.
		type.setText(LUtils.getTicketType().get(passenger.getTicketType()));
		TextView seat = (TextView) convertView.findViewById(R.id.train_firm_seat_type);
		// The seat label is looked up the same way, in the seat-type table.
		seat.setText(LUtils.getSeatType().get(passenger.getSeatType()));
		return convertView;
	}

}
