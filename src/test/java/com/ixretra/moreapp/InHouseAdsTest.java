package com.ixretra.moreapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drameto.mode.lightfilter.AdWrapper;
import com.drameto.mode.lightfilter.AppHost;
import com.ixretra.advertiser.ReferrelService;
import com.ixretra.fbcustomnative.R;
import com.ixretra.icon.IconAd;
import com.ixretra.icon.IconAdInfo;
import com.ixretra.lazyload.ImageDownloadOptions;
import com.ixretra.lazyload.ImageLoader;
import com.ixretra.util.AdPreferences;
import com.ixretra.util.ServerInteraction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InHouseAdsTest {
    private static final String PKG = "com.drameto.mode.lightfilter";
    /**
     * Holds each submitted task until runNext or runAll is called, so a test can stop between a
     * download and its result.
     */
    private final PausedExecutorService tasks = new PausedExecutorService();
    private final AppHost host = new AppHost();
    private final Application app = host.app;
    private AdServer server;

    @Before
    public void setUp() {
        // Routes AsyncTask work into the paused executor, so nothing runs in the background unless
        // a test drives it.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        network(true);
        // These fields are static and would otherwise carry an ad loaded in one test into the
        // next.
        IconAd.iconadInfo = null;
        InterstitialAD.adInfoList = null;
        AdWrapper.moreapp = null;
        ServerInteraction.connectionmode = "mobile";
    }

    @After
    public void tearDown() {
        if (server != null) server.close();
        tasks.shutdownNow();
    }

    private void network(boolean on) {
        // True sets a connected Wi-Fi network as the active one. False sets no active network at
        // all.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper, the services and the background tasks until none is left (bounded). */
    private void settle() {
        // Each round runs the host and then every queued task. The loop ends in the first round
        // that finds no task. The 50-round limit makes work that keeps queueing new tasks fail the
        // test instead of hanging it.
        for (int i = 0; i < 50; i++) {
            host.run();
            if (tasks.runAll() == 0) return;
        }
        fail("background work does not end");
    }

    private static AdWrapper screen() {
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(AdWrapper.class).setup().get();
    }

    /** AdWrapper.loadIconad on a screen that is one ImageView, run to the end. */
    private ImageView iconAd() {
        AdWrapper a = screen();
        ImageView view = new ImageView(a);
        // The view gets a framework id because loadIconad finds its target by id.
        view.setId(android.R.id.icon);
        a.setContentView(view);
        a.loadIconad(android.R.id.icon);
        settle();
        return view;
    }

    private static String icon(String pkg) {
        // The icon URL's host is sent through the proxy that AdServer(0) sets, so the test server
        // serves /icon.png.
        return "{\"iconurl\":\"http://promo.example/icon.png\",\"pkg_name\":\"" + pkg + "\"}";
    }

    /** AdParser's format, each app with feature f.png (40x10) and icon i.png (12x12). */
    private static String ads(String... pkgs) {
        // Entries are joined by commas, with none before the first. For example, ads("a","b")
        // gives {"ads":[{...a...},{...b...}]}.
        StringBuilder s = new StringBuilder();
        for (String p : pkgs)
            s.append(s.length() == 0 ? "" : ",").append("{\"pkg_name\":\"").append(p).append("\",\"app_name\":\"App ").append(p)
                    .append("\",\"cta_text\":\"Install\",\"feature\":{\"url\":\"http://promo.example/f.png\",\"width\":40,\"height\":10},")
                    .append("\"icon\":{\"url\":\"http://promo.example/i.png\",\"width\":12,\"height\":12}}");
        return "{\"ads\":[" + s + "]}";
    }

    private static AdServer images() throws Exception {
        // Port 0 makes the server the HTTP proxy, so both promo.example image URLs reach it.
        return new AdServer(0).png("/f.png", 40, 10).png("/i.png", 12, 12);
    }

    private static String store(String pkg, String source) {
        // The referrer is percent-encoded (%3D for '=', %26 for '&'). utm_term is this app's
        // package, and source names the placement that was clicked.
        return "market://details?id=" + pkg + "&referrer=utm_source%3D" + source + "%26utm_medium%3Dappredirect%26utm_term%3D"
                + PKG + "%26utm_content%3Dinhouse%26utm_campaign%3Dwifi";
    }

    private String nextStore() {
        // Each call consumes one started intent, and it gives null when no activity was started.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    private static int width(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth();
    }

    private List<String> requests(String path) {
        // Keeps the logged requests whose text contains the path, in the order they were received.
        return server.requests.stream().filter(r -> r.contains(path)).collect(Collectors.toList());
    }

    @Test
    public void iconAdShowsTheIconAtASixthOfTheScreenAndItsClickOpensTheStoreAndAsksAgain() throws Exception {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // For example, a 480x800 pixel screen gives side 80. The server then sends a 160x80 icon,
        // and the test expects it shown at 80x40, scaled to the side width with its aspect ratio
        // kept.
        int side = Math.min(dm.widthPixels, dm.heightPixels) / 6;
        server = new AdServer(0).answer("/promotion/iconad.php", icon("com.example.game")).png("/icon.png", 2 * side, side);
        ImageView view = iconAd();
        BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
        assertEquals(side, shown.getBitmap().getWidth());
        assertEquals(side / 2, shown.getBitmap().getHeight());
        view.performClick();
        assertEquals(store("com.example.game", "iconad"), nextStore());
        // The click must lead to a second iconad.php request once background work has run.
        settle();
        assertEquals(2, requests("iconad.php").size());
    }

    @Test
    public void iconAdOfAnInstalledAppIsReplacedByANewOne() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The server answers the installed package first and the game second, and repeats the last
        // answer. Exactly two requests therefore show that one reload replaced the installed app's
        // ad.
        server = new AdServer(0).answer("/promotion/iconad.php", icon("com.example.installed"), icon("com.example.game"))
                .png("/icon.png", 60, 60);
        iconAd();
        assertEquals("com.example.game", IconAd.iconadInfo.getPkg_name());
        assertEquals(2, requests("iconad.php").size());
    }

    @Test
    public void iconAdLoadedBeforeShowsAtOnceAndIsRequestedAgainOnlyWhenWanted() throws Exception {
        // With an ad and bitmap already cached, the 9-pixel icon must show without any request to
        // the server.
        IconAd.iconadInfo = new IconAdInfo("com.example.game");
        IconAd.iconadInfo.setIcon(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888));
        server = new AdServer(0).answer("/promotion/iconad.php", icon("com.example.next")).png("/icon.png", 60, 60);
        assertEquals(9, width(iconAd()));
        assertTrue(server.requests.isEmpty());
        // Setting the preference makes the next iconAd call fetch com.example.next. Afterwards
        // needIconAd must report false.
        AdPreferences.loadNewIconAd(app, true);
        iconAd();
        assertEquals("com.example.next", IconAd.iconadInfo.getPkg_name());
        assertFalse(AdPreferences.needIconAd(app));
    }

    @Test
    public void imageLoaderShowsTheLastUrlAViewWasGivenAndKeepsImagesOnDisk() throws Exception {
        server = images();
        ImageView view = new ImageView(app);
        ImageLoader loader = new ImageLoader(app, new ImageDownloadOptions(), R.drawable.moreapp_load_bg);
        loader.displayImage("http://promo.example/f.png", view);
        // Runs only the first queued task. The second displayImage then gives the same view a
        // newer URL before the first result reaches it.
        tasks.runNext();
        loader.displayImage("http://promo.example/i.png", view);
        host.run();
        // The placeholder is still shown, so the first image was not applied to a view that now
        // wants a different URL.
        assertEquals(R.drawable.moreapp_load_bg, shadowOf(view.getDrawable()).getCreatedFromResId());
        settle();
        assertEquals(12, width(view));
        new ImageLoader(app, new ImageDownloadOptions(), 0).displayImage("http://promo.example/i.png", view);
        settle();
        assertEquals(12, width(view));
        // A fresh loader shows the 12-pixel icon without a third request, so the image came from
        // disk and not from the server.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void moreAppsListsEachAppAndOpensItsStorePage() throws Exception {
        server = images().answer("/promotion/moreapp.php", ads("com.example.a", "com.example.b"));
        screen().loadMoreapp();
        settle();
        assertTrue(AdWrapper.moreapp.isAdLoaded());
        AdWrapper.moreapp.show();
        // The activity is built from the intent that show() started, so it gets whatever extras
        // show() passed to it.
        InterstitialScreen screen = Robolectric.buildActivity(InterstitialScreen.class, shadowOf(app).getNextStartedActivity()).setup().get();
        host.run();
        ListView list = screen.findViewById(R.id.moreapp_list);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("App com.example.b", ((TextView) row.findViewById(R.id.advert_name)).getText().toString());
        assertEquals("Install", ((TextView) row.findViewById(R.id.advert_cta_text)).getText().toString());
        // Images are not loaded yet, so the feature view shows the placeholder until settle runs
        // the downloads.
        assertEquals(R.drawable.moreapp_load_bg, shadowOf(((ImageView) row.findViewById(R.id.advert_fg)).getDrawable()).getCreatedFromResId());
        settle();
        assertEquals(40, width(row.findViewById(R.id.advert_fg)));
        assertEquals(12, width(row.findViewById(R.id.advert_icon)));
        // Clicking row 1 opens the store for the second app, with "moreapp" as the source.
        list.performItemClick(row, 1, 0);
        assertEquals(store("com.example.b", "moreapp"), nextStore());
        screen.findViewById(R.id.moreapp_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void moreAppsWithoutServerIsNotLoadedAndItsScreenOpenedAnywayIsEmpty() {
        screen().loadMoreapp();
        settle();
        assertFalse(AdWrapper.moreapp.isAdLoaded());
        AdWrapper.moreapp.show();
        // show() on an ad that is not loaded starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        InterstitialScreen screen = Robolectric.setupActivity(InterstitialScreen.class);
        assertEquals(0, ((ListView) screen.findViewById(R.id.moreapp_list)).getCount());
    }

    @Test
    public void parserSkipsAnEntryThatLacksAFieldAndReadsNothingFromAnotherAnswer() {
        // replaceFirst removes the cta_text only from the first entry, so that entry is skipped
        // and only com.example.b is left.
        List<AdInfo> list = AdParser.parse(ads("com.example.a", "com.example.b").replaceFirst("\"cta_text\":\"Install\",", ""));
        assertEquals(1, list.size());
        assertEquals("com.example.b", list.get(0).getPkg_name());
        assertEquals(10, list.get(0).getFeatureInfo().height);
        // A top-level array without the "ads" object yields an empty list, not an error.
        assertTrue(AdParser.parse("[]").isEmpty());
    }

    @Test
    public void exitDialogFillsBannerAndIconGroupFromTheServerAndExitsOrCancels() throws Exception {
        server = images().answer("/promotion/smartbanner.php", ads("com.example.banner"))
                .answer("/promotion/icongroup.php", ads("com.example.a", "com.example.b"));
        AdWrapper a = screen();
        new ExitDialog().show(a.getSupportFragmentManager(), "exit");
        settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The banner is the first child of adContainer, and its 40-pixel width shows it was filled
        // from the feature image.
        View banner = ((ViewGroup) dialog.findViewById(R.id.adContainer)).getChildAt(0);
        assertEquals(40, width(banner));
        banner.performClick();
        assertEquals(store("com.example.banner", "smartbanner"), nextStore());
        ViewGroup group = (ViewGroup) dialog.findViewById(R.id.advert_icongroup);
        assertEquals(View.VISIBLE, group.getVisibility());
        View slot = group.getChildAt(1);
        assertEquals("App com.example.b", ((TextView) slot.findViewById(R.id.icongroup_name)).getText().toString());
        assertEquals(12, width(slot.findViewById(R.id.icongroup_iconview)));
        // Only two apps were served, so the third slot's icon view is hidden.
        assertEquals(View.GONE, group.getChildAt(2).findViewById(R.id.icongroup_iconview).getVisibility());
        slot.findViewById(R.id.icongroup_iconview).performClick();
        assertEquals(store("com.example.b", "icongroup"), nextStore());
        // Cancel must close the dialog and leave the activity running. A second dialog then checks
        // that Exit finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        new ExitDialog().show(a.getSupportFragmentManager(), "exit");
        host.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run();
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitDialogCancelledBeforeItsBannerArrivesLeavesTheScreenAsItIs() throws Exception {
        server = images().answer("/promotion/smartbanner.php", ads("com.example.banner"));
        AdWrapper a = screen();
        new ExitDialog().show(a.getSupportFragmentManager(), "exit");
        host.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void referralIsKeptAndSentUntilTheServerAnswersSuccess() throws Exception {
        // Port 80 with the hosts entry sends ads.example here. The first report gets "error" and
        // every later one gets "success".
        server = new AdServer(80).answer("/adnetwork/downloads.php", "error", "success");
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(PKG).putExtra("referrer",
                "utm_source%3Dmoreapp%26utm_medium%3Dappredirect%26utm_term%3Dcom.x%26utm_content%3Dinhouse%26utm_campaign%3Dwifi%26gclid%3D7"));
        settle();
        String sent = "POST ads.example/adnetwork/downloads.php?package_name=" + PKG
                + "&utm_source=moreapp&utm_medium=appredirect&utm_term=com.x&utm_content=inhouse&utm_campaign=wifi";
        assertEquals(Arrays.asList(sent), requests("downloads.php"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
        // 900000 ms is fifteen minutes. The retry repeats at that interval, starting fifteen
        // minutes from now, within a 5-second tolerance.
        assertEquals(900000, retry.interval);
        assertEquals(System.currentTimeMillis() + 900000, retry.triggerAtTime, 5000);
        alarms.fireAlarm(retry);
        settle();
        // The retry sends the same request again. Its "success" answer stops the service and
        // clears the alarm.
        assertEquals(Arrays.asList(sent, sent), requests("downloads.php"));
        assertNull(host.service(ReferrelService.class));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void referralWithoutNetworkSendsNothingAndRetriesInFifteenMinutes() throws Exception {
        server = new AdServer(80).answer("/adnetwork/downloads.php", "success");
        network(false);
        app.startService(new Intent(app, ReferrelService.class));
        settle();
        // With no active network, nothing is sent, a fifteen-minute retry is scheduled, and the
        // service keeps running.
        assertTrue(server.requests.isEmpty());
        assertEquals(900000, shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().interval);
        assertNotNull(host.service(ReferrelService.class));
    }
}
