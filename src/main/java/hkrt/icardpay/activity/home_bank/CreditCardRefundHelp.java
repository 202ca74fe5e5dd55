/*
 * Builds the credit card repayment help screen by reading a bundled raw resource, parsing its text
 * through BaseParse into an XYKHK, and handing its XYKHKitem list to ListViewAdapter. The adapter
 * shows a fixed header at position 0 and then one bank per row, with the fee and limit details
 * joined into a single text block. Certain rows also show a settlement-time divider.
 */
package hkrt.icardpay.activity.home_bank;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.XYKHK;
import hkrt.icardpay.bean.XYKHKitem;
import hkrt.icardpay.parse.BaseParse;
import hkrt.icardpay.utils.ActivitysManager;
import hkrt.icardpay.utils.LUtils;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.TitleNormal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreditCardRefundHelp extends BaseActivity{

	private ListView mBankListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_card_refund_help);
		
		TitleNormal mNormal = (TitleNormal)findViewById(R.id.credit_help_title);
		mNormal.InitLayout(mHandler);
		mNormal.EmployCenterText("信用卡还款");
		mNormal.EmployLeftText("返回");

		mBankListView = (ListView) findViewById(R.id.credit_help_listview);
		
		XYKHK xykhk;
		try {
			// If the raw resource is missing or cannot be read, the exception is only printed, and
			// the ListView is left without an adapter and shows nothing.
			xykhk = (XYKHK) BaseParse.Parse(Utils.readStream(this.getResources().openRawResource(R.raw.xinyongkahuankuanhelp)), XYKHK.class);
		
			ArrayList<XYKHKitem> banks = xykhk.getXinyongkahuankuan();
			// A null bank list also leaves the list empty instead of failing later inside the
			// adapter.
			if (banks != null) {
				mBankListView.setAdapter(new ListViewAdapter(this, banks));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	class ListViewAdapter extends BaseAdapter {

		private Context context;
		private List<XYKHKitem> banks;

		public ListViewAdapter(Context context, List<XYKHKitem> infos) {
			this.context = context;
			this.banks = infos;
		}

		@Override
		public int getCount() {
			// one extra row for the header at position 0
			return banks.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh view and ignores convertView. Because the divider is made
			// visible only at some positions, a recycled row could otherwise still show a divider
			// that belongs to another position.
			LayoutInflater li = LayoutInflater.from(context);
			View v = null;
			if(position==0){
				v = li.inflate(R.layout.layout_credit_card_help_title, null);
			}else{
				v = li.inflate(
						R.layout.view_credit_help_listview_cell, null);
				TextView dateDrp = ((TextView) v.findViewById(R.id.creidt_diviver));
				// Dividers are tied to fixed positions 1, 9 and 19. They line up with bank groups
				// only as long as the raw resource keeps its entries in the same order.
				if(position==1){
					v.findViewById(R.id.ll_credit_diviver).setVisibility(View.VISIBLE);
					dateDrp.setText("成功还款后，实时恢复额度");
				}
				if(position==9){
					v.findViewById(R.id.ll_credit_diviver).setVisibility(View.VISIBLE);
					dateDrp.setText("所还款会在下个工作日入账，节假日顺延");
				}
				if(position==19){
					v.findViewById(R.id.ll_credit_diviver).setVisibility(View.VISIBLE);
					dateDrp.setText("还款项会在2-3工作日入账，节假日顺延");
				}
				
				// Logo lookup failures are caught here, so the row still gets its name and detail
				// text.
				try {
					// Rows map to banks.get(position-1) because position 0 is the header. For
					// example, row 1 shows the first bank and row 9 shows the eighth.
					LUtils.setBankLogo(banks.get(position-1).getBankid(), (ImageView) v.findViewById(R.id.credit_bank_logo));
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView) v.findViewById(R.id.credit_bank_name)).setText(banks.get(position-1).getBankname());
				
				StringBuffer buffer = new StringBuffer("");
				String DZRQ = banks.get(position-1).getDaozhangriqi();
				String JEXZ = banks.get(position-1).getJinexianzhi();
				String ZXTJ = banks.get(position-1).getXianzhitiaojian();
				String SXF = banks.get(position-1).getShouxufei();
				
				
				// Parts are joined in the order fee, condition, amount limit, arrival date. A null
				// or empty part is skipped, and every part except the date is followed by ";\n".
				if (SXF != null&&!SXF.equals("")) {
					buffer.append(SXF).append(";\n");
				}
				if (ZXTJ != null&&!ZXTJ.equals("")) {
					buffer.append(ZXTJ).append(";\n");
				}
				if (JEXZ != null&&!JEXZ.equals("")) {
					buffer.append(JEXZ).append(";\n");
				}
				if (DZRQ != null&&!DZRQ.equals("")) {
					buffer.append(DZRQ);
				}
			    String msg =buffer.toString();
			    // Removes one trailing ';' when present. Earlier parts end in ";\n", so the text
			    // ends with ';' only when the appended date text itself does.
			    if(msg.endsWith(";")){
			    	msg = msg.substring(0, msg.length()-1);
			    }
				((TextView) v.findViewById(R.id.credit_detail_msg)).setText((msg));
			}
			return v;
		}

	}
	
	
	/**
	 * TitleNormal receives this handler in onCreate. Message 160 finishes the top activity through
	 * ActivitysManager.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 160:
				ActivitysManager.finishFinalOneActivity();
				break;
			}
		};
	};
}
