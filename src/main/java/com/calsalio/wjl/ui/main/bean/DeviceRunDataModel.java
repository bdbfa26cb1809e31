/*
 * Holds one device status report as plain fields: a device id, a record-time string, twelve
 * error-code ints and sensor readings such as temperatures, compressor current, valve opening and
 * water level. Each getter returns its field as stored and each setter overwrites it with no range
 * check or conversion. Most fields are ints, so they read 0 until set, while recordTime and
 * returnAirTemp are Strings and read null until set. toString joins the fields into one bracketed
 * line for logging.
 */
package com.calsalio.wjl.ui.main.bean;

import com.calsalio.wjl.bean.BaseModel;

/**
 * @ClassName DeviceRunDataModel
 * @Description 设备运行数据 ，映射设备上报数据中的status部分所有属性 参照协议上报状态 ，补充上报模式
 */
public class DeviceRunDataModel extends BaseModel {
    /**
     * Fixed stream version for Java serialization; changing it stops instances written under the
     * old value from being read back.
     */
    private static final long serialVersionUID = 1L;
    // 设备ID
    private int deviceId;
    // 记录时间
    private String recordTime;
    /**
     * 错误代码:0-压缩机高压开关
     */
    private int errorCode1;
    /**
     * 错误代码:1-压缩机低压开关
     */
    private int errorCode2;
    /**
     * 错误代码:2-预留
     */
    private int errorCode3;
    /**
     * 错误代码:3-压缩机排气
     */
    private int errorCode4;
    /**
     * 错误代码:4-压缩机回气
     */
    private int errorCode5;
    /**
     * 错误代码:5-冷凝器温度，传感器故障，温度过高
     */
    private int errorCode6;
    /**
     * 错误代码:6-蒸发器温度，传感器故障，温度过高
     */
    private int errorCode7;
    /**
     * 错误代码:7-预留
     */
    private int errorCode8;
    /**
     * 错误代码:8-预留
     */
    private int errorCode9;
    /**
     * 错误代码:9-预留
     */
    private int errorCode10;
    /**
     * 错误代码:10-预留
     */
    private int errorCode11;
    /**
     * 错误代码:11-预留
     */
    private int errorCode12;
    /**
     * warm 暖气 水暖散热片温度下部监测点
     */
    private int radiatorBottomTemp = 100;
    /**
     * 暖气上部串联监测点温度
     */
    private int radiatorTopTemp = 100;
    /**
     * fg 制冷制热 环境温度
     */
    private int envTemp;
    /**
     * 除湿
     * <p/>
     * 蒸发器温度℃
     */
    private int coilerTemp;
    /**
     * 制冷 排气温度 ℃
     */
    private int exhaustingTemp;
    /**
     * 制冷 回气温度 ℃
     */
    private String returnAirTemp;
    /**
     * 压缩机电流普通制冷时的压缩机的实时电流 制热时的压缩机实时电流 强劲模式时的压缩机实时电流
     */
    private int compreElec;
    /**
     * 冷 膨胀阀开度
     */
    private int expanValveOpening;
    /**
     * 商热水 热水水位
     */
    private int hotWaterLevel;
    /**
     * 暖气 采暖温度 水暖散热片下部温度
     */
    private int radiatorDownTemp;
    /**
     * 暖气 水暖散热片上部温度
     */
    private int radiatorUpTemp;
    /**
     * 开水器 出水温度
     */
    private int outWaterTemp;

    /**
     * The device id is kept only as a field here; toString does not print it.
     */
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Null until a setter or a data mapper fills it, because it is a String.
     */
    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * The numbering is shifted by one: errorCode1 holds protocol code 0, errorCode2 holds code 1,
     * and so on up to errorCode12 for code 11.
     */
    public int getErrorCode1() {
        return errorCode1;
    }

    /**
     * Any int is accepted; no code here reads these values to decide whether a fault is active.
     */
    public void setErrorCode1(int errorCode1) {
        this.errorCode1 = errorCode1;
    }

    public int getErrorCode2() {
        return errorCode2;
    }

    public void setErrorCode2(int errorCode2) {
        this.errorCode2 = errorCode2;
    }

    public int getErrorCode3() {
        return errorCode3;
    }

    public void setErrorCode3(int errorCode3) {
        this.errorCode3 = errorCode3;
    }

    public int getErrorCode4() {
        return errorCode4;
    }

    public void setErrorCode4(int errorCode4) {
        this.errorCode4 = errorCode4;
    }

    public int getErrorCode5() {
        return errorCode5;
    }

    public void setErrorCode5(int errorCode5) {
        this.errorCode5 = errorCode5;
    }

    public int getErrorCode6() {
        return errorCode6;
    }

    public void setErrorCode6(int errorCode6) {
        this.errorCode6 = errorCode6;
    }

    public int getErrorCode7() {
        return errorCode7;
    }

    public void setErrorCode7(int errorCode7) {
        this.errorCode7 = errorCode7;
    }

    public int getErrorCode8() {
        return errorCode8;
    }

    public void setErrorCode8(int errorCode8) {
        this.errorCode8 = errorCode8;
    }

    public int getErrorCode9() {
        return errorCode9;
    }

