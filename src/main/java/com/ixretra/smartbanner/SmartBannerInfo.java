package com.ixretra.smartbanner;

import com.ixretra.moreapp.AdInfo;

/** A smart banner ad: its feature image is the banner. */
public class SmartBannerInfo extends AdInfo {

	/**
	 * Copies every field of an existing ad, so the banner image is that ad's feature image.
	 */
	public SmartBannerInfo(AdInfo info) {
		super(info.getPkg_name(), info.getApp_name(), info.getCta_text(), info.getFeatureInfo(), info.getIconInfo());
	}
}
