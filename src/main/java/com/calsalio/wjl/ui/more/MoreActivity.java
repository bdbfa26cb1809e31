/*
 * Screen of settings for one device, passed in as a serialized DeviceModel. The model's share flag
 * picks the mode. With "2" the user is the owner: the row reads as delete, the access-control row
 * is shown, and removal goes through DeviceBindBiz.unbind. Any other value shows a stop-using row
 * and removes the device through DeviceBiz.del. Renaming opens UpdateNameActivity for a result,
 * and onActivityResult refreshes the name shown. Removal is confirmed in a bottom dialog, then
 * runs through deleteDevice.
 */
package com.calsalio.wjl.ui.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.business.biz.device.DeviceBiz;
import com.calsalio.common.callback.ICallback;
import com.calsalio.comres.view.dialog.CommonBottomDialog;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.CommonToast;
import com.calsalio.comres.view.layout.ItemLinearLayout;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.R;
import com.calsalio.wjl.interf.ISelectItemListener;
import com.calsalio.wjl.manager.MyDeviceManager;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.calsalio.wjl.ui.childactivity.user.UserInfoActivity;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private ItemLinearLayout plugin_permission, ll_item_update;
	private Button btn_cancel, btn_sure;
	private CommonBottomDialog unBindDialog;
	private DeviceBindBiz mDeviceBindBiz;
	private CommonLoadingDialog mLoading;
	private TextView tv_device_name, ll_item_del;
	private DeviceModel deviceModel;
	/**
	 * Share flag from the device model, checked in initHeader, onClick and deleteDevice; it stays
	 * "2" when the intent carries no model.
	 */
	private String share = "2";
	/**
	 * Static, so one handler stored by setmHandler is shared by every instance of this screen.
	 */
	private static Handler myHandler;
	/**
	 * Ignores the id it receives and calls deleteDevice directly, so any selection delivered to it
	 * starts a deletion.
	 */
	private ISelectItemListener mISelect = new ISelectItemListener() {
		@Override
		public void selectItemListener(int id) {
			deleteDevice();
		}
	};

	public static void startMoreActivity(Context context, DeviceModel deviceModel) {
		Intent intent = new Intent(context, MoreActivity.class);
		intent.putExtra("deviceModel", deviceModel);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one);
		// Read back under the same "deviceModel" key that startMoreActivity writes.
		deviceModel = (DeviceModel) getIntent().getSerializableExtra("deviceModel");
		if (deviceModel != null) {
			share = deviceModel.getShare();
		}
		initView();

	}

	private void initView() {

		if (unBindDialog == null) {
			synchronized (UserInfoActivity.class) {
				if (unBindDialog == null) {
					unBindDialog = new CommonBottomDialog(this);
				}
			}
		}
		// The unbind layout is inflated and handed to the bottom dialog, and its two buttons
		// report back to this activity's onClick.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_unbind, null);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_cancel.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		unBindDialog.setViewContent(view);
		initHeader();

	}

	public static void setmHandler(Handler mHandler) {
		myHandler = mHandler;
	}

	// 初始化标题栏
	@Override
	protected void initHeader() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mCommonTopBar.setTitle("更多");
		mCommonTopBar.setUpNavigateMode();

		ll_item_update = (ItemLinearLayout) findViewById(R.id.ll_item_update);

		ll_item_update.setOnClickListener(this);

		ll_item_del = (TextView) findViewById(R.id.ll_item_del);
		ll_item_del.setOnClickListener(this);

		plugin_permission = (ItemLinearLayout) findViewById(R.id.plugin_permission);
		plugin_permission.setOnClickListener(this);

		if ("2".equals(share)) {
			ll_item_del.setText("删除设备");
			plugin_permission.setVisibility(View.VISIBLE);
		} else {
			ll_item_del.setText("停止使用");
			plugin_permission.setVisibility(View.GONE);
		}
		// Finds the name label by position: the fourth child of the row's first child, a
		// RelativeLayout. Reordering that layout changes which view is found.
		tv_device_name = (TextView) ((RelativeLayout) ll_item_update.getChildAt(0)).getChildAt(3);

		tv_device_name.setText(deviceModel.getDeviceName() + "");
		// Created here, so deleteDevice can only run after onCreate has built the header.
		mLoading = new CommonLoadingDialog(mContext);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_item_update:
			// 更新名字
			Intent targetIntent = new Intent(this, UpdateNameActivity.class);
			targetIntent.putExtra("deviceModel", deviceModel);
			// Request code 0; the new name comes back through onActivityResult.
			startActivityForResult(targetIntent, 0);
			break;
		case R.id.plugin_permission:
			// 访问控制
			if ("2".equals(share)) {
				Intent intent = new Intent(this, AccessControlActivity.class);
				intent.putExtra("DeviceId", deviceModel.getDeviceId());
				startActivity(intent);
			} else {
				CommonToast.showToast(this, "只能授权分享自己的设备");
			}
			break;
		case R.id.ll_item_del:
			if (unBindDialog != null && !unBindDialog.isShowing()) {
				unBindDialog.show();
			}
			break;
		case R.id.btn_sure: // 确定解绑
			// The confirmation sheet is closed before deleteDevice so that the loading dialog
			// takes its place.
			if (unBindDialog != null && unBindDialog.isShowing()) {
				unBindDialog.dismiss();
			}
			deleteDevice();
			break;
		case R.id.btn_cancel: // 取消
			if (unBindDialog != null) {
				unBindDialog.dismiss();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UpdateNameActivity reports success with result code 0 plus an intent. A plain back press
		// also returns code 0 but with no data, so the null check is what tells the two apart.
		if (data != null && resultCode == 0) {
			deviceModel = (DeviceModel) data.getSerializableExtra("deviceModel");
			tv_device_name.setText(deviceModel.getDeviceName() + "");

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unBindDialog != null) {

			// Cancels, dismisses and drops the dialog so it does not outlive this activity's
			// window.
			unBindDialog.cancel();
			unBindDialog.dismiss();
			unBindDialog = null;
		}
	}

	private void deleteDevice() {
		if (mDeviceBindBiz == null) {
			mDeviceBindBiz = new DeviceBindBiz();
		}

		mLoading.show();
		// Owners unbind through DeviceBindBiz, and shared users remove their access through
		// DeviceBiz.del. In both paths, success clears the current device from MyDeviceManager and
		// closes this screen. Failure only hides the loading dialog and shows the server message.
		if ("2".equals(share)) {// 作为拥有者删除设备
			mDeviceBindBiz.unbind(new ICallback<String>() {

				@Override
				public void onSuccess(String t, int id) {
					mLoading.dismiss();
					MyDeviceManager.getInstance().deleteCurrentDevice();
					finish();
				}

				@Override
				public void onFailure(int code, String msg, int id) {
					mLoading.dismiss();
					CommonToast.showToast(mContext, "" + msg);
				}
			}, deviceModel.getDeviceId(), -1);
		} else {
			DeviceBiz mDeviceBiz = new DeviceBiz();
			mDeviceBiz.del(new ICallback<String>() {

				@Override
				public void onSuccess(String t, int id) {
					MyDeviceManager.getInstance().deleteCurrentDevice();
					mLoading.dismiss();
					finish();
				}

				@Override
				public void onFailure(int code, String msg, int id) {
					mLoading.dismiss();
					CommonToast.showToast(mContext, "" + msg);
				}
			}, deviceModel.getDeviceId(), "", 2);
		}
	}
}
