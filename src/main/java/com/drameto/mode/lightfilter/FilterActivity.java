/*
 * Drives the main screen of a screen light filter that is drawn by the bound FilterService. The
 * user picks one of six colour presets, sets intensity and dim levels and flips switches for
 * filter on, a 60-second pause, an alarm-based auto timer and the notification. Each setting is
 * written to one SharedPreferences file through a single editor and restored in onCreate. Widget
 * handlers call one another through setChecked, and most of them start the service. Code that
 * touches fservice only works after mConnection has received the binder, which happens after
 * onStart binds. The filter switch, pause switch and their static setters stay reachable without
 * an instance, and a "setFilterOn" broadcast can flip the filter switch.
 */
package com.drameto.mode.lightfilter;

import android.animation.Animator;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

/**
 * Extends AdWrapper, from which it inherits the interstitial ad helpers called at the end of
 * onCreate. It also acts as the one SeekBar listener for both the intensity and the dim bars,
 * which onProgressChanged tells apart by view id.
 */
@SuppressWarnings("deprecation")
public class FilterActivity extends AdWrapper implements SeekBar.OnSeekBarChangeListener {
    static final int TIME_DIALOG_ID = 0;
    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so every
     * delayed Runnable posted here (400 ms for backgrounds, 1000 ms for the notification
     * broadcast) runs on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * These ToggleButtons are only assigned below ICE_CREAM_SANDWICH. On newer versions the
     * SwitchCompat fields with the same view ids take their place, and every setter and getter
     * below picks between the two with the same version check.
     */
    public static ToggleButton setFilerOn;
    public static ToggleButton setFilterONTimer;
    public ToggleButton setFilterONNotify;
    public ToggleButton setFilteronautoTimer;
    ToggleButton filterToggle;

    /**
     * Height over width of the preview image, computed once in onCreate from img_height and
     * img_width and handed to both CustomViews.
     */
    float aspectRatio;
    /**
     * Outer radius of the circular reveal. onResume and setAnim compute it as the distance from
     * the image centre to its farthest corner, and setAnimation reads it.
     */
    float finalRadius;
    /**
     * Static so that the static setSwitchOn and setTimerOn can reach them. They hold views of
     * whichever FilterActivity instance ran onCreate most recently.
     */
    public static SwitchCompat setOn,Timer;
    public SwitchCompat notify,autoTimewr;

    public ImageButton nightShift, candleLight, dawn, incandescentLamp, fluorescentLamp, dayLight;
    ImageButton menudrawer;

    private int pHour;
    private int pMinute;
    private Button pickTime;
    /**
     * Set true whenever the start or stop time label is tapped, just before the PickTime dialog is
     * shown.
     */
    public static boolean setttingAlarm;

    public static TextView startTime,displayTime;
    public static TextView stopTime;
    public TextView clickToset;

    public static int drawerWidth;
    public SeekBar opacity;
    public SeekBar setDim;
    public TextView dimText;
    TextView temperatureText;
    TextView textDim, textIntensity, textNoticication, textTemperature;
    Typeface numericTypeface,textTypeface;

    public TextView intensityText;
    public static TextView setTimer;

    /**
     * Written only by mConnection and the unbind paths. onStop and stoppingService read it so that
     * they unbind only a connection that is live.
     */
    public boolean mBound;
    boolean hasFlash;
    /**
     * listTimer flips every time the drawer's pause item is tapped, whatever the filter state is.
     */
    boolean listStop, listTimer;
    DrawerLayout drawer;
    Toolbar toolbar;
    CustomView image, headerImage;
    private Camera camera;
    AudioManager am;
    /**
     * serviceIntent is the one passed to startService and stopService throughout. The other
     * FilterService intents are built here or in onStart and onStartingService, and they are only
     * used for binding.
     */
    Intent notificationIntent, notificationservice, filterRecieverIntent, serviceIntent, alarmIntent,flashIntent, ringIntent;
    PickTime pickAlarmTime;
    RemoteViews contentView;
    PendingIntent contentIntent, filterRecieverPendingIntent,flashPendingIntent, ringPendingIntent;

    static Notification.Builder builder;
    static NotificationManager manager;
    public static String color_code;

    SharedPreferences sharedPreferences, timerPreference;
    SharedPreferences.Editor editor, sharedTimer;

    View view;
    View myView;
    ListAdapter listAdapter;
    ListView listView;

    int headerWidth, headerHeifght;
    TextView headerText;
    RelativeLayout headerRelativeLayout;
    public TextView or;


    /**
     * Index of the current preset, 1 to 6, which picks drawables in onFilterOn, onFilterOff,
     * setrevealoff and setlRevealBackground. It starts at 1, and only the preset button clicks
     * change it.
     */
    int setViewbackground = 1;
    Animator anim,animator;

    /**
     * Flags set just before a PickTime dialog is shown for the start or stop time. Enabling the
     * auto timer sets both of them to true.
     */
    public static boolean startingTime = false, stopingTime = false;
    /**
     * Set true whenever the filter switch is turned off.
     */
    public static boolean deletionNotification = false;
    PickTime pt;
    FilterService fservice;

    RelativeLayout relative;
    LayoutInflater inflater;

    /**
     * Fills fservice from the LocalBinder and marks the activity bound. Until this callback has
     * run, fservice is null, and every path that dereferences it (stop item, pause switch, dialog
     * Yes button, filter-off branch) depends on the binding having completed first.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Bound to FilterService, cast the IBinder and get the service instance
            FilterService.LocalBinder binder = (FilterService.LocalBinder) service;
            fservice = binder.getService();
            mBound = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared here. fservice keeps its last reference after the service
            // disconnects.
            mBound = false;
        }
    };

    /**
     * Static record of the last preset button tapped, 1 to 6. It stays 0 until a preset is chosen.
     */
    public static int isSet=0;
    int[] screens = {R.drawable.nightmode3, R.drawable.candle_light1,
            R.drawable.dawn1, R.drawable.incadesecent_lamp,
            R.drawable.fluorescent_lampp1, R.drawable.sun_light1};
    /**
     * Labels in the same order as listDrawable. The header view added in onCreate takes position
     * 0, so onItemClick sees "ON" at 1, "Pause 60s" at 2, "Stop" at 3, "No Ads" at 4 (no case, so
     * default), "Help" at 5 and "Share" at 6.
     */
    String[] adapterList = {"ON", "Pause 60s", "Stop","No Ads","Help","Share"};
    int[] listDrawable = {R.drawable.read, R.drawable.pause1,
            R.drawable.stop, R.drawable.no_ads, R.drawable.info, R.drawable.share};

