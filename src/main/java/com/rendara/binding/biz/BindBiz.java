/*
 * Drives a Wi-Fi device binding flow in stages. Scan results arrive through onScanListener, and
 * addSelect/deleteSelect build the set waiting to bind, keyed by upper-case MAC. bind() submits
 * each selected device to the server, and each accepted device starts device communication.
 * onBindListener.onFinish then polls the server's bind status on a background thread, and three
 * counters decide the final result. Every outcome is posted through the handler to the
 * OnBindCallBack, so it arrives on the thread whose looper the handler uses. init must run first,
 * because it registers both listeners with the smart callback.
 */
package com.rendara.binding.biz;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rendara.Utils.Logc;
import com.rendara.binding.IHttpReqListener;
import com.rendara.binding.OnBindCallBack;
import com.rendara.binding.OnBindListener;
import com.rendara.binding.OnScanListener;
import com.rendara.binding.impl.WifiBindManager;
import com.rendara.model.DeviceModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class BindBiz {
	private static final String TAG = "BindBiz";
	/**
	 * Message codes posted by onEventMainThread; the handler maps each one to a single
	 * OnBindCallBack method.
	 */
	public static final int BIND_TIPS = 1;
	public static final int BIND_UPDATE_SCAN = 2;
	public static final int BIND_PROGRASS_SCAN = 3;
	public static final int BIND_TIME_OUT_SCAN = 4;
	public static final int BIND_PROGRASS_BIND = 5;
	public static final int BIND_BIND_SUCESS = 6;
	public static final int BIND_BIND_FALIED = 7;
	/**最大查询绑定状态的次数*/
	protected static final int Check_Bind_Count = 60;
	/**
	 * Static singleton, so every BindBiz instance talks to the same smart and HTTP callbacks.
	 */
	private static WifiBindManager wifiBindManager = WifiBindManager.getInstance();
	private Context mContext;
	private OnBindCallBack onBindManager;
	/**
	 * Keys are upper-case MACs seen in the current scan; it only de-duplicates and is cleared by
	 * each scan call.
	 */
	private Hashtable<String, DeviceModel> discoverHashtable = new Hashtable<String, DeviceModel>();
	private List<DeviceModel> mDataList;
	/**
	 * Selected devices keyed by upper-case MAC. bind() does not clear it, and its size is the
	 * total that every failure and completion check compares against.
	 */
	private Hashtable<String, DeviceModel> waitBindHashMap = new Hashtable<String, DeviceModel>();
	private int subServerFailCount = 0;// 提交到服务器失败的个数
	/**查询绑定失败个数 */
	private int failConnCount = 0;
	/** 绑定成功的个数*/ 
	private int sucessConnCount = 0;
	/**未绑定状态的个数*/ 
	private int unConnCount = 0;
	
	/**
	 * Built with the no-argument Handler, so it uses the looper of the thread that constructs
	 * BindBiz. A message is dropped if onBindManager is still null when it is delivered.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (onBindManager != null) {
				switch (msg.what) {
				case BIND_PROGRASS_SCAN:
					onBindManager.scanProgress(msg.arg1);

					break;
				case BIND_TIME_OUT_SCAN:
					onBindManager.scanFinish();
					break;
				case BIND_PROGRASS_BIND:
					onBindManager.bindProgress(msg.arg1);
					break;
				case BIND_UPDATE_SCAN:
					onBindManager.updateScanView();
					break;
				case BIND_TIPS:
					if (msg.obj != null) {
						String tips = (String) msg.obj;
						if(tips!=null){
							onBindManager.bindTips(tips);
						}
					}
					break;
				case BIND_BIND_FALIED:
					onBindManager.bindFailed();
					break;
				case BIND_BIND_SUCESS:
					// Passes the live selection table, not a copy, so the receiver sees the bind
					// statuses written during polling.
					onBindManager.bindSuccess(waitBindHashMap);
					break;
				default:
					break;
				}
			}
		}

	};
	private OnScanListener<Object> onScanListener = new OnScanListener<Object>() {

		@Override
		public void onDiscover(Object... device) {
			// Arguments are positional: MAC String, brand Integer, type Byte, subtype Byte. Other
			// runtime types fail the casts. Type and subtype are stored as decimal text, e.g. Byte
			// 3 becomes "3".
			DeviceModel dm = new DeviceModel();
			if (device.length >= 1) {
				String deviceMac = (String) device[0];
				dm.setDeviceMac(deviceMac);
			}
			if (device.length >= 2) {
				Integer brandId = (Integer) device[1];
				dm.setDeviceBrandId(brandId);
			}
			if (device.length >= 3) {
				Byte deviceType = (Byte) device[2];
				dm.setDeviceType(deviceType+"");
			}
			if (device.length >= 4) {
				Byte deviceSubType = (Byte) device[3];
				dm.setDeviceSubType(deviceSubType+"");
			}
			// Later reports of a MAC already seen in this scan are ignored, whatever the letter case.
			// mDataList may be the list passed to scan, so new devices are appended to the
			// caller's list.
			if (!(TextUtils.isEmpty(dm.getDeviceMac()))) {
				if (!discoverHashtable.containsKey(dm.getDeviceMac()
						.toUpperCase())) {
					discoverHashtable.put(dm.getDeviceMac().toUpperCase(), dm);
					if (mDataList == null) {
						mDataList = new ArrayList<DeviceModel>();
					}
					mDataList.add(dm);
					onEventMainThread(BIND_UPDATE_SCAN, null);
				}
			}
		}

		@Override
		public void onScanProgress(int persent) {
			if (onBindManager != null) {
				onEventMainThread(BIND_PROGRASS_SCAN, persent);
				// At 100 percent both a progress message and a scan-finish message are posted, and
				// nothing is posted at all while no callback is set.
				if (persent >= 100) {
					onEventMainThread(BIND_TIME_OUT_SCAN, null);
				}
			}

		}

	};

	private OnBindListener<Object> onBindListener = new OnBindListener<Object>() {

		@Override
		public void onBindProgress(int persent) {
			Logc.d("onBindProgress="+persent);
			if (onBindManager != null) {
				onEventMainThread(BIND_PROGRASS_BIND, persent);
				bindTips("与设备通讯中..." + persent);
			}

		}

		@Override
		public void onFinish(Object... bindDevice) {
			if(bindDevice!=null){
				Logc.d("onFinish=***onBindFinish.size="+bindDevice.toString());
				for(Object obj:bindDevice){
					if(obj!=null){
						Object device[] = (Object[])obj;
						if(device==null)continue;
						if(device.length>=2){
							if(device[0]==null)continue;
							DeviceModel dm = waitBindHashMap.get(device[0].toString().toUpperCase());
							if(dm!=null)
								dm.setBindStatus((Integer)device[1]);
						}
					}
				}
				if (waitBindHashMap.size()>0) {
					if (wifiBindManager != null) {
						try {
							// The smart link is released before polling. A failed release is only
							// logged, and polling still starts.
							wifiBindManager.getSmartCallBack().release();
						} catch (Exception e) {
							e.printStackTrace();
							Logc.e("注销异常："+e.getMessage());
						}
					}
					queryBind();
				} else {
					tips("绑定失败");
					System.out.println("waitBindHashMap size = "+waitBindHashMap.size());
					onEventMainThread(BIND_BIND_FALIED, null);
				}
			}
		}
		
		

	};


	public void setOnBindManager(OnBindCallBack onBindManager) {
		this.onBindManager = onBindManager;
	}

	public BindBiz(Context context) {
		mContext = context;
	}

	/**
	 * Requires mContext to be an Activity. The toast is posted to the UI thread, so this may be
	 * called from the polling or HTTP threads.
	 */
	private void tips(String msg) {
		Activity activity = (Activity) mContext;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	/**
	 * Resets the smart callback's bind data before setting the password and listeners. Any
	 * exception is shown as a toast, and later calls proceed anyway.
	 */
	public void init(String password) {
		try {
			wifiBindManager.getSmartCallBack().initBindData();
			wifiBindManager.getSmartCallBack().setRouterPassword(password);
			wifiBindManager.getSmartCallBack().setOnScanListener(onScanListener);
			wifiBindManager.getSmartCallBack().setOnBindListener(onBindListener);
		} catch (Exception e) {
			e.printStackTrace();
			tips(e.getMessage());
		}

	}

	/**
	 * The caller's list is kept and appended to, and it is not emptied here. Clearing the
	 * de-duplication table lets devices from an earlier scan be added again.
	 */
	public void scan(List<DeviceModel> dataList) {
		mDataList = dataList;
		discoverHashtable.clear();
		try {
			wifiBindManager.getSmartCallBack().scan();
		} catch (Exception e) {
			e.printStackTrace();
			Logc.e(e.getMessage());
			tips(e.getMessage());
		}
	}

	public void bind() {
		// Counters are reset for each round.
		subServerFailCount = 0;
		sucessConnCount = 0;// 重置计数
		failConnCount = 0;
		unConnCount = 0;
		submitDevice2Server();
	}

	/**
	 * The MAC is registered with the smart callback first. Only if that succeeds is the device
	 * added locally, which keeps both selections in step; a null MAC ends up as a toast.
	 */
	public void addSelect(DeviceModel device) {
		try {
			wifiBindManager.getSmartCallBack().addSelect(device.getDeviceMac());
			waitBindHashMap.put(device.getDeviceMac().toUpperCase(), device);
		} catch (Exception e) {
			e.printStackTrace();
			Logc.e(e.getMessage());
			tips(e.getMessage());
		}

	}

	/**
	 * Mirrors addSelect: the local entry is removed only after the smart callback accepts the
	 * deletion.
	 */
	public void deleteSelect(DeviceModel device) {
		try {
			wifiBindManager.getSmartCallBack().deleteSelect(
					device.getDeviceMac());
			waitBindHashMap.remove(device.getDeviceMac().toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
			Logc.e(e.getMessage());
			tips(e.getMessage());
		}

	}

	public void release() {
		try {
			wifiBindManager.getSmartCallBack().release();
		} catch (Exception e) {
			e.printStackTrace();
			Logc.e(e.getMessage());
			tips(e.getMessage());
		}

	}

	/**
	 * Overload carrying an object payload; a literal null argument resolves here.
	 */
	private void onEventMainThread(final int what, final Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);

	}

	/**
	 * Overload carrying an int in arg1, used for progress percentages.
	 */
	private void onEventMainThread(final int what, final int arg1) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		handler.sendMessage(msg);

	}

	private void bindTips(String tips) {
		onEventMainThread(BIND_TIPS, tips);
	}

	/**
	 * Sends one HTTP bind request per selected device. The one-element array lets the anonymous
	 * listeners share a rejection count local to this round. A null brand ID is sent as the text
	 * "null".
	 */
	private void submitDevice2Server() {
		if (waitBindHashMap == null || wifiBindManager == null) {
			tips("绑定实例不能为空..");
			return;
		}
		bindTips("提交设备信息到服务器...");
		Iterator<String> it = waitBindHashMap.keySet().iterator();
		final int[] subSerCount = new int[1];
		while (it.hasNext()) {
			String key = it.next();
			final DeviceModel deviceModel = waitBindHashMap.get(key.toUpperCase());
			if (deviceModel != null) {
				try {
					wifiBindManager.getHttpCallBack().bind(
							deviceModel.getDeviceMac(),
							deviceModel.getDeviceBrandId() + "",
							deviceModel.getDeviceType(),
							deviceModel.getDeviceSubType(),
							new IHttpReqListener() {

								@Override
								public void bindSuccess(int code, Object object) {

									// Code 0 stores the server's ID in the device, which later
									// enables polling, and starts device communication. With N
									// accepted devices, startBind runs N times.
									if (code == 0) {
										if (deviceModel.getDeviceMac() != null) {
											DeviceModel item = waitBindHashMap.get(deviceModel.getDeviceMac().toUpperCase());
											if (object != null) {
												// 将服务器返回的设备id保存到DeviceModel对象中
												item.setDeviceId(object
														.toString());
											}
											Logc.i("设备信息提交服务器成功:"+deviceModel.toString());
											//与设备通讯
											startBind();
										}

									} else {
										if (object != null) {
											if(object instanceof String){
												tips((String) object);
											}
										}
										// Rejections (non-zero code) and transport failures are
										// counted separately. Failure is reported once both
										// counts together equal the number of selected devices.
										subSerCount[0]++;
										// Example: 3 selected, 1 rejected and 2 transport failures
										// give 1 + 2 = 3, so failure is posted. This branch posts
										// only when onBindManager is set.
										if (waitBindHashMap.size() == subSerCount[0] + subServerFailCount) {
											if (onBindManager != null) {
												bindTips("提交设备信息至服务器失败，请联系后台管理员");
												onEventMainThread(BIND_BIND_FALIED,
														null);
											}
										}
										Logc.e("http.bind() fail:" + object);
									}
									Logc.e("设备信息只服务器："+deviceModel.toString());
								}

								@Override
								public void bindFailure(int code, Object msg) {
									Logc.e("设备信息上传服务器失败:" + deviceModel.getDeviceMac()
											+ msg);
									// Unlike the rejection branch, this branch posts failure
									// without checking onBindManager, then resets its own counter.
									subServerFailCount++;
									if (subServerFailCount + subSerCount[0] == waitBindHashMap
											.size()) {
										onEventMainThread(BIND_BIND_FALIED,
												null);
										subServerFailCount = 0;
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					Logc.e("设备信息上传接口调用异常:" + e.getMessage());
					tips(e.getMessage());
					// Failure is posted once for each device whose request threw, with no
					// totalling.
					onEventMainThread(BIND_BIND_FALIED, null);
				}
			}
		}
	}

	private void startBind() {
		if (wifiBindManager != null) {
			try {
				bindTips("与设备通讯中...");
				Logc.i("与设备通讯中....");
				wifiBindManager.getSmartCallBack().bind();
			} catch (Exception e) {
				e.printStackTrace();
				Logc.e("smartlink.bind() exception:" + e.getMessage());
				onEventMainThread(BIND_BIND_FALIED, null); // 启动绑定失败
			}
		}
	}

	/**
	 * Runs on a new thread because requestCheck pauses 1 s per request. Devices without a server
	 * ID are skipped and counted as failed. Failure is posted at once if none of them has one.
	 */
	private void queryBind() {
		final Runnable r = new Runnable() {
			public void run() {
				Iterator<String> ket = waitBindHashMap.keySet().iterator();
				int requestCount = 0;
				while (ket.hasNext()) {
					String key = ket.next();
					DeviceModel item = waitBindHashMap.get(key.toUpperCase());
					// requestCount counts only skipped devices. Example: with 3 devices and no
					// IDs, the first two add to failConnCount without completing, and the third
					// posts failure and stops the loop.
					if (item == null || TextUtils.isEmpty(item.getDeviceId())) {
						requestCount++;
						if (requestCount == waitBindHashMap.size()) {
							onEventMainThread(BIND_BIND_FALIED, null);
							break;
						}
						failConnCount++;
						calcCount();
						continue;
					}
					requestCheck(item);
					Logc.e(item.toString());
				}
			}
		};
		new Thread(r, "queryBind").start();
	}

	/**
	 * Shows the attempt number, sends one status query, then sleeps 1 s on the calling thread.
	 * Retries recurse from the listener, so they run on whichever thread delivers the response.
	 */
	private void requestCheck(final DeviceModel item) {
		try {
			String macLable = item.getDeviceMac() == null ? "设备" : item
					.getDeviceMac();
			String tips = "正在查询[" + macLable + "]绑定状态." + item.getReqCount()
					+ "次";
			Logc.e(tips);
			bindTips(tips);
			if (wifiBindManager == null) {
				tips("wifiBindManager is null");
			} else {
				wifiBindManager.getHttpCallBack().checkBindStatus(
						item.getDeviceId(), new IHttpReqListener() {

							@Override
							public void bindSuccess(int code, Object obj) {
								String macAddr = item.getDeviceMac();
								if (code == 0) {
									if (!(TextUtils.isEmpty(macAddr))) {
										DeviceModel dm = waitBindHashMap.get(macAddr.toUpperCase());
										if (dm != null) {
											dm.setBindStatus(0);
										}
									}
									Logc.d("查询绑定成功。。。" + obj);
									bindTips("设备[" + item.getDeviceMac() + "]"
											+ "绑定成功");
									sucessConnCount++;
									calcCount();
								} else {
									Logc.d("查询绑定失败:" + obj);
									item.autoMatic();
									// After autoMatic, a "not yet bound" reply retries while
									// getReqCount stays at or below 60. Past that, the device
									// counts as unbound.
									if (item.getReqCount() <= Check_Bind_Count) {
										requestCheck(item);
									} else {
										unConnCount++;
										Log.d(TAG, "设备:" + macAddr
												+ "状态未绑定.");
										calcCount();
									}
								}
							}

							@Override
							public void bindFailure(int code, Object msg) {

								Logc.d("查询绑定失败bindFailure:" + msg);
								item.autoMatic();
								// Transport failures have a smaller limit: retries continue while
								// getReqCount is at or below 5, and past that the device counts as
								// failed.
								if (item.getReqCount() <= 5) {
									requestCheck(item);
								} else {
									failConnCount++;
									calcCount();
									if (failConnCount == waitBindHashMap.size()) {
										Logc.d("connCount == waitBindHashMap.size(),跳转至绑定失败bindFailed()");
									}
								}
							}
						});
				Thread.sleep(1000);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 与服务器通讯。先计算失败的个数和成功的个数，比较设备等待绑定的个数加起来，如果一致，后开始更新UI
	 */
	private void calcCount() {
		// A final result is posted once failed, succeeded and unbound counts together reach the
		// selection size. Example: 3 selected with 1 success, 1 unbound and 1 failure give 3, so
		// success is posted because at least one bound.
		int nCount = failConnCount + sucessConnCount + unConnCount;
		if (waitBindHashMap.size() <= nCount) {
			if (onBindManager != null) {
				if (sucessConnCount > 0) {
					onEventMainThread(BIND_BIND_SUCESS, null);
				} else {
					onEventMainThread(BIND_BIND_FALIED, null);
				}
			}
		}
	}
}
