package com.ixretra.moreapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as wide as its parent lets it be, and as high as the aspect ratio
 * (setmAspectRatioWidth/Height) makes it. Until both are set it measures as a plain ImageView.
 */
public class AdvertView extends ImageView {

	private int mAspectRatioWidth;
	private int mAspectRatioHeight;

	public AdvertView(Context context) {
		super(context);
	}

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdvertView(Context context, int width, int height) {
		super(context);
		mAspectRatioWidth = width;
		mAspectRatioHeight = height;
	}

	public void setmAspectRatioWidth(int width) {
		mAspectRatioWidth = width;
		requestLayout();
	}

	public void setmAspectRatioHeight(int height) {
		mAspectRatioHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// An unset ratio, or a width of 0 (for example an unspecified spec), falls back to
		// ImageView's own measuring.
		if (mAspectRatioWidth <= 0 || mAspectRatioHeight <= 0 || width == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// The product is computed in long so large values don't overflow. For example, 1080 wide
		// at 1024:500 gives a height of 527.
		setMeasuredDimension(width, (int) ((long) width * mAspectRatioHeight / mAspectRatioWidth));
	}
}
