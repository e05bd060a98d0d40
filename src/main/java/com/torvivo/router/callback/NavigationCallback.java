package com.torvivo.router.callback;

import com.torvivo.router.model.URLModel;

/**
 * Told by XbRoute when a route is found, reached or lost.
 */
public interface NavigationCallback {

    void onFound(URLModel routeInfo);

    void onLost(URLModel routeInfo);

    void onArrival(URLModel routeInfo);
}
