/*
 * Slots are registered with addIconGroup, and loadAdInfo swaps in the ad list, which must not be
 * null. inflate then pairs slot i with ad i. It touches views and calls ImageLoader.displayImage,
 * so call it on the main thread.
 */
package com.ixretra.icongroup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixretra.fbcustomnative.R;
import com.ixretra.lazyload.ImageDownloadOptions;
import com.ixretra.lazyload.ImageLoader;
import com.ixretra.moreapp.AdInfo;
import com.ixretra.util.ServerInteraction;

import java.util.ArrayList;

/** Fills icon group slots, in the order they were added, with ads in list order. */
public class IconGroupManager {

	private final ArrayList<IconViewGroup> iconGroups = new ArrayList<IconViewGroup>();
	private ArrayList<AdInfo> adInfoList = new ArrayList<AdInfo>();

	public void addIconGroup(IconViewGroup iconViewGroup) {
		iconGroups.add(iconViewGroup);
	}

	public void loadAdInfo(ArrayList<AdInfo> adInfoList) {
		this.adInfoList = adInfoList;
	}

	/**
	 * Shows each ad's icon and app name in a slot; a click on either opens the ad's store page.
	 * Slots beyond the ads are hidden.
	 */
	public void inflate() {
		ImageLoader imageLoader = null;
		for (int i = 0; i < iconGroups.size(); i++) {
			IconViewGroup group = iconGroups.get(i);
			// With three slots and two ads, slot 2 has its icon and name set to GONE.
			if (i >= adInfoList.size()) {
				group.iconView.setVisibility(View.GONE);
				group.nameView.setVisibility(View.GONE);
				continue;
			}
			final AdInfo info = adInfoList.get(i);
			// One loader, made for the first filled slot, serves all slots, so none is made when
			// there are no ads.
			if (imageLoader == null)
				imageLoader = new ImageLoader(group.iconView.getContext().getApplicationContext(), new ImageDownloadOptions(), R.drawable.moreapp_load_bg);
			imageLoader.displayImage(info.getIconInfo().url, group.iconView);
			group.nameView.setText(info.getApp_name());
			View.OnClickListener openStore = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The encoded referrer decodes to
					// utm_source=icongroup&utm_medium=appredirect&utm_term=<this app's
					// package>&utm_content=inhouse&utm_campaign=<connection mode>, the form
					// ReferralReceiver splits into parameters.
					Uri uri = Uri.parse("market://details?id=" + info.getPkg_name() + "&referrer=utm_source%3Dicongroup%26utm_medium%3Dappredirect%26utm_term%3D" + v.getContext().getPackageName() + "%26utm_content%3Dinhouse%26utm_campaign%3D" + ServerInteraction.connectionmode);
					try {
						v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			};
			group.iconView.setOnClickListener(openStore);
			group.nameView.setOnClickListener(openStore);
		}
	}
}
