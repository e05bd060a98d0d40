/*
 * IntentService whose worker thread is named ReceivePushIntentService; each intent delivered to it
 * arrives in onHandleIntent on that thread.
 */
package com.torvivo.busapp.framework.push;

import android.app.IntentService;
import android.content.Intent;

/**
 * Receives push messages, registered with PushManager.registerPushIntentService.
 */
public class ReceivePushIntentService extends IntentService {
    public ReceivePushIntentService() {
        super("ReceivePushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
