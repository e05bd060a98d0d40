package com.torvivo.router.callback;

/**
 * The home screen, told which tab to select when the router goes home.
 */
public interface GoHomeListener {

    void goHome(int index);
}
