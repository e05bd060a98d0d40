// Stand-in for the Getui push SDK: keeps the app context, connects to nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> service) {
        GTServiceManager.context = context.getApplicationContext();
    }

    public void registerPushIntentService(Context context, Class<? extends Service> service) {
    }
}
