package com.ixretra.fbcustomnative;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * A Facebook native ad shown full screen by FBNativeFullAdActivity, used like an interstitial:
 * setListener loads it, show opens it once loaded, and closing that screen reports
 * onInterstitialDismissed.
 */
public class FBNativeFullAd {

	public interface FBNativeFullAdListener {
		void onInterstitialDismissed();

		void onError(Ad ad, AdError adError);

		void onAdLoaded(Ad ad);
	}

	/** The ad FBNativeFullAdActivity shows. */
	public static NativeAd nativeAd;
	private final Context context;
	private final String placementId;
	private FBNativeFullAdListener listener;

	public FBNativeFullAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	/** Sets the listener and loads a new ad. */
	public void setListener(FBNativeFullAdListener fbNativeFullAdListener) {
		listener = fbNativeFullAdListener;
		// Each call discards the previous ad and loads a new one. The listener must not be null,
		// because the callbacks call it without a check.
		nativeAd = new NativeAd(context, placementId);
		nativeAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				listener.onError(ad, adError);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				listener.onAdLoaded(ad);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}
		});
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
	}

	/**
	 * Opens FBNativeFullAdActivity from the given context if the ad has loaded, and returns
	 * whether it did. When that screen is closed the listener's onInterstitialDismissed is called.
	 */
	public boolean show(Context from) {
		if (nativeAd == null || !nativeAd.isAdLoaded())
			return false;
		final Application application = (Application) from.getApplicationContext();
		// This callback is used once: it unregisters itself on the first finishing
		// FBNativeFullAdActivity, so each show reports one dismissal.
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity activity) {
				// The isFinishing check skips a destroy caused by a configuration change, which is
				// not a dismissal.
				if (activity instanceof FBNativeFullAdActivity && activity.isFinishing()) {
					application.unregisterActivityLifecycleCallbacks(this);
					if (listener != null)
						listener.onInterstitialDismissed();
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
		from.startActivity(new Intent(from, FBNativeFullAdActivity.class));
		return true;
	}
}
