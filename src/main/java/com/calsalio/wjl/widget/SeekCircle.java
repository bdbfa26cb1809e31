/*
 * Draws a temperature dial as a ring of 100 white tick marks. Ticks are coloured clockwise from
 * twelve o'clock in a yellow-to-red gradient up to the current value, which is shown in ℃ beside
 * an upside-down bitmap near the lower edge. onMeasure fixes the centre and radius, and onDraw
 * builds the tick rectangle from them on the next draw. Touches in a band between 0.7 and 1.4
 * radii become a clockwise angle, which is mapped onto the range 40 to the maximum and reported
 * through OnSeekCircleChangedListener; a SwitchOpenListener that reports closed blocks them.
 * setProgress maps a value back to an angle with the inverse formula.
 */
package com.calsalio.wjl.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calsalio.wjl.R;

public class SeekCircle extends View{

	private RectF mArcRect = new RectF();
	private Paint mArcPaint;
	private Paint mProgressPaint;
	private Paint mTextPanit;
	private Paint mTextPanitBigger;
	private Paint PaintArc;
	private Paint PaintCircle;
	private int mCenterX, mThumbXPos;
	private int mCenterY, mThumbYPos;
	private Context mContext;
	private String progressText;
	private OnSeekCircleChangedListener mOnSeekCircleChangedListener;

	/**
	 * averageAngle is the angle per tick, and 360 / 3.6 gives the 100 ticks of the full ring.
	 * mSweepAngle is how far, clockwise from the top, ticks are coloured.
	 */
	private float mMaxProgress = 100, mProgress = 0, averageAngle=3.6f;
	private float mStartAngel, mSweepAngle=180;
	private int mArcRadius, mTouchXPos, mTouchYPos;
	private final Rect textBounds=new Rect();
	private final Rect textBoundsBigger=new Rect();
	private boolean bigger;
	private Bitmap bitmap;
	private Bitmap bitmapBigger;
	private String[] labels ={"45","50","55","40"};
	/**
	 * Filled only by the two-argument constructor; the other constructors leave them 0, which
	 * sends drawBigText to its default offset.
	 */
	private int windowWidth;
	private int windowHeigth;

	private int mColor1 = Color.parseColor("#ffffd004"), mColor2 = Color.parseColor("#fffe2601");
	private Rect rect;
	private SwitchOpenListener mSwitchOpenListener;
	/**
	 * False after each measure so the next onDraw rebuilds rect from the new centre and radius;
	 * onDraw sets it true at its end.
	 */
	private boolean isLoad = false;

	private int[] location = new int[2]; //控件在屏幕上的X、Y坐标

	public SeekCircle(Context context) {
		super(context);
		mContext = context;
		init(context, null, 0);
	}

