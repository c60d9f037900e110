/*
 * An activity base class that places ads from the AdMob and Facebook libraries into the screens
 * that extend it, with each Facebook placement falling back to an AdMob view when it reports an
 * error. Banners go into caller-given view groups. Interstitials are held in static fields and
 * driven by listeners that show an ad or start Splash once it loads, then load the next ad. Native
 * ads go through a single static NativeAd shared by all screens, drawn either by the library's
 * template (reloadAdContainer) or into a custom layout (inflateAd), and onResume binds it to the
 * current screen. Call loadAdmobInterstitial or loadFBInterstitialAd before the matching listener
 * setter, and set nativeAdContainer before the native loaders that read it.
 */
package com.drameto.mode.lightfilter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretra.icon.IconAd;
import com.ixretra.moreapp.InterstitialAD;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Subclasses inherit the lifecycle hooks below, so any screen extending this class re-binds the
 * shared native ad when it resumes and releases its own Facebook banner when it is destroyed.
 */
public class AdWrapper extends AppCompatActivity {

    /**
     * Doubles as the native call-to-action button color, both through NATIVE_CTA_BUTTON_COLOR and
     * directly in the template styling of reloadAdContainer().
     */
    public static final int THEME_COLOR = Color.parseColor("#21b11e");
    public static final String ADMOB_BANNER_IMAGE_ID = "YOUR_ADMOB_BANNER_ID";
    /**
     * An alias of the image banner unit, so code using either name requests the same AdMob unit.
     */
    public static final String ADMOB_BANNER_ID = ADMOB_BANNER_IMAGE_ID;
    public static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";

    public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_ID";
    /**
     * loadFBInterstitialAd builds every Facebook interstitial from this placement, not from
     * FB_INTERSTITIAL_ID.
     */
    public static final String FB_INTERSTITIAL_FILL_ID = "YOUR_FB_INTERSTITIAL_FILL_ID";
    public static final String FB_BANNERAD_ID = "YOUR_FB_PLACEMENT_ID";
    /**
     * Holds the same string as FB_BANNERAD_ID; every NativeAd created in this class is built with
     * it.
     */
    public static final String FB_NATIVEAD_ID = "YOUR_FB_PLACEMENT_ID";

    /**
     * Passed only to IconAd in loadIconad.
     */
    public static final String MOBAD_PUBLISHER_ID = "YOUR_PUBLISHER_ID";

    /**
     * This and the next colors are applied by inflateAd to the custom native layout;
     * NATIVE_BG_COLOR is the container background set by both reloadAdContainer overloads.
     */
    public static final int NATIVE_TITLE_COLOR = Color.parseColor("#402316");
    public static final int NATIVE_DISCRIPTION_COLOR = Color.parseColor("#402316");
    public static final int NATIVE_CTA_BUTTON_COLOR = THEME_COLOR;
    public static final int NATIVE_CTA_TEXT_COLOR = Color.parseColor("#402316");
    public static final int NATIVE_BG_COLOR = Color.TRANSPARENT;

    public static final String PRIVACY_POLICY = "http://www.privacy-policy.example/index.html";

    /**
     * Template height for reloadAdContainer(); createAndLoadNativeAd also picks its AdMob fallback
     * size from it.
     */
    public NativeAdView.Type viewType = NativeAdView.Type.HEIGHT_300;
    /**
     * reloadAdContainer() overwrites six of these colors on every call, so values a subclass sets
     * for those attributes beforehand do not survive it.
     */
    public NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();
    /**
     * Static, so only the first loadMoreapp call from any screen creates and loads it; later calls
     * reuse that object.
     */
    public static InterstitialAD moreapp;


