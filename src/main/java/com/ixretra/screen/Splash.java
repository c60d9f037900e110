package com.ixretra.screen;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by WrapperActivity when an interstitial has loaded: shows the loaded one (AdMob's,
 * else Facebook's, else the full-screen native ad) and finishes.
 */
public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the native ad has not loaded, its show returns false and nothing opens. The
		// activity finishes either way.
		if (WrapperActivity.interstitial != null && WrapperActivity.interstitial.isLoaded())
			WrapperActivity.interstitial.show();
		else if (WrapperActivity.fbInterstitialAd != null && WrapperActivity.fbInterstitialAd.isAdLoaded())
			WrapperActivity.fbInterstitialAd.show();
		else if (WrapperActivity.fbNativeFullAd != null)
			WrapperActivity.fbNativeFullAd.show(this);
		finish();
	}
}
