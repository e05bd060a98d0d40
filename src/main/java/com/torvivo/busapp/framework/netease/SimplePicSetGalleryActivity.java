package com.torvivo.busapp.framework.netease;

import android.app.Activity;

import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

/**
 * Shows the picture set whose info it is given, as the article screen shows an article.
 */
public class SimplePicSetGalleryActivity extends SimpleArticleActivity {

    public static void start(Activity activity, NNFNewsInfo info) {
        start(activity, info, SimplePicSetGalleryActivity.class);
    }
}
