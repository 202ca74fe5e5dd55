/*
 * Stand-in for the Umeng feedback SDK's com.umeng.fb.UMFeedbackService (the SDK is not served
 * anywhere reachable). There is no feedback server: reply notifications never come, and the
 * feedback screen (FeedbackActivity) only keeps what the user sends.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class UMFeedbackService {

	public static void enableNewReplyNotification(Context context, NotificationType type) {
	}

	public static void openUmengFeedbackSDK(Context context) {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}
}
