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
import com.torvivo.router.route.XbRoute;
import com.torvivo.wenman.WenManConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ReadWapActivityTest {
    private static final String BOOK = WenManConstants.YD_URL + "/book/7";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        XbRoute.getInstance().initRouteTable(app, "route_table.json");
    }

    /** Opens the reader the way a page link does: through its route, BundleIntercept giving "url". */
    private ActivityController<ReadWapActivity> open(String pageUrl) {
        XbRoute.getInstance().setInterceptor((ctx, m) -> {
            m.getExtras().putString("url", m.getExtras().getString("origin_url"));
            return false;
        }).build("xbapp://m.torvivo.hk/reader/read?url=" + Uri.encode(pageUrl)).navigation(app);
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
        assertEquals(WenManConstants.YD_APP_CHANNEL, loaded.getQueryParameter("appChannel"));
        assertNull(loaded.getQueryParameter("sdkAuth"));

        loaded = Uri.parse(web(open(WenManConstants.MH_URL + "/comic/3")).getLastLoadedUrl());
        assertEquals(WenManConstants.MH_APP_CHANNEL, loaded.getQueryParameter("appChannel"));
    }

    private static void pressBack(ReadWapActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backStepsThroughWebHistoryThenLeaves() {
        ActivityController<ReadWapActivity> c = open(BOOK);
        ReadWapActivity activity = c.get();
        web(c).pushEntryToHistory(BOOK);
        web(c).pushEntryToHistory(BOOK + "/chapter/2");
        pressBack(activity);
        assertEquals(1, web(c).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        assertEquals(1, web(c).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareMenuSharesOncePerTap() {
        ActivityController<ReadWapActivity> c = open(BOOK + "?_ns=true");
        ReadWapActivity activity = c.get();
        activity.findViewById(R.id.commom_title_menu).performClick();
        activity.findViewById(R.id.commom_title_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int shares = 0;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_CHOOSER, i.getAction());
            shares++;
        }
        assertEquals(2, shares);
    }
}
