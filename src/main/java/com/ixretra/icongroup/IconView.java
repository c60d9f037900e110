package com.ixretra.icongroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image of one icon group slot; IconGroupManager fills it with an ad's icon. */
public class IconView extends ImageView {

	/**
	 * Adds nothing to ImageView; IconViewGroup requires this type for the slot's image.
	 */
	public IconView(Context context) {
		super(context);
	}

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
