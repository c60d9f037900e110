// Stand-in for the AdMob SDK's NativeExpressAdView: a plain view; loads fill nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service here and no listener to tell: the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
