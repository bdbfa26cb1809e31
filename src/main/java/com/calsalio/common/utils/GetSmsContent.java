/*
 * ContentObserver that reads the newest SMS inbox body each time it is notified and puts the first
 * run of 4 to 8 digits into the given field. onChange runs on the Handler passed to the
 * constructor, which must belong to the UI thread for setText to work.
 */
package com.calsalio.common.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.calsalio.comres.view.edittext.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库，把最新一条短信中的验证码填入输入框
 */
public class GetSmsContent extends ContentObserver {
	/**
	 * Takes the first run of 4 to 8 digits, and a longer run is cut to 8; for example, "123456789"
	 * yields "12345678".
	 */
	private static final Pattern CODE = Pattern.compile("\\d{4,8}");
	private Activity mActivity;
	private ClearEditText mEditText;

	public GetSmsContent(Activity activity, Handler handler, ClearEditText editText) {
		super(handler);
		mActivity = activity;
		mEditText = editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = mActivity.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "body" }, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				// Concatenation turns a null body into the text "null", which has no digits, so
				// nothing is filled.
				Matcher m = CODE.matcher("" + cursor.getString(0));
				if (m.find()) {
					mEditText.setText(m.group());
					// Puts the cursor at the end of the filled code.
					mEditText.setSelection(m.group().length());
				}
			}
		} finally {
			// Closed in finally, so the cursor is released even if setText throws.
			cursor.close();
		}
	}
}
