package com.lenovo.pay.service;

/**
 * The SDK's keys: the CP's private key, which signs pay and charge requests, and the app key.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public String privateKey;
    public String appKey;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }
}
