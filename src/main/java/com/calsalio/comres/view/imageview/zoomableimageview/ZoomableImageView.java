/*
 * Scales the image around the pinch focus point by updating a matrix. The total scale is kept
 * between 1 and 4, and every touch event goes to the scale detector and is consumed.
 */
package com.calsalio.comres.view.imageview.zoomableimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放（1 到 4 倍）的图片
 */
public class ZoomableImageView extends ImageView {
	private final Matrix mMatrix = new Matrix();
	private float mScale = 1f;
	private final ScaleGestureDetector mDetector;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Computes the step factor so that the total scale stays clamped. For example, at
				// scale 3.5 with a gesture factor of 1.5, min(4, 5.25) gives 4, so f = 4/3.5,
				// about 1.14.
				float f = Math.max(1f, Math.min(4f, mScale * d.getScaleFactor())) / mScale;
				mScale *= f;
				mMatrix.postScale(f, f, d.getFocusX(), d.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDetector.onTouchEvent(event);
		return true;
	}
}
