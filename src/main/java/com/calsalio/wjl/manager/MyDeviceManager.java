/*
 * Process-wide singleton that tracks the bound device list and the current device, and gets that
 * device's config and run data either over the LAN link or over HTTPS. Packets from the LAN
 * service arrive in receive, where a matching MAC marks the device online and the body is decoded
 * as config or run data. A five-second timer marks the device offline after ten seconds of silence
 * and posts to a main-thread Handler, which then fetches both data sets through MyDeviceApi.
 * Results, errors, list changes and device switches fan out to registered IDeviceChange listeners.
 * setConfigData picks LAN or HTTPS by the online flag.
 */
package com.calsalio.wjl.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.calsalio.UdpCore.ServiceManager;
import com.calsalio.UdpCore.observer.IObserver;
import com.calsalio.clife.AppContext;
import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.LogUtils;
import com.calsalio.common.utils.SecurityUtils;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wifi.common.model.PacketModel;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceInPacket;
import com.calsalio.wjl.ui.main.bean.DeviceOutPacket;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 管理当前设备、设备列表及设备数据的接收和提交
 */
public class MyDeviceManager implements IDeviceManager, IObserver {

    /**
     * Passed as the type argument of getDataError so listeners can tell which request failed.
     * EVENT_TYPE_GET_DEVCE_CONFIG is also the message code the timer posts to myHandler.
     */
    public static final int EVENT_TYPE_GET_DEVCE_LIST = 0X01;
    public static final int EVENT_TYPE_GET_DEVCE_RUN = 0X02;
    public static final int EVENT_TYPE_GET_DEVCE_CONFIG = 0X03;
    public static final int EVENT_TYPE_SET_DEVCE_CONFIG = 0X04;


    private DeviceBindBiz mDeviceBindBiz;
    private MyDeviceApi mMyDeviceApi;
    private DeviceModel mDeviceModel;

    /**
     * Checked in myHandler. setFlag(false) stops the HTTPS fallback fetch but not the timer or its
     * offline marking.
     */
    private boolean updateFlag = true;//设备离线时是否通过大循环刷新数据

    /**
     * True while LAN packets keep arriving for the current device. It is written by receive and
     * the timer task, reset by setmDeviceModel, and read by setConfigData to choose LAN over
     * HTTPS.
     */
    public boolean currentDeviceState;

    private Timer mTimer;
    /**
     * Time in ms of the last packet from the current device. It is zero after a switch, so the
     * next timer tick counts the device as offline.
     */
    private long recordTime;
    private MyTimerTask mTimerTask;

    //设备数据：
    private List<DeviceModel> deviceList = new ArrayList<>();

    /**
     * Returns the live list itself, so callers see later refreshes and share its contents.
     */
    public List<DeviceModel> getDeviceListData() {
        return deviceList;
    }


    /**
     * 状态监测
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread for any message; the message code is not inspected.
            System.out.println("SSS==小循环不在线，走大循环获取数据");
            if (!updateFlag) return;
            getConfigData();
            getRunData();
        }
    };


    /************************单例模式 start************************/
    /**
     * 使用内部类来维护单例
     */
    private static class LazyHolder {
        /**
         * The JVM initialises LazyHolder on the first getInstance call, so the instance is built
         * lazily and only once, even across threads.
         */
        private static final MyDeviceManager INSTANCE = new MyDeviceManager();
    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private MyDeviceManager() {
    }

    public static final MyDeviceManager getInstance() {
        return LazyHolder.INSTANCE;
    }
    /************************单例模式 end************************/


    public DeviceModel getmDeviceModel() {
        return mDeviceModel;
    }

