/*
 * Shows each TrainPassenger's name in a row with edit and delete controls, and passes both actions
 * to an OnListEditListener by row index.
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
import hkrt.icardpay.utils.OnListEditListener;

import java.util.List;

/**
 * 
 * Description:列车乘客选择
 */
public class TrainPassengerAddAdapter extends BaseAdapter{
	
	private Context context;
	/**
	 * The caller owns this list and the adapter never changes it, so after a delete the owner must
	 * update the list and refresh the adapter.
	 */
	private List<TrainPassenger> passengers;
	private OnListEditListener changedListner;
	
	public TrainPassengerAddAdapter(Context context,List<TrainPassenger> passengers,OnListEditListener changedListner){
		this.context = context;
		this.passengers = passengers;
		this.changedListner = changedListner;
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
		// Rows are recycled without a holder, so the name view is looked up again on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_train_passenger_list, null);
		}
		
		TrainPassenger passenger = passengers.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.passenger_item_name);
		name.setText(passenger.getName());

		// Listeners are attached again on each bind, so a recycled row reports its current
		// position, not the position it was first built for.
		convertView.findViewById(R.id.passenger_item_edit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changedListner.onListItemEdit(position);
			}
		});
		
		convertView.findViewById(R.id.passenger_item_delete).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						changedListner.onListItemDelete(position);
					}
				});

		return convertView;
	}
}
