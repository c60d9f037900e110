/*
 * Robolectric tests of WrapperActivity's Facebook native ad paths. A custom native ad, small or
 * full, that fails to load leaves one AdMob banner view in the container. A failed native
 * interstitial makes its ad screen and Splash finish at creation. The landscape full-screen ad
 * flips pages each AD_SPIN_INTERVAL until its screen is destroyed. Static ad fields are cleared
 * before each test so that no ad or failure flag carries over.
 */
package com.ixretra.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.facebook.ads.NativeAd;

import com.ixretra.fbcustomnative.FBNativeFullAd;
import com.ixretra.fbcustomnative.FBNativeFullAdActivity;
import com.ixretra.fbcustomnative.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WrapperActivityTest {

    /** A WrapperActivity whose content is one native ad container. */
    public static class Ads extends WrapperActivity {
        @Override
        protected void onCreate(Bundle b) {
            super.onCreate(b);
            // The load methods put their views into nativeAdContainer, which the assertions read.
            setContentView(nativeAdContainer = new FrameLayout(this));
        }
    }

    @Before
    public void reset() {
        WrapperActivity.nativeAd = null;
        WrapperActivity.fbNativeFullAd = null;
        WrapperActivity.fbInterstitialFailed = false;
        FBNativeFullAd.nativeAd = null;
    }

    private static void failsToAdmobView(boolean small) {
        Ads a = Robolectric.setupActivity(Ads.class);
        if (small) a.createAndLoadFBCustomNativeAdSmall(true); else a.createAndLoadFBCustomNativeAd(true);
        // Runs the queued load callbacks, including the failure that triggers the fallback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.nativeAdContainer.getChildCount());
        // Exactly one child, and it is the AdMob banner, so the fallback left no native ad view
        // beside it.
        assertEquals(R.id.adViewbanner, a.nativeAdContainer.getChildAt(0).getId());
    }

    @Test
    public void customNativeFailuresGiveAdmobView() {
        failsToAdmobView(true);
        failsToAdmobView(false);
    }

    @Test
    public void nativeInterstitialLoadFailsAndItsScreenClosesWithoutAd() {
        Ads a = Robolectric.setupActivity(Ads.class);
        a.loadAndShowNativeInterstitial();
        // The interstitial's native ad object is created at once, but its failure arrives only
        // when the looper runs.
        assertNotNull(FBNativeFullAd.nativeAd);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WrapperActivity.fbInterstitialFailed);
        assertTrue(Robolectric.setupActivity(FBNativeFullAdActivity.class).isFinishing());
        assertTrue(Robolectric.setupActivity(Splash.class).isFinishing());
        // The failed interstitial must not start any activity from the calling screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeNativeAdFlipsItsPagesUntilItsScreenCloses() {
        // isAdLoaded is forced true so the full-screen activity builds its pages without a real
        // load.
        FBNativeFullAd.nativeAd = new NativeAd(RuntimeEnvironment.getApplication(), "full") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }
        };
        ActivityController<FBNativeFullAdActivity> screen = Robolectric.buildActivity(FBNativeFullAdActivity.class).setup();
        ViewFlipper pages = screen.get().findViewById(R.id.flipper);
        int page = pages.getDisplayedChild();
        // Advancing the clock by one spin interval must change the displayed page.
        ShadowLooper.idleMainLooper(FBNativeFullAdActivity.AD_SPIN_INTERVAL, TimeUnit.MILLISECONDS);
        assertNotEquals(page, pages.getDisplayedChild());
        screen.get().findViewById(R.id.close).performClick();
        // After close and destroy, a further interval must leave the page unchanged, so no flip is
        // still pending.
        screen.pause().stop().destroy();
        page = pages.getDisplayedChild();
        ShadowLooper.idleMainLooper(FBNativeFullAdActivity.AD_SPIN_INTERVAL, TimeUnit.MILLISECONDS);
        assertEquals(page, pages.getDisplayedChild());
    }
}
