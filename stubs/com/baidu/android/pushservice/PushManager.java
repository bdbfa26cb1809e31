// Stand-in for the outside Baidu push SDK (not served by Maven Central): there is no push service
// to reach, so starting push work only says so on the console.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		System.out.println("push stand-in: no push service, startWork(" + loginType + ", " + apiKey + ") for " + context.getPackageName());
	}
}
