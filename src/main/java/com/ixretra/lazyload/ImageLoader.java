package com.ixretra.lazyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.ixretra.util.Constants;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows images from urls in ImageViews: the placeholder at once, the image when it has been read
 * from the file cache or downloaded, off the main thread. A view that has been given another url
 * since keeps that one. Call displayImage on the main thread.
 */
public class ImageLoader {

	private static final int TIMEOUT = 10000;

	private final Context context;
	private final ImageDownloadOptions options;
	private final int placeholderRes;
	/** The url each view shows last; only touched on the main thread. */
	private final Map<ImageView, String> wantedUrls = new WeakHashMap<ImageView, String>();

	public ImageLoader(Context context, ImageDownloadOptions options, int placeholderRes) {
		this.context = context;
		this.options = options;
		this.placeholderRes = placeholderRes;
	}

	public void displayImage(String url, ImageView view) {
		// The url is recorded before the task starts so onPostExecute can tell whether the view
		// still wants this image.
		wantedUrls.put(view, url);
		view.setImageResource(placeholderRes);
		// The thread pool lets downloads run in parallel rather than one by one on the default
		// serial executor.
		new LoadImage(url, view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private class LoadImage extends AsyncTask<Void, Void, Bitmap> {

		private final String url;
		private final ImageView view;

		LoadImage(String url, ImageView view) {
			this.url = url;
			this.view = view;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// The cache file is named by the url's hashCode, so the same url always maps to the
			// same file.
			String fileName = String.valueOf(url.hashCode());
			Bitmap bitmap = options.cacheOnDisk ? Constants.loadImageFromStorage(context, Constants.FILE_DIR, fileName) : null;
			if (bitmap != null)
				return bitmap;
			try {
				URLConnection connection = new URL(url).openConnection();
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				InputStream in = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.d(Constants.Tag, "image download failed " + url + " " + e);
				return null;
			}
			// An undecodable download gives a null bitmap, which is neither cached nor shown.
			if (bitmap != null && options.cacheOnDisk)
				Constants.saveToInternalSorage(context, bitmap, Constants.FILE_DIR, fileName);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The result is dropped if the download failed or the view has since been given
			// another url; the placeholder then stays.
			if (bitmap != null && url.equals(wantedUrls.get(view)))
				view.setImageBitmap(bitmap);
		}
	}
}
