/*
 * Stand-in for the Umeng analytics SDK's online-config listener
 * (com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener); the SDK is not served anywhere
 * reachable.
 */
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

	void onDataReceived(JSONObject data);
}
