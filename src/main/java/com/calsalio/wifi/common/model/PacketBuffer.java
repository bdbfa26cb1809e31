package com.calsalio.wifi.common.model;

/**
 * One datagram as received: its bytes and the sender's address.
 */
public class PacketBuffer {
    private final byte[] data;
    private final String ip;
    private final int port;

    public PacketBuffer(byte[] data, String ip, int port) {
        this.data = data;
        this.ip = ip;
        this.port = port;
    }

    public byte[] getData() {
        return data;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
