package com.ixretra.moreapp;

/** One in-house ad: the advertised app and its feature and icon images. */
public class AdInfo {

	/** An image to download, with its size in pixels. */
	public static class ImageInfo {
		/**
		 * AdParser requires all three of these values, so none of them is ever missing on a parsed
		 * ad.
		 */
		public final String url;
		public final int width;
		public final int height;

		public ImageInfo(String url, int width, int height) {
			this.url = url;
			this.width = width;
			this.height = height;
		}
	}

	private final String pkg_name;
	private final String app_name;
	private final String cta_text;
	private final ImageInfo featureInfo;
	private final ImageInfo iconInfo;

	/**
	 * All fields are final, so an AdInfo never changes after parsing.
	 */
	public AdInfo(String pkg_name, String app_name, String cta_text, ImageInfo featureInfo, ImageInfo iconInfo) {
		this.pkg_name = pkg_name;
		this.app_name = app_name;
		this.cta_text = cta_text;
		this.featureInfo = featureInfo;
		this.iconInfo = iconInfo;
	}

	public String getPkg_name() {
		return pkg_name;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getCta_text() {
		return cta_text;
	}

	public ImageInfo getFeatureInfo() {
		return featureInfo;
	}

	public ImageInfo getIconInfo() {
		return iconInfo;
	}
}
