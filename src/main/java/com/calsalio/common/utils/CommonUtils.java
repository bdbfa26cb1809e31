/*
 * Builds a path under the external storage root.
 */
package com.calsalio.common.utils;

import android.os.Environment;

import java.io.File;

public class CommonUtils {
	/** 外部存储下的插件目录，以分隔符结尾 */
	public static String getPluginPath(String dir) {
		// Example: dir "plug" gives <root>/plug/; dir is not checked, so null gives <root>/null/.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dir + File.separator;
	}
}
