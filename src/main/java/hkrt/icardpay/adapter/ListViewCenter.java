package hkrt.icardpay.adapter;

import android.content.Context;
import android.util.AttributeSet;

import hkrt.icardpay.views.pulltorefresh.PullAndLoadListView;
import hkrt.icardpay.views.pulltorefresh.PullToRefreshListView;

/**
 * 下拉刷新、上拉加载更多的列表。列表头占第0项，所以数据从第1项开始；
 * 加载更多默认关闭，由setPullLoadEnable打开
 */
public class ListViewCenter extends PullAndLoadListView {

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener extends PullToRefreshListView.OnRefreshListener,
			PullAndLoadListView.OnLoadMoreListener {
	}

	/**
	 * Kept so that setPullLoadEnable can attach it later.
	 */
	private IXListViewListener mListViewListener;

	private boolean mEnablePullLoad = false;

	public ListViewCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
		setOnRefreshListener(l);
		// Load-more stays detached until setPullLoadEnable(true), whichever order the two setters
		// are called in.
		setOnLoadMoreListener(mEnablePullLoad ? l : null);
	}

	/**
	 * 打开或关闭加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Disabling detaches the listener. Enabling before setXListViewListener attaches null
		// until a listener is set.
		setOnLoadMoreListener(enable ? mListViewListener : null);
	}

	/** 停止刷新 */
	public void stopRefresh() {
		onRefreshComplete();
	}

	/** 停止加载更多 */
	public void stopLoadMore() {
		onLoadMoreComplete();
	}

	/** 设置最近更新时间 */
	public void setRefreshTime(String time) {
		setLastUpdated(time);
	}
}
