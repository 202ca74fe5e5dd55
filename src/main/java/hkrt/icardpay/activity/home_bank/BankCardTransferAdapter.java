/*
 * Supplies list rows for saved transfer records, one per YHKZZHistoryItem. Each row shows the
 * receiver name, a formatted card number and, when the record has a bank id, that bank's logo. Row
 * views are reused through convertView, and the list is held by reference rather than copied.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.db.YHKZZHistoryItem;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utils;

import java.util.List;

public class BankCardTransferAdapter  extends BaseAdapter{

	private Context mContext;
	private List<YHKZZHistoryItem> mHistorys;
	private LayoutInflater mInflater;

	public BankCardTransferAdapter(Context context, List<YHKZZHistoryItem> historys) {
		super();
		this.mContext = context;
		this.mHistorys = historys;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mHistorys.size();
	}

	@Override
	public Object getItem(int position) {
		return mHistorys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable if the list is reordered.
		return position;
	}

	/**
	 * 获取Item显示布局
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is only re-bound, and every field below is overwritten. The logo is the
		// exception: it is set only when a bank id exists, so a reused row can keep an earlier
		// logo.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_bank_card_transfer_list_item, null);
		}
		YHKZZHistoryItem historyBean = mHistorys.get(position);
		
		System.out.println("姓名----" + getHideCardNo(historyBean.getReceivername()));
		
		((TextView) convertView.findViewById(R.id.bank_receive_name)).setText(historyBean.getReceivername());
		((TextView) convertView.findViewById(R.id.bank_receive_num)).setText(Utils.formatBankCardNumber(historyBean.getCardNo()));
		
		ImageView mBankLogo =(ImageView)convertView.findViewById(R.id.bang_logo);
		if(historyBean.getBankId() != null){
			try {
				// The bank id is lowercased before the logo lookup, and a failed lookup only
				// prints a stack trace.
				LUtils.setBankLogo(historyBean.getBankId().toLowerCase(), mBankLogo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}
	
	/**
	 * Masks the five characters before the last one and keeps spaces where they were. For
	 * "6222021234567890" (length 16), the prefix is "6222021234", chars 10 to 14 become "*****",
	 * and the last "0" is kept, giving "6222021234*****0". An input of 6 characters or fewer
	 * returns an empty string, and null throws.
	 */
	private String getHideCardNo(String cardNo){

		int size = cardNo.length();
		StringBuffer stringBuffer = new StringBuffer("");
		if(size > 6){
			stringBuffer.append(cardNo.substring(0, size - 6));
			String lastChar = cardNo.substring(size - 1);
			String hideString = cardNo.substring(size - 6, size - 1);
			for(int i = 0 ;i < 5; i++){
				if(hideString.charAt(i) != ' '){
					stringBuffer.append("*");
				}else{
					stringBuffer.append(" ");
				}
			}
			stringBuffer.append(lastChar);
		}
		return stringBuffer.toString();
	}
}
