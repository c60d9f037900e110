// Stand-in for the Facebook Audience Network SDK's MediaView: a plain view that shows no media.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoplay(boolean autoplay) {
    }

    /**
     * Shows nothing, unlike the SDK.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
