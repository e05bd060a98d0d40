/*
 * Hosts a web page fragment chosen from the launching intent and relays JavaScript callbacks to
 * it. onCreate and onNewIntent both go through parseIntent, which asks UrlHandle for a fragment
 * and adds it to the fl_content container. handleJavaScript then forwards to whichever fragment
 * was built last.
 */
package com.torvivo.busapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torvivo.busapp.R;
import com.torvivo.busapp.common.UrlHandle;
import com.torvivo.busapp.framework.EasySWActivity;
import com.torvivo.busapp.framework.fragment.CordovaFragment;
import com.torvivo.busapp.utils.FragmentUtils;
import com.torvivo.router.callback.JavaScriptHandler;

public class WebActivity extends EasySWActivity implements JavaScriptHandler {

    /**
     * Holds the most recently added fragment and is replaced on each parseIntent, so JavaScript
     * calls reach only the newest page.
     */
    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        parseIntent(getIntent());
    }

    public void parseIntent(Intent intent) {
        fragment = UrlHandle.uriHandle(this, intent);
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.fl_content);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    @Override
    public void handleJavaScript(String uri, Object jsData) {
        ((CordovaFragment) fragment).handleJavaScript(uri, jsData);
    }
}
