package com.lenovo.pay.api;

/**
 * Told when the pay plugin info request has ended.
 */
public interface PluginInfoCallback {

    void callback();
}
