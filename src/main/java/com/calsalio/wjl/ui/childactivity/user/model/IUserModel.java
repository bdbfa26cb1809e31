/*
 * Contract for user-profile data: one setter per profile field and two loaders that return a
 * UserBean. UserPresenter holds a model of this type and calls none of its setters.
 */
package com.calsalio.wjl.ui.childactivity.user.model;

import com.calsalio.wjl.ui.childactivity.user.bean.UserBean;

//用户信息接口
public interface IUserModel {

    void setPassword(String pwd);

    void setCity(String city);

    void setAddress(String address);

    void setEnv(String env);

    void setHeight(int height);

    void setWeight(int weight);

    void setBirthday(String birthday);

    void setSex(int sex);

    void setUserId(String userId);

    void setUserName(String userName);

    void setEmail(String email);

    void setPhone(String phone);

    void setAvatar(String avatar);

    //获取用户信息
    UserBean loadDataFromSer();

    //从缓存中获取用户信息
    UserBean loadDataFromCache();

}
