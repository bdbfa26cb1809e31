/*
 * Shows and controls the selected device on the home screen. It inflates a no-device page and a
 * control page from view stubs, and shows one or the other as the device list from MyDeviceManager
 * changes. Device data arrives through the mIDeviceChange callbacks and the Handler, which is also
 * published through MyApplication; these update the temperature dial, the mode buttons, the online
 * label and the auxiliary-heating dialog. User edits are written into mDeviceConfigModel and
 * queued with submitConfig, which waits 500 ms before handing them to
 * MyDeviceManager.setConfigData. After a change, setSwitch and MyThread make config callbacks be
 * ignored for 2 s (online) or 5 s (offline), so they don't overwrite the local edit.
 */
package com.calsalio.wjl.ui.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.comres.view.dialog.CommonBottomDialog;
import com.calsalio.comres.view.dialog.CommonToast;
import com.calsalio.comres.view.swbutton.SwitchButton;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.R;
import com.calsalio.wjl.adapter.MyDeviceAdapter;
import com.calsalio.wjl.app.MyApplication;
import com.calsalio.wjl.manager.IDeviceChange;
import com.calsalio.wjl.manager.MyDeviceManager;
import com.calsalio.wjl.manager.UserManager;
import com.calsalio.wjl.ui.bind.SmartLinkActivity;
import com.calsalio.wjl.ui.childactivity.TimeActivity.NotificationActivity;
import com.calsalio.wjl.ui.childactivity.login.view.LoginActivity;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;
import com.calsalio.wjl.ui.more.MoreActivity;
import com.calsalio.wjl.ui.navileft.LeftFragment;
import com.calsalio.wjl.ui.navileft.QQLeftNaviActivity;
import com.calsalio.wjl.utils.Utils;
import com.calsalio.wjl.widget.SeekCircle;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 首页控制
 */
public class MainFragment extends Fragment implements OnClickListener {

	/**
	 * Root of main_layout; every init method looks up its widgets here, so it must be assigned
	 * before any of them runs.
	 */
	private View view;//总
	/**
	 * After each device-list or login update, one of these two pages is VISIBLE and the other
	 * GONE.
	 */
	private View stub_no_main_view, stub_main_view;//stub添加无设备页面

	private Button no_add_btn;//无设备添加按钮
	protected CommonTopBar mCommonTopBar;//顶部头布局

	private TextView tv_show_timer, tv_show_constant;
	private SeekCircle mSeekCircle;
	private ImageView iv_minus, iv_minus2, iv_plus, iv_plus2, close_auxi;
	private Button ok;
	private TextView tv_show_switcher, tv_time, show_temp;
	private TextView mCurrentTemp;
	private CheckBox cv_auxi_ck, cv_set_switcher, cv_set_time;

	private CommonBottomDialog mCommonButtomDialog;
	private ImageView constant_heating, timer_heating;//定频,定时加热
	private TextView online_status;
	private QQLeftNaviActivity naviActivity;
	private SwitchButton iv_hand_heating;
	private MyDeviceManager mMyDeviceManager;

	/**
	 * Local copy of the device configuration. Taps write into it before submitting, and incoming
	 * configs replace it only while isUpdate is true. Its temperatures carry an offset of 100: a
	 * stored 155 is shown as 55.
	 */
	private DeviceConfigModel mDeviceConfigModel = new DeviceConfigModel();
	private DeviceModel deviceModel;
	private List<DeviceModel> deviceDataList;
	private DeviceRunDataModel mDeviceRunDataModel = new DeviceRunDataModel();

	/**
	 * Checked by most control taps. It is cleared by error callbacks and by messages 17 and 18,
	 * and set again whenever run data arrives.
	 */
	private boolean isOnLine = true;
	/**
	 * Refreshed at the start of onClick. Subtype "22" raises the ceiling of the startup ambient
	 * temperature from 20 to 30.
	 */
	String deviceSubtypeId = "";

	/**
	 * False from a local submission until MyThread's timeout, so changleDeviceConfig skips
	 * incoming configs during that time; a new device list also sets it back to true.
	 */
	private boolean isUpdate = true;
	/**
	 * True while the user drags the dial, so refreshConfig leaves every control untouched.
	 */
	private boolean isSeekCircleTouch;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("onCreateView llllll");
		view = inflater.inflate(R.layout.main_layout, null);
		naviActivity = (QQLeftNaviActivity) getActivity();
		// Order matters: view is needed by every init call, and initView must come before
		// initBottom and initSeekCircle because they read stub_main_view and view's widgets.
		initHeader();
		// Publishes the handler so that holders of MyApplication can post the messages handled
		// below; onDestroy withdraws it.
		MyApplication.setmHandler(handler);
		// Paired with unregister in onDestroy; String events arrive in onEventMainThread.
		EventBus.getDefault().register(this);
		initNoDeviceView();
		initView();
		initBottom();
		initCommonBottomDialog();
		initSeekCircle();

