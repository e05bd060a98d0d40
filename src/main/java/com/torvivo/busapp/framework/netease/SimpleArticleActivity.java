/*
 * Shows one news item as plain text: start puts the item's id, type and producer into the intent,
 * and onCreate looks the item up again in the news feed SDK by id alone before showing its title
 * and summary.
 */
package com.torvivo.busapp.framework.netease;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.netease.youliao.newsfeeds.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

/**
 * Shows the news article whose info it is given: its title and text from the news feed.
 */
public class SimpleArticleActivity extends AppCompatActivity {

    public static void start(Activity activity, NNFNewsInfo info) {
        start(activity, info, SimpleArticleActivity.class);
    }

    /**
     * Subclasses call this so each launches its own class with the same three extras.
     */
    static void start(Activity activity, NNFNewsInfo info, Class<? extends Activity> screen) {
        activity.startActivity(new Intent(activity, screen).putExtra("infoId", info.infoId)
                .putExtra("infoType", info.infoType).putExtra("producer", info.producer));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NNFNewsInfo info = NNewsFeedsSDK.getNewsInfo(getIntent().getStringExtra("infoId"));
        TextView text = new TextView(this);
        // An id the SDK does not return info for leaves the screen blank under the default title.
        if (info != null) {
            setTitle(info.title);
            text.setText(info.title + "\n\n" + info.summary);
        }
        setContentView(text);
    }
}
