package com.torvivo.router.callback;

/**
 * A page that takes script events (such as onBack) from the router.
 */
public interface JavaScriptHandler {

    void handleJavaScript(String uri, Object jsData);
}
