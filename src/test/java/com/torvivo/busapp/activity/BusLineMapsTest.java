/*
 * Robolectric tests of the bus line maps. The line and bus screens are reached through XbRoute
 * URLs, and the other bus map is started directly with MapBusActivity.start. All of them run
 * against a CityApiServer started once per class and chosen through the busapp.server property.
 * Some tests point that property at a closed port to make requests fail, restoring it in finally.
 * Markers with no object are buses and the others are stations, whose state is read from icon
 * pixel colours. Replies arrive on other threads, so await idles the main looper and re-checks a
 * condition for up to 10 s.
 */
package com.torvivo.busapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.example.czxbus.activity.MapBusActivity;
import com.torvivo.busapp.R;
import com.torvivo.busapp.common.BundleIntercept;
import com.torvivo.router.RouteConstant;
import com.torvivo.router.route.XbRoute;
import com.torvivo.stubserver.CityApiServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Both bus line maps on the stand-in server; icons are told apart by their placeholder colours. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class BusLineMapsTest {
    /**
     * These are compared with the pixels colour reads. SITE is an unselected middle station and
     * SELECTED the chosen one.
     */
    private static final int START = 0xFF43A047, END = 0xFFE53935, SITE = 0xFF9E9E9E, SELECTED = 0xFFFB8C00;
    /** Latitudes of 人民广场 and 中心医院 on line 1, direction 1, and of 中心医院 in direction 2. */
    private static final double SQUARE = 29.1089, HOSPITAL = 29.1052, HOSPITAL_BACK = 29.1054;
    private static final String LINE = "xbapp://m.torvivo.hk/map/line?lineId=1&lineDirection=1&selectStation=U102";
    private static final String BUS = "xbapp://m.torvivo.hk/map/bus?lineId=1&lineDirection=1&selectStation=U102";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        CityApiServer.start(0);
        // This is set once for the class. Tests that switch to a closed port put this base URL
        // back.
        System.setProperty("busapp.server", CityApiServer.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        CityApiServer.stop();
    }

    @After
    public void reset() {
        // RxJavaPlugins hooks and the router's interceptor are global, so each test's changes are
        // cleared here.
        RxJavaPlugins.reset();
        XbRoute.getInstance().setInterceptor(null);
    }

    @Test
    public void lineMapShowsTheLineItsStationsAndTheBusesOfItsDirection() throws Exception {
        // The controller is kept, unlike in open, so the screen can be paused and resumed later.
        ActivityController<Activity> screen = controller(route(LINE));
        Activity a = loaded(screen.get());
        assertEquals("1路", text(a, R.id.tv_title_text));
        assertEquals("火车站 → 体育中心 06:00 21:30 2.00元", text(a, R.id.tv_station_from_to) + " "
                + text(a, R.id.station_start_time) + " " + text(a, R.id.station_end_time) + " " + text(a, R.id.tv_ticket_price));
        // The camera must centre on SQUARE, the station that U102 selects.
        assertStations(map(a), SQUARE);
        assertEquals(2, buses(map(a)).size());

        // Back on the screen, the new reply replaces the buses.
        List<Marker> before = buses(map(a));
        screen.pause().resume();
        // The earlier markers are kept so the wait ends only once the bus markers are no longer
        // all from that list.
        await(() -> !before.containsAll(buses(map(a))));
        assertEquals(2, buses(map(a)).size());
    }

    @Test
    public void lineMapMovesSelectionZoomsSwitchesDirectionLocatesAndCorrects() throws Exception {
        MapActivity a = (MapActivity) openLoaded(LINE);
        AMap map = map(a);
        // Passing true says the line map hides its buses at zoom 10.
        tapAndZoom(a, true);

        click(a, R.id.btn_station_map_change_direction);
        await(() -> text(a, R.id.tv_station_from_to).equals("体育中心 → 火车站") && !buses(map).isEmpty());
        assertEquals(1, buses(map).size());
        // After the switch, the selected station is the HOSPITAL_BACK stop of direction 2.
        assertEquals(SELECTED, colour(at(map, HOSPITAL_BACK)));

        Location fix = new Location("gps");
        fix.setLatitude(29.2);
        // The fix is fed straight to the activity, then the my-location button moves the camera to
        // its latitude.
        a.onMyLocationChange(fix);
        click(a, R.id.tv_my_location);
        assertEquals(29.2, map.getCameraPosition().target.latitude, 1e-9);

        click(a, R.id.btn_station_map_mistake);
        // The correction page opens in SecondActivity with module, page and segment packed into
        // one query string.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("module=bus-app&page=correction&SEGMENT_ID=12&_tv=true", page.getStringExtra(SecondActivity.GOTO_URL));
    }

    @Test
    public void lineMapShowsTheServersErrorMessageAndAFailedSwitchFreesTheButton() throws Exception {
        // lineId 9 is refused by the server, and the test expects its message as the toast.
        open("xbapp://m.torvivo.hk/map/line?lineId=9&lineDirection=1&selectStation=U102");
        await(() -> "no such line or direction".equals(ShadowToast.getTextOfLatestToast()));

        Activity a = openLoaded(LINE);
        // Nothing listens on the freed port, so the switch request fails to connect.
        System.setProperty("busapp.server", "http://127.0.0.1:" + closedPort());
        try {
            click(a, R.id.btn_station_map_change_direction);
            // The button is disabled while the switch is pending and must be enabled again after
            // the failure.
            assertFalse(a.findViewById(R.id.btn_station_map_change_direction).isEnabled());
            await(() -> a.findViewById(R.id.btn_station_map_change_direction).isEnabled());
        } finally {
            System.setProperty("busapp.server", CityApiServer.getBaseUrl());
        }
    }

    @Test
    public void busMapFromTheRouteShowsTheLineAndEveryBusOfThePoll() throws Exception {
        Activity a = openLoaded(BUS);
        assertEquals("1路", text(a, R.id.base_title));
        assertEquals("火车站 → 体育中心 首06:00 末21:30 2.0元", text(a, R.id.tv_station_from_to)
                + " " + text(a, R.id.station_start_time_text) + text(a, R.id.station_start_time)
                + " " + text(a, R.id.station_end_time_text) + text(a, R.id.station_end_time)
                + " " + text(a, R.id.tv_ticket_price));
        assertStations(map(a), SQUARE);
        // This screen shows every bus of the poll, three here against two on the line map for the
        // same line.
        assertEquals(3, buses(map(a)).size());
        assertEquals(0xFF1E88E5, colour(buses(map(a)).get(0)));
        // Passing false says buses stay visible at zoom 10 on this screen.
        tapAndZoom(a, false);
    }

    @Test
    public void czxBusMapPollsItsBusesEveryFiveSecondsWhileOpen() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Computation work, including RxJava's default interval timers, runs on the TestScheduler,
        // so polls advance only when the test moves its clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        AtomicInteger requests = new AtomicInteger();
        // Each Schedulers.io() lookup is counted and the scheduler returned unchanged. The count
        // stands for requests made.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> {
            requests.incrementAndGet();
            return scheduler;
        });
        MapBusActivity.start(app, 1, 1, "S102", "com.czx.axbapp");
        ActivityController<Activity> screen = controller(shadowOf(app).getNextStartedActivity());
        Activity a = screen.get();
        AMap map = map(a);
        await(() -> "1".equals(text(a, R.id.base_title)));
        assertEquals("2.0元", text(a, R.id.tv_ticket_price));
        assertStations(map, SQUARE);
        // triggerActions runs the actions already due, which lets the first poll go out.
        clock.triggerActions();
        await(() -> !buses(map).isEmpty());
        String first = buses(map).get(0).getId();
        // The poll five seconds later replaces the markers, so the first marker's id changes.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        await(() -> !buses(map).get(0).getId().equals(first));
        assertEquals(2, buses(map).size());
        assertEquals(0xFF8E24AA, colour(buses(map).get(0)));

        // Back on the screen, the reloaded track starts the one poller again.
        requests.set(0);
        screen.pause().resume();
        // Due actions are triggered on each check until the resume has made two requests.
        await(() -> {
            clock.triggerActions();
            return requests.get() == 2;
        });
        // One request per five seconds shows a single poller running, not an old one plus a new
        // one.
        assertEquals(1, polls(clock, requests));
        screen.pause().stop().destroy();
        // After destroy no further requests are made.
        assertEquals(0, polls(clock, requests));
    }

    @Test
    public void busMapOfAnUnknownLineOrAFailedRequestShowsItsToastAndStaysOpen() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver go to this handler; collecting them lets the test assert
        // that none occurred.
        RxJavaPlugins.setErrorHandler(errors::add);
        Activity a = open("xbapp://m.torvivo.hk/map/bus?lineId=9&lineDirection=1&selectStation=U102");
        await(() -> "无反向线路信息".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        MapBusActivity.start(app, 1, 3, "S102", "com.czx.axbapp");
        Activity czx = start(shadowOf(app).getNextStartedActivity());
        await(() -> "无反向线路信息".equals(ShadowToast.getTextOfLatestToast()));
        // An extra idle lets any pending finish run before the check that neither screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing() || czx.isFinishing());
        assertEquals(List.of(), errors);

        System.setProperty("busapp.server", "http://127.0.0.1:" + closedPort());
        try {
            open(BUS);
            await(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("busapp.server", CityApiServer.getBaseUrl());
        }
    }

    @Test
    public void busMapSwitchesDirectionButNotOnALoopLineAndCorrectsAfterLogin() throws Exception {
        Activity a = openLoaded(BUS);
        click(a, R.id.btn_station_map_change_direction);
        await(() -> text(a, R.id.tv_station_from_to).equals("体育中心 → 火车站"));
        click(a, R.id.btn_station_map_mistake);
        // No session is stored yet, so the correction goes to the login page first.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(RouteConstant.PARSE_URL)
                .startsWith("/city-app/login.html"));
        // commit writes synchronously, so the next click already sees the session id.
        app.getSharedPreferences("user", 0).edit().putString("sessionid", "session-demo").commit();
        click(a, R.id.btn_station_map_mistake);
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(RouteConstant.PARSE_URL)
                .startsWith("/bus-app/correction.html?SEGMENT_ID=12&_tv=true"));

        Activity loop = open("xbapp://m.torvivo.hk/map/bus?lineId=3&lineDirection=3&selectStation=U101");
        await(() -> text(loop, R.id.base_title).equals("环1路"));
        click(loop, R.id.btn_station_map_change_direction);
        assertEquals("该线路为环线", ShadowToast.getTextOfLatestToast());
    }

    private static int closedPort() throws Exception {
        // Binding port 0 takes a free port, and closing the socket on return leaves that port
        // unbound.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Requests made in the next five seconds. */
    private static int polls(TestScheduler clock, AtomicInteger requests) {
        // For example, one poller firing every 5 s leaves the count at 1 after the five-second
        // advance.
        requests.set(0);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return requests.get();
    }

    /** A tap on 中心医院 selects it and centres it; below zoom 14 names go, below 11 station markers. */
    private static void tapAndZoom(Activity a, boolean busesHide) {
        AMap map = map(a);
        // A bus marker click must return false, leaving the map's default handling.
        assertFalse(((AMap.OnMarkerClickListener) a).onMarkerClick(buses(map).get(0)));
        ((AMap.OnMarkerClickListener) a).onMarkerClick(at(map, HOSPITAL));
        assertEquals(SELECTED, colour(at(map, HOSPITAL)));
        assertEquals(SITE, colour(at(map, SQUARE)));
        assertEquals(HOSPITAL, map.getCameraPosition().target.latitude, 1e-9);
        // At zoom 12, between 11 and 14, the station shows without its name. At 10 it hides, and
        // at 15 both return.
        zoom(map, 12);
        assertTrue(at(map, HOSPITAL).isVisible() && !named(at(map, HOSPITAL)));
        zoom(map, 10);
        assertFalse(at(map, HOSPITAL).isVisible());
        assertEquals(busesHide, !buses(map).get(0).isVisible());
        zoom(map, 15);
        assertTrue(at(map, HOSPITAL).isVisible() && named(at(map, HOSPITAL)));
        // At zoom 15 all four station markers are visible again.
        assertEquals(4, map.getMapScreenMarkers().stream().filter(m -> m.getObject() != null && m.isVisible()).count());
    }

    /** Start, selected, middle and end icons of line 1 with names shown, the selected one centred. */
    private static void assertStations(AMap map, double selected) {
        List<Integer> colours = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            if (m.getObject() != null && m.isVisible()) {
                // Unnamed visible stations are recorded as 0, so the list matches only when all
                // four show names.
                colours.add(named(m) ? colour(m) : 0);
            }
        }
        assertEquals(List.of(START, SELECTED, SITE, END), colours);
        assertEquals(selected, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(15, map.getCameraPosition().zoom, 0);
    }

    private Intent route(String url) {
        // The interceptor set here stays on the singleton until reset clears it after the test.
        XbRoute.getInstance().setInterceptor(new BundleIntercept()).build(url).navigation(app);
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity open(String url) throws Exception {
        return start(route(url));
    }

    /** Opens the screen and waits for its stations and buses. */
    private Activity openLoaded(String url) throws Exception {
        return loaded(open(url));
    }

    private static Activity loaded(Activity a) throws Exception {
        // Loaded means at least one bus marker and more markers than buses, so at least one
        // station marker too.
        await(() -> !buses(map(a)).isEmpty() && map(a).getMapScreenMarkers().size() > buses(map(a)).size());
        return a;
    }

    private static Activity start(Intent intent) throws Exception {
        return controller(intent).get();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> controller(Intent intent) throws Exception {
        // The cast is unchecked, so an intent naming a non-Activity fails only later.
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The looper is idled before the first check and after each failed one. The 10 s limit is
        // wall-clock time because replies come from server threads.
        for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            assertTrue("no reply in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static void zoom(AMap map, float zoom) {
        // The idle runs whatever the camera move posted before marker visibility is read.
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.map_station)).getMap();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Bus markers carry no object. */
    private static List<Marker> buses(AMap map) {
        return map.getMapScreenMarkers().stream().filter(m -> m.getObject() == null).collect(Collectors.toList());
    }

    private static Marker at(AMap map, double latitude) {
        return map.getMapScreenMarkers().stream()
                .filter(m -> m.getObject() != null && m.getPosition().latitude == latitude).findFirst().get();
    }

    /** Colour of the point icon, at the bottom of the marker. */
    private static int colour(Marker m) {
        Bitmap icon = m.getIcons().get(0).getBitmap();
        // The colour is sampled at mid-width, two pixels up from the bottom edge.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() - 2);
    }

    /** The name sits above the point icon, in another colour. */
    private static boolean named(Marker m) {
        Bitmap icon = m.getIcons().get(0).getBitmap();
        // Row 1 at mid-width differs from the point colour only when a name is drawn there.
        return icon.getPixel(icon.getWidth() / 2, 1) != colour(m);
    }
}
