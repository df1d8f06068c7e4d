/*
 * Decides from the cached ad list and the downloaded image whether there is a login ad. If there
 * is, it builds a title-less dialog with the image above a close button. The caller's listener is
 * told through finished, at once when there is nothing to show, or from the dismiss listener
 * otherwise. Either way it is told once per call, always with true and the ticket passed in.
 */
package com.lenovo.pop.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.pop.advertise.AdCache;
import com.lenovo.pop.advertise.AdItem;
import com.lenovo.pop.advertise.AdList;
import com.lenovo.pop.advertise.AdUtils;
import com.lenovo.pop.advertise.SplashAdManager;
import com.lenovo.pop.utility.ResourceProxy;

/**
 * The window a game shows after sign-in: the cached login-success ad (type "2") over the game.
 */
public class PopWindowApi {

	private static final String LOGIN_AD_TYPE = "2";
	private static final String LOGIN_AD_FILE = "2.png";

	private PopWindowApi() {
	}

	/**
	 * Shows the login-success ad over the activity when one is cached with its image; the listener
	 * gets onFinished(true, st) when the window closes, or straight away when there is no ad.
	 */
	public static void popWindowForGameSDK(final Activity activity, String userId, String userName, final String st,
			final OnAuthenListener listener, boolean isSwitchAccount) {
		AdList list = AdCache.load(activity);
		final AdItem item = list == null ? null : list.getItem(LOGIN_AD_TYPE);
		// Both the list entry and the image file must be there; an entry whose image hasn't been
		// downloaded yet is skipped like a missing one.
		if (item == null || !SplashAdManager.isPhotoUsable(activity, LOGIN_AD_FILE)) {
			LogUtil.d("PopWindowApi", "no login ad for " + userName);
			finished(listener, st);
			return;
		}
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(activity);
		image.setImageBitmap(BitmapFactory.decodeFile(AdUtils.photoFile(activity, LOGIN_AD_FILE).getPath()));
		image.setContentDescription(item.getAdId());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty link only closes the window.
				if (!TextUtils.isEmpty(item.getLinkUrl())) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLinkUrl())));
				}
				dialog.dismiss();
			}
		});
		Button close = new Button(activity);
		close.setText(ResourceProxy.getResource(activity, "string", "com_lenovo_pop_close"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.addView(image);
		root.addView(close);
		dialog.setContentView(root);
		// Every way of closing goes through this dismiss listener: the image, the close button, or
		// a cancel by the back key. So the listener is told in one place.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				finished(listener, st);
			}
		});
		dialog.show();
	}

	private static void finished(OnAuthenListener listener, String st) {
		if (listener != null) {
			listener.onFinished(true, st);
		}
	}

	/** Removes a cached ad image, named without its ".png". */
	public static void rmOldFile(Context context, String name) {
		// For example, name "2" deletes 2.png in the ad image folder; a file that isn't there is
		// left as is.
		AdUtils.photoFile(context, name + ".png").delete();
	}
}
