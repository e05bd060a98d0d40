/*
 * Exercises how the app turns routes and goto URLs into pages under Robolectric. A route is
 * followed from the application, the activity it started is built from the next started intent,
 * and the URL its Cordova web view last loaded is compared with the expected local asset or web
 * address. Other tests call the fragment factory's error path by reflection, follow links through
 * the web view client, and step back through a stack of routed pages with PageManager. The
 * AppManager activity stack and the XbRoute interceptor are shared singletons, so they are reset
 * around each test.
 */
package com.torvivo.busapp.framework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tcps.tangshan.page.TcpsMainActivity;
import com.torvivo.busapp.R;
import com.torvivo.busapp.activity.MainActivity;
import com.torvivo.busapp.activity.SecondActivity;
import com.torvivo.busapp.activity.WebActivity;
import com.torvivo.busapp.framework.fragment.layout.PageFactory;
import com.torvivo.busapp.framework.netease.NewsListFragment;
import com.torvivo.busapp.framework.netease.SimplePicSetGalleryActivity;
import com.torvivo.commom.view.toolbar.PageLayout;
import com.torvivo.router.page.AppManager;
import com.torvivo.router.page.PageManager;
import com.torvivo.router.route.XbRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void setUp() {
        // Pages left over from an earlier test would stay on the static stack and change what
        // goBack and goHome close.
        AppManager.getActivityStack().clear();
    }

    @After
    public void tearDown() {
        // XbRoute is a singleton, so an interceptor left on it would act on the routes of later
        // tests.
        XbRoute.getInstance().setInterceptor(null);
    }

    /**
     * Finds the page in the content frame and takes the tab fragment's current page when tabs are
     * shown, so every page returned has passed the SimplePageFragment check.
     */
    private static CordovaFragment page(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment instanceof TabPageFragment) {
            fragment = ((TabPageFragment) fragment).getCurrentPage();
        }
        assertTrue(fragment instanceof SimplePageFragment);
        return (CordovaFragment) fragment;
    }

    private static WebView webView(FragmentActivity activity) {
        return (WebView) page(activity).getView().findViewById(R.id.cordova_web_view);
    }

    private static String loaded(FragmentActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** Follows a route from the application and creates the activity it started. */
    private static <T extends FragmentActivity> T route(String url, Class<T> screen) {
        // Navigating from the application context means the started intent is recorded on the
        // application's shadow, not on an activity.
        XbRoute.getInstance().build(url).navigation(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * gotoUrl may be null, which the tests use to get the plain home screen with its tabs.
     */
    private static MainActivity home(String gotoUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent.putExtra(SecondActivity.GOTO_URL, gotoUrl)).setup().get();
    }

    @Test
    public void webviewRouteOpensWebActivityWithTheLocalPage() {
        WebActivity web = route("xbapp://m.torvivo.hk/webview/webview?url=city-app/index.html&a=1", WebActivity.class);
        // The url parameter becomes a path under the app's assets, the other parameters follow it,
        // and _tv=true is added last.
        assertEquals("file:///android_asset/city-app/index.html?a=1&_tv=true", loaded(web));
    }

    @Test
    public void homeWithoutGotoUrlShowsTheTabLayout() {
        MainActivity main = home(null);
        // The home page gets the title as an encoded _t parameter, plus _bbv=false.
        assertEquals("file:///android_asset/index.html?_t=" + Uri.encode("城市公交") + "&_bbv=false", loaded(main));
        TextView title = (TextView) main.findViewById(R.id.commom_title_text);
        assertEquals("城市公交", title.getText().toString());
        ViewGroup tabRow = (ViewGroup) main.findViewById(R.id.tab_row);
        assertEquals("资讯", ((TextView) tabRow.getChildAt(1)).getText().toString());
        tabRow.getChildAt(2).performClick();
        // Idling the main looper lets work posted by the tab click finish before the current page
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof CityServiceFragment);
        assertEquals("file:///android_asset/hn_city_service/index.html", loaded(main));
    }

    @Test
    public void gotoUrlModuleAndHttpPagesAreConverted() {
        MainActivity module = home("module=message&page=myMessage&msgId=42");
        // A module/page pair names a file in the module's asset folder; the remaining parameters
        // follow, then _tv=false and _bbv=true, and the title bar is hidden.
        assertEquals("file:///android_asset/message/myMessage.html?msgId=42&_tv=false&_bbv=true", loaded(module));
        assertEquals(View.GONE, module.findViewById(R.id.cordova_title_bar).getVisibility());
        // A value holding '=' is encoded (a=b becomes a%3Db), and an empty value stays as from=.
        assertEquals("file:///android_asset/message/myMessage.html?q=a%3Db&from=&_tv=false&_bbv=true",
                loaded(home("module=message&page=myMessage&q=a=b&from=")));
        Intent moduleWeb = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(SecondActivity.GOTO_URL, "module=message&page=myMessage&q=a=b&flag");
        // In WebActivity, a parameter with no '=' becomes flag= and _tv turns true.
        assertEquals("file:///android_asset/message/myMessage.html?q=a%3Db&flag=&_tv=true&_bbv=true",
                loaded(Robolectric.buildActivity(WebActivity.class, moduleWeb).setup().get()));

        MainActivity http = home("https://example.com/page.html?x=1");
        // Web addresses keep their query and also gain _pb=true; their title bar stays visible.
        assertEquals("https://example.com/page.html?x=1&_pb=true&_tv=true&_bbv=true", loaded(http));
        assertEquals(View.VISIBLE, http.findViewById(R.id.cordova_title_bar).getVisibility());

        assertEquals("http://www.example.com/a.html?_pb=true&_tv=true&_bbv=true", loaded(home("www.example.com/a.html")));
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(SecondActivity.GOTO_URL, "www.example.com/b.html");
        assertEquals("http://www.example.com/b.html?_pb=true&_tv=true&_bbv=true",
                loaded(Robolectric.buildActivity(WebActivity.class, web).setup().get()));
    }

    @Test
    public void badStyleOrMissingLayoutGivesTheErrorPage() throws Exception {
        // buildFragment is private, so reflection opens it; it is static, hence invoke(null, ...).
        Method buildFragment = FragmentFactory.class.getDeclaredMethod("buildFragment", PageLayout.class);
        buildFragment.setAccessible(true);
        PageLayout notAPage = PageFactory.build("/a.html");
        notAPage.setStyle(WebActivity.class.getName());
        PageLayout noClass = PageFactory.build("/a.html");
        noClass.setStyle("no.such.Page");
        // A style naming a class that exists but is not a page shows the class name followed by a
        // colon; a class that can't be found shows the name upper-cased with no colon.
        assertEquals("INVALID_STYLE(com.torvivo.busapp.activity.WebActivity):", errorText(buildFragment.invoke(null, notAPage)));
        assertEquals("INVALID_STYLE(NO.SUCH.PAGE)", errorText(buildFragment.invoke(null, noClass)));
        // A layout file that doesn't exist shows the exception text instead.
        assertTrue(errorText(FragmentFactory.build("/missing.json")).contains("FileNotFoundException"));
    }

    private static String errorText(Object fragment) {
        // The error page's URL carries its message encoded after the first comma, so that part is
        // decoded for comparison.
        String url = ((SimplePageFragment) fragment).pageLayout.getWebView().getUrl();
        return Uri.decode(url.substring(url.indexOf(',') + 1));
    }

    @Test
    public void newsInfoDataOpensItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .setData(Uri.parse("jhxapp://news?infoId=n2&infoType=picset"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        Intent next = shadowOf(web).getNextStartedActivity();
        SimplePicSetGalleryActivity gallery = Robolectric.buildActivity(SimplePicSetGalleryActivity.class, next).setup().get();
        assertEquals("公交站台新貌", gallery.getTitle().toString());
    }

    @Test
    public void pageLinksGoThroughUrlIntercept() {
        WebActivity web = route("xbapp://open/lines.html", WebActivity.class);
        WebView view = webView(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The client returns false for a plain https link, which leaves the web view to load it,
        // and true for the links it handles itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/x.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        // tel: links open the dialer through ACTION_DIAL with the same URI.
        assertEquals(Intent.ACTION_DIAL + " tel:10086", dial.getAction() + " " + dial.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(view, "xbapp://m.torvivo.hk/map/line?lineId=1&lineDirection=0&selectStation=X"));
        // The map route closes the web page and starts a screen whose extras hold lineId and
        // lineDirection as ints, the station name as given, and the package com.jhx.app.
        assertTrue(web.isFinishing());
        Bundle map = shadowOf(web).getNextStartedActivity().getExtras();
        assertEquals("1 0 X com.jhx.app", map.getInt("lineId") + " " + map.getInt("lineDirection") + " "
                + map.getString("selectStation") + " " + map.getString("applicationId"));

        // The tcps route's query values pass on as string extras with the same names.
        client.shouldOverrideUrlLoading(view, "xbapp://m.torvivo.hk/tcps/main?sessionId=S&userId=U");
        Intent tcps = shadowOf(web).getNextStartedActivity();
        assertEquals(TcpsMainActivity.class.getName(), tcps.getComponent().getClassName());
        assertEquals("S U", tcps.getStringExtra("sessionId") + " " + tcps.getStringExtra("userId"));

        // The gps route opens the system location settings.
        client.shouldOverrideUrlLoading(view, "xbapp://m.torvivo.hk/gps");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(web).getNextStartedActivity().getAction());
    }

    @Test
    public void goBackAndGoHomeCloseOpenedPagesAndTellTheTopPage() {
        // Four pages are routed in order (home, b, c, d), each in its own activity.
        MainActivity home = route("xbapp://m.torvivo.hk/home/home?option=open&url=layout_tab.json", MainActivity.class);
        WebActivity b = route("xbapp://open/b.html", WebActivity.class);
        WebActivity c = route("xbapp://open/c.html", WebActivity.class);
        WebActivity d = route("xbapp://open/d.html", WebActivity.class);

        // goBack to b closes every page above it and fires onBack on b, with the target path's
        // query as the event data.
        PageManager.getInstance().goBack("/b.html?from=d");
        assertTrue(d.isFinishing() && c.isFinishing() && !b.isFinishing());
        // (?s) lets .* match across line breaks in the injected script.
        assertTrue(shadowOf(webView(b)).getLastEvaluatedJavascript().matches("(?s)cordova.fireDocumentEvent\\(\"onBack\",.*\"from\":\"d\".*"));

        WebView homePage = webView(home);
        // goHome closes the remaining web page and fires onBack on the home page, with select
        // taken from its query.
        PageManager.getInstance().goHome("xbapp://home?select=2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing() && !home.isFinishing());
        assertTrue(shadowOf(homePage).getLastEvaluatedJavascript().matches("(?s)cordova.fireDocumentEvent\\(\"onBack\",.*\"select\":\"2\".*"));
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // After goHome, the tab page shown is the news list.
        assertTrue(((TabPageFragment) tabs).getCurrentPage() instanceof NewsListFragment);
    }
}
