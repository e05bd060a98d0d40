// Stand-in for Apache Cordova's LOG: error logging through android.util.Log.
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static void e(String tag, String s) {
        Log.e(tag, s);
    }

    public static void e(String tag, String s, Throwable e) {
        Log.e(tag, s, e);
    }
}
