// Stand-in for the iBookStar ad SDK's configuration: there is no ad reader to open.
package com.iBookStar.views;

public class AdConfig {
    public static void openReader(String url) {
    }
}
