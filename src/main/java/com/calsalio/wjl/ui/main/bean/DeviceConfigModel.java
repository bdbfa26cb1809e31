/*
 * Holds one device's configuration as plain int fields and acts as the UDP codec callback for it.
 * For outgoing data, paserM2B hands the model to DeviceOutPacket.toConfigBytes. That method writes
 * the fields in declaration order into a 44-byte packet, most as single bytes, with
 * autoControlSteps and defrostExpanValve as 2-byte shorts. For incoming data, paserB2M picks
 * DeviceInPacket.toConfigModel or toRunModel by action code and returns a new object, so the
 * receiving instance's own fields are left unchanged. The field order here therefore mirrors the
 * wire order used by both packet classes, and deviceId is the only field that neither of them
 * touches.
 */
package com.calsalio.wjl.ui.main.bean;

import com.calsalio.dlplug.sdk.inter.UdpModelCallback;
import com.calsalio.wjl.bean.BaseModel;

public class DeviceConfigModel extends BaseModel implements UdpModelCallback {

    private static final long serialVersionUID = 1L;

    /**
     * Sent as the last five bytes of the outgoing packet, using only bits 39..0, so any higher
     * bits are dropped. Incoming config parsing never sets it, so it stays 0 on parsed models.
     */
    private long updateFlag;

    public long getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(long updateFlag) {
        this.updateFlag = updateFlag;
    }


    /**
     * Not part of either packet layout: toConfigBytes never writes it and toConfigModel never sets
     * it, so it stays 0 on parsed models unless set elsewhere.
     */
    private int deviceId;
    /**
     * Payload fields from here to compresProtectionTemp follow wire order. tempSet is read
     * unsigned, so byte 0xC8 becomes 200. On the way out only the low 8 bits are kept, so 300
     * would be sent as 44.
     */
    private int tempSet;
    /**
     * Read unsigned, range 0..255.
     */
    private int returnDiffTemp;
    /**
     * Read signed, so 0xC8 becomes -56 rather than 200; only values -128..127 round-trip
     * unchanged.
     */
    private int returnWaterTime;
    /**
     * Read unsigned, range 0..255.
     */
    private int returnWaterTemp;
    /**
     * Defaults to 1, so a model built locally and sent without setWorkMode sends mode byte 1.
     * Parsed models overwrite it with the signed byte from the packet.
     */
    private int workMode = 1;
    private int workStatus;             //工作状态
    /**
     * workStatus, the eight timer fields and the two realtime fields are all read as signed bytes,
     * so any value above 127 would come back negative.
     */
    private int timingOneOpenHour;
    private int timingOneOpenMinute;
    private int timingOneCloseHour;
    private int timingOneCloseMinuter;
    private int timingTwoOpenHour;
    private int timingTwoOpenMinute;
    private int timingTwoCloseHour;
    private int timingTwoCloseMinute;
    /**
     * DeviceOutPacket writes these as payload bytes 15 and 16 exactly as set. Its header time
     * bytes come from Calendar independently of them.
     */
    private int realtimeHour;
    private int realtimeMinute;
    /**
     * Both of these limits are read unsigned, range 0..255.
     */
    private int highestSettingTemp;
    private int heatPumpHighestTemp;
    /**
     * elecHeating and delayTimeElecHeating are read signed, while startupEnvTempElecHeating is
     * read unsigned.
     */
    private int elecHeating;
    private int delayTimeElecHeating;
    private int startupEnvTempElecHeating;
    /**
     * Of the four defrost fields, defrostOverTemp and defrostCoilTemp are read unsigned, and
     * defrostStartTime and defrostBiggestTime are read signed.
     */
    private int defrostOverTemp;
    private int defrostStartTime;
    private int defrostBiggestTime;
    private int defrostCoilTemp;
    /**
     * Both are read as signed bytes.
     */
    private int compresProtectionElec;
    private int expanValveControlWay;
    /**
     * Carried as a 2-byte big-endian short. It is written with (short) truncation to the low 16
     * bits and read back signed, so 40000 would return as -25536.
     */
    private int autoControlSteps;
    /**
     * Read unsigned, range 0..255.
     */
    private int targetSuperheat;
    /**
     * Read signed.
     */
    private int expanValveActionCycle;
    /**
     * Also a 2-byte big-endian signed short, with the same truncation as autoControlSteps.
     */
    private int defrostExpanValve;
    /**
     * These are the last two payload bytes before the updateFlag bytes, and both are read
     * unsigned.
     */
    private int expanValveExhaustTemp;
    private int compresProtectionTemp;


    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getTempSet() {
        return tempSet;
    }

    public void setTempSet(int tempSet) {
        this.tempSet = tempSet;
    }

    public int getReturnDiffTemp() {
        return returnDiffTemp;
    }

