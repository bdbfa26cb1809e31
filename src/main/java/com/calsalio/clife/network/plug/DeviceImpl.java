/*
 * Links one device's plugin to the cloud and to local storage. init stores the plugin callbacks,
 * context and the config (T) and run (R) types that the other calls depend on. A DataUpdate thread
 * started by startDataUpdate calls update(-1), which fetches config and run data and upserts each
 * into a local table for the device. submit sends config to the cloud. submit2 sends it over the
 * LAN when the device's MAC address is LAN-online, and to the cloud otherwise. mSyncFlag is set
 * while a cloud submit is in flight, and update skips its rounds until that submit answers.
 */
package com.calsalio.clife.network.plug;

import android.content.Context;

import com.android.volley.Request;
import com.calsalio.UdpCore.keepalive.OnDeviceOnlineListener;
import com.calsalio.UdpCore.observer.IObserver;
import com.calsalio.clife.AppContext;
import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.deal.BaseDeal;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.network.BaseNetwork;
import com.calsalio.clife.network.NetworkBuilder;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.LogUtils;
import com.calsalio.common.utils.ModelUtils;
import com.calsalio.common.utils.SecurityUtils;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.dao.common.BaseDAO;
import com.calsalio.dao.inter.IBaseDAO;
import com.calsalio.dao.inter.IUpdateView;
import com.calsalio.dlplug.sdk.inter.DeviceInterface;
import com.calsalio.dlplug.sdk.inter.UdpModelCallback;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.dynamicload.DLPluginInterface;
import com.calsalio.wifi.common.model.PacketModel;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

/**
 * 类说明：设备接口实现，负责轮询、数据提交与本地存储
 */
public class DeviceImpl<T extends Serializable, R extends Serializable> extends BaseDeviceImpl implements DeviceInterface<T, R>
{
    /**
     * There is at most one polling thread per instance. startDataUpdate creates it when this is
     * null, and stopDataUpdate clears it.
     */
    private DataUpdate<T, R> dataUpdate;
    private Thread dataUpdateThread;
    /**
     * These types and classes are null until init runs. update, submit and the getters pass them
     * to the builder and DAO, so init must come first.
     */
    private Type mConfType;
    private Type mRunType;
    private Class<T> mConfModel;
    private Class<R> mRunModel;
    private DLPluginInterface<T, R> mInterfaces;
    private Context mContext;
    /**
     * It is true from the moment a cloud submit is sent until its callback runs. It is read by the
     * polling thread and written by network callbacks, which is why it is volatile.
     */
    private volatile Boolean mSyncFlag = false;//防止加载冲突，共用一个锁flag

    private boolean isOnLine = false;
    /**
     * Holds the last value computed by getOnlineStatus.
     */
    private int onLineStatus;

    public DeviceImpl(DeviceModel deviceModel)
    {
        super(deviceModel);
        BaseBiz.isLogin();
    }

    /**
     * 设备是否在线
     * isOnLine 为真返回0，云端状态为1返回1，否则返回2
     */
    @Override
    public int getOnlineStatus()
    {
        // The LAN flag wins over cloud status. With isOnLine false, a cloud status of "1" gives 1
        // and any other number, such as "2", gives 2. A status that is not a number makes parseInt
        // throw NumberFormatException.
        if (isOnLine)
        {
            onLineStatus = 0;
        } else if (1 == Integer.parseInt(mDeviceModel.getOnlineStatus()))
        {
            onLineStatus = 1;
        } else
        {
            onLineStatus = 2;
        }
        return onLineStatus;
    }

    /**
     * 设备初始化函数,model确定类型
     */
    @Override
    public void init(DLPluginInterface<T, R> inters, Context con, Type confType, Type runType, Class<T> confModel,
                     Class<R> runModel, UdpModelCallback udpModelCallback)
    {

        // 赋值
        mConfType = confType;
        mRunType = runType;
        mConfModel = confModel;
        mRunModel = runModel;
        mInterfaces = inters;
        mContext = con;

        // This field is inherited. submit2 later replaces it with the request it sends over the
        // LAN.
        mUdpModelCallback = udpModelCallback;

    }

