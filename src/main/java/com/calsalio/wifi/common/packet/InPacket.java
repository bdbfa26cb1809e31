/*
 * Checks the size and start byte, then compares the trailing big-endian int with the CRC-32 of
 * every byte before it. It then reads the header in the same order OutPacket.make writes it and
 * copies out the update flag and the body. Any failed check throws before the packet is changed.
 */
package com.calsalio.wifi.common.packet;

import com.calsalio.wifi.common.model.DeviceModel;
import com.calsalio.wifi.common.model.PacketModel;
import com.calsalio.wifi.common.utils.ByteUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Reads a frame written by OutPacket.make from packet.getData() back into the packet's fields.
 */
public class InPacket {

    public static void parseBuffer(PacketModel packet) throws PacketParseException {
        byte[] data = packet.getData();
        // The minimum of 24 bytes is the 20-byte header plus the 4-byte CRC, so a frame with an
        // empty body is allowed.
        if (data == null || data.length < OutPacket.HEAD + 4 || data[0] != OutPacket.START) {
            throw new PacketParseException("not a frame");
        }
        ByteBuffer in = ByteBuffer.wrap(data);
        // The absolute getInt leaves the position at 0, so the relative reads that follow start at
        // the start byte.
        if (in.getInt(data.length - 4) != ByteUtils.CRC(data, data.length - 4)) {
            throw new PacketParseException("bad CRC");
        }
        DeviceModel d = new DeviceModel();
        packet.setPacketStart(in.get());
        d.setProtocolVersion(in.get());
        d.setCommandType(in.getShort());
        byte[] mac = new byte[6];
        in.get(mac);
        d.setDeviceMac(ByteUtils.toHexString(mac));
        d.setDeviceType(in.get());
        d.setDeviceSubType(in.get());
        d.setFrameNo(in.getShort());
        // get() sign-extends the byte, but both masks keep only low-byte bits. Example: flags 0x83
        // gives source 130 and needReply true.
        int flags = in.get();
        d.setSource(flags & 0xfe);
        d.setNeedReply((flags & 1) == 1);
        packet.setProtocolVersion(d.getProtocolVersion());
        packet.setCommand(d.getCommandType());
        packet.setDeviceInfo(d);
        // The relative reads stop after the flags at byte 14, so bytes 15 to 19 are copied
        // directly as the update flag.
        packet.setUpdateFlag(Arrays.copyOfRange(data, OutPacket.HEAD - 5, OutPacket.HEAD));
        // The body lies between the header and the CRC and is empty for a 24-byte frame.
        packet.setBody(Arrays.copyOfRange(data, OutPacket.HEAD, data.length - 4));
    }
}