    /**
     * m must not be null once a device is set. The same MAC, compared ignoring case, is a no-op.
     * The first set and any other MAC drop the LAN state, notify listeners and restart the scan.
     */
    public void setmDeviceModel(DeviceModel m) {
        //设置当前的设备：
        if (mDeviceModel == null) {
           mDeviceModel = m;
        }else{
            if(mDeviceModel.getMacAddress().equalsIgnoreCase(m.getMacAddress())){
                return ;
            }
            mDeviceModel = m;
        }
        // A newly set device starts offline with recordTime zero. Until its first LAN packet,
        // setConfigData goes over HTTPS, and the next timer tick triggers an HTTPS fetch.
        currentDeviceState = false;
        recordTime = 0;
        handleSwitch();
    }


    public void deleteCurrentDevice() {
        if(mDeviceModel!=null) {
            // Removes the first list element equal to the current model by DeviceModel.equals.
            deviceList.remove(mDeviceModel);
            this.mDeviceModel = null;
        }
        // Listeners get changleDeviceList even when there was no current device to delete.
        handleRefreshSuccess();
    }


    /**
     * 注册设备数据接收口
     */
    public void registerObserver() {
        // Until this is called, receive gets no LAN packets.
        ServiceManager.registerObserver(this);
        System.out.println("fffffffffffff");
    }

    /**
     * 注销设备数据接收口
     */
    public void unregisterObserver() {
        System.out.println("SSS 注销设备数据接收");
        ServiceManager.unregisterObserver(this);
    }

    @Override
    public void getDeviceList() {
        // DeviceBindBiz is created on first use and reused by later calls.
        if (mDeviceBindBiz == null) {
            mDeviceBindBiz = new DeviceBindBiz();
        }

        mDeviceBindBiz.getBind(new ICallback<List<DeviceModel>>() {
                                   @Override
                                   public void onSuccess(List<DeviceModel> t, int id) {


                                       //1,清空原有数据，
                                       //2,更新列表，
                                       //刷新页面
                                       if (deviceList != null) {
                                           // The list is emptied first, so it ends up holding only
                                           // this response's devices.
                                           deviceList.clear();
                                       }

                                       System.out.println("SSSS=== getDeviceList" + t.size());
                                       // Walking from the end lets remove(i) drop an entry without
                                       // shifting the indices still to be visited. An entry is
                                       // dropped only when its subtype name is present and lacks
                                       // the literal substring checked here; entries with a null
                                       // subtype name stay. For example, of three names where only
                                       // the third has the substring and the second is null, the
                                       // second and third are kept.
                                       for (int i = t.size() - 1; i >= 0; i--) {
                                               if(t!=null && t.get(i)!=null
                                                       &&t.get(i).getDeviceSubtypeName()!=null
                                                       &&!t.get(i).getDeviceSubtypeName().contains("万家乐")){
                                                   t.remove(i);
                                               }
                                       }

                                       if (t != null && t.size() > 0) {
                                           // With the list just cleared, this branch copies the
                                           // filtered devices in as they are.
                                           if (deviceList.size() == 0) {
                                               deviceList.addAll(t);
                                           } else {

                                              // Otherwise each fetched device is appended only if
                                              // no listed device has the same MAC, compared
                                              // ignoring case, so duplicates are skipped.
                                              for(int i=0;i<t.size();i++){
                                                  DeviceModel device = t.get(i);
                                                  boolean listed = false;
                                                  for(int j=0;j<deviceList.size();j++){
                                                      DeviceModel known = deviceList.get(j);
                                                      if(device.getMacAddress().equalsIgnoreCase(known.getMacAddress())){
                                                          listed = true;
                                                          break;
                                                      }
                                                  }

                                                  if(!listed){
                                                      deviceList.add(t.get(i));
                                                  }
                                              }


                                           }
                                       }

                                       // Listeners are told before the LAN scan starts, so the
                                       // list refresh does not depend on the scan succeeding.
                                       handleRefreshSuccess();
                                       try {
                                           // The scan key is the bytes of the MD5 string of the
                                           // logged-in user ID. Any exception is printed and
                                           // ignored.
                                           AppContext.getInstance().getServiceManager()
                                                   .startScan(SecurityUtils.string2MD5(UserFactory.getInstance().getUserModel().getUserId()).getBytes());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                       }


                                   }

                                   @Override
                                   public void onFailure(int code, String msg, int id) {
                                       // On failure the list keeps its previous contents, and
                                       // listeners get the list event type with the server code
                                       // and message.
                                       handleRefreshFailed(EVENT_TYPE_GET_DEVCE_LIST, code, msg);
                                   }
                               }

                , null, null, null, -1);

    }

