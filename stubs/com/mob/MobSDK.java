// Stand-in for MobSDK's start-up (the SDK is not served; sharing goes to the system share sheet).
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
