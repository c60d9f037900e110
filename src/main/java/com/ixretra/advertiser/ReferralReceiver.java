/*
 * onReceive decodes the referrer, splits it into key=value pairs and writes only the five
 * EXPECTED_PARAMETERS to the private "ReferralParams" preferences, where retrieveReferralParams
 * reads them back. Keys missing from a broadcast keep their earlier values.
 */
package com.ixretra.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Receives the store's INSTALL_REFERRER broadcast, keeps the campaign parameters of its
 * "referrer" extra (a URL-encoded query string, e.g. utm_source%3Dmoreapp%26utm_medium%3D...)
 * and starts ReferrelService to report them.
 */
public class ReferralReceiver extends BroadcastReceiver {

	public static final String[] EXPECTED_PARAMETERS = {"utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign"};
	private static final String PREFS_FILE_NAME = "ReferralParams";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null)
			return;
		try {
			// The whole string is decoded before splitting, so
			// utm_source%3Dmoreapp%26utm_medium%3Dx becomes utm_source=moreapp&utm_medium=x, which
			// gives two pairs. A malformed % escape throws and drops the whole broadcast.
			referrer = URLDecoder.decode(referrer, "UTF-8");
		} catch (Exception e) {
			Log.d("advertiserSDK", "bad referrer " + referrer);
			return;
		}
		HashMap<String, String> received = new HashMap<String, String>();
		for (String pair : referrer.split("&")) {
			// A limit of 2 keeps any further '=' in the value, so a=b=c stores b=c under a. A pair
			// with no '=' is dropped, and a repeated key keeps its last value.
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2)
				received.put(keyValue[0], keyValue[1]);
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
		for (String key : EXPECTED_PARAMETERS) {
			if (received.containsKey(key))
				editor.putString(key, received.get(key));
		}
		// apply updates the in-memory preferences at once, so the service started next can read
		// the new values while the disk write finishes later.
		editor.apply();
		context.startService(new Intent(context, ReferrelService.class));
	}

	/** The expected parameters stored so far; those never received are absent. */
	public static HashMap<String, String> retrieveReferralParams(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
		HashMap<String, String> params = new HashMap<String, String>();
		for (String key : EXPECTED_PARAMETERS) {
			String value = prefs.getString(key, null);
			if (value != null)
				params.put(key, value);
		}
		return params;
	}
}
