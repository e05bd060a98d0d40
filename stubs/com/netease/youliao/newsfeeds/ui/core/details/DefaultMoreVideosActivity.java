// Stand-in for the netease news-feed SDK's video screen: shows the title of the video it is given.
package com.netease.youliao.newsfeeds.ui.core.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.youliao.newsfeeds.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

public class DefaultMoreVideosActivity extends Activity {
    public static void start(Context context, String infoId, String infoType, String producer) {
        context.startActivity(new Intent(context, DefaultMoreVideosActivity.class)
                .putExtra("infoId", infoId).putExtra("infoType", infoType).putExtra("producer", producer));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NNFNewsInfo info = NNewsFeedsSDK.getNewsInfo(getIntent().getStringExtra("infoId"));
        TextView text = new TextView(this);
        text.setText(info == null ? getIntent().getStringExtra("infoId") : info.title);
        setContentView(text);
    }
}