    public void setReturnDiffTemp(int returnDiffTemp) {
        this.returnDiffTemp = returnDiffTemp;
    }

    public int getReturnWaterTime() {
        return returnWaterTime;
    }

    public void setReturnWaterTime(int returnWaterTime) {
        this.returnWaterTime = returnWaterTime;
    }

    public int getReturnWaterTemp() {
        return returnWaterTemp;
    }

    public void setReturnWaterTemp(int returnWaterTemp) {
        this.returnWaterTemp = returnWaterTemp;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getTimingOneOpenHour() {
        return timingOneOpenHour;
    }

    public void setTimingOneOpenHour(int timingOneOpenHour) {
        this.timingOneOpenHour = timingOneOpenHour;
    }

    public int getTimingOneOpenMinute() {
        return timingOneOpenMinute;
    }

    public void setTimingOneOpenMinute(int timingOneOpenMinute) {
        this.timingOneOpenMinute = timingOneOpenMinute;
    }

    public int getTimingOneCloseHour() {
        return timingOneCloseHour;
    }

    public void setTimingOneCloseHour(int timingOneCloseHour) {
        this.timingOneCloseHour = timingOneCloseHour;
    }

    public int getTimingOneCloseMinuter() {
        return timingOneCloseMinuter;
    }

    public void setTimingOneCloseMinuter(int timingOneCloseMinuter) {
        this.timingOneCloseMinuter = timingOneCloseMinuter;
    }

    public int getTimingTwoOpenHour() {
        return timingTwoOpenHour;
    }

    public void setTimingTwoOpenHour(int timingTwoOpenHour) {
        this.timingTwoOpenHour = timingTwoOpenHour;
    }

    public int getTimingTwoOpenMinute() {
        return timingTwoOpenMinute;
    }

    public void setTimingTwoOpenMinute(int timingTwoOpenMinute) {
        this.timingTwoOpenMinute = timingTwoOpenMinute;
    }

    public int getTimingTwoCloseHour() {
        return timingTwoCloseHour;
    }

    public void setTimingTwoCloseHour(int timingTwoCloseHour) {
        this.timingTwoCloseHour = timingTwoCloseHour;
    }

    public int getTimingTwoCloseMinute() {
        return timingTwoCloseMinute;
    }

    public void setTimingTwoCloseMinute(int timingTwoCloseMinute) {
        this.timingTwoCloseMinute = timingTwoCloseMinute;
    }

    public int getRealtimeHour() {
        return realtimeHour;
    }

    public void setRealtimeHour(int realtimeHour) {
        this.realtimeHour = realtimeHour;
    }

    public int getRealtimeMinute() {
        return realtimeMinute;
    }

    public void setRealtimeMinute(int realtimeMinute) {
        this.realtimeMinute = realtimeMinute;
    }

    public int getHighestSettingTemp() {
        return highestSettingTemp;
    }

    public void setHighestSettingTemp(int highestSettingTemp) {
        this.highestSettingTemp = highestSettingTemp;
    }

    public int getHeatPumpHighestTemp() {
        return heatPumpHighestTemp;
    }

    public void setHeatPumpHighestTemp(int heatPumpHighestTemp) {
        this.heatPumpHighestTemp = heatPumpHighestTemp;
    }

    public int getElecHeating() {
        return elecHeating;
    }

    public void setElecHeating(int elecHeating) {
        this.elecHeating = elecHeating;
    }

    public int getDelayTimeElecHeating() {
        return delayTimeElecHeating;
    }

    public void setDelayTimeElecHeating(int delayTimeElecHeating) {
        this.delayTimeElecHeating = delayTimeElecHeating;
    }

    public int getStartupEnvTempElecHeating() {
        return startupEnvTempElecHeating;
    }

    public void setStartupEnvTempElecHeating(int startupEnvTempElecHeating) {
        this.startupEnvTempElecHeating = startupEnvTempElecHeating;
    }

    public int getDefrostOverTemp() {
        return defrostOverTemp;
    }

    public void setDefrostOverTemp(int defrostOverTemp) {
        this.defrostOverTemp = defrostOverTemp;
    }

    public int getDefrostStartTime() {
        return defrostStartTime;
    }

    public void setDefrostStartTime(int defrostStartTime) {
        this.defrostStartTime = defrostStartTime;
    }

    public int getDefrostBiggestTime() {
        return defrostBiggestTime;
    }

    public void setDefrostBiggestTime(int defrostBiggestTime) {
        this.defrostBiggestTime = defrostBiggestTime;
    }

    public int getDefrostCoilTemp() {
        return defrostCoilTemp;
    }

    public void setDefrostCoilTemp(int defrostCoilTemp) {
        this.defrostCoilTemp = defrostCoilTemp;
    }

    public int getCompresProtectionElec() {
        return compresProtectionElec;
    }

    public void setCompresProtectionElec(int compresProtectionElec) {
        this.compresProtectionElec = compresProtectionElec;
    }

    public int getExpanValveControlWay() {
        return expanValveControlWay;
    }

    public void setExpanValveControlWay(int expanValveControlWay) {
        this.expanValveControlWay = expanValveControlWay;
    }

    public int getAutoControlSteps() {
        return autoControlSteps;
    }

    public void setAutoControlSteps(int autoControlSteps) {
        this.autoControlSteps = autoControlSteps;
    }

    public int getTargetSuperheat() {
        return targetSuperheat;
    }

    public void setTargetSuperheat(int targetSuperheat) {
        this.targetSuperheat = targetSuperheat;
    }

    public int getExpanValveActionCycle() {
        return expanValveActionCycle;
    }

    public void setExpanValveActionCycle(int expanValveActionCycle) {
        this.expanValveActionCycle = expanValveActionCycle;
    }

    public int getDefrostExpanValve() {
        return defrostExpanValve;
    }

    public void setDefrostExpanValve(int defrostExpanValve) {
        this.defrostExpanValve = defrostExpanValve;
    }

    public int getExpanValveExhaustTemp() {
        return expanValveExhaustTemp;
    }

    public void setExpanValveExhaustTemp(int expanValveExhaustTemp) {
        this.expanValveExhaustTemp = expanValveExhaustTemp;
    }

    public int getCompresProtectionTemp() {
        return compresProtectionTemp;
    }

    public void setCompresProtectionTemp(int compresProtectionTemp) {
        this.compresProtectionTemp = compresProtectionTemp;
    }


    /**
     * Encodes the argument, not this instance. Passing any other type throws ClassCastException,
     * and a null model yields null because toConfigBytes returns null for it.
     */
    @Override
    public byte[] paserM2B(Object model) {
        return DeviceOutPacket.toConfigBytes((DeviceConfigModel) model);
    }

    /**
     * Returns a new model built from the bytes. It returns null for any action other than 1 or 2,
     * and for null or empty bytes. Callers must check the runtime type, since action 1 gives a
     * DeviceConfigModel and action 2 a DeviceRunDataModel.
     */
    @Override
    public Object paserB2M(int action, byte[] bytes) {
        Object data = null;
        // 1: 配置信息, 2: 运行数据
        if (action == 1) {
            data = DeviceInPacket.toConfigModel(bytes);
        } else if (action == 2) {
            data = DeviceInPacket.toRunModel(bytes);
        }
        return data;
    }

    /**
     * Lists every field, with updateFlag appended last even though it is declared first.
     * parseConfig prints this string after each parse.
     */
    @Override
    public String toString() {
        return "DeviceConfigModel [deviceId=" + deviceId + ", tempSet=" + tempSet + ", returnDiffTemp=" + returnDiffTemp
                + ", returnWaterTime=" + returnWaterTime + ", returnWaterTemp=" + returnWaterTemp + ", workMode="
                + workMode + ", workStatus=" + workStatus + ", timingOneOpenHour=" + timingOneOpenHour
                + ", timingOneOpenMinute=" + timingOneOpenMinute + ", timingOneCloseHour=" + timingOneCloseHour
                + ", timingOneCloseMinuter=" + timingOneCloseMinuter + ", timingTwoOpenHour=" + timingTwoOpenHour
                + ", timingTwoOpenMinute=" + timingTwoOpenMinute + ", timingTwoCloseHour=" + timingTwoCloseHour
                + ", timingTwoCloseMinute=" + timingTwoCloseMinute + ", realtimeHour=" + realtimeHour
                + ", realtimeMinute=" + realtimeMinute + ", highestSettingTemp=" + highestSettingTemp
                + ", heatPumpHighestTemp=" + heatPumpHighestTemp + ", elecHeating=" + elecHeating
                + ", delayTimeElecHeating=" + delayTimeElecHeating + ", startupEnvTempElecHeating="
                + startupEnvTempElecHeating + ", defrostOverTemp=" + defrostOverTemp + ", defrostStartTime="
                + defrostStartTime + ", defrostBiggestTime=" + defrostBiggestTime + ", defrostCoilTemp="
                + defrostCoilTemp + ", compresProtectionElec=" + compresProtectionElec + ", expanValveControlWay="
                + expanValveControlWay + ", autoControlSteps=" + autoControlSteps + ", targetSuperheat="
                + targetSuperheat + ", expanValveActionCycle=" + expanValveActionCycle + ", defrostExpanValve="
                + defrostExpanValve + ", expanValveExhaustTemp=" + expanValveExhaustTemp + ", compresProtectionTemp="
                + compresProtectionTemp + ", updateFlag=" + updateFlag + "]";
    }

}
