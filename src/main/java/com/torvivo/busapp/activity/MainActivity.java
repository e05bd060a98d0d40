package com.torvivo.busapp.activity;

import android.support.v4.app.Fragment;

import com.torvivo.busapp.R;
import com.torvivo.busapp.framework.fragment.CordovaFragment;
import com.torvivo.busapp.framework.fragment.TabPageFragment;
import com.torvivo.router.callback.GoHomeListener;
import com.torvivo.router.callback.JavaScriptHandler;

/**
 * The home screen (route home/home); SecondActivity holds its code. Going home selects a tab of
 * the tab layout, and script events go to the page shown.
 */
public class MainActivity extends SecondActivity implements GoHomeListener, JavaScriptHandler {

    @Override
    public void goHome(int index) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (shown instanceof TabPageFragment) {
            ((TabPageFragment) shown).select(index);
        }
    }

    /** Hands the event to the page shown: the selected tab's page or the page GOTO_URL opened. */
    @Override
    public void handleJavaScript(String uri, Object jsData) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (shown instanceof TabPageFragment) {
            shown = ((TabPageFragment) shown).getCurrentPage();
        }
        if (shown instanceof CordovaFragment) {
            ((CordovaFragment) shown).handleJavaScript(uri, jsData);
        }
    }
}
