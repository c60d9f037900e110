/*
 * Serves as a base activity that places, refreshes and swaps ads from Google Mobile Ads and the
 * Facebook Audience Network, plus in-house icon and full-screen ads, inside whatever screen
 * extends it. Interstitial and native ad objects live in static fields, so every screen built on
 * this class shares the same loaded ad. onResume re-registers that shared native ad to the current
 * screen's custom view, and onDestroy unregisters it unless another screen is visible. Facebook
 * native and banner paths fall back to AdMob banners in their error callbacks. The listener
 * setters dereference the static interstitials, so the matching load method must run first.
 */
package com.ixretra.screen;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretra.fbcustomnative.FBNativeFullAd;
import com.ixretra.fbcustomnative.R;
import com.ixretra.icon.IconAd;
import com.ixretra.moreapp.InterstitialAD;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

public class WrapperActivity extends FragmentActivity {

    //=================================
    //define your admob ad and fb ad id for wrapper
    //=================================

    public static final String MOBAD_PUBLISHER_ID = "YOUR_PUBLISHER_ID";
    /**
     * AdMob unit ids: ADMOB_BANNER_ID is used by loadAdmobBanner(ViewGroup, AdSize) and
     * ADMOB_INTERSTITIAL_ID by loadAdmobInterstitial.
     */
    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_AD_UNIT_ID";
    public static final String ADMOB_BANNER_IMAGE_ID = "YOUR_ADMOB_AD_UNIT_ID";
    public static final String ADMOB_INTERSTITIAL_ID ="YOUR_ADMOB_AD_UNIT_ID";
    /**
     * Facebook placement ids: the banner id feeds loadFBBannerAd, the interstitial id
     * loadFBInterstitialAd, FB_NATIVEAD_ID every native path, and the native interstitial id
     * loadAndShowNativeInterstitial.
     */
    public static final String FB_BANNERAD_ID = "YOUR_FB_PLACEMENT_ID";
    public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static final String FB_NATIVEAD_ID = "YOUR_FB_PLACEMENT_ID";
    public static final String FB_NATIVEAD_INTERSTITIAL_ID = "YOUR_FB_PLACEMENT_ID";

    /**
     * Applied as the call-to-action button color in reloadAdContainer().
     */
    public static final int THEME_COLOR =  Color.parseColor("#01b9ff");
    //NATIVE AD
    public static final int NATIVE_BG_COLOR = Color.parseColor("#DADBDB");
    /**
     * Not final: the custom-native onAdLoaded handlers overwrite this and the description color
     * (white for the small layout, black and gray for the full one) just before inflateAd reads
     * them. Being static, the last assignment applies to every screen.
     */
    public static int NATIVE_TITLE_COLOR = Color.WHITE;
    public static int NATIVE_DISCRIPTION_COLOR = Color.parseColor("#F2F2F2");
    /**
     * inflateAd paints the call-to-action button background with this.
     */
    public static final int NATIVE_CTA_BUTTON_COLOR = Color.parseColor("#01b9ff");
    public static final int NATIVE_CTA_TEXT_COLOR = Color.WHITE;

    //==================================



    protected static boolean isVisible = false;

    /**
     * Shared in-house full-screen ad, replaced by each loadInHouseFullscreen and read by
     * showMoreapp.
     */
    public static InterstitialAD moreapp;
    /**
     * Shared AdMob interstitial; each loadAdmobInterstitial replaces it with a new instance that
     * has no listener.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitial;
    public static InterstitialAd fbInterstitialAd;
    public static FBNativeFullAd fbNativeFullAd;

    /**
     * Set true when an AdMob load starts and cleared by AdInterstitialListener on load, failure or
     * open.
     */
    protected static boolean isLoadingInterstitial;

    /**
     * Both flags are only ever set to true in this class, by the Facebook interstitial and native
     * full-screen listeners.
     */
    protected static boolean fbInterstitialFailed = false;
    protected static boolean fbInterstitialShown = false;
    AdView adView;
    /**
     * Kept by loadFBBanner so onDestroy can destroy the Facebook banner.
     */
    public com.facebook.ads.AdView fbAdView;
    /**
     * Shared native ad, replaced by the create and refresh paths, and registered for clicks on one
     * view at a time.
     */
    protected static NativeAd nativeAd;

