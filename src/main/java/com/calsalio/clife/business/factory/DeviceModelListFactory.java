package com.calsalio.clife.business.factory;

import com.calsalio.clife.AppContext;
import com.calsalio.dao.common.BaseDAO;
import com.calsalio.dao.inter.IBaseDAO;
import com.calsalio.dlplug.sdk.model.DeviceModel;

import java.util.List;

/**
 * @desc 该工厂是用户针对数据库的持久化操作类
 */
public class DeviceModelListFactory {

    private static DeviceModelListFactory instance;

    private IBaseDAO<DeviceModel, String> dao;

    private String userId;

    private DeviceModelListFactory(String userId) {
        // Binds the DAO to the user id of whoever is logged in. UserFactory must already hold a user model.
        this.userId = userId;
        dao = new BaseDAO<>(AppContext.getInstance().getApplication(), DeviceModel.class, userId);
    }

    /**
     * Builds the instance lazily, again whenever another user is logged in.
     */
    public static DeviceModelListFactory getInstance() {
        String userId = UserFactory.getInstance().getUserModel().getUserId();
        if (instance == null || !userId.equals(instance.userId)) {
            synchronized (UserFactory.class) {
                if (instance == null || !userId.equals(instance.userId)) {
                    instance = new DeviceModelListFactory(userId);
                }
            }
        }
        return instance;
    }

    /**
     * @desc 获取用户的设备列表
     */
    public List<DeviceModel> getDeviceModelList() {
        return dao.queryAll(null);
    }

    /**
     * @desc 获取用户的设备数据
     */
    public List<DeviceModel> getDeviceModelListByRoomId(String roomId) {
        // Filters on the ROOM_ID column; the trailing null is passed the same way as in
        // getDeviceModelList.
        return dao.queryByField("ROOM_ID", roomId, null);
    }

    /**
     * @desc 保存设备
     */
    public void setDeivceModel(DeviceModel model) {
        if (model != null) {
            // The device id is the key, so saving a model with an existing id replaces that row. A
            // null model is ignored.
            dao.insertOrUpdate(model, model.getDeviceId());
        }
    }

    /**
     * @desc 删除表中所有数据
     */
    public void deleteAll() {
        dao.deleteAll();
    }

    /**
     * @desc 更新用户对应的设备列表
     */
    @Deprecated
    public void setDeviceModelList(List<DeviceModel> modelList) {
        // A null or empty list does nothing. Insert failures are printed and swallowed, so callers
        // get no error.
        if (modelList != null && modelList.size() > 0) {
            try {
                dao.insert(modelList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
