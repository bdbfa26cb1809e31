/*
 * Holds a user's id, name and avatar as serializable fields that have getters and no setters.
 */
package com.calsalio.dlplug.sdk.model;

import java.io.Serializable;

public class DeviceUserModel implements Serializable {
    private String userId;
    private String userName;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }
}
