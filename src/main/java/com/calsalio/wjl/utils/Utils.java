/*
 * Static helpers for the connected Wi-Fi name and for the 5-byte update flag.
 */
package com.calsalio.wjl.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class Utils {
	/** 当前连接的 Wi-Fi 名称（去掉两边的引号），未连接时为 null */
	public static String getSSid(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String ssid = wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getSSID();
		// Android reports this placeholder name when the SSID is unavailable, and it is treated
		// like no connection.
		if (ssid == null || "<unknown ssid>".equals(ssid)) {
			return null;
		}
		return ssid.replace("\"", "");
	}

	/** 更新标志的 5 字节形式，高位在前，与上传包末尾的标志字节同序：1 为 {0,0,0,0,1} */
	public static byte[] longToByte(long number) {
		byte[] b = new byte[5];
		for (int i = 4; i >= 0; i--) {
			// Fills from the last byte backwards, taking the low 8 bits each time and dropping
			// bits above 40. Example: 258 gives {0,0,0,1,2}.
			b[i] = (byte) number;
			number >>= 8;
		}
		return b;
	}

	/** longToByte 的逆运算，高位在前 */
	public static long byteArr2Long(byte[] bytes) {
		long n = 0;
		for (byte b : bytes) {
			// Example: {0,0,0,1,2} gives 258. Arrays longer than 8 bytes shift the first bytes
			// out.
			n = n << 8 | (b & 0xff);
		}
		return n;
	}
}
