package com.drameto.mode.lightfilter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Started by AdWrapper's load listeners once an interstitial has loaded: shows the AdMob
 * interstitial if it is loaded, else the Facebook one, and finishes.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AdMob is preferred when both ads have loaded. If neither has, the activity just finishes
        // without showing anything.
        if (AdWrapper.interstitial != null && AdWrapper.interstitial.isLoaded()) {
            Log.d("check", "Splash shows the AdMob interstitial");
            AdWrapper.interstitial.show();
        } else if (AdWrapper.fbInterstitialAd != null && AdWrapper.fbInterstitialAd.isAdLoaded()) {
            Log.d("check", "Splash shows the Facebook interstitial");
            AdWrapper.fbInterstitialAd.show();
        }
        finish();
    }
}
