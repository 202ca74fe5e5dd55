/*
 * Stand-in for the Umeng feedback SDK's com.umeng.fb.NotificationType (the SDK is not served
 * anywhere reachable).
 */
package com.umeng.fb;

public enum NotificationType {
	AlertDialog
}
