/*
 * Lets the user pick a region with a wheel-style picker and saves the pick as the city of the
 * signed-in user's profile. The static starter passes the current city as an extra keyed by TAG,
 * and it is shown in a label inside the province row. A click on that row configures
 * WheelViewManager for area data and shows it. Its save callback writes the chosen string into the
 * user model and submits it through UserManager. The change listener is registered in initParams
 * and removed in onDestroy. It finishes the screen after the loading dialog is dismissed on
 * success, or shows the server message on failure.
 */
package com.calsalio.wjl.ui.childactivity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.PromptUtil;
import com.calsalio.comres.view.layout.ItemLinearLayout;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.manager.UserManager;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：设置个人信息：省市区选择页面
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = LocationActivity.class.getSimpleName();

	private String[] mProvinceDatas;
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();

	private ItemLinearLayout mProvince;
	private ItemLinearLayout mState;
	private TextView mViewCity;
	
	private CommonLoadingDialog mLoading;
    private UserManager mUserManager;
    private String mCity;
    private UserModel mUserModel;

    private JSONObject mJsonObj;
    private CommonTopBar mCommonTopBar;
    private Intent mIntent;    
    private WheelViewManager mWheelViewManager; //滚轮控件管理类
	/**
	 * Both callbacks act only after the loading dialog has been dismissed, so finish() or the
	 * toast follows the dialog's own close.
	 */
	private UserManager.ChangeUserInfoListener mChangeUserInfoListener = new UserManager.ChangeUserInfoListener() { // 保存地区信息接口回调
		@Override
		public void changeSuccess(final UserModel userModel) {
			mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {
				@Override
				public void onDismiss() { //设置个人信息成功,再把页面关闭
					finish();
				}
			});
		}

		@Override
		public void changeFailed(final int status, final String msg) {
			mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {
				@Override
				public void onDismiss() {
					PromptUtil.showToast(mContext, msg);
				}
			});
		}
		
	};

	/**
	 * 功能：跳转
	 * 
	 * @param context
	 */
	public static void startLocationActivity(Context context, String city) {
		Intent targetIntent = new Intent(context, LocationActivity.class);
		targetIntent.putExtra(TAG, city);
		context.startActivity(targetIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup goes through initParams, which calls initView first because it later writes
		// the passed city into mViewCity.
		setContentView(R.layout.activity_location);
		initParams();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initParams from the singleton manager.
        mUserManager.removeChangeUserInfoListener(mChangeUserInfoListener);
    }

    @Override
	protected void initHeader() {
		// Called from initView after mCommonTopBar is assigned. Running it earlier would find a
		// null top bar.
		mCommonTopBar.setTitle(R.string.userinfo_location);
        mCommonTopBar.setUpNavigateMode();
	}

	private void initParams() {
	    initView();
        mWheelViewManager = new WheelViewManager();		
	    mUserManager = UserManager.getInstance(mContext);
	    mUserManager.registerChangeUserInfoListener(mChangeUserInfoListener);
	    if (BaseBiz.isLogin()) {
	        mUserModel = UserFactory.getInstance().getUserModel();
        }
	    mLoading = new CommonLoadingDialog(mContext);
        mIntent = getIntent();
        if (mIntent != null) {
            // The city read here is only displayed. The value that gets saved comes from the
            // picker.
            mCity = mIntent.getStringExtra(TAG);
            mViewCity.setText(mCity);
        }
	}

	/**
	 * 功能：初始化页面
	 */
	private void initView() {
        mCommonTopBar =  (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setBackgroundColor(Color.parseColor("#3296ED"));
		mProvince = (ItemLinearLayout) findViewById(R.id.location_pro_city);
		mState = (ItemLinearLayout) findViewById(R.id.location_state);
		// Relies on the row's first child being a RelativeLayout whose fourth child is the value
		// TextView. Changing that item layout makes this cast or lookup fail.
		mViewCity = (TextView) ((RelativeLayout)mProvince.getChildAt(0)).getChildAt(3);
		initHeader();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the province/city row opens the picker. Other ids fall through with no action.
		case R.id.location_pro_city:
			initAreaPickerDialog();
			break;
		default:
		}
	}

    /**
     * 功能: 初始化地区选择器
     */
    private void initAreaPickerDialog() {
        // AREA mode, title, dialog style and listener are set on the same manager object before
        // each show, so every opening uses these settings.
        mWheelViewManager.setDataType(WheelViewManager.DataType.AREA);
        mWheelViewManager.setTitle("地区选择");
        mWheelViewManager.setTheme(R.style.Style_Dialog_CustomDialog);
        mWheelViewManager.showWheelView(this, mOnSaveListener);
    }
    
    /**
     * 功能: 滚轮控件保存回调
     */
    private WheelViewManager.OnSaveListener mOnSaveListener = new WheelViewManager.OnSaveListener() {
        @Override
        public void onSave(String data, WheelViewManager.DataType type) {
            System.out.println("city:" + data);
            // The picker's result string replaces the model's city as-is and is then submitted.
            // Completion is reported to mChangeUserInfoListener.
            mUserModel.setCity(data);
            mLoading.show();
            mUserManager.setPersonalInfo(mUserModel, mChangeUserInfoListener);
        }
    };

}
