/*
 * Lists investment projects from ProjectBidRecordResponse entries in the listitem_zx_invest
 * layout. updateData swaps in a new list and refreshes the view. getView recycles rows through a
 * ViewHolder built by initHolder and fills in amounts, yield, progress, remaining time and a
 * status label. A project that has succeeded and still has shares in transfer is drawn as an
 * empty, untagged View instead of a row.
 */
package hkrt.icardpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.model.response.ProjectBidRecordResponse;
import hkrt.icardpay.utils.TimeUtil;
import hkrt.icardpay.utils.Utils;
import hkrt.icardpay.views.ZXInvestProgressBar;

import java.util.List;

public class ZhongxinInvestAdapter extends BaseAdapter {

	private List<ProjectBidRecordResponse> mProjectList;
	private Context mContext;
	public ZhongxinInvestAdapter(Context context, List<ProjectBidRecordResponse> projectList) {
		this.mContext = context;
		this.mProjectList = projectList;
	}
	
	/**
	 * The list reference is replaced, not copied, so later changes the caller makes to it appear
	 * at the next refresh.
	 */
	public void updateData(List<ProjectBidRecordResponse> projectList){
		this.mProjectList = projectList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so updateData(null) clears the list and getView is not
		// called for any row.
		return mProjectList == null ? 0 : mProjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		// A recycled view without a tag is the bare placeholder returned for transferring
		// projects, so a real row is inflated in its place.
		if(view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.listitem_zx_invest, null);
			holder = initHolder(view);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		// a recycled row may have been hidden for an earlier item
		view.setVisibility(View.VISIBLE);
		ProjectBidRecordResponse pbrr = mProjectList.get(position);
		// A null entry leaves whatever text a recycled row last showed.
		if(pbrr != null) {
			holder.mBidNameTV.setText(pbrr.getBidname() + "");
			holder.mBidNoTV.setText(pbrr.getBidno() + "");
			holder.mBidTotalShareTV.setText(Utils.formatMoneyWithoutdeci(String.valueOf(pbrr.getFinancedshare())) + "");
			holder.mBidCycleTV.setText(pbrr.getCycle() + "");
			holder.mLeastShareTV.setText(pbrr.getLeastbuyshare() + "");
			// Remaining shares are the financed total minus the invested total, e.g. 10000 - 2500
			// is shown as 7500 after formatting.
			long surplus = pbrr.getFinancedshare() - pbrr.getTotalinvestedshare() ;
			holder.mSurplusTV.setText(Utils.formatMoneyWithoutdeci(String.valueOf(surplus)));
			holder.mYieldTV.setText(Utils.formatDouble(Utils.parseDouble(pbrr.getYield())) + "%");
			holder.mProjectProgressMPB.setPercent(pbrr.getTotalinvestedrate());
			// offlinedate must be a numeric string, because Long.parseLong throws
			// NumberFormatException otherwise, including on null.
			holder.mSurplusCollectTimeTV.setText(TimeUtil.formatDuringSecond(Long.parseLong(pbrr.getOfflinedate())));
			// bidstatus must not be null. PUBLISHED shows 投标中, SUCCEED with no shares in transfer
			// shows 投标完成, and any other status shows 还款完成.
			if(pbrr.getBidstatus().equals("PUBLISHED")){
				holder.mbidStates.setText("投标中");
			} else if(pbrr.getBidstatus().equals("SUCCEED")&& Utils.parseLong(pbrr.getTransferingshare())>0){
				// A SUCCEED project with shares in transfer gets a new, empty, untagged View, so
				// it takes up a row but shows nothing.
				return new View(mContext);
			}else if(pbrr.getBidstatus().equals("SUCCEED")&& Utils.parseLong(pbrr.getTransferingshare())<=0){
				holder.mbidStates.setText("投标完成");
			}else{
				holder.mbidStates.setText("还款完成");
			}
		}
		return view;
	}
	
	
	private class ViewHolder {
		TextView mBidNameTV;
		TextView mBidNoTV;
		TextView mbidStates;
		TextView mBidTotalShareTV;
		TextView mBidCycleTV;
		TextView mLeastShareTV;
		ZXInvestProgressBar mProjectProgressMPB;
		TextView mYieldTV;
		TextView mSurplusTV;
		TextView mSurplusCollectTimeTV;
	}

	/**
	 * Looks up each child view once per inflated row. Every id must exist in listitem_zx_invest,
	 * or the later setText calls fail on a null view.
	 */
	private ViewHolder initHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.mBidNameTV = (TextView)convertView.findViewById(R.id.tv_invest_bidname);
		holder.mBidNoTV = (TextView)convertView.findViewById(R.id.tv_invest_number);
		holder.mBidTotalShareTV = (TextView)convertView.findViewById(R.id.tv_invest_totalmoney_content);
		holder.mBidCycleTV = (TextView)convertView.findViewById(R.id.tv_invest_limit_content);
		holder.mLeastShareTV = (TextView)convertView.findViewById(R.id.tv_invest_share_content);
		holder.mProjectProgressMPB = (ZXInvestProgressBar)convertView.findViewById(R.id.pb_zx_invest);
		holder.mYieldTV = (TextView)convertView.findViewById(R.id.tv_invest_yield);
		holder.mSurplusTV = (TextView)convertView.findViewById(R.id.tv_invest_lastshare_content);
		holder.mSurplusCollectTimeTV = (TextView)convertView.findViewById(R.id.tv_invest_lastday_content);
		holder.mbidStates = (TextView)convertView.findViewById(R.id.tv_invest_state);
		return holder;
	}

}