    @Override
    public void getRunData() {
        // Without a current device, nothing is requested and no listener is called.
        if (mDeviceModel != null) {
            // MyDeviceApi is created lazily and then shared by all fetch and submit calls.
            if (mMyDeviceApi == null) {
                mMyDeviceApi = new MyDeviceApi();
            }
            mMyDeviceApi.getRunData(new ICallback<DeviceRunDataModel>() {
                                        @Override
                                        public void onSuccess(DeviceRunDataModel t, int id) {
                                            System.out.println("SSS===Run Success"+t);
                                            // A null payload is dropped silently, so listeners
                                            // hear only non-null run data or a failure.
                                            if(t!=null) {
                                                handleRunData(t);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg, int id) {
                                            System.out.println("SSS===Run Failure"+msg);
                                            handleRefreshFailed(EVENT_TYPE_GET_DEVCE_RUN, code, msg);
                                        }
                                    }
                    , mDeviceModel.getDeviceId(), -1);
        }
    }


    @Override
    public void getConfigData() {
        if (mDeviceModel != null) {
            if (mMyDeviceApi == null) {
                mMyDeviceApi = new MyDeviceApi();
            }
            mMyDeviceApi.getConfigData(new ICallback<DeviceConfigModel>() {
                           @Override
                           public void onSuccess(DeviceConfigModel t, int id) {
                               System.out.println("SSS===Success Config"+t);
                                // As with run data, a null config payload reaches no listener.
                                if(t!=null) {
                                    handleConfig(t);
                                }
                           }

                           @Override
                           public void onFailure(int code, String msg, int id) {
                               System.out.println("SSS===Failure Config"+msg);
                               handleRefreshFailed(EVENT_TYPE_GET_DEVCE_CONFIG, code, msg);
                           }
                       }
                    , mDeviceModel.getDeviceId(), -1);
        }
    }

    @Override
    public void setConfigData(DeviceConfigModel mConfModel) {
        if (mDeviceModel != null) {
            if (mMyDeviceApi == null) {
                mMyDeviceApi = new MyDeviceApi();
            }
            // The LAN path is used only while currentDeviceState is true, meaning a packet from
            // this device counted as recent at the last check; otherwise the config goes out over
            // HTTPS.
            if (!currentDeviceState) {
                mMyDeviceApi.setConfigData(new ICallback<String>() {
                                               // A successful HTTPS submit notifies no listener.
                                               @Override
                                               public void onSuccess(String t, int id) {

                                               }

                                               @Override
                                               public void onFailure(int code, String msg, int id) {
                                                   handleRefreshFailed(EVENT_TYPE_SET_DEVCE_CONFIG, code, msg);
                                               }
                                           }
                        , mConfModel, mDeviceModel.getDeviceId(), -1);
            } else {
                // If the encoder returns null, nothing is sent and no listener is told.
                byte[] datas = DeviceOutPacket.toConfigBytes(mConfModel);
                if (datas != null) {
                    try {
                        LogUtils.d("SSS小循环提交数据: " + StringUtils.toHexString(datas));
                        // The packet goes to the current device's MAC, keyed by the MD5 of the
                        // logged-in user ID. A throw is reported to listeners with error code -1
                        // and the exception message.
                        AppContext.getInstance().getServiceManager()
                                .send(datas, SecurityUtils.string2MD5(UserFactory.getInstance().getUserModel().getUserId()).getBytes(),
                                        mDeviceModel.getMacAddress());
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleRefreshFailed(EVENT_TYPE_SET_DEVCE_CONFIG, -1, e.getMessage());
                    }
                }
            }
        }
   }

    @Override
    public void setConfigData(DeviceConfigModel mConfModel, String authUserId, int id,Object obj) {

        // A fresh five-byte array is the default extra payload. A non-null obj replaces it and
        // must be a byte[], or the cast throws ClassCastException.
        byte[] extraBytes = new byte [5];

        if(obj!=null){
            extraBytes = (byte[]) obj;
        }

        Log.i("udp.send","udp.send小循环标志:"+currentDeviceState);
        if (mDeviceModel != null) {
            if (mMyDeviceApi == null) {
                mMyDeviceApi = new MyDeviceApi();
            }
            // Same LAN or HTTPS choice as the one-argument overload. On HTTPS, authUserId, id and
            // obj are not used.
            if (!currentDeviceState) {
                mMyDeviceApi.setConfigData(new ICallback<String>() {
                                               @Override
                                               public void onSuccess(String t, int id) {

                                               }

                                               @Override
                                               public void onFailure(int code, String msg, int id) {
                                                   handleRefreshFailed(EVENT_TYPE_SET_DEVCE_CONFIG, code, msg);
                                               }
                                           }
                        , mConfModel, mDeviceModel.getDeviceId(), -1);
            } else {
                byte[] datas = DeviceOutPacket.toConfigBytes(mConfModel);
                if (datas != null) {
                    try {
                        // Here the MD5 key comes from authUserId instead of the logged-in user,
                        // and the extra bytes are sent along with the packet.
                        byte[] sendUserId = SecurityUtils.string2MD5(authUserId).getBytes();
                        LogUtils.d("SSS小循环提交数据: " + StringUtils.toHexString(datas));
                        System.out.println("SSS小循环提交数据");
                        ServiceManager.getInstance()
                                .send(datas, sendUserId,
                                        mDeviceModel.getMacAddress(), extraBytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleRefreshFailed(EVENT_TYPE_SET_DEVCE_CONFIG, -1, e.getMessage());
                    }
                }
            }
        }
    }

    public boolean getCurrentDeviceState() {
        return currentDeviceState;
    }

    @Override
    public void receive(PacketModel o) {
        System.out.println("eeeeee");
        // Null packets, and packets arriving while no device is current, are ignored.
        if(o==null) return ;
        if(mDeviceModel==null) return ;
        // Only packets whose MAC matches the current device, ignoring case, count. Each such
        // packet refreshes recordTime, even when its command is neither 1 nor 2 or its body is
        // null.
        if( mDeviceModel.getMacAddress().equalsIgnoreCase(o.getMacAddr())){
            //更新标识状态：
            currentDeviceState = true;
            recordTime = System.currentTimeMillis();

            int cmd = o.getCommand();//判断包的类型
            byte[] bytes = o.getBody();

            DeviceConfigModel mConfModel;
            DeviceRunDataModel mRunModel;
            // Command 1 carries a config body and command 2 a run-data body; the decoded model
            // goes straight to listeners.
            if(bytes!=null&& cmd==1){
                mConfModel = DeviceInPacket.toConfigModel(bytes);
                handleConfig(mConfModel);

            }else if(bytes!=null&&cmd==2){
                mRunModel =DeviceInPacket.toRunModel(bytes);
                handleRunData(mRunModel);
            }
        }

    }

    /**
     * Requires a current device. A second call while the timer runs does nothing, because mTimer
     * is already set.
     */
    public void startCheckDeviceState() {
        System.out.println("SSS 启动状态监测");
        if(mDeviceModel != null) {
            if (mTimer == null) {
                mTimer = new Timer();
                if (mTimerTask == null) {
                    mTimerTask = new MyTimerTask();
                }
                // The first tick runs at once, then one every 5000 ms on the Timer's own thread.
                mTimer.schedule(mTimerTask, 0, 5000);
            }
        }
    }

    public void setFlag(boolean flag){
        this.updateFlag = flag;
    }

    public void stopCheckDeviceState() {
        System.out.println("SSS 停止状态监测");
        // A cancelled Timer cannot be reused, so mTimer is nulled to let startCheckDeviceState
        // build a new one. The task is cancelled and dropped too, since a cancelled TimerTask
        // cannot be scheduled again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            clear();
        }
    }

    private void clear() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // Example: with the last packet at time t, a tick at t+12000 gives 12000 > 10000, so
            // the device is marked offline and a fetch is posted. A tick at t+8000 keeps it
            // online, and exactly 10000 ms still counts as online.
            if (currentTime - recordTime > 10000) {
                // Posting to myHandler moves the HTTPS fetch from the timer thread to the main
                // thread. While the device stays silent, this repeats on every five-second tick.
                currentDeviceState = false;
                //当前小循环不在线，发送消息
                myHandler.sendEmptyMessage(EVENT_TYPE_GET_DEVCE_CONFIG);
            } else {
                System.out.println("SSS== 设备在线了，小循环获取数据");
                currentDeviceState = true;
            }

        }
    }

