package com.ixretra.icongroup;

import android.widget.TextView;

/** One icon group slot: an ad's icon and its app name. */
public class IconViewGroup {

	/**
	 * These fields are package-private so IconGroupManager can read them directly.
	 */
	final IconView iconView;
	final TextView nameView;

	public IconViewGroup(IconView iconView, TextView nameView) {
		this.iconView = iconView;
		this.nameView = nameView;
	}
}
