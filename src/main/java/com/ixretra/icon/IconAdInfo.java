/*
 * Pairs an ad's package name, fixed at construction, with its icon bitmap, which stays null until
 * setIcon is called.
 */
package com.ixretra.icon;

import android.graphics.Bitmap;

public class IconAdInfo {

	private final String pkg_name;
	private Bitmap icon;

	public IconAdInfo(String pkg_name) {
		this.pkg_name = pkg_name;
	}

	public String getPkg_name() {
		return pkg_name;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
}