    /**
     * 设备反初始化函数
     */
    @Override
    public void disinit()
    {
    }

    /**
     * 轮训函数
     */
    @Override
    public void update(int taskId)
    {
        // A poll is sent only when no cloud submit is pending and the cloud status is "1". After a
        // failure sets the status to "2", polling sends nothing until something sets it back to
        // "1".
        if (!mSyncFlag && Integer.parseInt(mDeviceModel.getOnlineStatus()) == 1)
        {
            // 设备在线且未在提交数据
            TreeMap<String, String> map = new TreeMap<>();
            // Both requests below share this one map, so each carries only deviceId.
            map.put("deviceId", mDeviceModel.getDeviceId());

            BaseDeal<?> deal = new DeviceDeal<T>(new ICallback<T>()
            {
                @Override
                public void onSuccess(T request, int taskId)
                {
                    // 设置在线
                    mDeviceModel.setOnlineStatus("1");
                    // 设置数据
                    if (request != null)
                    {
                        // The table is per device id. Its view forwards a change to the plugin
                        // with the config half set and the run half null.
                        IBaseDAO<T, String> dao = new BaseDAO<>(mContext, mConfModel, mDeviceModel.getDeviceId(), new IUpdateView<T>()
                        {

                            @Override
                            public void update(T mRequest)
                            {
                                mInterfaces.onDBUpdate(mRequest, null);
                            }
                        });
                        // This is an upsert by row count: if any row exists, the received object
                        // is written as an update; otherwise it is inserted as the first row.
                        if (dao.queryAll(null).size() > 0)
                        {
                            dao.update(request);
                        } else
                        {
                            dao.insert(request);
                        }

                    }

                }

                @Override
                public void onFailure(int errCode, String msg, int taskId)
                {
                    // Only the device-offline code flips the status to "2". Every failure,
                    // including that one, is still reported to the plugin.
                    if (ParamContant.DEVICE_NOT_ONLINE == errCode)
                    {
                        mDeviceModel.setOnlineStatus("2");
                    }
                    mInterfaces.onErrorResponse(errCode, msg, taskId);
                }
            });

            // The response is parsed with the config type given to init, and the parsed object
            // goes to the callback above.
            new NetworkBuilder<>(new BaseNetwork<>())
                    .setListener(deal.getmListener())
                    .setErrorListener(deal.getmErrorListener())
                    .setUrl("v1/device/config/get")
                    .setType(mConfType)
                    .setParams(map)
                    .setId(taskId)
                    .setMethod(Request.Method.GET)
                    .setHttps()
                    .commit();

            // The same flow as the config request, but for run data: it uses mRunModel and the run
            // type, and onDBUpdate gets null for the config half.
            BaseDeal<?> deal2 = new DeviceDeal<R>(new ICallback<R>()
            {
                @Override
                public void onSuccess(R request, int taskId)
                {
                    // 设置在线
                    mDeviceModel.setOnlineStatus("1");
                    // 设置数据
                    if (request != null)
                    {
                        IBaseDAO<R, String> dao = new BaseDAO<>(mContext, mRunModel, mDeviceModel.getDeviceId(), new IUpdateView<R>()
                        {
                            @Override
                            public void update(R mRequest)
                            {
                                mInterfaces.onDBUpdate(null, mRequest);
                            }
                        });

                        if (dao.queryAll(null).size() > 0)
                        {
                            dao.update(request);
                        } else
                        {
                            dao.insert(request);
                        }

                    }
                }

                @Override
                public void onFailure(int errCode, String msg, int taskId)
                {
                    if (ParamContant.DEVICE_NOT_ONLINE == errCode)
                    {
                        mDeviceModel.setOnlineStatus("2");
                    }
                    mInterfaces.onErrorResponse(errCode, msg, taskId);
                }
            });

            new NetworkBuilder<>(new BaseNetwork<>())
                    .setListener(deal2.getmListener())
                    .setErrorListener(deal2.getmErrorListener())
                    .setUrl("v1/device/data/get")
                    .setType(mRunType)
                    .setParams(map)
                    .setId(taskId)
                    .setMethod(Request.Method.GET)
                    .setHttps()
                    .commit();

        }

    }


