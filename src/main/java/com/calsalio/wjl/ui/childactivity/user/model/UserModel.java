package com.calsalio.wjl.ui.childactivity.user.model;

import com.calsalio.wjl.ui.childactivity.user.bean.UserBean;

/**
 * Every setter here stores nothing, and both loaders return null.
 */
public class UserModel implements IUserModel {

    @Override
    public void setPassword(String pwd) {

    }

    @Override
    public void setCity(String city) {

    }

    @Override
    public void setAddress(String address) {

    }

    @Override
    public void setEnv(String env) {

    }

    @Override
    public void setHeight(int height) {

    }

    @Override
    public void setWeight(int weight) {

    }

    @Override
    public void setBirthday(String birthday) {

    }

    @Override
    public void setSex(int sex) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void setUserName(String userName) {

    }

    @Override
    public void setEmail(String email) {

    }

    @Override
    public void setPhone(String phone) {

    }

    @Override
    public void setAvatar(String avatar) {

    }

    @Override
    public UserBean loadDataFromSer() {
        // UserPresenter calls this loader for both loading and saving.
        return null;
    }

    @Override
    public UserBean loadDataFromCache() {
        return null;
    }
}
