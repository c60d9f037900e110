/*
 * Each SmartBanner keeps its own context and listener, but results go to one static list shared by
 * all instances. load checks connectivity and runs RequestSmartBanner, which fetches and parses in
 * the background and wraps each AdInfo in a SmartBannerInfo. onPostExecute then stores a non-empty
 * list and calls the listener on the main thread. A caller picks an entry from
 * getSmartBannerInfoList and passes it, with an AdvertView, to setSmartBannerFeature.
 */
package com.ixretra.smartbanner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.ixretra.fbcustomnative.R;
import com.ixretra.lazyload.ImageDownloadOptions;
import com.ixretra.lazyload.ImageLoader;
import com.ixretra.moreapp.AdInfo;
import com.ixretra.moreapp.AdParser;
import com.ixretra.moreapp.AdvertView;
import com.ixretra.util.Constants;
import com.ixretra.util.ServerInteraction;

import java.util.ArrayList;

/** Requests smart banner ads (AdParser's format) and shows one as a clickable feature image. */
public class SmartBanner {

	public interface AdListener {
		void onLoaded();

		void onError();
	}

	private static ArrayList<SmartBannerInfo> smartBannerInfoList;
	private final Context context;
	private AdListener listener;

	public SmartBanner(Context context) {
		this.context = context;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/** The ads of the last successful load, or null before one. */
	public static ArrayList<SmartBannerInfo> getSmartBannerInfoList() {
		return smartBannerInfoList;
	}

	/** Requests ads off the main thread, then calls the listener on the main thread. */
	public void load() {
		// With no connection, onError runs before load returns and no request is made.
		if (!ServerInteraction.checkInternetConnection(context)) {
			if (listener != null)
				listener.onError();
			return;
		}
		new RequestSmartBanner().execute(getRequestUrl());
	}

	private String getRequestUrl() {
		String connection = ServerInteraction.isConnectedToWIFI(context) ? "wifi" : "mobile";
		// On Wi-Fi for package com.example.app this gives
		// ...?pkg_name=com.example.app&requestcount=1&connectionmode=wifi&version=...&developerid=...,
		// and otherwise connectionmode=mobile.
		return Constants.AD_SMARTBANNER_REQUEST_URL + "?pkg_name=" + context.getPackageName() + "&requestcount=1&connectionmode=" + connection + "&version=" + Constants.VERSION + "&developerid=" + Constants.PREF_INHOUSE;
	}

	/** Shows the ad's feature image in the view; a click opens the ad's store page. */
	public void setSmartBannerFeature(AdvertView view, final SmartBannerInfo info) {
		// The view shows the placeholder at once and the feature image once it has been read from
		// the cache or downloaded.
		new ImageLoader(context, new ImageDownloadOptions(), R.drawable.moreapp_load_bg).displayImage(info.getFeatureInfo().url, view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the same store link as the icon group's, but with
				// utm_source=smartbanner.
				Uri uri = Uri.parse("market://details?id=" + info.getPkg_name() + "&referrer=utm_source%3Dsmartbanner%26utm_medium%3Dappredirect%26utm_term%3D" + v.getContext().getPackageName() + "%26utm_content%3Dinhouse%26utm_campaign%3D" + ServerInteraction.connectionmode);
				try {
					v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private class RequestSmartBanner extends AsyncTask<String, Integer, ArrayList<SmartBannerInfo>> {

		@Override
		protected ArrayList<SmartBannerInfo> doInBackground(String... urls) {
			String json = ServerInteraction.requestServer(context, urls[0]);
			if (json == null)
				return null;
			ArrayList<SmartBannerInfo> list = new ArrayList<SmartBannerInfo>();
			// AdParser skips malformed entries and returns an empty list for bad JSON, so an
			// answer with no valid ad reaches onPostExecute as empty.
			for (AdInfo info : AdParser.parse(json))
				list.add(new SmartBannerInfo(info));
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<SmartBannerInfo> list) {
			if (list == null || list.isEmpty()) {
				Log.d(Constants.Tag, "smartbanner no ad");
				if (listener != null)
					listener.onError();
				return;
			}
			// An empty or failed load leaves the previous list in place.
			smartBannerInfoList = list;
			if (listener != null)
				listener.onLoaded();
		}
	}
}
