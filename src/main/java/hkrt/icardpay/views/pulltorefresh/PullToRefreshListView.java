package hkrt.icardpay.views.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的ListView：在列表顶部下拉露出头部，拉够头部高度后松手开始刷新，
 * 刷新结束后调用onRefreshComplete收起头部
 */
public class PullToRefreshListView extends ListView {

	protected static final int DONE = 0;
	protected static final int PULL_TO_REFRESH = 1;
	protected static final int RELEASE_TO_REFRESH = 2;
	protected static final int REFRESHING = 3;

	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;

	protected int refreshState = DONE;

	private LinearLayout headerView;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView headerTime;
	private int headerHeight;

	private boolean recording = false;
	private float startY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);

		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerView.addView(headerProgress);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.setPadding(padding, padding, padding, padding);
		headerText = new TextView(context);
		headerText.setTextColor(Color.GRAY);
		headerText.setText("下拉刷新");
		texts.addView(headerText);
		headerTime = new TextView(context);
		headerTime.setTextColor(Color.GRAY);
		headerTime.setTextSize(12);
		headerTime.setVisibility(View.GONE);
		texts.addView(headerTime);
		headerView.addView(texts);

		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onRefreshComplete() {
		refreshState = DONE;
		updateHeader();
	}

	/** 头部显示的最近更新时间 */
	protected void setLastUpdated(CharSequence time) {
		headerTime.setText("最近更新：" + time);
		headerTime.setVisibility(View.VISIBLE);
	}

	private void updateHeader() {
		switch (refreshState) {
		case PULL_TO_REFRESH:
			headerText.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			headerText.setText("松开刷新");
			break;
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText("正在刷新...");
			break;
		default:
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			headerText.setText("下拉刷新");
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onRefreshListener != null && refreshState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				recording = getFirstVisiblePosition() == 0;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!recording && getFirstVisiblePosition() == 0) {
					recording = true;
					startY = ev.getY();
				}
				if (recording) {
					int pulled = (int) (ev.getY() - startY) / RATIO;
					if (pulled > 0 && getFirstVisiblePosition() == 0) {
						refreshState = pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						headerView.setPadding(0, pulled - headerHeight, 0, 0);
						updateHeader();
					} else if (refreshState != DONE) {
						refreshState = DONE;
						updateHeader();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				recording = false;
				if (refreshState == RELEASE_TO_REFRESH) {
					refreshState = REFRESHING;
					updateHeader();
					onRefreshListener.onRefresh();
				} else if (refreshState == PULL_TO_REFRESH) {
					refreshState = DONE;
					updateHeader();
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
