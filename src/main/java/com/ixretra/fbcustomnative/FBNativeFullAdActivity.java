/*
 * Shows the Facebook native ad held in FBNativeFullAd.nativeAd as a full-screen activity, and
 * finishes immediately if no ad is loaded. onCreate records the orientation, adds an AdChoices
 * view and fills the layout through inflateAd. It then registers the banner area, media view and
 * call-to-action button for clicks. That registration must come after inflateAd, because inflateAd
 * assigns those fields. In portrait the media view is sized from the cover image's aspect ratio;
 * in landscape a CountDownTimer flips a ViewFlipper forward, and onDestroy cancels that timer.
 */
package com.ixretra.fbcustomnative;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.Arrays;

public class FBNativeFullAdActivity extends Activity {

	public static final String TAG = "GWFBFull";

	private RelativeLayout fbCustomNativeView, fbBannerLayout;
	private MediaView fbNativeMedia;
	private Button nativeAdCallToAction;
	private AdChoicesView adChoicesView;
	/**
	 * Set in onCreate before inflateAd runs, which uses it to choose between portrait sizing and
	 * landscape flipping.
	 */
	private boolean isPortrait;

	Animation animFlipInForeward;
	Animation animFlipOutForeward;
	Animation animFlipInBackward;
	Animation animFlipOutBackward;

	/**
	 * Milliseconds between flips. It is read when the timer is created, so changes affect only
	 * timers made later.
	 */
	public static long AD_SPIN_INTERVAL = 3500;
	CountDownTimer flipTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((FBNativeFullAd.nativeAd != null && FBNativeFullAd.nativeAd.isAdLoaded())) {
			setContentView(R.layout.fb_natvead_full);
			int display_mode = getResources().getConfiguration().orientation;

			if (display_mode == Configuration.ORIENTATION_PORTRAIT) {
				isPortrait = true;
			} else {
				isPortrait = false;
			}

			fbCustomNativeView = (RelativeLayout) findViewById(R.id.fb_parent);
			// Detaches the ad from any view it was previously registered with before it is
			// attached to this layout.
			FBNativeFullAd.nativeAd.unregisterView();
			adChoicesView = new AdChoicesView(FBNativeFullAdActivity.this, FBNativeFullAd.nativeAd, true);
			FBNativeBannerAd.customView(adChoicesView, Color.parseColor("#88000000"));
			fbCustomNativeView.addView(adChoicesView);
			inflateAd(FBNativeFullAd.nativeAd, fbCustomNativeView, FBNativeFullAdActivity.this);
			// These listed views respond to ad clicks. If inflateAd returned early, these fields
			// are still null.
			FBNativeFullAd.nativeAd.registerViewForInteraction(fbCustomNativeView,
					Arrays.asList(fbBannerLayout, fbNativeMedia, nativeAdCallToAction));
			}
		else{
			finish();
		}	
	}

	public void inflateAd(NativeAd nativeAd, View adView, final Context context) {

		// The call-to-action button is used to detect the expected layout; without it nothing is
		// filled and no close listener is attached.
		if (adView.findViewById(R.id.native_ad_call_to_action) == null) {
			log("custom native view not found");
			return;
		}
		log("inflateAd");
		fbBannerLayout = (RelativeLayout) adView.findViewById(R.id.fb_parent_banner);

		// Create native UI using the ad metadata.
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
		TextView nativeAdShort = (TextView) adView.findViewById(R.id.native_ad_short);
		TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);

		// Set the Text.
		fbNativeMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
		fbNativeMedia.setAutoplay(true);
		nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdShort.setText(nativeAd.getAdSocialContext());
		TextView nativeAdSubtitle = (TextView) adView.findViewById(R.id.native_ad_subtitle);
		if (nativeAdSubtitle != null) {
			nativeAdSubtitle.setText(nativeAd.getAdSubtitle());
		}

		nativeAdBody.setText(nativeAd.getAdBody());
		if (nativeAdIcon != null) {
			// Download and display the ad icon.
			NativeAd.Image adIcon = nativeAd.getAdIcon();
			NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
		}

		// Portrait sizes the media view here; landscape skips sizing and starts the flipper
		// instead.
		if (isPortrait) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();

			NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
			int bannerWidth = adCoverImage.getWidth();
			int bannerHeight = adCoverImage.getHeight();

			int mediaWidth;

			// In onCreate the view has usually not been laid out yet, so its width is 0 and the
			// screen width is used.
			if (adView.getWidth() > 0) {
				mediaWidth = adView.getWidth();
			} else {
				mediaWidth = dm.widthPixels;
			}
			log("bannerWidth " + bannerWidth + " bannerHeight " + bannerHeight);

			log("adView w " + adView.getWidth() + " h " + adView.getHeight());
			log("mediaWidth " + mediaWidth);

			// Keeps the cover's aspect ratio, for example a 1200×628 cover at width 1080 gives
			// 1080/1200 × 628 = 565.2, or 565. The next line caps this at a third of the screen
			// height, which is 640 on a 1920-pixel screen, so 565 stays.
			int mediaHeight = (int) (((double) mediaWidth / bannerWidth) * bannerHeight);
			mediaHeight = Math.min(mediaHeight, dm.heightPixels / 3);
			log("mediaHeight " + mediaHeight);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mediaWidth, mediaHeight);
			fbNativeMedia.setLayoutParams(params);
		} else {
			// The flipper is looked up in the activity's content view, not in adView.
			ViewFlipper vf = (ViewFlipper) findViewById(R.id.flipper);
			loadAndSetAnimation(FBNativeFullAdActivity.this, vf);
		}

		fbNativeMedia.setNativeAd(nativeAd);
		log("setNativeAd");

		Button close = (Button) adView.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("close");
				// Closing only finishes the activity; onDestroy then stops any flip timer.
				finish();
			}
		});

	}

	void loadAndSetAnimation(final Context context, final ViewFlipper vf) {

		animFlipInForeward = AnimationUtils.loadAnimation(context, R.anim.flipin);
		animFlipOutForeward = AnimationUtils.loadAnimation(context, R.anim.flipout);
		animFlipInBackward = AnimationUtils.loadAnimation(context, R.anim.flipin_reverse);
		animFlipOutBackward = AnimationUtils.loadAnimation(context, R.anim.flipout_reverse);

		// The timer runs for 20 minutes (1,200,000 ms) and ticks every 3500 ms, about 340 flips.
		// onFinish does nothing, so flipping simply stops after that.
		flipTimer = new CountDownTimer(20 * 60 * 1000, AD_SPIN_INTERVAL) {

			public void onTick(long millisUntilFinished) {
				swipeLeft(vf);
			}

			public void onFinish() {
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only in landscape. Cancelling it stops ticks from calling showNext
		// after the activity is gone.
		if (flipTimer != null) {
			flipTimer.cancel();
		}
	}

	private void swipeLeft(ViewFlipper vf) {

		// The forward animation pair is set before each showNext, so every flip moves the same
		// way.
		vf.setInAnimation(animFlipInForeward);
		vf.setOutAnimation(animFlipOutForeward);
		vf.showNext();

	}

	private void log(String msg) {

		if (FBNativeBannerAd.showLogs) {
			// All messages are logged at error level when logging is on.
			Log.e(TAG, msg);
		}

	}
}
