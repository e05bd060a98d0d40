/*
 * Holds the visitor details given once at construction; there are only getters and no checks, so
 * any of the eight fields may be null.
 */
package com.torvivo.busapp.framework.cordova.customersvc;

/**
 * 访客信息：打开在线客服时传入
 */
public class Source {
    private String userId, name, mobildePhone, headImage, pageTitle, groupId, sourceUrl, sourceTitle;

    /**
     * All eight parameters are Strings, so arguments passed in the wrong order still compile and
     * quietly end up in the wrong fields.
     */
    public Source(String userId, String name, String mobildePhone, String headImage,
                  String pageTitle, String groupId, String sourceUrl, String sourceTitle) {
        this.userId = userId;
        this.name = name;
        this.mobildePhone = mobildePhone;
        this.headImage = headImage;
        this.pageTitle = pageTitle;
        this.groupId = groupId;
        this.sourceUrl = sourceUrl;
        this.sourceTitle = sourceTitle;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getMobildePhone() {
        return mobildePhone;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }
}
