package com.drameto.mode.lightfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

/**
 * Receiver for the notification's sound button: each press steps the ringer normal -> vibrate ->
 * silent -> normal. The system then sends RINGER_MODE_CHANGED, which FilterService.ringReceiver
 * turns into the icon refresh.
 */
public class SoundProfileReceiver extends BroadcastReceiver {

    /**
     * The app's own action for the icon refresh broadcast that FilterService.iconReciever handles.
     */
    public static final String ACTION_GET_KEYS = "com.drameto.mode.lightfilter.ACTION_GET_KEYS";

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Log.d("receive", "sound button, ringer mode " + am.getRingerMode());
        // Each press moves one step. Opening this screen again starts from whatever the ringer
        // mode is now.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            // Silent, or any other mode, goes back to normal, so the cycle always returns to
            // normal.
            default:
                am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
        }
    }
}
