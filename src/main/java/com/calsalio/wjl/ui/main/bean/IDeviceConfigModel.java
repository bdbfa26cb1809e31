package com.calsalio.wjl.ui.main.bean;

/**
 * Each setting is a plain int code with a getter and setter. No allowed ranges are declared here,
 * so each implementation decides which values are valid.
 */
public interface IDeviceConfigModel {
    //模式
    int getPattern();
    //模式
    void setPattern(int pattern);
    //定时模式
    void setTimeMode(int timeMode);
    //定时模式
    int getTimeMode();
    // 出风量
    int getAirVolume();
    // 出风量
    void setAirVolume(int airVolume);
    //除菌
    void setUvMode(int uvMode);
    //除菌
    int getUvMode();
    //滤网复位
    void setFilterNetReset(int filterNetReset);
    //滤网复位
    int getFilterNetReset();
    //开机模式
    void setBootMode(int bootMode);
    //开机模式
    int getBootMode();
    //儿童锁模式
    void setChildLockMode(int childLockMode);
    //儿童锁模式
    int getChildLockMode();
    //无线控制
    void setWifiControl(int settings);
    //无线控制
    int getWifiControl();
    //负离子
    void setNegativeIonSetup(int negativeIonSetup);
    //负离子
    int getNegativeIonSetup();
    //臭氧
    void setOzoneMode(int ozoneMode);
    //臭氧
    int getOzoneMode();
}
