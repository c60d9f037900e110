/*
 * Fetches the list of promoted apps from the more-app server in the background and stores it in a
 * static list that InterstitialScreen reads to build its rows. load sends a request only when the
 * device is online and the list is empty or absent, and show starts the screen only when the list
 * has entries. Because the request runs in an AsyncTask, isAdLoaded stays false until
 * doInBackground has stored the parsed result.
 */
package com.ixretra.moreapp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.ixretra.util.Constants;
import com.ixretra.util.ServerInteraction;

import java.util.ArrayList;

public class InterstitialAD {

	static ArrayList<AdInfo> adInfoList;
	private Context context;

	public InterstitialAD(Context context) {
		this.context = context;
	}

	public void load() {
		if(!ServerInteraction.checkInternetConnection(context))
			return;
		// A non-empty list already held is kept, so repeated calls to load do not fetch again.
		if(adInfoList!=null&&adInfoList.size()!=0)
			Log.d(Constants.Tag, Constants.PREF_MOREAPP + " ad available ...not loading");
		else {
			Log.d(Constants.Tag, Constants.PREF_MOREAPP + " ad not available ...loading");
			new RequestMoreAppAd().execute(getMoreAppRequestUrl());
		}
	}
	String getMoreAppRequestUrl() {
		String connection;
		if(ServerInteraction.isConnectedToWIFI(context))
			connection="wifi";
		else
			connection="mobile";
		// The query reports the host package name, a request count of 1, the connection type
		// chosen above, the library version and the developer preference key.
		return Constants.AD_MOREAPP_REQUEST_URL+"?pkg_name="+context.getPackageName()+"&requestcount=1&connectionmode="+connection+"&version="+Constants.VERSION+"&developerid="+Constants.PREF_INHOUSE;
	}
	public boolean isAdLoaded(){
		return adInfoList!=null&&adInfoList.size()>0;
	}

	public void show(){
		if(adInfoList!=null&&adInfoList.size()>0) {
			Intent intent = new Intent(context, InterstitialScreen.class);
			context.startActivity(intent);
		}
	}
	private class RequestMoreAppAd extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... sUrl) {
			String moreappjson = ServerInteraction.requestServer(context,sUrl[0]);
			Log.d(Constants.Tag,"moreapp json "+moreappjson);
			// A null response leaves the list as it was and reports false; onPostExecute only
			// logs.
			if(moreappjson==null)
				return false;
			adInfoList = AdParser.parse(moreappjson);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				Log.d("check", "adInfoList " + adInfoList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
