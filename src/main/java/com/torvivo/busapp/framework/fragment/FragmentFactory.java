/*
 * Turns a native page path into a Fragment. Two fixed paths map to dedicated fragments. Any other
 * path goes to PageFactory for a PageLayout, and the layout's style names a class that is created
 * by reflection and must implement LayoutFragment. Relative web URLs in the layout are resolved
 * first, and an invalid style or a construction failure returns a SimplePageFragment error page
 * instead of throwing.
 */
package com.torvivo.busapp.framework.fragment;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.torvivo.busapp.XBApp;
import com.torvivo.busapp.framework.fragment.layout.PageFactory;
import com.torvivo.busapp.framework.netease.NewsListFragment;
import com.torvivo.busapp.framework.resource.ResourceApi;
import com.torvivo.commom.view.toolbar.PageLayout;

import org.apache.cordova.LOG;

public class FragmentFactory
{
    private static final String             TAG                     = "FragmentFactory";

    private static final String             DEFAULT_STYLE           = "com.torvivo.busapp.framework.fragment.SimplePageFragment";

    private static final String             HTTP_PAGE_STYLE         = DEFAULT_STYLE;

    /**
     * Created once when the class loads, so the application context must already be available at
     * that point.
     */
    private static ResourceApi              resourceApi             = new ResourceApi(XBApp.getContext());

    private FragmentFactory(){}

    /**
     * nativeUrl must be non-null because it is compared with equals. Matching is exact, so a path
     * with a query or a trailing slash falls through to PageFactory.
     */
    public static Fragment build(String nativeUrl) {
        Fragment fragment;
        if (nativeUrl.equals("/newsfeeds")) {
            fragment = new NewsListFragment();
        }else if (nativeUrl.equals("/hn_city_service")) {
            fragment = new CityServiceFragment();
        }else{
            PageLayout pageLayout = PageFactory.build(nativeUrl);
            fragment = buildFragment(pageLayout);
        }
        return fragment;
    }

    private static Fragment buildFragment(PageLayout pageLayout){
        String style = pageLayout.getStyle();
        if(pageLayout.getWebView() != null && pageLayout.getWebView().getUrl() != null){
            String url = pageLayout.getWebView().getUrl();
            // A URL with no colon has no scheme, for example "pages/home.html". It is resolved
            // through ResourceApi and written back into the layout.
            if(url.indexOf(":") < 0)
            { // should not have http/https/file ..
                url = resourceApi.getAbsolutePath(url,null);
                pageLayout.getWebView().setUrl(url);
            }
        }
        Fragment fragment = null;
        // Class.forName and newInstance fail for an unknown class name or for a class without a
        // public no-argument constructor. The catch below turns those failures into an error page.
        try
        {
            // A missing style falls back to SimplePageFragment, and it is stored on the layout too
            // so later reads see the same value.
            if(style == null)
            {
                style = DEFAULT_STYLE;
                pageLayout.setStyle(DEFAULT_STYLE);
            }
            // verify style
            if(LayoutFragment.class.isAssignableFrom(Class.forName(style)))
            {
                // build fragment
                LayoutFragment layoutFragment = (LayoutFragment) Class.forName(style).newInstance();
                layoutFragment.setPageLayout(pageLayout);
                fragment = layoutFragment.getFragment();
            }else{
                //invalid type, return a system error page,
                Log.e(TAG,"buildFragment invalid style:"+style);
                fragment = buildErrorPage(String.format("INVALID_STYLE(%s):",style));
            }
        } catch (Exception e)
        {
            StringBuilder logger = new StringBuilder();
            logger.append("\n==================================");
            logger.append("\nFragment 构建失败");
            logger.append("\nStyle:").append(style);
            if(pageLayout.getWebView() != null)
                logger.append("\nLOAD URL:").append(pageLayout.getWebView().getUrl());
            LOG.e(TAG, logger.toString());
            LOG.e(TAG, "", e);
            logger.append("==================================");
            // %S prints the style in capital letters in the error text.
            fragment = buildErrorPage(String.format("INVALID_STYLE(%S)",style));
        }
        return fragment;
    }

    private static Fragment buildErrorPage(String err){
        //create error page layout
        PageLayout pageLayout = PageFactory.createErrorPageLayout(err);
        //create a SimplePageFragment -> error page.
        SimplePageFragment pageFragment = new SimplePageFragment();
        pageFragment.setPageLayout(pageLayout);
        return pageFragment;
    }

}
