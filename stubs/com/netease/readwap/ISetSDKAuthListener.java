// Stand-in for the netease read H5 SDK (com.netease.readwap): receives the host's SDK auth.
package com.netease.readwap;

public interface ISetSDKAuthListener {
    void setSDKAuth(String sdkAuth);
}