    /**
     * Styling handed to NativeAdView.render by reloadAdContainer(), which overwrites six of its
     * colors before each render.
     */
    public NativeAdViewAttributes adViewAttributes;
    /**
     * Chooses the render template and the AdMob fallback size: HEIGHT_300 or HEIGHT_400 gives
     * 320x200, anything else 320x100.
     */
    public NativeAdView.Type viewType = NativeAdView.Type.HEIGHT_300;

    /**
     * Must be set by the subclass before any native-ad method runs, since every native path adds
     * its views here.
     */
    protected ViewGroup nativeAdContainer;
    /**
     * Inflated once, lazily, and kept GONE until inflateAd finds a media view in it.
     */
    RelativeLayout fbCustomNativeView;
    /**
     * Created on the first loaded custom native ad and then reused across refreshes, so only one
     * AdChoices badge is added to the custom view.
     */
    AdChoicesView adChoicesView;

   public WrapperActivity(){
        adViewAttributes = new NativeAdViewAttributes();
    }

    /**
     * Reports whether the whole app process, not this activity, is in the foreground. It scans the
     * running processes and returns true only for one whose name equals the package name and whose
     * importance is IMPORTANCE_FOREGROUND. A null process list gives false.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Another screen may have registered the shared static ad to its own view, so the ad is
     * unregistered and re-registered to this screen's custom view. isVisible is set first so an
     * onDestroy of the previous screen sees a visible screen and leaves the ad alone.
     */
    @Override
    protected void onResume() {
        isVisible = true;
        if (nativeAd != null && fbCustomNativeView != null) {
            nativeAd.unregisterView();
            nativeAd.registerViewForInteraction(fbCustomNativeView);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }


    //======================
    //ADMOB NATIVE BANNER
    //======================

    public void loadAdmobBanner(ViewGroup vg, AdSize adsize) {

        // Creates a publisher banner for ADMOB_BANNER_ID at the given size, starts its load and
        // appends it to vg; loadFBBanner uses this as its fallback.
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(ADMOB_BANNER_ID);

        adView.setAdSizes(adsize);
        PublisherAdRequest adRequest = null;
        if (adView != null) {
            adRequest = new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        vg.addView(adView);
    }

    /**
     * Looks up R.id.adViewbanner anywhere in this activity and loads it at w x h. The native
     * onError handlers call this right after adding the inflated admobview layout. It returns null
     * and loads nothing when the view is absent.
     */
    public PublisherAdView loadAdmobBanner(int w, int h) {
        AdSize adSize = new AdSize(w, h);
        PublisherAdView adView = (PublisherAdView) findViewById(R.id.adViewbanner);
        PublisherAdRequest adRequest;
        if (adView != null) {
            adView.setAdSizes(adSize);
            adRequest = new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        return adView;
    }

    /**
     * Only sends a request: the unit id and size of the found view must already come from its
     * layout. A missing id does nothing.
     */
    public void loadAdmobBanner(int admobid) {
        PublisherAdView adView = (PublisherAdView) findViewById(admobid);

        PublisherAdRequest adRequest;
        if (adView != null) {
            adRequest = new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    //======================
    //PUBLISHER
    //======================

    public PublisherAdView loadPublisherAdMobBanner(ViewGroup parent, String adID, int w, int h) {
        // Builds, loads and attaches a banner that fills the parent's width and wraps its height.
        // The RelativeLayout params assume a RelativeLayout parent.
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(adID);
        AdSize adSize = new AdSize(w, h);
        adView.setAdSizes(adSize);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        parent.addView(adView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        return adView;
    }

    /**
     * Loads a banner without attaching it, so the caller must add the returned view to a layout.
     */
    public PublisherAdView loadPublisherAdMobBanner(String adID, AdSize adSize) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(adID);
        adView.setAdSizes(adSize);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * Same as the w/h variant but takes a ready AdSize such as SMART_BANNER.
     */
    public PublisherAdView loadPublisherAdMobBanner(ViewGroup parent, String adID, AdSize adSize) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(adID);
        adView.setAdSizes(adSize);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        parent.addView(adView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        return adView;
    }

    //======================
    //ICON AD
    //======================

    public void loadIconad(int id) {
        // A missing id hands IconAd a null ImageView.
        new IconAd(this, MOBAD_PUBLISHER_ID, (ImageView) findViewById(id));
    }

    //======================
    //IN HOUSE DIRECT AD
    //======================

    public void loadInHouseFullscreen() {
        // Each call replaces the shared in-house ad for every screen and starts its load.
        moreapp = new InterstitialAD(WrapperActivity.this);
        moreapp.load();
    }

    /**
     * Returns true only when an in-house ad exists and reports itself loaded, in which case it is
     * shown. It returns false if none was created or the load is still pending.
     */
    public boolean showMoreapp() {
        boolean isAppLoaded = false;
        if (moreapp != null) {
            if (moreapp.isAdLoaded()) {
                moreapp.show();
                isAppLoaded = true;
            }
        }
        return isAppLoaded;
    }

    //==================
    //ADMOB INTERSTITIAL
    //==================
    public void loadAdmobInterstitial() {
        Log.d("test", "loadAdmobInterstitial()");
        // A new interstitial is created and loaded on every call; a listener setter must follow,
        // because this method attaches none.
        interstitial = new com.google.android.gms.ads.InterstitialAd(WrapperActivity.this);
        interstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
        isLoadingInterstitial = true;
    }

    //default
    public void setAdmobInterstitialListenerWithDefaultAd() {
        // The overrides only call super, so this behaves like the plain AdInterstitialListener:
        // the ad shows as soon as it loads while the app is in the foreground.
        Log.d("test", "setAdmobInterstitialListenerWithDefaultAd");
        interstitial.setAdListener(new AdInterstitialListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Marks the screen destroyed and destroys the Facebook banner kept by loadFBBanner.
     */
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        // The static ad lets go of this screen's view, unless a resumed screen holds it by now.
        if (nativeAd != null && !isVisible) {
            nativeAd.unregisterView();
        }

    }

    /**
     * Set true only in onDestroy.
     */
    boolean isDestroyed;

    /**
     * Like the default listener, but a failed AdMob load can hand the slot to an already loaded
     * Facebook interstitial.
     */
    public void setAdmobInterstitialListener(final boolean showAdOnFail) {
        Log.d("test", "setAdmobInterstitialListener()");
        interstitial.setAdListener(new AdInterstitialListener() {

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // When AdMob fails, showAdOnFail is set and a Facebook interstitial is ready, that
                // one is shown instead and a replacement Facebook load starts.
                if (showAdOnFail && fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                    loadFBInterstitialAd();
                }
            }
        });
    }

    /**
     * Installs the auto-show listener with no fallback on failure.
     */
    public void setAdmobInterstitialListener() {
        Log.d("test", "setAdmobInterstitialListener()");
        interstitial.setAdListener(new AdInterstitialListener() {

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * An inner class, so its callbacks reach this activity's isAppOnForeground and
     * loadAdmobInterstitial. It shows the interstitial the moment it loads and immediately loads a
     * replacement. isVisible is only logged; the show decision rests on the process-level
     * foreground check.
     */
    class AdInterstitialListener extends com.google.android.gms.ads.AdListener {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.d("check", "onAdLoaded show " + isVisible);
            if (!isVisible) {
                Log.d("check", "activity not in foreground");
            }

            boolean isInForeground = isAppOnForeground(WrapperActivity.this);
            Log.d("check", "App in foreground "+isInForeground);

            // Cleared whether or not the ad is shown, before the next load below sets it again.
            isLoadingInterstitial = false;

            // Example: the ad loads while the user is in another app, so nothing is shown and no
            // replacement load starts. After a show, the replacement built by
            // loadAdmobInterstitial has no listener, so it will not auto-show unless a setter runs
            // again.
            if (interstitial.isLoaded() && isAppOnForeground(WrapperActivity.this)) {
                interstitial.show();
                loadAdmobInterstitial();

            }
        }

        /**
         * The flag is cleared on failure as well, so a later load can start.
         */
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            isLoadingInterstitial = false;
        }

        /**
         * Opening also clears the flag, matching onAdLoaded.
         */
        @Override
        public void onAdOpened() {
            super.onAdOpened();
            isLoadingInterstitial = false;
        }

    }

    //======================
    //FB BANNER ADS
    //======================

    /*
	 * FACEBOOK BANNER
	 */
    protected com.facebook.ads.AdView loadFBBannerAd(ViewGroup vg) {
        // A 50 dp high Facebook banner starts loading before it is attached and before the caller
        // adds any listener.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, FB_BANNERAD_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        vg.addView(adView);
        return adView;
    }

    //======================
    //FB NATIVE AD
    //======================

    protected void refreshFBNativeAd(final boolean reload) {
        // A local ad that shadows the static field. It is copied into the static field only on a
        // successful load, so on error the previous shared ad stays in place. With reload true,
        // the new ad is rendered into the container. Clicking a refreshed ad starts another
        // refresh with reload true.
        NativeAd nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad != null) {
                    WrapperActivity.nativeAd = (NativeAd) ad;
                }

                if (reload){
                    reloadAdContainer();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                refreshFBNativeAd(true);
            }
        });
        nativeAd.loadAd();
    }

    /*
     * use same ad id banner
     */
    protected void createAndLoadNativeAd() {
        // A shared ad that is already loaded is rendered without a network request; otherwise a
        // new shared ad is created and loaded.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            reloadAdContainer();
        } else {
            nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
            nativeAd.setAdListener(new AdListener() {

                @Override
                public void onAdClicked(Ad ad) {
                    refreshFBNativeAd(true);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A callback from an ad that has since been replaced by a newer load is
                    // ignored, so only the current shared ad is rendered.
                    if (nativeAd == null || nativeAd != ad) {

                    } else {
                        // Set up initial state
                        reloadAdContainer();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Falls back to AdMob by inflating the admobview layout into the container and
                    // loading the banner found there. Example: viewType HEIGHT_400 gives a 320x200
                    // dp banner.
                    if (nativeAdContainer != null)
                        nativeAdContainer.removeAllViews();
                    View v = getLayoutInflater().inflate(R.layout.admobview, null);
                    nativeAdContainer.addView(v);
                    switch (viewType) {
                        case HEIGHT_300:
                        case HEIGHT_400:
                            loadAdmobBanner(320, 200);
                            break;

                        default:
                            loadAdmobBanner(320, 100);
                            break;
                    }
                }
            });
            nativeAd.loadAd();
        }
    }

    /**
     * Renders the shared ad with the library template and a fixed dark style, does nothing when no
     * loaded ad exists, and replaces all container content. The rendered view gets id 201 so the
     * Sponsored label can align to its bottom. The AdChoices badge is added last so it draws on
     * top.
     */
    void reloadAdContainer() {
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAdContainer.removeAllViews();
            adViewAttributes.setBackgroundColor(Color.DKGRAY);
            adViewAttributes.setTitleTextColor(Color.WHITE);
            adViewAttributes.setDescriptionTextColor(Color.WHITE);
            adViewAttributes.setButtonBorderColor(Color.RED);
            adViewAttributes.setButtonTextColor(Color.WHITE);
            adViewAttributes.setButtonColor(THEME_COLOR);
            View adView = NativeAdView.render(WrapperActivity.this, nativeAd,
                    viewType, adViewAttributes);
            new AdChoicesView(this, nativeAd, true);
            nativeAdContainer.addView(adView);
            adView.setId(201);
            Button tv = new Button(this);
            // 2 dp in pixels: density 3 gives 6 px.
            int dp2 = (int) (getResources().getDisplayMetrics().density * 2);
            tv.setPadding(dp2, 0, dp2, 0);
            tv.setText("Sponsored");
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(Color.GRAY);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // A non-clickable Button keeps the label from taking taps meant for the ad.
            tv.setClickable(false);
            tv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, 201);
            lp.setMargins(dp2, dp2, dp2, dp2);
            tv.setLayoutParams(lp);
            nativeAdContainer.addView(tv);
            // The badge gets translucent gray with only its bottom-right corner rounded by 15 px.
            // The pairs run top-left, top-right, bottom-right, bottom-left.
            AdChoicesView adchoiceView = new AdChoicesView(this, nativeAd, true);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            adchoiceView.setLayoutParams(lp2);
            setBackground(adchoiceView, Color.parseColor("#aa757575"), new float[]{0, 0, 0, 0, 15,
                    15, 0, 0});
            nativeAdContainer.addView(adchoiceView);
            nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Gives the view a solid rectangle background in color. radii holds four x/y pixel pairs, one
     * for each corner.
     */
    void setBackground(View v, int color, float[] radii) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        gd.setCornerRadii(radii);
        v.setBackgroundDrawable(gd);
    }

    /**
     * Variant for a caller-chosen container, style and template. The ad goes in at index 0 with id
     * 1010, and the Sponsored label is added after it so it draws on top. The label has no
     * position rule, so in a RelativeLayout it sits at the top-left.
     */
    protected void reloadAdContainer(ViewGroup vg, NativeAdViewAttributes adViewAttributes, NativeAdView.Type viewType) {
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            vg.removeAllViews();
            View adView = NativeAdView.render(WrapperActivity.this, nativeAd, viewType, adViewAttributes);
            adView.setId(1010);
            vg.addView(adView, 0);
            vg.setBackgroundColor(Color.TRANSPARENT);
            TextView tv = new TextView(this);
            // 3 dp converted to pixels: for example, density 2 gives 6 px.
            int dp3 = (int) (getResources().getDisplayMetrics().density * 3);
            tv.setPadding(dp3, 0, dp3, 0);
            tv.setText("Sponsored");
            tv.setTextColor(Color.GRAY);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            vg.addView(tv);
        }
    }

    /*
     * FACEBOOK INTERSTITIAL
     */
    public void loadFBInterstitialAd() {
        // Registers the test device with the library, then replaces the shared interstitial and
        // starts its load without a listener, so setFBIntersttialListener must follow.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        fbInterstitialAd = new InterstitialAd(this, FB_INTERSTITIAL_ID);
        fbInterstitialAd.loadAd();
    }

    /**
     * Dismissal and clicks start a new Facebook load, and errors set fbInterstitialFailed. A
     * successful load does not call show; while the app is in the foreground it starts the Splash
     * activity and sets fbInterstitialShown.
     */
    public void setFBIntersttialListener() {
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitialAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                fbInterstitialFailed = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (isAppOnForeground(WrapperActivity.this)) {
                    startActivity(new Intent(WrapperActivity.this, Splash.class));
                    fbInterstitialShown = true;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                loadFBInterstitialAd();
            }
        });
    }

