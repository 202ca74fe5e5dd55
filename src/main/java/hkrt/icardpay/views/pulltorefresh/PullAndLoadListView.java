package hkrt.icardpay.views.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部自动加载更多的ListView。加载结束后调用onLoadMoreComplete
 */
public class PullAndLoadListView extends PullToRefreshListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;

	private boolean isLoadingMore = false;
	private int scrollState = SCROLL_STATE_IDLE;

	/** 底部内容；列表不计隐藏的底部，所以隐藏的是它里面的内容 */
	private LinearLayout footerContent;

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	private void initFooter(Context context) {
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		footerContent = new LinearLayout(context);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setPadding(padding, padding, padding, padding);
		footerContent.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		TextView text = new TextView(context);
		text.setTextColor(Color.GRAY);
		text.setText("正在加载...");
		text.setPadding(padding, 0, 0, 0);
		footerContent.addView(text);
		footerContent.setVisibility(View.GONE);
		LinearLayout footerView = new LinearLayout(context);
		footerView.addView(footerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	/**
	 * 加载结束，隐藏底部
	 */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll by the user that reaches the last row loads more; a list that fits on the
		// screen does not.
		if (onLoadMoreListener == null || visibleItemCount == totalItemCount) {
			return;
		}
		boolean atBottom = firstVisibleItem + visibleItemCount >= totalItemCount;
		if (!isLoadingMore && atBottom && scrollState != SCROLL_STATE_IDLE && refreshState != REFRESHING) {
			isLoadingMore = true;
			footerContent.setVisibility(View.VISIBLE);
			onLoadMoreListener.onLoadMore();
		}
	}
}
