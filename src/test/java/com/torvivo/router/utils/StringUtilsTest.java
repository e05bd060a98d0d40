package com.torvivo.router.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

public class StringUtilsTest {

    @Test
    public void urlPartsAreCutAtTheLastMarkNotAtIndexZero() {
        // An empty string gives null, while a mark at index zero, as in ".html" or "/c.html", is
        // left in place rather than cut.
        assertNull(StringUtils.withoutSuffix(""));
        assertEquals("a/b", StringUtils.withoutSuffix("a/b.html"));
        assertEquals(".html", StringUtils.withoutSuffix(".html"));

        assertNull(StringUtils.getUrlParams(null));
        assertEquals("?a=1", StringUtils.getUrlParams("p.html?a=1"));
        // The query is returned with its '?', even when the '?' is the first character.
        assertEquals("?a=1", StringUtils.getUrlParams("?a=1"));

        assertNull(StringUtils.getNameFromUrl(null));
        assertEquals("c.html", StringUtils.getNameFromUrl("a/b/c.html"));
        assertEquals("/c.html", StringUtils.getNameFromUrl("/c.html"));
    }

    @Test
    public void paramsAreFoundAndRemovedAsPlainSubstrings() {
        assertFalse(StringUtils.checkUrlContainsParams("", "k"));
        // The name matches as a plain substring, so k is found inside xk; in "k=1", where it
        // starts the string, it is not found.
        assertTrue(StringUtils.checkUrlContainsParams("a?xk=1", "k"));
        assertFalse(StringUtils.checkUrlContainsParams("k=1", "k"));

        assertEquals("a?x=1", StringUtils.removeUrlParams("a?x=1", ""));
        // The parameter is removed along with the '&' after it; a parameter at the end leaves the
        // '&' before it, as in "a?x=1&".
        assertEquals("a?x=1&y=3", StringUtils.removeUrlParams("a?x=1&k=2&y=3", "k"));
        assertEquals("a?x=1&", StringUtils.removeUrlParams("a?x=1&k=2", "k"));
        assertEquals("a?x=2&y=3", StringUtils.removeUrlParams("a?k=1&x=2&y=3", "k"));
        assertEquals("a?x=1", StringUtils.removeUrlParams("a?x=1", "k"));
    }

    @Test
    public void urlsAreRecognisedPrefixedAndDecoded() {
        assertFalse(StringUtils.isUrl(null));
        assertTrue(StringUtils.isUrl("https://x"));
        // Any text containing ".html" counts as a URL, while a path with neither a scheme nor
        // .html does not.
        assertTrue(StringUtils.isUrl("see page.html now"));
        assertFalse(StringUtils.isUrl("city-app/index"));

        assertNull(StringUtils.getValidUrl(""));
        // Slashes and '#' in the query are percent-encoded.
        assertEquals("xbapp://open/a.html?b=%2Fc.html", StringUtils.getValidUrl("xbapp://open/a.html?b=/c.html"));
        assertEquals("xbapp://open/a.html?x=1%23%2Fp", StringUtils.getValidUrl("xbapp://open/a.html?x=1#/p"));

        assertEquals("", StringUtils.toURLDecoded(null));
        // '+' decodes to a space; a malformed escape gives an empty string, as does null.
        assertEquals("公交 a", StringUtils.toURLDecoded("%E5%85%AC%E4%BA%A4+a"));
        assertEquals("", StringUtils.toURLDecoded("%zz"));

        assertNull(StringUtils.addAppPrefixUrl(""));
        assertEquals("xbapp://home/a", StringUtils.addAppPrefixUrl("home/a"));
        assertEquals("xbapp://open/a", StringUtils.addAppPrefixUrl("xbapp://open/a"));

        assertNull(StringUtils.replaceAppPrefixUrl(null));
        assertEquals("xbapp://a?u=xbapp://b", StringUtils.replaceAppPrefixUrl("http://a?u=http://b"));
        assertEquals("https://a", StringUtils.replaceAppPrefixUrl("https://a"));

        assertEquals("", StringUtils.convertPushUrl(null));
        // page and url combine into an open/ link, while a push query with no page is taken as the
        // path itself.
        assertEquals("xbapp://open/home/a.html", StringUtils.convertPushUrl("push?page=home&url=a.html"));
        assertEquals("xbapp://home/a", StringUtils.convertPushUrl("push?home/a"));
    }

    @Test
    public void datesParseByMonthOrDayAndFormatBack() {
        assertNull(StringUtils.stringToDate(""));
        assertNull(StringUtils.stringToDate("no date"));
        // A month alone parses to its first day, a time after the date is dropped when formatted,
        // and passing false formats only the year and month.
        assertEquals("2024-05-01", StringUtils.getTime(StringUtils.stringToDate("2024-05"), true));
        assertEquals("2024-05-17", StringUtils.getTime(StringUtils.stringToDate("2024-05-17 10:30"), true));
        assertEquals("2024-05", StringUtils.getTime(StringUtils.stringToDate("2024-05-17"), false));

        Date today = StringUtils.getNowDateShort();
        // getNowDateShort is today with the time of day removed, the same as formatting now as a
        // day and parsing it back.
        assertEquals(StringUtils.stringToDate(StringUtils.getTime(new Date(), true)), today);
    }
}
