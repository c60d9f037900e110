package com.drameto.mode.lightfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.util.Log;

/**
 * Receiver that toggles the torch using preference "flash", the same key FlashLightService uses.
 */
public class FlashReceiver extends BroadcastReceiver {
    SharedPreferences sharedPreferences;
    static Camera camera;
    static Camera.Parameters params;
    boolean flashOn;
    SharedPreferences.Editor editor;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Flash","onreveive flash ");
        sharedPreferences =  context.getSharedPreferences("com.example.xyle", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        flashOn = sharedPreferences.getBoolean("flash",false);
        // The camera is opened only when turning the torch on; camera and params are static, so
        // the broadcast that turns it off finds the ones the turning-on broadcast opened.
        if(!flashOn) {
            camera = Camera.open();
            params = camera.getParameters();
            Log.d("Flash", "Flash oncreate");
        }

        if (flashOn) {
            editor.putBoolean("flash", false);
            editor.commit();
            Log.d("Flash","onreveive flash b is "+flashOn);
            Log.d("Flash","Flash on");
            // params and camera were kept by the broadcast that turned the torch on, although
            // each broadcast gets a fresh receiver.
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.stopPreview();
            camera.release();

        } else {
            editor.putBoolean("flash",true);
            editor.commit();
            Log.d("Flash","onreveive flash b is "+flashOn);
            Log.d("Flash","Flash off");

            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();


        }
    }
}
