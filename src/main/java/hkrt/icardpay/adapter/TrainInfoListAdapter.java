/*
 * Binds editable train passengers to rows showing the name, the certificate number and a
 * ticket-type image. Edit and delete buttons pass the row position to the OnListEditListener given
 * at construction, and that listener owns any change to the list. There is no ViewHolder, so views
 * are looked up on every bind.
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
import hkrt.icardpay.bean.TrainPassenger;
import hkrt.icardpay.utils.OnListEditListener;

import java.util.List;

public class TrainInfoListAdapter extends BaseAdapter {

	private Context context;
	private List<TrainPassenger> passengers;
	/**
	 * Receives the edit and delete clicks; a null listener makes those clicks throw.
	 */
	private OnListEditListener listner;

	public TrainInfoListAdapter(Context context,
			List<TrainPassenger> passengers, OnListEditListener listner) {
		this.context = context;
		this.passengers = passengers;
		this.listner = listner;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		TrainPassenger passenger = passengers.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_train_info_passenger,
					null);
		}
		TextView name = (TextView) convertView
				.findViewById(R.id.passenger_item_name);
		name.setText(passenger.getName());
		TextView no = (TextView) convertView
				.findViewById(R.id.passenger_item_id);
		no.setText(passenger.getCertificateNo());
		// Codes "1" and "4" both use cheng and "2" uses tong. Any other code leaves drawableId at
		// 0, so no image is set in this call.
		int drawableId=0;
		if ("1".equals(passenger.getTicketType())) {
			drawableId = R.drawable.cheng;
		} else if ("2".equals(passenger.getTicketType())) {
			drawableId = R.drawable.tong;
		} else if ("4".equals(passenger.getTicketType())) {
			drawableId = R.drawable.cheng;
		}
		if(drawableId!=0){
			ImageView type = (ImageView) convertView
					.findViewById(R.id.passenger_item_type);
			type.setImageResource(drawableId);
		}
		View edit = convertView
				.findViewById(R.id.passenger_item_edit);
		// New listeners are attached on every bind and replace the old ones, so a recycled row
		// reports its current position and not the one it was first inflated for.
		edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listner.onListItemEdit(position);
			}
		});
		View delete = convertView
				.findViewById(R.id.passenger_item_delete);
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listner.onListItemDelete(position);
			}
		});
		return convertView;
	}

}
