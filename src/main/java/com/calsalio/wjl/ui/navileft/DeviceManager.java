/*
 * Keeps a single shared holder for the user's bound devices and notifies observers when they are
 * fetched. requestMyDevices asks DeviceBindBiz for the bound list. On success it replaces the
 * cached list in place, remembers the first device, and calls refreshSuccess on every registered
 * listener. On failure it calls refreshFailed instead. Listeners must be registered before the
 * request completes to hear its result.
 */
package com.calsalio.wjl.ui.navileft;

import android.content.Context;

import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.common.callback.ICallback;
import com.calsalio.dlplug.sdk.model.DeviceModel;

import java.util.LinkedList;
import java.util.List;

/**
 * 设备管理工具类
 */
public class DeviceManager {
	/**
	 * Holds the first device of the latest successful fetch. An empty result leaves the previous
	 * value in place.
	 */
	private DeviceModel mDeviceModel;
    /**
     * The same list object is returned by getDevicesList, so callers holding it see later clears
     * and refills.
     */
    private List<DeviceModel> mDeviceList = new LinkedList<DeviceModel>();
    private static DeviceManager mCLifeDeviceManager;
    private List<DeviceInfoRefreshListener> mDeviceInfoRefreshListenerList=new LinkedList<DeviceInfoRefreshListener>();

    private Context mContext;

    private DeviceManager() {
    }

    public List<DeviceModel> getDevicesList() {
        return mDeviceList; 
    }

    public void clearDeviceList() {
        if (mDeviceList != null) {
            mDeviceList.clear();
        }
    }

    /**
     * Lazily creates the instance on first call. Only that first context is stored; contexts
     * passed on later calls are ignored.
     */
    public static DeviceManager getInstance(Context context) {
        if (mCLifeDeviceManager == null) {
            mCLifeDeviceManager = new DeviceManager();
            mCLifeDeviceManager.mContext = context;
        }
        return mCLifeDeviceManager;
    }

    /**
     * 请求绑定的设备列表
     */
    public void  requestMyDevices() {
    	
        new DeviceBindBiz().getBind(new ICallback<List<DeviceModel>>() {
            @Override
            public void onSuccess(List<DeviceModel> deviceModels, int id) {
            	// The list is cleared and refilled rather than replaced, so references handed out
            	// earlier stay valid. Example: a list of 3 becomes the new 2 devices, and device 0
            	// becomes mDeviceModel.
            	mDeviceList.clear();
                mDeviceList.addAll(deviceModels);
                if(mDeviceList!=null&&mDeviceList.size()>0){
                	mDeviceModel = mDeviceList.get(0);
                }
                
                handleRefreshSuccess();
            }
            @Override
            public void onFailure(int code, String msg, int id) {
                handleRefreshFailed();
            }
        }, null , null, null, -1);
    }
    

    /**
     * 注册我的设备信息刷新监听
     * @param listener
     */
    public void registerDeviceFreshListener(DeviceInfoRefreshListener listener){
        // The contains check drops duplicate registrations, so each listener is notified once per
        // refresh.
        if(!mDeviceInfoRefreshListenerList.contains(listener)){
            mDeviceInfoRefreshListenerList.add(listener);
        }
    }

    /**
     * 解绑我的设备信息刷新监听
     * @param listener
     */
    public void unRegisterDeviceFreshListener(DeviceInfoRefreshListener listener){
        if(mDeviceInfoRefreshListenerList.contains(listener)){
            mDeviceInfoRefreshListenerList.remove(listener);
        }
    }
    /**
     * 获取my设备列表成功通知
     */
    private void handleRefreshSuccess() {
        // Passes the live cached list, not a copy, to each listener.
        for(DeviceInfoRefreshListener listener : mDeviceInfoRefreshListenerList){
            listener.refreshSuccess(mDeviceList);
        }
    }

    private void handleRefreshFailed(){
        for(DeviceInfoRefreshListener listener : mDeviceInfoRefreshListenerList){
            listener.refreshFailed();
        }
    }

    /**
     * 设备信息刷新监听接口
     */
    public interface DeviceInfoRefreshListener{
        /**
         * 刷新设备信息成功
         */
        void refreshSuccess(List<DeviceModel> deviceModels);

        /**
         * 刷新设备信息失败
         */
        void refreshFailed();

    }
}
