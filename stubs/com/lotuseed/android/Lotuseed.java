// Stand-in for the Lotuseed analytics SDK: records nothing.
package com.lotuseed.android;

import android.content.Context;

public class Lotuseed {
    public static void init(Context context) {
    }

    public static void onCrashLog() {
    }

    public static void onEvent(String eventId, String label) {
    }

    public static void onPageViewBegin(String page) {
    }

    public static void onPageViewEnd(String page) {
    }
}
