package com.torvivo.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.example.routelibrary.R;
import com.torvivo.router.callback.NavigationCallbackImp;
import com.torvivo.router.model.JumpType;
import com.torvivo.router.model.URLModel;
import com.torvivo.router.page.AppManager;
import com.torvivo.router.route.XbRoute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XbRouteTest {

    @Before
    public void setUp() {
        // Clearing the stack and reloading the table keeps each test independent of the order the
        // tests run in.
        AppManager.getActivityStack().clear();
        XbRoute.getInstance().initRouteTable(RuntimeEnvironment.getApplication(), "route_table.json");
    }

    @Test
    public void nativeUrlFindsItsRouteWithOpenAnimations() {
        URLModel model = XbRoute.getInstance().build("xbapp://m.torvivo.hk/home/home?option=open&url=layout_tab.json");
        assertEquals("home", model.getModuleName());
        assertEquals(JumpType.OPEN, model.getJumpType());
        assertEquals(R.anim.open_in, model.getEnterAnim());
        assertEquals(R.anim.open_out, model.getExitAnim());
        // The url parameter gets a leading slash and its own '?', so with no further parameters
        // the query reads "?&" before _tv=true; option=open itself is not carried over.
        assertEquals("/layout_tab.json?&_tv=true", model.getExtras().getString(RouteConstant.PARSE_URL));
        assertEquals("com.torvivo.busapp.activity.MainActivity", model.getRouteClassInfo().aclass);

        // The url parameter is decoded once, so find.html?q=a+b arrives with its own query and its
        // '+' kept.
        model = XbRoute.getInstance().build("xbapp://m.torvivo.hk/home/home?url=" + Uri.encode("find.html?q=a+b"));
        assertEquals("/find.html?q=a+b&_tv=true", model.getExtras().getString(RouteConstant.PARSE_URL));
    }

    @Test
    public void webviewUrlCarriesItsPageUrlAndParameters() {
        URLModel model = XbRoute.getInstance().build("xbapp://m.torvivo.hk/webview/webview?url=city-app/index.html&a=1");
        assertEquals("webview", model.getModuleName());
        // Parameters after url are appended after "?&", in their original order.
        assertEquals("/city-app/index.html?&a=1&_tv=true", model.getExtras().getString(RouteConstant.PARSE_URL));
        assertEquals("com.torvivo.busapp.activity.WebActivity", model.getRouteClassInfo().aclass);

        model = XbRoute.getInstance().build("xbapp://m.torvivo.hk/webview/webview?a=1");
        // Without a url parameter, the parsed URL is just the query, with no path.
        assertEquals("?&a=1&_tv=true", model.getExtras().getString(RouteConstant.PARSE_URL));
    }

    @Test
    public void openAndPopUrlsGoThroughThePreParserToTheWebview() {
        // open/ is routed to the webview class, with _tv=true added to the page's own query.
        URLModel open = XbRoute.getInstance().build("xbapp://open/city-app/index.html?x=1");
        assertEquals(JumpType.OPEN, open.getJumpType());
        assertEquals("/city-app/index.html?x=1&_tv=true", open.getExtras().getString(RouteConstant.PARSE_URL));
        assertEquals("com.torvivo.busapp.activity.WebActivity", open.getRouteClassInfo().aclass);

        URLModel pop = XbRoute.getInstance().build("xbapp://pop/city-app/login.html");
        assertEquals(JumpType.POP, pop.getJumpType());
        assertEquals(R.anim.pop_in, pop.getEnterAnim());
        // pop/ gives the pop animations and _bbv=false instead of _tv=true.
        assertEquals("/city-app/login.html?_bbv=false", pop.getExtras().getString(RouteConstant.PARSE_URL));
        assertEquals("webview", pop.getModuleName());
    }

    @Test
    public void urlWithoutRouteEntryIsLost() {
        for (String url : new String[]{"xbapp://m.torvivo.hk/nothing/here", "xbapp://m.torvivo.hk/"}) {
            lostOnce(url);
        }
    }

    private void lostOnce(String url) {
        final List<String> events = new ArrayList<>();
        URLModel model = XbRoute.getInstance().build(url);
        // With no route class, navigation has nowhere to go.
        assertNull(model.getRouteClassInfo());
        // Each callback records its event, so the test can check that only onLost fired.
        model.navigation(RuntimeEnvironment.getApplication(), new NavigationCallbackImp() {
            @Override
            public void onFound(URLModel routeInfo) {
                events.add("found");
            }

            @Override
            public void onArrival(URLModel routeInfo) {
                events.add("arrival");
            }

            @Override
            public void onLost(URLModel routeInfo) {
                events.add("lost");
            }
        });
        assertEquals(Collections.singletonList("lost"), events);
    }
}