		return view;
	}

	protected void initHeader() {
		mCommonTopBar = (CommonTopBar) (view.findViewById(R.id.common_top_bar));
		mCommonTopBar.setTitle("示例牌空气能热水器");
		mCommonTopBar.setUpNavigateMode();
		mCommonTopBar.setUpImgOption(R.drawable.more, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Logged in with no device selected opens pairing, otherwise the More screen for
				// the current device. Logged out shows a toast and opens login.
				if (BaseBiz.isLogin()) {
					if (deviceModel == null)
						toActivity(SmartLinkActivity.class);
					else
						MoreActivity.startMoreActivity(naviActivity, deviceModel);
				} else {
					CommonToast.showToast(getActivity(), "请先登录或者注册账号!");
					LoginActivity.startLoginActivity(naviActivity);
				}
			}
		});

		//抽屉
		mCommonTopBar.setUpNavigate(R.drawable.btn_sliding, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				naviActivity.toggle();
			}
		});
	}

	/** 初始化没有设备的view */
	private void initNoDeviceView() {
		// A ViewStub can be inflated only once, so this and initView may run only once per created
		// view.
		stub_no_main_view = ((ViewStub)view.findViewById(R.id.stub_no_main_view)).inflate();
		no_add_btn = (Button) stub_no_main_view.findViewById(R.id.no_add_btn);
		no_add_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BaseBiz.isLogin()) {
					toActivity(SmartLinkActivity.class);
				} else {
					CommonToast.showToast(getActivity(), "请先登录或者注册账号!");
					toActivity(LoginActivity.class);
				}
			}
		});
	}

	private void toActivity(Class<?> clazz) {
		Intent intent = new Intent(naviActivity, clazz);
		// With CLEAR_TOP, an existing instance of the target in the task is brought forward, and
		// the activities above it are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//不重复启动
		startActivity(intent);
	}

	private void initView() {
		stub_main_view = ((ViewStub) view.findViewById(R.id.stub_main_view)).inflate();
		timer_heating = (ImageView) stub_main_view.findViewById(R.id.timer_heating);
		timer_heating.setOnClickListener(this);
		tv_show_timer = (TextView) stub_main_view.findViewById(R.id.tv_show_timer);
		constant_heating = (ImageView) stub_main_view.findViewById(R.id.constant_heating);
		constant_heating.setOnClickListener(this);
		tv_show_constant = (TextView) stub_main_view.findViewById(R.id.tv_show_constant);
	}

	private void initBottom() {
		cv_set_switcher = (CheckBox) stub_main_view.findViewById(R.id.cv_set_switcher);
		cv_set_switcher.setOnClickListener(this);
		tv_show_switcher = (TextView) stub_main_view.findViewById(R.id.tv_show_switcher);
		cv_set_time = (CheckBox) stub_main_view.findViewById(R.id.cv_set_time);
		cv_set_time.setOnClickListener(this);
		cv_auxi_ck = (CheckBox) stub_main_view.findViewById(R.id.cv_auxi_ck);
		cv_auxi_ck.setOnClickListener(this);
	}

	/** 点击辅助热时显示的相关view */
	@SuppressLint("InflateParams")
	private void initCommonBottomDialog() {
		// The dialog and its widgets are built once and reused by every show and cancel, so values
		// typed into them persist between openings until close_auxi or refreshConfig resets them.
		mCommonButtomDialog = new CommonBottomDialog(naviActivity);
		View view = LayoutInflater.from(naviActivity).inflate(R.layout.dialog_auxi, null);
		close_auxi = (ImageView) view.findViewById(R.id.close_auxi);
		close_auxi.setOnClickListener(this);
		iv_hand_heating = (SwitchButton) view.findViewById(R.id.hand_heating);
		iv_hand_heating.setOnClickListener(this);
		// The listener reads iv_minus, show_temp and the other widgets only when it fires. These
		// are assigned further down, so the switch must not change state before this method
		// finishes.
		iv_hand_heating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					show_temp.setEnabled(false);
					tv_time.setEnabled(false);
					iv_minus.setEnabled(false);
					iv_plus.setEnabled(false);
					iv_minus2.setEnabled(false);
					iv_plus2.setEnabled(false);
				} else {
					show_temp.setEnabled(true);
					tv_time.setEnabled(true);
					iv_minus.setEnabled(true);
					iv_plus.setEnabled(true);
					iv_minus2.setEnabled(true);
					iv_plus2.setEnabled(true);
				}
			}
		});
		iv_minus = (ImageView) view.findViewById(R.id.minus);
		iv_minus.setOnClickListener(this);
		iv_plus = (ImageView) view.findViewById(R.id.plus);
		iv_plus.setOnClickListener(this);
		tv_time = (TextView) view.findViewById(R.id.show_time);
		iv_minus2 = (ImageView) view.findViewById(R.id.minus2);
		iv_minus2.setOnClickListener(this);
		iv_plus2 = (ImageView) view.findViewById(R.id.plus2);
		iv_plus2.setOnClickListener(this);
		show_temp = (TextView) view.findViewById(R.id.show_temp);
		ok = (Button) view.findViewById(R.id.ok);
		ok.setOnClickListener(this);
		mCommonButtomDialog.setViewContent(view);
	}

	/** 初始化设置温度的view */
	private void initSeekCircle() {
		online_status = (TextView) view.findViewById(R.id.online_status);
		mSeekCircle = (SeekCircle) view.findViewById(R.id.seekCircle);
		mCurrentTemp = (TextView) view.findViewById(R.id.textProgress);
		mSeekCircle.setOnSwitchOpenListener(new SeekCircle.SwitchOpenListener() {

			@Override
			public boolean isOpen() {
				// Lets the dial change only when the device is online and its workMode is not 0. A
				// null config counts as allowed; otherwise a toast explains the refusal.
				boolean isSwitchOpen = false;
				if (!isOnLine) {
					CommonToast.showToast(naviActivity, "设备不在线,无法控制");
				} else if (mDeviceConfigModel != null &&mDeviceConfigModel.getWorkMode() == 0) {
					CommonToast.showToast(naviActivity, "设备关机,无法控制");
				} else {
					isSwitchOpen = true;
				}
				return isSwitchOpen;
			}
		});
		mSeekCircle.setOnSeekCircleChangedListener(new SeekCircle.OnSeekCircleChangedListener() {

			@Override
			public void onStartTrackingTouch(SeekCircle seekCircle) {
				isSeekCircleTouch = true;
			}

			@Override
			public void onStopTrackingTouch(SeekCircle seekCircle, float progress) {
				isSeekCircleTouch = false;
				// Stores the final position, submits it as the set temperature, then pauses config
				// refreshes through setSwitch.
				seekCircle.setProgress(progress);
				byte[] arr = {(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1};
				toOperateTempSet(R.id.seekCircle, progress, arr);
				setSwitch();
			}
		});
	}

	private void toOperateTempSet(int id, float progress, byte[] arr) {
		if (mDeviceConfigModel != null) {
			// The cast drops the fraction and the offset is added: progress 55.8 is stored as 155.
			mDeviceConfigModel.setTempSet((int) progress + 100);
			// The same bytes become the numeric update flag stored in the model and are also sent
			// along in the message.
			long updateFlag = Utils.byteArr2Long(arr);
			mDeviceConfigModel.setUpdateFlag(updateFlag);
			submitConfig(R.id.seekCircle, arr);
		}
	}

	@Override
	public void onClick(View v) {
		// Every button does nothing while mDeviceConfigModel is null. workMode is read once here,
		// before any case changes it.
		if (mDeviceConfigModel != null) {
			if (deviceModel != null) {
				deviceSubtypeId = deviceModel.getDeviceSubtypeId();
			}
			int workMode = mDeviceConfigModel.getWorkMode();//工作模式
			switch (v.getId()) {
				case R.id.timer_heating:
					if (!isOnLine) {
						CommonToast.showToast(naviActivity, "设备不在线,无法控制");
					} else {
						if (checkStatus()) {
							// Redraws the mode at once rather than waiting for the device. It then
							// submits the change and pauses refreshes so an older config callback
							// does not redraw the previous mode.
							setWorkMode(3);
							toOperate(R.id.timer_heating, 3);
							setSwitch();
						}
					}

					break;
				case R.id.constant_heating:
					if (!isOnLine) {
						CommonToast.showToast(naviActivity, "设备不在线,无法控制");
					} else {
						if (checkStatus()) {
							setWorkMode(1);
							constant_heating.setBackgroundResource(R.drawable.constant_heating);
							tv_show_constant.setTextColor(Color.parseColor("#e16500"));
							toOperate(R.id.constant_heating, 1);
							setSwitch();
						}
					}
					break;
				case R.id.close_auxi:
					// Closing without OK discards the edits. The switch is reset from the parity
					// of workStatus, the delay from the model, and the temperature from the model
					// minus the 100 offset.
					if (mCommonButtomDialog != null)
						mCommonButtomDialog.cancel();
					//还原延时启动和启动环境温度的值，还原手动辅热开关
                    if (mDeviceConfigModel != null) {
                        if (mDeviceConfigModel.getWorkStatus() % 2 == 0) {
                            iv_hand_heating.setChecked(false);
                        } else {
                            iv_hand_heating.setChecked(true);
                        }
                        setDelayTimeElecHeating(mDeviceConfigModel
                                .getDelayTimeElecHeating());
                        setStartupEnvTempElecHeating(mDeviceConfigModel
                                .getStartupEnvTempElecHeating() - 100);
                    }
					break;
				case R.id.minus://辅助热 延时加热时间 -
					// Blocked while manual auxiliary heating is on. Empty text counts as 0; each
					// tap lowers the value by 1 and stops at 1.
					if (iv_hand_heating != null && iv_hand_heating.isChecked()) {
						CommonToast.showToast(naviActivity, "请先关闭手动辅热");
					} else {
						String minus_time = tv_time.getText().toString();
						if (("").equals(minus_time) || null == minus_time) {
							minus_time = "0";
						}
						int minus = Integer.valueOf(minus_time);
						if (minus == 1) {
							CommonToast.showToast(naviActivity, "延时压机时间最少设置为1");
						} else {
							tv_time.setText((Integer.valueOf(minus_time) - 1) + "");
						}
					}
					break;
				case R.id.plus://辅助热 延时加热时间  +
					// Empty text counts as 0; the value stops at 120. Example: 119 becomes 120,
					// and the next tap only shows a toast.
					String plus_time = tv_time.getText().toString();
					if (("").equals(plus_time) || null == plus_time) {
						plus_time = "0";
					}
					Integer plus = Integer.valueOf(plus_time);

					if (plus == 120) {
						CommonToast.showToast(naviActivity, "延时压机时间最大设置为120");
					} else {
						tv_time.setText((Integer.valueOf(plus_time) + 1) + "");
					}
					break;
				case R.id.minus2://辅助热  启动环境温度  -
					// Same stepping for the startup ambient temperature, with a floor of -10.
					String minus_temp = show_temp.getText().toString();

					if (("").equals(minus_temp) || null == minus_temp) {
						minus_temp = "0";
					}
					Integer minus2 = Integer.valueOf(minus_temp);

					if (minus2 == -10) {
						CommonToast.showToast(naviActivity, "启动环境温度最小设置为-10");
					} else {
						show_temp.setText((Integer.valueOf(minus_temp) - 1) + "");
					}
					break;
				case R.id.plus2://辅助热 启动环境温度   +
					String plus_temp = show_temp.getText().toString();

					if (("").equals(plus_temp) || null == plus_temp) {
						plus_temp = "0";
					}

					// The ceiling depends on the subtype: 30 for "22", 20 for all others.
					if ("22".equals(deviceSubtypeId)) {
						Integer plus2 = Integer.valueOf(plus_temp);
						if (plus2 == 30) {
							CommonToast.showToast(naviActivity, "启动环境温度最大设置为30");
						} else {
							show_temp.setText((Integer.valueOf(plus_temp) + 1) + "");
						}
					} else {
						Integer plus2 = Integer.valueOf(plus_temp);

						if (plus2 == 20) {
							CommonToast.showToast(naviActivity, "启动环境温度最大设置为20");
						} else {
							show_temp.setText((Integer.valueOf(plus_temp) + 1) + "");
						}
					}
					break;
				case R.id.ok:
					//保存并退出
					String trim1 = tv_time.getText().toString().trim();

					// Checks the same ranges the +/- buttons enforce. On failure the dialog stays
					// open and nothing is submitted.
					if (Integer.parseInt(trim1) < 1 || Integer.parseInt(trim1) > 120) {
						CommonToast.showToast(naviActivity, "电加热延时启动时间参数错误");
						return;
					}

					if ("22".equals(deviceSubtypeId)) {
						String trim = show_temp.getText().toString().trim();
						if (Integer.parseInt(trim) < -10 || Integer.parseInt(trim) > 30) {
							CommonToast.showToast(naviActivity, "电加热启动环温度参数错误");
							return;
						}
					} else {
						String trim = show_temp.getText().toString().trim();
						if (Integer.parseInt(trim) < -10 || Integer.parseInt(trim) > 20) {
							CommonToast.showToast(naviActivity, "电加热启动环温度参数错误");
							return;
						}
					}
					if (mCommonButtomDialog != null)
						mCommonButtomDialog.cancel();
					// The switch sets workStatus to exactly 1 or 0, replacing any other bits it
					// held; for example, 5 becomes 1.
					if (iv_hand_heating != null) {
						if (iv_hand_heating.isChecked()) {
							mDeviceConfigModel.setWorkStatus(1);
						} else {
							mDeviceConfigModel.setWorkStatus(0);
						}
					}

					String time = tv_time.getText().toString().trim();
					mDeviceConfigModel.setDelayTimeElecHeating(Integer.parseInt(time));

					String temp = show_temp.getText().toString().trim();
					// Restores the stored offset: -5 on screen is saved as 95.
					mDeviceConfigModel.setStartupEnvTempElecHeating(Integer.parseInt(temp) + 100);
					byte[] arr = new byte[]{(byte) 0, (byte) 0, (byte) 24, (byte) 0, (byte) 32};

					long updateFlag = Utils.byteArr2Long(arr);
					mDeviceConfigModel.setUpdateFlag(updateFlag);
					submitConfig(R.id.ok, arr);
					break;
				case R.id.cv_set_switcher://开关值
					if (!isOnLine) {
						CommonToast.showToast(naviActivity, "设备不在线,无法控制");
					} else {
						// Toggles from the stored workMode rather than from the checkbox: any
						// non-zero mode submits 0, mode 0 submits 1. The label and background
						// change before the device confirms.
						if (workMode != 0) {

							tv_show_switcher.setText("打开");
							cv_set_switcher.setBackgroundResource(R.drawable.close);
							toOperate(R.id.cv_set_switcher, 0);
						} else {

							tv_show_switcher.setText("关闭");
							cv_set_switcher.setBackgroundResource(R.drawable.open);
							toOperate(R.id.cv_set_switcher, 1);
						}

						setSwitch();
					}
					break;
				case R.id.cv_set_time:
					if (!isOnLine) {
						CommonToast.showToast(naviActivity, "设备不在线,无法控制");
					} else {
						if (checkStatus()) {
							// Opens the schedule screen with the device and the config; the edited
							// config returns through onActivityResult under request code 0.
							Intent intent = new Intent(naviActivity, NotificationActivity.class);
							intent.putExtra("mDeviceModel", deviceModel);
							intent.putExtra("mDeviceConfigModel", mDeviceConfigModel);
							startActivityForResult(intent, 0);
						}
					}
					break;
				case R.id.cv_auxi_ck:
					if (!isOnLine) {
						CommonToast.showToast(naviActivity, "设备不在线,无法控制");
					} else {
						if (checkStatus()) {
							// A config with elecHeating 0 cannot use the dialog; otherwise the
							// dialog is shown only if it is not already visible.
							if (mDeviceConfigModel != null && mDeviceConfigModel.getElecHeating() == 0) {
								Toast.makeText(naviActivity, "无法手动辅热", Toast.LENGTH_SHORT).show();
							} else {
								if (mCommonButtomDialog != null && !mCommonButtomDialog.isShowing())
									mCommonButtomDialog.show();
							}
						}
					}
					break;
				default:
					break;

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			if (data != null) {
				// The returned config replaces the local model as a whole; a result without data
				// keeps the current model.
				mDeviceConfigModel = (DeviceConfigModel) data.getSerializableExtra("mDeviceConfigModel");
			}
		}
	}

	/**
	 * True while a MyThread is running, which keeps setSwitch from starting a second one.
	 * onDestroy clears it so the loop ends.
	 */
	private boolean checkFlag = false;
	/**
	 * Time of the latest local change. Each setSwitch call moves it forward and so extends the
	 * pause.
	 */
	private long submitTime;

	/**
	 * Synchronized on the fragment, the same lock MyThread takes for its timeout check. Example:
	 * taps at 0 ms and 1500 ms while online resume refreshes just after 3500 ms.
	 */
	synchronized private void setSwitch() {
		submitTime = System.currentTimeMillis();
		isUpdate = false;
		if (!checkFlag) {
			checkFlag = true;
			new MyThread().start();
		}
	}

	/** 提交配置后暂停刷新，直到超时再恢复 */
	private class MyThread extends Thread {
		@Override
		public void run() {
			// Polls without sleeping until the timeout expires. The online state is read again on
			// each pass, so the limit moves between 2000 and 5000 ms if that state changes.
			while (checkFlag) {
				long s2 = System.currentTimeMillis();
				boolean isOnline = MyDeviceManager.getInstance().getCurrentDeviceState();
				// Under setSwitch's lock, so a tap in between keeps this thread waiting.
				synchronized (MainFragment.this) {
					if (isOnline) {//设备在线
						if (s2 - submitTime > 2000) {
							checkFlag = false;
							isUpdate = true;
						}
					} else {//设备离线
						if (s2 - submitTime > 5000) {
							checkFlag = false;
							isUpdate = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true only when a config exists and its workMode is not 0. The off case shows a
	 * toast; a null config returns false without one.
	 */
	private boolean checkStatus() {
		boolean status = false;
		if (mDeviceConfigModel != null) {
			int workMode = mDeviceConfigModel.getWorkMode();//工作模式
			if (workMode == 0) {
				CommonToast.showToast(naviActivity, "关机状态，不能控制");
			} else {
				status = true;
			}
		}
		return status;
	}

	/**
	 * Codes posted from this fragment are 8888 from submitConfig, 16 and 17 from refreshRun, and
	 * 17, 18 and 48 from getDataError. Handlers update views directly, so messages must be handled
	 * on the main thread.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 8888) {
				if (deviceModel != null) {
					// Sends mDeviceConfigModel as it stands when the delayed message fires,
					// together with the caller's view id and flag bytes. Nothing is sent while no
					// device is selected.
					mMyDeviceManager.setConfigData(mDeviceConfigModel, deviceModel.getAuthUserId(), msg.arg1, msg.obj);
				}
			} else if (msg.what == 2) {
				CommonToast.showToast(naviActivity, "请重新登录");
			} else if (msg.what == 3) {
				// Drops the selected device, lets the manager handle logout, and shows the
				// no-device page.
				deviceModel = null;
				mMyDeviceManager.handleLogout();
				stub_no_main_view.setVisibility(View.VISIBLE);
				stub_main_view.setVisibility(View.GONE);
			} else if (msg.what == 16) {
				// inputSource 2 records that the last connection update was a successful one, so a
				// later 17 shows the offline text rather than the connecting text.
				inputSource = 2;
				online_status.setText("连接成功");
			} else if (msg.what == 17) {
				isOnLine = false;
				if (inputSource == 1) {
					online_status.setText("连接中");
				} else
					online_status.setText("设备不在线");
			} else if (msg.what == 18) {
				isOnLine = false;
				online_status.setText("网络不可用，请打开网络");
			} else if (msg.what == 37) {// 被踢
				// The warning appears only if a user is still logged in, but logout runs in either
				// case.
				if (UserManager.getInstance(naviActivity).isLogin()) {
					CommonToast.showToast(naviActivity, "您的账号在其它设备上登录，如果这不是你的操作，你的密码可能已泄露。请重新登录并重置你的密码!");
				}
				UserManager.getInstance(naviActivity).loginOut();
			} else if (msg.what == 48) {
				getDeviceDataInfo();
			} else if (msg.what == 256) {
				System.out.println("mSeekCircle execute2="+msg.obj);
				// msg.obj must be an Integer here and in the next branch, or the cast throws
				// ClassCastException.
				mSeekCircle.setMaxProgress((Integer) msg.obj);      // 修改设定温度的上限值
			} else if (msg.what == 512) {                       // 更新设定温度
				mSeekCircle.setProgress((Integer) msg.obj);
			}
		}
	};

	/**
	 * 0 before any event, 1 after an EventBus String event, 2 after message 16. It picks the text
	 * for message 17 and lets getDataError skip that message.
	 */
	private int inputSource;

	@Override
	public void onResume() {
		super.onResume();

		//注册IDeviceChange监听
		mMyDeviceManager = MyDeviceManager.getInstance();
		mMyDeviceManager.registerObserver();
		mMyDeviceManager.registerDeviceFreshListener(mIDeviceChange);
		isReset = true;
		getDeviceDataInfo();// 获取列表，并获取配置与运行数据，然后查询设备状态
		if (mMyDeviceManager != null) {
			mMyDeviceManager.setFlag(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Undoes setFlag(true) from onResume; the observer and listener stay registered until
		// onDestroy.
		if (mMyDeviceManager != null) {
			mMyDeviceManager.setFlag(false);
		}
	}

	private void getDeviceDataInfo() {
		// When logged in, the list is read later in changleDeviceList, which also decides which
		// page to show.
		if (BaseBiz.isLogin()) {
			mMyDeviceManager.getDeviceList();
		} else {
			stub_no_main_view.setVisibility(View.VISIBLE);
			stub_main_view.setVisibility(View.GONE);
		}
	}

	/**
	 * Allows at most one list reload per resume after error code 100022000.
	 */
	private boolean isReset = true;
	private IDeviceChange mIDeviceChange = new IDeviceChange() {

		@Override
		public void getDataError(int type, int code, String msg) {
			// The first 100022000 after a resume marks the device offline and reloads the list
			// through message 48. 100022006 posts 17 unless inputSource is 1. -2 posts 18. All
			// other codes are ignored.
			if (code == 100022000 && isReset) {
				isOnLine = false;
				isReset = false;
				handler.sendEmptyMessage(48);
			} else if (code == 100022006) {
				if (inputSource != 1)
					handler.sendEmptyMessage(17);
			} else if (code == -2) {
				handler.sendEmptyMessage(18);
			}
		}

		@Override
		public void changleDeviceRun(DeviceRunDataModel t) {
			// Any run data counts as a live connection before refreshRun checks errorCode3.
			isOnLine = true;
			mDeviceRunDataModel = t;
			refreshRun();
		}

		private List<DeviceModel> mList;
		@Override
		public void changleDeviceList() {
			// A fresh list lifts any refresh pause left by setSwitch.
			isUpdate = true;
			MyDeviceAdapter mAdapter = null;
			//建立manager与mLeftMenuFragment.MyDeviceAdapter之间的联系，设置adapter当前选中的mac地址为manager中当前设备的mac地址。
			LeftFragment mLeftMenuFragment =  (LeftFragment) getFragmentManager().findFragmentById(R.id.menu_frame);
			if(mLeftMenuFragment != null){
				mAdapter = mLeftMenuFragment.getAdapter();
			}
			if(mMyDeviceManager != null){
				deviceDataList = mMyDeviceManager.getDeviceListData();
			}
			System.out.println("deviceDataList==" + deviceDataList.size());
			if (deviceDataList != null && deviceDataList.size() > 0) {
				if(deviceModel != null){//如果用户在程序中选择了设备
					boolean flag = false;
					for (int i = 0; i < deviceDataList.size(); i++) {
						DeviceModel temp = deviceDataList.get(i);
						// MACs are compared ignoring case. If the selected device is absent, the
						// first entry is chosen: with C selected and list [A, B], A becomes
						// current.
						if (deviceModel.getMacAddress().equalsIgnoreCase(temp.getMacAddress())) {
							flag = true;
						}
					}
					if (!flag) {//如果用户曾经选择的设备被删除
						deviceModel = deviceDataList.get(0);
						mMyDeviceManager.setmDeviceModel(deviceModel);
					}
				}else {
					deviceModel = deviceDataList.get(0);
					mMyDeviceManager.setmDeviceModel(deviceModel);
				}
				stub_no_main_view.setVisibility(View.GONE);
				stub_main_view.setVisibility(View.VISIBLE);
				// Makes the side menu highlight the manager's current device so both views agree.
				if(mAdapter != null&&deviceModel != null&&deviceDataList != null&&deviceDataList.size() > 0
						&&mMyDeviceManager.getmDeviceModel() != null&&mMyDeviceManager.getmDeviceModel().getMacAddress() != null){
					mAdapter.setSelectMac(mMyDeviceManager.getmDeviceModel().getMacAddress());
					mAdapter.notifyDataSetChanged();
				}
				// Device state polling runs only while the list is non-empty, and is stopped when
				// it is empty.
				mMyDeviceManager.startCheckDeviceState();
			} else {
				if(deviceModel != null){
					deviceModel = null;
				}
				stub_no_main_view.setVisibility(View.VISIBLE);
				stub_main_view.setVisibility(View.GONE);
				mMyDeviceManager.stopCheckDeviceState();
			}

		}

		@Override
		public void changleDeviceConfig(DeviceConfigModel t) {
			// Skipped while a local change is pending, which keeps the controls showing the user's
			// value.
			if(isUpdate){
				mDeviceConfigModel = t;
				refreshConfig();
			}
		}

		@Override
		public void switchDevice() {
			System.out.println("SSSS切换设备");
			// Takes the device chosen in the manager and requests its config and run data; they
			// come back through changleDeviceConfig and changleDeviceRun.
			deviceModel = MyDeviceManager.getInstance().getmDeviceModel();
			mMyDeviceManager.getConfigData();
			mMyDeviceManager.getRunData();
		}
	};

	private void refreshRun() {
		if (BaseBiz.isLogin() && deviceModel != null) {
			// topError 为1时显示底部温度，否则显示顶部温度（不超过设定温度）
			int topError = mDeviceRunDataModel.getErrorCode11();
			// Removes the 100 offset and shows raw values of 0 or below as 0. Example: top 160
			// becomes 60; with tempSet 155 and topError not 1, the display is capped at 55.
			int radiatorBottomTemp = mDeviceRunDataModel.getRadiatorBottomTemp() - 100;
			radiatorBottomTemp = radiatorBottomTemp <= -100 ? 0 : radiatorBottomTemp;
			int radiatorTopTemp = mDeviceRunDataModel.getRadiatorTopTemp() - 100;
			radiatorTopTemp = radiatorTopTemp <= -100 ? 0 : radiatorTopTemp;
			mCurrentTemp.setText(radiatorTopTemp + "");
			if(topError == 1){
				mCurrentTemp.setText(radiatorBottomTemp + "");
			}else{
				if (mDeviceConfigModel != null) {
					int temp = mDeviceConfigModel.getTempSet() - 100;
					temp = temp <= -100 ? 0 : temp;
					if(radiatorTopTemp > temp){
						mCurrentTemp.setText(temp + "");        // 如果上部温度比 配置的温度都大，直接显示配置的温度
					}
				}
			}

			// isOnLine was just set in changleDeviceRun, so errorCode3 mostly decides here.
			// Message 16 is delayed by 300 ms, while 17 is sent at once.
			if (mDeviceRunDataModel.getErrorCode3() != 1&&isOnLine) {// 有连接
				isOnLine = true;
				handler.sendEmptyMessageDelayed(16, 300);
			} else {// 无连接
				isOnLine = false;
				handler.sendEmptyMessage(17);
			}
		}
	}
	private void refreshConfig() {
		System.out.println("refreshconfig");
		// Skipped while the auxiliary dialog is open, so values being edited are not overwritten.
		if (BaseBiz.isLogin() && deviceModel != null&&(mCommonButtomDialog == null || !mCommonButtomDialog.isShowing())) {
			if(!isSeekCircleTouch){
				setHighestSettingTemp(mDeviceConfigModel.getHighestSettingTemp() - 100);
				setTempSet(mDeviceConfigModel.getTempSet() - 100);
				setWorkMode(mDeviceConfigModel.getWorkMode());
				// Only the lowest bit counts: workStatus 5 is "101" and ends in '1', so the manual
				// switch turns on.
				String binaryString = Integer.toBinaryString( mDeviceConfigModel.getWorkStatus() );
				if( binaryString.charAt( binaryString.length() - 1 ) == '0'  ){
					setWorkStatus(0);
				}else{
					setWorkStatus(1);
				}
				setDelayTimeElecHeating(mDeviceConfigModel.getDelayTimeElecHeating());
				setStartupEnvTempElecHeating(mDeviceConfigModel.getStartupEnvTempElecHeating() - 100);
			}
		}
	}

	private void setTempSet(int progress) {
		mSeekCircle.setProgress(progress);
	}

	private void setHighestSettingTemp(int maxProgress) {
		mSeekCircle.setMaxProgress(maxProgress);
	}

	private void setWorkMode(int workMode) {
		// Values other than 0, 1 and 3 leave the controls unchanged.
		switch (workMode) {
			case 0:
				cv_set_switcher.setChecked(false);
				tv_show_switcher.setText("打开");
				cv_set_switcher.setBackgroundResource(R.drawable.close);
				break;
			case 1://定频
				cv_set_switcher.setChecked(true);
				tv_show_switcher.setText("关闭");
				cv_set_switcher.setBackgroundResource(R.drawable.open);
				timer_heating.setBackgroundResource(R.drawable.timer_heating1);
				tv_show_timer.setTextColor(Color.parseColor("#9E9E9E"));
				constant_heating.setBackgroundResource(R.drawable.constant_heating);
				tv_show_constant.setTextColor(Color.parseColor("#e16500"));
				break;
			case 3://定时
				cv_set_switcher.setChecked(true);
				tv_show_switcher.setText("关闭");
				cv_set_switcher.setBackgroundResource(R.drawable.open);
				constant_heating.setBackgroundResource(R.drawable.constant_heating1);
				tv_show_constant.setTextColor(Color.parseColor("#9E9E9E"));
				timer_heating.setBackgroundResource(R.drawable.timer_heating);
				tv_show_timer.setTextColor(Color.parseColor("#e16500"));
				break;
		}
	}

	private void setWorkStatus(int workStatus) {
		// Any odd value checks the switch and any even value unchecks it, and the two fields'
		// enabled state follows. A negative odd value matches neither branch, because its
		// remainder is -1.
		if( workStatus == 1 || workStatus % 2 == 1 ){
			iv_hand_heating.setChecked(true);
			show_temp.setEnabled(false);
			tv_time.setEnabled(false);
		}else if(workStatus == 0 || workStatus % 2 == 0){
			iv_hand_heating.setChecked(false);
			show_temp.setEnabled(true);
			tv_time.setEnabled(true);
		}
	}

	private void setDelayTimeElecHeating(int delayTimeElecHeating) {
		if(tv_time != null){
			// Clamps the displayed delay into 1..120: 0 shows 1 and 150 shows 120.
			if(delayTimeElecHeating > 120){
				tv_time.setText("120");				//最大延时启动时间120
			}else if(delayTimeElecHeating < 1){
				tv_time.setText("1");				//最小延时启动时间1
			}else {
				tv_time.setText(delayTimeElecHeating + "");
			}
		}
	}

	private void setStartupEnvTempElecHeating(int startupEnvTempElecHeating) {
		if(show_temp != null){
			// Reads the subtype itself instead of using the field, so it gives correct limits when
			// called outside onClick.
			String deviceSubtypeId = "";
			if(deviceModel != null){
				deviceSubtypeId = deviceModel.getDeviceSubtypeId();
			}
			if ("22".equals(deviceSubtypeId)) {
				if(startupEnvTempElecHeating > 30){
					show_temp.setText("30");		//启动环境温度最大30 ，最小-10
				}else if(startupEnvTempElecHeating < -10){
					show_temp.setText("-10");
				}else {
					show_temp.setText(startupEnvTempElecHeating + "");
				}
			} else {
				if(startupEnvTempElecHeating > 20){
					show_temp.setText("20");		//启动环境温度最大20，最小-10
				}else if(startupEnvTempElecHeating < -10){
					show_temp.setText("-10");
				}else {
					show_temp.setText(startupEnvTempElecHeating + "");
				}
			}
		}
	}

	private void toOperate(int id, int workMode) {
		if (mDeviceConfigModel != null) {
			byte[] flagBytes;
			// Setting mode 0 also clears workStatus, which turns manual auxiliary heating off.
			mDeviceConfigModel.setWorkMode(workMode);//0表示关机，1表示定频，3表示定时
			if (workMode == 0) {
				mDeviceConfigModel.setWorkStatus(0);
			}
			// The flag is fixed at 16 and converted with Utils.longToByte for the message.
			long updateFlag = 16;
			mDeviceConfigModel.setUpdateFlag(updateFlag);
			flagBytes = Utils.longToByte(updateFlag);
			submitConfig(id, flagBytes);
		}
	}

	private void submitConfig(int id, byte[] flagBytes) {
		Message msg = Message.obtain();
		msg.what = 8888;
		msg.arg1 = id;
		msg.obj = flagBytes;
		// Rapid calls are merged: only the last pending message survives and fires 500 ms after
		// that call. Two taps 200 ms apart produce one submission at 700 ms, carrying the second
		// tap's id and flags.
		if (handler.hasMessages(8888)) {
			handler.removeMessages(8888);
		}
		handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void onDestroy() {
		if (mMyDeviceManager != null) {
			mMyDeviceManager.stopCheckDeviceState();
			mMyDeviceManager.unregisterObserver();
			mMyDeviceManager.unRegisterDeviceFreshListener(mIDeviceChange);
		}
		// Ends MyThread's loop.
		checkFlag = false;
		// Clears the published handler only if no other instance has replaced it.
		if (MyApplication.getmHandler() == handler) {
			MyApplication.setmHandler(null);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus delivers each posted String on the main thread. The content is not read; any String
	 * sets the label to connecting.
	 */
	public void onEventMainThread(String event) {
		inputSource = 1;
		if (online_status != null) {
			online_status.setText("连接中");
		}
		System.out.println("inputSource="+inputSource);
	}

}
