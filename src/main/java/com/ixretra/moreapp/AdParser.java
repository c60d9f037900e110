package com.ixretra.moreapp;

import android.util.Log;

import com.ixretra.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the server's answer to the more-apps, smart banner and icon group requests:
 * <pre>
 * {"ads":[{"pkg_name":"com.example.app", "app_name":"Example", "cta_text":"Install",
 *          "feature":{"url":"http://...", "width":1024, "height":500},
 *          "icon":{"url":"http://...", "width":512, "height":512}}, ...]}
 * </pre>
 * Every field is required: an entry that lacks one (or has a width or height that is not a
 * number) is skipped. An answer that is not such an object gives an empty list.
 */
public class AdParser {

	public static ArrayList<AdInfo> parse(String json) {
		ArrayList<AdInfo> list = new ArrayList<AdInfo>();
		JSONArray ads;
		try {
			// Input that is not JSON, or lacks the "ads" array, ends here with an empty list
			// rather than null.
			ads = new JSONObject(json).getJSONArray("ads");
		} catch (JSONException e) {
			Log.d(Constants.Tag, "bad ad json " + e.getMessage());
			return list;
		}
		// Errors are handled per entry: one bad ad is logged and skipped, and the rest still
		// parse.
		for (int i = 0; i < ads.length(); i++) {
			try {
				JSONObject ad = ads.getJSONObject(i);
				list.add(new AdInfo(ad.getString("pkg_name"), ad.getString("app_name"), ad.getString("cta_text"),
						image(ad.getJSONObject("feature")), image(ad.getJSONObject("icon"))));
			} catch (JSONException e) {
				Log.d(Constants.Tag, "ad " + i + " skipped: " + e.getMessage());
			}
		}
		return list;
	}

	private static AdInfo.ImageInfo image(JSONObject image) throws JSONException {
		return new AdInfo.ImageInfo(image.getString("url"), image.getInt("width"), image.getInt("height"));
	}
}
