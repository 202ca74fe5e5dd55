/*
 * Stand-in for the Umeng analytics SDK's online-config listener
 * (com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener), which the analytics SDK that Maven
 * Central serves (6.x) no longer has.
 */
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

	void onDataReceived(JSONObject data);
}
