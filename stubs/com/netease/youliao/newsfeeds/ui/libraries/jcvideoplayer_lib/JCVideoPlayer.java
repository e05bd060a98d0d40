// Stand-in for the news feed's video player: no player here, so back is never taken by a video.
package com.netease.youliao.newsfeeds.ui.libraries.jcvideoplayer_lib;

public class JCVideoPlayer {
    /** Closes a full-screen video and returns true; with no video on screen returns false. */
    public static boolean backPress() {
        return false;
    }
}
