package com.ixretra.util;

import android.content.Context;

/** Whether a new icon ad is wanted, kept in the Constants.PREF_ICON preferences. */
public class AdPreferences {

	private static final String KEY_LOAD_NEW_ICON_AD = "loadnewiconad";

	/**
	 * Reads false until loadNewIconAd has stored a value.
	 */
	public static boolean needIconAd(Context context) {
		return context.getSharedPreferences(Constants.PREF_ICON, Context.MODE_PRIVATE)
				.getBoolean(KEY_LOAD_NEW_ICON_AD, false);
	}

	/**
	 * apply writes to disk in the background, but a needIconAd call made right after already sees
	 * the new value.
	 */
	public static void loadNewIconAd(Context context, boolean load) {
		context.getSharedPreferences(Constants.PREF_ICON, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_LOAD_NEW_ICON_AD, load).apply();
	}
}
