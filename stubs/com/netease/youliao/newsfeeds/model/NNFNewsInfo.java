// Stand-in for the netease news-feed SDK's news item.
package com.netease.youliao.newsfeeds.model;

public class NNFNewsInfo {
    public String infoId;
    public String infoType;
    public String producer;
    public String source;
    public String title;
    public String summary;
}
