package com.lenovo.lsf.push.stat.vo;

/**
 * The device block of the statistics: its ids, model and system, and the reporting app.
 */
public class Device {

    public DeviceID deviceId;
    public String model;
    public String osVersion;
    public String brand;
    public AppInfo appInfo;
}
