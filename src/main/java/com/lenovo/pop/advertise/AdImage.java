/*
 * Holds one entry of an ad's photo list: its title, link, image address and position, with setters
 * alongside the public fields.
 */
package com.lenovo.pop.advertise;

public class AdImage {

	public String title;
	public String link;
	public String imageUrl;
	public int index;
	
	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl(){
		return imageUrl;
	}
}
