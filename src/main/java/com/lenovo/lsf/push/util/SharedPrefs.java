/*
 * Wraps one private preferences file. Each put or remove writes through commit, so the change is
 * on disk before the call returns.
 */
package com.lenovo.lsf.push.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A private preferences file; every change is committed at once.
 */
public class SharedPrefs {

    private final SharedPreferences prefs;

    public SharedPrefs(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // Every setter opens its own editor, so two puts are two separate synchronous writes on
        // the calling thread.
        prefs.edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void remove(String key) {
        // Removing a missing key still commits.
        prefs.edit().remove(key).commit();
    }
}
