/*
 * Builds a settings row by inflating its layout into itself. The title, the left icon and the
 * right icon are filled from the standard text, drawableLeft and drawableRight attributes.
 */
package com.calsalio.comres.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalio.wjl.R;

/**
 * 设置项：左图标、标题（android:drawableLeft、android:text），右侧箭头（android:drawableRight）
 * 和箭头左边的值。第 0 个子 View 是 RelativeLayout，依次含图标、标题、箭头、值。
 */
public class ItemLinearLayout extends LinearLayout {
	/**
	 * Positions in this array are the indexes read from the TypedArray: 0 is text, 1 is
	 * drawableLeft and 2 is drawableRight.
	 */
	private static final int[] ATTRS = { android.R.attr.text, android.R.attr.drawableLeft, android.R.attr.drawableRight };
	private ImageView mRight;

	public ItemLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_item_layout, this, true);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		((TextView) findViewById(R.id.item_title)).setText(a.getText(0));
		((ImageView) findViewById(R.id.item_icon)).setImageDrawable(a.getDrawable(1));
		mRight = (ImageView) findViewById(R.id.item_right);
		mRight.setImageDrawable(a.getDrawable(2));
		// Recycled after every value has been read, so the TypedArray must not be used after this
		// point.
		a.recycle();
	}

	public void setmDrawableRight(Drawable drawable) {
		mRight.setImageDrawable(drawable);
	}
}
