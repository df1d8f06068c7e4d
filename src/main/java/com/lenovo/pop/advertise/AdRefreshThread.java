/*
 * Refreshes the local ad cache on a background thread and then fetches the images it needs. run
 * loads the cached list and asks the server for a fresh one. Depending on the answer, it merges
 * the two per type through compareAndUpdate, or replaces or clears the cache. It then hands one
 * download per image to the owning SplashAdManager. compareAndUpdate edits the cached list in
 * place and saves it after every change, so run downloads from the merged list.
 */
package com.lenovo.pop.advertise;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.pop.api.PopWindowApi;
import com.lenovo.pop.download.DownloadItem;
import com.lenovo.pop.net.ResponseParser;
import com.lenovo.pop.user.UserInfoManager;

import java.util.List;

class AdRefreshThread extends Thread
{
	final SplashAdManager manager;
	final Context context;
	final String appId;
	final String adId;
	final String version;
	
	AdRefreshThread(SplashAdManager manager,Context context, String appId,String adId, String version){
		this.manager = manager;
		
		this.context = context;
		this.appId = appId;
		this.adId = adId;
		this.version = version;
	}
	@Override
	public void run() {
		AdList oldList = AdCache.load(context);
		// The server is queried with the current user's ID from UserInfoManager, which
		// getAdvertiseInfo sends only when non-empty.
		AdList newList = AdvertiseServerApi.getAdvertiseInfo(context, appId, adId, UserInfoManager.getInstance().getUserID(),version);
		// 请求失败时仍使用本地已保存的列表
		AdList needDown = oldList;
		if( newList != null ){
			LogUtil.d("advsertise", "1=1");
			if(newList.adList.size() > 0){
				if (oldList != null) {
					//如果新旧list都有内容，比较他们的差异
					LogUtil.d("advsertise", "adid="+adId);
					// Each type digit found in adId is merged separately, in the order 2, 5, 1, 6,
					// 7; an adId of 15 merges type 5 and then type 1 and leaves other cached types
					// untouched.
					if( adId.contains("2"))
						compareAndUpdate(context, "2", oldList, newList);
					if(adId.contains("5"))
						compareAndUpdate(context, "5", oldList, newList);
					if(adId.contains("1"))
						compareAndUpdate(context, "1", oldList, newList);
					if(adId.contains("6"))
						compareAndUpdate(context, "6", oldList, newList);
					if(adId.contains("7"))
						compareAndUpdate(context, "7", oldList, newList);
					
					// oldList has been updated in place by compareAndUpdate, so downloads use the
					// merged content.
					needDown = oldList;
				} else {
					LogUtil.d("advsertise", "2=1");
					needDown = newList;
					AdCache.save(context, needDown);
				}
			}else{
				LogUtil.d("advsertise", "3=1");
				// An empty server answer overwrites the cache with the empty list and skips all
				// downloads.
				AdCache.save(context, newList);
				needDown = null;
			}
			
			
		}
		
		if( needDown != null ){
			LogUtil.d("advsertise", "oldlist.adlist.size()="+needDown.adList.size());
			
			// 获取开屏广告对象
			AdItem splashAdInfo = needDown.getItem("1");
			// Types 1, 2 and 6 each save their single image to a file named after the type, such
			// as 1.png; downloadIfNeeded skips files that already decode.
			if(splashAdInfo != null && !TextUtils.isEmpty(splashAdInfo.getImageUrl())){
				DownloadItem task = new DownloadItem();
				task.downloadType = "1";
				task.url = splashAdInfo.getImageUrl();
				task.filename = "1.png";
				manager.downloadIfNeeded(context,task);
				LogUtil.d("advsertise", "start download splash photo");
			}
			
			//获取浮动广告
			AdItem advertiseObj = needDown.getItem("2");
			LogUtil.d("advsertise", "flexibleitem="+advertiseObj);
			try{
			LogUtil.d("advsertise", "flexibleitem.getImageUrl()="+advertiseObj.getImageUrl());
			}catch(Exception e){}
			if(advertiseObj != null && !TextUtils.isEmpty(advertiseObj.getImageUrl())){
				DownloadItem task = new DownloadItem();
				task.downloadType = "2";
				task.url = advertiseObj.getImageUrl();
				task.filename = "2.png";
				manager.downloadIfNeeded(context,task);
				LogUtil.d("advsertise", "start download login success photo");
			}
			
			//退出九宫格广告图
			AdItem advertiseObjNine = needDown.getItem("5");
			LogUtil.d("advsertise", "quitNineitem="+advertiseObjNine);
			if(advertiseObjNine != null && !TextUtils.isEmpty(advertiseObjNine.getPhotoList())){
				// Photo-list types 5 and 7 download every parsed image and number the files by
				// position, so the third image of type 5 becomes 5_2.png.
				List<AdImage> advertiseList = ResponseParser.parsePhotoList(advertiseObjNine.getPhotoList());
				for(int i=0;i<advertiseList.size();i++){
					DownloadItem task = new DownloadItem();
					task.downloadType = "5";
					task.url = advertiseList.get(i).getImageUrl();
					task.filename = "5_"+i+".png";
					manager.downloadIfNeeded(context,task);
					LogUtil.d("advsertise", "start download quito nine photo+"+task.url);
				}
				
			}
			
			//单个6图
			AdItem singleSixAdObj = needDown.getItem("6");
			LogUtil.d("advsertise", "single6item="+singleSixAdObj);
			if(singleSixAdObj != null && !TextUtils.isEmpty(singleSixAdObj.getImageUrl())){
				DownloadItem task = new DownloadItem();
				task.downloadType = "6";
				task.url = singleSixAdObj.getImageUrl();
				task.filename = "6.png";
				manager.downloadIfNeeded(context,task);
				LogUtil.d("advsertise", "start download ADVERTISE_SINGLE_SIX  photo");
			}
			
			//退出单个九宫格广告图
			AdItem advertiseObjSingleNine = needDown.getItem("7");
			LogUtil.d("advsertise", "quitSingleNineitem="+advertiseObjSingleNine);
			if(advertiseObjSingleNine != null && !TextUtils.isEmpty(advertiseObjSingleNine.getPhotoList())){
				List<AdImage> advertiseList = ResponseParser.parsePhotoList(advertiseObjSingleNine.getPhotoList());
				for(int i=0;i<advertiseList.size();i++){
					DownloadItem task = new DownloadItem();
					task.downloadType = "7";
					task.url = advertiseList.get(i).getImageUrl();
					task.filename = "7_"+i+".png";
					manager.downloadIfNeeded(context,task);
					LogUtil.d("advsertise", "start download quito nine photo+"+task.url);
				}
				
			}
		}
	
	}
	
