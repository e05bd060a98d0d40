// Stand-in for Apache Cordova's CordovaResourceApi: classifies URIs by scheme.
package org.apache.cordova;

import android.net.Uri;

public class CordovaResourceApi {
    public static final int URI_TYPE_FILE = 0;
    public static final int URI_TYPE_ASSET = 1;
    public static final int URI_TYPE_CONTENT = 2;
    public static final int URI_TYPE_RESOURCE = 3;
    public static final int URI_TYPE_DATA = 4;
    public static final int URI_TYPE_HTTP = 5;
    public static final int URI_TYPE_HTTPS = 6;
    public static final int URI_TYPE_UNKNOWN = -1;

    public static int getUriType(Uri uri) {
        String scheme = uri.getScheme();
        // A URI with no scheme counts as a file here; Cordova instead throws
        // IllegalArgumentException for such relative URIs.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            return path != null && path.startsWith("/android_asset/") ? URI_TYPE_ASSET : URI_TYPE_FILE;
        }
        switch (scheme.toLowerCase()) {
            case "content": return URI_TYPE_CONTENT;
            case "android.resource": return URI_TYPE_RESOURCE;
            case "data": return URI_TYPE_DATA;
            case "http": return URI_TYPE_HTTP;
            case "https": return URI_TYPE_HTTPS;
            default: return URI_TYPE_UNKNOWN;
        }
    }
}