	public SeekCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		windowHeigth = wm.getDefaultDisplay().getHeight(); // 屏幕高（像素，如：800p）
		init(context, attrs, R.attr.seekArcStyle);
	}

	public SeekCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(context, attrs, defStyle);
	}

	public void setOnSeekCircleChangedListener(
			OnSeekCircleChangedListener listener) {
		mOnSeekCircleChangedListener = listener;
	}

	/**
	 * Loads the two bubble bitmaps and builds the paints. Only the attribute-set path reads the
	 * styled start angle, sweep and track colour.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		Resources res = getResources();
		int arcColor = res.getColor(R.color.dark_red);
		int progressColor = res.getColor(R.color.red);
		
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_state_pressed);
		bitmapBigger = BitmapFactory.decodeResource(getResources(), R.drawable.circle_state_pressed_big);

		if (attrs != null) {
			final TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.SeekArc, defStyle, 0);

			mStartAngel = array.getFloat(R.styleable.SeekArc_startAngle, mStartAngel);

			mSweepAngle = array.getFloat(R.styleable.SeekArc_sweepAngle, mSweepAngle);

			arcColor = array.getColor(R.styleable.SeekArc_trackColor, arcColor);

			array.recycle();

			// Progress is clamped to 0..max and both angles to 0..360, so a sweep of 400 from XML
			// becomes 360, a full ring.
			mProgress = (mProgress > mMaxProgress) ? mMaxProgress : mProgress;
			mProgress = (mProgress < 0) ? 0 : mProgress;

			mSweepAngle = (mSweepAngle > 360) ? 360 : mSweepAngle;
			mSweepAngle = (mSweepAngle < 0) ? 0 : mSweepAngle;

			mStartAngel = (mStartAngel > 360) ? 360 : mStartAngel;
			mStartAngel = (mStartAngel < 0) ? 0 : mStartAngel;
		}

		mArcPaint = new Paint();
		mArcPaint.setAntiAlias(true);
		mArcPaint.setStrokeWidth(2);
		mArcPaint.setColor(Color.WHITE);
		mArcPaint.setStyle(Style.FILL);
		
		mTextPanit = new Paint();
		mTextPanit.setColor(Color.WHITE);
		mTextPanit.setAntiAlias(true);
		mTextPanit.setStrokeWidth(2);
		mTextPanit.setStyle(Style.FILL);
		mTextPanit.setTextSize(40);
		mTextPanit.setTextAlign(Align.CENTER);
		
		mTextPanitBigger = new Paint();
		mTextPanitBigger.setColor(Color.WHITE);
		mTextPanitBigger.setAntiAlias(true);
		mTextPanitBigger.setStrokeWidth(2);
		mTextPanitBigger.setStyle(Style.FILL);
		mTextPanitBigger.setTextSize(55);
		mTextPanitBigger.setTextAlign(Align.CENTER);

		mProgressPaint = new Paint();
		mProgressPaint.setColor(progressColor);
		mProgressPaint.setAntiAlias(true);
		mProgressPaint.setStyle(Style.STROKE);
		mProgressPaint.setStrokeWidth(4);
		mProgressPaint.setStyle(Style.FILL);
		
		PaintArc = new Paint();
		PaintArc.setColor(Color.parseColor("#0184f8"));
		PaintArc.setAntiAlias(true);
		PaintCircle = new Paint();
		PaintCircle.setAntiAlias(true);
		PaintCircle.setStyle(Style.STROKE);
		PaintCircle.setColor(Color.WHITE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		final int width = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		final int min = Math.min(width, height);
		float top = 0;
		float left = 0;
		int arcDiameter = 0;

		// Centre and radius come from the full size, but the diameter subtracts only horizontal
		// padding. For example, 600×800 with 20 px side padding gives diameter 560, radius 280 and
		// an arc box from (20,120) to (580,680).
		mCenterX = (int) (width * 0.5f);
		mCenterY = (int) (height * 0.5f);
		arcDiameter = min - getPaddingLeft() - getPaddingRight();
		mArcRadius = arcDiameter / 2;
		top = height / 2 - (arcDiameter / 2.0f);
		left = width / 2 - (arcDiameter / 2.0f);
		mArcRect.set(left, top, left + arcDiameter, top + arcDiameter);
		isLoad = false;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * The tick rectangle is fixed on the first draw after each measure from the centre and radius at
	 * that moment. It spans from 52 px outside the circle edge to 5 px inside it and is 9 px wide.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		progressText = ((int) mProgress)+"℃";
		if (!isLoad) {
			rect = new Rect(mCenterX,mCenterY-mArcRadius-52,mCenterX+9,mCenterY-mArcRadius+5);
		}
		
		mTextPanit.getTextBounds(progressText, 0, progressText.length(), textBounds);
		mTextPanitBigger.getTextBounds(progressText, 0, progressText.length(), textBoundsBigger);

		// cos(270°) is about 0 and sin(270°) is -1, so the X offsets truncate to 0 and the Y
		// offsets become -1.2r and -0.6r; with r = 200, drawBigText lands 120 px below the centre.
		mThumbXPos = (int) (mArcRadius * 1.2f * (Math.cos(Math.toRadians(270))));
		mThumbYPos = (int) (mArcRadius * 1.2f * (Math.sin(Math.toRadians(270))));
		
		mTouchXPos = (int)(mArcRadius*0.6f*(Math.cos(Math.toRadians(270))));
		mTouchYPos = (int)(mArcRadius*0.6f*(Math.sin(Math.toRadians(270))));
		
		// Each drawing step rotates or translates the canvas, so save and restore keep one step's
		// transform from reaching the next; drawBigText runs last, so its translate reaches no
		// later step here.
		canvas.save();
		drawMarkCircle(canvas);
		canvas.restore();
		
		canvas.save();
		drawBigBubble(canvas, progressText);
		canvas.restore();
		
		canvas.save();
		canvas.restore();
		
		canvas.save();
		canvas.restore();
		
		drawBigText(canvas);
		
		isLoad=true;
	}

	/**
	 * The baseline is minus the text's vertical centre, which centres the digits on the translated
	 * point, then moves down by a screen-height bucket. Exactly 1280 uses 3, 1281 to 1919 uses 30,
	 * 2560 and up uses 60, and every other height, including 0, uses 45.
	 */
	private void drawBigText(Canvas canvas) {
		canvas.translate(mCenterX-mTouchXPos, mCenterY-mTouchYPos);
		
		if (windowHeigth==1280) {
			canvas.drawText(progressText, 0, 0-(int)(textBoundsBigger.exactCenterY()-3), mTextPanitBigger);
		} else if (windowHeigth>1280&&windowHeigth<1920) {
			canvas.drawText(progressText, 0, 0-(int)(textBoundsBigger.exactCenterY()-30), mTextPanitBigger);
		} else if (windowHeigth>=2560) {
			canvas.drawText(progressText, 0, 0-(int)(textBoundsBigger.exactCenterY()-60), mTextPanitBigger);
		}else{
			canvas.drawText(progressText, 0, 0-(int)(textBoundsBigger.exactCenterY()-45), mTextPanitBigger);
		}
	}

	/**
	 * Rotating 180° about the centre flips the bitmap, so the top edge placed 0.98r above the
	 * centre ends up 0.98r below it; the bitmap extends upward from there, horizontally centred
	 * and upside down.
	 */
	private void drawBigBubble(Canvas canvas, String progress) {
		canvas.rotate(180, mCenterX, mCenterY);
		canvas.drawBitmap(bitmapBigger, mCenterX-bitmapBigger.getWidth()/2, mCenterY-mArcRadius*0.98f, PaintArc);
	}

	/**
	 * Draws the white ring, then the coloured ticks over it; both loops rotate by averageAngle
	 * after each tick.
	 */
	private void drawMarkCircle(Canvas canvas) {
		int i;
		//画一个外层的圆
		for (i = 0; i < 100; i++) {
			// 100 rotations of 3.6° make a full turn, so the coloured loop starts again at twelve
			// o'clock.
			canvas.drawRect(rect, mArcPaint);
			canvas.rotate(averageAngle,mCenterX,mCenterY);
		}
		
		
		//画实心小矩形进度
		for (i = 0; i < Math.round(mSweepAngle / averageAngle); i++) {
			// Whatever the maximum, bias runs from 0 to 1 across the 100 ticks of the full circle.
			float bias = i / (360 / averageAngle - 1);
			// A value of 0 or 40 turns both ends of the gradient white, so the coloured ticks look
			// the same as the ring.
			if (getProgress()==0||getProgress()==40) {
				mColor1 = Color.parseColor("#ffffffff");
				mColor2 = Color.parseColor("#ffffffff");
			}else{
				mColor1 = Color.parseColor("#ffffd004");
				mColor2 = Color.parseColor("#fffe2601");// 红点
			}
			
			int color = interpolateColor(mColor1, mColor2, bias);
			mProgressPaint.setColor(color);
			canvas.drawRect(rect, mProgressPaint);
			canvas.rotate(averageAngle,mCenterX,mCenterY);
		}
	}

	/**
	 * Draws four 80° arcs on a circle of 1.25r starting at 5°, 95°, 185° and 275°, which leaves a
	 * 10° gap centred on each quarter point.
	 */
	private void drawOutCircle(Canvas canvas,Paint Paint) {
		
		RectF oval = new RectF();
		oval.left = mCenterX - mArcRadius * 1.25f;
        oval.top = mCenterY - mArcRadius * 1.25f;
        oval.right = mCenterX + mArcRadius * 1.25f;
        oval.bottom = mCenterY + mArcRadius * 1.25f;
        
        for (int i = 0; i < 4; i++) {
            canvas.drawArc(oval, 5+i*90, 80, false, Paint);
        }
	}
		
	/**
	 * Places labels 0 to 3 at the top, right, bottom and left, 1.35r out from the centre, each
	 * baseline lowered by 18 px.
	 */
	private void drawText(Canvas canvas,String[] mVoiceStrings,Paint paint) {
		canvas.drawText(mVoiceStrings[0], mCenterX,
				mCenterY-mArcRadius*1.35f+18, paint);//上
		canvas.drawText(mVoiceStrings[1], mCenterX+mArcRadius*1.35f, mCenterY+18,
				paint);//右
		canvas.drawText(mVoiceStrings[2], mCenterX, mCenterY+mArcRadius*1.35f+18,
				paint);//下
		canvas.drawText(mVoiceStrings[3], mCenterX-mArcRadius*1.35f,
				 		mCenterY+18, paint);//左
	}
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A maximum of 40 leaves no range above the base of 40, so touches are not consumed.
		if (mMaxProgress == 40) {
			return false;
		}
		
		// Touches outside 0.7r to 1.4r from the centre only clear bigger and redraw, yet are still
		// consumed; with r = 200, the band is 140 to 280 px.
		Double offset = Math.sqrt((event.getX() - mCenterX)
						* (event.getX() - mCenterX) + (event.getY() - mCenterY)
						* (event.getY() - mCenterY));
		if (offset > mArcRadius * 1.4f || offset < mArcRadius * 0.7f) {
			bigger = false;
			invalidate();
			return true;
		}
		bigger = true;
		invalidate();

		// The closed check comes after the redraw, so a blocked touch still refreshes the view.
		if (null != mSwitchOpenListener) {
			if (!mSwitchOpenListener.isOpen()) {
				return false;
			}
		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// The screen position recorded here is what isInView compares raw coordinates
			// against during moves.
			getLocationOnScreen(location);//获取当前控件在屏幕上的位置
			
			mOnSeekCircleChangedListener.onStartTrackingTouch(this);
			bigger = true;

			// The angle becomes a sweep and then a value: 180° with maximum 100 gives 50, which
			// trans turns into 70.
			double touchDegree = getTouchDegree(event);
			mSweepAngle = (float) touchDegree;
			if (mSweepAngle > 360) {
				mSweepAngle -= 360;
			}

			if (mSweepAngle > 360) {
				mSweepAngle -= 360;
			}
			float p = (mSweepAngle / 360.0f) * mMaxProgress;
			p = trans(p);
			mProgress = p;
			
			break;

		case MotionEvent.ACTION_MOVE:
			mOnSeekCircleChangedListener.onStartTrackingTouch(this);
			touchDegree = getTouchDegree(event);
			mSweepAngle = (float) touchDegree;
			if (mSweepAngle > 360) {
				mSweepAngle -= 360;
			}

			if (mSweepAngle > 360) {
				mSweepAngle -= 360;
			}
			float progress = (mSweepAngle / 360.0f) * mMaxProgress;
			progress = trans(progress);
			mProgress = progress;
			invalidate();
			
			// Each move inside the view submits progress.
			if(!isInView(event)){}
			else submit();

			break;

		// Lifting or cancelling submits the last value, even when moves inside the view already
		// submitted it.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Log.e("ACTION_UP", ""+event.getX()+":"+event.getY());
			submit();
			break;
		}
		return true;
	}

	/**
	 * Reports the stored value through onStopTrackingTouch, so a listener must be set before
	 * touches arrive; then it clears bigger and redraws.
	 */
	private void submit() {
		mOnSeekCircleChangedListener.onStopTrackingTouch(this, mProgress);
		bigger = false;
		invalidate();
	}

	/**
	 * 判断触摸点是否在本控件的屏幕区域内
	 * 
	 * @param event
	 * @return 触摸点在控件内，true ;触摸点在控件外，false
	 */
	private boolean isInView(MotionEvent event) {
		// Bounds are inclusive on all four sides and use the view size at the moment of the check.
		if (event.getRawX() >= location[0] 
				&& event.getRawY() >= location[1]
				&& event.getRawX() <= (location[0]+getWidth())
				&& event.getRawY() <= (location[1]+getHeight()))
			return true;
		return false;
	}

	/**
	 * atan2 gives the angle from the positive x axis, and adding 90° measures it clockwise from
	 * twelve o'clock because screen y grows downward. Right of the centre gives 90, below gives
	 * 180, left gives 270 and above gives 0. The upper-left quadrant comes out negative and is
	 * shifted by 360, so results lie from 0 up to 360.
	 */
	private double getTouchDegree(MotionEvent event) {
		float x = event.getX() - mCenterX;
		float y = event.getY() - mCenterY;
		double angle = Math.toDegrees(Math.atan2(y, x) + (Math.PI / 2));
		if (angle < 0) {
			angle = 360 + angle;
		}

		return angle;
	}

	private float interpolate(float a, float b, float proportion) {
		return (a + ((b - a) * proportion));
	}

	/** Returns an interpolated color, between <code>a</code> and <code>b</code> */
	private int interpolateColor(int a, int b, float proportion) {
		float[] hsva = new float[3];
		Color.colorToHSV(a, hsva);
		float[] hsvb = new float[3];
		Color.colorToHSV(b, hsvb);
		// Hue, saturation and value are each blended linearly, so proportion 0 gives a and 1 gives
		// b; HSVToColor returns the result fully opaque.
		for (int i = 0; i < 3; i++) {
			hsvb[i] = interpolate(hsva[i], hsvb[i], proportion);
		}
		// The layout editor preview gets the first colour unchanged.
		if (isInEditMode()) {
			return a;
		} else
			return Color.HSVToColor(hsvb);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
	
	private int trans(float progress){
		// Maps 0..max onto 40..max by multiplying by (max-40)/max and adding 40, then rounds. With
		// max 100, 0 gives 40, 50 gives 70 and 100 gives 100.
		progress = progress/(mMaxProgress/(mMaxProgress-40))+40; 
		return Math.round(progress);
	}

	/**
	 * 更新进度  
	 * @param progress
	 */
	private void updateProgress(float progress) {
	    // Redraws only when the value actually changes.
	    if (mProgress != progress) {
	        mProgress = progress;
	        invalidate();
	    }
	}
	
	/**
	 * 设置进度
	 * @param progress
	 */
	public void setProgress(float progress) {
		if (progress >= mMaxProgress) {
			mSweepAngle = 360;
			System.out.println("mSweepAngle="+mSweepAngle);
		}else{
			// Inverse of trans: 70 with maximum 100 gives (30/60)×360 = 180°. Values at or above
			// the maximum give a full ring, and values below 40 give a negative sweep with no
			// coloured ticks.
			mSweepAngle = (progress-40)/(mMaxProgress-40)*360;
		}
		
	    updateProgress(progress);
	}
	
	/**
	 * 获取进度
	 * @return
	 */
	public float getProgress(){
		// setProgress and touches both store the temperature itself.
		return Math.round(mProgress);
	}
	
	/**
	 * 更新最大进度
	 * @param maxProgress
	 */
	private void updateMaxProgress(float maxProgress) {
		if (mMaxProgress != maxProgress) {
			mMaxProgress = maxProgress;
			invalidate();
		}
	}
	
	/**
	 * 设置最大温度，并更新刻度文字
	 * 
	 * @param maxProgress
	 */
	public void setMaxProgress(float maxProgress) {
		// Splits the range above 40 into quarters, rounded up. Maximum 60 gives step 5, so the
		// top, right, bottom and left labels read 60, 45, 50 and 55.
		int temp = (int) Math.ceil((maxProgress-40)/4);
		labels[0] = new StringBuilder().append((int)maxProgress).toString();
		labels[1] = new StringBuilder().append(temp*1+40).toString();
		labels[2] = new StringBuilder().append(temp*2+40).toString();
		labels[3] = new StringBuilder().append(temp*3+40).toString();
		// Labels are rewritten even when the maximum is unchanged, but a redraw happens only on a
		// change.
		updateMaxProgress(maxProgress);
	}
	
	/**
	 * 取得最大温度
	 * 
	 * @return
	 */
	public float getMaxProgress(){
		return mMaxProgress;
	}
	
	public void setOnSwitchOpenListener(SwitchOpenListener switchOpenListener) {
		mSwitchOpenListener =switchOpenListener;
	}

	/**
	 * Listener that is notified while the user drags the SeekCircle and when
	 * the selected progress is submitted.
	 */
	public interface OnSeekCircleChangedListener {

		/**
		 * Called with the current progress when a touch gesture submits it.
		 * 
		 * @param seekCircle
		 *            The SeekCircle whose progress has changed
		 * @param progress
		 *            The current progress level
		 */
		void onStopTrackingTouch(SeekCircle seekCircle, float progress);

		/**
		 * Called on every down and on every move within the ring, not once per gesture.
		 */
		void onStartTrackingTouch(SeekCircle seekCircle);
	}

	public interface SwitchOpenListener {
		/**
		 * Consulted on each touch within the ring; false makes the view decline the event.
		 */
		boolean isOpen();
	}
}
