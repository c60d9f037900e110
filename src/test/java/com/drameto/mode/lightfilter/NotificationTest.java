/*
 * Tests the ongoing notification's buttons, the flash and alarm receivers, the auto timer's alarms
 * and the service's restart. bar inflates the current notification's RemoteViews into real views,
 * so clicking them acts as a status-bar press, and host.run then carries out any service starts
 * and stops that follow. A button's state is read from its label's text colour, ACTIVE or
 * INACTIVE. Alarms come from the shadow AlarmManager and are told apart by their "Start" extra.
 */
package com.drameto.mode.lightfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/** The notification's buttons, the receivers, the auto timer and the service's restarts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * The two text colours a notification label takes, telling an on button from an off one.
     */
    private static final int ACTIVE = 0xffbfbfbf, INACTIVE = 0xff545357;
    private final AppHost host = new AppHost();
    private FilterActivity screen;

    @Before
    public void resetStatics() {
        // These statics are cleared before each test so every test starts from the app's defaults.
        FilterService.notificationOn = false;
        FilterActivity.startingTime = FilterActivity.stopingTime = FilterActivity.setttingAlarm = false;
        FlashReceiver.camera = null;
        FlashReceiver.params = null;
    }

    /** The notification as the status bar draws it. */
    private View bar() {
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(FilterService.NOTIFICAION_ID);
        // Each call inflates the currently posted notification anew, so after a press bar must be
        // called again to see the reposted one.
        return n.contentView.apply(host.app, new FrameLayout(host.app));
    }

    private void press(int button) {
        bar().findViewById(button).performClick();
        host.run();
    }

    private int color(int label) {
        return ((TextView) bar().findViewById(label)).getCurrentTextColor();
    }

    private FilterService service() {
        return host.service(FilterService.class);
    }

    private boolean overlay() {
        return service().mOverlayView.isAttachedToWindow();
    }

    private void send(PendingIntent operation) throws Exception {
        operation.send();
        host.run();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private ScheduledAlarm alarm(int start) {
        for (ScheduledAlarm a : alarms()) {
            // Start 1 is the on alarm and Start 2 the off alarm, as the hours checked in the
            // auto-timer test show.
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("Start", 0) == start) return a;
        }
        // Failing with a message rather than returning null makes a missing alarm clear.
        throw new AssertionError("no alarm with Start " + start);
    }

    @Test
    public void filterButtonTogglesTheFilterWithTheScreenOpenAndClosed() {
        screen = host.launch();
        press(R.id.filterbutton);
        assertFalse(screen.setOn.isChecked());
        assertFalse(overlay());
        assertEquals(INACTIVE, color(R.id.onbuttontext));
        press(R.id.filterbutton);
        assertTrue(screen.setOn.isChecked());
        assertTrue(overlay());
        assertEquals(ACTIVE, color(R.id.onbuttontext));

        // With the screen destroyed, the filter button still toggles the overlay and the label
        // colour.
        host.screen.pause().stop().destroy();
        press(R.id.filterbutton);
        assertFalse(overlay());
        assertEquals(INACTIVE, color(R.id.onbuttontext));
        press(R.id.filterbutton);
        assertTrue(overlay());
        assertEquals(ACTIVE, color(R.id.onbuttontext));
    }

    @Test
    public void torchButtonTurnsTheTorchOnThenOffWithoutTouchingTheFilterButton() {
        // The device is made to report a camera flash before launch.
        shadowOf(host.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        screen = host.launch();
        press(R.id.flashlightbutton);
        // The torch's camera belongs to the FlashLightService that the press started.
        Camera camera = host.service(FlashLightService.class).camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(ACTIVE, color(R.id.onflashtext));
        press(R.id.flashlightbutton);
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
        // The second press releases the camera and ends the service, so the host no longer holds
        // it.
        assertNull(host.service(FlashLightService.class));
        assertEquals(INACTIVE, color(R.id.onflashtext));

        // One press turns the filter off, so the torch presses left the filter button's state
        // alone.
        press(R.id.filterbutton);
        assertFalse(screen.setOn.isChecked());
        assertFalse(overlay());
    }

    /** The system makes a new receiver for each broadcast (Robolectric reuses one instance). */
    private void flashBroadcast() {
        // A new receiver per call means the camera kept between broadcasts is the static
        // FlashReceiver.camera.
        new FlashReceiver().onReceive(host.app, new Intent(host.app, FlashReceiver.class));
    }

    @Test
    public void flashReceiverTogglesTheTorchAcrossTwoBroadcasts() {
        host.launch();
        flashBroadcast();
        Camera camera = FlashReceiver.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        flashBroadcast();
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void soundButtonStepsTheRingerAndTheIconFollows() {
        host.launch();
        AudioManager am = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        String[] labels = {"Viberate", "Mute", "Sound"};
        int[] modes = {AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL};
        FilterService s = service();
        Bitmap[] icons = {s.viberateBitmap, s.silentBitmap, s.soundBitmap};
        // The ringer starts normal, then each press steps to vibrate, silent and back to normal.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
        for (int i = 0; i < 3; i++) {
            press(R.id.soundbutton);
            assertEquals(modes[i], am.getRingerMode());
            // The label and icon are checked only after the ringer-change broadcast is sent and
            // run.
            host.app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
            host.run();
            assertEquals(labels[i], ((TextView) bar().findViewById(R.id.onsoundtext)).getText().toString());
            // assertSame: the icon must be the very Bitmap the service holds for that mode.
            assertSame(icons[i], ((BitmapDrawable) ((ImageView) bar().findViewById(R.id.onsound)).getDrawable()).getBitmap());
        }
    }

    @Test
    public void settingsButtonOpensTheScreen() {
        host.launch();
        // The screen is destroyed first, so the activity opened below comes only from the
        // notification's intent.
        host.screen.pause().stop().destroy();
        press(R.id.settingbutton);
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), started.getComponent().getClassName());
        FilterActivity opened = Robolectric.buildActivity(FilterActivity.class, started).setup().get();
        assertTrue(opened.setOn.isChecked());
    }

    private void pick(TextView label, int hour, int minute) {
        label.performClick();
        host.run();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
    }

    @Test
    public void autoTimerPicksTimesSchedulesAlarmsThatToggleTheFilterAndCancels() throws Exception {
        screen = host.launch();
        screen.autoTimewr.performClick();
        // Turning the timer on schedules two alarms at once; picking times keeps the count at two.
        assertEquals(2, alarms().size());
        pick(FilterActivity.startTime, 21, 5);
        pick(FilterActivity.stopTime, 6, 30);
        assertEquals("On 9:05 PM", FilterActivity.startTime.getText().toString());
        assertEquals("Off 6:30 AM", FilterActivity.stopTime.getText().toString());
        SharedPreferences p = host.app.getSharedPreferences("com.example.xyle", 0);
        // The labels are saved as their shown text.
        assertEquals("On 9:05 PM", p.getString("startAlarm", null));
        assertEquals("Off 6:30 AM", p.getString("stopAlarm", null));
        assertEquals(2, alarms().size());
        Calendar at = Calendar.getInstance();
        for (int start = 1; start <= 2; start++) {
            ScheduledAlarm a = alarm(start);
            // Each alarm repeats daily and goes to AlarmReciever.
            assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
            assertEquals(AlarmReciever.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
            at.setTimeInMillis(a.triggerAtTime);
            // Read in local time: 21:05 for the on alarm and 6:30 for the off alarm.
            assertEquals(start == 1 ? 21 : 6, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(start == 1 ? 5 : 30, at.get(Calendar.MINUTE));
        }

        // Firing the off alarm turns the filter off, and firing the on alarm turns it back on,
        // each reflected in the notification.
        send(alarm(2).operation);
        assertFalse(screen.setOn.isChecked());
        assertFalse(overlay());
        assertEquals(INACTIVE, color(R.id.onbuttontext));
        send(alarm(1).operation);
        assertTrue(screen.setOn.isChecked());
        assertTrue(overlay());
        assertEquals(ACTIVE, color(R.id.onbuttontext));

        // Clicking the timer again cancels both alarms.
        screen.autoTimewr.performClick();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void removingTheTaskRestartsTheServiceAndCreatingItInstallsItsHandler() throws Exception {
        host.launch();
        host.screen.pause().stop().destroy();
        // Removing the task schedules one ELAPSED_REALTIME_WAKEUP alarm that starts FilterService.
        service().onTaskRemoved(new Intent());
        ScheduledAlarm restart = alarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, restart.type);
        assertEquals(FilterService.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        // The old service is destroyed outside the host, so sending the alarm makes host.run
        // create a new one.
        host.services.remove(FilterService.class.getName()).destroy();
        send(restart.operation);
        assertTrue(overlay());

        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Creating FilterService replaces the JVM-wide default handler with one whose class is
            // nested in FilterService; the finally block puts the previous one back.
            Robolectric.buildService(FilterService.class).create();
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertNotSame(previous, installed);
            assertEquals(FilterService.class, installed.getClass().getEnclosingClass());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void stopAlarmWhileTheFilterIsOffKeepsItOffAndTheNextPressTurnsItOn() throws Exception {
        screen = host.launch();
        screen.autoTimewr.performClick();
        press(R.id.filterbutton);
        // The off alarm while the filter is off keeps it off, and the next press turns it on.
        send(alarm(2).operation);
        assertFalse(screen.setOn.isChecked());
        assertFalse(overlay());
        assertEquals(INACTIVE, color(R.id.onbuttontext));
        press(R.id.filterbutton);
        assertTrue(screen.setOn.isChecked());
        assertTrue(overlay());
    }

    @Test
    public void startAlarmAfterTheDrawersStopBringsTheServiceAndTheFilterBack() throws Exception {
        screen = host.launch();
        screen.autoTimewr.performClick();
        // Drawer row 3, Stop, ends the service before the on alarm fires.
        screen.listView.performItemClick(null, 3, 3);
        host.run();
        host.screen.pause().stop().destroy();
        assertNull(service());
        // The on alarm brings the service back with the overlay attached and the button shown as
        // active.
        send(alarm(1).operation);
        assertTrue(overlay());
        assertEquals(ACTIVE, color(R.id.onbuttontext));
    }
}
