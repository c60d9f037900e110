/*
 * An image view whose measured height comes from its measured width times a ratio set earlier
 * through setAspectRatio. On every measure pass it also copies that size into the layout params of
 * an optional reveal frame and an optional relative layout. Callers hand over the ratio and those
 * layouts before layout runs, and getRevealHeight then returns the height computed for the reveal
 * frame.
 */
package com.drameto.mode.lightfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.codetail.widget.RevealFrameLayout;

public class CustomView extends ImageView {
    float ratio;
    boolean header;
    int width, height,headerWidth, revealHeight;
    RevealFrameLayout revealFrameLayout;
    RelativeLayout relativeLayout;

    void setRevealFrameLayout(RevealFrameLayout r) {
        this.revealFrameLayout = r;

    }
    void setRelative(RelativeLayout r) {
        this.relativeLayout = r;

    }

    public CustomView(Context context) {
        super(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Until setAspectRatio is called, ratio is 0, so the height comes out as 0. For example, a
     * width of 1080 with a ratio of 0.5625 gives 607.5, which the int cast truncates to 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!header) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            Log.d("view", "width of image is...  " + MeasureSpec.getSize(widthMeasureSpec));
            height = (int) (width * ratio);
            revealHeight = (int) (width * ratio);

            Log.d("reveal","reveal height is  "+ revealHeight );

        } else {

            // In header mode revealHeight is not recomputed, so it keeps the value from an earlier
            // non-header pass, or 0 if there was none.
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = (int)(width*ratio);
            Log.d("CustomView","header is true "+width +"  "+height);
            Log.d("Customview","gettingheight  "+FilterActivity.drawerWidth);

        }
        setMeasuredDimension(width, height);

        // The reveal frame gets the view's width but revealHeight rather than height, so in header
        // mode the two can differ.
        if (revealFrameLayout != null) {
            revealFrameLayout.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            revealFrameLayout.getLayoutParams().height  = revealHeight;
            Log.d("reveal"," header reveal height is  "+ revealFrameLayout.getHeight() );
        }
        if (relativeLayout != null) {
            relativeLayout.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            relativeLayout.getLayoutParams().height  = height;

            Log.d("view","relative width.... "+relativeLayout.getWidth() +" "+relativeLayout.getHeight());
        }
    }

    public void setAspectRatio(float ratio, int headerWidth,boolean headerr) {
        this.ratio = ratio;
        this.header = headerr;
        this.headerWidth = headerWidth;
    }


    public int getRevealHeight() {
        return revealHeight;
    }
}
