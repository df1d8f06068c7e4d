/*
 * Hands out ids for download items, starting at 1 and never reused, and keeps each item until it
 * is released. Each method that touches the items is synchronized on the one shared pool.
 */
package com.lenovo.pop.download;

import android.util.SparseArray;

/**
 * The downloads under way, by id.
 */
public class DownloadItemPool {

	private static final DownloadItemPool INSTANCE = new DownloadItemPool();

	private final SparseArray<DownloadItem> items = new SparseArray<DownloadItem>();
	private int nextId = 1;

	public static DownloadItemPool getInstance() {
		return INSTANCE;
	}

	synchronized int putObject(DownloadItem item) {
		int id = nextId++;
		items.put(id, item);
		return id;
	}

	public synchronized DownloadItem fetchObject(int id) {
		return items.get(id);
	}

	public synchronized void releaseObject(int id) {
		items.remove(id);
	}
}
