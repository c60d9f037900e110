/*
 * Drives FilterActivity as a user would, through clicks, drawer rows, dialog buttons and slider
 * moves. Each action is followed by host.run, so the looper tasks and the service starts and stops
 * it causes finish before the asserts. Results are read from FilterService's overlay (attached or
 * not, its alpha, dim and colour), from the posted notification, from the "com.example.xyle"
 * preferences and from the screen's labels. wait moves the main looper's clock forward, so delayed
 * work such as the pause countdown fires. reopen replaces the activity while FilterService stays
 * running, so a test can check what survives.
 */
package com.drameto.mode.lightfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Each job of the main screen from the app's launch, as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One host per test, so services and the screen controller never carry over.
     */
    private final AppHost host = new AppHost();
    private FilterActivity screen;

    private FilterActivity launch() {
        screen = host.launch();
        wait(2); // the notification's filter icon follows the switch 1 s later
        return screen;
    }

    private void wait(int seconds) {
        // idleFor advances the looper clock and runs every task due in that span; host.run then
        // handles any service starts those tasks made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        host.run();
    }

    private void click(android.view.View v) {
        v.performClick();
        host.run();
    }

    private void row(int position) {
        // Passes the row's current child view with its position as both position and id; the rows
        // used are 1 toggle, 2 pause, 3 stop, 4 no ads, 5 help and 6 share.
        screen.listView.performItemClick(screen.listView.getChildAt(position), position, position);
        host.run();
    }

    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        host.run();
    }

    private FilterService service() {
        return host.service(FilterService.class);
    }

    private boolean overlayOn() {
        // The overlay counts as on only while FilterService keeps its view attached to a window.
        return service().mOverlayView.isAttachedToWindow();
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(FilterService.NOTIFICAION_ID);
    }

    /** The filter icon the notification shows: night_mode (on) or nightmode_night (off). */
    private int notificationFilterIcon() {
        // The notification's RemoteViews are inflated into real views so the icon's drawable can
        // be inspected.
        ImageView icon = notification().contentView.apply(host.app, new FrameLayout(host.app))
                .findViewById(R.id.onbutton);
        // getCreatedFromResId gives the resource id the drawable came from, so it can be compared
        // with R.drawable values.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private FilterActivity reopen() {
        // Only the activity goes; FilterService stays in host.services. host.screen is replaced so
        // later host calls act on the new screen.
        host.screen.pause().stop().destroy();
        host.screen = Robolectric.buildActivity(FilterActivity.class).setup();
        host.run();
        return screen = host.screen.get();
    }

    // 1
    @Test
    public void filterSwitchShowsAndRemovesTheOverlayAndSetsTheNotificationIcon() {
        // Saved before launch so the service's first overlay uses them; the asserts below fit
        // alpha = opacity / 200 (60 → 0.3) and dimAmount = dim / 100 (40 → 0.4).
        host.app.getSharedPreferences("com.example.xyle", 0).edit().putInt("opacity", 60).putInt("dim", 40).commit();
        launch();
        click(screen.setOn);
        // Two seconds cover the one-second lag before the notification icon follows the switch.
        wait(2);
        assertFalse(screen.setOn.isChecked());
        assertFalse(overlayOn());
        assertEquals(R.drawable.nightmode_night, notificationFilterIcon());

        click(screen.setOn);
        wait(2);
        assertTrue(overlayOn());
        assertEquals(0.3f, service().params.alpha, 1e-6);
        assertEquals(0.4f, service().params.dimAmount, 1e-6);
        assertEquals(R.drawable.night_mode, notificationFilterIcon());
    }

    // 2
    @Test
    public void colourButtonsSetTheOverlayColourTheLabelAndTheHighlight() {
        launch();
        click(screen.setOn);
        ImageButton[] buttons = {screen.nightShift, screen.candleLight, screen.dawn,
                screen.incandescentLamp, screen.fluorescentLamp, screen.dayLight};
        // Indexed like buttons: colours, labels and highlights at index i all belong to
        // buttons[i].
        int[] colours = {0xffffd015, 0xffff6400, 0xffff7f00, 0xffffb300, 0xffffe88d, 0xff9fecff};
        String[] labels = {"3200 K", "1800 K", "2000 K", "2700 K", "3400 K", "4500 K"};
        int[] highlights = {R.drawable.nightmode4, R.drawable.candle_light3, R.drawable.dawn3,
                R.drawable.incandescent_lamp3, R.drawable.fluorescent_lamp3, R.drawable.sun_light3};
        // from the last to the first, so each press comes after another colour (the first while off)
        for (int i = 5; i >= 0; i--) {
            // Pressing a colour button also turns the filter back on: the loop starts right after
            // the switch was clicked off.
            click(buttons[i]);
            assertTrue(screen.setOn.isChecked());
            assertTrue(overlayOn());
            assertEquals(colours[i], ((ColorDrawable) service().mOverlayView.getBackground()).getColor());
            assertEquals(labels[i], screen.temperatureText.getText().toString());
            for (int j = 0; j < 6; j++) {
                // Only the pressed button shows its highlight drawable; each of the other five
                // shows something else.
                assertEquals(i == j, shadowOf(buttons[j].getDrawable()).getCreatedFromResId() == highlights[j]);
            }
        }
    }

    // 3
    @Test
    public void slidersSaveTheValueShowItAndChangeTheOverlay() {
        launch();
        // setProgress calls the slider listener directly; host.run then settles the work it
        // queues.
        screen.opacity.setProgress(80);
        host.run();
        assertEquals("80%", screen.intensityText.getText().toString());
        // 80 / 200 gives 0.4.
        assertEquals(0.4f, service().params.alpha, 1e-6);

        screen.setDim.setProgress(50);
        host.run();
        assertEquals("50%", screen.dimText.getText().toString());
        // 50 / 100 gives 0.5, and both slider values are saved under "opacity" and "dim".
        assertEquals(0.5f, service().params.dimAmount, 1e-6);
        assertEquals(80, host.app.getSharedPreferences("com.example.xyle", 0).getInt("opacity", 0));
        assertEquals(50, host.app.getSharedPreferences("com.example.xyle", 0).getInt("dim", 0));
    }

    // 4
    @Test
    public void pauseRemovesTheOverlayCountsAndComesBackOrEndsEarly() {
        launch();
        // Clicking the pause toggle removes the overlay at once.
        click(screen.Timer);
        assertFalse(overlayOn());
        wait(10);
        // 10 s into the 60-second pause the label reads 49.
        assertEquals("Seconds Remaining: 49", screen.setTimer.getText().toString());
        // Another 60 s makes 70 in all, past the pause's end, so the filter, overlay and toggle
        // return to their normal state.
        wait(60);
        assertTrue(screen.setOn.isChecked());
        assertTrue(overlayOn());
        assertFalse(screen.Timer.isChecked());
        assertEquals("Pause for 60 seconds", screen.setTimer.getText().toString());

        click(screen.menudrawer);
        row(2); // "Pause 60s"
        assertTrue(screen.Timer.isChecked());
        assertFalse(overlayOn());
        wait(5);
        click(screen.Timer); // ends it early
        assertTrue(overlayOn());
        // A pause ended early leaves the label "Pause for 60s", unlike the "Pause for 60 seconds"
        // shown after a pause that ran out.
        assertEquals("Pause for 60s", screen.setTimer.getText().toString());
        wait(60);
        assertTrue(screen.setOn.isChecked());
        // Waiting past the original end changes nothing, so the early end left no pending pause
        // behind.
        assertEquals("Pause for 60s", screen.setTimer.getText().toString());
    }

    // 5
    @Test
    public void notificationSwitchAsksThenRemovesOrKeepsAndPostsAgain() {
        launch();
        click(screen.notify);
        // Turning the notification off first asks for confirmation.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The negative answer keeps the notification and the service in the foreground.
        answer(DialogInterface.BUTTON_NEGATIVE);
        wait(2);
        assertTrue(screen.notify.isChecked());
        assertNotNull(notification());
        assertFalse(shadowOf(service()).isForegroundStopped());

        click(screen.notify);
        // The positive answer removes the notification and leaves the foreground, but not the
        // overlay.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(screen.notify.isChecked());
        assertNull(notification());
        assertTrue(shadowOf(service()).isForegroundStopped());
        assertTrue(overlayOn());

        // Switching it back on posts the notification again, with the filter-on icon.
        click(screen.notify);
        wait(2);
        assertNotNull(notification());
        assertEquals(R.drawable.night_mode, notificationFilterIcon());
    }

    // 6
    @Test
    public void drawerRowsToggleStopHelpAndShare() {
        launch();
        click(screen.menudrawer);
        row(1);
        assertFalse(overlayOn());
        // Row 1 shows its state in the TextView stored as the row's tag.
        assertEquals("OFF", ((TextView) screen.listView.getChildAt(1).getTag()).getText().toString());
        row(1);
        assertTrue(overlayOn());
        assertEquals("ON", ((TextView) screen.listView.getChildAt(1).getTag()).getText().toString());

        row(4); // "No Ads"
        // The no-ads row starts no activity and leaves the filter on.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(overlayOn());

        row(5);
        Intent help = shadowOf(screen).getNextStartedActivity();
        // The help screen is built from the captured intent to check that its text is the app's
        // help.
        Activity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertTrue(((TextView) helpScreen.findViewById(R.id.help_text)).getText().toString().startsWith("Main screen"));

        row(6);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent in a chooser; the text carries the app's store link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.drameto.mode.lightfilter"));

        // Kept first because service() gives null once Stop has ended the service.
        FilterService running = service();
        row(3); // "Stop"
        // Stop finishes the screen, ends FilterService (host.run drops it from the host), detaches
        // the overlay and removes the notification.
        assertTrue(screen.isFinishing());
        assertNull(service());
        assertFalse(running.mOverlayView.isAttachedToWindow());
        assertNull(notification());
    }

    // 7
    @Test
    public void reopeningRestoresSwitchesSlidersAndAutoTimerLabels() {
        launch();
        screen.opacity.setProgress(70);
        screen.setDim.setProgress(20);
        // Turning on the auto timer makes the start and stop labels clickable time pickers.
        click(screen.autoTimewr);
        click(screen.startTime);
        pickTime(21, 30);
        click(screen.stopTime);
        pickTime(6, 5);
        click(screen.notify);
        answer(DialogInterface.BUTTON_POSITIVE);

        reopen();
        wait(2);
        assertTrue(screen.setOn.isChecked());
        assertFalse(screen.notify.isChecked());
        assertNull(notification());
        assertTrue(screen.autoTimewr.isChecked());
        // 21:30 and 6:05 are shown in 12-hour form with On and Off prefixes.
        assertEquals("On 9:30 PM", screen.startTime.getText().toString());
        assertEquals("Off 6:05 AM", screen.stopTime.getText().toString());
        assertEquals(70, screen.opacity.getProgress());
        assertEquals("70%", screen.intensityText.getText().toString());
        assertEquals(20, screen.setDim.getProgress());
        assertEquals("20%", screen.dimText.getText().toString());
        // 70 / 200 gives 0.35 and 20 / 100 gives 0.2, so the reopened screen also restores the
        // overlay values.
        assertEquals(0.35f, service().params.alpha, 1e-6);
        assertEquals(0.2f, service().params.dimAmount, 1e-6);
    }

    private void pickTime(int hour, int minute) {
        // The latest dialog is the TimePickerDialog the label click just opened; its positive
        // button applies the time.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
    }

    // Rules the jobs rest on

    @Test
    public void pauseIsRefusedWhileTheFilterIsOff() {
        // With the filter off, neither the toggle nor drawer row 2 starts a pause, and 70 s later
        // nothing has turned it on.
        launch();
        click(screen.setOn);
        click(screen.Timer);
        assertFalse(screen.Timer.isChecked());
        click(screen.menudrawer);
        row(2);
        assertFalse(screen.Timer.isChecked());
        wait(70);
        assertFalse(screen.setOn.isChecked());
        assertFalse(overlayOn());
        assertEquals("Pause for 60 seconds", screen.setTimer.getText().toString());
    }

    @Test
    public void notificationOffWhileTheFilterIsOffTurnsTheFilterOnInstead() {
        launch();
        click(screen.setOn);
        click(screen.notify);
        wait(2);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(screen.setOn.isChecked());
        assertTrue(overlayOn());
        assertEquals(R.drawable.night_mode, notificationFilterIcon());
    }

    @Test
    public void sliderWhileTheFilterIsOffTurnsItOn() {
        launch();
        click(screen.setOn);
        screen.setDim.setProgress(30);
        host.run();
        assertTrue(screen.setOn.isChecked());
        assertTrue(overlayOn());
        assertEquals(0.3f, service().params.dimAmount, 1e-6);
    }

    @Test
    public void pauseEndsEarlyWhenTheFilterGoesOnOrTheDrawerOpens() {
        launch();
        click(screen.Timer);
        click(screen.setOn);
        assertFalse(screen.Timer.isChecked());
        assertTrue(overlayOn());
        click(screen.Timer);
        click(screen.menudrawer);
        assertFalse(screen.Timer.isChecked());
        assertTrue(overlayOn());
        wait(70);
        assertTrue(screen.setOn.isChecked());
        assertEquals("Pause for 60s", screen.setTimer.getText().toString());
    }

    @Test
    public void reopeningDuringAPauseKeepsItsCountAndItsEnd() {
        launch();
        click(screen.Timer);
        wait(10);
        reopen();
        assertTrue(screen.Timer.isChecked());
        wait(10);
        assertEquals("Seconds Remaining: 39", screen.setTimer.getText().toString());
        wait(45);
        assertTrue(screen.setOn.isChecked());
        assertFalse(screen.Timer.isChecked());
        assertTrue(overlayOn());
    }
}
