/*
 * Maps a process id to its process name by scanning the running app processes that ActivityManager
 * reports.
 */
package com.calsalio.common.utils;

import android.app.ActivityManager;
import android.content.Context;

public class SystemUtils {
	/** 根据进程号取进程名，找不到时返回 null */
	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningAppProcesses may return null, so it is checked before the loop and a null
		// result falls through to return null.
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
