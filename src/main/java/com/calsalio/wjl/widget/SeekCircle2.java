/*
 * Draws a ring of 100 evenly spaced tick marks around the view's center and repaints the leading
 * ones with colors blended from a start color to an end color, so the colored run grows with the
 * progress. onMeasure fixes the center and radius, and the first onDraw after it builds the tick
 * rectangle and text bounds; drawMarkCircle then renders the white ring and the colored run.
 * setProgress turns a value between 40 and the max into a sweep angle, which sets how many ticks
 * are colored, and setMaxProgress rewrites the four scale labels. Other helpers draw text, bubble
 * bitmaps, a segmented outer circle and labels at positions derived from the same radius.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calsalio.wjl.R;

/**
 * Circular scale of tick marks whose filled part is drawn with a color
 * gradient according to the current progress.
 */
public class SeekCircle2 extends View {

    /**
     * Callback that reports an on or off state; the view only stores it through
     * setOnSwitchOpenListener.
     */
    public interface SwitchOpenListener {
        public boolean isOpen();
    }

    /**
     * View center in pixels, set in onMeasure from the full width and height rather than the
     * padded area.
     */
    private int mCenterX, mCenterY;
    /**
     * Anchor offset for the large text, recomputed on every draw; its y value is negative, so
     * subtracting it in drawBigText places the text below the center.
     */
    private int mTouchXPos;
    private int mTouchYPos;
    private float mMaxProgress = 100;
    private float mProgress = 0;
    /**
     * Degrees between neighboring ticks: 3.6 times 100 ticks gives the full 360.
     */
    private float averageAngle = 3.6f;
    // Graphic objects
    private Paint mArcPaint;
    private Paint mTextPanit;
    private Paint mTextPanitBigger;
    /**
     * Anchor offset for the small text at 1.2 radii from the center; the y value is negative, so
     * the text lands below the ring.
     */
    private int mThumbXPos;
    private int mThumbYPos;
    private Bitmap bitmap;
    private Bitmap bitmapBigger;
    private String progressText;
    private SwitchOpenListener mSwitchOpenListener;
    // The radius of the central arc
    private int mArcRadius;
    /**
     * Colored part of the ring in degrees; divided by averageAngle and rounded, it gives the
     * number of colored ticks, so 180 gives 50.
     */
    private float mSweepAngle = 0;
    private float mStartAngel;

    private Paint mProgressPaint;

    private final Rect textBounds = new Rect();
    private final Rect textBoundsBigger = new Rect();
    /**
     * Single tick rectangle at 12 o'clock, rebuilt on the first draw after a measure; every tick
     * is this rectangle drawn on a rotated canvas.
     */
    private Rect rect;
    private Paint PaintArc;
    private Paint PaintCircle;
    /**
     * When true, the small text and the small bubble are skipped.
     */
    private boolean bigger;
    /**
     * Scale labels drawn at the top, right, bottom and left by drawText; setMaxProgress overwrites
     * all four.
     */
    private String[] labels = {"60", "45", "50", "50"};
    private RectF mArcRect = new RectF();
    private int mColor1 = Color.parseColor("#ffffd004");
    private int mColor2 = Color.parseColor("#fffe2601");
    /**
     * Cleared by onMeasure and set at the end of each draw, so the tick rect and text bounds are
     * computed once per layout pass.
     */
    private boolean isLoad = false;

