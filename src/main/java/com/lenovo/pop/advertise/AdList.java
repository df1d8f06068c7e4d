/*
 * Keeps the cached advertisements in a raw list and finds, replaces or removes them by type,
 * compared without regard to case; only the first matching item is acted on.
 */
package com.lenovo.pop.advertise;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdList implements Serializable{
	public List adList = new ArrayList();

	public AdItem getItem(String type) {
		if (adList == null || adList.size() <= 0)
			return null;

		for (AdItem item : (List<AdItem>) adList) {
			if (item != null && item.getType() != null) {
				if (item.getType().compareToIgnoreCase(type) == 0)
					return item;
			}
		}

		return null;
	}
	

	/**
	 * A replaced item is removed from its slot and the new one is appended at the end, so list
	 * order changes. When no item matches, the new one is appended too, but an empty or null list
	 * is returned from unchanged.
	 */
	public void replaceItem(String type, AdItem newitem) {
		if (adList == null || adList.size() <= 0)
			return;

		for (int i=0;i<adList.size();i++) {
			AdItem item = (AdItem) adList.get(i);
			if (item != null) {
				if (item.getType().compareToIgnoreCase(type) == 0) {
					adList.remove(i);
					adList.add(newitem);
					return;
				}
			}
		}

		//如果没有找到原item
		adList.add(newitem);
	}
	
	public void removeItem(String type){
		if (adList == null || adList.size() <= 0)
			return;

		for (int i=0;i<adList.size();i++) {
			AdItem item = (AdItem) adList.get(i);
			if (item != null) {
				if (item.getType().compareToIgnoreCase(type) == 0) {
					adList.remove(i);
					return;
				}
			}
		}
	}
	
	public void addItem(AdItem newitem) {
		if (adList == null || newitem == null){
			return;
		}
		adList.add(newitem);
	}
}
