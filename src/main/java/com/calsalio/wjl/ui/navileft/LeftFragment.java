/*
 * Side-menu fragment that shows the login state, the bound-device list, an unread-message dot and
 * menu entries that open other screens, check for app updates or log out. onCreate wires the
 * logout listener and EventBus. onCreateView builds the views and a device adapter and registers
 * for device-list changes. onResume refreshes the user info and devices, then requests messages,
 * and the reply arrives in onSuccess to decide the dot. A Handler carries results to the UI: 8 for
 * a finished download, 16 for a failed one, and 32/64 to show or hide the dot. onDestroy removes
 * the registrations.
 */
package com.calsalio.wjl.ui.navileft;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.biz.section.UserSectionBiz;
import com.calsalio.clife.business.biz.user.UserBiz;
import com.calsalio.clife.business.factory.TokenFactory;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.AppVersionModel;
import com.calsalio.clife.model.section.MessageListModel;
import com.calsalio.clife.model.section.MessageModel;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.clife.network.file.FileDownManager;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.ACache;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.PromptUtil;
import com.calsalio.comres.view.layout.ItemLinearLayout;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.R;
import com.calsalio.wjl.adapter.MyDeviceAdapter;
import com.calsalio.wjl.app.DeviceEvent;
import com.calsalio.wjl.app.MyApplication;
import com.calsalio.wjl.manager.IDeviceChange;
import com.calsalio.wjl.manager.MyDeviceManager;
import com.calsalio.wjl.manager.UserManager;
import com.calsalio.wjl.ui.bind.SmartLinkActivity;
import com.calsalio.wjl.ui.childactivity.login.view.LoginActivity;
import com.calsalio.wjl.ui.childactivity.set.SuggestionActivity;
import com.calsalio.wjl.ui.childactivity.user.UserInfoActivity;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;
import com.calsalio.wjl.ui.msgcenter.MsgCenterActivity;
import com.calsalio.wjl.ui.partner.PartnerActivity;
import com.calsalio.wjl.ui.service.ServiceActivity;
import com.calsalio.wjl.ui.shop.ShopActivity;
import com.calsalio.wjl.ui.softerupdate.AppVersionManager;
import com.calsalio.wjl.widget.CustomExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ICallback lets this fragment be passed directly as the callback of the message-list
 * request in onResume.
 */
public class LeftFragment extends Fragment implements View.OnClickListener, ICallback<MessageListModel> {

	private View view;

	private SimpleDraweeView user_iv;
	private TextView tv_loginout;
	private TextView login_tv;

	private ItemLinearLayout ll_item_shop;
	private ItemLinearLayout ll_item_feedback;
	private ItemLinearLayout ll_item_partner;
	private ItemLinearLayout ll_item_info_center;
	private ItemLinearLayout ll_item_soft_update;
	private ItemLinearLayout ll_item_service_tel;
	private ItemLinearLayout ll_item_add;

	private Context mContext;
	private List<DeviceModel> mSavedDevices = new ArrayList<DeviceModel>();

