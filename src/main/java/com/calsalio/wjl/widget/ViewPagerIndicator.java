/*
 * Shows one dot per ViewPager page in a horizontal row and slides a separate highlight image
 * across the row as the pager scrolls. setUpViewPager must be called once the pager has an
 * adapter. It builds the dots, hooks the adapter's change notifications through reflection so the
 * row is resized when the page count changes, and installs the scroll listener that moves the
 * highlight. The highlight is added after the row inside this RelativeLayout, so it is drawn over
 * the dots and positioned only by translation.
 */
package com.calsalio.wjl.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calsalio.wjl.R;
import com.nineoldandroids.view.ViewHelper;

public class ViewPagerIndicator extends RelativeLayout {
    /**
     * Gap after every dot except the last, in dp, converted with the display density wherever it
     * is used.
     */
    private final static int MARGIN_RIGHT = 7;
    private Context mContext;
    private LinearLayout mLinearLayout;
    /**
     * Width in pixels of the decoded highlight bitmap, used as the dot width when computing the
     * slide distance.
     */
    private int mItemWidth;
    private PagerAdapter mPagerAdapter;
    private ImageView mIndicator;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mLinearLayout);

        mIndicator = generateIndicator();
        // Added after the row so the highlight is drawn on top of the dots.
        addView(mIndicator);

        // The bitmap is decoded only to read its width.
        mItemWidth = BitmapFactory.decodeResource(getResources(), R.drawable.main_icon_indicator_choose).getWidth();
    }

    /**
     * Builds an unselected dot; needMargin decides whether it gets the right gap.
     */
    private ImageView genearteChild(boolean needMargin) {
        ImageView child = new ImageView(mContext);
        child.setLayoutParams(generateLayoutParams(needMargin));
        child.setImageResource(R.drawable.main_icon_indicator_unchoose);
        child.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return child;
    }

    private ImageView generateIndicator() {
        ImageView child = new ImageView(mContext);
        child.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        child.setImageResource(R.drawable.main_icon_indicator_choose);
        return child;
    }

    private LinearLayout.LayoutParams generateLayoutParams(
            boolean needMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (needMargin) {
            // 7 dp times the density, truncated: 17 px at density 2.5.
            layoutParams.rightMargin = (int) (MARGIN_RIGHT * mContext.getResources().getDisplayMetrics().density);
        }
        return layoutParams;
    }

    public void setUpViewPager(final ViewPager viewPager) {
        mPagerAdapter = viewPager.getAdapter();
        // The dot count comes from the adapter, so it must already be attached to the pager.
        if (mPagerAdapter == null) {
            throw new NullPointerException("Adapter must be set before the method setupViewPager!!");
        }

        redrawChilds();

        registerDataSetObserver(mPagerAdapter, new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                redrawChilds();
            }
        });

        // setOnPageChangeListener holds a single listener, so this replaces any listener already
        // set on the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                View child = mLinearLayout.getChildAt(position);
                // Skips positions that have no dot in the row.
                if (child != null) {
                    // The indicator slides from the current dot's left edge by one dot pitch (the
                    // 7 dp margin plus the bitmap width) times the scroll offset. With density 2
                    // and a 20 px bitmap, the pitch is 34 px, so an offset of 0.5 moves it 17 px.
                    ViewHelper.setTranslationX(mIndicator, child.getLeft() + (MARGIN_RIGHT * getResources().getDisplayMetrics().density + mItemWidth) * positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // support-v4 r7 keeps PagerAdapter.registerDataSetObserver package-private
    private static void registerDataSetObserver(PagerAdapter adapter, DataSetObserver observer) {
        // Any failure to find or call the method is rethrown as IllegalStateException from
        // setUpViewPager.
        try {
            java.lang.reflect.Method m = PagerAdapter.class.getDeclaredMethod("registerDataSetObserver", DataSetObserver.class);
            m.setAccessible(true);
            m.invoke(adapter, observer);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void redrawChilds() {
        int curChildsCount = mLinearLayout.getChildCount();
        // Example: 2 dots and 5 pages give delta -3, so 3 dots are added; 6 dots and 4 pages give
        // delta 2, so 2 are removed.
        int delta = curChildsCount - mPagerAdapter.getCount();

        if (delta < 0) {
            // When n dots are missing, the last dot so far gets its right margin, n - 1 are added
            // with one and the last one without. The newest dot therefore never has a margin.
            if (curChildsCount > 0) {
                mLinearLayout.getChildAt(curChildsCount - 1).setLayoutParams(generateLayoutParams(true));
            }
            for (int i = 0; i < Math.abs(delta) - 1; i++) {
                mLinearLayout.addView(genearteChild(true));
            }
            mLinearLayout.addView(genearteChild(false));
        } else if (delta > 0) {
            // Removes dots from the end; the remaining dots keep their layout params, so the new
            // last dot keeps its right margin.
            for (int i = 0; i < delta; i++) {
                mLinearLayout.removeViewAt(curChildsCount - i - 1);
            }
        }
        // INVISIBLE hides the indicator for zero or one page but keeps its space in the parent's
        // layout.
        if (mPagerAdapter.getCount() <= 1){
            this.setVisibility(View.INVISIBLE);
        }else {
            this.setVisibility(View.VISIBLE);
        }
    }
}
