// Stand-in for Apache Cordova's bridge and plugin manager: the page's exec reaches plugins named in res/xml/config.xml.
package org.apache.cordova;

import android.content.res.XmlResourceParser;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class CordovaBridge {
    private final CordovaInterface cordova;
    private final WebView webView;
    private final Map<String, String> classes = new HashMap<>();
    private final Map<String, CordovaPlugin> plugins = new HashMap<>();

    /** Reads the plugin names of config.xml and answers the page's script as _cordovaNative. */
    public CordovaBridge(CordovaInterface cordova, WebView webView) {
        this.cordova = cordova;
        this.webView = webView;
        android.app.Activity a = cordova.getActivity();
        int id = a.getResources().getIdentifier("config", "xml", a.getPackageName());
        try (XmlResourceParser xml = a.getResources().getXml(id)) {
            String service = null;
            for (int ev = xml.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xml.next()) {
                if (ev != XmlPullParser.START_TAG) continue;
                if ("feature".equals(xml.getName())) {
                    service = xml.getAttributeValue(null, "name");
                } else if ("param".equals(xml.getName()) && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    classes.put(service, xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            LOG.e("CordovaBridge", "config.xml", e);
        }
        webView.addJavascriptInterface(this, "_cordovaNative");
    }

    /** The plugin of that service, created and initialised on first use; null if unknown. */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null && classes.containsKey(service)) {
            try {
                plugin = (CordovaPlugin) Class.forName(classes.get(service)).newInstance();
            } catch (Exception e) {
                LOG.e("CordovaBridge", service, e);
                return null;
            }
            plugin.cordova = cordova;
            plugin.pluginInitialize();
            plugins.put(service, plugin);
        }
        return plugin;
    }

    /** args is the JSON array of the action's arguments; the result goes to callbackId. */
    @JavascriptInterface
    public void exec(String service, String action, String args, String callbackId) {
        CallbackContext callback = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        try {
            if (plugin == null) {
                callback.error("CLASS_NOT_FOUND: " + service);
            } else if (!plugin.execute(action, new JSONArray(args), callback)) {
                callback.error("INVALID_ACTION: " + action);
            }
        } catch (Exception e) {
            callback.error(e.toString());
        }
    }
}
