/*
 * Binds game card records to rows showing the card number, the password and the expiry date,
 * reusing rows through a ViewHolder kept in each row's tag. The caller supplies the row layout, so
 * the adapter works with any layout that holds the three expected views.
 */
package hkrt.icardpay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.bean.GameREC;

import java.util.List;

public class GameCardBaseAdapter extends BaseAdapter{
    private Context context;
    /**
     * Must contain the lv_game_card_card_num, lv_game_card_password and lv_game_card_useful_date
     * views, or binding fails when the holder's text is set.
     */
    private int layout_resource;
    private List<GameREC> mGameRECList;
	public GameCardBaseAdapter(Context context,int layout_resource,List<GameREC> mGameRECList) {
		this.context=context;
		this.layout_resource=layout_resource;
		this.mGameRECList=mGameRECList;
	}

	@Override
	public int getCount() {
		return mGameRECList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch a GameREC through the adapter
		// and must read the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(layout_resource,null);
			viewHolder=new ViewHolder();
			viewHolder.lv_game_card_card_num=(TextView) convertView.findViewById(R.id.lv_game_card_card_num);
			viewHolder.lv_game_card_password=(TextView) convertView.findViewById(R.id.lv_game_card_password);
			viewHolder.lv_game_card_useful_date=(TextView) convertView.findViewById(R.id.lv_game_card_useful_date);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
            // Logs the card number and expiry date of each bound row at info level.
            Log.i("游戏点卡", "mGameRECList数组cardNo-------->"+mGameRECList.get(position).getCARD_NO());
			Log.i("游戏点卡", "mGameRECList数组getEXP_DATE()-------->"+mGameRECList.get(position).getEXP_DATE());
			viewHolder.lv_game_card_card_num.setText(mGameRECList.get(position).getCARD_NO());
			viewHolder.lv_game_card_password.setText(mGameRECList.get(position).getPWD());
			viewHolder.lv_game_card_useful_date.setText(mGameRECList.get(position).getEXP_DATE());
		return convertView;
	}
	
	
	private final class ViewHolder{
	 TextView lv_game_card_card_num;
     TextView lv_game_card_password;
	 TextView lv_game_card_useful_date;
	}

}
