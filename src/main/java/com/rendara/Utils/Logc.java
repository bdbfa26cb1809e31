/*
 * Static wrappers that log debug, error and info messages under the tag "binding".
 */
package com.rendara.Utils;

import android.util.Log;

public class Logc {
	private static final String TAG = "binding";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
