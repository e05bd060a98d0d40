/*
 * Decides whether a url loaded in the app should leave the normal page flow. Payment, dial and
 * app-launch urls go to system intents, while xbapp or jhxapp urls are routed in-app through
 * XbRoute, with BundleIntercept filling the extras.
 */
package com.torvivo.busapp.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torvivo.busapp.activity.MainActivity;
import com.torvivo.router.route.XbRoute;

public class UrlIntercept {

    /**
     * 拦截xbapp的url,其他的应用拦截采用 拨打电话的第三方拦截，
     * 简化XbRoute调用，
     * @param url
     * @param activity
     * @return
     */
    public static boolean urlIntercept(String  url, Activity activity){

        String TEL_HEAD = "tel";
        // True means this method took the url over, including when starting the app-launch intent
        // throws; only urls matching no branch give false.
        boolean  result =true;
        if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } else if (url.startsWith(TEL_HEAD)) {
            Intent mIntent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse(url);
            mIntent.setData(data);
            activity.startActivity(mIntent);
        } else if (url.contains("platformapi/startApp")) {
            try {
                Uri.parse(url);
                // Clearing the component and selector after adding CATEGORY_BROWSABLE makes the
                // system resolve the intent from its action, data and categories instead of from a
                // component named in the url.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (url.contains("xbapp")||url.contains("jhxapp")) {
            // A non-main activity is finished before navigating, so it does not stay beneath the
            // routed page.
            if(!(activity instanceof MainActivity)){
                activity.finish();
            }
            XbRoute.getInstance()
                    .setInterceptor(new BundleIntercept())
                    .build(url)
                    .navigation(activity);
        }else{
            result =false;
        }

        return  result;
    }

}
