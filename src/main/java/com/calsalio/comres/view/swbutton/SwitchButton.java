/*
 * Draws a toggle as a rounded track with a round thumb, and the CompoundButton base flips the
 * checked state on each click.
 */
package com.calsalio.comres.view.swbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态，开为蓝色、滑块在右，关为灰色、滑块在左
 */
public class SwitchButton extends CompoundButton {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		mRect.set(0, 0, w, h);
		mPaint.setColor(isChecked() ? 0xFF3296ED : 0xFFCCCCCC);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(isEnabled() ? 0xFFFFFFFF : 0xFFEEEEEE);
		// The thumb's radius is r - 2, and its center sits r in from the right edge when checked
		// or from the left edge when not. For example, height 40 and width 100 give x 80 or x 20.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 2, mPaint);
	}
}
