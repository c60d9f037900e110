/*
 * Checks the device's network and fetches a URL's body as text. checkInternetConnection and
 * isConnectedToWIFI both read the active network through activeNetwork. isConnectedToWIFI also
 * stores its answer in the static connectionmode, so that field reflects only the latest such
 * call. requestServer reads the whole body into memory, decodes it as UTF-8, and turns any
 * exception into null.
 */
package com.ixretra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerInteraction {

	/**
	 * In milliseconds, and used for both connecting and reading, so each of those steps can stall
	 * for up to 10 s before the request gives null.
	 */
	private static final int TIMEOUT = 10000;

	/** "wifi" or "mobile", as the last isConnectedToWIFI call found; sent as utm_campaign. */
	public static String connectionmode = "mobile";

	public static boolean checkInternetConnection(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isConnectedToWIFI(Context context) {
		NetworkInfo info = activeNetwork(context);
		boolean wifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
		// With no active network, info is null and the mode falls back to "mobile".
		connectionmode = wifi ? "wifi" : "mobile";
		return wifi;
	}

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/**
	 * GETs the url and returns the body, or null when the request fails or does not answer 200.
	 * Call it off the main thread.
	 */
	public static String requestServer(Context context, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any other status, 404 or 500 say, returns null without reading the body; the finally
			// block still disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.d(Constants.Tag, "request failed " + url + " " + e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
