/*
 * Switches a filter each time a broadcast arrives, using the shared-preference flag "abc" as the
 * direction. When the flag is true, it broadcasts "setFilterOn" with setOn 2 and stores false.
 * Otherwise it broadcasts setOn 1, starts FilterService and stores true. Consecutive broadcasts
 * therefore alternate unless something rewrites the flag in between, as AlarmReciever does to
 * force a direction.
 */
package com.drameto.mode.lightfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.RemoteViews;

public class FilterReciever extends BroadcastReceiver {

    public boolean setFilter;
    RemoteViews remoteViews;
    ImageButton nightMode;
    Bitmap bitmap, bitmap2;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Intent switchIntent,themeIntent, serviceIntent;
    boolean hasFlash;
    boolean intentExtra;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("FilterReceiver", "onreciever");

        // Sent with HIDE_TOAST 1 only when FilterService.notificationOn is set, right after "noti"
        // is stored as 1 or 2 to match the branch taken.
        themeIntent = new Intent(SoundProfileReceiver.ACTION_GET_KEYS);
        themeIntent.putExtra("HIDE_TOAST", 1);
        switchIntent = new Intent("setFilterOn");
        serviceIntent = new Intent(context,FilterService.class);

        hasFlash = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (hasFlash) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);

        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification2_layout);
        }

        sharedPreferences = context.getSharedPreferences("com.example.xyle", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // A flag that was never written reads as true, so the very first broadcast takes the setOn
        // 2 branch.
        this.setFilter = sharedPreferences.getBoolean("abc", true);

        if (setFilter) {

                Log.d("FilterReceiver", "onreciever set filter true");
                Log.d("receiver","setfilter true");
            // The "noti" value is committed before the broadcast, so it is already stored when the
            // broadcast goes out.
            if(FilterService.notificationOn) {
                editor.putInt("noti", 1);
                editor.commit();
                context.sendBroadcast(themeIntent);
            }
            switchIntent.putExtra("setOn", 2);
            context.sendBroadcast(switchIntent);
            editor.putBoolean("abc", false);
            editor.commit();


        } else {
            Log.d("FilterReceiver", "onreciever set filter is false");
            if(FilterService.notificationOn) {
                editor.putInt("noti", 2);
                editor.commit();
                context.sendBroadcast(themeIntent);
            }
            switchIntent.putExtra("setOn", 1);

            context.sendBroadcast(switchIntent);
            context.startService(serviceIntent);
            editor.putBoolean("abc", true);
            editor.commit();

        }
    }
}
