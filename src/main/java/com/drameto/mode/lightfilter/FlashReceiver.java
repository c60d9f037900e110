package com.drameto.mode.lightfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.util.Log;

/**
 * Receiver that toggles the torch using preference "abc", the same key FlashLightService uses.
 */
public class FlashReceiver extends BroadcastReceiver {
    SharedPreferences sharedPreferences;
    Camera camera;
    Camera.Parameters params;
    boolean flashOn;
    SharedPreferences.Editor editor;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Flash","onreveive flash ");
        sharedPreferences =  context.getSharedPreferences("com.example.xyle", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        flashOn = sharedPreferences.getBoolean("abc",false);
        // The camera is opened only when turning the torch on; fields live only as long as this
        // receiver instance, so camera and params are null in the other branch.
        if(!flashOn) {
            camera = Camera.open();
            params = camera.getParameters();
            Log.d("Flash", "Flash oncreate");
        }

        if (flashOn) {
            editor.putBoolean("abc", false);
            editor.commit();
            Log.d("Flash","onreveive flash b is "+flashOn);
            Log.d("Flash","Flash on");
            // On this path params and camera are unset, because each broadcast gets a fresh
            // receiver.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.stopPreview();
            camera.release();

        } else {
            editor.putBoolean("abc",true);
            editor.commit();
            Log.d("Flash","onreveive flash b is "+flashOn);
            Log.d("Flash","Flash off");

            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();


        }
    }
}
