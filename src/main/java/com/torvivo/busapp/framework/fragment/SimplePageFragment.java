/*
 * Adds only getFragment to CordovaFragment, returning itself for callers that expect a
 * LayoutFragment.
 */
package com.torvivo.busapp.framework.fragment;

import android.support.v4.app.Fragment;

/**
 * FragmentFactory's default page style.
 */
public class SimplePageFragment extends CordovaFragment implements LayoutFragment {

    @Override
    public Fragment getFragment() {
        return this;
    }
}
