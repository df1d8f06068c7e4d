/*
 * Carries one advertisement's settings as received from the server and kept in the local ad cache,
 * hence Serializable. AdList tells items apart by type, matched without regard to case. A refresh
 * compares items by adId plus version. The downloaded flag records whether the image for the
 * item's type has been fetched.
 */
package com.lenovo.pop.advertise;

import android.text.TextUtils;

import java.io.Serializable;

public class AdItem implements Serializable {
	private String adId;
	private long startTime;
	private long endTime;
	private String endDate;
	private String photoList;
	private int styleId;
	private String desc;
	private String buttonText;
	private String title;
	private String subtitle;
	
	/**
	 * Set to true by the download success callback once an image of this item's type has been
	 * stored.
	 */
	private boolean downloaded = false;
	
	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setGroup(String group) {
		this.group = group;
	}
	private String group;
	private String type;
	private String imageUrl;
	private String linkUrl;
	private String version;
	private String extension;
	
	public void setDownloaded(boolean downloaded){
		this.downloaded = downloaded;
	}

	public void setVersion(String version){
		this.version = version;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Besides storing the address, it derives extension from the last dot onward, dot included, so
	 * an address ending in a.png gives .png. An empty or null address leaves extension unchanged.
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		if( !TextUtils.isEmpty(imageUrl) )
			this.extension = imageUrl.substring(imageUrl.lastIndexOf("."));
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public void setPhotoList(String photoList) {
		this.photoList = photoList;
	}
	
	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	
	public String getAdId(){
		return adId;
	}
	
	public String getVersion(){
		return version;
	}

	
	public String getType(){
		return type;
	}
	
	public String getImageUrl(){
		return imageUrl;
	}
	
	public String getLinkUrl(){
		return linkUrl;
	}
	
	public long getStartTime(){
		return startTime;
	}
	
	public long getEndTime(){
		return endTime;
	}
	
	public String getPhotoList(){
		return photoList;
	}
	
	public int getStyleId(){
		return styleId;
	}
	
	public String getSubtitle(){
		return subtitle;
	}

	public String getDesc() {
		return desc;
	}
	
	public String getButtonText() {
		return buttonText;
	}
}
