/*
 * A full-screen activity that lists promoted apps from the static InterstitialAD.adInfoList, each
 * row showing a feature image, an icon, a name and a call-to-action text. Tapping a row opens the
 * store page for the package name stored as the tag of that row's feature view, with a referrer
 * naming this app and the current connection mode. The adapter reuses row views through a
 * ViewHolder kept in each row's tag. In landscape the list is given a fixed pixel width.
 */
package com.ixretra.moreapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretra.fbcustomnative.R;
import com.ixretra.lazyload.ImageDownloadOptions;
import com.ixretra.lazyload.ImageLoader;
import com.ixretra.util.ServerInteraction;

public class InterstitialScreen extends Activity {

	private ListView moreapplist;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapp_screen);
		moreapplist = (ListView)findViewById(R.id.moreapp_list);
		imageLoader = new ImageLoader(getApplicationContext(),new ImageDownloadOptions(),R.drawable.moreapp_load_bg);
		moreapplist.setAdapter(new MoreAppAdapter());
		moreapplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The package name comes from the tag that getView set on the row's feature view,
				// not from the list by position.
				String pkg_name = (String) view.findViewById(R.id.advert_fg).getTag();
				openPlayMarket(pkg_name);
			}
		});
		findViewById(R.id.moreapp_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// In landscape the list width becomes the display height in pixels; for example, a 1920 by
		// 1080 display gives a list 1080 px wide.
		if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			int width = Math.min(getResources().getDisplayMetrics().heightPixels,
					getResources().getDisplayMetrics().heightPixels);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)moreapplist.getLayoutParams();
			lp.width = width;
		}
	}
	public int getScreenOrientation() {
		Display getOrient = getWindowManager().getDefaultDisplay();
		int orientation = 0;
		// Equal sides count as square, a width below the height as portrait, and anything else as
		// landscape; for example, 1080 by 1920 gives portrait.
		if ((getOrient.getWidth() == getOrient.getHeight())) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if(getOrient.getWidth() < getOrient.getHeight()) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}
	void openPlayMarket(String pkg_name){
		// The referrer fields are percent-encoded, with %3D for '=' and %26 for '&', so they stay
		// inside the single referrer value instead of becoming separate parameters of the market
		// URI.
		Uri uri = Uri.parse("market://details?id=" + pkg_name + "&referrer=utm_source%3Dmoreapp%26utm_medium%3Dappredirect%26utm_term%3D"+ getPackageName() + "%26utm_content%3Dinhouse%26utm_campaign%3D" +ServerInteraction.connectionmode);
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	class ViewHolder{
		AdvertView fg;
		AdvertView icon;
		TextView name;
		TextView cta;
	}
	class MoreAppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the shared static list, so the screen shows no rows when nothing has been
			// loaded.
			return InterstitialAD.adInfoList == null ? 0 : InterstitialAD.adInfoList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			View v;
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in the tag set when it was first
			// inflated.
			if(view!=null) {
				v = view;
				holder = (ViewHolder) v.getTag();
			}else {
				v = getLayoutInflater().inflate(R.layout.moreapp_item,null);
				holder = new ViewHolder();
				holder.fg = (AdvertView)v.findViewById(R.id.advert_fg);
				holder.icon = (AdvertView)v.findViewById(R.id.advert_icon);
				holder.name = (TextView)v.findViewById(R.id.advert_name);
				holder.cta = (TextView)v.findViewById(R.id.advert_cta_text);
				v.setTag(holder);
			}
			// Both images are cleared first so that a recycled row does not show the previous
			// app's pictures while the new ones load.
			holder.fg.setImageBitmap(null);
			holder.icon.setImageBitmap(null);
			imageLoader.displayImage(InterstitialAD.adInfoList.get(i).getFeatureInfo().url,holder.fg);
			// Gives the view the feature image's own height and width as its aspect ratio.
			holder.fg.setmAspectRatioHeight(InterstitialAD.adInfoList.get(i).getFeatureInfo().height);
			holder.fg.setmAspectRatioWidth(InterstitialAD.adInfoList.get(i).getFeatureInfo().width);
			// The click listener reads this tag to know which package to open.
			holder.fg.setTag(InterstitialAD.adInfoList.get(i).getPkg_name());

			imageLoader.displayImage(InterstitialAD.adInfoList.get(i).getIconInfo().url,holder.icon);
			holder.icon.setmAspectRatioHeight(InterstitialAD.adInfoList.get(i).getIconInfo().height);
			holder.icon.setmAspectRatioWidth(InterstitialAD.adInfoList.get(i).getIconInfo().width);
			Log.d("check",i+" "+InterstitialAD.adInfoList.get(i).getIconInfo().url+" "+InterstitialAD.adInfoList.get(i).getIconInfo().width+" "+InterstitialAD.adInfoList.get(i).getIconInfo().height);
			holder.name.setText(InterstitialAD.adInfoList.get(i).getApp_name());
			holder.cta.setText(InterstitialAD.adInfoList.get(i).getCta_text());
			Log.d("check","getView "+i+" name"+holder.cta.getText());
			return v;
		}
	}
}
