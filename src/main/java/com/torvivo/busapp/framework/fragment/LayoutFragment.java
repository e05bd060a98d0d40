/*
 * Pages created by reflection take a PageLayout, then return their Fragment.
 */
package com.torvivo.busapp.framework.fragment;

import android.support.v4.app.Fragment;

import com.torvivo.commom.view.toolbar.PageLayout;

public interface LayoutFragment{
    void setPageLayout(PageLayout pageLayout);
    Fragment getFragment();
}
