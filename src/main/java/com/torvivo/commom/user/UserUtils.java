package com.torvivo.commom.user;

import android.content.Context;
import android.text.TextUtils;

/**
 * The signed-in user's session, stored by the login page in SharedPreferences "user" under
 * "sessionid". No session means not logged in.
 */
public class UserUtils {
    private static final String PREFS = "user";
    private static final String SESSION_ID = "sessionid";

    public static String getSessionid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(SESSION_ID, null);
    }

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getSessionid(context));
    }
}
