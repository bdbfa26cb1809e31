/*
 * Fields of the user screen: UserPresenter writes address, avatar, name and phone into it and
 * reads address, avatar and name back.
 */
package com.calsalio.wjl.ui.childactivity.user.view;

//用户信息展示
public interface IUserView {

    String getCity();

    void setCity(String city);

    String getAddress();

    void setAddress(String address);

    String getUserName();

    void setUserName(String userName);

    void setPhone(String phone);

    String getAvatar();

    void setAvatar(String avatarUrl);
}
