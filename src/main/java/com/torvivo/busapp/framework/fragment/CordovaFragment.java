package com.torvivo.busapp.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvivo.busapp.R;
import com.torvivo.busapp.common.UrlIntercept;
import com.torvivo.commom.view.toolbar.CustomTitleBar;
import com.torvivo.commom.view.toolbar.PageLayout;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONObject;

/**
 * A page: the title bar its layout describes over a web view that loads the layout's url, with the
 * Cordova bridge to the plugins. It hosts those plugins; links the web view follows go to
 * UrlIntercept first.
 */
public class CordovaFragment extends Fragment implements CordovaInterface {

    protected PageLayout pageLayout;
    private WebView webView;
    private CordovaPlugin resultPlugin;

    public void setPageLayout(PageLayout pageLayout) {
        this.pageLayout = pageLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cordova, container, false);
        CustomTitleBar titleBar = (CustomTitleBar) view.findViewById(R.id.cordova_title_bar);
        titleBar.setActivity(getActivity());
        titleBar.setPageLayout(pageLayout);
        webView = (WebView) view.findViewById(R.id.cordova_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        new CordovaBridge(this, webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return UrlIntercept.urlIntercept(url, getActivity());
            }
        });
        webView.loadUrl(pageLayout.getWebView().getUrl());
        return view;
    }

    /** Fires the document event uri on the page, jsData (JSON) as its data. */
    public void handleJavaScript(String uri, Object jsData) {
        webView.evaluateJavascript("cordova.fireDocumentEvent(" + JSONObject.quote(uri) + "," + jsData + ")", null);
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        resultPlugin = command;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultPlugin != null) {
            resultPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
