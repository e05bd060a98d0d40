/*
 * Checks back-key handling on screens opened through XbRoute or built directly. On an ordinary
 * page, back finishes the page; on the home screen, the first back shows a toast and the second
 * calls System.exit. setUp empties AppManager's activity stack so pages from earlier tests do not
 * count. The exit is caught by a temporary SecurityManager that turns System.exit into an
 * exception carrying its status.
 */
package com.torvivo.busapp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.torvivo.busapp.activity.MainActivity;
import com.torvivo.busapp.activity.SecondActivity;
import com.torvivo.busapp.activity.WebActivity;
import com.torvivo.router.page.AppManager;
import com.torvivo.router.route.XbRoute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class EasySWActivityTest {
    /**
     * A single ACTION_DOWN back event, shared by all dispatches.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppManager.getActivityStack().clear();
    }

    @Test
    public void backRoutesBackToThePreviousPage() {
        // The router starts WebActivity, and the page is then built from the intent it queued.
        XbRoute.getInstance().build("xbapp://open/a.html").navigation(app);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(page.dispatchKeyEvent(BACK));
        assertTrue(page.isFinishing());

        // SecondActivity is started directly with GOTO_URL set, without going through the router.
        Intent second = new Intent(app, SecondActivity.class).putExtra(SecondActivity.GOTO_URL, "/a.html");
        SecondActivity secondPage = Robolectric.buildActivity(SecondActivity.class, second).setup().get();
        secondPage.dispatchKeyEvent(BACK);
        assertTrue(secondPage.isFinishing());
    }

    @Test
    public void onTheHomeScreenTheFirstBackWarnsAndTheSecondExits() {
        XbRoute.getInstance().build("xbapp://m.torvivo.hk/home/home?option=open&url=layout_tab.json").navigation(app);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // dispatchKeyEvent returns true here, meaning the first back is consumed by the warning
        // rather than closing the screen.
        assertTrue(screen.dispatchKeyEvent(BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // checkPermission allows everything, so Robolectric and the later setSecurityManager(null)
        // still work, while checkExit throws, so System.exit(0) surfaces as an exception carrying
        // the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            screen.dispatchKeyEvent(BACK);
            // fail throws an AssertionError, which the SecurityException catch does not swallow.
            fail("the second back did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Restored in finally so the throwing manager never leaks into other tests.
            System.setSecurityManager(null);
        }
        // Asserted after the exit attempt, which shows the screen was finished before System.exit
        // was called.
        assertTrue(screen.isFinishing());
    }
}
