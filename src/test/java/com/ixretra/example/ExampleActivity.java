/*
 * Builds its layout in code, with a 96x96 icon view above an empty banner frame. It then asks the
 * WrapperActivity base to fill the icon, prepare the in-house full-screen ad and put an AdMob
 * smart banner into the frame. Back shows ExitDialog in place of the default finish.
 */
package com.ixretra.example;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.ixretra.moreapp.ExitDialog;
import com.ixretra.screen.WrapperActivity;

/** The ad library as an app uses it: an icon ad, the in-house full screen, a banner, ExitDialog on back. */
public class ExampleActivity extends WrapperActivity {
    FrameLayout banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(this);
        // The view needs an id because loadIconad is given the id, not the view.
        icon.setId(View.generateViewId());
        root.addView(icon, 96, 96);
        // The frame is kept in a field so tests can read the banner that is placed in it.
        root.addView(banner = new FrameLayout(this));
        setContentView(root);

        loadIconad(icon.getId());
        loadInHouseFullscreen();
        loadAdmobBanner(banner, AdSize.SMART_BANNER);
    }

    @Override
    public void onBackPressed() {
        // No call to super, so back only opens the dialog and leaves the activity running.
        new ExitDialog().show(getSupportFragmentManager(), "exit");
    }
}
