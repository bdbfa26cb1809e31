/*
 * Shows a person's profile built entirely from intent extras, with one action button. The button's
 * label decides which request it sends: a friend invite, a friend add or a device authorization
 * invite. While a request runs, the handler disables the button and shows the progress bar, and it
 * restores both when the request ends. A successful request returns to AccessControlActivity; a
 * failure only shows a toast.
 */
package com.calsalio.wjl.ui.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.clife.business.biz.device.DeviceBiz;
import com.calsalio.clife.business.biz.user.FriendBiz;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;
import com.nineoldandroids.view.ViewHelper;

public class UserDetailActivity extends BaseActivity {

	public static final String TAG=UserDetailActivity.class.getSimpleName();
	
	private CommonTopBar mCommonTopBar;
	private Button mButton;
	private boolean disableButton = false;
	private ProgressBar pb;
	private ImageView mImageViewSex;
    private TextView textViewName;

	/**
	 * Sets only DeviceId. Every other extra read in onCreate comes back null, or false for
	 * DisableButton, unless the launching intent carries it.
	 */
	public static void start(Context context,String deviceId) {
		Intent targetIntent = new Intent(context, UserDetailActivity.class);
		targetIntent.putExtra("DeviceId", deviceId);
		context.startActivity(targetIntent);

	}

	@Override
	public void initHeader() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mCommonTopBar.setTitle("详细资料");
		mCommonTopBar.setUpNavigateMode();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);
		((TextView) findViewById(R.id.friend_detail_nickname)).setText(getIntent()
				.getStringExtra("UserName"));
		pb = (ProgressBar) findViewById(R.id.pb);
		mImageViewSex = (ImageView) findViewById(R.id.imageView_UserDetailSex);
		initHeader();
        // Same view as the one filled from UserName above; its text is later sent as the account
        // for a friend invite.
        textViewName = (TextView) findViewById(R.id.friend_detail_nickname);
		mButton = (Button) findViewById(R.id.friend_detail_add);
		mButton.setText(getIntent().getStringExtra("Button"));
		disableButton = getIntent().getBooleanExtra("DisableButton", false);
		SimpleDraweeView user_center_avatar = (SimpleDraweeView) findViewById(R.id.user_center_avatar);
		String avatar = getIntent().getStringExtra("avatar");
		if (!StringUtils.isNull(avatar)) {
			user_center_avatar.setImageURI(Uri.parse(avatar));
		}
		// A disabled button is made unclickable and dimmed, and it never gets the click listener
		// below.
		if (disableButton) {
			mButton.setClickable(false);
			ViewHelper.setAlpha(mButton, 0.705f);
		}
		
		// Three cases: the unregistered marker string shows an unregistered notice, a value that
		// StringUtils.isNull accepts shows an unknown address, and anything else is shown after
		// the address label.
		if (getString(R.string.unregistered)
				.equals(getIntent().getStringExtra("Location"))) {
			((TextView) findViewById(R.id.friend_detail_addr)).setText("账号未注册");
		} else if (StringUtils.isNull(getIntent().getStringExtra("Location"))) {
			((TextView) findViewById(R.id.friend_detail_addr))
					.setText(getString(R.string.address) + ":" + "未知");
		} else {
			((TextView) findViewById(R.id.friend_detail_addr))
					.setText(getString(R.string.address)
							+ ":"
							+ getIntent().getStringExtra("Location"));
		}

		// Sex "1" picks the male icon and "2" the female icon; any other value hides the icon but
		// keeps its space.
		if ("1".equals(getIntent().getStringExtra("Sex"))) {
			mImageViewSex.setImageResource(R.drawable.friend_add_male);
		} else if ("2".equals(getIntent().getStringExtra("Sex"))) {
			mImageViewSex.setImageResource(R.drawable.friend_add_female);
		} else {
			mImageViewSex.setVisibility(View.INVISIBLE);
		}
		if (!disableButton) {
			mButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Compares the button's current label with the invite, add and authorization
					// strings to pick the request. A label matching none of them shows the dialog
					// but sends nothing.
					String action = mButton.getText().toString();
					String account = textViewName.getText().toString();
					showDialog();
					if (action.equals(getString(R.string.invite))) {
						// Message 1 goes through the handler before the request; each callback
						// below sends message 2 before hiding the dialog.
						handler.sendEmptyMessage(1);
						FriendBiz biz = new FriendBiz();
						biz.invite(new ICallback<String>() {

							@Override
							public void onSuccess(String s, int id) {
								handler.sendEmptyMessage(2);
								hideDialog();
								android.widget.Toast.makeText(
										UserDetailActivity.this, "邀请成功",
										android.widget.Toast.LENGTH_SHORT)
										.show();
								toActivity(AccessControlActivity.class);
							}

							@Override
							public void onFailure(int code, String msg, int id) {
								handler.sendEmptyMessage(2);
								hideDialog();
								android.widget.Toast.makeText(
										UserDetailActivity.this, msg,
										android.widget.Toast.LENGTH_SHORT)
										.show();
							}

						}, account, -1);
					} else if (action.equals(getString(R.string.add))) {
						handler.sendEmptyMessage(1);
						FriendBiz biz = new FriendBiz();
						// Adds the friend by the Id extra rather than by the displayed name.
						biz.add(new ICallback<String>() {

							@Override
							public void onSuccess(String s, int id) {
								handler.sendEmptyMessage(2);
								hideDialog();
								android.widget.Toast.makeText(
										UserDetailActivity.this, "成功请求添加好友",
										android.widget.Toast.LENGTH_SHORT)
										.show();
								toActivity(AccessControlActivity.class);
							}

							@Override
							public void onFailure(int code, String msg, int id) {
								handler.sendEmptyMessage(2);
								hideDialog();
								android.widget.Toast.makeText(
										UserDetailActivity.this, "添加失败 ",
										android.widget.Toast.LENGTH_SHORT)
										.show();
							}

						}, getIntent().getStringExtra("Id"), -1);
					} else if (action.equals(getString(R.string.authorization))) {
						handler.sendEmptyMessage(1);
						DeviceBiz biz = new DeviceBiz();
						// Sends an authorization invite for the DeviceId extra to the PhoneNumber
						// extra.
						biz.invite(new ICallback<String>() {

							@Override
							public void onSuccess(String s, int id) {
								handler.sendEmptyMessage(2);
								hideDialog();
								android.widget.Toast.makeText(
										UserDetailActivity.this, "成功发送授权邀请",
										android.widget.Toast.LENGTH_SHORT)
										.show();
								toActivity(AccessControlActivity.class);
							}

							@Override
							public void onFailure(int code, String msg, int id) {
								handler.sendEmptyMessage(2);
								hideDialog();
								android.widget.Toast.makeText(
										UserDetailActivity.this, msg,
										android.widget.Toast.LENGTH_SHORT)
										.show();
							}

						}, getIntent().getStringExtra("DeviceId"), getIntent()
								.getStringExtra("PhoneNumber"), -1);

					}
				}
			});
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP goes back to an AccessControlActivity already in the back stack by
	 * closing the activities above it, and finish removes this screen as well.
	 */
	private void toActivity(Class<AccessControlActivity> clazz) {
		Intent intent = new Intent(UserDetailActivity.this, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	// 1: 请求中，禁用按钮并显示进度；2: 请求结束，恢复按钮
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mButton.setEnabled(false);
				pb.setVisibility(View.VISIBLE);
				break;
			case 2:
				mButton.setEnabled(true);
				pb.setVisibility(View.GONE);
				break;
			}
		};
	};
}
