package com.torvivo.commom.view.toolbar;

import android.net.Uri;

import com.torvivo.router.RouteConstant;

import java.util.List;

/**
 * The router's reserved URL parameters, and the title-bar ones read into a PageLayout.
 */
public class URLParmeter {

    public static final List<String> array = RouteConstant.array;

    /**
     * Copies the title-bar parameters the URL carries into the layout (a new one when null);
     * parameters the URL lacks leave the layout's values as they are.
     */
    public static PageLayout mergePageLayout(Uri uri, PageLayout pageLayout) {
        if (pageLayout == null) {
            pageLayout = new PageLayout();
        }
        String value;
        if ((value = uri.getQueryParameter(RouteConstant.TILTE)) != null) {
            pageLayout.setTitle(value);
        }
        if ((value = uri.getQueryParameter(RouteConstant.TITLE_COLOR)) != null) {
            pageLayout.setTitleColor(value);
        }
        if ((value = uri.getQueryParameter(RouteConstant.BACKGROUND_COLOR)) != null) {
            pageLayout.setBackgroundColor(value);
        }
        if ((value = uri.getQueryParameter(RouteConstant.RIGHT_MENU)) != null) {
            pageLayout.setRightMenu(value);
        }
        if ((value = uri.getQueryParameter(RouteConstant.TOOLBER_VISIBLE)) != null) {
            pageLayout.setToolbarVisible(isTrue(value));
        }
        if ((value = uri.getQueryParameter(RouteConstant.BACK_BUTTON_VISIBLE)) != null) {
            pageLayout.setBackButtonVisible(isTrue(value));
        }
        if ((value = uri.getQueryParameter(RouteConstant.PROGRESS_BAR)) != null) {
            pageLayout.setProgressBar(isTrue(value));
        }
        if ((value = uri.getQueryParameter(RouteConstant.TOOL_BAR_SHARE)) != null) {
            pageLayout.setShare(isTrue(value));
        }
        return pageLayout;
    }

    private static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
