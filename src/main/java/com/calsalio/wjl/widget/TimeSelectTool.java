/*
 * The constructor stores the target, callback type and initial time. createCustomDialog builds the
 * dialog with hour 0–23 and minute 0–59 pickers and must run before any click, since the pickers
 * and dialog are created there. OK writes the time and calls back; cancel only closes the dialog.
 */
package com.calsalio.wjl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calsalio.wjl.R;

/**
 * 时间选择对话框：确定后把 HH:mm 写入 target，并以 type 回调 IDialogBack.backValue（值为 时*100+分）
 */
public class TimeSelectTool implements View.OnClickListener {
	private Context mContext;
	private IDialogBack mBack;
	private TextView mTarget;
	private int mType, mHour, mMinute;
	private Dialog mDialog;
	private NumberPicker mHourPicker, mMinutePicker;

	public TimeSelectTool(Context context, IDialogBack back, TextView target, int type, int hour, int minute) {
		mContext = context;
		mBack = back;
		mTarget = target;
		mType = type;
		mHour = hour;
		mMinute = minute;
	}

	public void createCustomDialog(int style) {
		mDialog = new Dialog(mContext, style);
		mDialog.setContentView(R.layout.time_select_dialog);
		mHourPicker = initPicker(R.id.hour_picker, 23, mHour);
		mMinutePicker = initPicker(R.id.minute_picker, 59, mMinute);
		mDialog.findViewById(R.id.time_ok).setOnClickListener(this);
		mDialog.findViewById(R.id.time_cancel).setOnClickListener(this);
		mDialog.show();
	}

	/**
	 * The minimum is set first so the range is 0 to max before the initial value is applied.
	 */
	private NumberPicker initPicker(int id, int max, int value) {
		NumberPicker picker = (NumberPicker) mDialog.findViewById(id);
		picker.setMinValue(0);
		picker.setMaxValue(max);
		picker.setValue(value);
		return picker;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.time_ok) {
			int hour = mHourPicker.getValue(), minute = mMinutePicker.getValue();
			mTarget.setText(String.format("%02d:%02d", hour, minute));
			// Example: 7:05 sets "07:05" and sends "705", while 0:00 sends "0", so the width
			// varies. The hour is value / 100 and the minute is value % 100.
			mBack.backValue(mType, hour * 100 + minute + "");
		}
		// Runs for both buttons.
		mDialog.dismiss();
	}
}
