/*
 * Debug logging under one fixed tag, so every message from here can be filtered together.
 */
package com.calsalio.common.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "clife";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
