/*
 * Decodes received byte arrays into models using a big-endian ByteBuffer. toConfigModel and
 * toRunModel copy the array into a fresh buffer, flip it and pass it to parseConfig or parseRun.
 * Those methods read fields strictly in order, so each read depends on every earlier read having
 * consumed the right width. Config packets start with a 4-byte header that is skipped, while run
 * packets are read from byte 0.
 */
package com.calsalio.wjl.ui.main.bean;

import java.nio.ByteBuffer;

/**
 * 下行包
 */
public class DeviceInPacket {

    /**
     * 配置信息
     *
     * @param confBytes
     * @return
     */
    public static DeviceConfigModel toConfigModel(byte[] confBytes) {
        // Null or empty input gives null without parsing. Otherwise the array needs at least 39
        // bytes (4 header plus 35 payload) or a read throws BufferUnderflowException, and any
        // later bytes, such as the five updateFlag bytes, are ignored.
        DeviceConfigModel config = null;
        if (confBytes != null && confBytes.length != 0) {
            ByteBuffer in = ByteBuffer.allocate(confBytes.length);
            config = new DeviceConfigModel();
            in.put(confBytes);
            in.flip();
            parseConfig(config, in);
        }
        return config;
    }

    /**
     * 解析配置信息
     *
     * @param conf
     * @param in
     */
    private static void parseConfig(DeviceConfigModel conf, ByteBuffer in) {

        // 跳过包头4字节
        in.getInt();

        int tempSetdata = in.get();
        // The & 0xff turns the sign-extended byte into 0..255, while fields read without it keep
        // Java's signed range -128..127.
        int tempSet = tempSetdata & 0xff;
        conf.setTempSet(tempSet);
        conf.setReturnDiffTemp(in.get() & 0xff);
        conf.setReturnWaterTime(in.get());
        conf.setReturnWaterTemp(in.get() & 0xff);
        conf.setWorkMode(in.get());//模式
        conf.setWorkStatus(in.get());
        conf.setTimingOneOpenHour(in.get());
        conf.setTimingOneOpenMinute(in.get());
        conf.setTimingOneCloseHour(in.get());
        conf.setTimingOneCloseMinuter(in.get());
        conf.setTimingTwoOpenHour(in.get());
        conf.setTimingTwoOpenMinute(in.get());
        conf.setTimingTwoCloseHour(in.get());
        conf.setTimingTwoCloseMinute(in.get());
        conf.setRealtimeHour(in.get());
        conf.setRealtimeMinute(in.get());
        conf.setHighestSettingTemp(in.get() & 0xff);
        conf.setHeatPumpHighestTemp(in.get() & 0xff);
        int elecHeatingdata = in.get();
        conf.setElecHeating(elecHeatingdata);
        System.out.println("elecHeatingdata="+elecHeatingdata);
        conf.setDelayTimeElecHeating(in.get());
        conf.setStartupEnvTempElecHeating(in.get() & 0xff);
        conf.setDefrostOverTemp(in.get() & 0xff);
        conf.setDefrostStartTime(in.get());
        conf.setDefrostBiggestTime(in.get());
        conf.setDefrostCoilTemp(in.get() & 0xff);
        conf.setCompresProtectionElec(in.get());
        conf.setExpanValveControlWay(in.get());
        // Reads two bytes, high byte first, as a signed short.
        conf.setAutoControlSteps(in.getShort());
        conf.setTargetSuperheat(in.get() & 0xff);
        conf.setExpanValveActionCycle(in.get());
        conf.setDefrostExpanValve(in.getShort());
        conf.setExpanValveExhaustTemp(in.get() & 0xff);
        conf.setCompresProtectionTemp(in.get() & 0xff);

        System.out.println("config===" + conf);
    }

    /**
     * Follows the same null/empty rule as toConfigModel; a run array needs at least 15 bytes.
     */
    public static DeviceRunDataModel toRunModel(byte[] runBytes) {
        DeviceRunDataModel run = null;
        if (runBytes != null && runBytes.length != 0) {
            ByteBuffer in = ByteBuffer.allocate(runBytes.length);
            run = new DeviceRunDataModel();
            in.put(runBytes);
            in.flip();
            parseRun(run, in);
        }
        return run;
    }

    /**
     * 解析运行数据
     *
     * @param run
     * @param in
     */
    private static void parseRun(DeviceRunDataModel run, ByteBuffer in) {
        // Only bits 0..3 of the first byte are used. Sign extension of a negative byte cannot
        // affect them, because each shifted value is masked with 0x01.
        int data = in.get();
        run.setErrorCode1((data) & 0x01);
        run.setErrorCode2((data >>> 1) & 0x01);
        run.setErrorCode3((data >>> 2) & 0x01);
        run.setErrorCode4((data >>> 3) & 0x01);

        int data2 = in.get() & 0xFF;
        // Bit n of the second byte becomes errorCode(5+n). For example, 0x05 sets errorCode5 and
        // errorCode7 to 1 and the rest to 0.
        run.setErrorCode5((data2) & 0x01);
        run.setErrorCode6((data2 >>> 1) & 0x01);
        run.setErrorCode7((data2 >>> 2) & 0x01);
        run.setErrorCode8((data2 >>> 3) & 0x01);
        run.setErrorCode9((data2 >>> 4) & 0x01);
        run.setErrorCode10((data2 >>> 5) & 0x01);
        run.setErrorCode11((data2 >>> 6) & 0x01);
        run.setErrorCode12((data2 >>> 7) & 0x01);

        run.setRadiatorBottomTemp(in.get() & 0xff);
        run.setRadiatorTopTemp(in.get() & 0xff);

        run.setEnvTemp((in.get() & 0xff));

        int coilertemp = in.get() & 0xff;
        run.setCoilerTemp(coilertemp);

        run.setExhaustingTemp(in.get() & 0xff);

        int returnairtemp = in.get() & 0xff;
        // Stored as a decimal string, so byte 0xFF arrives as "255".
        run.setReturnAirTemp((returnairtemp) + "");


        run.setCompreElec(in.get());

        // A big-endian signed 16-bit value; compreElec above and hotWaterLevel below are signed
        // bytes.
        run.setExpanValveOpening(in.getShort());
        run.setHotWaterLevel(in.get());
        run.setRadiatorDownTemp(in.get() & 0xff);
        run.setRadiatorUpTemp(in.get() & 0xff);
        run.setOutWaterTemp(in.get() & 0xff);

        System.out.println("run===" + run.toString());
    }

    /**
     * Reads the next three bytes as an unsigned big-endian 24-bit int by prefixing a zero byte.
     * For example, 01 02 03 gives 0x010203 = 66051.
     */
    private static int changle3(ByteBuffer in) {
        byte[] da = new byte[3];
        in.get(da);
        byte[] cp = new byte[4];
        System.arraycopy(da, 0, cp, 1, 3);
        ByteBuffer bf = ByteBuffer.allocate(4);
        bf.put(cp);
        bf.flip();
        return bf.getInt();
    }

}
