package com.torvivo.busapp.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtils {

    /**
     * Adds the fragment to the container. A null fragment (the intent opened a screen of its own)
     * adds nothing.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        if (fragment != null) {
            fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
    }
}
