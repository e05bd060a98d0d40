/*
 * Drives the splash screen under Robolectric against a local HTTP server that answers the ad-list
 * request with whatever JSON the test put in adList. setUp binds the server to a free port and
 * publishes its address in the "busapp.server" system property. Each test then either advances the
 * main looper's clock or polls with waitFor, and checks which activity was started next. When
 * adList is null, the handler blocks on the release latch until tearDown counts it down, so no
 * answer arrives while the test runs. The cases covered are the first-run guide, a valid ad with
 * its skip button, ads outside their date range, and the 3 s timer fallback.
 */
package com.torvivo.busapp.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torvivo.busapp.R;
import com.torvivo.busapp.activity.GuideActivity;
import com.torvivo.busapp.activity.MainActivity;
import com.torvivo.commom.user.MainSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * One day in milliseconds: 24 * 3600 is computed as an int (86400) and only then multiplied by
     * 1000L, so the result is a long; ad() uses it to shift dates by whole days.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Counted down once, in tearDown, which wakes any handler still waiting because adList was
     * null.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Volatile because launch() writes it on the test thread while the server's handler thread
     * reads it.
     */
    private volatile String adList; // null: the server never answers
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, and backlog 0 takes the system default; the
        // real port is read back on the next lines.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/city-api/ad/list", exchange -> {
            try {
                if (adList == null) {
                    release.await();
                }
            } catch (InterruptedException ignored) {
            }
            // Wraps the ad entries in the response envelope; for example, ad(-1, 1) gives
            // {"RSPCD":"000000","BODY":{"AD_LIST":[{...one ad...}]}}.
            byte[] body = ("{\"RSPCD\":\"000000\",\"BODY\":{\"AD_LIST\":[" + adList + "]}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The property must use the port actually bound, since it was chosen at bind time;
        // tearDown clears it again.
        System.setProperty("busapp.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Released before stopping the server so a handler held by a null adList can return
        // instead of waiting forever.
        release.countDown();
        server.stop(0);
        System.clearProperty("busapp.server");
    }

    @Test
    public void firstRunOpensTheGuideOnceAndClearsTheFlag() {
        // Unlike launch(), this leaves the first-run flag as MainSetting holds it, and so expects
        // the guide rather than home.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent guide = assertOpened(GuideActivity.class);
        assertTrue(splash.isFinishing());
        assertFalse(MainSetting.getAppOpenFirst(app));
        // the 3 s timer was cancelled: home does not open as well
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
        // the guide's button goes home
        GuideActivity screen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        screen.findViewById(R.id.btn_guide_enter).performClick();
        assertOpened(MainActivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void validServerAdShowsWithTheCountdownAndSkipGoesHome() {
        // The ad started yesterday and ends tomorrow, so today falls inside its range.
        final SplashActivity splash = launch(ad(-1, 1));
        // The ad list comes over real HTTP on another thread, so idling the looper once is not
        // enough; waitFor sleeps and idles until the image shows.
        waitFor(() -> splash.findViewById(R.id.img_ad).getVisibility() == View.VISIBLE);
        TextView skip = splash.findViewById(R.id.btn_jump);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // the 3 s timer leaves the shown ad alone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("跳过 2", skip.getText().toString());
        skip.performClick();
        assertOpened(MainActivity.class);
        assertTrue(splash.isFinishing());
        // the stopped countdown does not open home a second time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void expiredAndNotYetStartedAdsAreDroppedAndTheFallbackEndsAtHome() {
        // The first ad ended yesterday and the second starts tomorrow, so neither is in range
        // today.
        final SplashActivity splash = launch(ad(-3, -1) + "," + ad(1, 3));
        // Only the start of home is awaited, because the empty result also arrives asynchronously
        // over the network.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertOpened(MainActivity.class);
        assertEquals(View.GONE, splash.findViewById(R.id.img_ad).getVisibility());
    }

    @Test
    public void theTimerGoesHomeWhenNoAdCame() {
        // A null list makes the server hold the request, so only the timer can move the screen on.
        launch(null);
        // At 2900 ms nothing has opened; the next 100 ms reach exactly 3000 ms and home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpened(MainActivity.class);

        // resumed again, then closed: no timer is left to open home
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        again.pause().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * adList is set before the activity is built so that its ad request sees the value; clearing
     * the first-run flag keeps the guide from opening.
     */
    private SplashActivity launch(String ads) {
        adList = ads;
        MainSetting.setAppOpenFirst(app, false);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Dates are formatted as yyyy-MM-dd at now plus the given number of days; for example, ad(-1,
     * 1) gives yesterday as START_TIME and tomorrow as END_TIME.
     */
    private static String ad(int startDays, int endDays) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        return "{\"AD_ID\":\"1\",\"PIC_URL\":\"res:///1\",\"PIC_GOTO\":\"https://m.city.example/a\","
                + "\"START_TIME\":\"" + day.format(new Date(now + startDays * DAY))
                + "\",\"END_TIME\":\"" + day.format(new Date(now + endDays * DAY)) + "\"}";
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 s in all, idling the main looper each round
     * so callbacks posted from background threads run; the final assertion fails if the condition
     * never held.
     */
    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so later null checks see only
     * activities started afterwards; if nothing was started, next is null and the call throws.
     */
    private Intent assertOpened(Class<?> activity) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }
}
