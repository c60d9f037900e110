package com.drameto.mode.lightfilter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The part of the system that Robolectric leaves out, and no more: it creates the app's services,
 * hands FilterService's binder to the activity's bindService, delivers each startService and
 * stopService the app makes, and ends a service that stopped itself. The start and the tests
 * share it.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    public ActivityController<FilterActivity> screen;
    /**
     * Grows with each delivered start, as the system gives every startCommand a new id.
     */
    private int startId;

    /** Starts the app as its launcher does: FilterService exists to be bound, then FilterActivity. */
    public FilterActivity launch() {
        create(FilterService.class.getName());
        screen = Robolectric.buildActivity(FilterActivity.class).setup();
        run();
        return screen.get();
    }

    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> c = services.get(type.getName());
        return c == null ? null : type.cast(c.get());
    }

    /** Runs the main looper and the service starts and stops it leads to, until nothing is left. */
    public void run() {
        ShadowApplication shadow = shadowOf(app);
        // Starts first, then stops, then self-stops. Each can post more work, so the looper is
        // idled again, and the loop only returns when all three are empty.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadow.getNextStartedService();
            if (intent != null) {
                String name = intent.getComponent().getClassName();
                // Starting a service that does not exist yet creates it first, as the system does.
                ServiceController<? extends Service> c = services.containsKey(name) ? services.get(name) : create(name);
                c.withIntent(intent).startCommand(0, ++startId);
                continue;
            }
            intent = shadow.getNextStoppedService();
            if (intent != null) {
                stop(intent.getComponent().getClassName());
                continue;
            }
            String stopped = null;
            for (Map.Entry<String, ServiceController<? extends Service>> e : services.entrySet()) {
                // If several stopped themselves, the last one found is ended now and the rest in
                // later passes.
                if (shadowOf(e.getValue().get()).isStoppedBySelf()) stopped = e.getKey();
            }
            if (stopped == null) return;
            stop(stopped);
        }
    }

    private ServiceController<? extends Service> create(String name) {
        // FilterService installs a handler that ends the process; the JVM that hosts the app keeps its own.
        Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            ServiceController<? extends Service> c =
                    Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create();
            // Reached only when create returned. A ClassNotFoundException is thrown before create
            // runs, so the handler is still unchanged in that case.
            Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
            services.put(name, c);
            if (c.get() instanceof FilterService) {
                ComponentName component = new ComponentName(app, FilterService.class);
                // onBind is called once, and that binder answers every later bindService for
                // FilterService.
                shadowOf(app).setComponentNameAndServiceForBindService(component, c.get().onBind(null));
            }
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void stop(String name) {
        ServiceController<? extends Service> c = services.remove(name);
        // Stopping an unknown or already ended service does nothing.
        if (c != null) c.destroy();
    }
}