    /**
     * 提交设备状态(互联网)
     */
    @Override
    public void submit(final T request, int taskId)
    {
        // request is dereferenced here, so a null request throws before mSyncFlag is set. The null
        // check in onSuccess is therefore always true.
        LogUtils.d("提交数据: " + request.toString());
        // This is set before the request is sent, so any polling round that starts meanwhile skips
        // its fetch instead of reading state older than this submit.
        mSyncFlag = true;
        TreeMap<String, String> map = new TreeMap<>();
        // The whole model is sent as one JSON string, alongside the device id and a fixed source
        // value of "4".
        map.put("json", ModelUtils.Model2Json(request));
        map.put("deviceId", mDeviceModel.getDeviceId());
        map.put("source", "4");
        LogUtils.d("大循环提交数据: " + map.toString());
        BaseDeal<?> deal = new DeviceDeal<T>(new ICallback<T>()
        {
            @Override
            public void onSuccess(T mT, int taskId)
            {
                mDeviceModel.setOnlineStatus("1");
                if (request != null)
                {
                    // The DAO is built from the request's runtime class rather than mConfModel,
                    // and update is used without checking that a row exists.
                    IBaseDAO<T, String> dao = new BaseDAO<>(mContext, request.getClass(), mDeviceModel.getDeviceId());
                    dao.update(request);
                    mInterfaces.onSuccessResponse(request, taskId);
                    mSyncFlag = false;
                }
            }

            @Override
            public void onFailure(int errCode, String msg, int taskId)
            {
                if (ParamContant.DEVICE_NOT_ONLINE == errCode)
                {
                    mDeviceModel.setOnlineStatus("2");
                }
                // 界面状态的更新
                mInterfaces.onErrorResponse(errCode, msg, taskId);
                // The flag is cleared on both success and failure, so a failed submit does not
                // stop polling.
                mSyncFlag = false;
            }
        });

        // This request is signed with setSign and sets no method, unlike the GET polls in update.
        new NetworkBuilder<>(new BaseNetwork<>())
                .setListener(deal.getmListener())
                .setErrorListener(deal.getmErrorListener())
                .setUrl("v1/device/config/set")
                .setType(mConfType)
                .setParams(map)
                .setHttps()
                .setSign()
                .setId(taskId)
                .commit();

    }

