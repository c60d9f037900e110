/*
 * Draws a full-screen translucent overlay window that tints and dims the display, and keeps an
 * ongoing notification whose buttons reach the filter toggle receiver, the torch service, the
 * sound-profile receiver and the settings activity. onCreate builds the window params, the overlay
 * view, the notification and its click intents, registers two receivers and posts the
 * notification. Each onStartCommand then posts or drops that notification and calls showFilter to
 * add or update the overlay. State moves through the "com.example.xyle" preferences: ringReceiver
 * writes "notif" and broadcasts ACTION_GET_KEYS, and iconReciever reads "noti", "notif" and
 * "notify" to redraw the notification icons.
 */
package com.drameto.mode.lightfilter;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import java.util.Random;

public class FilterService extends Service {
    /**
     * Used as the request code of every PendingIntent built here and as the id for every notify
     * and startForeground call, so each post replaces the one ongoing notification. The restart
     * alarms also pass it as an elapsed-realtime trigger of 1221 ms, which is already past, so
     * they fire at once.
     */
    public static final int NOTIFICAION_ID = 1221;
    public static final String TAG = "Filter";
    /**
     * Set true in onCreate and false in onDestroy.
     */
    public static boolean notificationOn;
    /**
     * Set true in onCreate and false in onDestroy, so it tracks whether an instance is alive.
     */
    public static boolean serviceRunning = false;
    public static boolean filter = true;
    public static float settingOpacity = 40.0F;
    public static float settingDim = 40.0F;
    public static boolean set = false;
    public View mOverlayView;
    /**
     * Only read and reset in this class. When it is true on a start with the "notification"
     * preference off, the foreground notification is dropped once and the flag goes back to false.
     */
    public boolean setforeground = false;
    /**
     * True from the first tick of callTimer's countdown until onFinish.
     */
    public boolean isTimerRunning = false;
    public WindowManager wm;
    public WindowManager.LayoutParams params;
    /**
     * True means the overlay is not attached, so showFilter must call addView. False means it is
     * attached and only updateViewLayout is needed. removeWindow and onDestroy set it back to true
     * after removing the view.
     */
    public boolean setService = true;
    LayoutInflater inflater;
    Notification ongoingNotification;
    SharedPreferences sharedPreferences;
    Notification filterNotification;
    CountDownTimer countDownTimer;
    Notification forgroundNotification;
    Intent filterRecieverIntent;
    Bitmap nightmodeBitmap1, nightmodeBitmap2, flashBitmap1, flashBitmap2, soundBitmap, silentBitmap, viberateBitmap;
    Notification newnotification;
    int notifyMode = 0;
    private Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Installed as the process-wide default handler in onCreate. It arms a one-shot alarm at
     * elapsed time 1 ms, which is already past, to start this service again, then exits the
     * process with status 2, so the service comes back in a fresh process.
     */
    private Thread.UncaughtExceptionHandler _unCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            Log.d("taskremoved", "unexpected exception in service");
            // schedule a restart of the service, then kill the process
            PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, new Intent(getApplicationContext(), FilterService.class), PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1, restartServicePendingIntent);
            System.exit(2);
        }
    };
    AudioManager am;
    Intent ringIntent;
    PendingIntent ringPendingIntent;
    Intent notificationIntent;
    Intent flashIntent;
    PendingIntent contentIntent;
    RemoteViews contentView;
    /**
     * Registered for RINGER_MODE_CHANGED. It maps the ringer mode to "notif" (1 silent, 2 vibrate,
     * 3 normal) and broadcasts ACTION_GET_KEYS with HIDE_TOAST 2, so iconReciever's case 2 redraws
     * the sound button. It uses the editor field, which onCreate assigns before registering this
     * receiver.
     */
    public BroadcastReceiver ringReceiver = new BroadcastReceiver() {

        Intent themeIntent;

        @Override
        public void onReceive(Context context, Intent intent) {
            themeIntent = new Intent(SoundProfileReceiver.ACTION_GET_KEYS);
            themeIntent.putExtra("HIDE_TOAST", 2);
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            boolean notification = sharedPreferences.getBoolean("notification", true);
            // With notifications turned off nothing is written, so "notif" keeps its last value
            // until the next change arrives with them on.
            if (notification) {
                switch (am.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        Log.d("task", "silent mode set");
                        editor.putInt("notif", 1);
                        // commit() writes synchronously, so the value is stored before the
                        // broadcast makes iconReciever read it.
                        editor.commit();
                        context.sendBroadcast(themeIntent);
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        Log.d("task", "viberate mode set");
                        editor.putInt("notif", 2);
                        editor.commit();
                        context.sendBroadcast(themeIntent);
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        Log.d("task", "normal mode set");
                        editor.putInt("notif", 3);
                        editor.commit();
                        context.sendBroadcast(themeIntent);
                        break;
                }
            }
        }
    };
    PendingIntent filterRecieverPendingIntent;
    PendingIntent flashPendingIntent;
    NotificationManager manager;
    SharedPreferences.Editor editor;
    boolean deletionNotification;
    boolean hasFlash;
    private final IBinder mBinder = new LocalBinder();
    private final Random mGenerator = new Random();
    IntentFilter intentFilter;
    IntentFilter ringIntentFilter;
    public String color = "#ffd015";
    /**
     * HIDE_TOAST picks the icon group to redraw: 1 is the filter button from "noti", 2 is the
     * sound button from "notif", and 3 is the flash button from "notify". A missing extra counts
     * as 1. Each branch edits the shared contentView and reposts through addNotification under the
     * same id.
     */
    public BroadcastReceiver iconReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("reveive", "intent  " + intent);
            int i = intent.getIntExtra("HIDE_TOAST", 1);
            Log.d("reveive", "i is   " + i);
            Log.d("FilterReceiver", "value of i is  " + i);
            SharedPreferences sh = context.getSharedPreferences("com.example.xyle", MODE_PRIVATE);
            Log.d("notify", "receiver i is  " + i);
            switch (i) {
                case 1:
                    int j = sh.getInt("noti", 1);
                    Log.d("FilterReceiver", "value of j is  " + j);
                    Log.d("notify", "receiver j is " + j);
                    // "noti" == 1 (also the default when unset) shows nightmode_night with #545357
                    // text and removes the overlay. Any other value shows night_mode with #bfbfbf
                    // text and leaves the overlay as it is.
                    if (j == 1) {
                        contentView.setImageViewResource(R.id.onbutton, R.drawable.nightmode_night);
                        contentView.setTextColor(R.id.onbuttontext, Color.parseColor("#545357"));
                        removeWindow();
                        ongoingNotification.contentView = contentView;
                        addNotification();
                        ongoingNotification.contentView = contentView;
                    } else {
                        contentView.setImageViewResource(R.id.onbutton, R.drawable.night_mode);
                        contentView.setTextColor(R.id.onbuttontext, Color.parseColor("#bfbfbf"));
                        ongoingNotification.contentView = contentView;
                        addNotification();
                        ongoingNotification.contentView = contentView;
                    }

                    break;
                case 2:
                    int n = sh.getInt("notif", 1);
                    // Uses the codes ringReceiver writes. 1 shows "Mute", 2 shows "Viberate", and
                    // any other value, including 3, shows "Sound". An unset key reads as 1, so it
                    // shows "Mute".
                    if (n == 1) {
                        Log.d("task", "silent mode get");
                        contentView.setImageViewBitmap(R.id.onsound, silentBitmap);
                        contentView.setTextViewText(R.id.onsoundtext, "Mute");
                        contentView.setTextColor(R.id.onsoundtext, Color.parseColor("#545357"));
                        ongoingNotification.contentView = contentView;
                        addNotification();
                    } else if (n == 2) {
                        Log.d("task", "viberate mode get");
                        contentView.setImageViewBitmap(R.id.onsound, viberateBitmap);
                        contentView.setTextViewText(R.id.onsoundtext, "Viberate");
                        contentView.setTextColor(R.id.onsoundtext, Color.parseColor("#bfbfbf"));
                        ongoingNotification.contentView = contentView;
                        addNotification();
                    } else {
                        contentView.setImageViewBitmap(R.id.onsound, soundBitmap);
                        contentView.setTextViewText(R.id.onsoundtext, "Sound");
                        contentView.setTextColor(R.id.onsoundtext, Color.parseColor("#bfbfbf"));
                        ongoingNotification.contentView = contentView;
                        addNotification();
                    }
                    // falls through: the flash icon is refreshed as well
                case 3:
                    int flashOn = sh.getInt("notify", 1);
                    // FlashLightService stores 1 after turning the torch off and 2 after turning
                    // it on. So 1 shows flashBitmap2 with #545357 text and 2 shows flashBitmap1
                    // with #bfbfbf text.
                    if (flashOn == 1) {
                        contentView.setImageViewBitmap(R.id.onflash, flashBitmap2);
                        contentView.setTextColor(R.id.onflashtext, Color.parseColor("#545357"));
                        ongoingNotification.contentView = contentView;
                        addNotification();
                    } else {
                        contentView.setImageViewBitmap(R.id.onflash, flashBitmap1);
                        contentView.setTextColor(R.id.onflashtext, Color.parseColor("#bfbfbf"));
                        ongoingNotification.contentView = contentView;
                        addNotification();
                    }
                    ongoingNotification.contentView = contentView;
                // Case 3 also runs into this label. It only reassigns contentView and posts
                // nothing.
                default:
                    ongoingNotification.contentView = contentView;
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get a LocalBinder, through which they reach this same instance.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        // Installed first, so an exception in the rest of onCreate also leads to the restart
        // alarm.
        Thread.setDefaultUncaughtExceptionHandler(_unCaughtExceptionHandler);
        serviceRunning = true;
        sharedPreferences = getSharedPreferences("com.example.xyle", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // A full-screen system overlay that is neither focusable nor touch-modal, so it does not
        // take key focus or hold touches outside itself. FLAG_DIM_BEHIND lets dimAmount darken the
        // screen, and TRANSLUCENT keeps partial alpha. showFilter fills in alpha and dimAmount
        // later.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                PixelFormat.TRANSLUCENT);
        color = "#ffd015";
        Log.d("Set", " 1 " + color);
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated once and kept. showFilter adds this same view or updates it, and removeWindow
        // detaches it.
        mOverlayView = inflater.inflate(R.layout.layout_filter, null);
        intentFilter = new IntentFilter(SoundProfileReceiver.ACTION_GET_KEYS);
        registerReceiver(iconReciever, intentFilter);
        ringIntentFilter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
        registerReceiver(ringReceiver, ringIntentFilter);
        notificationOn = true;
        sharedPreferences = getSharedPreferences("com.example.xyle", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Devices with a camera flash get notification_layout and a click intent on
        // flashlightbutton further down. Devices without one get notification2_layout and no torch
        // intent.
        hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (hasFlash) {
            contentView = new RemoteViews(this.getPackageName(), R.layout.notification_layout);
        } else {
            contentView = new RemoteViews(this.getPackageName(), R.layout.notification2_layout);
        }
        // Starts the filter button in the same look as iconReciever's "noti" != 1 branch.
        contentView.setImageViewResource(R.id.onbutton, R.drawable.night_mode);
        contentView.setTextColor(R.id.onbuttontext, Color.parseColor("#bfbfbf"));
        // Builder.build() exists only from Jelly Bean on, so older releases use getNotification().
        // Both branches build the same ongoing notification around contentView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ongoingNotification = new Notification.Builder(this)
                    .setContentText("notification in on")
                    .setSmallIcon(R.drawable.night_mode_icon)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContent(contentView)
                    .getNotification();
        } else {
            ongoingNotification = new Notification.Builder(this)
                    .setContentText("notification in on")
                    .setSmallIcon(R.drawable.night_mode_icon)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContent(contentView)
                    .build();
        }
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        filterRecieverIntent = new Intent(FilterService.this, FilterReciever.class);
        newnotification = new Notification.Builder(this).build();

        forgroundNotification = new Notification.Builder(this)
                .setContentText("notification in on in forground")
                .setSmallIcon(R.drawable.night_mode_icon)
                .setAutoCancel(false)
                .build();
        // All four PendingIntents share request code NOTIFICAION_ID, but each targets a different
        // component, so they stay separate. Flags 0 reuse a matching existing PendingIntent.
        filterRecieverPendingIntent = PendingIntent.getBroadcast(this, NOTIFICAION_ID, filterRecieverIntent, 0);
        contentView.setOnClickPendingIntent(R.id.filterbutton, filterRecieverPendingIntent);
        Log.d("Flash", "contentView");
        if (hasFlash) {
            flashIntent = new Intent(this, FlashLightService.class);
            flashPendingIntent = PendingIntent.getService(this, NOTIFICAION_ID, flashIntent, 0);
            contentView.setOnClickPendingIntent(R.id.flashlightbutton, flashPendingIntent);
        }
        ringIntent = new Intent(this, SoundProfileReceiver.class);
        ringPendingIntent = PendingIntent.getBroadcast(this, NOTIFICAION_ID, ringIntent, 0);
        contentView.setOnClickPendingIntent(R.id.soundbutton, ringPendingIntent);
        notificationIntent = new Intent(this, FilterActivity.class);
        contentIntent = PendingIntent.getActivity(this, NOTIFICAION_ID, notificationIntent, 0);
        contentView.setOnClickPendingIntent(R.id.settingbutton, contentIntent);
        // The bitmaps must be decoded before setRingModeIcon and iconReciever put them into
        // contentView. setRingModeIcon only edits contentView, so its icon appears the next time
        // the notification is posted.
        addBitmaps();
        addNotification();
        setRingModeIcon();
    }

    public void showFilter() {

        // Opacity is stored in "opacservice" and divided by 200: the default 30 gives alpha 0.15,
        // and 100 gives 0.5. "dimservice" is divided by 100: the default 0 means no dimming, and
        // 40 gives 0.4.
        params.alpha = sharedPreferences.getFloat("opacservice", 30) / 200;
        Log.d("task", " " + params.alpha);
        Log.d("FilterActivity", "inside  showfilter  ");
        Log.d("FilterReceiver", "alpha sharedpreference is  " + (sharedPreferences.getFloat("opacservice", 30) / 200));
        Log.d("FilterReceiver", "alpha is  " + params.alpha);
        params.dimAmount = sharedPreferences.getFloat("dimservice", 0) / 100;
        Log.d("task", "alpha param is  " + params.alpha);
        Log.d("FilterReceiver", "dim shared preference is  " + (sharedPreferences.getFloat("diminservice", 0) / 100));
        Log.d("FilterReceiver", "dim is  " + params.dimAmount);
        Log.d("task", " dim amount is   " + params.dimAmount);

        Log.d("Set", " " + color);
        // The update check runs before the add check, so a single call never does both. On the
        // first call setService is true and the view is added. Later calls find it false and only
        // update the layout.
        if (!setService) {
            Log.d("Set", "   a");
            Log.d("FilterActivity", "setservice is false  ");
            Log.d("Set", "service " + setService);

            // updateViewLayout needs the view to be attached. setService is false only after
            // addView has run and before the next removal.
            wm.updateViewLayout(mOverlayView, params);
        }
        if (setService) {
            Log.d("Set", "service " + setService);
            wm.addView(mOverlayView, params);
            Log.d("FilterActivity", "inside  set service is true  ");
            setService = false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("FilterActivity", "inside onStartComand  " + settingOpacity);
        // Flushes anything other classes left in the shared editor. params is public, so
        // FLAG_DIM_BEHIND is or-ed back in on each start before showFilter sets dimAmount.
        editor.commit();
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        boolean notification = sharedPreferences.getBoolean("notification", true);
        if (notification) {
            // startForeground and addNotification use the same id and notification, so the repost
            // only refreshes it. The ring icon is then synced to the current mode.
            startForeground(NOTIFICAION_ID, ongoingNotification);
            addNotification();
            Log.d("setback", "sharepref true");
            setRingModeIcon();
        } else {
            // FilterActivity sets setforeground just before the start command that removes the
            // notification ("Yes" in its remove-notification dialog).
            if (setforeground) {
                // stopForeground(true) and cancel both remove the notification. The one-shot alarm
                // at 1221 ms of elapsed time, already past, starts the service again at once. That
                // start skips this block because setforeground is now false, so it only shows the
                // filter.
                stopForeground(true);
                setforeground = false;
                manager.cancel(NOTIFICAION_ID);
                Log.d("setback", "is true");
                Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
                restartServiceIntent.setPackage(getPackageName());
                PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), NOTIFICAION_ID, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
                AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, NOTIFICAION_ID, restartServicePendingIntent);
            }
            Log.d("setback", "is false");
            Log.d("setback", "sharepref true");
        }
        showFilter();
        // START_STICKY asks the system to recreate the service after it is killed. This method
        // never reads the intent, so a null redelivery is harmless here.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("taskremoved", "on task removed");
        Log.d(TAG, "on task removed in service");
        Log.d("task", "opac is " + (sharedPreferences.getFloat("opacservice", 100)) / 100);
        Log.d("task", "dim is " + (sharedPreferences.getFloat("dimservice", 100)) / 100);
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), NOTIFICAION_ID, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, NOTIFICAION_ID, restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Counts 60 s in 1 s ticks and writes straight to FilterActivity's static views, which must
     * exist by then. A tick with 59,000 ms left shows "Seconds Remaining: 59" and turns the switch
     * off. onFinish restores the label and calls setTimerOn(false).
     */
    public void callTimer() {
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                FilterActivity.setTimer.setText("Seconds Remaining: " + millisUntilFinished / 1000);
                isTimerRunning = true;
                FilterActivity.setSwitchOn(false);
            }

            public void onFinish() {
                isTimerRunning = false;
                FilterActivity.setTimer.setText("Pause for 60 seconds");
                FilterActivity.setTimerOn(false);
            }
        }.start();
    }

    void removeNotification() {
        Log.d("removewindow", "removing notification");
    }

    /**
     * Called by iconReciever when "noti" is 1. Because it resets setService, a later showFilter
     * adds the overlay again instead of updating a detached view.
     */
    void removeWindow() {
        Log.d("removewindow", "removeWindow is called");
        try {
            // remove the view from the window
            if (wm != null && mOverlayView != null)
                wm.removeView(mOverlayView);
            // the overlay has to be added again on the next showFilter()
            setService = true;
        } catch (Exception e) {
            // removing a view that is not attached may throw
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before the teardown steps so other classes see the service as stopped.
        serviceRunning = false;
        super.onDestroy();
        Log.d("taskremoved", "onDestroy of service");
        Log.d("removewindow", "onDestroy is called");
        try {
            // remove the view from the window
            if (wm != null && mOverlayView != null)
                wm.removeView(mOverlayView);
            // the overlay has to be added again on the next showFilter()
            setService = true;
        } catch (Exception e) {
            // removing a view that is not attached may throw
            e.printStackTrace();
        }
        // destroyBitmap recycles all seven bitmaps, so it relies on addBitmaps having run in
        // onCreate. Both receivers were registered there and are unregistered here.
        destroyBitmap();
        notificationOn = false;
        if (iconReciever != null) {
            unregisterReceiver(iconReciever);
        }
        if (ringReceiver != null) {
            unregisterReceiver(ringReceiver);
        }
    }

    void destroyBitmap() {
        // recycle() frees the pixel memory, and nulling drops the reference. addBitmaps must run
        // again before any icon is drawn.
        nightmodeBitmap1.recycle();
        nightmodeBitmap1 = null;
        nightmodeBitmap2.recycle();
        nightmodeBitmap2 = null;
        flashBitmap1.recycle();
        flashBitmap1 = null;
        flashBitmap2.recycle();
        flashBitmap2 = null;
        soundBitmap.recycle();
        soundBitmap = null;
        viberateBitmap.recycle();
        viberateBitmap = null;
        silentBitmap.recycle();
        silentBitmap = null;
    }

    void addBitmaps() {
        // Decodes the seven icons once. contentView receives these objects through
        // setImageViewBitmap in setRingModeIcon and iconReciever.
        nightmodeBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.night_mode);
        nightmodeBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.nightmode_night);
        flashBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.flashlight);
        flashBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.flashlight2);
        soundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sound);
        viberateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vibrae);
        silentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.silentc);
    }

    public void addNotification() {

        Log.d("Flash", "adddnotification " + manager);
        // Posts only while "notification" is true, which is also the default when unset. Both SDK
        // branches make the same notify call, which replaces the notification under
        // NOTIFICAION_ID.
        boolean value = sharedPreferences.getBoolean("notification", true);
        if (value) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                manager.notify(NOTIFICAION_ID, ongoingNotification);
            } else {
                Log.d("Flash", "from  adddnotification method ");
                manager.notify(NOTIFICAION_ID, ongoingNotification);
            }
        }
    }

    void setRingModeIcon() {

        Log.d("receive", "ring mode");
        // Reads the ringer mode from AudioManager, not from "notif". Silent is labelled "Silent"
        // here, while iconReciever labels it "Mute". Any other mode leaves contentView unchanged.
        // Nothing is posted here.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                contentView.setImageViewBitmap(R.id.onsound, silentBitmap);
                contentView.setTextViewText(R.id.onsoundtext, "Silent");
                contentView.setTextColor(R.id.onsoundtext, Color.parseColor("#545357"));
                Log.i("MyApp", "Silent mode");
                Log.d("receive", "ring mode silent");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                contentView.setImageViewBitmap(R.id.onsound, viberateBitmap);
                contentView.setTextViewText(R.id.onsoundtext, "Viberate");
                contentView.setTextColor(R.id.onsoundtext, Color.parseColor("#bfbfbf"));
                Log.i("MyApp", "Vibrate mode");
                Log.d("receive", "ring mode viberate");
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                contentView.setImageViewBitmap(R.id.onsound, soundBitmap);
                contentView.setTextViewText(R.id.onsoundtext, "Sound");
                contentView.setTextColor(R.id.onsoundtext, Color.parseColor("#bfbfbf"));
                Log.i("MyApp", "Normal mode");
                Log.d("receive", "ring mode generaal");
                break;
        }

    }

    /**
     * Handed out by onBind. getService is package-private and gives bound clients in this package
     * this instance, so they can call methods such as showFilter, removeWindow and callTimer
     * directly.
     */
    public class LocalBinder extends Binder {
        FilterService getService() {

            // Return this instance so clients can call public methods
            return FilterService.this;
        }
    }

}
