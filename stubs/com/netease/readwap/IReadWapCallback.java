// Stand-in for the netease read H5 SDK (com.netease.readwap): the host's answer to the page's requests.
package com.netease.readwap;

public interface IReadWapCallback {
    /** The page asks the host to log in; the host later hands the auth to the listener. */
    void doLogin(ISetSDKAuthListener listener);
}
