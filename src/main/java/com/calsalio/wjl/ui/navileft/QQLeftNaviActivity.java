/*
 * Builds the main screen as a sliding-menu activity: a MainFragment fills the front content frame
 * and a LeftFragment fills the menu frame behind it. onCreate sets the window feature and both
 * layouts and registers the activity with AppManager. initView then configures the menu, adds the
 * content fragment and adds the menu fragment, in that order. Two canvas transformers shrink the
 * front view and enlarge the menu as it opens. Back needs a second press within two seconds to end
 * the process, and the RefreshUI reference is only stored here for other code to set and read.
 */
package com.calsalio.wjl.ui.navileft;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.Toast;

import com.calsalio.comres.manager.AppManager;
import com.calsalio.wjl.R;
import com.calsalio.wjl.interf.RefreshUI;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class QQLeftNaviActivity extends SlidingFragmentActivity
{
	
    private SlidingMenu sm;
    private LeftFragment mLeft;
    private com.calsalio.wjl.ui.main.view.MainFragment mContent;
    
    private RefreshUI mRefreshUI;
	
    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long mPressedTime=0;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// Must come before setContentView, since a window feature can't be requested once content
    	// is added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The behind layout supplies R.id.menu_frame, which initLeftMenu fills.
        setBehindContentView(R.layout.menu_frame_left);
		AppManager.getAppManager().addActivity(QQLeftNaviActivity.this);
		
        this.initView();
    }

	private void initView() {
		this.initSlidingMenu();
		this.initMainContent();
		this.initLeftMenu();
	}

	private void initSlidingMenu() {
		sm = getSlidingMenu();
        sm.setSlidingEnabled(true);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeEnabled(false);
        sm.setBehindScrollScale(0.5f);
        sm.setFadeDegree(0.25f);
        sm.setBehindWidth(600);
        sm.setBackgroundImage(R.drawable.bg_login);
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer()
		{
			@Override
			public void transformCanvas(Canvas _Canvas, float _Percent)
			{
				// Menu scale grows from 0.75 when closed (_Percent 0) to 1.0 when fully open
				// (_Percent 1).
				float scale = (float) (_Percent * 0.25 + 0.75);
				_Canvas.scale(scale, scale, -_Canvas.getWidth() / 2, _Canvas.getHeight() / 2);

			}
		});

		sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer()
		{
			@Override
			public void transformCanvas(Canvas _Canvas, float _Percent)
			{
				// Front scale shrinks from 1.0 when closed to 0.75 when fully open, pivoting on
				// the left edge at mid-height.
				float scale = (float) (1 - _Percent * 0.25);
				_Canvas.scale(scale, scale, 0, _Canvas.getHeight() / 2);

			}
		});
		
	}
    
    @Override
    public void onBackPressed()
    {
        long nowTime=System.currentTimeMillis();
        // Example: a press at 10000 ms with mPressedTime 0 shows the toast and records 10000; a
        // press at 11500 is only 1500 ms later, so the process exits.
        if(nowTime-mPressedTime>2000)
        {
            Toast.makeText(QQLeftNaviActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mPressedTime=nowTime;
        }
		else
        {
            System.exit(0);
        }
    }
    
//    动态初始化中间内容
    private void initMainContent()
    {
    	// Guard keeps the fragment from being added twice in the same activity instance.
    	if (mContent == null) {
			FragmentManager mFragmentManager = getSupportFragmentManager();
			FragmentTransaction fragTransc = mFragmentManager.beginTransaction();

			mContent = new com.calsalio.wjl.ui.main.view.MainFragment();
			fragTransc.replace(R.id.content_frame, mContent);
			fragTransc.show(mContent);
			fragTransc.commit();
		}
    }
    
//    动态初始化侧边栏内容
    public void initLeftMenu() {
		if (mLeft == null) {
			FragmentTransaction mFragementTransaction = getSupportFragmentManager().beginTransaction();
			mLeft = new LeftFragment();
			mFragementTransaction.replace(R.id.menu_frame, mLeft);
			mFragementTransaction.commit();
		}
	}

	public RefreshUI getmRefreshUI() {
		return mRefreshUI;
	}

	public void setmRefreshUI(RefreshUI mRefreshUI) {
		this.mRefreshUI = mRefreshUI;
	}
	
}