    public SeekCircle2(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SeekCircle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.seekArcStyle);
    }

    public SeekCircle2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Decodes the bubble bitmaps, reads the start angle, sweep angle and track color from XML,
     * clamps the angles and progress, and builds every Paint. Each constructor runs it before any
     * draw because onDraw uses these objects without null checks.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {

        Resources res = getResources();

        int arcColor = res.getColor(R.color.dark_red);
        int progressColor = res.getColor(R.color.red);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.circle_state_pressed);
        bitmapBigger = BitmapFactory.decodeResource(getResources(), R.drawable.circle_state_pressed_big);
        /*
           Retrieve the attributes from the xml,
		   and set their internal values here.

		*/
        if (attrs != null) {
            // Define the TypedArray with the attributes we want to work with
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SeekArc, defStyle, 0);

            /* Set the StartAngle (in degrees) */
            mStartAngel = array.getFloat(R.styleable.SeekArc_startAngle, mStartAngel);

            /* Set the sweep angle (in degrees) */
            mSweepAngle = array.getFloat(R.styleable.SeekArc_sweepAngle, mSweepAngle);

            /* Read the color of our arc */
            arcColor = array.getColor(R.styleable.SeekArc_trackColor, arcColor);

            // We've read all we want, recycle the TypedArray
            array.recycle();
        }

        // Clamps progress into 0..max and both angles into 0..360; an XML sweep of 400 becomes
        // 360, which is a fully colored ring.
        mProgress = (mProgress > mMaxProgress) ? mMaxProgress : mProgress;
        mProgress = (mProgress < 0) ? 0 : mProgress;

        mSweepAngle = (mSweepAngle > 360) ? 360 : mSweepAngle;
        mSweepAngle = (mSweepAngle < 0) ? 0 : mSweepAngle;

        mStartAngel = (mStartAngel > 360) ? 360 : mStartAngel;
        mStartAngel = (mStartAngel < 0) ? 0 : mStartAngel;

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStrokeWidth(2);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.FILL);

        mTextPanit = new Paint();
        mTextPanit.setColor(Color.WHITE);
        mTextPanit.setAntiAlias(true);
        mTextPanit.setStrokeWidth(2);
        mTextPanit.setStyle(Paint.Style.FILL);
        mTextPanit.setTextSize(40);
        mTextPanit.setTextAlign(Paint.Align.CENTER);

        mTextPanitBigger = new Paint();
        mTextPanitBigger.setColor(Color.WHITE);
        mTextPanitBigger.setAntiAlias(true);
        mTextPanitBigger.setStrokeWidth(2);
        mTextPanitBigger.setStyle(Paint.Style.FILL);
        mTextPanitBigger.setTextSize(55);
        mTextPanitBigger.setTextAlign(Paint.Align.CENTER);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(progressColor);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(4);
        // The later setStyle call takes effect, so the progress ticks are filled.
        mProgressPaint.setStyle(Paint.Style.FILL);

        PaintArc = new Paint();
        PaintArc.setColor(Color.parseColor("#0184f8"));
        PaintArc.setAntiAlias(true);

        PaintCircle = new Paint();
        PaintCircle.setAntiAlias(true);
        PaintCircle.setStyle(Paint.Style.STROKE);
        PaintCircle.setColor(Color.WHITE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 400x300 view with 10 px left and right padding gives min 300, diameter 280,
        // radius 140, center (200, 150), and an arc rect starting at left 60, top 10.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);
        mCenterX = (int) (width * 0.5f);
        mCenterY = (int) (height * 0.5f);
        float arcDiameter = min - getPaddingLeft() - getPaddingRight();
        mArcRadius = (int) arcDiameter / 2;
        // height / 2 is integer division, so an odd height loses half a pixel before the float
        // subtraction.
        final float top = height / 2 - (arcDiameter / 2);
        final float left = width / 2 - (arcDiameter / 2);
        mArcRect.set(left, top, left + arcDiameter, top + arcDiameter);
        // Makes the next onDraw rebuild the tick rectangle for the new radius.
        isLoad = false;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        progressText = String.valueOf((int) mProgress) + "℃";
        // The tick rect and the text bounds are computed on the first draw after each measure. A
        // longer progress text until then keeps the first values.
        if (!isLoad) {
            // The tick is 9 px wide and runs from 52 px outside the radius to 5 px inside it; it
            // starts at the center's x, so it sits just right of the vertical axis.
            rect = new Rect(mCenterX, mCenterY - mArcRadius - 52, mCenterX + 9, mCenterY - mArcRadius + 5);
            mTextPanit.getTextBounds(progressText, 0, progressText.length(), textBounds);
            mTextPanitBigger.getTextBounds(progressText, 0, progressText.length(), textBoundsBigger);
        }
        // cos(270°) is about zero and sin(270°) is -1, so the x offsets come out as 0 and the y
        // offsets as -1.2 and -0.6 radii, truncated to int.
        mThumbXPos = (int) (1.2f * mArcRadius * Math.cos(Math.toRadians(270)));
        mThumbYPos = (int) (1.2f * mArcRadius * Math.sin(Math.toRadians(270)));
        mTouchXPos = (int) (0.6f * mArcRadius * Math.cos(Math.toRadians(270)));
        mTouchYPos = (int) (0.6f * mArcRadius * Math.sin(Math.toRadians(270)));

        // save and restore undo the rotations that drawMarkCircle leaves on the canvas.
        canvas.save();
        drawMarkCircle(canvas);
        canvas.restore();

        canvas.save();
        canvas.restore();

        canvas.save();
        canvas.restore();

        canvas.save();
        canvas.restore();
        isLoad = true;
    }

    /**
     * Moves the origin to the small-text anchor. Text bounds are relative to the baseline, so
     * exactCenterY is negative, and subtracting it lowers the baseline by half the text height to
     * center the text vertically, plus 5 px.
     */
    private void drawSmallText(Canvas canvas) {
        canvas.translate(mCenterX - mThumbXPos, mCenterY - mThumbYPos);
        if (!bigger) {
            canvas.drawText(progressText, 0, 0 - textBounds.exactCenterY() + 5, mTextPanit);
        }
    }

    /**
     * Same centering as the small text but at 0.6 radii below the center, with the offset
     * truncated to int and no extra shift.
     */
    private void drawBigText(Canvas canvas) {
        canvas.translate(mCenterX - mTouchXPos, mCenterY - mTouchYPos);
        canvas.drawText(progressText, 0, 0 - (int) (textBoundsBigger.exactCenterY()), mTextPanitBigger);
    }

    /**
     * Rotating 180° around the center turns the bitmap upside down and mirrors its position, so a
     * top edge 1.42 radii above the center ends up below it. The rotation stays on the canvas for
     * the caller.
     */
    private void drawSmallBubble(Canvas canvas) {
        canvas.rotate(180, mCenterX, mCenterY);
        if (!bigger) {
            canvas.drawBitmap(bitmap, mCenterX - (bitmap.getWidth() / 2),
                    mCenterY - (1.42f * mArcRadius), mArcPaint);
        }
    }

    /**
     * Same flip as the small bubble, but anchored 0.9 radii from the center and drawn with the
     * blue PaintArc.
     */
    private void drawBigBubble(Canvas canvas, String text) {
        canvas.rotate(180, mCenterX, mCenterY);
        canvas.drawBitmap(bitmapBigger, mCenterX
                - (bitmapBigger.getWidth() / 2), mCenterY - (0.9f * mArcRadius), PaintArc);
    }

    /**
     * First lays 100 white ticks clockwise from 12 o'clock, turning the canvas a full 360° back to
     * the start, then overdraws the first round(sweep / 3.6) ticks in gradient colors. The canvas
     * is left rotated, so callers wrap this call in save and restore.
     */
    private void drawMarkCircle(Canvas canvas) {
        for (int i = 0; i < 100; i++) {
            canvas.drawRect(rect, mArcPaint);
            canvas.rotate(averageAngle, mCenterX, mCenterY);
        }
        // A negative sweep, which setProgress produces for a progress below 40, colors no ticks.
        for (int i = 0; i < Math.round(mSweepAngle / averageAngle); i++) {
            // Whatever mMaxProgress, tick 0 gets fraction 0 (mColor1) and tick 99 of the full
            // circle gets fraction 1 (mColor2).
            float fraction = i / (360 / averageAngle - 1);
            // The denominator is 99, so tick 49, for example, gets a fraction of about 0.49, close
            // to the midpoint blend.
            int trColor = interpolateColor(mColor1, mColor2, fraction);
            mProgressPaint.setColor(trColor);
            canvas.drawRect(rect, mProgressPaint);
            canvas.rotate(averageAngle, mCenterX, mCenterY);
        }
    }

    /**
     * Draws four 80° arcs at 1.25 radii, starting at 5°, 95°, 185° and 275°. This leaves 10° gaps
     * centered on the right, bottom, left and top.
     */
    private void drawOutCircle(Canvas canvas, Paint PaintCircle) {
        RectF oval = new RectF();
        oval.left = mCenterX - 1.25f * mArcRadius;
        oval.top = mCenterY - 1.25f * mArcRadius;
        oval.right = mCenterX + 1.25f * mArcRadius;
        oval.bottom = mCenterY + 1.25f * mArcRadius;
        for (int i = 0; i < 4; i++) {
            canvas.drawArc(oval, i * 90 + 5, 80, false, PaintCircle);
        }
    }

    /**
     * Places the four labels 1.35 radii from the center at the top, right, bottom and left. The
     * +18 moves each baseline down, and a center-aligned paint centers each label horizontally on
     * its point.
     */
    private void drawText(Canvas canvas, String[] labels, Paint paint) {
        canvas.drawText(labels[0], mCenterX, mCenterY - 1.35f * mArcRadius + 18,
                paint);
        canvas.drawText(labels[1], mCenterX + 1.35f * mArcRadius, mCenterY + 18,
                paint);
        canvas.drawText(labels[2], mCenterX, mCenterY + 1.35f * mArcRadius + 18,
                paint);
        canvas.drawText(labels[3], mCenterX - 1.35f * mArcRadius, mCenterY + 18,
                paint);
    }

    /* 差值算法 */
    private float interpolate(float start, float end, float proportion) {
        // Linear blend: start 10, end 30 and proportion 0.5 give 20.
        return (start + ((end - start) * proportion));
    }

    /**
     * Linear Interpolation between two number (Color).
     * (Used to determine the color of the progress line).
     */
    private int interpolateColor(int colorA, int colorB, float proportion) {
        // Blends in HSV rather than RGB. Hue is blended as a plain number, so it does not wrap
        // around 360.
        float[] HsvA = new float[3];
        Color.colorToHSV(colorA, HsvA);

        float[] HsvB = new float[3];
        Color.colorToHSV(colorB, HsvB);

        HsvB[0] = interpolate(HsvA[0], HsvB[0], proportion);
        HsvB[1] = interpolate(HsvA[1], HsvB[1], proportion);
        HsvB[2] = interpolate(HsvA[2], HsvB[2], proportion);
        // In the layout editor the start color is returned unchanged.
        return isInEditMode() ? colorA : Color.HSVToColor(HsvB);
    }

    /**
     * Notification that the drawable state was changed.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Requests a redraw on every drawable state change, such as a press.
        invalidate();
    }

    /**
     * Example with max 100: progress 50 gives 50 / (100 / 60) + 40 = 70.
     */
    private int trans(float progress) {
        // This maps a value linearly from 0..max onto 40..max.
        return Math.round(progress
                / (mMaxProgress / (mMaxProgress - 40f))
                + 40f);
    }

    /**
     * Sets the current progress and redraws the view if it changed.
     *
     * @param progress the new progress
     */
    private void updateProgress(float progress) {

        // Exact float comparison; only a different value triggers a redraw.
        if (mProgress != progress) {
            mProgress = progress;
            invalidate();
        }
    }

    public void setProgress(float progress) {
        // Example with max 100: progress 70 gives (30 / 60) * 360 = 180°, which is 50 colored
        // ticks. A max of exactly 40 makes the float division yield infinity or NaN instead of
        // throwing.
        mSweepAngle = ((progress - 40) / (mMaxProgress - 40)) * 360;
        // The sweep is already updated here even when updateProgress sees the same value and skips
        // invalidate.
        updateProgress(progress);
    }

    /**
     * Returns the current progress as setProgress stored it, in the range from 40 to the max.
     */

    public float getProgress() {
        // Math.round returns an int that is widened back to float, so a stored 70.6 is returned as
        // 71.0.
        return Math.round(mProgress);
    }

    /**
     * Sets the max progress and redraws the view if it changed.
     *
     * @param progress the new max progress
     */
    private void updateMaxProgress(float progress) {

        if (mMaxProgress != progress) {
            mMaxProgress = progress;
            invalidate();
        }
    }

    public void setMaxProgress(float progress) {
        // Splits the span above 40 into quarter steps, rounded up: max 100 gives step 15 and the
        // labels 100, 55, 70 and 85. The sweep is not recomputed here, so the colored ticks follow
        // the new max only after the next setProgress.
        int value = (int) Math.ceil((progress - 40) / 4f);
        labels[0] = String.valueOf((int) progress);
        labels[1] = String.valueOf(value * 1 + 40);
        labels[2] = String.valueOf(value * 2 + 40);
        labels[3] = String.valueOf(value * 3 + 40);
        updateMaxProgress(progress);
    }

    /**
     * Returns the current max progress.
     */
    public float getMaxProgress() {
        return mMaxProgress;
    }

    public void setOnSwitchOpenListener(SwitchOpenListener switchOpenListener) {
        this.mSwitchOpenListener = switchOpenListener;
    }
}
