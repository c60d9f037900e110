package com.ixretra.lazyload;

/** How ImageLoader keeps what it downloads. */
public class ImageDownloadOptions {

	/** Keep downloaded images in the app's internal storage and read them from there next time. */
	public boolean cacheOnDisk = true;
}
