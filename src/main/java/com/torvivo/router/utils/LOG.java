/*
 * Forwards error messages to Android's Log.e under the caller's tag.
 */
package com.torvivo.router.utils;

import android.util.Log;

public class LOG {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