    /**
     * Shared by the no-argument AdMob listener and the Facebook interstitial listener; whichever
     * of them sees a load first while the app is in the foreground starts Splash, and the other
     * then does not.
     */
    static boolean shownOnLoad = false;
    /**
     * Set by loadFBCustomNativeAd; createAndLoadNativeAd, reloadAdContainer() and
     * createAndLoadFBCustomNativeAd read it and need it set before they run.
     */
    protected ViewGroup nativeAdContainer;
    /**
     * Replaced by each loadAdmobInterstitial call; a listener set through one of the setters
     * belongs to the instance current at that moment, so a setter must run after the load that
     * created it.
     */
    public static com.google.android.gms.ads.InterstitialAd interstitial;
    protected static boolean isLoadingInterstitial = false;
    /**
     * Tracks whether any AdWrapper activity is between onResume and onPause. It is logged, not
     * used to decide whether an interstitial is shown; onDestroy reads it.
     */
    protected static boolean isVisible = false;
    /**
     * One ad for the whole process: refresh callbacks swap it when a new ad loads, and onResume
     * moves its click registration to the current screen's custom view.
     */
    protected static NativeAd nativeAd;
    public static com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Set true by the Facebook listener's onError and not cleared by any code here.
     */
    protected static boolean fbInterstitialFailed;
    /**
     * Set when the Facebook listener starts Splash on load, not when the interstitial itself is
     * displayed.
     */
    protected static boolean fbInterstitialShown;
    /**
     * Set by loadFBBanner and released in onDestroy.
     */
    public com.facebook.ads.AdView fbAdView;
    AdView adView;
    /**
     * Custom native layout; it stays GONE until inflateAd finds a media view in it and makes it
     * visible.
     */
    RelativeLayout fbCustomNativeView;
    /**
     * Optional hook: both custom loaders forward error and load events to it, and only
     * createAndLoadFBCustomNativeAd forwards clicks.
     */
    public AdListener fbNativeCustomAdListener;
    /**
     * Set in onDestroy; nothing here clears it.
     */
    boolean isDestroyed;

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        // Because nativeAd is static, another screen may have registered its own view;
        // unregistering first and then registering this screen's custom view moves click tracking
        // here.
        if (nativeAd != null && fbCustomNativeView != null) {
            nativeAd.unregisterView();
            nativeAd.registerViewForInteraction(fbCustomNativeView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    /**
     * Builds a new view for the image banner unit, starts the request and appends the view to vg
     * with vg's default layout params; loadFBBanner uses it with SMART_BANNER as its fallback.
     */
    public PublisherAdView loadAdmobBanner(ViewGroup vg, AdSize adsize) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(ADMOB_BANNER_IMAGE_ID);
        adView.setAdSizes(adsize);
        if (adView != null) {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        vg.addView(adView);
        return adView;
    }

    /**
     * Uses the big native layout by default; the error fallbacks of both custom native loaders
     * call this overload.
     */
    public NativeExpressAdView loadAdmobBannerNative(ViewGroup vg) {
       return loadAdmobBannerNative(vg, R.layout.admobbignativeview);
    }
        public NativeExpressAdView loadAdmobBannerNative(ViewGroup vg, int layoutId) {
        // Inflated without a parent, so the layout params are supplied when it is added below; the
        // layout must contain a NativeExpressAdView with id adView, and the method returns that
        // inner view, not the root.
        View nativeview = LayoutInflater.from(this).inflate(layoutId, null);
        NativeExpressAdView adView = (NativeExpressAdView) nativeview.findViewById(R.id.adView);
        // Registers one device id as a test device, so requests from that device get test ads.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("EC4AB444C2E76838748BF4B0202669D4")
                .build();
        adView.loadAd(request);

        // Full width of the parent, height wrapping the ad.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vg.addView(nativeview, lp);
        return adView;
    }

    /**
     * Returns true only when a running process named exactly like the package has
     * IMPORTANCE_FOREGROUND, so a process named with a suffix after the package does not count; a
     * null process list gives false. Interstitial display and Splash launches are gated on it.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sizes and loads the view with id adViewbanner in the current content, for example the
     * admobview layout that createAndLoadNativeAd inflates as a fallback; no ad unit is set here,
     * so that view must already carry one. Sizes are in dp, e.g. 320 by 200.
     */
    public PublisherAdView loadAdmobBanner(int width, int height) {
        AdSize customAdSize = new AdSize(width, height);
        PublisherAdView adView = (PublisherAdView) findViewById(R.id.adViewbanner);
        adView.setAdSizes(customAdSize);
        if (adView != null) {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
        return adView;
    }

    /**
     * Loads an AdMob view already in the layout, found by id; when no such view exists nothing is
     * requested.
     */
    public void loadAdmobBanner(int admobid) {
        PublisherAdView adView = (PublisherAdView) findViewById(admobid);
        PublisherAdRequest adRequest;
        if (adView != null) {
            adRequest = new PublisherAdRequest.Builder()
                    .addTestDevice("6936CD558F28A4B9FB10AF7145B66E31")
                    .build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Builds a banner for a caller-chosen unit at a custom dp size and adds it full width to
     * parent.
     */
    public PublisherAdView loadPublisherAdMobBanner(ViewGroup parent, String adID, int width, int height) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(adID);
        AdSize customAdSize = new AdSize(width, height);
        adView.setAdSizes(customAdSize);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        parent.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return adView;
    }

    /**
     * Like the overload above, but the view is returned unattached for the caller to place.
     */
    public PublisherAdView loadPublisherAdMobBanner(String adID, AdSize adSize) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(adID);
        adView.setAdSizes(adSize);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * Same as the custom-size overload, with a library AdSize such as SMART_BANNER.
     */
    public PublisherAdView loadPublisherAdMobBanner(ViewGroup parent, String adID, AdSize adSize) {
        PublisherAdView adView = new PublisherAdView(this);
        adView.setAdUnitId(adID);
        adView.setAdSizes(adSize);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        parent.addView(adView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return adView;
    }

   public void loadMoreapp()
   {
       // The null check makes the ad object a process-wide singleton: it is created and loaded
       // only once.
       if (moreapp == null) {
           moreapp = new InterstitialAD(this);
           moreapp.load();
       }
   }

   public void loadIconad(int imageviewid)
   {
       // The ImageView is looked up in the current content view by id; the IconAd object is not
       // kept by this class.
       new IconAd(this, MOBAD_PUBLISHER_ID, (ImageView) findViewById(imageviewid));
   }

    /**
     * Computes a SHA digest of each signing certificate ("SHA" names SHA-1), Base64-encodes it and
     * prints it to standard output and the error log. Every failure is caught and only logged, so
     * calling this never throws.
     */
    public void getAppKeyHash() {
        Log.e("check", " getAppKeyHash()");
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the string with a line break, which appears in the logged
                // text.
                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                System.out.println("HASH  " + keyHash);
                Log.e("check", "HASH  " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e1) {
            Log.e("no such an algorithm", e1.toString());
        } catch (Exception e1) {
            Log.e("exception", e1.toString());
        }
    }

    /**
     * Each call replaces the static interstitial with a fresh, listener-less instance and starts
     * its request, which is marked as a test request for one device; isLoadingInterstitial stays
     * true until AdInterstitialListener sees an outcome.
     */
    public void loadAdmobInterstitial() {
        Log.d("test", "loadAdmobInterstitial()");
        interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("EC4AB444C2E76838748BF4B0202669D4")
                .build();
        interstitial.loadAd(adRequest);
        isLoadingInterstitial = true;
    }

    /**
     * The overrides only call super, so behavior is exactly AdInterstitialListener's: show the ad
     * once loaded if the app is in the foreground, then request the next one.
     */
    public void setAdmobInterstitialListenerWithDefaultAd() {
        Log.d("test", "setAdmobInterstitialListenerWithDefaultAd");
        interstitial.setAdListener(new AdInterstitialListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Only the Facebook banner from loadFBBanner is released here; AdMob views made by the
        // loaders are not tracked.
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        // The static ad lets go of this screen's view, unless a resumed screen holds it by now.
        if (nativeAd != null && !isVisible) {
            nativeAd.unregisterView();
        }
    }

    /**
     * On an AdMob failure, and when showAdOnFail is set, shows an already loaded Facebook
     * interstitial instead. It then starts loading a new one, because a Facebook interstitial is
     * shown only once.
     */
    public void setAdmobInterstitialListener(final boolean showAdOnFail) {
        Log.d("test", "setAdmobInterstitialListener()");

        interstitial.setAdListener(new AdInterstitialListener() {


                             @Override
                             public void onAdFailedToLoad(int i) {
                                 super.onAdFailedToLoad(i);
                                 // Falls back only to an ad already loaded; if none is ready the
                                 // AdMob failure passes without a visible ad.
                                 if (showAdOnFail && fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                                     fbInterstitialAd.show();
                                     loadFBInterstitialAd();
                                 }

                             }

                             @Override
                             public void onAdOpened() {
                                 super.onAdOpened();
                             }
                         }

        );
    }

    /**
     * Uses a plain AdMob listener rather than AdInterstitialListener, so a loaded ad is not shown
     * here; the first load seen while the app is in the foreground starts Splash instead, guarded
     * by the flag shared with the Facebook listener.
     */
    public void setAdmobInterstitialListener() {
        Log.d("test", "setAdmobInterstitialListener()");

        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                       @Override
                                       public void onAdLoaded() {
                                           super.onAdLoaded();
                                           if (!shownOnLoad && isAppOnForeground(AdWrapper.this)) {
                                               startActivity(new Intent(AdWrapper.this, Splash.class));
                                               shownOnLoad = true;
                                           }
                                       }

                                       @Override
                                       public void onAdFailedToLoad(int i) {
                                           super.onAdFailedToLoad(i);
                                       }

                                       @Override
                                       public void onAdOpened() {
                                           super.onAdOpened();
                                       }
                                   }

        );
    }

    /**
     * A 50dp-high Facebook banner; the request starts before the view is attached, and the view is
     * returned so loadFBBanner can attach its fallback listener.
     */
    protected com.facebook.ads.AdView loadFBBannerAd(ViewGroup parent) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, FB_BANNERAD_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        parent.addView(adView);
        return adView;
    }



    /**
     * Loads a new native ad into a local object and swaps it into the static field only on
     * success, so a failed refresh leaves the current ad on screen. With reload set, the template
     * container is redrawn; a click on the new ad starts the next refresh.
     */
    protected void refreshFBNativeAd(final boolean reload)
    {
        NativeAd nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad != null) {
                    AdWrapper.nativeAd = (NativeAd) ad;
                }
                if (reload)
                {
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

    protected void createAndLoadNativeAd() {
        // A loaded shared ad, for instance one loaded by another screen, is drawn right away
        // without a new request.
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            // use FB native
            reloadAdContainer();
        } else {
            nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
            nativeAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (nativeAdContainer != null) {
                        nativeAdContainer.removeAllViews();
                    }
                    // fall back to an AdMob banner
                    View v = getLayoutInflater().inflate(R.layout.admobview, null);
                    nativeAdContainer.addView(v);
                    // Example: the default HEIGHT_300 or HEIGHT_400 asks for a 320 by 200 dp
                    // banner; any other type gets 320 by 100.
                    switch (viewType) {
                        case HEIGHT_300:
                        case HEIGHT_400:
                            loadAdmobBanner(320, 200);
                            break;
                        default:
                            loadAdmobBanner(320, 100);
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A refresh may have replaced the static ad while this request ran; only the
                    // ad that is still current gets drawn.
                    if (nativeAd != null && nativeAd == ad) {
                        reloadAdContainer();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // A click starts loading a replacement, which redraws the container when it
                    // arrives.
                    refreshFBNativeAd(true);
                }
            });
            nativeAd.loadAd();
        }
    }

    /**
     * Rebuilds nativeAdContainer from the loaded shared ad: the library template, a "Sponsored"
     * label pinned to its bottom edge and an AdChoices view. The positioning rules only take
     * effect when the container is a RelativeLayout; without a loaded ad nothing changes.
     */
    void reloadAdContainer() {
        if (nativeAd != null && nativeAd.isAdLoaded())
        {
            // Clearing first keeps repeated redraws from stacking templates in the container.
            nativeAdContainer.removeAllViews();
            adViewAttributes.setBackgroundColor(Color.DKGRAY);
            adViewAttributes.setTitleTextColor(Color.WHITE);
            adViewAttributes.setDescriptionTextColor(Color.WHITE);
            adViewAttributes.setButtonBorderColor(Color.RED);
            adViewAttributes.setButtonTextColor(Color.WHITE);
            adViewAttributes.setButtonColor(THEME_COLOR);
            View adView = NativeAdView.render(this, nativeAd, viewType, adViewAttributes);
            new AdChoicesView(this, nativeAd, true);
            nativeAdContainer.addView(adView);

            // The id lets the label's ALIGN_BOTTOM rule below reference the template.
            adView.setId(201);

            Button tv = new Button(this);
            // 2dp in pixels; e.g. at density 3.0 this is 6 px, used for padding and margins.
            int px = (int) (2 * getResources().getDisplayMetrics().density);
            tv.setPadding(px, 0, px, 0);
            tv.setText("Sponsored");
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(Color.GRAY);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Not clickable, so taps on the label do not trigger the button's click handling.
            tv.setClickable(false);
            tv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 201);

            layoutParams.setMargins(px, px, px, px);
            tv.setLayoutParams(layoutParams);
            nativeAdContainer.addView(tv);
            // Added with no layout rule, so inside a RelativeLayout it sits at the container's
            // top-left corner.
            AdChoicesView adchoiceView = new AdChoicesView(this, nativeAd, true);
            RelativeLayout.LayoutParams adchoiceparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adchoiceView.setLayoutParams(adchoiceparam);
            nativeAdContainer.addView(adchoiceView);

            nativeAdContainer.setBackgroundColor(NATIVE_BG_COLOR);
        }
    }

    /**
     * Variant that draws into a caller-given container with caller-given attributes and type,
     * leaving the class fields untouched. The template goes in at index 0 with id 1010; the plain
     * label gets 3dp padding and no rule, so in a RelativeLayout it sits at the top-left.
     */
    protected void reloadAdContainer(ViewGroup nativeAdContainer, NativeAdViewAttributes adViewAttributes, NativeAdView.Type viewType) {
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAdContainer.removeAllViews();
            View adView = NativeAdView.render(this, nativeAd, viewType, adViewAttributes);
            adView.setId(1010);
            nativeAdContainer.addView(adView, 0);
            nativeAdContainer.setBackgroundColor(NATIVE_BG_COLOR);
            TextView tv = new TextView(this);
            int px = (int) (3 * getResources().getDisplayMetrics().density);
            tv.setPadding(px, 0, px, 0);
            tv.setText("Sponsored");
            tv.setTextColor(Color.GRAY);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            nativeAdContainer.addView(tv);
        }
    }