    /**
     * Builds the screen, wires every listener to the shared handlers, and only then restores the
     * saved switch and seek bar states. Because of that order, the restore calls below run through
     * the same handlers as user input.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mainscreen);
        super.onCreate(savedInstanceState);
        PickTime.newInstance(this);
        menudrawer = (ImageButton) findViewById(R.id.drawbar);
        menudrawer.setOnClickListener(onClickListener);

        temperatureText = (TextView) findViewById(R.id.temperature);

        // A single intent that is reused for every theme broadcast. It always carries
        // HIDE_TOAST=1, and the filter switch and showFilterOnInNotification resend it after
        // writing the "noti" preference.
        themeIntent = new Intent(SoundProfileReceiver.ACTION_GET_KEYS);
        themeIntent.putExtra("HIDE_TOAST", 1);

        // Listens for the "setFilterOn" action for the whole life of the activity. onDestroy
        // unregisters this same receiver.
        broadcastIntent= new IntentFilter("setFilterOn");
        registerReceiver(broadcastReceiver, broadcastIntent);

        revealFrameLayout = (RevealFrameLayout) findViewById(R.id.framereveal);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        notificationservice = new Intent(FilterActivity.this, FilterService.class);
        textTypeface = Typeface.createFromAsset(FilterActivity.this.getAssets(),
                "fonts/Roboto-Medium.ttf");
        numericTypeface = Typeface.createFromAsset(FilterActivity.this.getAssets(),
                "fonts/Roboto-Light.ttf");
        temperatureText.setTypeface(numericTypeface);
        alarmIntent = new Intent(FilterActivity.this, AlarmReciever.class);
        view = getLayoutInflater().inflate(R.layout.layout_listheader, null);
        headerWidth = view.getWidth();

        // ICE_CREAM_SANDWICH and later use SwitchCompat widgets, and older versions use
        // ToggleButtons. Both layouts use the same four ids, so onchange can dispatch on the id
        // alone.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
            setOn = (SwitchCompat) findViewById(R.id.filteron);
            setOn.setOnCheckedChangeListener(onchange);

            notify = (SwitchCompat) findViewById(R.id.setnotification);
            Timer = ( SwitchCompat) findViewById(R.id.timeron);
            autoTimewr = (SwitchCompat) findViewById(R.id.autotimer);

            autoTimewr.setOnCheckedChangeListener(onchange);
            Timer.setOnCheckedChangeListener(onchange);
            notify.setOnCheckedChangeListener(onchange);
        }
        else{
            setFilerOn = (ToggleButton) findViewById(R.id.filteron);
            setFilterONTimer = (ToggleButton) findViewById((R.id.timeron));
            setFilteronautoTimer = (ToggleButton) findViewById(R.id.autotimer);
            setFilterONNotify = (ToggleButton) findViewById(R.id.setnotification);
            setFilerOn.setOnCheckedChangeListener(onchange);
            setFilteronautoTimer.setOnCheckedChangeListener(onchange);
            setFilterONNotify.setOnCheckedChangeListener(onchange);
            setFilterONTimer.setOnCheckedChangeListener(onchange);
        }




        listView = (ListView) findViewById(R.id.nav_view);
        listAdapter = new ListAdapter(getApplicationContext(), listDrawable,
                adapterList);

        // The header is added before setAdapter because older ListView versions accept header
        // views only before an adapter is set. The header also shifts every item position by one.
        listView.addHeaderView(view);
        listView.setAdapter(listAdapter);

        listView.setDivider(null);
        listView.setOnItemClickListener(onclick);
        image = (CustomView) findViewById(R.id.image1);
        // Float division of the two field values: 237 / 480 = 0.49375.
        aspectRatio = img_height / img_width;
        Log.d("MapFunctionality", " ratio " + aspectRatio);
        image.setRevealFrameLayout(revealFrameLayout);

        image.setAspectRatio(aspectRatio, 0, false);
        image.setRelative(relative);
        image.setAspectRatio(aspectRatio, 0, false);
        image.setBackgroundResource(R.drawable.nightmode3);

        Log.d("Customview", "headerwidth  " + view.getWidth());
        Log.d("Customview", "listview width  " + listView.getWidth());
        Log.d("Customview", "headerheight  " + drawer.getHeight());

        headerRelativeLayout = (RelativeLayout) view.findViewById(R.id.header_rel);
        headerImage = (CustomView) view.findViewById(R.id.headerimage);
        headerImage.setRelative(headerRelativeLayout);
        headerImage.setAspectRatio(aspectRatio, 0, true);
        headerImage.setBackgroundResource(R.drawable.nightmode3);

        // One editor serves the whole activity. Each put is followed by commit, which writes the
        // value synchronously before the next step reads it back or another component is started.
        sharedPreferences = getSharedPreferences(
                "com.example.xyle", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        Log.d("Shared", "1  " + sharedPreferences);

        nightShift = (ImageButton) findViewById(R.id.setfilter1);
        nightShift.setOnClickListener(onClickListener);
        candleLight = (ImageButton) findViewById(R.id.setfilter2);
        candleLight.setOnClickListener(onClickListener);
        dawn = (ImageButton) findViewById(R.id.setfilter3);
        dawn.setOnClickListener(onClickListener);
        incandescentLamp = (ImageButton) findViewById(R.id.setfilter4);
        incandescentLamp.setOnClickListener(onClickListener);
        fluorescentLamp = (ImageButton) findViewById(R.id.setfilter5);
        fluorescentLamp.setOnClickListener(onClickListener);
        dayLight = (ImageButton) findViewById(R.id.setfilter6);
        dayLight.setOnClickListener(onClickListener);

        opacity = (SeekBar) findViewById(R.id.setOpacity);
        opacity.setOnSeekBarChangeListener(this);
        setDim = (SeekBar) findViewById(R.id.setDim);
        setDim.setOnSeekBarChangeListener(this);
        setTimer = (TextView) findViewById(R.id.pause);
        setTimer.setTypeface(textTypeface);

        headerText = (TextView) findViewById(R.id.modetext);
        textTemperature = (TextView) findViewById(R.id.texttemperature);
        textIntensity = (TextView) findViewById(R.id.textintensity);
        textDim = (TextView) findViewById(R.id.textdim);
        textNoticication = (TextView) findViewById(R.id.textnotification);

        headerText.setTypeface(textTypeface);
        textTemperature.setTypeface(numericTypeface);
        textIntensity.setTypeface(textTypeface);
        textDim.setTypeface(textTypeface);
        textNoticication.setTypeface(textTypeface);

        serviceIntent = new Intent(FilterActivity.this, FilterService.class);

        Log.d("Shared", "2  " + sharedPreferences);

        Log.d("Filter",
                "toggle: " + sharedPreferences.getBoolean("NameOfThingToSave", false));
        intensityText = (TextView) findViewById(R.id.intensitytext);
        intensityText.setTypeface(numericTypeface);
        dimText = (TextView) findViewById(R.id.dimtext);
        dimText.setTypeface(numericTypeface);
        Log.d("Shared", "3  " + sharedPreferences);

        clickToset = (TextView) findViewById(R.id.clicktoset);
        startTime = (TextView) findViewById(R.id.starttime);
        startTime.setTypeface(textTypeface);
        clickToset.setTypeface(textTypeface);
        stopTime = (TextView) findViewById(R.id.stoptime);
        stopTime.setTypeface(textTypeface);

        startTime.setOnClickListener(onClickListener);
        stopTime.setOnClickListener(onClickListener);
        or = (TextView) findViewById(R.id.or);

        Log.d("Notification", "builder is " + builder);

        Log.d("Customview", "gettingheight  " + drawerWidth);
        // Defaults are filter on, notification on, auto timer off and pause off. The listeners are
        // already attached, and setChecked calls onchange only when the state actually changes. So
        // a restored value that differs from the layout's initial state runs its handler: a saved
        // "Filter" true, for example, binds the service, starts it and posts the notification
        // broadcast.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            setOn.setChecked(sharedPreferences.getBoolean("Filter",true));
            notify.setChecked(sharedPreferences.getBoolean("notification", true));
            autoTimewr.setChecked(sharedPreferences.getBoolean("autotimer",
                    false));
            Timer.setChecked(sharedPreferences.getBoolean("timer", false));

            // If no alarm label has been saved yet, these fixed texts are shown.
            stopTime.setText(sharedPreferences.getString("stopAlarm",
                    "Off 1:00 PM"));
            startTime.setText(sharedPreferences.getString("startAlarm",
                    "On 10:00 Am"));

        }
        else{

            setFilerOn.setChecked(sharedPreferences.getBoolean("Filter",true));
            setFilterONNotify.setChecked(sharedPreferences.getBoolean(
                    "notification", true));
            setFilteronautoTimer.setChecked(sharedPreferences.getBoolean(
                    "autotimer", false));
            setFilterONTimer.setChecked(sharedPreferences.getBoolean("timer",
                    false));

            stopTime.setText(sharedPreferences.getString("stopAlarm",
                    "Off 1:00 PM"));
            startTime.setText(sharedPreferences.getString("startAlarm",
                    "On 10:00 Am"));
        }
        // Marks the service as not being torn down. Only the drawer's Stop item writes true to
        // this key.
        editor.putBoolean("destroy", false);
        editor.commit();
        // Intensity defaults to 30 and dim to 0. setProgress calls onProgressChanged only when the
        // value changes, and that method ignores fromUser. So a restored non-zero value is saved
        // again, the service is started and the filter switch is turned on.
        opacity.setProgress(sharedPreferences.getInt("opacity", 30));

        setDim.setProgress(sharedPreferences.getInt("dim", 0));
        // Loads both interstitial ads and attaches their listeners, using the helpers inherited
        // from AdWrapper.
        loadAdmobInterstitial();
        loadFBInterstitialAd();
        setFBIntersttialListener();
        setAdmobInterstitialListener();
    }

    /**
     * cx and cy are the image centre in its parent's coordinates. dx and dy are the larger
     * horizontal and vertical distances from that centre to an edge of the image.
     */
    int cx, cy,dx,dy;
    /**
     * Example with the image laid out at left 0, right 480, top 0, bottom 237: cx = 240, cy = 237
     * / 2 = 118 (integer division), dx = max(240, 480 - 240) = 240, dy = max(118, 237 - 118) =
     * 119, finalRadius = hypot(240, 119), which is about 267.9.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cx = (image.getLeft() + image.getRight()) / 2;
        int sx=image.getWidth() / 2 ;
        Log.d("image", "sx  "+sx );
        cy = (image.getTop() + image.getBottom()) / 2;
        Log.d("image", "imageheight " + image.getHeight());
        Log.d("image", "imageheight " + image.getRight());
        Log.d("image", " " + cx + " " + cy);
        dx = Math.max(cx, image.getWidth() - cx);
        dy = Math.max(cy, image.getHeight() - cy);
        Log.d("image", " " + dx + " " + dy);
        finalRadius = (float) Math.hypot(dx, dy);
        Log.d("image", " " + finalRadius);

    }

    /**
     * Same calculation as onResume, repeated just before each reveal so that the circle uses the
     * image's bounds at that moment. Callers run it before setAnimation.
     */
    public void setAnim() {
    	cx = (image.getLeft() + image.getRight()) / 2;
        int sx=image.getWidth() / 2;
        Log.d("image", "sx  "+sx );
        cy = (image.getTop() + image.getBottom()) / 2;
        Log.d("image", "imageheight " + image.getHeight());
        Log.d("image", "imageheight " + image.getRight());
        Log.d("image", " " + cx + " " + cy);
        dx = Math.max(cx, image.getWidth() - cx);
        dy = Math.max(cy, image.getHeight() - cy);
        Log.d("image", " " + dx + " " + dy);
         finalRadius = (float) Math.hypot(dx, dy);
        Log.d("image", " " + finalRadius);
        Log.d("revealon", "on set anim");

    }

