/*
 * Resolves a URL string into a URLModel and then opens the matching page. build picks a UrlParse
 * subclass from the URL's host and path, then attaches the RouteClassInfo loaded by
 * initRouteTable. navigation lets the optional interceptor veto the model, then either asks
 * PageManager to go back or home or builds an Intent for the target class. initRouteTable must run
 * first, because build throws while the route table is null. The route table, context, interceptor
 * and last parser are held on one shared singleton.
 */
package com.torvivo.router.route;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.torvivo.router.callback.NavigationCallback;
import com.torvivo.router.callback.RouteInterceptor;
import com.torvivo.router.model.JumpType;
import com.torvivo.router.model.RouteClassInfo;
import com.torvivo.router.model.URLModel;
import com.torvivo.router.page.AppManager;
import com.torvivo.router.page.PageManager;
import com.torvivo.router.urlParse.UrlParse;
import com.torvivo.router.urlParse.UrlParseNative;
import com.torvivo.router.urlParse.UrlParsePre;
import com.torvivo.router.urlParse.UrlParseWeb;
import com.torvivo.router.utils.AssetUtils;
import com.torvivo.router.utils.LOG;

import java.util.List;
import java.util.Map;

public final class XbRoute {
    private static final String TAG = "XbRoute";
    private static final XbRoute INSTANT = new XbRoute();


    public static XbRoute getInstance() {
        return INSTANT;
    }

    private XbRoute() {
    }

    private Context mContext;
    /**
     * Maps a module name to its candidate routes as loaded from the asset file; null until
     * initRouteTable has run.
     */
    private Map<String, List<RouteClassInfo>> routeClassMap;
    private RouteInterceptor mInterceptor;
    /**
     * Overwritten on every build call with the parser chosen for that URL.
     */
    private UrlParse urlParse;

    /**
     * URLs on this host go to the web or native parsers; any other non-empty host goes to
     * UrlParsePre.
     */
    private final String HOST = "m.torvivo.hk";
    private final String PATH = "/webview/webview";
    private final String REMOTE_PATH = "/webview/remoteWeb";

    /**
     * Also registers activity lifecycle callbacks through AppManager, whose page count UrlParse
     * later reads to decide on the back button.
     */
    public void initRouteTable(Application context, String routePath) {
        mContext = context;
        AppManager.getInstance().registerActivityLifecycleCallbacks(context);
        routeClassMap = AssetUtils.getArouteInfo(mContext, routePath);
    }

    public URLModel build(String url) {
        URLModel urlModel = null;
        // An empty or null URL returns an empty model before the route table is checked.
        if (TextUtils.isEmpty(url)) {
            urlModel = URLModel.newEmptyInstant();
        } else {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            // With no host the model stays null, and null is returned once the table is loaded.
            if (!TextUtils.isEmpty(host)) {
                if (HOST.equals(host)) {
                    if (PATH.equals(path)) {
                        urlParse = new UrlParseWeb();
                        urlModel = urlParse.parseUrl(url);
                    } else {
                        urlParse = new UrlParseNative();
                        urlModel = urlParse.parseUrl(url);
                    }
                } else {
                    urlParse = new UrlParsePre();
                    urlModel = urlParse.parseUrl(url);
                }
            }
            if (routeClassMap != null) {
                if (urlModel != null && urlModel.getModuleName() != null) {
                    List<RouteClassInfo> routeClassInfos = routeClassMap.get(urlModel.getModuleName());
                    if (routeClassInfos != null) {
                        for (RouteClassInfo routeClassInfo : routeClassInfos) {
                            // The loop has no break, so when several entries contain the module
                            // URL the last one in the list wins.
                            if (routeClassInfo.url.contains(urlModel.getModuleUrl())) {
                                urlModel.setRouteClassInfo(routeClassInfo);
                            }
                        }
                    }
                }
            } else {
                throw new ExceptionInInitializerError("请先初始化路由表,路由表json文件存放在assets目录下");
            }
        }
        return urlModel;
    }

    /**
     * The callback gets onFound before the page opens and onArrival after it. It gets onLost when
     * no route class was found, when the start fails, or when the model has no URL.
     */
    public void navigation(Context context, URLModel urlModel, int requestCode,
                           NavigationCallback callback) {
        // A null context falls back to the Application context saved by initRouteTable.
        final Context currentContext = context == null ? mContext : context;
        if (null != urlModel && null != urlModel.getUrl()) {
            if (mInterceptor != null) {
                // A true result ends navigation here without calling any callback.
                boolean intercepted = mInterceptor.onIntercept(currentContext, urlModel);
                if (intercepted) {
                    return;
                }
            }
            if (callback != null && urlModel.getRouteClassInfo() != null) {
                callback.onFound(urlModel);
            }
            if (urlModel.getRouteClassInfo() != null) {
                try {
                    Intent intent;
                    // GOBACK and HOME build no Intent; they hand the origin_url extra set by the
                    // parser to PageManager.
                    if (JumpType.GOBACK.equals(urlModel.getJumpType())) {
                        String origin_url = urlModel.getExtras().getString("origin_url");
                        PageManager.getInstance().goBack(origin_url);
                    } else if (JumpType.HOME.equals(urlModel.getJumpType())) {
                        String origin_url = urlModel.getExtras().getString("origin_url");
                        PageManager.getInstance().goHome(origin_url);
                    } else {
                        // Class.forName throws when the configured class name does not exist; the
                        // catch below then shows a toast and reports onLost.
                        intent = new Intent(currentContext, Class.forName(urlModel.getRouteClassInfo().aclass));
                        intent.putExtras(urlModel.getExtras());
                        int flags = urlModel.getFlags();
                        // -1 means the model carries no flags. A non-Activity context then needs
                        // FLAG_ACTIVITY_NEW_TASK to start an Activity.
                        if (-1 != flags) {
                            intent.setFlags(flags);
                        } else if (!(currentContext instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // setFlags replaces every flag set above, so a POP jump starts with
                        // NEW_TASK alone.
                        if (JumpType.POP.equals(urlModel.getJumpType())) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // This comes after the POP reset, so _abs=false still applies to popped
                        // pages.
                        if (!urlModel.isAddBackStack()) {
                            //设置不添加到back stack
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        }
                        PageManager.getInstance().openPage(urlModel, requestCode, currentContext, intent);
                    }
                    if (callback != null) {
                        callback.onArrival(urlModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LOG.e(TAG, e.toString());
                    Toast.makeText(currentContext, e.toString(), Toast.LENGTH_SHORT).show();
                    if (callback != null) {
                        callback.onLost(urlModel);
                    }
                }
            } else if (callback != null) {
                callback.onLost(urlModel);
            }
        } else {
            // A null model, or one without a URL, is treated as a request to go back; onLost then
            // receives that model, which may be null.
            PageManager.getInstance().goBack();
            if (callback != null) {
                callback.onLost(urlModel);
            }
        }

    }

    /**
     * Returns this so the call can be chained after getInstance. A later call replaces the earlier
     * interceptor.
     */
    public XbRoute setInterceptor(RouteInterceptor interceptor) {
        this.mInterceptor = interceptor;
        return this;
    }
}
