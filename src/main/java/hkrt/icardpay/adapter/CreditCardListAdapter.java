/*
 * Shows credit card repayment history as rows with the last four characters of the card number, a
 * bank logo and a bank name. There is no ViewHolder, so every bind looks up its views again. A
 * private helper can mask a card number, keeping its spaces.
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
import hkrt.icardpay.db.XYKHKHistoryItem;
import hkrt.icardpay.utils.LUtils;

import java.util.List;

public class CreditCardListAdapter extends BaseAdapter {

	private List<XYKHKHistoryItem> mHistorys;
	private LayoutInflater mInflater;
	private Context mContext;

	public CreditCardListAdapter(Context context, List<XYKHKHistoryItem> list) {
		mContext = context;
		mHistorys = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mHistorys.size();
	}

	@Override
	public Object getItem(int location) {
		return mHistorys.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_credit_card_refund_list_item, null);
		}

		XYKHKHistoryItem historyBean = mHistorys.get(position);
		TextView mCardNo = (TextView) convertView.findViewById(R.id.tv_card_no);
		// Takes the last four characters; a card number shorter than four characters makes
		// substring throw.
		mCardNo.setText(historyBean.getCardNo().substring(historyBean.getCardNo().length() - 4, historyBean.getCardNo().length()));

		ImageView mBankLogo = (ImageView) convertView.findViewById(R.id.iv_bank_logo);
		// The logo and the bank name are set only when a bank id is present, and the logo lookup
		// uses the id in lowercase. The name is set inside the try after the logo, so an exception
		// from the logo call also skips the name.
		if (historyBean.getBankId() != null) {
			try {
				LUtils.setBankLogo(historyBean.getBankId().toLowerCase(), mBankLogo);
				TextView mBankName = (TextView) convertView.findViewById(R.id.bank_name);
				mBankName.setText(historyBean.getBankName());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return convertView;

	}

	/**
	 * 隐藏卡号末位之前的5位（空格保留），卡号不超过6位时返回空字符串
	 * 
	 * @param cardNo
	 * @return
	 */
	private String getHideCardNo(String cardNo) {
		// Keeps everything before the last six characters, masks the next five and keeps the last
		// one. For "1234 5678 9012" (14 characters) the prefix is "1234 567", the hidden part "8
		// 901" becomes "* ***", and the final "2" stays, giving "1234 567* ***2".
		int size = cardNo.length();
		StringBuffer stringBuffer = new StringBuffer("");
		if (size > 6) {
			stringBuffer.append(cardNo.substring(0, size - 6));
			String lastChar = cardNo.substring(size - 1);
			String hideString = cardNo.substring(size - 6, size - 1);
			// hideString always holds exactly 5 characters, so the loop covers it fully.
			for (int i = 0; i < 5; i++) {
				if (hideString.charAt(i) != ' ') {
					stringBuffer.append("*");
				} else {
					stringBuffer.append(" ");
				}
			}
			stringBuffer.append(lastChar);
		}
		return stringBuffer.toString();
	}
}
