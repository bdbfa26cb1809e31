/*
 * Lets the user rename a device passed in as a serialized DeviceModel. initHeader fills the text
 * field, the watcher added in bindView caps it at 20 trimmed characters, and the top bar's save
 * option sends it. On a successful server update the new name goes into the model. The model is
 * then returned to the caller with result code 0 and copied into the matching entry of
 * MyDeviceManager's cached list before the screen closes.
 */
package com.calsalio.wjl.ui.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.common.callback.ICallback;
import com.calsalio.comres.view.DefaultEditText;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.CommonToast;
import com.calsalio.comres.view.dialog.PromptUtil;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.R;
import com.calsalio.wjl.manager.MyDeviceManager;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

import java.util.List;

public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = UpdateNameActivity.class.getSimpleName();
	private DefaultEditText mEditNickname;
	private String mNickname;
	private CommonLoadingDialog mLoading;
	private DeviceBindBiz mDeviceBindBiz;
	private CommonTopBar mCommonTopBar;
	private DeviceModel deviceModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_nickname);
		initHeader();
		bindView();
	}

	public static void startUpdateNameActivity(Context context, DeviceModel deviceModel) {
		Intent targetIntent = new Intent(context, UpdateNameActivity.class);
		targetIntent.putExtra("deviceModel", deviceModel);

		context.startActivity(targetIntent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog stays up after a successful save and is released here once finish
		// destroys the activity.
		if (mLoading != null) {
			mLoading.cancel();
			mLoading.dismiss();
			mLoading = null;
		}
	}

	@Override
	public void initHeader() {
		mEditNickname = (DefaultEditText) findViewById(R.id.setnickname);
		mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mCommonTopBar.setBackgroundColor(Color.parseColor("#3296ED"));
		mCommonTopBar.setTitle(R.string.setpersonalinfo_nickName);
		mCommonTopBar.setUpNavigateMode();
		mCommonTopBar.setUpTextOption(Color.WHITE, getResources().getString(R.string.save), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				saveNickname();
			}
		});

		if (mLoading == null) {
			mLoading = new CommonLoadingDialog(mContext);
		}
		deviceModel = (DeviceModel) getIntent().getSerializableExtra("deviceModel");
		if (deviceModel != null) {
			String name = deviceModel.getDeviceName();
			mNickname = "" + name;

			// When the device still has one of these three fixed names, the field is filled with
			// its MAC address instead.
			if (mNickname.equals("热水器（即热机）") || mNickname.equals("热水器（家用机）") || mNickname.equals("热水器（一体机）")) {
				mEditNickname.setText("" + deviceModel.getMacAddress());
			} else {
				mEditNickname.setText(mNickname);
			}
		}

		// Places the cursor after the stored name's length, or at 0 when there is no name.
		mEditNickname.setSelection(TextUtils.isEmpty(mNickname) ? 0 : mNickname.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text:
			saveNickname();
			break;
		}
	}

	private void bindView() {
		mEditNickname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Deleting from s here calls this watcher again, so an over-long paste is trimmed
				// one character per call. For example, pasting up to 23 trimmed characters deletes
				// three trailing characters and shows the toast three times.
				if (s.toString().trim().length() > 20) {
					// 超长时删掉末尾的字符
					int pos = s.length() - 1;
					s.delete(pos, pos + 1);
					PromptUtil.showToast(mContext, R.string.userinfo_nickname_toolong);

				}

			}
		});
	}

	private void saveNickname() {
		mNickname = mEditNickname.getText().toString().trim();

		// A name that is empty after trimming is rejected with a prompt, and nothing is sent.
		if (TextUtils.isEmpty(mNickname)) {
			PromptUtil.showToast(mContext, R.string.setpersonalinfo_setnickName);
		} else {
			mLoading.show();
			if (mDeviceBindBiz == null) {
				mDeviceBindBiz = new DeviceBindBiz();
			}
			mDeviceBindBiz.update(new ICallback<String>() {
				@Override
				public void onSuccess(String t, int id) {
					deviceModel.setDeviceName(mNickname);
					Intent intent = new Intent();
					intent.putExtra("deviceModel", deviceModel);
					// Result code 0 with the updated model is what MoreActivity checks for in
					// onActivityResult.
					setResult(0, intent);
					changleAttr();
					finish();
				}

				@Override
				public void onFailure(int code, String msg, int id) {
					mLoading.dismiss();
					CommonToast.showToast(mContext, "" + msg);
				}
			}, deviceModel.getDeviceId(), mNickname, null, -1);

		}

	}

	/**
	 * 修改设备属性设备名称
	 */
	private void changleAttr() {
		// Matches by MAC address, ignoring case, and renames only the first match, so the
		// in-memory device list shows the new name without a reload. A null MAC or an empty list
		// changes nothing.
		List<DeviceModel> list = MyDeviceManager.getInstance().getDeviceListData();
		String deviceMac = deviceModel.getMacAddress();

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String tempMac = list.get(i).getMacAddress();
				if (deviceMac != null && deviceMac.equalsIgnoreCase(tempMac)) {
					list.get(i).setDeviceName(deviceModel.getDeviceName());
					break;
				}
			}
		}
	}
}