	/**
	 * Merges one type from the server list into the cached list. When the IDs match without regard
	 * to case, the versions are parsed as integers. The cached item is kept when its version is
	 * not lower: cached 4 against new 4 keeps it, while cached 3 against new 4, or a missing
	 * version, replaces it. Type 2 is first checked for a changed styleId. Differing or missing
	 * IDs replace outright.
	 */
	private void compareAndUpdate(Context context, String type,AdList old, AdList newlist) {
		AdItem olditem = old.getItem(type);
		AdItem newitem = newlist.getItem(type);
		
		//两个都不等于null
		if (olditem != null && newitem != null) {
			if (olditem.getAdId() != null && newitem.getAdId() != null
					&& olditem.getAdId().compareToIgnoreCase(newitem.getAdId()) == 0) {
				//都已经非空，且ID相同。比较版本号
				if( type != "2"){
					// Integer.valueOf throws NumberFormatException for a non-numeric version, and
					// nothing in this class catches it.
					if( olditem.getVersion() != null && newitem.getVersion() != null
							&& Integer.valueOf(olditem.getVersion()) >= Integer.valueOf(newitem.getVersion())){
						//本地版本号不低于新版本。不用操作了，保持原有内容
						LogUtil.d("advsertise", "0=1");
					}else{
						LogUtil.d("advsertise", "0=2");
						// the updated type's own images: "1" and "6" have one, "5" and "7" numbered ones
						for(int i=0;i<10;i++){
							PopWindowApi.rmOldFile(context, type+"_"+i);
						}
						PopWindowApi.rmOldFile(context, type);
						old.replaceItem(type, newitem);
						AdCache.save(context, old);
					}
				}else{
					// A changed styleId replaces the item regardless of version and without
					// calling rmOldFile.
					if( olditem.getStyleId() != newitem.getStyleId()){
						LogUtil.d("advsertise", "0=3");
						old.replaceItem(type, newitem);
						AdCache.save(context, old);
					}else{
						if( olditem.getVersion() != null && newitem.getVersion() != null
								&& Integer.valueOf(olditem.getVersion()) >= Integer.valueOf(newitem.getVersion())){
							//本地版本号不低于新版本。不用操作了，保持原有内容
							LogUtil.d("advsertise", "0=4");
						}else{
							LogUtil.d("advsertise", "0=5");
							PopWindowApi.rmOldFile(context, "2");
							old.replaceItem(type, newitem);
							AdCache.save(context, old);
						}
					}
				}
			} else {
				//ID不同或为空。直接用新的就好
				LogUtil.d("advsertise", "0=6");
				old.replaceItem(type, newitem);
				AdCache.save(context, old);
				
			}
		}else if( olditem == null && newitem != null ){
			LogUtil.d("advsertise", "0=7");
			old.addItem(newitem);
			AdCache.save(context, old);
		}else if( newitem == null ){
			LogUtil.d("advsertise", "0=8");
			old.removeItem(type);
			AdCache.save(context, old);
		}
	}
}
