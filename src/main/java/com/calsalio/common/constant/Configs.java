/*
 * Storage path constants; AVATAR_DIR is computed once, when Dir is first loaded, from the external
 * storage root.
 */
package com.calsalio.common.constant;

import android.os.Environment;

public class Configs {
	public static class Dir {
		/** 头像临时文件目录 */
		public static final String AVATAR_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/clife/avatar";
	}
}
