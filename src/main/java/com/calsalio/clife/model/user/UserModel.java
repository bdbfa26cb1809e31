/*
 * Profile of the logged-in user, persisted by UserFactory and sent field by field by
 * UserBiz.update. userId and phone have no setters, while the editable profile fields and the
 * avatar do. Every value, including height and weight, is a string, so each one goes into the
 * request map unchanged.
 */
package com.calsalio.clife.model.user;

import java.io.Serializable;

public class UserModel implements Serializable {
    /**
     * Input to UserFactory.getKey, which hashes it with MD5.
     */
    private String userId;
    private String userName;
    private String phone;
    /**
     * Holds whatever avatar string the caller sets, for example the address returned by the
     * upload.
     */
    private String avatar;
    private String sex;
    private String birthday;
    /**
     * Stored as text, with no unit and no number parsing here.
     */
    private String height;
    private String weight;
    private String city;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
