/*
 * Loads a promoted app's icon from an ad server and shows it, pulsing, in a host ImageView;
 * tapping the icon opens the app's store page. The constructor derives a target icon size from the
 * display. If the device is online, it then either requests an ad or reuses the static iconadInfo
 * shared by every instance, requesting a fresh one when AdPreferences says so. RequestIconAd
 * fetches JSON and downloads and scales the icon in the background, then binds it on the main
 * thread through setIconAd. A tap, or a promoted app that is already installed, triggers
 * loadNewAd, which increments the shared requestCount and requests again.
 */
package com.ixretra.icon;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ixretra.util.AdPreferences;
import com.ixretra.util.Constants;
import com.ixretra.util.ServerInteraction;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class IconAd{
	private Context context;
	public static IconAdInfo iconadInfo;
	private String developerid;
	private ImageView iconview;
	/**
	 * Static, so the count keeps rising across all instances; it is sent as the requestcount
	 * parameter.
	 */
	private static int requestCount = 1;
	private int iconsize;

	Animation mAnimation;
	/**
	 * Loads an icon advertisement into the given view.
	 */
	public IconAd(Context context,String developerid,ImageView iconview)
			
	{
		this.context = context;
		this.developerid = developerid;
		// The cast requires the context to be an Activity.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		// Target size for the icon's longer side, for example min(1080, 1920)/6 = 180 pixels.
		iconsize = Math.min(display.getWidth(), display.getHeight())/6;

		if(ServerInteraction.checkInternetConnection(context) )
		{
			// Assigned only when online; offline it stays null, and setIconAd and setVisible then
			// do nothing.
			this.iconview = iconview;
			if(iconadInfo == null)
			{
				Log.d("advert","com.ixretra.icon ad not available ...new to load");
				new RequestIconAd().execute(getIconRequestUrl());
			}
			else
			{
				Log.d("advert","com.ixretra.icon ad is already loaded ...need to set only");
				setIconAd();
				if(AdPreferences.needIconAd(context))
				{
					new RequestIconAd().execute(getIconRequestUrl());
				}
			}

		}

	}
	/**
	 * Add request parameters in request url
	 */
	String getIconRequestUrl()
	{
		String connection;
		// Reports "wifi" when WiFi is connected and "mobile" otherwise.
		if(ServerInteraction.isConnectedToWIFI(context))
		{
			connection = "wifi";
		}
		else
		{
			connection = "mobile";
		}
		String url =  "http://ads.example/promotion/iconad.php";
		String requestUrl = url+"?pkg_name="+
				context.getPackageName()+"&requestcount="+requestCount+"&connectionmode="+connection+"&version="+Constants.VERSION+"&developerid="+developerid;
		return requestUrl;
	}
	
	void setIconAd()
	{
		if(iconview != null && iconadInfo != null)
		{
			Log.d("advert","com.ixretra.icon width "+iconview.getWidth()+" height "+iconview.getHeight());
			// Clears any placeholder background so only the ad bitmap shows.
			iconview.setBackgroundResource(0);
			iconview.setImageBitmap(iconadInfo.getIcon());
		
			// Fades between full and 75% opacity over 200 ms, reversing forever, so each pulse
			// cycle takes 400 ms.
			mAnimation = new AlphaAnimation(1, 0.75f); 
			mAnimation.setDuration(200); 
			mAnimation.setInterpolator(new LinearInterpolator()); 
			mAnimation.setRepeatCount(Animation.INFINITE);
			mAnimation.setRepeatMode(Animation.REVERSE); 
			iconview.startAnimation(mAnimation); 


			iconview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.clearAnimation();
					// The referrer value is already percent-encoded (%3D for "=", %26 for "&"), so
					// the store link carries it as a single referrer parameter.
					Uri uri = Uri
							.parse("market://details?id="
									+ Uri.encode(iconadInfo.getPkg_name())
									+"&referrer=utm_source%3Diconad%26utm_medium%3Dappredirect%26utm_term%3D" 
									+ context.getPackageName()+"%26utm_content%3Dinhouse%26utm_campaign%3D"+ServerInteraction.connectionmode);
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					// Runs after every tap, even when no store app could open the link.
					loadNewAd();

				}
			});
		}

	}
	/**
	 * Required if application manage it's all views visibility
	 * @param visible
	 */
	public void setVisible(boolean visible){

		if(iconview != null)
		
		{
			if(visible)
			{
				iconview.setVisibility(View.VISIBLE);
				// Restores the pulse only if setIconAd has created it.
				if(mAnimation != null)
					iconview.setAnimation(mAnimation); 
				
			}
			else
			{
				iconview.clearAnimation();
				iconview.setVisibility(View.GONE);
			}
		}
	}

	void loadNewAd()
	{
		Log.d("advert","loadingNewAd");
		requestCount ++;

		// The flag is set to true here and set back to false when the request finishes in
		// onPostExecute.
		AdPreferences.loadNewIconAd(context, true);
		new RequestIconAd().execute(getIconRequestUrl());
	}
	/**
	 * Request ad from server
	 *
	 */
	private class RequestIconAd extends AsyncTask<String,Integer,Boolean>
	{
		@Override
		protected Boolean doInBackground(String... urls) {
			// A null response ends the task with false.
			String iconadjson = ServerInteraction.requestServer(context, urls[0]);
			Log.d("advert","iconad json "+iconadjson);
			if(iconadjson == null)
				return false;
			else
			{
				try {

					JSONObject json = new JSONObject(iconadjson);
					// getString throws when the key is absent; the catch turns that into false.
					String imagelink = json.getString("iconurl");// icon link key
					URL url = new URL(imagelink);
					if(imagelink.equals("")){
						return null;
					}
					// Built aside and published whole, so the screen never sees an ad without its icon.
					IconAdInfo info = new IconAdInfo(json.getString("pkg_name")); // pkg name key
					Bitmap icon;
					try (InputStream in = url.openConnection().getInputStream()) {
						icon = BitmapFactory.decodeStream(in);
					}
					// Scales so the longer side equals iconsize, for example a 512×256 icon with
					// iconsize 180 gives 0.3516 and a 180×90 result.
					float scalefactor = (float)iconsize/Math.max(icon.getWidth(), icon.getHeight());
					Log.d("advert","com.ixretra.icon scalefactor "+scalefactor);
					info.setIcon(Bitmap.createScaledBitmap(icon, (int)(icon.getWidth()*scalefactor),(int)(icon.getHeight()*scalefactor), true));
					iconadInfo = info;
				}catch(Exception e){
					e.printStackTrace();
					return false;
				}
			}
			return true ;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// Runs after failures too; setIconAd shows whatever iconadInfo currently holds.
				setIconAd();
				AdPreferences.loadNewIconAd(context, false);

				// If the promoted app is already installed, another ad is requested. Any exception
				// here, such as a null iconadInfo, is caught and printed.
				if(Constants.appInstalledOrNot(context, iconadInfo.getPkg_name()))
				{
					loadNewAd();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
