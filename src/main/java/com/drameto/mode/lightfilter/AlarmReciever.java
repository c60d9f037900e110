/*
 * Turns an alarm broadcast into a filter switch. The int extra "Start" decides whether the
 * shared-preference flag "abc" is written as false (1) or true (2), and FilterReciever is then
 * broadcast and reads that flag to pick a direction. Any other value writes nothing and sends
 * nothing.
 */
package com.drameto.mode.lightfilter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class AlarmReciever extends BroadcastReceiver {

    Intent setBroadcastIntent;
    int startValue;
    FilterActivity filterActivity;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Intent themeIntent;



    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("Start"," onReceive "+ this.startValue);

        this.setBroadcastIntent=new Intent(context,FilterReciever.class);
        sharedPreferences = context.getSharedPreferences("com.example.xyle", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if(intent!=null){
            // A missing extra defaults to 2, which acts the same as an explicit 2.
            this.startValue = intent.getIntExtra("Start", 2);

            Log.d("Start","  "+startValue);
        }
        Log.d("Start"," out "+startValue);

        if (startValue == 1) {

            Log.d("FilterReceiver","alarm set");
            editor.putBoolean("abc", false);
            // commit() writes synchronously, so the flag is already stored by the time
            // FilterReciever runs and reads it.
            editor.commit();
            context.sendBroadcast(setBroadcastIntent);
            Log.d("Alpha", "alarm is off");

        } else if(startValue==2){

            Log.d("FilterReceiver","setAlarm of");
            editor.putBoolean("abc", true);
            editor.commit();
            context.sendBroadcast(setBroadcastIntent);
        }
    }
}
