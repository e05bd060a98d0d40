// Stand-in for the Getui push SDK's service manager: the app context the push service runs with.
package com.igexin.sdk;

import android.content.Context;

public class GTServiceManager {
    public static Context context;
}
