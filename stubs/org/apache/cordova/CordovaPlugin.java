// Stand-in for Apache Cordova's CordovaPlugin: the base of the app's plugins.
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;

    /** Called once, after cordova is set. */
    public void pluginInitialize() {
    }

    /** Returns false for an action the plugin doesn't know. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
