package com.torvivo.busapp.framework.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service, handed to PushManager.initialize.
 */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
