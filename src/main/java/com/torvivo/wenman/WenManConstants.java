/*
 * Constants for the reading and comic pages: the native function name registered on the web view,
 * an app channel for each product, the base URLs that tell the two apart, and the login route.
 */
package com.torvivo.wenman;

public class WenManConstants {

    public static final String NATIVE_FUNCTION = "customFunction";
    public static final String YD_APP_CHANNEL = "YOUR_YD_APP_CHANNEL";
    public static final String MH_APP_CHANNEL = "YOUR_MH_APP_CHANNEL";

    //阅读
    public static final String YD_URL = "https://h5sdk.yuedu.163.com";
    //漫画
    public static final String MH_URL = "https://th5sdk.manhua.163.com";

    public static final String URL_LOGIN = "xbapp://pop/city-app/login.html?_tv=false&_rv=false&_im=true";
}
