/*
 * Drives the customer-service entry point under Robolectric. openServiceActivity is called with a
 * Source and an optional ProductDetail, and the chat activity it starts is built from the caller's
 * next started intent so its views can be checked for the visitor's details. The static info
 * object is shared across calls, so each test resets its skill set id first. Tapping the link view
 * in the chat starts a further activity from the caller, and the link's scheme decides which one.
 */
package com.torvivo.busapp.framework.cordova.customersvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sobot.chat.activity.SobotChatActivity;
import com.torvivo.busapp.R;
import com.torvivo.busapp.activity.MainActivity;
import com.torvivo.busapp.activity.SecondActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeteaseCustomerServiceImplTest {
    private Activity caller;

    @Before
    public void setUp() {
        // info is static, so a skill set id stored by one test (such as "7" in tapLink) would
        // otherwise still be there in the next.
        NeteaseCustomerServiceImpl.info.setSkillSetId(null);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the intent openServiceActivity handed to the caller, checks that it targets
     * SobotChatActivity, and creates that activity from it so its views exist.
     */
    private SobotChatActivity openedChat() {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SobotChatActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SobotChatActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens a chat with skill set "7" and a product, clicks the chat's text2 view (which shows the
     * source URL), and returns what that click started from the caller.
     */
    private Intent tapLink(String sourceUrl) {
        ProductDetail product = new ProductDetail();
        product.url = "city-app/goods.html";
        NeteaseCustomerServiceImpl.openServiceActivity(caller,
                new Source("u1", "Li", "138", "face.png", "客服", "7", sourceUrl, "Bus card"), product);
        assertEquals("xbapp://city-app/goods.html", product.url);
        assertEquals("7", NeteaseCustomerServiceImpl.info.getSkillSetId());
        openedChat().findViewById(android.R.id.text2).performClick();
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void chatOpensWithTheVisitorAndNoDefaultGroup() {
        NeteaseCustomerServiceImpl.openServiceActivity(caller,
                new Source("u1", "Li", "138", "face.png", "客服", "-1", "http://m.torvivo.hk/a.html", null));
        // A "-1" skill set leaves no default group, unlike "7" in tapLink, which is stored as
        // given.
        assertNull(NeteaseCustomerServiceImpl.info.getSkillSetId());
        SobotChatActivity chat = openedChat();
        assertEquals("客服", text(chat, android.R.id.title));
        // XBApp's init gave the chat the app colour
        assertEquals(Color.parseColor("#28ACFF"),
                ((ColorDrawable) chat.findViewById(android.R.id.title).getBackground()).getColor());
        assertEquals("Li", text(chat, android.R.id.text1));
        assertEquals("http://m.torvivo.hk/a.html", text(chat, android.R.id.text2));
        // Nothing has arrived in a chat that was just opened, so the unread count reads 0.
        assertEquals(0, NeteaseCustomerServiceImpl.getUnreadCount(caller));

        NeteaseCustomerServiceImpl.logout(caller);
        // After logout, a chat started again from the caller finishes during its own setup.
        Intent again = new Intent(caller, SobotChatActivity.class);
        assertTrue(Robolectric.buildActivity(SobotChatActivity.class, again).setup().get().isFinishing());
    }

    @Test
    public void tappedLinksOpenSecondOrMainActivity() {
        Intent http = tapLink("http://m.torvivo.hk/a.html");
        assertEquals(SecondActivity.class.getName(), http.getComponent().getClassName());
        assertEquals("http://m.torvivo.hk/a.html", http.getStringExtra("GOTO_URL"));
        Intent https = tapLink("https://m.torvivo.hk/b.html");
        assertEquals(SecondActivity.class.getName(), https.getComponent().getClassName());

        Intent open = tapLink("xbapp://open/city-app/goods.html?id=12");
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        View page = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        assertEquals("file:///android_asset/city-app/goods.html?id=12",
                shadowOf((WebView) page.findViewById(R.id.cordova_web_view)).getLastLoadedUrl());
    }
}
