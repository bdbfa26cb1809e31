/*
 * Encodes a DeviceConfigModel into the 44-byte configuration packet and supplies byte-order
 * helpers. toConfigBytes allocates the buffer, and putConfig fills it in one pass: a 4-byte
 * header, 35 payload bytes in the model's field order, then 5 bytes of updateFlag. Multi-byte
 * values go out high byte first, matching the big-endian reads in DeviceInPacket.
 */
package com.calsalio.wjl.ui.main.bean;

import java.nio.ByteBuffer;
import java.util.Calendar;

/**
 * 上传包
 */
public class DeviceOutPacket {



    public static byte[] toConfigBytes(DeviceConfigModel config) {
        byte[] result = null;
        if (config != null) {
            // 4 header bytes + 35 payload bytes + 5 flag bytes = 44. Adding a field without
            // raising this size makes putConfig throw BufferOverflowException.
            ByteBuffer out = ByteBuffer.allocate(44);
            putConfig(config, out);
            out.flip();
            // array() returns the whole backing array regardless of position, so a non-null result
            // is always 44 bytes long.
            result = out.array();
        }
        return result;
    }

    private static void putConfig(DeviceConfigModel conf, ByteBuffer out) {
        if (conf != null) {
            // Writes header byte 0x40, followed by three time bytes taken from the current
            // Calendar.
            byte[] headpacket = new byte[]{(byte) 0x40};
            out.put(headpacket);
            Calendar calendar = Calendar.getInstance();
            int milisecond = calendar.get(Calendar.MILLISECOND);
            int second = calendar.get(Calendar.SECOND);
            // Header bytes 2 and 4 both come from MILLISECOND of the same Calendar, cut to the low
            // 8 bits, so 500 ms is sent as 0xF4. Byte 3 is the second, 0..59.
            int microsecond = calendar.get(Calendar.MILLISECOND);
            out.put((byte) milisecond);
            out.put((byte) second);
            out.put((byte) microsecond);

            //业务处理

            out.put((byte) conf.getTempSet());
            out.put((byte) conf.getReturnDiffTemp());
            out.put((byte) conf.getReturnWaterTime());
            out.put((byte) conf.getReturnWaterTemp());
            out.put((byte) conf.getWorkMode());
            out.put((byte) conf.getWorkStatus());
            out.put((byte) conf.getTimingOneOpenHour());
            out.put((byte) conf.getTimingOneOpenMinute());
            out.put((byte) conf.getTimingOneCloseHour());
            out.put((byte) conf.getTimingOneCloseMinuter());
            out.put((byte) conf.getTimingTwoOpenHour());
            out.put((byte) conf.getTimingTwoOpenMinute());
            out.put((byte) conf.getTimingTwoCloseHour());
            out.put((byte) conf.getTimingTwoCloseMinute());
            
            out.put((byte) conf.getRealtimeHour());
            out.put((byte) conf.getRealtimeMinute());
            out.put((byte) conf.getHighestSettingTemp());
            out.put((byte) conf.getHeatPumpHighestTemp());
            out.put((byte) conf.getElecHeating());
            out.put((byte) conf.getDelayTimeElecHeating());
            out.put((byte) conf.getStartupEnvTempElecHeating());
            out.put((byte) conf.getDefrostOverTemp());
            out.put((byte) conf.getDefrostStartTime());
            out.put((byte) conf.getDefrostBiggestTime());
            out.put((byte) conf.getDefrostCoilTemp());
            out.put((byte) conf.getCompresProtectionElec());
            out.put((byte) conf.getExpanValveControlWay());
            out.putShort((short) conf.getAutoControlSteps());
            out.put((byte) conf.getTargetSuperheat());
            out.put((byte) conf.getExpanValveActionCycle());
            out.putShort((short) conf.getDefrostExpanValve());
            out.put((byte) conf.getExpanValveExhaustTemp());
            out.put((byte) conf.getCompresProtectionTemp());

            // longToByte is little-endian, so writing indices 4 down to 0 sends the low 40 bits
            // high byte first. For example, 0x0102030405 goes out as 01 02 03 04 05.
            byte[] b = longToByte(conf.getUpdateFlag());

            out.put(b[4]);
            out.put(b[3]);
            out.put(b[2]);
            out.put(b[1]);
            out.put(b[0]);
        }
    }

    /**
     * Splits the 64-bit two's-complement value least significant byte first. Because >> keeps the
     * sign, -1 gives eight 0xFF bytes.
     */
    public static byte[] longToByte(long number) {

        long temp = number;
        byte[] b = new byte[8];
        for (int i = 0; i < b.length; i++) {
            b[i] = Long.valueOf(temp & 0xff).byteValue();//将最低位保存在最低位

            temp = temp >> 8; // 向右移8位
        }
        return b;
    }

    /**
     * Rebuilds a long with bytes[0] as the lowest byte, undoing longToByte for an 8-byte array.
     * For example, {0x05, 0x04} gives 0x0405 = 1029.
     */
    public static long byteArr2Long(byte[] bytes) {
        long addr = 0;
        for (int i = 0; i < bytes.length; i++) {
            addr |= ((bytes[i] & 0xffL) << (i * 8));
        }
        return addr;
    }

    /**
     * Returns the low 16 bits, high byte first, and drops any higher bits, so 70000 (0x11170)
     * gives {0x11, 0x70}.
     */
    public static byte[] short2bytes(int data) {
        byte b1, b2;
        b2 = (byte) (data & 0Xff);
        b1 = (byte) ((data >>> 8) & 0Xff);
        byte[] port = new byte[2];
        port[0] = b1;
        port[1] = b2;
        return port;
    }


}
