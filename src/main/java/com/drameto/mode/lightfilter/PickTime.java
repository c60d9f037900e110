package com.drameto.mode.lightfilter;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Auto timer. An instance from newInstance schedules the two daily alarms (setAlarm) and holds
 * what cancels them: sender (start, "Start" 1, filter on) and stopSender (stop, "Start" 2, filter
 * off), two broadcasts to AlarmReciever with their own request codes. An instance shown as a
 * dialog (new PickTime()) picks the start time when FilterActivity.startingTime is set, else the
 * stop time, and saves it in "com.example.xyle": the label under "startAlarm"/"stopAlarm" and the
 * time under "startHour"/"startMinute" or "stopHour"/"stopMinute" (defaults 10:00 and 13:00).
 */
public class PickTime extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    AlarmManager am;
    PendingIntent sender, stopSender;
    Context context;
    boolean start;

    /**
     * Uses the application context so the alarms and their PendingIntents outlive the activity.
     * The request codes 1 and 2 keep the two PendingIntents apart: matching ignores extras, so
     * with one shared code the stop alarm would replace the start alarm.
     */
    static PickTime newInstance(FilterActivity activity) {
        PickTime pickTime = new PickTime();
        pickTime.context = activity.getApplicationContext();
        pickTime.am = (AlarmManager) pickTime.context.getSystemService(Context.ALARM_SERVICE);
        Intent startIntent = new Intent(pickTime.context, AlarmReciever.class);
        startIntent.putExtra("Start", 1);
        pickTime.sender = PendingIntent.getBroadcast(pickTime.context, 1, startIntent, 0);
        Intent stopIntent = new Intent(pickTime.context, AlarmReciever.class);
        stopIntent.putExtra("Start", 2);
        pickTime.stopSender = PendingIntent.getBroadcast(pickTime.context, 2, stopIntent, 0);
        return pickTime;
    }

    /**
     * Schedules both daily alarms at the saved times (replacing earlier ones) and clears the
     * startingTime/stopingTime flags FilterActivity sets when the auto timer goes on.
     */
    void setAlarm() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.example.xyle", Context.MODE_PRIVATE);
        setRepeating(sender, sharedPreferences.getInt("startHour", 10), sharedPreferences.getInt("startMinute", 0));
        setRepeating(stopSender, sharedPreferences.getInt("stopHour", 13), sharedPreferences.getInt("stopMinute", 0));
        FilterActivity.startingTime = false;
        FilterActivity.stopingTime = false;
    }

    /**
     * Schedules the operation daily at hour:minute. At 11:30, for example, 10:00 first fires at
     * 10:00 tomorrow and 13:00 first fires at 13:00 today.
     */
    private void setRepeating(PendingIntent operation, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // next occurrence: a time already past today fires first tomorrow
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        Log.d("Start", "alarm at " + calendar.getTime());
        // Setting an alarm with the same PendingIntent replaces the earlier one, so picking a time
        // again never stacks alarms.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, operation);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The flag is taken (and cleared) when the dialog opens, so a cancelled pick leaves no
        // stale flag; a dialog recreated after a configuration change keeps its own choice.
        start = savedInstanceState != null ? savedInstanceState.getBoolean("start") : FilterActivity.startingTime;
        FilterActivity.startingTime = false;
        FilterActivity.stopingTime = false;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.example.xyle", Context.MODE_PRIVATE);
        // The defaults match setAlarm's (10:00 for start, 13:00 for stop), so the picker opens at
        // the time an alarm would use.
        int hour = sharedPreferences.getInt(start ? "startHour" : "stopHour", start ? 10 : 13);
        int minute = sharedPreferences.getInt(start ? "startMinute" : "stopMinute", 0);
        // false gives a 12-hour picker, which matches the AM/PM label built in onTimeSet.
        return new TimePickerDialog(getActivity(), this, hour, minute, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The static flag was already cleared in onCreateDialog, so this saved value is the only
        // record of which time is being picked.
        outState.putBoolean("start", start);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // 12-hour label, e.g. 13:05 gives "Off 1:05 PM"
        String time = (hourOfDay % 12 == 0 ? 12 : hourOfDay % 12) + ":" + (minute < 10 ? "0" : "")
                + minute + (hourOfDay < 12 ? " AM" : " PM");
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.example.xyle", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (start) {
            FilterActivity.startTime.setText("On " + time);
            editor.putString("startAlarm", "On " + time);
            editor.putInt("startHour", hourOfDay);
            editor.putInt("startMinute", minute);
        } else {
            FilterActivity.stopTime.setText("Off " + time);
            editor.putString("stopAlarm", "Off " + time);
            editor.putInt("stopHour", hourOfDay);
            editor.putInt("stopMinute", minute);
        }
        // The new time is committed before setAlarm below reads the saved times back.
        editor.commit();
        FilterActivity.setttingAlarm = false;
        Log.d("Start", "picked " + (start ? "start " : "stop ") + time);
        // Alarms are rescheduled only while the auto timer is on; otherwise the picked time is
        // only saved.
        if (sharedPreferences.getBoolean("autotimer", false)) {
            newInstance((FilterActivity) getActivity()).setAlarm();
        }
    }
}
