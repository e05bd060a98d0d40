package com.torvivo.router.utils;

import java.net.URLDecoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 去掉链接最后一个"."及其之后的后缀
     *
     * @param str
     * @return
     */
    public static String withoutSuffix(String str) {
        // Empty input becomes null. "page.html" gives "page", while ".hidden" keeps its leading
        // dot.
        if (isEmpty(str)) {
            str = null;
        } else {
            int index = str.lastIndexOf(".");
            if (index > 0 && index < str.length()) {
                str = str.substring(0, index);
            }
        }

        return str;
    }

    /**
     * 截取链接问号之后的参数
     *
     * @param str
     * @return
     */
    public static String getUrlParams(String str) {
        if (isEmpty(str)) {
            str = null;
        } else {
            // The "?" stays in the result, so "a.html?x=1" gives "?x=1". With no "?" after the
            // first character, the input comes back unchanged.
            int index = str.lastIndexOf("?");
            if (index > 0 && index < str.length()) {
                str = str.substring(index);
            }
        }

        return str;
    }

    public static boolean checkUrlContainsParams(String url, String key) {
        boolean result = false;
        if (isEmpty(url) || isEmpty(key)) {
            return false;
        }

        // This is a plain substring search, so key need not be a whole parameter name. A last
        // match at index 0 gives false.
        int index = url.lastIndexOf(key);
        if (index > 0 && index < url.length()) {
            result = true;
        }
        return result;
    }

    /**
     * 移除链接中的指定参数
     *
     * @param url
     * @param key
     * @return
     */
    public static String removeUrlParams(String url, String key) {
        if (isEmpty(url) || isEmpty(key)) {
            return url;
        }

        // Cuts at the last match of key and appends whatever follows the first "&" after it.
        // "a?x=1&k=2&y=3" with "k" gives "a?x=1&y=3". "a?x=1&k=2" gives "a?x=1&".
        int index = url.lastIndexOf(key);
        if (index > 0 && index < url.length()) {
            String subStr1 = url.substring(0, index);
            String subStr2 = url.substring(index);
            int index2 = subStr2.indexOf("&");
            if (index2 > 0 && index2 < url.length()) {
                subStr1 += subStr2.substring(index2 + 1);
            }

            url = subStr1;
        }

        return url;
    }

    /**
     * 获取链接最后1段名字，一般是Html
     *
     * @param str
     * @return
     */
    public static String getNameFromUrl(String str) {
        if (!isEmpty(str)) {
            // Null or empty input comes back unchanged. "a/b/page.html" gives "page.html", and a
            // trailing "/" gives an empty string.
            int index = str.lastIndexOf("/");
            if (index > 0 && index < str.length()) {
                str = str.substring(index + 1);
            }
        }

        return str;
    }

    /**
     * 判断是否是Url
     *
     * @param string
     * @return
     */
    public static boolean isUrl(String string) {
        // These are substring checks only, so a name without a scheme that contains ".html" also
        // counts.
        return !isEmpty(string) && (string.contains("http://") || string.contains("https://") || string.contains(".html"));
    }

    public static Date stringToDate(String strTime) {
        Date date = null;
        if (isEmpty(strTime)) {
            return date;
        }

        String formatType = "yyyy-MM-dd";
        // Text under eight characters is read as year and month only. Longer text uses the day
        // pattern.
        if (strTime.length() < 8) {
            formatType = "yyyy-MM";
        }

        date = stringToDate(strTime, formatType);
        return date;
    }

    public static Date stringToDate(String strTime, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        // Parsing through a ParsePosition returns null instead of throwing on a mismatch, and it
        // ignores any text after the matched part.
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strTime, pos); // String类型转成date类型
    }

    /**
     * 得到时间并且格式化
     *
     * @return
     */
    public static String getTime(Date date, boolean showDayFlag) {
        String str = "";

        if (showDayFlag) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            str = format.format(date);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            str = format.format(date);
        }

        return str;
    }

    /**
     * 获取系统时间 格式为："yyyy-MM-dd"。
     *
     * @return
     */

    public static Date getNowDateShort() {
        Date currentTime = new Date();
        // Formatting the current time and parsing it back drops the time of day, leaving midnight
        // of today in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(dateString, pos);
    }

    /**
     * 检查问号之后的"/"和"#"
     *
     * @param url
     * @return
     */
    public static String getValidUrl(String url) {
        if (isEmpty(url)) {
            return null;
        }

        // Only the text after the first "?" is changed. A "#" there becomes %23 when it comes
        // before the first "/" after the "?". Every "/" there becomes %2F when such a slash
        // exists. "a?x=1#f/g" gives "a?x=1%23f%2Fg", while "a?x=1#f" stays unchanged.
        int index = url.indexOf("?");
        if (index > 0) {
            int index2 = url.indexOf("/", index);

            int index3 = url.indexOf("#", index);
            if (index3 < index2 && index3 > 0) {
                index2 = index3;
                url = url.substring(0, index) + url.substring(index).replace("#", "%23");
            }

            if (index2 > 0 && index2 < url.length()) {
                url = url.substring(0, index) + url.substring(index).replace("/", "%2F");
            }
        }

        return url;
    }

    /**
     * 网页解码
     *
     * @param url
     * @return
     */
    public static String toURLDecoded(String url) {
        if (url == null || url.equals("")) {
            return "";
        }
        try {
            // getBytes() uses the platform default charset before the bytes are read back as
            // UTF-8. URLDecoder then turns %XX sequences and "+" into characters. On any exception
            // the stack trace is printed and "" is returned.
            return URLDecoder.decode(new String(url.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 项目url添加前缀：xbapp://
     *
     * @param url
     * @return
     */
    public static String addAppPrefixUrl(String url) {
        if (isEmpty(url)) {
            url = null;
        } else if (!url.contains("xbapp://")) {
            url = "xbapp://" + url;
        }

        return url;
    }

    /**
     * 替换http://为xbapp://
     *
     * @param url
     * @return
     */
    public static String replaceAppPrefixUrl(String url) {
        if (isEmpty(url)) {
            url = null;
        } else if (url.contains("http://")) {
            url = url.replace("http://", "xbapp://");
        }

        return url;
    }

    public static String convertPushUrl(String url){
        String newurl="";
        // Null or empty input yields "", not null.
        if (isEmpty(url)) {
            return newurl;
        }

        int eindex = url.indexOf("=");
        int lindex = url.indexOf("&");
        int uindex = url.indexOf("url=");
        int mindex = url.indexOf("?");

        if(lindex>eindex) {
            newurl = url.substring(eindex+1,lindex)+"/"+url.substring(uindex+4);
            newurl = "xbapp://open/"+newurl;
        }
        else {
            newurl = "xbapp://" + url.substring(mindex + 1);
        }
        return newurl;
    }
}