	private UserManager mUserManager;
	private CommonLoadingDialog mLoading;
	private FileDownManager mFileDownManager;
	private AppVersionModel mAppVersionModel;
	private AppVersionManager mAppVersionManager;
	/**
	 * Cast from getActivity in init, so the fragment only works when hosted by QQLeftNaviActivity.
	 * Its toggle() is used to close the menu after clicks.
	 */
	private QQLeftNaviActivity naviActivity;
	private CustomExpandableListView mCustomExpandableListView;
	private MyDeviceAdapter mMyDeviceAdapter;
	/**
	 * The adapter keeps the list it was built with. notifyDataSetChanged reflects new devices only
	 * if MyDeviceManager keeps returning that same list instance.
	 */
	private List<DeviceModel> mMyDevices;
	private ImageView iv_dot;
	/**
	 * Highest message id known in memory. It is written to ACache under "savedMessageId" only when
	 * the message center is opened.
	 */
	private long savedMessageId;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// msg.obj carries the download id as a Long. The id is resolved to a file URI and
			// opened with the APK MIME type so the system installer handles it.
			case 8:
				// 下载完成，提示安装新版本
				final long id = (Long) msg.obj;
				PromptUtil.showPromptDialog(getActivity(), "C-Life", "有新版本友", "立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Uri uri = mFileDownManager.getFileUri(id);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						naviActivity.startActivity(intent);
					}
				});
				break;
			case 16:
				PromptUtil.showToast(naviActivity, "下载失败");
				break;
			// 32 and 64 are sent from onSuccess and loginOut to toggle the unread-message dot.
			case 32:
				iv_dot.setVisibility(View.VISIBLE);
				break;
			case 64:
				iv_dot.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only changleDeviceList reacts; the other device callbacks are deliberately empty here.
	 */
	private IDeviceChange mIDeviceChange = new IDeviceChange() {

		@Override
		public void switchDevice() {

		}

		@Override
		public void changleDeviceRun(DeviceRunDataModel t) {

		}

		@Override
		public void changleDeviceList() {

			// The adapter is null until onCreateView has run, so list changes arriving earlier are
			// skipped.
			if (mMyDeviceAdapter != null) {
				mMyDevices = MyDeviceManager.getInstance().getDeviceListData();
				mMyDeviceAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void getDataError(int type, int code, String msg) {

		}

		@Override
		public void changleDeviceConfig(DeviceConfigModel t) {

		}
	};
	private List<MessageModel> mMsgListModel = new ArrayList<MessageModel>();
	private UserManager.LogoutListener mLogoutListener = new UserManager.LogoutListener() {

		@Override
		public void logoutSuccess() {

			// The clearing runs only after the loading dialog has been dismissed, so the UI is
			// reset after the spinner goes away.
			mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {

				@Override
				public void onDismiss() {
					// 清除用户信息
					UserFactory.getInstance().setUserModel(null);
					// 清除Token
					TokenFactory.getInstance().setAuthModel(null);
					// 我的设备列表中清除绑定过的设备
					DeviceManager.getInstance(mContext).clearDeviceList();

					// 改变登录背景
					user_iv.setImageURI((Uri) null);
					login_tv.setText("登录");
					tv_loginout.setVisibility(View.GONE);

					// After clearing, message 3 is sent to the application handler to signal that
					// the device list was emptied.
					if (mMyDevices != null) {
						mMyDevices.clear();
						mMyDeviceAdapter.notifyDataSetChanged();
						MyApplication.getmHandler().sendEmptyMessage(3);
					}

				}
			});

		}

		@Override
		public void logoutFailed(int code, String msg) {

		}
	};
	private AppVersionManager.OnAppVersionListenr mOnAppVersionListenr = new AppVersionManager.OnAppVersionListenr() {

		@Override
		public void hasNewVersion(AppVersionModel appVersionModel) {

			mAppVersionModel = appVersionModel;
			if (appVersionModel != null && appVersionModel.getUrl() != null) {
				// An id of -1 means no download exists for this URL. Otherwise this fragment's
				// handler is attached so codes 8 and 16 reach it.
				if (mFileDownManager.getId(appVersionModel.getUrl()) != -1) {
					mFileDownManager.getExecuteDownHandler().add(mFileDownManager.getId(appVersionModel.getUrl()), handler);
				}

			}

			System.out.println("eeeeeeeeeeeeeeeee");

		}

		@Override
		public void hasNoNewVersion(int currentVersion, int newVersion) {

			PromptUtil.showToast(naviActivity, R.string.about_beta_version);
			System.out.println("eeeeeeeeeeeeeeeeeeeeeeee1");
		}

		@Override
		public void checkAppVersionFailure(int code, String msg) {

			// Shows the server message when there is one, otherwise a generic no-new-version
			// toast.
			if (!StringUtils.isNull(msg)) {
				PromptUtil.showToast(naviActivity, msg);
			} else {
				PromptUtil.showToast(naviActivity, "暂无新版本");
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
		// 注册EventBus
		EventBus.getDefault().register(this);
	}

	/**
	 * Runs from onCreate, so the host activity is already attached and getActivity is non-null.
	 */
	private void init() {

		naviActivity = (QQLeftNaviActivity) getActivity();
		mContext = getActivity();
		mLoading = new CommonLoadingDialog(naviActivity);
		// 登录管理
		mUserManager = UserManager.getInstance(naviActivity);
		mUserManager.registerLogoutListener(mLogoutListener);
		// 版本管理
		mAppVersionManager = AppVersionManager.getInstance(getActivity());
		// 文件下载管理
		mFileDownManager = FileDownManager.getInstance();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_menu, null);

		initView();
		// initData looks up the device list view inside the view, so it must run after inflation
		// and initView.
		initData();

		return view;
	}

	private void initView() {

		ll_item_shop = ((ItemLinearLayout) view.findViewById(R.id.ll_item_shop));
		ll_item_shop.setOnClickListener(this);

		ll_item_feedback = ((ItemLinearLayout) view.findViewById(R.id.ll_item_feedback));
		ll_item_feedback.setOnClickListener(this);

		ll_item_partner = ((ItemLinearLayout) view.findViewById(R.id.ll_item_partner));
		ll_item_partner.setOnClickListener(this);

		ll_item_info_center = ((ItemLinearLayout) view.findViewById(R.id.ll_item_info_center));
		ll_item_info_center.setOnClickListener(this);

		ll_item_soft_update = ((ItemLinearLayout) view.findViewById(R.id.ll_item_soft_update));
		ll_item_soft_update.setOnClickListener(this);

		ll_item_service_tel = (ItemLinearLayout) view.findViewById(R.id.ll_item_service_tel);
		ll_item_service_tel.setOnClickListener(this);

		ll_item_add = (ItemLinearLayout) view.findViewById(R.id.ll_item_add);
		ll_item_add.setOnClickListener(this);

		user_iv = (SimpleDraweeView) view.findViewById(R.id.user_iv);
		user_iv.setOnClickListener(this);

		tv_loginout = (TextView) view.findViewById(R.id.tv_loginout);
		tv_loginout.setOnClickListener(this);

		login_tv = (TextView) view.findViewById(R.id.login_tv);

		iv_dot = (ImageView) view.findViewById(R.id.iv_dot);

	}

	private void initData() {

		mMyDevices = MyDeviceManager.getInstance().getDeviceListData();
		MyDeviceManager.getInstance().registerDeviceFreshListener(mIDeviceChange);

		mMyDeviceAdapter = new MyDeviceAdapter(getActivity(), mMyDevices);

		mCustomExpandableListView = (CustomExpandableListView) view.findViewById(R.id.deviceList);
		mCustomExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// The adapter tracks the expanded state itself. Returning false still lets the
				// list perform its default group handling.
				mMyDeviceAdapter.setExpend();
				mMyDeviceAdapter.notifyDataSetChanged();
				return false;
			}
		});
		mCustomExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// childPosition indexes mMyDevices directly, which assumes every device sits under
				// a single group. The chosen device becomes current, is highlighted by MAC and the
				// menu closes.
				MyDeviceManager.getInstance().setmDeviceModel(mMyDevices.get(childPosition));
				mMyDeviceAdapter.setSelectMac(mMyDevices.get(childPosition).getMacAddress());
				mMyDeviceAdapter.notifyDataSetChanged();
				naviActivity.toggle();

				return false;
			}
		});
		mCustomExpandableListView.setAdapter(mMyDeviceAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		initUserInfo();

		if (mMyDeviceAdapter != null) {
			mMyDevices = MyDeviceManager.getInstance().getDeviceListData();
			mMyDeviceAdapter.notifyDataSetChanged();
		}
		// 获取消息列表，检查是否有新消息
		new UserSectionBiz().getListByPage(LeftFragment.this, "10", -1);
	}

	@Override
	public void onSuccess(MessageListModel t, int id) {

		// A missing cache entry counts as 0, so any positive message id shows the dot on first
		// run.
		Long idl = (Long) ACache.get(naviActivity).getAsObject("savedMessageId");
		if (idl == null) {
			idl = (long) 0;
		}
		savedMessageId = idl;

		if (t != null) {

			mMsgListModel.clear();
			mMsgListModel.addAll(t.getList());

			long max = 0;
			for (int i = 0; i < mMsgListModel.size(); i++) {
				MessageModel m = mMsgListModel.get(i);
				String messageIdStr = m.getMessageId();
				// Ids are parsed as int, so a non-numeric id or one beyond int range throws
				// NumberFormatException.
				long messageId = Integer.parseInt(messageIdStr);
				if (messageId > max) {
					max = messageId;
				}
			}
			// Example: stored 5, ids "3" and "7" give max 7. Since 7 > 5 the dot shows and
			// savedMessageId becomes 7 in memory only until the message center is opened.
			if (max > savedMessageId) {
				handler.sendEmptyMessage(32);
				savedMessageId = max;
			} else {
				handler.sendEmptyMessage(64);
			}
		}

	}

	/**
	 * A failed request leaves the dot as it was.
	 */
	@Override
	public void onFailure(int code, String msg, int id) {

	}

	private void initUserInfo() {

		if (UserBiz.isLogin()) {

			UserModel mUserModel = UserFactory.getInstance().getUserModel();

			if (mUserModel != null) {
				// The avatar is set only when present. For the label, the user name is preferred,
				// then the phone number.
				if (!StringUtils.isNull(mUserModel.getAvatar())) {
					user_iv.setImageURI(Uri.parse(mUserModel.getAvatar()));
				}
				if (!StringUtils.isNull(mUserModel.getUserName())) {
					login_tv.setText(mUserModel.getUserName());
				} else if (!StringUtils.isNull(mUserModel.getPhone())) {
					login_tv.setText(mUserModel.getPhone());
				}
			}
			tv_loginout.setVisibility(View.VISIBLE);

		} else {
			login_tv.setText("登录");
			tv_loginout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View clickedView) {

		Intent mIntent = null;

		// Login-gated entries open the login screen instead when the user is signed out.
		switch (clickedView.getId()) {
		case R.id.user_iv:

			if (BaseBiz.isLogin()) {
				mIntent = new Intent(naviActivity, UserInfoActivity.class);
			} else {
				LoginActivity.startLoginActivity(getActivity());
			}

			break;
		case R.id.ll_item_add:
			if (BaseBiz.isLogin()) {
				SmartLinkActivity.startSmartLinkActivity(naviActivity);
			} else {
				LoginActivity.startLoginActivity(getActivity());
			}
			break;
		case R.id.ll_item_shop:

			ShopActivity.startShopActivity(getActivity());

			break;

		case R.id.ll_item_feedback:
			if (BaseBiz.isLogin()) {
				mIntent = new Intent(naviActivity, SuggestionActivity.class);
			} else {
				LoginActivity.startLoginActivity(getActivity());
			}
			break;
		case R.id.ll_item_partner:
			mIntent = new Intent(naviActivity, PartnerActivity.class);
			break;
		case R.id.ll_item_info_center:
			if (BaseBiz.isLogin()) {
				// Persisting the highest id marks the current messages as read, so the next resume
				// hides the dot unless a newer id arrives.
				ACache.get(naviActivity).put("savedMessageId", savedMessageId);
				mIntent = new Intent(naviActivity, MsgCenterActivity.class);
			} else {
				LoginActivity.startLoginActivity(getActivity());
			}

			break;
		case R.id.ll_item_soft_update:
			// The result comes back through mOnAppVersionListenr.
			mAppVersionManager.checkAppVersion(mOnAppVersionListenr);
			break;
		case R.id.ll_item_service_tel:
			mIntent = new Intent(naviActivity, ServiceActivity.class);
			break;

		case R.id.tv_loginout:

			loginOut();
			break;
		default:
			break;
		}

		// Every click closes the menu, including unmatched ids. Any pending intent is started
		// afterwards.
		naviActivity.toggle();

		if (mIntent != null) {
			startActivity(mIntent);
		}

	}

	/**
	 * Asks for confirmation first. On confirm, the dot is hidden and the loading dialog shown, and
	 * the logout listener later dismisses it.
	 */
	private void loginOut() {
		// 二次确定对话框
		PromptUtil.showPromptDialog(naviActivity, getResources().getString(R.string.logout), getResources().getString(R.string.set_sure2LoginoutTip),
				getResources().getString(R.string.set_sure2Loginout), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						handler.sendEmptyMessage(64);
						mLoading.show();
						dialog.dismiss();
						mUserManager.loginOut();
					}
				});
	}

	@Override
	public void onPause() {
		// 暂停更新
		if (mAppVersionModel != null && mAppVersionModel.getUrl() != null) {
			// Detaches the handler so download results stop reaching a paused fragment. It is
			// reattached only when hasNewVersion runs again.
			if (mFileDownManager.getId(mAppVersionModel.getUrl()) != -1) {
				mFileDownManager.getExecuteDownHandler().remove(mFileDownManager.getId(mAppVersionModel.getUrl()));
			}

		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registrations from init, initData and onCreate so the shared managers stop
		// calling into this fragment.
		mUserManager.removeLogoutListener(mLogoutListener);
		MyDeviceManager.getInstance().unRegisterDeviceFreshListener(mIDeviceChange);
		//注销
		EventBus.getDefault().unregister(this);
	}

	public MyDeviceAdapter getAdapter() {
		return mMyDeviceAdapter;

	}

	/**
	 * EventBus calls this on the main thread for each posted DeviceEvent. The MAC match ignores
	 * case and selects and highlights the matching device.
	 */
	public void onEventMainThread(DeviceEvent event) {
		String deviceMac = event.getDeviceMac();
		if (mMyDevices != null && deviceMac != null) {
			for (int i = 0; i < mMyDevices.size(); i++) {
				if (deviceMac.equalsIgnoreCase(mMyDevices.get(i).getMacAddress())) {
					MyDeviceManager.getInstance().setmDeviceModel(mMyDevices.get(i));
					mMyDeviceAdapter.setSelectMac(deviceMac);
					mMyDeviceAdapter.notifyDataSetChanged();
				}
			}
		}

	}

}
