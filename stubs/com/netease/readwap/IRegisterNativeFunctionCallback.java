// Stand-in for the netease read H5 SDK (com.netease.readwap): a native function the page can call.
package com.netease.readwap;

public interface IRegisterNativeFunctionCallback {
    void onCall(String handlerName, String value, HandlerCallback handlerCallback);

    /** Hands the native function's result back to the page. */
    interface HandlerCallback {
        void onCallback(String result);
    }
}
