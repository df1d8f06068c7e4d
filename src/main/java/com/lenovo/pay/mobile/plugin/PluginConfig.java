/*
 * Process-wide description of the plugin from the pay server, reached through the single INSTANCE.
 * ToolUtils reads the package name from here to look the plugin up.
 */
package com.lenovo.pay.mobile.plugin;

import com.lenovo.pay.mobile.utils.Constants;

/**
 * The pay plugin as the pay server describes it: its package, category and whether real-name
 * authentication is forced.
 */
public class PluginConfig {

    private static final PluginConfig INSTANCE = new PluginConfig();

    private String packageName = Constants.PLUGIN_APK_PKGNAME;
    private String category;
    private boolean forceRealAuth;
    private boolean pluginInfoReady;

    public static PluginConfig getInstance() {
        return INSTANCE;
    }

    public void setPackageName(String packageName) {
        // A null or empty name is ignored, so the previous value, at first
        // Constants.PLUGIN_APK_PKGNAME, stays.
        if (packageName != null && packageName.length() > 0) {
            this.packageName = packageName;
        }
    }

    public String getPluginPackageName() {
        return packageName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setForceRealAuth(boolean forceRealAuth) {
        this.forceRealAuth = forceRealAuth;
    }

    public boolean isForceRealAuth() {
        return forceRealAuth;
    }

    public void setPluginInfoReady(boolean ready) {
        this.pluginInfoReady = ready;
    }
}
