/*
 * Shows the payment chooser popup under Robolectric and checks both ways it can answer the page: a
 * row tap sends true with that option's id, and the close button sends false with CANCEL. The
 * class extends PageCallbacks and takes from it the activity, the web view, the CANCEL value and
 * answer(), which reads back what the window sent through its CallbackContext. Both tests share
 * options parsed from one fastjson array.
 */
package com.torvivo.busapp.framework.cordova.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvivo.busapp.R;
import com.torvivo.busapp.framework.cordova.PageCallbacks;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayPopupWindowTest extends PageCallbacks {
    /**
     * Only the second option has selected set to 1, so only its row shows the check image.
     */
    private static final PayOptionItem[] OPTIONS = JSON.parseObject("[{id:'alipay',name:'支付宝',imgres:'pay_icon_alipay',selected:0},"
            + "{id:'weixin',name:'微信支付',imgres:'pay_icon_weixin',selected:1}]", PayOptionItem[].class);

    /**
     * Builds the window and shows it over the inherited web view, checking that it is showing at
     * full width; desc may be null.
     */
    private PayPopupWindow show(String desc) {
        PayPopupWindow window = new PayPopupWindow(activity, "支付方式", desc, OPTIONS, new CallbackContext("p", webView));
        window.showPopupWindow(webView);
        assertTrue(window.isShowing());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.getWidth());
        return window;
    }

    @Test
    public void rowsFollowTheOptionsAndATapSendsThatId() throws Exception {
        PayPopupWindow window = show("余额不足时请选择其他方式");
        View content = window.getContentView();
        // With a description the window is 950 tall; the test below shows 850 without one, with
        // the description block gone.
        assertEquals(950, window.getHeight());
        assertEquals(View.VISIBLE, content.findViewById(R.id.pay_prop_layout).getVisibility());
        ListView list = content.findViewById(R.id.popup_window_listview);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(OPTIONS[i].getName(), ((TextView) row.findViewById(R.id.pay_item_name_textview)).getText().toString());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, row.findViewById(R.id.pay_item_select_imageview).getVisibility());
        }
        // Clicking position 1 picks the second option, so the answer carries "weixin" and the
        // window closes.
        list.performItemClick(null, 1, 0);
        assertFalse(window.isShowing());
        // Index 1 of the answer holds the success flag, and index 2 holds the chosen id or CANCEL.
        JSONArray answer = answer();
        assertTrue(answer.getBoolean(1));
        assertEquals("weixin", answer.getString(2));
    }

    @Test
    public void closeCancelsAndNoDescriptionHidesItsBlock() throws Exception {
        PayPopupWindow window = show(null);
        assertEquals(850, window.getHeight());
        assertEquals(View.GONE, window.getContentView().findViewById(R.id.pay_prop_layout).getVisibility());
        window.getContentView().findViewById(R.id.btn_close_popupwindow).performClick();
        assertFalse(window.isShowing());
        JSONArray answer = answer();
        assertFalse(answer.getBoolean(1));
        assertEquals(CANCEL, answer.getString(2));
    }
}
