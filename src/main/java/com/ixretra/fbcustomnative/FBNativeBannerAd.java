package com.ixretra.fbcustomnative;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class FBNativeBannerAd {

	/** Lets the full-screen native ad log what it does. */
	public static boolean showLogs = false;

	/** Gives the view (the AdChoices badge) a background of the colour, its bottom-right corner rounded. */
	public static void customView(View view, int color) {
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.RECTANGLE);
		background.setColor(color);
		// The eight values are x,y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners; only bottom-right gets a radius of 15 px.
		background.setCornerRadii(new float[]{0, 0, 0, 0, 15, 15, 0, 0});
		view.setBackgroundDrawable(background);
	}
}
