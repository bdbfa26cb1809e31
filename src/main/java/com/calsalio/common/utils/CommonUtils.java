package com.calsalio.common.utils;

import android.os.Environment;

import java.io.File;

public class CommonUtils {
	/** 插件在外部存储上的目录 */
	public static String getPluginPath(String dir) {
		return new File(Environment.getExternalStorageDirectory(), dir).getPath();
	}
}
