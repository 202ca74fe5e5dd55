package hkrt.icardpay.utils;

import android.app.Activity;
import android.content.Context;

import hkrt.icardpay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面栈：第一个是首页（Home），最后一个是当前页面
 */
public class ActivitysManager {

	/**
	 * Static list, so every open page stays referenced until it is removed here or by prune().
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	/** 去掉已经关闭的页面 */
	private static void prune() {
		// Goes backward so removing an index does not skip the next entry. This drops pages
		// finished without going through this class.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
	}

	private static void finish(Activity activity, boolean anim) {
		// Removed before finishing so the loops that check size or isEmpty() make progress.
		activities.remove(activity);
		activity.finish();
		if (anim) {
			activity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
		} else {
			activity.overridePendingTransition(0, 0);
		}
	}

	public static void addActivity(Activity activity) {
		prune();
		// Adding the same page twice keeps one entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static int activityCount() {
		prune();
		return activities.size();
	}

	/** 关闭当前页面（返回上一页） */
	public static void finishFinalOneActivity() {
		prune();
		if (!activities.isEmpty()) {
			finish(activities.get(activities.size() - 1), true);
		}
	}

	/** 关闭最上面的count个页面 */
	public static void finishFinalActivity(int count) {
		prune();
		// Stops early when fewer than count pages are open.
		for (int i = 0; i < count && !activities.isEmpty(); i++) {
			finish(activities.get(activities.size() - 1), false);
		}
	}

	/** 关闭栈底的页面，直到最上面的页面（刚打开的首页）成为第一个页面 */
	public static void removeFirstActivity() {
		prune();
		// Ends only because finish() removes index 0 each pass. With one or no page open, nothing
		// is closed.
		while (activities.size() > 1) {
			finish(activities.get(0), false);
		}
	}

	/** 关闭某个类的全部页面 */
	public static void finishActivity(Class<?> cls) {
		prune();
		// Goes backward so removing an index does not skip the next entry.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass() == cls) {
				finish(activities.get(i), false);
			}
		}
	}

	/** 只留前count个页面，anim为true时最上面的页面带返回动画 */
	public static void OnlyActivity(int count, boolean anim) {
		prune();
		// With count 0, every page is closed. With count equal to or above the size, nothing is
		// closed.
		for (int i = activities.size() - 1; i >= count && i >= 0; i--) {
			finish(activities.get(i), anim && i == activities.size() - 1);
		}
	}

	/** 回到首页 */
	public static void OnlyOneActivity() {
		OnlyActivity(1, true);
	}

	public static void OnlyOneActivityNoAnim() {
		OnlyActivity(1, false);
	}

	/** 退出应用：关闭全部页面 */
	public static void AppExit(Context context) {
		OnlyActivity(0, false);
	}
}
