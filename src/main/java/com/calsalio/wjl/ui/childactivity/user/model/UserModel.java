package com.calsalio.wjl.ui.childactivity.user.model;

import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.wjl.ui.childactivity.user.bean.UserBean;

/**
 * Every setter here stores nothing; loadDataFromSer reads the signed-in user, loadDataFromCache returns null.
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
        // UserPresenter calls this loader for both loading and saving. The avatar is "" when
        // there is none, since UserCenterActivity parses it.
        com.calsalio.clife.model.user.UserModel u = UserFactory.getInstance().getUserModel();
        UserBean bean = new UserBean();
        if (u != null) {
            bean.setUserName(u.getUserName());
            bean.setAddress(u.getCity());
        }
        bean.setAvatar(u == null || u.getAvatar() == null ? "" : u.getAvatar());
        return bean;
    }

    @Override
    public UserBean loadDataFromCache() {
        return null;
    }
}
