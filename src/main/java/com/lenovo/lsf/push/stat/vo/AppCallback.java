package com.lenovo.lsf.push.stat.vo;

/**
 * Told about an app install's progress.
 */
public interface AppCallback {
}
