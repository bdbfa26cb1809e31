/*
 * Lets the user choose a gender and saves it right away to the signed-in user's profile. The
 * current value arrives as an intent extra, where "1" is male and "2" is female, and decides which
 * check icon is visible. Tapping either row calls saveSex with the matching code. That writes the
 * code into the user model and submits it through UserManager. The change listener registered in
 * initParams finishes the screen after the loading dialog is dismissed on success, or shows the
 * server message on failure. It is removed in onDestroy.
 */
package com.calsalio.wjl.ui.childactivity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.PromptUtil;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.manager.UserManager;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

/**
 * 描述：设置个人信息：性别选择页面
 */
public class SexActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = SexActivity.class.getSimpleName();
	/**
	 * Codes written into the model and compared with the incoming extra.
	 */
	private static final String MALE = "1"; // 男
	private static final String FEMALE = "2"; // 女
	
	private RelativeLayout mLayoutMale;    // 男布局
	private RelativeLayout mLayoutFeMale;  //女布局
	private ImageView mViewMale; //男 选中图标
	private ImageView mViewFeMale; //女 选中图标
	
	private Intent mIntent;
	private CommonLoadingDialog mLoading;
	private UserManager mUserManager;
	private CommonTopBar mCommonTopBar;
	private UserModel mUserModel;
    /**
     * Both branches act only once the loading dialog has finished dismissing.
     */
    private UserManager.ChangeUserInfoListener mChangeUserInfoListener = new UserManager.ChangeUserInfoListener() { // 保存用户信息接口回调
        @Override
        public void changeSuccess(UserModel userModel) {
            mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {
                @Override
                public void onDismiss() {
                    finish();
                }
            });
        }

        @Override
        public void changeFailed(final int code, final String msg) {
            mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {
                @Override
                public void onDismiss() {
                    PromptUtil.showToast(mContext, msg);
                }
            });
        }
    };
    
	/**
	 * 功能：启动之前调用此方法
	 * 
	 * @param context
	 * @param sex  当前性别
	 */
	public static void startSexActivity(Context context, String sex) {
		Intent targetIntent = new Intent(context, SexActivity.class);
		targetIntent.putExtra(TAG, sex);
		context.startActivity(targetIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_sex);
		// initView comes first because initParams sets visibility on the check icons it finds.
		initView();
		initParams();
	}
	
	/**
	 * 功能：初始化控件
	 */
	private void initView() {
	    mCommonTopBar =  (CommonTopBar) findViewById(R.id.common_top_bar);
	    mCommonTopBar.setBackgroundColor(Color.parseColor("#3296ED"));
		mLayoutMale = (RelativeLayout) findViewById(R.id.setsex_male);
		// This activity handles clicks for both rows, so they reach onClick below.
		mLayoutMale.setOnClickListener(this);
        mLayoutFeMale = (RelativeLayout) findViewById(R.id.setsex_female);
        mLayoutFeMale.setOnClickListener(this);
        mViewMale = (ImageView) findViewById(R.id.setsex_ivMale);
        mViewFeMale = (ImageView) findViewById(R.id.setsex_ivFemale);
        mCommonTopBar.setTitle(R.string.setpersonalinfo_sex);
        mCommonTopBar.setUpNavigateMode();
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Removes the listener registered in initParams from the singleton manager.
	    mUserManager.removeChangeUserInfoListener(mChangeUserInfoListener);
	}
	
    public void initParams() {
        if (mLoading == null) {
            mLoading = new CommonLoadingDialog(mContext);
        }
        mUserManager = UserManager.getInstance(mContext);
        mUserManager.registerChangeUserInfoListener(mChangeUserInfoListener);
        if (BaseBiz.isLogin()) {
            mUserModel = UserFactory.getInstance().getUserModel();
        }
        mIntent = getIntent();
        if (mIntent != null) {
            String sex = mIntent.getStringExtra(TAG);
            // A missing or unrecognized value changes neither icon, so both keep their layout
            // visibility.
            if (MALE.equals(sex)) {
                mViewMale.setVisibility(View.VISIBLE);
                mViewFeMale.setVisibility(View.INVISIBLE);
            } else if (FEMALE.equals(sex)) {
                mViewMale.setVisibility(View.INVISIBLE);
                mViewFeMale.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setsex_male: // 男
                // A tap saves at once. There is no separate confirm step, and the icons are not
                // updated before the screen closes.
                saveSex(MALE);
                break;
            case R.id.setsex_female: // 女
                saveSex(FEMALE);
                break;
            default:
                break;
        }
    }

    private void saveSex(String sex) {
        // The code is stored in the model, which is then submitted in full. The outcome arrives in
        // mChangeUserInfoListener.
        mUserModel.setSex(sex);
        mLoading.show();
        mUserManager.setPersonalInfo(mUserModel, mChangeUserInfoListener);
    }
}