    /**
     * Each call replaces the static Facebook interstitial; a listener set on the previous instance
     * does not carry over to the new one.
     */
    public void loadFBInterstitialAd() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, FB_INTERSTITIAL_FILL_ID);
        fbInterstitialAd.loadAd();
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW; with no handler installed, startActivity
     * throws ActivityNotFoundException.
     */
    void showPrivacyPolicy(String policyUrl) {
        Uri uri = Uri.parse(policyUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Needs loadFBInterstitialAd to have run, since it dereferences the static interstitial. On
     * load it may start Splash once; a click or a dismissal starts loading the next interstitial.
     */
    public void setFBIntersttialListener() {
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                fbInterstitialFailed = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Same once-only guard as the no-argument AdMob listener, so the two networks
                // together start Splash at most once.
                if (!shownOnLoad && isAppOnForeground(AdWrapper.this)) {
                    startActivity(new Intent(AdWrapper.this, Splash.class));
                    fbInterstitialShown = true;
                    shownOnLoad = true;
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                loadFBInterstitialAd();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFBInterstitialAd();
            }
        });
    }

    /**
     * Clears the given group, shows a Facebook banner there and, if that banner reports an error,
     * clears it again and puts an AdMob smart banner in its place.
     */
    void loadFBBanner(int viewGroupID) {
        final ViewGroup vg = (ViewGroup) findViewById(viewGroupID);
        vg.removeAllViews();
        // Stored in fbAdView so onDestroy can release it.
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

    /**
     * Inflates the given layout (its root must be a RelativeLayout), adds it hidden to adContainer
     * and records the container for the fallbacks. A loaded shared ad is drawn at once; otherwise
     * a new ad replaces it. A listener is set and loadAd is called on the current object either
     * way, with all media cached.
     */
    protected void loadFBCustomNativeAd(ViewGroup adContainer, int nativeAdLayout) {
          fbCustomNativeView = (RelativeLayout) LayoutInflater.from(this).inflate(nativeAdLayout, null, false);
        nativeAdContainer = adContainer;
        adContainer.addView(fbCustomNativeView);
        fbCustomNativeView.setVisibility(View.GONE);


        if (nativeAd != null && nativeAd.isAdLoaded()) {
            nativeAd.unregisterView();
            inflateAd(nativeAd, fbCustomNativeView, this);
        } else {
            nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
        }

        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The hook is told before the container is cleared and replaced by an AdMob native
                // express view.
                if (fbNativeCustomAdListener != null) {
                    fbNativeCustomAdListener.onError(ad, adError);
                }
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                loadAdmobBannerNative(nativeAdContainer);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (fbNativeCustomAdListener != null) {
                    fbNativeCustomAdListener.onAdLoaded(ad);
                }
                // Draws only if the loaded ad is still the shared one, since a refresh may have
                // swapped it meanwhile.
                if (nativeAd != null && nativeAd == ad) {
                    nativeAd.unregisterView();
                    inflateAd(nativeAd, fbCustomNativeView, AdWrapper.this);
                    nativeAd.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                int id = view.getId();
                            }

                            // Returning false leaves the touch to the view's normal click
                            // handling.
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

                // refreshFBCustomNativeAd loads a replacement and then redraws through
                // createAndLoadFBCustomNativeAd(false).
                refreshFBCustomNativeAd(true);
            }
        });

        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

    }

    /**
     * Builds the fb_natvead layout into nativeAdContainer once, hidden until drawn. With refresh
     * set, or without a loaded shared ad, a new ad replaces the shared one and is requested;
     * otherwise the loaded ad is drawn at once and no request is made. Example:
     * refreshFBCustomNativeAd calls this with false after a new ad arrived, so it only redraws.
     */
    protected void createAndLoadFBCustomNativeAd(boolean refresh) {

        if (fbCustomNativeView == null) {
            LayoutInflater inflater = LayoutInflater.from(AdWrapper.this);
            // attachToRoot is false so the container supplies suitable layout params; the view is
            // then added explicitly.
            AdWrapper.this.fbCustomNativeView = (RelativeLayout) inflater.inflate(R.layout.fb_natvead, nativeAdContainer, false);
            nativeAdContainer.addView(fbCustomNativeView);
            fbCustomNativeView.setVisibility(View.GONE);
        }

        if (refresh || nativeAd == null || !nativeAd.isAdLoaded()) {
            nativeAd = new NativeAd(AdWrapper.this, FB_NATIVEAD_ID);
        } else {
            nativeAd.unregisterView();
            inflateAd(AdWrapper.nativeAd, AdWrapper.this.fbCustomNativeView, AdWrapper.this);
        }


        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (fbNativeCustomAdListener != null) {
                    fbNativeCustomAdListener.onError(ad, adError);
                }
                if (nativeAdContainer != null) {
                    nativeAdContainer.removeAllViews();
                }
                loadAdmobBannerNative(nativeAdContainer);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (fbNativeCustomAdListener != null) {
                    fbNativeCustomAdListener.onAdLoaded(ad);
                }
                if (nativeAd != null && nativeAd == ad) {
                    nativeAd.unregisterView();
                    inflateAd(nativeAd, fbCustomNativeView, AdWrapper.this);
                    nativeAd.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                int id = view.getId();
                            }

                            return false;
                        }
                    });
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (fbNativeCustomAdListener != null) {
                    fbNativeCustomAdListener.onAdClicked(ad);
                }
                refreshFBCustomNativeAd(true);
            }
        });


        // A newly created NativeAd is not loaded yet, so this requests exactly when one was
        // created above.
        if (nativeAd == null || !nativeAd.isAdLoaded()) {
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
        }

    }

    /**
     * Fills the custom layout from the ad's metadata, sizes the media view and registers the whole
     * layout for clicks. A layout without native_ad_media makes it return early with the view
     * still hidden; title, body and call-to-action views are required, while icon and
     * social-context views are optional.
     */
    public void inflateAd(NativeAd nativeAd, View adView, Context context) {
        // Create native UI using the ad metadata.
        if (adView.findViewById(R.id.native_ad_media) == null)
        {
            Log.e("check", "custom native view not found");
            return;
        }
        if (fbCustomNativeView != null) {
            fbCustomNativeView.setVisibility(View.VISIBLE);
        }
        ImageView nativeAdIcon = (ImageView)adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView)adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView)adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView)adView.findViewById(R.id.native_ad_media);
        nativeAdMedia.setAutoplay(true);
        // Looked up in the activity's content view rather than in adView, so the activity's layout
        // must contain sponsored_txt.
        TextView sponored = (TextView) findViewById(R.id.sponsored_txt);
        TextView nativeAdSocialContext = (TextView)adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button)adView.findViewById(R.id.native_ad_call_to_action);

        sponored.setTextColor(Color.WHITE);
        nativeAdTitle.setTextColor(NATIVE_TITLE_COLOR);
        nativeAdCallToAction.setTextColor(NATIVE_CTA_TEXT_COLOR);
        nativeAdBody.setTextColor(NATIVE_DISCRIPTION_COLOR);
        if (nativeAdSocialContext != null) {
            nativeAdSocialContext.setTextColor(NATIVE_DISCRIPTION_COLOR);
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        }
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        if (nativeAdIcon != null) {
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
        }

        // Size the media view to the cover image's aspect ratio, capped at a third of the screen height.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        // Example: a 1200 by 628 cover in a 1080 px wide view gives 1080 / 1200 * 628 = 565 px; on
        // a 1920 px high screen the cap is 640, so 565 is used.
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int viewWidth;
        // Before the first layout pass the view reports width 0, so the screen width is used
        // instead.
        if (adView.getWidth() > 0) {
            viewWidth = adView.getWidth();
        } else {
            viewWidth = displayMetrics.widthPixels;
        }
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, Math.min((int) (((double) viewWidth / width) * height), displayMetrics.heightPixels / 3)));

        nativeAdMedia.setNativeAd(nativeAd);
        // Registered last, after every field is filled, so the whole layout tracks clicks for this
        // ad.
        nativeAd.registerViewForInteraction(adView);


    }

    /**
     * Loads a new ad in the background and swaps it into the shared field only on success, so a
     * failed load leaves the current ad in place; with refreshItems set, the custom view is then
     * redrawn. This load does not pass the media cache flag.
     */
    protected void refreshFBCustomNativeAd(final boolean refreshItems) {
        NativeAd nativeAd = new NativeAd(AdWrapper.this, FB_NATIVEAD_ID);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad != null) {
                    AdWrapper.nativeAd = (NativeAd) ad;
                }
                if (refreshItems) {
                    createAndLoadFBCustomNativeAd(false);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    /**
     * Inner class so its callbacks can reach the enclosing activity's isAppOnForeground and
     * loadAdmobInterstitial. A loaded ad is shown as soon as it arrives if the app is in the
     * foreground, and the next request starts immediately.
     */
    class AdInterstitialListener extends com.google.android.gms.ads.AdListener {

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    // The visibility and foreground values are only logged here;
                                    // the show decision uses the foreground check below.
                                    Log.d("check", "onAdLoaded show " + isVisible);
                                    if (!isVisible) Log.d("check", "activity not in foreground");
                                    boolean inforeground = isAppOnForeground(AdWrapper.this);
                                    Log.d("check", "App in foreground "+inforeground);
                                    // Cleared on every outcome (load, failure, open), so the flag
                                    // marks only a request still in flight; cleared before the next
                                    // load below sets it again.
                                    isLoadingInterstitial = false;
                                    if (interstitial.isLoaded() && isAppOnForeground(AdWrapper.this)) {
                                        interstitial.show();
                                        // Replaces the static interstitial with a fresh request;
                                        // the shown instance stays on screen, but the new one
                                        // carries no listener until a setter runs again.
                                        loadAdmobInterstitial();

                                    }

                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    isLoadingInterstitial = false;
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                    isLoadingInterstitial = false;
                                }
                            }


    }
