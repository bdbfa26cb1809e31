/*
 * Carries one frame both as raw bytes with the peer ip and port and as decoded fields.
 * InPacket.parseBuffer reads data and sets packetStart, command, protocolVersion, deviceInfo,
 * updateFlag and body. OutPacket.make reads only deviceInfo, body and updateFlag. The command and
 * protocolVersion kept here are copies that make ignores; the written values come from deviceInfo.
 */
package com.calsalio.wifi.common.model;

/**
 * A frame with its address: OutPacket.make writes it, InPacket.parseBuffer fills it from data.
 */
public class PacketModel {
    private byte[] data;
    private String ip;
    private int port;
    private byte packetStart;
    private short command;
    private byte protocolVersion;
    private DeviceModel deviceInfo;
    private byte[] body;
    /**
     * Parsing always yields exactly 5 bytes. When writing, a shorter array is zero-padded, a
     * longer one is cut to 5, and null becomes five zero bytes.
     */
    private byte[] updateFlag;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPacketStart(byte packetStart) {
        this.packetStart = packetStart;
    }

    public short getCommand() {
        return command;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public void setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public DeviceModel getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceModel deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(byte[] updateFlag) {
        this.updateFlag = updateFlag;
    }

    /**
     * Returns null when deviceInfo is unset, for example before parseBuffer has run.
     */
    public String getMacAddr() {
        return deviceInfo == null ? null : deviceInfo.getDeviceMac();
    }
}
