/*
 * Opens native pages by building them through FragmentFactory and swapping them into the
 * activity's content container. init must be called with the host activity before open, because it
 * supplies the support FragmentManager that runs the transactions. Back and home navigation finish
 * the host only when it is a SecondActivity.
 */
package com.torvivo.busapp.framework.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.torvivo.busapp.R;
import com.torvivo.busapp.activity.SecondActivity;

public class FragmentManager
{
    FragmentFactory factory;
    android.support.v4.app.FragmentManager fragmentManager;

    public static final String TAG = "FragmentManager";

    public FragmentManager(){
    }

    public void init(FragmentActivity fragmentActivity)
    {
        fragmentManager = fragmentActivity.getSupportFragmentManager();
    }

    private void assertInitialize()
    {
    }

    public FragmentFactory getFragmentFactory()
    {
        return factory;
    }

    public Fragment getTopFragment()
    {
        return null;
    }

    public void pop(String nativeUrl){
        pop(nativeUrl,true);
    }

    /**
     * Same as open: it builds the page for the given path and shows it.
     */
    public void pop(String nativeUrl, boolean addBackStack){
        open(nativeUrl,addBackStack);
    }

    public void open(String nativeUrl)
    {
        open(nativeUrl,true);
    }
    public void open(String nativeUrl, boolean addBackStack)
    {
        assertInitialize();
        Fragment fragment = FragmentFactory.build(nativeUrl);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Each open replaces whatever is in R.id.fl_content instead of stacking on top of it.
        ft.replace(R.id.fl_content, fragment);
        // Allowing state loss lets the commit run even after the activity has saved its state, but
        // the change can then be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    private boolean checkPaysuccess(String nativeUrl, boolean addBackStack)
    {
        // Returns true whenever the path contains paysuccess.html. Otherwise addBackStack is
        // returned unchanged.
        if(nativeUrl.contains("paysuccess.html") && !addBackStack)
            addBackStack = true;
        return  addBackStack;
    }

    public boolean goBack()
    {
        assertInitialize();
        Fragment curFragment = getTopFragment();
        // Only a SecondActivity host is finished here. Any other host gets false, leaving back
        // handling to the caller.
        if(curFragment.getActivity() instanceof SecondActivity)
        {
            curFragment.getActivity().finish();
            return true;
        }
        return false;
    }

    public boolean goBack(String defaultNativeUrl, boolean replace) {
        assertInitialize();
        return false;
    }

    public void goHome()
    {
        if(getTopFragment().getActivity() instanceof SecondActivity)
        {
            getTopFragment().getActivity().finish();
        }else{
            assertInitialize();
        }
    }

    public boolean canGoBack()
    {
        return false;
    }
}
