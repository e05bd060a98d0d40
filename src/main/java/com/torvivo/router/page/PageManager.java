/*
 * Carries out page-level actions: it launches an intent using the model's request code and
 * animations, and it goes back or home by closing pages tracked in AppManager. Query parameters of
 * back and home URLs that are not in RouteConstant's reserved list are collected into a map. That
 * map becomes JSON and is passed as an "onBack" call to the page left on top, if that page is a
 * JavaScriptHandler. goHome also reads a "select" argument and asks a GoHomeListener page to
 * switch tab.
 */
package com.torvivo.router.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.torvivo.router.RouteConstant;
import com.torvivo.router.callback.GoHomeListener;
import com.torvivo.router.callback.JavaScriptHandler;
import com.torvivo.router.model.URLModel;
import com.torvivo.router.route.XbRoute;
import com.torvivo.router.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PageManager {
    private static final PageManager INSTANT = new PageManager();

    private PageManager() {
        // do nothing
    }

    public static PageManager getInstance() {
        return INSTANT;
    }

    /**
     * A request code of 0 or more uses startActivityForResult. Animations apply only when the
     * model sets both of them and the context is an Activity; any other context starts the intent
     * directly.
     */
    public void openPage(URLModel urlModel, int requestCode,
            Context currentContext, Intent intent) {
        if (currentContext instanceof Activity) {
            Activity activity = ((Activity) currentContext);
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            }else{
                activity.startActivity(intent);
            }
            if (-1 != urlModel.getEnterAnim() && -1 != urlModel.getExitAnim()) {
                if (currentContext instanceof Activity) {
                    activity.overridePendingTransition(urlModel.getEnterAnim(), urlModel.getExitAnim());
                }
            }
        } else {
            currentContext.startActivity(intent);
        }
    }

    /**
     * 无条件回到上一页
     */
    public void goBack(){
        AppManager.getInstance().finishTopActivity();
    }

    public void goBack(String url){
        Uri uri = Uri.parse(url);
        uri.getBooleanQueryParameter(RouteConstant.ADD_BACK_STACK,true);
        uri.getBooleanQueryParameter(RouteConstant.BACK_OPEN,true);
        // Defaults to false, so normally the matched page stays open as the new top.
        boolean _in = uri.getBooleanQueryParameter(RouteConstant.BACK_INCLODE_SEFT,false);
        Map<String, String> map = getCallBackArgument(uri);
        String path = uri.getPath();
        // A URL with no path, such as scheme and host only, just closes the top page.
        if(StringUtils.isEmpty(path)){
            AppManager.getInstance().finishTopActivity();
        }else{
            boolean ret = AppManager.getInstance().goBack(url, _in);
            if(!ret) {
                // No tracked page has this path: pages above the bottom one are closed and the
                // URL, prefixed with the open command, is routed again as a new page.
                url = "xbapp://open"+url;
                AppManager.getInstance().finishAllButFloor();
                XbRoute.getInstance().build(url).navigation();
            }
        }
        // Runs after the stack has been popped, so the arguments go to the page now on top of the
        // stack.
        if(map!=null &&map.size()>0){
            fireOnBackEvent(map);
        }
    }


    public void goHome(String url){
        // Closes down to the bottom page first, so both the onBack arguments and the tab switch
        // reach that page.
        AppManager.getInstance().finishAllButFloor();
        Uri uri = Uri.parse(url);
        Map<String, String> map = getCallBackArgument(uri);
        if(map!=null &&map.size()>0){
            fireOnBackEvent(map);
            if(map.containsKey(RouteConstant.TAB_SELECT_INDEX)) {
                String select = map.get(RouteConstant.TAB_SELECT_INDEX);
                // Stays 0 if parsing fails. The value counts from 1: select=3 calls goHome(2),
                // while 0, negative or unparsable values call goHome(0).
                int ix = 0;
                try {
                    ix = Integer.parseInt(select);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Activity activity = AppManager.getInstance().getTopActivity();
                if(activity!=null && activity instanceof GoHomeListener){
                    if(ix>0) {
                        ((GoHomeListener) activity).goHome(ix-1);
                    }else{
                        ((GoHomeListener) activity).goHome(0);
                    }
                }
            }
        }
    }

    /**
     * Returns null, not an empty map, when the URI is null or every parameter is reserved, which
     * is why callers check for null and size. A repeated parameter keeps only its first value.
     */
    private Map<String, String> getCallBackArgument(Uri uri){
        Map<String, String> map= null;
        if(uri!=null){
            Set<String> param = uri.getQueryParameterNames();
            if(param.size()>0){
                for(String key :param){
                    if(RouteConstant.array.indexOf(key) == -1){
                        if(map == null){
                            map = new HashMap<>();
                        }
                        map.put(key, uri.getQueryParameter(key));
                    }
                }
            }
        }
        return map;
    }

    private void fireOnBackEvent(Map<String, String> arguments){
        // Uses fastjson's pretty-format flag; the event is silently dropped if the top page is not
        // a JavaScriptHandler.
        String resultJson = JSON.toJSONString(arguments,true);
        Activity activity = AppManager.getInstance().getTopActivity();
        if(activity instanceof JavaScriptHandler){
            ((JavaScriptHandler) activity).handleJavaScript("onBack",resultJson);
        }
    }
}
