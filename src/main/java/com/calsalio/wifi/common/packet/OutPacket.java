package com.calsalio.wifi.common.packet;

import com.calsalio.wifi.common.model.DeviceModel;
import com.calsalio.wifi.common.model.PacketModel;
import com.calsalio.wifi.common.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Frame: 0xF2, protocol version, command (2), MAC (6), device type, subtype, frame number (2),
 * flags (source, low bit need-reply), update flag (5), body, then the CRC of all before it (4).
 * Numbers are big-endian.
 */
public class OutPacket {
    public static final byte START = (byte) 0xF2;
    public static final int HEAD = 20;

    public static byte[] make(PacketModel packet) {
        DeviceModel d = packet.getDeviceInfo();
        byte[] body = packet.getBody() == null ? new byte[0] : packet.getBody();
        byte[] flag = packet.getUpdateFlag() == null ? new byte[0] : packet.getUpdateFlag();
        ByteBuffer out = ByteBuffer.allocate(HEAD + body.length + 4);
        out.put(START).put(d.getProtocolVersion()).putShort(d.getCommandType());
        byte[] mac = new byte[6];
        for (int i = 0; d.getDeviceMac() != null && i < 6; i++) {
            mac[i] = (byte) Integer.parseInt(d.getDeviceMac().substring(i * 2, i * 2 + 2), 16);
        }
        out.put(mac).put(d.getDeviceType()).put(d.getDeviceSubType()).putShort(d.getFrameNo());
        out.put((byte) (d.getSource() & 0xfe | (d.isNeedReply() ? 1 : 0)));
        out.put(Arrays.copyOf(flag, 5)).put(body);
        out.putInt(ByteUtils.CRC(out.array(), out.position()));
        return out.array();
    }
}
