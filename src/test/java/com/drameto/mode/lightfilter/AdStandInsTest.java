/*
 * Robolectric tests that the AdWrapper ad loaders put a replacement ad view in the container when
 * an ad fails, and that the app's start survives both interstitial failures. Ads is a bare
 * AdWrapper activity whose only content is one FrameLayout for the loaders to fill. reset clears
 * AdWrapper's static ad state before each test, so one test's ads cannot reach the next.
 */
package com.drameto.mode.lightfilter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdStandInsTest {

    /** An AdWrapper screen whose content is one ad container. */
    public static class Ads extends AdWrapper {
        FrameLayout box;

        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            box = new FrameLayout(this);
            box.setId(View.generateViewId());
            setContentView(box);
        }
    }

    @Before
    public void reset() {
        // A chained assignment: all three flags become false.
        AdWrapper.shownOnLoad = AdWrapper.fbInterstitialFailed = AdWrapper.isLoadingInterstitial = false;
        AdWrapper.interstitial = null;
        AdWrapper.fbInterstitialAd = null;
        AdWrapper.nativeAd = null;
    }

    private static View only(FrameLayout box) {
        // Running the queued main-looper tasks lets the failure callbacks swap the view; requiring
        // exactly one child shows the old view was removed, not left beside the new one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, box.getChildCount());
        return box.getChildAt(0);
    }

    @Test
    public void startTakesBothInterstitialFailuresAndStaysUsable() {
        FilterActivity screen = new AppHost().launch();
        assertTrue(AdWrapper.fbInterstitialFailed);
        // After both failures nothing else is started and the screen stays open.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // The switch still answers after the failures: it launches checked, so one click unchecks
        // it.
        FilterActivity.setOn.performClick();
        assertFalse(FilterActivity.setOn.isChecked());
    }

    @Test
    public void fbBannerFailureGivesAdmobSmartBanner() {
        Ads a = Robolectric.setupActivity(Ads.class);
        a.loadFBBanner(a.box.getId());
        // Before the looper runs, the Facebook view is the first child; after it runs, only the
        // smart banner remains.
        assertTrue(a.box.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertTrue(only(a.box) instanceof PublisherAdView);
    }

    @Test
    public void nativeFailuresGiveAdmobViews() {
        Ads a = Robolectric.setupActivity(Ads.class);
        a.nativeAdContainer = a.box;
        a.createAndLoadNativeAd();
        // The failed native ad leaves the view with id adViewbanner; the next load into the same
        // box replaces it.
        assertEquals(R.id.adViewbanner, only(a.box).getId());
        a.loadFBCustomNativeAd(a.box, R.layout.fb_natvead);
        assertTrue(only(a.box) instanceof NativeExpressAdView);
        // A fresh activity, so the custom native load starts from an empty container.
        a = Robolectric.setupActivity(Ads.class);
        a.nativeAdContainer = a.box;
        a.createAndLoadFBCustomNativeAd(true);
        assertTrue(only(a.box) instanceof NativeExpressAdView);
    }
}
