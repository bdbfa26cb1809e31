/*
 * Room record with its id, display name and the id of the house that contains it; read-only and
 * not Serializable.
 */
package com.calsalio.clife.model.user;

/**
 * 房间
 */
public class FamilyModel {
    private String roomId;
    private String roomName;
    private String houseId;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getHouseId() {
        return houseId;
    }
}
