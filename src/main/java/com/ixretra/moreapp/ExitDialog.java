/*
 * Builds an exit confirmation dialog whose layout hosts two promotional blocks: a banner added to
 * the ad container once SmartBanner reports a load, and a set of icon slots that stays hidden
 * until IconGroup delivers its ad list. Exit finishes the host activity, and Cancel only cancels
 * the dialog. Both loads start inside onCreateDialog before the dialog is built, and their
 * callbacks fill the views later.
 */
package com.ixretra.moreapp;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretra.fbcustomnative.R;
import com.ixretra.icongroup.IconGroup;
import com.ixretra.icongroup.IconGroupManager;
import com.ixretra.icongroup.IconView;
import com.ixretra.icongroup.IconViewGroup;
import com.ixretra.smartbanner.SmartBanner;
import com.ixretra.util.Constants;

public class ExitDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.AdvertDialogTheme);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated with no parent because the view is handed to the AlertDialog through setView.
		View view = inflater.inflate(R.layout.exitdialog, null);
		builder.setView(view)

		// Add action buttons
		.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				ExitDialog.this.getActivity().finish();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				ExitDialog.this.getDialog().cancel();
			}
		});

		final RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.adContainer);
		final SmartBanner smartBanner = new SmartBanner(getActivity());
		Log.e("check","smartBanner Loading");
		smartBanner.setListener(new SmartBanner.AdListener() {

			@Override
			public void onLoaded() {
				// The banner loads asynchronously, so the fragment may have detached by the time
				// this runs; with no activity there is nothing to build the view from, so the
				// callback returns.
				if (ExitDialog.this.getActivity() == null)
					return;
				Log.e("advert","smartBanner "+SmartBanner.getSmartBannerInfoList().size());
				// Only the first entry of the static info list is used, and its feature width and
				// height size the AdvertView before the banner is bound to it.
				int w = SmartBanner.getSmartBannerInfoList().get(0).getFeatureInfo().width;
				int h =SmartBanner.getSmartBannerInfoList().get(0).getFeatureInfo().height;
				Log.e("advert","smartBanner "+SmartBanner.getSmartBannerInfoList().size()+" W,H  "+w+" , "+h);
				AdvertView advertView = new AdvertView(ExitDialog.this.getActivity(),w,h);
				rl.addView(advertView);
				smartBanner.setSmartBannerFeature(advertView,SmartBanner.getSmartBannerInfoList().get(0));
			}

			@Override
			public void onError() {
				Log.e("check","onError");
			}

		});
		smartBanner.load();

		IconGroup ic = IconGroup.getInstance(getActivity());
		final IconGroupManager igm = new IconGroupManager();
		final ViewGroup iconvg = (ViewGroup)view.findViewById(R.id.advert_icongroup);
		// Without the icon group container the dialog is returned at once, and the icon load never
		// starts.
		if(iconvg==null)
			return builder.create();
			// Each child is expected to be a ViewGroup holding an IconView and a name TextView,
			// and each pair is registered as one slot in child order.
			for(int i = 0; i < iconvg.getChildCount(); i++) {
				Log.d(Constants.Tag, "IconGroup Child " + i);
				ViewGroup temp = (ViewGroup) iconvg.getChildAt(i);
				igm.addIconGroup(new IconViewGroup((IconView) temp.findViewById(R.id.icongroup_iconview),(TextView)temp.findViewById(R.id.icongroup_name)));
			}
		// Kept hidden so empty slots are not shown; onLoaded makes it visible after the slots are
		// filled.
		iconvg.setVisibility(View.GONE);
		ic.setListener(new IconGroup.AdListener() {
			@Override
			public void onLoaded() {
				Log.d(Constants.Tag, "icongrooup onLoaded");
				// The ad info must be handed to the manager before inflate, which fills the
				// registered slots from it.
				igm.loadAdInfo(IconGroup.getAdInfoList());
				igm.inflate();
				iconvg.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError() {

			}
		});
		ic.load();

		return builder.create();
	}
}
