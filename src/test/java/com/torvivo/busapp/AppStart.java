/*
 * Drives the app from its launcher intent through each activity it starts in turn. run advances
 * the main looper and returns the next started intent, and start builds that screen next, until a
 * screen starts nothing within the time limit. Every controller built is kept in open, so screens
 * that finish mid-run are destroyed as they go and the rest when the user leaves. The server
 * system property points NetworkClient at the local CityApiServer and is cleared in finally.
 */
package com.torvivo.busapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvivo.commom.http.network.NetworkClient;
import com.torvivo.router.RouteConstant;
import com.torvivo.stubserver.CityApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app here as Android would (README): the runner builds the manifest's Application,
 * this launches its launcher activity twice (first and next start) against the stand-in server,
 * runs the main looper and clock, and prints and saves (target/screens) each screen reached.
 * Not a test: run only with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * These are the controllers of every screen built in the current run, in opening order. The
     * list is cleared between runs.
     */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screenshot count spans both runs, so file names stay unique and in order.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        CityApiServer.start(0);
        // The property has to be set before the first screen is built so that requests made during
        // setup reach this server.
        System.setProperty(NetworkClient.SERVER_PROPERTY, CityApiServer.getBaseUrl());
        try {
            for (int run = 1; run <= 2; run++) {
                System.out.println("start " + run + ": " + app.getClass().getName());
                // Both runs share one Application, so anything the first run stored is seen by the
                // second start.
                Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                while (next != null) {
                    // The class comes from the intent's component name. An intent without a
                    // component, or one naming a non-Activity, fails here.
                    Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, next).setup();
                    open.add(controller);
                    next = run(controller.get());
                }
                for (ActivityController<? extends Activity> controller : open) { // the user leaves the app
                    // Screens already destroyed during run are skipped, so no controller is
                    // destroyed twice.
                    if (!controller.get().isDestroyed()) {
                        controller.pause().stop().destroy();
                    }
                }
                open.clear();
            }
        } finally {
            CityApiServer.stop();
            System.clearProperty(NetworkClient.SERVER_PROPERTY);
        }
    }

    /** Runs the looper for up to 10 s of clock; saves the screen when it opens the next one or at the end. */
    private Intent run(Activity activity) throws Exception {
        // 100 ticks of 100 ms of looper time make the 10 s limit.
        for (int tick = 1; tick <= 100; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30); // lets the network threads answer
            Intent next = shadowOf(app).getNextStartedActivity();
            // The screen is saved before the next one is built, or once at the last tick when it
            // opens nothing.
            if (next != null || tick == 100) {
                save(activity);
            }
            for (ActivityController<? extends Activity> controller : open) {
                // Any screen that finished during this tick is taken down now, before the next
                // screen starts.
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private void save(Activity activity) throws Exception {
        // The printed line carries the routed URL extra, when present, and the simple name of each
        // support fragment.
        String route = activity.getIntent().getStringExtra(RouteConstant.PARSE_URL);
        String page = route == null ? "" : " page " + route;
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                page += " " + fragment.getClass().getSimpleName();
            }
        }
        View root = activity.getWindow().getDecorView();
        // The decor view was laid out by setup, which gives it its size. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // screens is incremented before use, so files are numbered from 1 in saving order; the
        // third screen saved gets the prefix 3-.
        File file = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        // The result of mkdirs is ignored, so a failure shows up only when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("opened " + activity.getClass().getName() + page + " -> " + file);
    }
}
