/*
 * Builds its page layout from a fixed local path and resolves the page url to an absolute file
 * path before the layout is used.
 */
package com.torvivo.busapp.framework.fragment;

import com.torvivo.busapp.XBApp;
import com.torvivo.busapp.framework.fragment.layout.PageFactory;
import com.torvivo.busapp.framework.resource.ResourceApi;
import com.torvivo.commom.view.toolbar.PageLayout;

/**
 * The /hn_city_service page: the local city service page.
 */
public class CityServiceFragment extends SimplePageFragment {

    private static final String PAGE = "/hn_city_service/index.html";

    public CityServiceFragment() {
        PageLayout layout = PageFactory.build(PAGE);
        // Needs XBApp.getContext to be set, so this fragment must be built after the application's
        // onCreate.
        layout.getWebView().setUrl(new ResourceApi(XBApp.getContext()).getAbsolutePath(layout.getWebView().getUrl(), null));
        setPageLayout(layout);
    }
}
