// Stand-in for the outside Umeng analytics SDK (the served jars lack setAppkey/setChannel): there is
// no analytics service to report to, so the settings only go to the console.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

	public static void setAppkey(Context context, String appKey) {
		System.out.println("analytics stand-in: app key " + appKey);
	}

	public static void setChannel(String channel) {
		System.out.println("analytics stand-in: channel " + channel);
	}
}