    /*
     * load banner ad, falls back to an AdMob banner on error
     */
    void loadFBBanner(int idViewGroup) {
        // idViewGroup must name a ViewGroup in the current layout; its content is cleared before
        // the Facebook banner is added.
        final ViewGroup vg = (ViewGroup) findViewById(idViewGroup);
        vg.removeAllViews();
        // Kept in fbAdView so onDestroy can destroy it. Its error handler replaces it with a
        // SMART_BANNER from loadAdmobBanner.
        com.facebook.ads.AdView adView = fbAdView = loadFBBannerAd(vg);
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                vg.removeAllViews();
                loadAdmobBanner(vg, AdSize.SMART_BANNER);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
    }

    /*
     * FACEBOOK CUSTOM NATIVE AD, small layout
     */

    protected void createAndLoadFBCustomNativeAdSmall(boolean create) {
        // The small custom layout is inflated into nativeAdContainer once and hidden until
        // inflateAd fills it.
        if (fbCustomNativeView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            fbCustomNativeView = (RelativeLayout) inflater.inflate(R.layout.fb_natvead_small, nativeAdContainer,
                    false);
            nativeAdContainer.addView(fbCustomNativeView);
            fbCustomNativeView.setVisibility(View.GONE);
        }

        // When create is false and the shared ad is loaded, it is shown at once. It is
        // unregistered first because it may still be bound to another screen's view.
        if (!create && nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAd.unregisterView();
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(this, nativeAd, true);
                setBackground(adChoicesView, Color.parseColor("#aa757575"), new float[]{0, 0, 0, 0, 15,
                        15, 0, 0});
                fbCustomNativeView.addView(adChoicesView);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
            }
            inflateAd(nativeAd, fbCustomNativeView, this);
        } else {
            // Otherwise a new shared ad replaces the old one, and the load at the end of the
            // method fetches it.
            nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        }
        // The listener is set on whichever ad is now shared, including a reused one, so its clicks
        // also trigger a refresh.
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                if (nativeAdContainer != null)
                    nativeAdContainer.removeAllViews();
                View v = getLayoutInflater().inflate(R.layout.admobview, null);
                nativeAdContainer.addView(v);
                switch (viewType) {
                    case HEIGHT_300:
                    case HEIGHT_400:
                        loadAdmobBanner(320, 200);
                        break;

                    default:
                        loadAdmobBanner(320, 100);
                        break;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only a callback from the current shared ad is used; stale ads from replaced
                // loads are ignored.
                if (nativeAd == null || nativeAd != ad) {

                } else {
                    // Set up initial state
                    nativeAd.unregisterView();
                    if (adChoicesView == null) {
                        adChoicesView = new AdChoicesView(WrapperActivity.this, nativeAd, true);
                        setBackground(adChoicesView, Color.parseColor("#aa000000"), new float[]{0, 0, 0, 0, 15,
                                15, 0, 0});
                        fbCustomNativeView.addView(adChoicesView);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
                        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
                    }
                    // Set before inflateAd reads them, giving white text over the small layout.
                    NATIVE_TITLE_COLOR = Color.WHITE;
                    NATIVE_DISCRIPTION_COLOR = Color.WHITE;
                    inflateAd(nativeAd, fbCustomNativeView, WrapperActivity.this);
                    // Returning false leaves every touch to the ad's normal click handling; the
                    // switch has no effect.
                    nativeAd.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_MOVE:
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                            }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                refreshFBCustomNativeAd(true);
            }
        });

        // Example: create false with a loaded shared ad skips the network request, and the ad
        // shown above just receives the new listener. With create true, or a freshly created ad,
        // the load runs with media caching for all assets.
        if (create || nativeAd == null || !nativeAd.isAdLoaded()) {
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        }
    }

    /*
     * FACEBOOK CUSTOM NATIVE AD
     */
    protected void createAndLoadFBCustomNativeAd(boolean create) {

        // Same flow as the small variant but with the fb_natvead layout, a darker badge on the
        // reuse path, and black and gray text. refreshFBCustomNativeAd returns here after a click.
        if (fbCustomNativeView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            fbCustomNativeView = (RelativeLayout) inflater
                    .inflate(R.layout.fb_natvead, nativeAdContainer, false);
            nativeAdContainer.addView(fbCustomNativeView);
            fbCustomNativeView.setVisibility(View.GONE);
        }

        if (!create && nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAd.unregisterView();
            if (adChoicesView == null) {
                adChoicesView = new AdChoicesView(this, nativeAd, true);
                fbCustomNativeView.addView(adChoicesView);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
                setBackground(adChoicesView, Color.parseColor("#bb000000"), new float[]{0, 0, 0, 0, 15,
                        15, 0, 0});
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
            }
            inflateAd(nativeAd, fbCustomNativeView, this);
        } else {
            nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        }
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                if (nativeAdContainer != null)
                    nativeAdContainer.removeAllViews();
                View v = getLayoutInflater().inflate(R.layout.admobview, null);
                nativeAdContainer.addView(v);
                switch (viewType) {
                    case HEIGHT_300:
                    case HEIGHT_400:
                        loadAdmobBanner(320, 200);
                        break;

                    default:
                        loadAdmobBanner(320, 100);
                        break;
                }

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {

                } else {
                    // Set up initial state
                    nativeAd.unregisterView();
                    if (adChoicesView == null) {
                        adChoicesView = new AdChoicesView(WrapperActivity.this, nativeAd, true);
                        setBackground(adChoicesView, Color.parseColor("#bb757575"), new float[]{0, 0, 0, 0, 15,
                                15, 0, 0});
                        fbCustomNativeView.addView(adChoicesView);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adChoicesView.getLayoutParams();
                        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_unit);
                    }
                    NATIVE_TITLE_COLOR = Color.BLACK;
                    NATIVE_DISCRIPTION_COLOR = Color.parseColor("#848484");
                    inflateAd(nativeAd, fbCustomNativeView, WrapperActivity.this);
                    nativeAd.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_MOVE:
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                            }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                refreshFBCustomNativeAd(true);
            }
        });

        if (create || nativeAd == null || !nativeAd.isAdLoaded()) {
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        }
    }

    /**
     * Binds the ad's fields into adView and registers the whole view for clicks. If adView has no
     * media view, it only logs an error and stays hidden. The sponsored label is searched in the
     * activity, not in adView.
     */
    public void inflateAd(NativeAd nativeAd, View adView, Context mContext) {
        // Create native UI using the ad metadata.
        if (adView.findViewById(R.id.native_ad_media) == null) {
            Log.e("check", "custom native view not found");
        } else {
            if (fbCustomNativeView != null)
                fbCustomNativeView.setVisibility(View.VISIBLE);

            ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
            MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
            nativeAdMedia.setAutoplay(true);
            TextView sponored = (TextView) findViewById(R.id.sponsored_txt);

            TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
            Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
            if (sponored != null) {
                sponored.setTextColor(Color.WHITE);
                setBackground(sponored, Color.parseColor("#bb000000"), new float[]{0, 0, 0, 0, 0, 0,
                        15, 15});
            }

            nativeAdTitle.setTextColor(NATIVE_TITLE_COLOR);
            nativeAdCallToAction.setTextColor(Color.WHITE);
            nativeAdCallToAction.setBackgroundColor(NATIVE_CTA_BUTTON_COLOR);
            nativeAdBody.setTextColor(NATIVE_DISCRIPTION_COLOR);
            if (nativeAdSocialContext != null) {
                nativeAdSocialContext.setTextColor(NATIVE_DISCRIPTION_COLOR);
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            }

            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            nativeAdCallToAction.setVisibility(View.VISIBLE);

            // Setting the Text.
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdBody.setText(nativeAd.getAdBody());

			/*
             * Downloads and automatically displays the icon.
			 */
            if (nativeAdIcon != null) {
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            }

            // Size the media view to the cover image's aspect ratio, at most a third of the screen height.
            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            int w = adCoverImage.getWidth();
            int h = adCoverImage.getHeight();
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int aw;
            // Before layout the view's width is 0, so the screen width is used instead.
            if (adView.getWidth() > 0)
                aw = adView.getWidth();
            else
                aw = dm.widthPixels;
            // Example: width 1080 and a 1200x628 cover give 1080 / 1200 * 628 = 565; with a 1920
            // px screen the cap is 640, so 565 is used. A 600x600 cover would give 1080, which is
            // capped to 640. The params class follows the media view's parent type.
            if (nativeAdMedia.getParent() instanceof RelativeLayout)
                nativeAdMedia
                        .setLayoutParams(new RelativeLayout.LayoutParams(aw, Math.min((int) ((double) aw / w * h),
                                dm.heightPixels / 3)));
            else
                nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(aw, Math.min((int) ((double) aw / w * h),
                        dm.heightPixels / 3)));
            nativeAdMedia.setNativeAd(nativeAd);

            // Wire up the View with the native ad, the whole ad view
            // will be clickable.
            nativeAd.registerViewForInteraction(adView);
        }
    }

    /**
     * Loads a new ad into a local and copies it into the shared field only on success. When
     * isAdClicked is true it then calls createAndLoadFBCustomNativeAd(false), which takes the
     * reuse branch and shows the new ad in the full layout. Unlike the create paths, this load
     * uses no media cache flag.
     */
    protected void refreshFBCustomNativeAd(final boolean isAdClicked) {
        NativeAd nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad != null) {
                    WrapperActivity.nativeAd = (NativeAd) ad;
                }

                if (isAdClicked)
                    createAndLoadFBCustomNativeAd(false);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /*
     * FACEBOOK Full Screen
     */
    public void loadAndShowNativeInterstitial() {

        // Each call replaces the shared static full-screen ad; setListener starts its load.
        fbNativeFullAd = new FBNativeFullAd(this, FB_NATIVEAD_INTERSTITIAL_ID);
        // Errors set fbInterstitialFailed and log the message. A successful load starts the Splash
        // activity while the app is in the foreground and sets fbInterstitialShown; dismissal does
        // nothing.
        fbNativeFullAd.setListener(new FBNativeFullAd.FBNativeFullAdListener() {

            @Override
            public void onInterstitialDismissed() {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                fbInterstitialFailed = true;
                Log.e("check", "FBNativeInterstitial error " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (isAppOnForeground(WrapperActivity.this)) {
                    startActivity(new Intent(WrapperActivity.this, Splash.class));
                    fbInterstitialShown = true;
                }
            }
        });

    }
}
