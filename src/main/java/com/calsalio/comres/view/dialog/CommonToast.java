/*
 * Builds toasts from the application context rather than the context passed in, and showToast
 * displays them for the short duration.
 */
package com.calsalio.comres.view.dialog;

import android.content.Context;
import android.widget.Toast;

public class CommonToast {
	public static void showToast(Context context, String msg) {
		makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static Toast makeText(Context context, String msg, int duration) {
		return Toast.makeText(context.getApplicationContext(), msg, duration);
	}
}
