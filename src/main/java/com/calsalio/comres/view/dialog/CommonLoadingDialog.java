/*
 * Shows a loading dialog with settable text that tapping outside does not close. dimissToDo closes
 * it and runs a callback once the dialog has gone.
 */
package com.calsalio.comres.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.calsalio.wjl.R;

/**
 * 加载中对话框
 */
public class CommonLoadingDialog extends Dialog {

	public interface DefaultDismissListener {
		void onDismiss();
	}

	private TextView mText;

	public CommonLoadingDialog(Context context) {
		super(context, R.style.Style_Dialog_CustomDialog);
		setContentView(R.layout.common_loading_dialog);
		mText = (TextView) findViewById(R.id.loading_text);
		setCanceledOnTouchOutside(false);
	}

	public void setText(String text) {
		mText.setText(text);
	}

	/** 关闭对话框，关闭之后再执行 listener */
	public void dimissToDo(final DefaultDismissListener listener) {
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the listener first means the callback runs only once, and a later
				// dismiss of this dialog does not repeat it.
				setOnDismissListener(null);
				listener.onDismiss();
			}
		});
		if (isShowing()) {
			dismiss();
		} else {
			// A dialog that is not showing sends no dismiss event, so the callback runs at once.
			listener.onDismiss();
		}
	}
}
