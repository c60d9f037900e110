/*
 * getInstance hands every caller one shared IconGroup and points its context at the caller's
 * application context. load runs RequestIconGroup, which fetches and parses in the background,
 * then on the main thread stores a non-empty result in the static list and notifies whichever
 * listener is set at that moment. Call load on the main thread, as AsyncTask.execute requires.
 */
package com.ixretra.icongroup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixretra.moreapp.AdInfo;
import com.ixretra.moreapp.AdParser;
import com.ixretra.util.Constants;
import com.ixretra.util.ServerInteraction;

import java.util.ArrayList;

/** Requests the icon group ads (AdParser's format); IconGroupManager shows them. */
public class IconGroup {

	public interface AdListener {
		void onLoaded();

		void onError();
	}

	private static IconGroup instance;
	private static ArrayList<AdInfo> adInfoList;
	private Context context;
	private AdListener listener;

	private IconGroup() {
	}

	public static IconGroup getInstance(Context context) {
		if (instance == null)
			instance = new IconGroup();
		// The application context is stored so the shared instance keeps no activity alive.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	/** The ads of the last successful load, or null before one. */
	public static ArrayList<AdInfo> getAdInfoList() {
		return adInfoList;
	}

	/** Requests ads off the main thread, then calls the listener on the main thread. */
	public void load() {
		if (!ServerInteraction.checkInternetConnection(context)) {
			if (listener != null)
				listener.onError();
			return;
		}
		new RequestIconGroup().execute(getRequestUrl());
	}

	private String getRequestUrl() {
		String connection = ServerInteraction.isConnectedToWIFI(context) ? "wifi" : "mobile";
		return Constants.AD_ICONGROUP_REQUEST_URL + "?pkg_name=" + context.getPackageName() + "&requestcount=1&connectionmode=" + connection + "&version=" + Constants.VERSION + "&developerid=" + Constants.PREF_INHOUSE;
	}

	private class RequestIconGroup extends AsyncTask<String, Integer, ArrayList<AdInfo>> {

		@Override
		protected ArrayList<AdInfo> doInBackground(String... urls) {
			String json = ServerInteraction.requestServer(context, urls[0]);
			// A failed request gives null and unparsable JSON gives an empty list, and
			// onPostExecute treats both as an error.
			return json == null ? null : AdParser.parse(json);
		}

		@Override
		protected void onPostExecute(ArrayList<AdInfo> list) {
			if (list == null || list.isEmpty()) {
				Log.d(Constants.Tag, "icongroup no ad");
				if (listener != null)
					listener.onError();
				return;
			}
			// Only a non-empty result replaces the list, so after an error getAdInfoList still
			// returns the previous ads.
			adInfoList = list;
			if (listener != null)
				listener.onLoaded();
		}
	}
}
