/*
 * Checks UriHelper's two helpers on xbapp URIs: which query parameters getCallBackArgument
 * returns, and when addDefaultUrlParameter appends a default parameter to a path string.
 */
package com.torvivo.busapp.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UriHelperTest {

    @Test
    public void callBackArgumentsLeaveOutTheRoutersOwnParameters() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "x y");
        assertEquals(expected, UriHelper.getCallBackArgument(
                Uri.parse("xbapp://m.torvivo.hk/webview/webview?_t=Title&a=1&_tv=true&b=x%20y")));
        assertNull(UriHelper.getCallBackArgument(Uri.parse("xbapp://m.torvivo.hk/home/home?_t=T&_tv=false")));
        assertNull(UriHelper.getCallBackArgument(Uri.parse("xbapp://m.torvivo.hk/home/home")));
    }

    @Test
    public void defaultParameterIsAddedOnlyWhenTheUriLacksIt() {
        Uri with = Uri.parse("xbapp://m.torvivo.hk/map/line?lineId=1");
        assertEquals("map/line?lineId=1", UriHelper.addDefaultUrlParameter(with, "map/line?lineId=1", "lineId", "2"));
        Uri without = Uri.parse("xbapp://m.torvivo.hk/map/line");
        assertEquals("map/line?lineDirection=0", UriHelper.addDefaultUrlParameter(without, "map/line", "lineDirection", "0"));
        assertEquals("map/line?a=1&lineDirection=0",
                UriHelper.addDefaultUrlParameter(without, "map/line?a=1", "lineDirection", "0"));
    }
}