    // 监听器集合
    private List<IDeviceChange> mDeviceInfoRefreshListenerList = new LinkedList<>();

    public void registerDeviceFreshListener(IDeviceChange listener) {
        // contains uses equals, so a listener registered twice is kept once and notified once.
        if (!mDeviceInfoRefreshListenerList.contains(listener)) {
            mDeviceInfoRefreshListenerList.add(listener);
        }
    }

    public void unRegisterDeviceFreshListener(IDeviceChange listener) {
        if (mDeviceInfoRefreshListenerList.contains(listener)) {
            mDeviceInfoRefreshListenerList.remove(listener);
        }
    }

    private void unRegisterAllListener() {
        System.out.println("SSS 删除所有设备监听");
        mDeviceInfoRefreshListenerList.clear();
    }

    /**
     * 发送刷新消息
     */
    private void handleRefreshSuccess() {
        // Listeners are called in registration order, on the thread that triggered the event.
        for (IDeviceChange listener : mDeviceInfoRefreshListenerList) {
            listener.changleDeviceList();
        }
    }

    /**
     * 发送失败消息
     */
    private void handleRefreshFailed(int type,int error, String msg) {
        for (IDeviceChange listener : mDeviceInfoRefreshListenerList) {
            listener.getDataError(type,error, msg);
        }
    }

