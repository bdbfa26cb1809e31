/*
 * A TextView that draws its text through a moving gradient shader whose position follows the
 * progress set by Shimmer.
 */
package com.calsalio.wjl.widget.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字上有一道高光从左扫到右的 TextView，由 Shimmer 驱动
 */
public class ShimmerTextView extends TextView {
	private final Matrix mMatrix = new Matrix();
	private float mProgress = -1;

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 0 到 1 为高光位置，负数关闭高光 */
	void setShimmerProgress(float progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mProgress < 0) {
			getPaint().setShader(null);
		} else {
			int w = getWidth(), c = getCurrentTextColor();
			// Spans x from -w to 0: text color, white in the middle at -w/2, then text color.
			// CLAMP keeps the text color outside that band.
			Shader shader = new LinearGradient(-w, 0, 0, 0, new int[] { c, 0xFFFFFFFF, c }, null, Shader.TileMode.CLAMP);
			// A shift of progress × 2w moves the white center from -w/2 to 1.5w across the run.
			// Example: w = 100 and progress 0.5 shift it by 100, putting white at 50, mid-text.
			mMatrix.setTranslate(mProgress * 2 * w, 0);
			shader.setLocalMatrix(mMatrix);
			getPaint().setShader(shader);
		}
		// The shader is set first so the text TextView draws picks it up.
		super.onDraw(canvas);
	}
}