    public void setErrorCode9(int errorCode9) {
        this.errorCode9 = errorCode9;
    }

    public int getErrorCode10() {
        return errorCode10;
    }

    public void setErrorCode10(int errorCode10) {
        this.errorCode10 = errorCode10;
    }

    public int getErrorCode11() {
        return errorCode11;
    }

    public void setErrorCode11(int errorCode11) {
        this.errorCode11 = errorCode11;
    }

    public int getErrorCode12() {
        return errorCode12;
    }

    public void setErrorCode12(int errorCode12) {
        this.errorCode12 = errorCode12;
    }

    /**
     * Returns 100 until set, because the field starts at 100 and not at the int default of 0.
     */
    public int getRadiatorBottomTemp() {
        return radiatorBottomTemp;
    }

    /**
     * Overwrites the 100 start value, so once this is called a reading of 100 can no longer be
     * told apart from "never reported".
     */
    public void setRadiatorBottomTemp(int radiatorBottomTemp) {
        this.radiatorBottomTemp = radiatorBottomTemp;
    }

    /**
     * Like radiatorBottomTemp, this starts at 100 rather than 0.
     */
    public int getRadiatorTopTemp() {
        return radiatorTopTemp;
    }

    public void setRadiatorTopTemp(int radiatorTopTemp) {
        this.radiatorTopTemp = radiatorTopTemp;
    }

    public int getEnvTemp() {
        return envTemp;
    }

    public void setEnvTemp(int envTemp) {
        this.envTemp = envTemp;
    }

    public int getCoilerTemp() {
        return coilerTemp;
    }

    public void setCoilerTemp(int coilerTemp) {
        this.coilerTemp = coilerTemp;
    }

    public int getExhaustingTemp() {
        return exhaustingTemp;
    }

    public void setExhaustingTemp(int exhaustingTemp) {
        this.exhaustingTemp = exhaustingTemp;
    }

    /**
     * The return-air temperature is kept as text rather than as an int like the other
     * temperatures, so callers must parse it and handle null.
     */
    public String getReturnAirTemp() {
        return returnAirTemp;
    }

    /**
     * Stores the string exactly as given, with no check that it is numeric.
     */
    public void setReturnAirTemp(String returnAirTemp) {
        this.returnAirTemp = returnAirTemp;
    }

    /**
     * One value covers normal cooling, heating and boost modes alike, so the active mode cannot be
     * read from this field.
     */
    public int getCompreElec() {
        return compreElec;
    }

    public void setCompreElec(int compreElec) {
        this.compreElec = compreElec;
    }

    public int getExpanValveOpening() {
        return expanValveOpening;
    }

    public void setExpanValveOpening(int expanValveOpening) {
        this.expanValveOpening = expanValveOpening;
    }

    public int getHotWaterLevel() {
        return hotWaterLevel;
    }

    public void setHotWaterLevel(int hotWaterLevel) {
        this.hotWaterLevel = hotWaterLevel;
    }

    /**
     * This field is separate from radiatorBottomTemp, and neither setter updates the other.
     */
    public int getRadiatorDownTemp() {
        return radiatorDownTemp;
    }

    public void setRadiatorDownTemp(int radiatorDownTemp) {
        this.radiatorDownTemp = radiatorDownTemp;
    }

    /**
     * This field is likewise separate from radiatorTopTemp.
     */
    public int getRadiatorUpTemp() {
        return radiatorUpTemp;
    }

    public void setRadiatorUpTemp(int radiatorUpTemp) {
        this.radiatorUpTemp = radiatorUpTemp;
    }

    public int getOutWaterTemp() {
        return outWaterTemp;
    }

    public void setOutWaterTemp(int outWaterTemp) {
        this.outWaterTemp = outWaterTemp;
    }

    /**
     * String fields that were never set appear as "null", and int fields appear as 0, or as 100
     * for the two radiator start values.
     */
    @Override
    public String toString() {
        return "DeviceRunDataModel [recordTime=" + recordTime + ", errorCode1=" + errorCode1 + ", errorCode2="
                + errorCode2 + ", errorCode3=" + errorCode3 + ", errorCode4=" + errorCode4 + ", errorCode5="
                + errorCode5 + ", errorCode6=" + errorCode6 + ", errorCode7=" + errorCode7 + ", errorCode8="
                + errorCode8 + ", errorCode9=" + errorCode9 + ", errorCode10=" + errorCode10 + ", errorCode11="
                + errorCode11 + ", errorCode12=" + errorCode12 + ", radiatorBottomTemp=" + radiatorBottomTemp
                + ", radiatorTopTemp=" + radiatorTopTemp + ", envTemp=" + envTemp + ", coilerTemp=" + coilerTemp
                + ", exhaustingTemp=" + exhaustingTemp + ", returnAirTemp=" + returnAirTemp + ", compreElec="
                + compreElec + ", expanValveOpening=" + expanValveOpening + ", hotWaterLevel=" + hotWaterLevel
                + ", radiatorDownTemp=" + radiatorDownTemp + ", radiatorUpTemp=" + radiatorUpTemp + ", outWaterTemp="
                + outWaterTemp + "]";
    }


}
