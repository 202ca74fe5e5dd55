/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (the analytics SDK that Maven
 * Central serves, 6.x, no longer has the online config the app reads). Analytics calls do nothing. The
 * online-config values, which the app reads as data, come from the settings file online_config.properties
 * shipped next to this class.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class MobclickAgent {

	private static Properties configParams;

	private static UmengOnlineConfigureListener onlineConfigureListener;

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Reloads the online-config values and hands them to the listener, if one is set. */
	public static void updateOnlineConfig(Context context) {
		Properties params = load();
		synchronized (MobclickAgent.class) {
			configParams = params;
		}
		if (onlineConfigureListener != null) {
			JSONObject data = new JSONObject();
			try {
				for (String key : params.stringPropertyNames()) {
					data.put(key, params.getProperty(key));
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			// Unlike the real SDK, which fetches these values from its server, this reads a
			// bundled file and calls the listener at once.
			onlineConfigureListener.onDataReceived(data);
		}
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		onlineConfigureListener = listener;
	}

	/** Returns the online-config value of key, or "" when there is none. */
	public static String getConfigParams(Context context, String key) {
		Properties params;
		synchronized (MobclickAgent.class) {
			if (configParams == null) {
				configParams = load();
			}
			params = configParams;
		}
		return params.getProperty(key, "");
	}

	private static Properties load() {
		Properties params = new Properties();
		InputStream in = MobclickAgent.class.getResourceAsStream("online_config.properties");
		if (in != null) {
			try {
				params.load(new InputStreamReader(in, "UTF-8"));
			} catch (IOException e) {
				throw new IllegalStateException("online_config.properties", e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return params;
	}
}
