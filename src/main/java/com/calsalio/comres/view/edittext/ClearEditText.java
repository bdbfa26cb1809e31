/*
 * Shows a clear icon in the right compound drawable slot whenever the field has text. A
 * TextWatcher refreshes the icon after each edit. A touch released over the icon's area empties
 * the field, and that edit in turn hides the icon.
 */
package com.calsalio.comres.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.calsalio.wjl.R;

/**
 * 有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {
	private Drawable mClear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClear = getResources().getDrawable(R.drawable.common_edit_clear);
		// Bounds must be set by hand because setCompoundDrawables draws each drawable at its
		// existing bounds.
		mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
		showClear();
		addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showClear();
			}
		});
	}

	private void showClear() {
		Drawable[] d = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and replaces only the right one.
		setCompoundDrawables(d[0], d[1], length() > 0 ? mClear : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the icon's intrinsic width measured in from the right padding edge. For
		// example, with width 500, padding 20 and an icon 40 wide, any x above 440 clears the
		// field.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - mClear.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
