/*
 * Stand-in for the Umeng feedback SDK's com.umeng.fb.UMFeedbackService (the SDK is not served
 * anywhere reachable). There is no feedback server here: reply notifications never come, and the
 * feedback screen is not opened yet.
 */
package com.umeng.fb;

import android.content.Context;

public class UMFeedbackService {

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void openUmengFeedbackSDK(Context context) {
	}
}
