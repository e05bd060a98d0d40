/*
 * Builds a plain list screen over the news feed SDK: onCreateView loads the current news once,
 * shows each item's title in the same order, and a tap picks a screen by the item's infoType:
 * picture set, the SDK's video screen, or the article screen.
 */
package com.torvivo.busapp.framework.netease;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.youliao.newsfeeds.core.NNewsFeedsSDK;
import com.netease.youliao.newsfeeds.model.NNFNewsInfo;
import com.netease.youliao.newsfeeds.ui.core.details.DefaultMoreVideosActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The /newsfeeds page: the news feed's list; a tap opens the item's article, picture set or video.
 */
public class NewsListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded synchronously while the view is built; the click listener captures this same
        // list, so a row position indexes the item that row shows.
        final List<NNFNewsInfo> news = NNewsFeedsSDK.loadNewsList();
        List<String> titles = new ArrayList<>();
        for (NNFNewsInfo info : news) {
            titles.add(info.title);
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NNFNewsInfo info = news.get(position);
                if ("picset".equals(info.infoType)) {
                    SimplePicSetGalleryActivity.start(getActivity(), info);
                } else if ("video".equals(info.infoType)) {
                    // Video items go to the SDK's own screen, which takes the id, type and
                    // producer instead of the info object.
                    DefaultMoreVideosActivity.start(getActivity(), info.infoId, info.infoType, info.producer);
                } else {
                    // Any other infoType, null included, falls back to the article screen.
                    SimpleArticleActivity.start(getActivity(), info);
                }
            }
        });
        return list;
    }
}
