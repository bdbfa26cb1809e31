/*
 * Switches a text field between hidden and visible password input when its right-side icon is
 * tapped, and swaps the icon to match. It starts hidden.
 */
package com.calsalio.comres.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.calsalio.wjl.R;

/**
 * 密码输入框，点击右侧图标切换密码的隐藏与显示
 */
public class HidePwdEditText extends EditText {
	private boolean mShow;

	public HidePwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		showPwd(false);
	}

	private void showPwd(boolean show) {
		mShow = show;
		// Combines the text class with one of the two password variations, and that choice decides
		// whether characters are masked.
		setInputType(InputType.TYPE_CLASS_TEXT
				| (show ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		Drawable d = getResources().getDrawable(show ? R.drawable.common_pwd_show : R.drawable.common_pwd_hide);
		setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
		// Moves the cursor back to the end of the text after each toggle.
		setSelection(length());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap counts when it is released to the right of width minus right padding minus the
		// icon's intrinsic width, which is the icon's area.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getPaddingRight() - getCompoundDrawables()[2].getIntrinsicWidth()) {
			showPwd(!mShow);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
