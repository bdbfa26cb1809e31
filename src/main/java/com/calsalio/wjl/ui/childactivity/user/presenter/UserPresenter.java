/*
 * Connects the user-info screen to its model. Loading copies a fresh UserBean from the model into
 * the view. Saving takes a fresh bean from the model and overwrites its address, avatar and user
 * name with the view's current values.
 */
package com.calsalio.wjl.ui.childactivity.user.presenter;

import com.calsalio.wjl.ui.childactivity.user.bean.UserBean;
import com.calsalio.wjl.ui.childactivity.user.model.IUserModel;
import com.calsalio.wjl.ui.childactivity.user.model.UserModel;
import com.calsalio.wjl.ui.childactivity.user.view.IUserView;

public class UserPresenter {

    private IUserView mUserView;
    private IUserModel mUserModel;

    public UserPresenter(IUserView userView) {
        mUserView = userView;
        // The model is always the concrete UserModel; only the view comes from the caller.
        mUserModel = new UserModel();
    }

    //保存用户信息
    public void saveUserInfo() {
        UserBean user = mUserModel.loadDataFromSer();

        user.setAddress(mUserView.getAddress());
        user.setAvatar(mUserView.getAvatar());
        user.setUserName(mUserView.getUserName());

    }

    //加载用户信息
    public void loadUserInfo() {

        UserBean user = mUserModel.loadDataFromSer();
        //填充进去
        mUserView.setAddress(user.getAddress());
        mUserView.setAvatar(user.getAvatar());
        mUserView.setUserName(user.getUserName());
        mUserView.setPhone(user.getPhone());
    }
}
