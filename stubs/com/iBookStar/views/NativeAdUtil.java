// Stand-in for the iBookStar native ad SDK: fills no ad.
package com.iBookStar.views;

import android.content.Context;

public class NativeAdUtil {
    private static final NativeAdUtil INSTANCE = new NativeAdUtil();

    public interface MNativeAdListener {
        void onComplete(MNativeAdItem item);
    }

    public static class MNativeAdItem {
        private String adPic;
        private String adId;

        public String getAdPic() {
            return adPic;
        }

        public String getAdId() {
            return adId;
        }
    }

    public static NativeAdUtil getsInstance() {
        return INSTANCE;
    }

    public void requestAd(String slotId, int width, int height, MNativeAdListener listener) {
        listener.onComplete(null);
    }

    public void show(String adId) {
    }

    public void click(Context context, String adId, int x, int y, int width, int height) {
    }
}
