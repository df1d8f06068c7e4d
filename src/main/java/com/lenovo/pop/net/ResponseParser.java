/*
 * Turns an HTTP reply into an AdList by checking the status, then the envelope's resultCode, then
 * the body, and maps each adList entry field by field to an AdItem. parsePhotoList later splits a
 * stored photoList string into AdImage objects. Both methods log and swallow errors, so callers
 * get null or an empty list instead of an exception.
 */
package com.lenovo.pop.net;

import android.content.Context;

import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.pop.advertise.AdImage;
import com.lenovo.pop.advertise.AdItem;
import com.lenovo.pop.advertise.AdList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad server's replies: the envelope {resultCode, errorMsg, body}, whose body holds adList.
 */
public class ResponseParser {

	private static final String TAG = "ResponseParser";

	private ResponseParser() {
	}

	/**
	 * The ad list of a reply, or null when the request failed or the server refused it.
	 */
	public static AdList parseAdList(Context context, HttpResponse response) {
		try {
			if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			JSONObject reply = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			// A missing resultCode counts as -1, so only an explicit 0 is accepted.
			if (reply.optInt("resultCode", -1) != 0) {
				LogUtil.d(TAG, "ad list refused: " + reply.optString("errorMsg"));
				return null;
			}
			// A missing body throws and ends in the catch with null, while a missing adList just
			// gives an empty list.
			JSONArray items = reply.getJSONObject("body").optJSONArray("adList");
			AdList list = new AdList();
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject json = items.getJSONObject(i);
				AdItem item = new AdItem();
				// Missing text fields stay null rather than empty; missing numbers become 0.
				item.setAdId(json.optString("adId", null));
				item.setType(json.optString("type", null));
				item.setVersion(json.optString("version", null));
				item.setGroup(json.optString("group", null));
				item.setImageUrl(json.optString("imageUrl", null));
				item.setLinkUrl(json.optString("linkUrl", null));
				// Kept as raw JSON text, for parsePhotoList to read.
				item.setPhotoList(json.optString("photoList", null));
				item.setStyleId(json.optInt("styleId"));
				item.setTitle(json.optString("title", null));
				item.setDesc(json.optString("desc", null));
				item.setButtonText(json.optString("buttonText", null));
				item.setStartTime(json.optLong("startTime"));
				item.setEndTime(json.optLong("endTime"));
				item.setEndDate(json.optString("endDate", null));
				list.addItem(item);
			}
			return list;
		} catch (Exception e) {
			LogUtil.e(TAG, "bad ad list: " + e);
			return null;
		}
	}

	/**
	 * The images of a photo list, a JSON array of {index, title, link, imageUrl}; empty when it can't be read.
	 */
	public static List<AdImage> parsePhotoList(String photoList) {
		List<AdImage> images = new ArrayList<AdImage>();
		try {
			JSONArray array = new JSONArray(photoList);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				AdImage image = new AdImage();
				// An entry without an index takes its position in the array.
				image.setIndex(json.optInt("index", i));
				image.setTitle(json.optString("title", null));
				image.setLink(json.optString("link", null));
				image.setImageUrl(json.optString("imageUrl", null));
				images.add(image);
			}
		} catch (Exception e) {
			// The catch is outside the loop, so entries read before a bad one are kept and the
			// rest are dropped.
			LogUtil.e(TAG, "bad photo list: " + e);
		}
		return images;
	}
}
