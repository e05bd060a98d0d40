/*
 * Static helpers around the SobotApi customer-service chat, built on one shared Information object
 * that every call mutates. init reads manifest meta-data and sets the app key and theme color.
 * Each openServiceActivity overload copies user and visit details from a Source into that object
 * and then starts the chat. The overload that takes a ProductDetail also installs a hyperlink
 * listener that routes tapped links into the app's own activities. Fields left unset by a call
 * keep their values from earlier calls.
 */
package com.torvivo.busapp.framework.cordova.customersvc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.HyperlinkListener;
import com.torvivo.busapp.activity.MainActivity;
import com.torvivo.busapp.activity.SecondActivity;
import com.torvivo.router.utils.StringUtils;

/**
 * CustomerServiceImpl
 */
public class NeteaseCustomerServiceImpl {
    final static String TAG = NeteaseCustomerServiceImpl.class.getSimpleName();

    static int unreadCount = 0;
    /**
     * This single instance lives for the whole process. Visit URL, skill set and app key persist
     * until some later call overwrites them.
     */
    static Information info = new Information();
    /**
     * 获取当前的未读信息数
     *
     * @param activity
     * @return
     */
    public static int getUnreadCount(Activity activity) {
        return SobotApi.getUnreadMsg(activity);
    }

    public static void setUserInfo(String userId, String userName, String GPSandTel, String logoUrl) {
        info.setUid(userId);
        info.setUname(userName);
        info.setTel(GPSandTel);
        info.setFace(logoUrl);
    }

    static class InfoItem {
        String key, value, label;

        public InfoItem(String k, String v, String l) {
            key = k;
            value = v;
            label = l;
        }
    }

    /**
     * 打开在线客服界面
     */
    public static void openServiceActivity(
            Context context,
            final Source source
    ) {
        // source is dereferenced here first, so a null source throws NullPointerException before
        // any later check.
        setUserInfo(source.getUserId(),
                source.getName(),
                source.getMobildePhone(),
                source.getHeadImage());


        // The page title is only a default; a non-empty source title replaces it as the visit
        // title a few lines below.
        info.setVisitTitle(source.getPageTitle());
        //如果传入的是支持里面没有的分组信息，传入默认值-1
        if (StringUtils.isEmpty(source.getGroupId()) == false && !"-1".equalsIgnoreCase(source.getGroupId())) {
            info.setSkillSetId(source.getGroupId());//指定技能组
        }

        // 添加访客要访问的商品信息。
        if (source != null) {
            // An empty source URL leaves the previous visit URL in info instead of clearing it.
            if (StringUtils.isEmpty(source.getSourceUrl()) == false)
                info.setVisitUrl(source.getSourceUrl());
            if (StringUtils.isEmpty(source.getSourceTitle()) == false)
                info.setVisitTitle(source.getSourceTitle());
        }
        // The chat window shows the page title as fixed text, even when a source title was used as
        // the visit title.
        SobotApi.setChatTitleDisplayMode(context, SobotChatTitleDisplayMode.ShowFixedText, source.getPageTitle());
        // 打开在线客服界面
        SobotApi.startSobotChat(context, info);
    }

    /**
     * Does the same as the two-argument overload, and also rewrites the product URL and registers
     * a link handler before starting the chat. productDetail must be non-null.
     */
    public static void openServiceActivity(
            Context context,
            final Source source,
            final ProductDetail productDetail
    ) {
        setUserInfo(source.getUserId(),
                source.getName(),
                source.getMobildePhone(),
                source.getHeadImage());

        info.setVisitTitle(source.getPageTitle());
        //如果传入的是支持里面没有的分组信息，传入默认值-1
        if (StringUtils.isEmpty(source.getGroupId()) == false && !"-1".equalsIgnoreCase(source.getGroupId())) {
            info.setSkillSetId(source.getGroupId());//指定技能组
        }

        // 添加访客要访问的商品信息。
        if (source != null) {
            if (StringUtils.isEmpty(source.getSourceUrl()) == false)
                info.setVisitUrl(source.getSourceUrl());
            if (StringUtils.isEmpty(source.getSourceTitle()) == false)
                info.setVisitTitle(source.getSourceTitle());
        }
        // The URL is rewritten in place on the caller's ProductDetail object.
        productDetail.url = StringUtils.addAppPrefixUrl(productDetail.url);
        SobotApi.setHyperlinkListener(new HyperlinkListener() {

            @Override
            public void onUrlClick(String url) {
                // Null or empty URLs are ignored and start nothing.
                if (StringUtils.isEmpty(url) == false) {
                    Intent intent = null;
                    // The check matches the scheme anywhere in the string, not only at the start;
                    // web links open in SecondActivity under the GOTO_URL extra.
                    if (url.contains("http://") || url.contains("https://")) {
                        intent = new Intent(context, SecondActivity.class);
                        intent.putExtra("GOTO_URL", url);
                    } else {
                        final String XBOPEN = "xbapp://open";
                        final String XBPOP = "xbapp://pop";
                        if (url.contains(XBOPEN)) {
                            url = url.substring(XBOPEN.length());
                        } else if (url.contains(XBPOP)) {
                            url = url.substring(XBPOP.length());
                        }

                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra("GOTO_URL", url);
                    }
                    context.startActivity(intent);
                }
            }

            // Phone and email taps get empty handlers, so they trigger no navigation from here.
            @Override
            public void onPhoneClick(String contact) {
            }

            @Override
            public void onEmailClick(String email) {
            }
        });
        SobotApi.setChatTitleDisplayMode(context, SobotChatTitleDisplayMode.ShowFixedText, source.getPageTitle());
        // 打开在线客服界面
        SobotApi.startSobotChat(context, info);
    }

    /**
     * 退出登录时需要调用
     */
    public static void logout(Activity activity) {
        SobotApi.exitSobotChat(activity);
    }

    /**
     * 初始化Init
     *
     * @param application 应用
     */
    public static void init(Application application, Class<?> notifyEntrance) {
        // The key is looked up under UNICORN_APPKEY. When that entry is absent the result is null
        // and no app key is set, but the color below is always applied.
        String unicornAppKey = getMetaData(application, "UNICORN_APPKEY");
        if (unicornAppKey != null) {
            info.setAppkey("YOUR_SOBOT_APP_KEY");
        }
        info.setColor("#28ACFF");
    }

    /************ inner private **************/
    private static String getMetaData(Application application, String name) {
        String value = null;
        ApplicationInfo appInfo;
        try {
            // A failed package lookup is swallowed and returns null, and a missing key also yields
            // null from Bundle.getString.
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return value;
    }
}