    /**
     * 通知screen设备有变化,重置数据
     */
    private void handleSwitch() {
        // Listeners reset first. Then the LAN scan restarts with the MD5 of the logged-in user ID,
        // and a failing scan is printed and ignored.
        for (IDeviceChange listener : mDeviceInfoRefreshListenerList) {
            listener.switchDevice();
        }
        try {
            ServiceManager.getInstance()
                    .startScan(SecurityUtils.string2MD5(UserFactory.getInstance().getUserModel().getUserId()).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知更新运行数据
     */
    private void handleRunData(DeviceRunDataModel r) {
        for (IDeviceChange listener : mDeviceInfoRefreshListenerList) {
            listener.changleDeviceRun(r);
        }
    }

    /**
     * 通知更新配置数据
     */
    private void handleConfig(DeviceConfigModel c) {
        for (IDeviceChange listener : mDeviceInfoRefreshListenerList) {
            listener.changleDeviceConfig(c);
        }
    }

    public void handleLogout(){
        System.out.println("handleLogout lll");
        // Clears the device state and stops the timer so no more fetches are posted, then detaches
        // from the LAN service and drops every listener. registerObserver and
        // registerDeviceFreshListener must be called again before the manager reports anything.
        deviceList.clear();
        mDeviceModel = null;
        stopCheckDeviceState();
        unregisterObserver();
        unRegisterAllListener();
    }

}
