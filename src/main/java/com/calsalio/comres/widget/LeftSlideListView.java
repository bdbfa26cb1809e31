/*
 * Handles touches in dispatchTouchEvent before the ListView sees them. Each gesture starts in mode
 * 0 and is claimed once it passes the touch slop. With a delete listener it becomes a left swipe,
 * and with a refresh listener it becomes a pull at the list's top or bottom edge. The ListView
 * then gets a cancel and later events are consumed. A swipe released far enough shifts the row
 * left by mBtnWidth, and dispatchDraw paints a delete button in the gap. While a row is open, the
 * next gesture is claimed as OPEN and closes the row.
 */
package com.calsalio.comres.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 左滑一行露出“删除”按钮，点按钮回调 OnItemDeleteListener。
 * 设了 OnRefreshListener 时，在顶部下拉（refreshMode 2）刷新、在底部上拉（refreshMode 1）加载更多：
 * 列表随手指移动 finalY 的反向距离（下拉为负），露出其后的 getRefreshView；
 * 松手时 onDrag 最后一次返回 true 则停在该 View 的高度处并回调 onRefresh，否则弹回。setFinalY(0) 复位。
 */
public class LeftSlideListView extends ListView {
	public interface OnItemDeleteListener {
		void onItemDelete(View view, int position);
	}

	public interface OnRefreshListener {
		boolean onDrag(ListView listView, int refreshMode, int finalY);

		void onRefresh(ListView listView, int refreshMode);

		View getRefreshView(ListView listView, int refreshMode);
	}

	private static final int PULL_UP = 1, PULL_DOWN = 2, SWIPE = 3, OPEN = 4;
	private OnItemDeleteListener mDeleteListener;
	private OnRefreshListener mRefreshListener;
	private final int mSlop, mBtnWidth;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDownX, mDownY;
	private int mMode, mSwipePos;
	/**
	 * Holds onDrag's result for the latest move, and is cleared after release so it cannot carry
	 * over into the next pull.
	 */
	private boolean mReady;
	private View mOpenView;
	private int mOpenPos;

	public LeftSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		mBtnWidth = (int) (80 * density);
		mPaint.setTextSize(16 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemDeleteListener(OnItemDeleteListener listener) {
		mDeleteListener = listener;
	}

	public void setOnDragListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setFinalY(int finalY) {
		setTranslationY(-finalY);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY(), dx = x - mDownX, dy = y - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			// While a row is open, the whole next gesture becomes OPEN and is consumed, so the
			// list neither scrolls nor clicks until release.
			mMode = mOpenView != null ? OPEN : 0;
			if (mMode == OPEN) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == 0) {
				// A swipe is checked before the pulls. It needs a leftward move past the slop that
				// is larger than the vertical move, for example dx -30 and dy 10 with a slop of
				// 16.
				if (mDeleteListener != null && dx < -mSlop && -dx > Math.abs(dy)) {
					mMode = SWIPE;
					mSwipePos = pointToPosition((int) mDownX, (int) mDownY);
				} else if (mRefreshListener != null && dy > mSlop && isAtTop()) {
					mMode = PULL_DOWN;
				} else if (mRefreshListener != null && dy < -mSlop && isAtBottom()) {
					mMode = PULL_UP;
				}
				if (mMode != 0) {
					// The cancel makes the ListView drop any press or scroll it started before
					// this view claimed the gesture.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (mMode == PULL_DOWN || mMode == PULL_UP) {
				// Takes half the finger distance, negated and clamped to the pull direction.
				// Pulling down 200 px gives -100, which translates the list down by 100.
				int finalY = mMode == PULL_DOWN ? (int) Math.min(0, -dy / 2) : (int) Math.max(0, -dy / 2);
				setFinalY(finalY);
				mReady = mRefreshListener.onDrag(this, mMode, finalY);
			}
			if (mMode != 0) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (mMode == OPEN) {
				View view = mOpenView;
				// Hit-tested before closeItem clears mOpenView, because deleteRect reads the open
				// row's bounds. A cancel never counts as a hit.
				boolean hit = up && deleteRect().contains((int) x, (int) y);
				closeItem();
				if (hit) {
					mDeleteListener.onItemDelete(view, mOpenPos);
				}
			} else if (mMode == SWIPE) {
				// Opens a row only on release after a move left of more than half the button
				// width, for example past -80 px for a 160 px button, and only when the down point
				// was on a row.
				if (up && dx < -mBtnWidth / 2 && mSwipePos != INVALID_POSITION) {
					mOpenPos = mSwipePos;
					mOpenView = getChildAt(mSwipePos - getFirstVisiblePosition());
					mOpenView.setTranslationX(-mBtnWidth);
					invalidate();
				}
			} else if (mMode == PULL_DOWN || mMode == PULL_UP) {
				if (up && mReady) {
					// A pull-down stores -h, so the translation is +h and the list is held down by
					// the refresh view's height. A pull-up holds it up by h instead.
					int h = mRefreshListener.getRefreshView(this, mMode).getHeight();
					setFinalY(mMode == PULL_DOWN ? -h : h);
					mRefreshListener.onRefresh(this, mMode);
				} else {
					setFinalY(0);
				}
				mReady = false;
			}
			if (mMode != 0) {
				mMode = 0;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}

	private boolean isAtBottom() {
		return getChildCount() == 0 || getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
	}

	private Rect deleteRect() {
		return new Rect(getWidth() - mBtnWidth, mOpenView.getTop(), getWidth(), mOpenView.getBottom());
	}

	private void closeItem() {
		mOpenView.setTranslationX(0);
		mOpenView = null;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mOpenView != null) {
			Rect r = deleteRect();
			mPaint.setColor(0xFFFF3B30);
			canvas.drawRect(r, mPaint);
			mPaint.setColor(0xFFFFFFFF);
			// CENTER alignment centers the text horizontally, and adding a third of the text size
			// to the baseline roughly centers it vertically.
			canvas.drawText("删除", r.centerX(), r.centerY() + mPaint.getTextSize() / 3, mPaint);
		}
	}
}
