// Stand-in for the netease news-feed SDK's content service: a fixed small news list, looked up by id.
package com.netease.youliao.newsfeeds.core;

import com.netease.youliao.newsfeeds.model.NNFNewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NNewsFeedsSDK {
    private static final String[][] NEWS = {
            {"n1", "article", "城市公交新增夜班线路", "夜班线路每晚运行至次日凌晨。"},
            {"n2", "picset", "公交站台新貌", "新站台的三张照片。"},
            {"n3", "video", "如何乘坐公交", "乘车指南视频。"},
    };

    public static List<NNFNewsInfo> loadNewsList() {
        List<NNFNewsInfo> list = new ArrayList<>();
        for (String[] n : NEWS) {
            NNFNewsInfo info = new NNFNewsInfo();
            info.infoId = n[0];
            info.infoType = n[1];
            info.title = n[2];
            info.summary = n[3];
            info.producer = "recommendation";
            info.source = "stand-in";
            list.add(info);
        }
        return list;
    }

    /** The item with that id, or null. */
    public static NNFNewsInfo getNewsInfo(String infoId) {
        for (NNFNewsInfo info : loadNewsList()) {
            if (info.infoId.equals(infoId)) return info;
        }
        return null;
    }
}
