/*
 * Tests the reader activity, opened through its route with BundleIntercept, against a
 * ShadowWebView. It checks the URL loaded, the app channel picked from the page's host, and the
 * sdkAuth value obtained for a signed-in session. Signing in starts a local CityApiServer once and
 * stores the session in shared preferences. The sign reply arrives off the main thread, so
 * awaitSign keeps running the main looper until the page reloads, runs script or shows a toast.
 * The JavaScript bridge's login call, back-key handling and the share menu are covered too.
 */
package com.torvivo.wenman.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.netease.readwap.view.ReadWebView;
import com.torvivo.busapp.R;
import com.torvivo.busapp.common.BundleIntercept;
import com.torvivo.router.page.AppManager;
import com.torvivo.router.route.XbRoute;
import com.torvivo.wenman.WenManConstants;

import com.torvivo.stubserver.CityApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReadWapActivityTest {
    /**
     * A page under the YD host; other tests use the MH host for the second channel.
     */
    private static final String BOOK = WenManConstants.YD_URL + "/book/7";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        XbRoute.getInstance().initRouteTable(app, "route_table.json");
    }

    @After
    public void tearDown() {
        // The route interceptor and the activity stack are singletons; resetting them stops one
        // test's reader route from shaping the next.
        AppManager.getActivityStack().clear();
        XbRoute.getInstance().setInterceptor(null);
        // clearProperty returns the old value, so the server is stopped only in tests that started
        // it.
        if (System.clearProperty("busapp.server") != null) {
            CityApiServer.stop();
        }
    }

    /** Signs in the way the login page leaves it: a session stored for UserUtils. */
    private void signIn(String session) throws Exception {
        // The server is started once per test and its base URL published as busapp.server; a
        // second signIn in the same test only changes the stored session.
        if (System.getProperty("busapp.server") == null) {
            CityApiServer.start(0);
            System.setProperty("busapp.server", CityApiServer.getBaseUrl());
        }
        // commit writes synchronously, so the session is in place before the reader is opened.
        app.getSharedPreferences("user", 0).edit().putString("sessionid", session).commit();
    }

    /** Runs the main looper until the sign reply has been handled (the page reloaded, told or toasted). */
    private static void awaitSign(ShadowWebView web) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds; on timeout it returns quietly, and the
        // caller's assertions then fail.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (web.getLastLoadedUrl().contains("sdkAuth") || web.getLastEvaluatedJavascript() != null
                    || ShadowToast.getLatestToast() != null) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Opens the reader the way a page link does: through its route, BundleIntercept giving "url". */
    private ActivityController<ReadWapActivity> open(String pageUrl) {
        // The interceptor stays set after this call; tearDown clears it.
        XbRoute.getInstance().setInterceptor(new BundleIntercept())
                .build("xbapp://m.torvivo.hk/reader/read?url=" + Uri.encode(pageUrl)).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ReadWapActivity.class, intent).setup();
    }

    private static ShadowWebView web(ActivityController<ReadWapActivity> c) {
        return shadowOf((ReadWebView) c.get().findViewById(R.id.readwebView));
    }

    @Test
    public void anonymousPageLoadsWithTheChannelOfItsUrl() {
        Uri loaded = Uri.parse(web(open(BOOK)).getLastLoadedUrl());
        assertTrue(loaded.toString().startsWith(BOOK));
        // An anonymous page gets only the channel for its host and no sdkAuth.
        assertEquals(WenManConstants.YD_APP_CHANNEL, loaded.getQueryParameter("appChannel"));
        assertNull(loaded.getQueryParameter("sdkAuth"));

        loaded = Uri.parse(web(open(WenManConstants.MH_URL + "/comic/3")).getLastLoadedUrl());
        assertEquals(WenManConstants.MH_APP_CHANNEL, loaded.getQueryParameter("appChannel"));
    }

    @Test
    public void signedInPageLoadsWithTheAuthOfItsSession() throws Exception {
        signIn("session-demo");
        ShadowWebView web = web(open(BOOK));
        awaitSign(web);
        Uri loaded = Uri.parse(web.getLastLoadedUrl());
        // The stub server signs session-demo as wm-auth-session-demo, which the reader puts in the
        // URL alongside the channel.
        assertEquals("wm-auth-session-demo", loaded.getQueryParameter("sdkAuth"));
        assertEquals(WenManConstants.YD_APP_CHANNEL, loaded.getQueryParameter("appChannel"));

        // A session the server doesn't know: the reply has no BODY, a toast tells of it.
        signIn("unknown");
        web = web(open(BOOK));
        awaitSign(web);
        // When signing fails, the page is loaded without sdkAuth.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NullPointerException"));
        assertNull(Uri.parse(web.getLastLoadedUrl()).getQueryParameter("sdkAuth"));
    }

    @Test
    public void loginRequestOpensTheLoginRouteThenHandsTheAuthToThePage() throws Exception {
        ActivityController<ReadWapActivity> c = open(BOOK);
        ShadowWebView web = web(c);
        ((ReadWebView.Bridge) web.getJavascriptInterface("ReadWap")).login();
        // Idling the main looper lets work posted by the login call start the login page before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.torvivo.busapp.activity.WebActivity", login.getComponent().getClassName());
        // With no session, the reader sends the user to the login page, passing the page in
        // origin_url.
        assertTrue(login.getStringExtra("origin_url").startsWith("/city-app/login.html"));

        signIn("session-demo");
        // Pausing and resuming makes the reader sign again now that a session is stored.
        c.pause().resume();
        awaitSign(web);
        // The auth from a login request reaches the page through ReadWap.onLogin, not by reloading
        // the page with sdkAuth.
        assertEquals("ReadWap.onLogin(\"wm-auth-session-demo\")", web.getLastEvaluatedJavascript());
        assertNull(Uri.parse(web.getLastLoadedUrl()).getQueryParameter("sdkAuth"));
    }

    @Test
    public void loginRequestOfASignedInUserHandsTheAuthToThePage() throws Exception {
        signIn("session-demo");
        ShadowWebView web = web(open(BOOK));
        awaitSign(web);
        ((ReadWebView.Bridge) web.getJavascriptInterface("ReadWap")).login();
        // Polls the same way as awaitSign, but waits only for the script call.
        for (int i = 0; i < 250 && web.getLastEvaluatedJavascript() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("ReadWap.onLogin(\"wm-auth-session-demo\")", web.getLastEvaluatedJavascript());
    }

    private static void pressBack(ReadWapActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backStepsThroughWebHistoryThenLeaves() {
        ActivityController<ReadWapActivity> c = open(BOOK);
        ReadWapActivity activity = c.get();
        // Two history entries give exactly one step back before the activity is left.
        web(c).pushEntryToHistory(BOOK);
        web(c).pushEntryToHistory(BOOK + "/chapter/2");
        pressBack(activity);
        // The first press goes back in the web view and keeps the activity open.
        assertEquals(1, web(c).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        // With no earlier entry left, the second press finishes the activity without calling
        // goBack again.
        assertEquals(1, web(c).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareMenuSharesOncePerTap() {
        ActivityController<ReadWapActivity> c = open(BOOK + "?_ns=true");
        ReadWapActivity activity = c.get();
        // Each tap on the menu is expected to start exactly one chooser.
        activity.findViewById(R.id.commom_title_menu).performClick();
        activity.findViewById(R.id.commom_title_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int shares = 0;
        // Drains every started activity; each must be a chooser wrapping a send intent whose text
        // holds the book URL.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_CHOOSER, i.getAction());
            Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(BOOK));
            shares++;
        }
        assertEquals(2, shares);
    }
}
