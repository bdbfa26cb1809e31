package com.calsalio.wifi.common.utils;

import java.util.zip.CRC32;

public class ByteUtils {

    /**
     * The command of a frame (bytes 2-3), or -1 for fewer than 4 bytes.
     */
    public static int getCommandNew(byte[] data) {
        return data.length < 4 ? -1 : (data[2] & 0xff) << 8 | data[3] & 0xff;
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * CRC-32 of the first len bytes.
     */
    public static int CRC(byte[] data, int len) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, len);
        return (int) crc.getValue();
    }
}
