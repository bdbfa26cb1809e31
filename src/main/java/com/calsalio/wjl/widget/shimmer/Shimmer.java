/*
 * Animates progress from 0 to 1 over mDuration, repeating until cancel, and passes each frame's
 * progress to the view. At the end the view gets -1, which switches the highlight off.
 */
package com.calsalio.wjl.widget.shimmer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * 让 ShimmerTextView 的高光反复扫过，直到 cancel
 */
public class Shimmer {
	private long mDuration = 1000;
	private ValueAnimator mAnimator;

	/**
	 * Applies from the next start and returns this for chaining.
	 */
	public Shimmer setDuration(long duration) {
		mDuration = duration;
		return this;
	}

	public boolean isAnimating() {
		return mAnimator != null && mAnimator.isRunning();
	}

	/**
	 * Each call creates a new animator, and mAnimator then refers only to it, so cancel and
	 * isAnimating act on the newest one.
	 */
	public void start(final ShimmerTextView view) {
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(mDuration);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setShimmerProgress((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// ValueAnimator.cancel also fires onAnimationEnd, so cancelling clears the
				// highlight.
				view.setShimmerProgress(-1);
			}
		});
		mAnimator.start();
	}

	public void cancel() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
	}
}
