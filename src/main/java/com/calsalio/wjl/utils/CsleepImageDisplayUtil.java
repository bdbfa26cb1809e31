/*
 * Lazily created singleton with no state or behavior beyond getInstance. Synchronized so that
 * concurrent first calls create a single instance.
 */
package com.calsalio.wjl.utils;

import android.content.Context;

/**
 * 图片显示工具（单例）
 */
public class CsleepImageDisplayUtil {
	private static CsleepImageDisplayUtil sInstance;

	private CsleepImageDisplayUtil() {
	}

	public static synchronized CsleepImageDisplayUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CsleepImageDisplayUtil();
		}
		return sInstance;
	}
}
