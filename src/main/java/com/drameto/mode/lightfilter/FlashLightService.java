/*
 * Opens the camera in onCreate and flips the torch on each start command. After each flip it
 * writes the icon code "notify" next to "flash" and broadcasts ACTION_GET_KEYS with HIDE_TOAST 3,
 * so FilterService redraws its flash button. Turning the torch off stops the preview and calls
 * stopSelf, which leads to onDestroy releasing the camera. The next start opens the camera again
 * in a new onCreate.
 */
package com.drameto.mode.lightfilter;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.RemoteViews;

/**
 * Service that toggles the camera torch each time it is started; preference "flash" holds the
 * current torch state ("abc" is the filter toggle's).
 */
public class FlashLightService extends Service {


    ImageButton flashButton;

    public boolean flashon;

    private CameraManager mCameraManager;
    private String mCameraId;
    RemoteViews remoteViews;

    Camera camera;
    Camera.Parameters params;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private ImageButton mTorchOnOffButton;
    Intent themeIntent;
    Bitmap bitmap1, bitmap2;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        camera = Camera.open();
        Log.d("Flash", "Flash oncreate");
        params = camera.getParameters();
        bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.flashlight);
        bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.flashlight2);
        sharedPreferences = getSharedPreferences("com.example.xyle", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        themeIntent = new Intent(SoundProfileReceiver.ACTION_GET_KEYS);
        themeIntent.putExtra("HIDE_TOAST", 3);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_layout);
        // Defaults to false, so the very first start turns the torch on.
        flashon = sharedPreferences.getBoolean("flash", false);          // flashon = true if flashlight is on
        Log.d("Flash", "startCommand");


        if (flashon) {


            editor.putBoolean("flash", false);
            // "notify" is 1 after switching off and 2 after switching on. commit() stores both
            // keys before the broadcast makes FilterService read them.
            editor.putInt("notify", 1);
            editor.commit();
            sendBroadcast(themeIntent);
            Log.d("Flash", "Flash on");

            camera.stopPreview();
            stopSelf();

        } else {

            editor.putBoolean("flash", true);
            editor.putInt("notify", 2);
            editor.commit();
            sendBroadcast(themeIntent);
            Log.d("Flash", "Flash off");

            // Torch mode is applied through setParameters, and startPreview then lights the flash.
            // The camera stays open until the service stops.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();

        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        camera.release();
        super.onDestroy();

    }


}
