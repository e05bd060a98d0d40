// Stand-in for the Sobot chat SDK's entry point (the SDK is not served by any registry): holds the visitor and opens a plain chat screen.
package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.HyperlinkListener;

public class SobotApi {
    static Information visitor;
    static String title;
    static HyperlinkListener hyperlinkListener;
    static int unreadMsg;

    public static int getUnreadMsg(Context context) {
        return unreadMsg;
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String content) {
        title = content;
    }

    public static void setHyperlinkListener(HyperlinkListener listener) {
        hyperlinkListener = listener;
    }

    public static void startSobotChat(Context context, Information info) {
        visitor = info;
        unreadMsg = 0;
        Intent intent = new Intent(context, SobotChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void exitSobotChat(Context context) {
        visitor = null;
        unreadMsg = 0;
    }

    public static Information getVisitor() {
        return visitor;
    }

    public static String getTitle() {
        return title;
    }

    public static HyperlinkListener getHyperlinkListener() {
        return hyperlinkListener;
    }
}
