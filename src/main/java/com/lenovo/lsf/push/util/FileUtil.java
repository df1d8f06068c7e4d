/*
 * Opens the push part's files in the app's private storage.
 */
package com.lenovo.lsf.push.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The push part's private files.
 */
public class FileUtil {

    private FileUtil() {
    }

    public static FileInputStream openFileInput(Context context, String name) throws FileNotFoundException {
        // Throws FileNotFoundException when the file does not exist.
        return context.openFileInput(name);
    }

    public static FileOutputStream openFileOutput(Context context, String name) throws FileNotFoundException {
        // MODE_PRIVATE without append replaces any existing file of that name.
        return context.openFileOutput(name, Context.MODE_PRIVATE);
    }
}
