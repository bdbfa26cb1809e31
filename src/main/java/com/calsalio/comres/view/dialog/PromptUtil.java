/*
 * Offers static helpers for long and short toasts and for an OK/cancel alert dialog.
 */
package com.calsalio.comres.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 提示：toast 和确定/取消对话框
 */
public class PromptUtil {
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, int resId) {
		// Resolves the string resource and shows it as a long toast.
		showToast(context, context.getString(resId));
	}

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showPromptDialog(Context context, String title, String msg, String okText,
			DialogInterface.OnClickListener okListener) {
		// The negative button has no listener, so pressing it only closes the dialog, while
		// okListener handles the positive button.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(okText, okListener)
				.setNegativeButton("取消", null).show();
	}
}
