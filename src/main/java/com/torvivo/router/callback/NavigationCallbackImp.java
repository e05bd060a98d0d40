/*
 * Implements NavigationCallback with empty bodies, so onFound, onLost and onArrival are ignored
 * unless a subclass overrides them.
 */
package com.torvivo.router.callback;

import com.torvivo.router.model.URLModel;

public class NavigationCallbackImp implements NavigationCallback {

    @Override
    public void onFound(URLModel routeInfo) {

    }

    @Override
    public void onLost(URLModel routeInfo) {

    }

    @Override
    public void onArrival(URLModel routeInfo) {

    }

}
