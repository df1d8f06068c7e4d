/*
 * Stores one ad list as a serialized object in a single file under the app's files folder; save
 * writes it and load reads it back. Both methods lock on the class, so within this process a load
 * never reads a file that a save is still writing.
 */
package com.lenovo.pop.advertise;

import android.content.Context;

import com.lenovo.lsf.lenovoid.utility.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the last ad list in the app's private files.
 */
public class AdCache {

	private static final String FILE_NAME = "adlist.dat";

	private AdCache() {
	}

	/** The saved list, or null when there is none. */
	public static synchronized AdList load(Context context) {
		File file = new File(context.getFilesDir(), FILE_NAME);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (AdList) in.readObject();
		} catch (Exception e) {
			LogUtil.e("AdCache", "load failed: " + e);
			// A file that can't be read back as an AdList, such as a corrupt one, is treated like
			// no file.
			return null;
		}
	}

	static synchronized void save(Context context, AdList list) {
		try (ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(new File(context.getFilesDir(), FILE_NAME)))) {
			out.writeObject(list);
		} catch (Exception e) {
			LogUtil.e("AdCache", "save failed: " + e);
		}
	}
}
