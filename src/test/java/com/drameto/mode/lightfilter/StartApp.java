/*
 * Starts the app's filter screen in Robolectric through AppHost, with native graphics on a 360x740
 * dp screen, and prints what a user would read there. It prints each switch and text on the
 * screen, then the filter service's overlay window parameters and the notification posted under
 * the service's id. Last, it draws the window's decor view into a bitmap and writes it as a PNG
 * file. The screen must be launched before the service is read, because the overlay and
 * notification checks depend on the state that startup leaves.
 */
package com.drameto.mode.lightfilter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in Robolectric (README): launches FilterActivity through the host, prints what
 * the screen shows and saves a picture of it. Not a test; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        FilterActivity screen = host.launch();
        // The service object is taken from the host after launch, and its overlay fields are read
        // directly further down.
        FilterService service = host.service(FilterService.class);
        System.out.println("== Night Mode, main screen");
        System.out.println("Filter switch:        " + onOff(screen.setOn.isChecked()));
        System.out.println("Notification switch:  " + onOff(screen.notify.isChecked()));
        System.out.println("Pause 60 s switch:    " + onOff(screen.Timer.isChecked()) + "  (" + screen.setTimer.getText() + ")");
        // When startTime is visible, the start and stop times are printed as "start / stop".
        // Otherwise the clickToset prompt is printed.
        System.out.println("Auto timer switch:    " + onOff(screen.autoTimewr.isChecked()) + "  ("
                + (screen.startTime.getVisibility() == View.VISIBLE
                ? screen.startTime.getText() + " / " + screen.stopTime.getText() : screen.clickToset.getText()) + ")");
        System.out.println("Colour temperature:   " + screen.temperatureText.getText());
        System.out.println("Intensity:            " + screen.intensityText.getText());
        System.out.println("Dim:                  " + screen.dimText.getText());
        View overlay = service.mOverlayView;
        Drawable background = overlay.getBackground();
        // Masking with 0xffffff drops the alpha byte, so 0x80ff8800 prints as #ff8800. A
        // background that is not a ColorDrawable, including null, prints "none set".
        System.out.println("Overlay window:       " + (overlay.isAttachedToWindow() ? "attached" : "not attached")
                + ", alpha " + service.params.alpha + ", dim " + service.params.dimAmount + ", colour "
                + (background instanceof ColorDrawable
                ? String.format("#%06x", ((ColorDrawable) background).getColor() & 0xffffff) : "none set"));
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow returns the notification last posted with this id, or null if nothing was
        // posted under it.
        Notification n = shadowOf(nm).getNotification(FilterService.NOTIFICAION_ID);
        // "foreground" compares object identity with the notification last passed to
        // startForeground, not just equal content.
        System.out.println("Notification:         " + (n == null ? "none" : "posted, ongoing "
                + ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) + ", foreground "
                + (shadowOf(service).getLastForegroundNotification() == n)));
        View root = screen.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The output path can be set with -Dscreen.png. Without it, the file goes to
        // target/night-mode-screen.png.
        String file = System.getProperty("screen.png", "target/night-mode-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /**
     * Turns a switch state into the word printed after its label.
     */
    private static String onOff(boolean on) {
        return on ? "on" : "off";
    }
}
