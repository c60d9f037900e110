/*
 * Starts ExampleActivity in Robolectric and checks the results the library leaves behind. The
 * static moreapp field must be set again during startup, and a PublisherAdView must end up as the
 * banner frame's first child. After back and an idle of the main looper, the fragment tagged
 * "exit" must be showing a dialog while the activity is not finishing.
 */
package com.ixretra.example;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ixretra.screen.WrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs ExampleActivity in Robolectric: its ads are requested, its banner shows, back opens ExitDialog. */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    @Test
    public void runsTheLibraryAndOpensExitDialogOnBack() {
        // moreapp is static and keeps its value between tests. Clearing it first means the
        // assertNotNull below proves that this launch set it.
        WrapperActivity.moreapp = null;
        ExampleActivity a = Robolectric.setupActivity(ExampleActivity.class);
        assertNotNull(WrapperActivity.moreapp);
        assertTrue(a.banner.getChildAt(0) instanceof PublisherAdView);
        a.onBackPressed();
        // DialogFragment.show commits its transaction asynchronously, so the dialog exists only
        // after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("exit");
        assertTrue(exit.getDialog().isShowing());
        assertFalse(a.isFinishing());
    }
}