    /**
     * Runs a circular reveal of the image from radius 0 out to finalRadius around (cx, cy). The
     * 400 ms duration matches the 400 ms delay that onFilterOn and onFilterOff use before they
     * change the frame behind the image.
     */
    public  void setAnimation(){
        animator =
                ViewAnimationUtils.createCircularReveal(image, cx, cy, 0, finalRadius);

        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.setDuration(400);

        animator.start();
        Log.d("revealon", "on animation start");
        Log.d("image", "taking view    " + cx +" " + cy);
    }

    /**
     * Checking a widget whose state differs fires onchange, so this call turns the filter on or
     * off completely, not only the widget's look. Passing the current state does nothing.
     */
    static void setSwitchOn(boolean  b) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (b) {
                setOn.setChecked(true);

            } else {
                setOn.setChecked(false);
            }
        }else{
            if (b) {
                setFilerOn.setChecked(true);

            } else {
                setFilerOn.setChecked(false);
            }
        }
    }

    /**
     * Reports the checked state of whichever filter widget this platform version uses.
     */
    boolean isSwitchOn() {
        boolean b = false;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (setOn.isChecked())
                b = true;
            else
                b = false;
        } else if(setFilerOn.isChecked())
            b = true;
        else
            b = false;
        return b;
    }
    /**
     * As with setSwitchOn, a state change runs the pause branch of onchange, which can start,
     * cancel or reschedule the service's countdown.
     */
    static void setTimerOn(boolean  b) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (b) {
                Timer.setChecked(true);

            } else {
                Timer.setChecked(false);
            }
        }else{
            if (b) {
                setFilterONTimer.setChecked(true);

            } else {
                setFilterONTimer.setChecked(false);
            }
        }
    }
    /**
     * Reports the checked state of whichever pause widget this platform version uses.
     */
    boolean isTimerOn() {
        boolean b = false;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (Timer.isChecked())
                b = true;
            else
                b = false;
        } else if(setFilterONTimer.isChecked())
            b = true;
        else
            b = false;
        return b;
    }

    /**
     * A state change runs the auto timer branch, which schedules or cancels the PickTime alarms.
     */
    void setAutoTimerOn(boolean  b) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (b) {
                autoTimewr.setChecked(true);

            } else {
                autoTimewr.setChecked(false);
            }
        }else{
            if (b) {
                setFilteronautoTimer.setChecked(true);

            } else {
                setFilteronautoTimer.setChecked(false);
            }
        }
    }

    /**
     * Reports the checked state of whichever auto timer widget this platform version uses.
     */
    boolean isAutoTimerOn() {
        boolean b = false;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (autoTimewr.isChecked())
                b = true;
            else
                b = false;
        } else if(setFilteronautoTimer.isChecked())
            b = true;
        else
            b = false;
        return b;
    }

    /**
     * Binding starts here every time the activity becomes visible, and onStop releases it.
     * fservice becomes usable only once mConnection reports the connection.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Bind to FilterService
        Intent intent = new Intent(FilterActivity.this, FilterService.class);
        bindService(intent, mConnection, Context.BIND_IMPORTANT);

    }

    /**
     * Binds again with the same connection. The filter-on branch and the pause-off branch call it,
     * so the service stays bound after those toggles.
     */
    public void onStartingService() {


        Intent intent = new Intent(FilterActivity.this, FilterService.class);
        bindService(intent, mConnection, Context.BIND_IMPORTANT);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unbind from the service
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Unbinds only when the connection is live and a service instance was received. In both cases
     * mBound is cleared, so onStop will not unbind a second time.
     */
    public void stoppingService() {
        if (mBound) {
            if (mConnection != null && fservice != null) {
                unbindService(mConnection);
                mBound = false;
            }

        }

    }

    /**
     * For both bars the code saves the value twice, once as an int used to restore the bar and
     * once as a float key, then shows it as a percentage. For example, intensity 45 stores
     * "opacity"=45 and "opacservice"=45.0 and shows "45%". Both branches also start the service
     * and turn the filter switch on, which runs the full filter-on handler.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        Log.d("Alpha", " 1");
        switch (seekBar.getId()) {
            case R.id.setOpacity:
                Log.d("Alpha", "progress  " + opacity.getProgress());
                Log.d("Start",
                        "from on progress " + opacity.getProgress());
                Log.d("task",
                        "opacaity on progress " + opacity.getProgress());
                editor.putInt("opacity", opacity.getProgress());
                editor.commit();
                editor.putFloat("opacservice", opacity.getProgress());
                editor.commit();
                String progressText = String.valueOf(opacity.getProgress());
                intensityText.setText(progressText + "%");

                startService(serviceIntent);
                if (!isSwitchOn()) {
                    setSwitchOn(true);
                }

                break;

            case R.id.setDim:
                Log.d("Task",
                        " dim on progress " + setDim.getProgress());
                editor.putInt("dim", setDim.getProgress());
                editor.commit();
                editor.putFloat("dimservice", setDim.getProgress());
                editor.commit();

                String mprogress = String.valueOf(setDim.getProgress());
                dimText.setText(mprogress + "%");
                if (!isSwitchOn())
                    setSwitchOn(true);
                startService(serviceIntent);

                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public static Bitmap silentBitmap, soundBitmap, viberateBitmap;
    public static Icon silentIcon, soundIcon, viberateIcon;

    IntentFilter broadcastIntent;
    Intent themeIntent;

    /**
     * Sets "noti" to 2 before sending the theme broadcast. Handlers post this call with a
     * one-second delay after the filter is turned on.
     */
    void showFilterOnInNotification() {
        editor.putInt("noti", 2);
        editor.commit();
        themeIntent.putExtra("HIDE_TOAST", 1);
        sendBroadcast(themeIntent);
        Log.d("notify", "broadcastsent  ");
    }

    /**
     * Confirms that the user wants the notification removed. The dialog cannot be dismissed with
     * Back, so exactly one of the two buttons closes it.
     */
    void stopForgroundDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                FilterActivity.this);

        // set title
        alertDialogBuilder.setTitle("Removing notification may cause problem");

        // set dialog message

        alertDialogBuilder.setMessage("Do you want to remove notification?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The flag is set on the bound instance before startService sends a new
                        // start request. If the service is not bound, fservice is null at this
                        // point.
                        fservice.setforeground = true;
                        startService(serviceIntent);
                        dialog.cancel();

                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Keeping the notification turns its switch and preference back on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) notify.setChecked(true);
                        else setFilterONNotify.setChecked(true);
                        dialog.cancel();

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * The frame that holds the preview image. Its background is changed after each reveal, so the
     * final drawable stays behind the image.
     */
    RevealFrameLayout revealFrameLayout;
    /**
     * Shows the faded drawable of the current preset on the image, then 400 ms later puts the same
     * drawable on the reveal frame. An index outside 1 to 6 changes nothing, whereas onFilterOn
     * falls back to the first preset's drawable.
     */
    public void onFilterOff() {
        Log.d("revealon", "on set filter is off");

        switch (setViewbackground) {
            case 1:
                image.setBackgroundResource(R.drawable.nightmodefaded);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setrevealoff();
                    }
                }, 400);
                break;

            case 2:
                image.setBackgroundResource(R.drawable.candle_light2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setrevealoff();
                    }
                }, 400);

                break;
            case 3:
                image.setBackgroundResource(R.drawable.dawn2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setrevealoff();
                    }
                }, 400);

                break;
            case 4:
                image.setBackgroundResource(R.drawable.incandescent_lamp2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setrevealoff();
                    }
                }, 400);

                break;
            case 5:
                image.setBackgroundResource(R.drawable.fluorescent_lamp2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setrevealoff();
                    }
                }, 400);

                break;

            case 6:
                image.setBackgroundResource(R.drawable.sun_light2);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setrevealoff();
                    }
                }, 400);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the reveal frame to the same faded drawable that onFilterOff put on the image for each
     * preset index.
     */
    public void setrevealoff(){
        Log.d("revealon", "on set revealoff");

        switch (setViewbackground) {

            case 1:
                revealFrameLayout.setBackgroundResource(R.drawable.nightmodefaded);
                break;

            case 2:
                revealFrameLayout.setBackgroundResource(R.drawable.candle_light2);
                break;

            case 3:
                revealFrameLayout.setBackgroundResource(R.drawable.dawn2);
                break;

            case 4:
                revealFrameLayout.setBackgroundResource(R.drawable.incandescent_lamp2);
                break;

            case 5:
                revealFrameLayout.setBackgroundResource(R.drawable.fluorescent_lamp2);
                break;

            case 6:
                revealFrameLayout.setBackgroundResource(R.drawable.sun_light2);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the bright drawable of the current preset on the image and, after the 400 ms reveal,
     * on the reveal frame as well. An unknown index gets the first preset's drawable.
     */
    public void onFilterOn() {
        Log.d("revealon", "onFilteron is called");

        switch (setViewbackground) {
            case 1:
                image.setBackgroundResource(R.drawable.nightmode3);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setlRevealBackground();
                    }
                }, 400);

                break;
            case 2:
                image.setBackgroundResource(R.drawable.candle_light1);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setlRevealBackground();
                    }
                }, 400);
                break;
            case 3:
                image.setBackgroundResource(R.drawable.dawn1);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setlRevealBackground();
                    }
                }, 400);
                break;
            case 4:
                image.setBackgroundResource(R.drawable.incandescent_lamp1);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setlRevealBackground();
                    }
                }, 400);
                break;
            case 5:
                image.setBackgroundResource(R.drawable.fluorescent_lampp);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setlRevealBackground();
                    }
                }, 400);
                break;

            case 6:
                image.setBackgroundResource(R.drawable.sun_light1);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setlRevealBackground();
                    }
                }, 400);
                break;
            default:
                image.setBackgroundResource(R.drawable.nightmode3);
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        setlRevealBackground();
                    }
                }, 400);
                break;
        }
    }

    /**
     * Sets the reveal frame to the same bright drawable that onFilterOn put on the image, with the
     * first preset's drawable as the fallback.
     */
    public void setlRevealBackground() {

        Log.d("anim", "onFilteron is caller");

        Log.d("revealon", "obackground is set  " +setViewbackground);
        switch (setViewbackground) {

            case 1:
                revealFrameLayout.setBackgroundResource(R.drawable.nightmode3);

                break;

            case 2:
                revealFrameLayout.setBackgroundResource(R.drawable.candle_light1);
                break;

            case 3:
                revealFrameLayout.setBackgroundResource(R.drawable.dawn1);
                break;

            case 4:
                revealFrameLayout.setBackgroundResource(R.drawable.incandescent_lamp1);
                break;

            case 5:
                revealFrameLayout.setBackgroundResource(R.drawable.fluorescent_lampp);
                break;

            case 6:
                revealFrameLayout.setBackgroundResource(R.drawable.sun_light1);
                break;
            default:
                revealFrameLayout.setBackgroundResource(R.drawable.nightmode3);
                break;
        }

    }

    /**
     * Handles drawer taps by position. Position 0 is the header, and position 4 (No Ads) has no
     * case, so neither does anything here.
     */
    AdapterView.OnItemClickListener onclick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterview, View itemView, int pos,
                                long id) {

            Log.d("Set", "clickin on items");
            switch (pos) {
                // Toggles the filter switch, and the state change runs the full on or off handler.
                case 1:
                    Log.d("FilterActivity", "in togle 1 ");
                    Log.d("Set", "clickin on of");
                    if (isSwitchOn()) {
                        setSwitchOn(false);
                        Log.d("FilterActivity", "togle 1 true ");
                    } else {
                        setSwitchOn(true);
                        Log.d("FilterActivity", " togle 1 false");

                    }
                    break;
                // With the filter on, this checks the pause switch, which runs the pause handler,
                // and closes the drawer. With the filter off, it only clears a pause that is
                // checked.
                case 2:
                    Log.d("Set", "clickin on pause");

                    Log.d("FilterActivity", "togle pause ");
                    if (isSwitchOn()) {
                        Log.d("Timer", "set " + listTimer);
                        setTimerOn(true);
                        drawer.closeDrawer(Gravity.LEFT);
                        Log.d("FilterActivity", "togle pause true"
                                + " liste time false");
                    } else {

                        if (isTimerOn()) {
                            setTimerOn(false);
                        }
                    }
                    if (listTimer)
                        listTimer = false;
                    else
                        listTimer = true;
                    break;
                // Turns the filter off, marks the service as being torn down, stops and unbinds
                // it, then leaves the screen. This path needs fservice to be bound before
                // setforeground is written.
                case 3:
                    Log.d("Set", "clickin on stop");
                    if (isSwitchOn()) {
                        Log.d("FilterActivity", "togle stop");
                        setSwitchOn(false);
                    }
                    fservice.setforeground = true;
                    editor.putBoolean("destroy", true);
                    editor.commit();
                    stopService(serviceIntent);
                    stoppingService();
                    onBackPressed();
                    break;
                case 5:

                    Intent intent = new Intent(FilterActivity.this, HelpActivity.class);
                    startActivity( intent );
                    break;
                // Shares a plain-text message that contains the app's own package name. Any
                // exception raised while building the message or starting the chooser is caught
                // and ignored.
                case 6:
                    try {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, "Night Mode");
                        String sAux = "\nProtect your eyes from harmfull Blue Light of Mobile Screen \n\n";
                        sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName();
                        i.putExtra(Intent.EXTRA_TEXT, sAux);
                        startActivity(Intent.createChooser(i, "choose one"));
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A single listener for all four switch-like widgets. Both widget families share ids, so the
     * version branch does not matter here.
     */
    CompoundButton.OnCheckedChangeListener onchange = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {

                // Turning the filter on saves the state, sends the theme broadcast with "noti" 2,
                // enables the pause path (timerFilter) and highlights the current preset. It also
                // rebinds, plays the reveal, clears any pause, starts the service, and one second
                // later sends the broadcast again.
                case R.id.filteron:
                    if (isChecked) {
                        Log.d("FilterActivity", "switch 1 true");
                        editor.putBoolean("Filter", true);
                        editor.putInt("noti", 2);
                        Log.d("revealon", "ischeck true");
                        themeIntent.putExtra("HIDE_TOAST", 1);
                        sendBroadcast(themeIntent);
                        editor.commit();
                    	timerFilter = true;
                        setButtonBackground();
                        onStartingService();
                        Log.d("FilterActivity", "in switch 1 " + "  " + timerFilter);
                        editor.putBoolean("draweron", true);
                        editor.commit();
                        listAdapter.notifyDataSetChanged();
                        onFilterOn();
                        try {
                        setAnim();
                        setAnimation();
                        }
                        catch (Exception e){
                        	e.printStackTrace();
                        }

                        // Unchecking the pause here runs the pause-off branch at once. That branch
                        // calls setSwitchOn(true), which does nothing because the filter is
                        // already on, and then starts the service.
                        if (isTimerOn()) {
                            setTimerOn(false);
                        }

                        Log.d("Share",
                                " " + fservice);
                        startService(serviceIntent);
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showFilterOnInNotification();

                            }
                        }, 1000);

                        Log.d("notify", "theme intent is  " + themeIntent);

                        Log.d("notify", "broadcastsent  ");

                    } else {
                        // Turning the filter off saves the state, sends the theme broadcast with
                        // "noti" 1, disables the pause path and plays the faded reveal. It then
                        // removes the overlay window through the bound service, which requires
                        // fservice to be set.
                        editor.putBoolean("Filter", false);
                        editor.putInt("noti", 1);
                        editor.commit();
                        themeIntent.putExtra("HIDE_TOAST", 1);
                        sendBroadcast(themeIntent);
                        Log.d("revealon", "ischeck false");
                        editor.commit();
                        Log.d("FilterActivity", "switch 1 false");
                        timerFilter = false;
                        try {
                            setAnim();
                            setAnimation();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        onFilterOff();
                        fservice.removeWindow();
                        editor.putBoolean("draweron", false);
                        editor.commit();
                        listAdapter.notifyDataSetChanged();

                        editor.commit();
                        deletionNotification = true;

                    }
                    break;

                case R.id.timeron:

                    // Turning the pause on calls into the service only while timerFilter is true,
                    // which is set when the filter switch goes on. Removing the window and
                    // unchecking the filter switch come before callTimer. A pause restored in
                    // onCreate (before the service is bound) keeps the service's running count.
                    if (isChecked) {
                        // Unchecking here runs this listener again at once with isChecked false,
                        // before the lines below run, and that branch turns the filter switch back
                        // on.
                        if (!isSwitchOn()) {
                                    setTimerOn(false);
                        }
						Log.d("FilterActivity", "timer on ischecked  "
								+ timerFilter);
						if (timerFilter && fservice != null) {
							editor.putBoolean("timer", true);
                            editor.commit();
                            // Turning the filter switch off runs the filter-off branch, which also
                            // calls removeWindow and resets timerFilter to false. callTimer runs
                            // after that whole branch has finished.
                            fservice.removeWindow();  setSwitchOn(false);

                            fservice.callTimer();
                        }
                    } else {


                        // Ending the pause saves the state, rebinds and cancels a running
                        // countdown, resetting the label to its idle text. It then turns the
                        // filter back on and starts the service again.
                        editor.putBoolean("timer", false);
                        editor.commit();
                        Log.d("FilterActivity", "switch 3 false");
                        onStartingService();
                        if (fservice.isTimerRunning) {
                            fservice.countDownTimer.cancel();
                            setTimer.setText("Pause for 60s");
                        }
                        setSwitchOn(true);
                        startService(serviceIntent);
                        Log.d("FilterActivity", "switch 3 false" + " time filter true");

                    }
                    break;

                case R.id.autotimer:

                    // Turning the auto timer on shows the start and stop times and schedules the
                    // alarms through a new PickTime instance. Turning it off hides them and cancels
                    // both alarms (sender and stopSender).
                    if (isChecked) {


                        editor.putBoolean("autotimer", true);
                        editor.commit();
                        startTime.setVisibility(View.VISIBLE);
                        Log.d("FilterActivity", "switch 2 true " + or);
                        stopTime.setVisibility(View.VISIBLE);
                        or.setVisibility(View.VISIBLE);
                        // Both flags are set before the PickTime instance below schedules the
                        // alarms.
                        stopingTime = true;
                        startingTime = true;
                        clickToset.setVisibility(View.GONE);
                        // The instance is kept so the off branch can cancel the same two pending
                        // intents. Turning the auto timer off therefore requires this branch to
                        // have run earlier in the same activity instance.
                        pickAlarmTime = PickTime.newInstance(FilterActivity.this);
                        pickAlarmTime.setAlarm();
                    } else {

                        editor.putBoolean("autotimer", false);
                        editor.commit();
                        startTime.setVisibility(View.GONE);
                        Log.d("FilterActivity", "switch 2 false");
                        stopTime.setVisibility(View.GONE);
                        or.setVisibility(View.GONE);
                        clickToset.setVisibility(View.VISIBLE);
                        pickAlarmTime.am
                                .cancel(pickAlarmTime.sender);
                        pickAlarmTime.am.cancel(pickAlarmTime.stopSender);
                    }
                    break;

                // Turning the notification on saves the state, turns the filter on if needed and
                // sends the notification broadcast after one second. Turning it off with the
                // filter on saves false and asks for confirmation. With the filter off, the switch
                // only turns the filter on, and the notification preference stays as it was.
                case R.id.setnotification:

                    if (isChecked) {

                        editor.putBoolean("notification", true);
                        editor.commit();
                        if (!isSwitchOn()) {
                            setSwitchOn(true);
                        }

                        if (isSwitchOn()) {
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    showFilterOnInNotification();

                                }
                            }, 1000);
                        }

                    } else {

                        if (isSwitchOn()) {
                            editor.putBoolean("notification", false);
                            editor.commit();
                            stopForgroundDialog();
                        }
                        else setSwitchOn(true);

                    }
                    break;


            }
        }
    };

    /**
     * Preset buttons 1 to 6 follow the same steps. They record the index, highlight the button,
     * show the preset's drawable with a reveal, turn the filter on, show a temperature label,
     * recolour the overlay and start the service. The last three cases handle the alarm time
     * labels and the drawer button.
     */
    @SuppressWarnings("static-access")
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.setfilter1:
                    isSet=1;
                    buttonback = 1;
                    setButtonBackground();
                    setViewbackground = 1;
                    onFilterOn();
                    setSwitchOn(true);
                    setAnim();
                    setAnimation();
                    temperatureText.setText("3200 K");
                    // Recolours the overlay right away if the service is bound. If not, the colour
                    // change is dropped, while startService below still runs.
                    changeWindowColor("#ffd015");
                    startService(serviceIntent);
                    break;

                case R.id.setfilter2:
                    isSet=2;
                    buttonback = 2;
                    setButtonBackground();
                    temperatureText.setText("1800 K");
                    setViewbackground = 2;
                    onFilterOn();
                    setAnim();
                    setAnimation();
                    setSwitchOn(true);
                    changeWindowColor("#ff6400");
                    startService(serviceIntent);
                    break;

                case R.id.setfilter3:
                    isSet=3;
                    buttonback = 3;
                    setButtonBackground();
                    setViewbackground = 3;
                    onFilterOn();
                    setSwitchOn(true);
                    temperatureText.setText("2000 K");
                    setAnim();
                    setAnimation();
                    changeWindowColor("#ff7f00");
                    startService(serviceIntent);
                    break;

                case R.id.setfilter4:
                    isSet=4;
                    buttonback = 4;
                    setButtonBackground();
                    setViewbackground = 4;
                    onFilterOn();
                    temperatureText.setText("2700 K");
                    setSwitchOn(true);

                    setAnim();
                    setAnimation();
                    changeWindowColor("#ffb300");
                    startService(serviceIntent);
                    break;

                case R.id.setfilter5:
                    isSet=5;
                    // This reveal uses whatever centre and radius were last computed, because
                    // setAnim runs only later in this case.
                    setAnimation();
                    buttonback = 5;
                    setButtonBackground();
                    setViewbackground = 5;
                    onFilterOn();
                    temperatureText.setText("3400 K");

                    setSwitchOn(true);
                    setAnim();
                    setAnimation();

                    changeWindowColor("#ffe88d");
                    startService(serviceIntent);
                    break;

                case R.id.setfilter6:
                    isSet=6;
                    setAnimation();
                    buttonback = 6;
                    setButtonBackground();
                    setViewbackground = 6;

                    onFilterOn();
                    temperatureText.setText("4500 K");
                    setSwitchOn(true);
                    setAnim();
                    setAnimation();
                    changeWindowColor("#9fecff");
                    startService(serviceIntent);
                    break;

                // Opens the PickTime dialog under the tag "timePicker", with startingTime set so
                // the time is treated as the start time.
                case R.id.starttime:
                    setttingAlarm = true;
                    openTimePickDialog();
                    DialogFragment newFragment = new PickTime();
                    startingTime = true;
                    newFragment.show(getFragmentManager(), "timePicker");
                    break;

                // Opens the PickTime dialog under the tag "timePick", with stopingTime set so the
                // time is treated as the stop time.
                case R.id.stoptime:
                    setttingAlarm = true;
                    stopingTime = true;
                    DialogFragment oldFragment = new PickTime();
                    oldFragment.show(getFragmentManager(), "timePick");
                    break;

                // Opening the drawer also unchecks the pause. If a pause was running, that runs
                // the pause-off branch, which cancels the countdown and turns the filter back on.
                case R.id.drawbar:
                    drawer.openDrawer(Gravity.LEFT);
                    setTimerOn(false);
                    break;
            }
        }

    };


    /**
     * Index of the highlighted preset button, written together with setViewbackground in the
     * preset clicks. At 0, setButtonBackground takes its default branch, which highlights the
     * first button.
     */
    int buttonback = 0;

    /**
     * Dimensions used only to derive aspectRatio, 237 / 480 = 0.49375.
     */
    float img_height = 237;
    float img_width = 480;



    /**
     * Gives the chosen preset's button its highlighted image and every other button its plain
     * image. Any value outside 2 to 6 highlights the first button.
     */
    void setButtonBackground() {
        switch (buttonback) {
            case 1:
                nightShift.setImageResource(R.drawable.nightmode4);
                candleLight.setImageResource(R.drawable.candle_light);
                dawn.setImageResource(R.drawable.dawn);
                incandescentLamp.setImageResource(R.drawable.incadesecent_lamp);
                fluorescentLamp.setImageResource(R.drawable.flourscent_lamp);
                dayLight.setImageResource(R.drawable.sun_light);
                break;
            case 2:
                nightShift.setImageResource(R.drawable.nightmode);
                candleLight.setImageResource(R.drawable.candle_light3);
                dawn.setImageResource(R.drawable.dawn);
                incandescentLamp.setImageResource(R.drawable.incadesecent_lamp);
                fluorescentLamp.setImageResource(R.drawable.flourscent_lamp);
                dayLight.setImageResource(R.drawable.sun_light);
                break;
            case 3:
                nightShift.setImageResource(R.drawable.nightmode);
                candleLight.setImageResource(R.drawable.candle_light);
                dawn.setImageResource(R.drawable.dawn3);
                incandescentLamp.setImageResource(R.drawable.incadesecent_lamp);
                fluorescentLamp.setImageResource(R.drawable.flourscent_lamp);
                dayLight.setImageResource(R.drawable.sun_light);
                break;
            case 4:
                nightShift.setImageResource(R.drawable.nightmode);
                candleLight.setImageResource(R.drawable.candle_light);
                dawn.setImageResource(R.drawable.dawn);
                incandescentLamp.setImageResource(R.drawable.incandescent_lamp3);
                fluorescentLamp.setImageResource(R.drawable.flourscent_lamp);
                dayLight.setImageResource(R.drawable.sun_light);
                break;
            case 5:
                nightShift.setImageResource(R.drawable.nightmode);
                candleLight.setImageResource(R.drawable.candle_light);
                dawn.setImageResource(R.drawable.dawn);
                incandescentLamp.setImageResource(R.drawable.incadesecent_lamp);
                fluorescentLamp.setImageResource(R.drawable.fluorescent_lamp3);
                dayLight.setImageResource(R.drawable.sun_light);
                break;
            case 6:
                nightShift.setImageResource(R.drawable.nightmode);
                candleLight.setImageResource(R.drawable.candle_light);
                dawn.setImageResource(R.drawable.dawn);
                incandescentLamp.setImageResource(R.drawable.incadesecent_lamp);
                fluorescentLamp.setImageResource(R.drawable.flourscent_lamp);
                dayLight.setImageResource(R.drawable.sun_light3);
                break;
            default:
                nightShift.setImageResource(R.drawable.nightmode4);
                candleLight.setImageResource(R.drawable.candle_light);
                dawn.setImageResource(R.drawable.dawn);
                incandescentLamp.setImageResource(R.drawable.incadesecent_lamp);
                fluorescentLamp.setImageResource(R.drawable.flourscent_lamp);
                dayLight.setImageResource(R.drawable.sun_light);
                break;

        }
    }


    // Builds a time picker dialog that is never shown
    private void openTimePickDialog() {
        int hour = 0;
        int min = 0;


        new TimePickerDialog(FilterActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            }
        }, hour, min, true);

    }


    /**
     * Parses a "#rrggbb" string with Color.parseColor and paints the service's overlay view with
     * it. When the service is not bound, nothing happens apart from the log line.
     */
    private void changeWindowColor(String colorcode) {
        Log.d("FilterActivity", "inside  change color  " + fservice + "  " + colorcode);
        if (fservice != null)
            fservice.mOverlayView.setBackgroundColor(Color.parseColor(colorcode));
    }


    /**
     * Unregisters the receiver that onCreate registered, which keeps the two calls paired over the
     * activity's lifetime.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        finish();
        super.onDestroy();
    }

    /**
     * True after the filter switch is turned on and false after it is turned off. The pause branch
     * calls into the service only while this is true.
     */
    boolean timerFilter;


    /**
     * Sets the filter switch from the intent's "setOn" extra. A missing extra counts as 1, which
     * turns the filter on, and any other value turns it off. Changing the switch runs the full on
     * or off handler, and "Filter" is then written again here.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        int state, notiState;

        @Override
        public void onReceive(Context context, Intent intent) {
            state = intent.getIntExtra("setOn", 1);
            notiState = sharedPreferences.getInt(
                    "noti", 1);
            if (state == 1) {
                setSwitchOn(true);
                editor.putBoolean("Filter", true);
                editor.commit();
            } else {
                setSwitchOn(false);

                editor.putBoolean("Filter", false);
                editor.commit();
            }
        }
    };

}
