// Stand-in for the outside SlidingMenu library (not served by Maven Central with these members):
// the menu lies behind the content; toggle slides the content right to show it and back to hide it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private View mBehind, mAbove;
	private boolean mOpen, mSlidingEnabled = true, mCloseOnUp;
	private int mTouchMode = TOUCHMODE_MARGIN, mBehindWidth = -1, mBehindOffset;
	private float mDownX;
	private CanvasTransformer mBehindTransformer, mAboveTransformer;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View v) {
		if (mBehind != null) removeView(mBehind);
		mBehind = v;
		addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		apply();
	}

	public void setContent(View v) {
		if (mAbove != null) removeView(mAbove);
		mAbove = v;
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		apply();
	}

	public void setSlidingEnabled(boolean b) { mSlidingEnabled = b; }
	public void setTouchModeAbove(int mode) { mTouchMode = mode; }
	public void setBehindOffsetRes(int resId) { mBehindOffset = getResources().getDimensionPixelSize(resId); mBehindWidth = -1; requestLayout(); }
	public void setBehindWidth(int width) { mBehindWidth = width; requestLayout(); }
	// Fading and the behind view's parallax show only part-way through a slide; this menu moves in one step.
	public void setFadeEnabled(boolean b) {}
	public void setFadeDegree(float f) {}
	public void setBehindScrollScale(float f) {}
	public void setBehindCanvasTransformer(CanvasTransformer t) { mBehindTransformer = t; }
	public void setAboveCanvasTransformer(CanvasTransformer t) { mAboveTransformer = t; }
	public void setBackgroundImage(int resId) { setBackgroundResource(resId); }

	public void toggle() {
		mOpen = !mOpen;
		apply();
	}

	private int behindWidth() {
		return mBehindWidth >= 0 ? mBehindWidth : getWidth() - mBehindOffset;
	}

	/** Closed: the content covers the hidden menu. Open: the content moves right by the menu width. */
	private void apply() {
		if (mBehind != null) mBehind.setVisibility(mOpen ? VISIBLE : INVISIBLE);
		if (mAbove != null) mAbove.setTranslationX(mOpen ? behindWidth() : 0);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);
		int w = mBehindWidth >= 0 ? mBehindWidth : getMeasuredWidth() - mBehindOffset;
		if (mBehind != null) mBehind.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) apply();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		float percent = mOpen ? 1 : 0;
		CanvasTransformer t = child == mBehind ? mBehindTransformer : mAboveTransformer;
		canvas.save();
		if (t != null) {
			// The transformer works in the child's own frame, as the library's sliding views draw.
			float x = child.getLeft() + child.getTranslationX();
			canvas.translate(x, child.getTop());
			t.transformCanvas(canvas, percent);
			canvas.translate(-x, -child.getTop());
		}
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		return more;
	}

	/** Open: a touch on the content closes the menu. Closed: a drag right from the left margin opens it. */
	private boolean opensBy(MotionEvent ev) {
		return !mOpen && mSlidingEnabled && mTouchMode == TOUCHMODE_MARGIN && mDownX < getWidth() / 10
				&& ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() - mDownX > getWidth() / 10;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mCloseOnUp = mOpen && mDownX >= behindWidth();
		}
		return mCloseOnUp || opensBy(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (opensBy(ev) || mCloseOnUp && ev.getAction() == MotionEvent.ACTION_UP) {
			mCloseOnUp = false;
			toggle();
		}
		return mCloseOnUp || !mOpen && mDownX < getWidth() / 10;
	}
}
