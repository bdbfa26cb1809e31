/*
 * Holds the device header fields of one frame. InPacket.parseBuffer fills the fields from a
 * received frame, and OutPacket.make reads them to write one. The MAC travels as a 12-character
 * hex string and the flags byte is split between source and needReply. customerId and bindStatus
 * are touched by neither codec.
 */
package com.calsalio.wifi.common.model;

/**
 * The device fields of a frame: MAC, type, subtype, command, protocol version, frame number,
 * source and need-reply flag; from a smart-link scan also the customer id and bind status.
 */
public class DeviceModel {
    /**
     * Public as well as reachable through the accessors. InPacket sets it to 12 uppercase hex
     * digits. OutPacket.make parses the first 12 characters as six hex pairs, so a shorter string
     * throws there, while null writes an all-zero MAC.
     */
    public String deviceMac;
    private byte deviceType;
    private byte deviceSubType;
    private short commandType;
    private byte protocolVersion;
    /**
     * Parsing stores flags & 0xfe, which is an even value from 0 to 254. Writing masks with 0xfe
     * again, so the low bit and anything above bit 7 are lost: a source of 3 goes out as 2.
     */
    private int source;
    /**
     * The low bit of the flags byte. Writing true with source 2 gives flags 0x03.
     */
    private boolean needReply;
    private short frameNo;
    /**
     * Boxed, so both stay null until set. Neither InPacket nor OutPacket reads or writes them.
     */
    private Integer customerId;
    private Integer bindStatus;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public byte getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(byte deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public short getCommandType() {
        return commandType;
    }

    public void setCommandType(short commandType) {
        this.commandType = commandType;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isNeedReply() {
        return needReply;
    }

    public void setNeedReply(boolean needReply) {
        this.needReply = needReply;
    }

    public short getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(short frameNo) {
        this.frameNo = frameNo;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public Integer getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(Integer bindStatus) {
        this.bindStatus = bindStatus;
    }
}