    /**
     * 混合模式提交数据
     */
    @Override
    public void submit2(final T request, String deviceId, int taskId, Object grouop)
    {

        // With no group given, five zero bytes are sent as the group. A non-null grouop must be a
        // byte[], or the cast throws.
        byte[] groups = new byte[5];
        if ((grouop != null))
        {
            groups = (byte[]) grouop;
        }

        LogUtils.d("提交数据: " + request.toString());
        // The device's MAC address alone decides the path: LAN send if it is LAN-online, cloud
        // request otherwise.
        boolean lanOnline = AppContext.getInstance().getServiceManager().isLanOnline(mDeviceModel.getMacAddress());

        if (lanOnline)
        {
            if (deviceId != null)
            {
                if (request != null)
                {
                    // On the LAN path, request must also implement UdpModelCallback. The cast is
                    // outside the try, so a mismatch throws to the caller.
                    mUdpModelCallback = (UdpModelCallback) request;
                    byte[] b = mUdpModelCallback.paserM2B(request);
                    if (b != null)
                    {
                        try
                        {
                            // The send key is the bytes of the MD5 string that SecurityUtils
                            // produces from the deviceId passed in, not from mDeviceModel.
                            byte[] keys = SecurityUtils.string2MD5(deviceId).getBytes();

                            LogUtils.d("小循环提交数据: " + StringUtils.toHexString(b));
                            // Any exception while hashing or sending is only printed. The caller
                            // gets no failure callback, and nothing is written locally.
                            AppContext.getInstance().getServiceManager().send(b, keys, mDeviceModel.getMacAddress(), groups);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The LAN path leaves mSyncFlag and the local table untouched, so the next poll may
            // run at once.
            return;
        } else
        {
            // From here on, the cloud path repeats submit: it sets the flag, sends signed JSON,
            // updates the table on success and clears the flag on either result.
            mSyncFlag = true;
            TreeMap<String, String> map = new TreeMap<>();
            map.put("json", ModelUtils.Model2Json(request));
            map.put("deviceId", mDeviceModel.getDeviceId());
            map.put("source", "4");
            LogUtils.d("大循环提交数据: " + map.toString());
            BaseDeal<?> deal = new DeviceDeal<T>(new ICallback<T>()
            {
                @Override
                public void onSuccess(T mT, int taskId1)
                {
                    mDeviceModel.setOnlineStatus("1");
                    if (request != null)
                    {
                        IBaseDAO<T, String> dao = new BaseDAO<>(mContext, request.getClass(), mDeviceModel.getDeviceId());
                        dao.update(request);
                        mInterfaces.onSuccessResponse(request, taskId1);
                        mSyncFlag = false;
                    }
                }

                @Override
                public void onFailure(int errCode, String msg, int taskId1)
                {
                    if (ParamContant.DEVICE_NOT_ONLINE == errCode)
                    {
                        mDeviceModel.setOnlineStatus("2");
                    }
                    mInterfaces.onErrorResponse(errCode, msg, taskId1);
                    mSyncFlag = false;
                }
            });

            new NetworkBuilder<>(new BaseNetwork<>())
                    .setListener(deal.getmListener())
                    .setErrorListener(deal.getmErrorListener())
                    .setUrl("v1/device/config/set")
                    .setType(mConfType)
                    .setParams(map)
                    .setHttps()
                    .setSign()
                    .setId(taskId)
                    .commit();
        }

    }

    /**
     * 轮询开始函数
     */
    @Override
    public synchronized void startDataUpdate()
    {
        // synchronized makes concurrent starts create only one thread. A second call while one is
        // running does nothing.
        if (dataUpdate == null)
        {
            System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
            dataUpdate = new DataUpdate<>(this);
            dataUpdate.start();

        }
    }

    /**
     * 手动设置是否进行轮询
     */
    @Override
    public void setRunFlag(boolean run)
    {
        // Before startDataUpdate, or after stopDataUpdate, this call has no effect, and the
        // setting is not kept for a later thread.
        if (dataUpdate != null)
        {
            dataUpdate.setRunFlag(run);
        }
    }

    /**
     * 轮询暂停函数
     */
    @Override
    public void stopDataUpdate()
    {
        if (dataUpdate != null)
        {
            // The old thread notices the cleared flag only after its current sleep of up to 5 s,
            // so it may still call update once after this returns.
            dataUpdate.setFlag(false);
        }
        // Clearing the reference lets a later startDataUpdate create a fresh thread instead of
        // reusing the stopped one.
        dataUpdate = null;
    }

    /**
     * 获得设备配置数据
     */
    @Override
    public T getDeviceConfData()
    {
        // It reads the same per-device config table that update fills, and returns the first row
        // or null when the table is empty.
        IBaseDAO<T, String> dao = new BaseDAO<>(mContext, mConfModel, mDeviceModel.getDeviceId());
        List<T> list = dao.queryAll(null);
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * 获得设备运行数据
     */
    @Override
    public R getDeviceRunData()
    {
        // The run-data counterpart of getDeviceConfData, reading the table filled by the run-data
        // poll.
        IBaseDAO<R, String> dao = new BaseDAO<>(mContext, mRunModel, mDeviceModel.getDeviceId());
        List<R> list = dao.queryAll(null);
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }

    /**
     * 局域网在线状态监听
     */
    private OnDeviceOnlineListener onDeviceOnlineListener = new OnDeviceOnlineListener(mDeviceModel.getMacAddress())
    {
        @Override
        public void onLine(boolean online, String nMacAddr)
        {
        }
    };
    /**
     * 局域网数据接收
     */
    private IObserver observer = new IObserver()
    {
        @Override
        public void receive(PacketModel packetModel)
        {
        }
    };

}
