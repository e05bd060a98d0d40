package com.torvivo.commom.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * One-tap share of a page. Here the content goes to the system share sheet, which reports no
 * result; the listener hears only of a failure to open it.
 */
public class ShareControl {

    public static void doOnekeyShare(Activity activity, String title, String text, String imageUrl, String url,
                                     PlatformActionListener listener) {
        StringBuilder content = new StringBuilder(TextUtils.isEmpty(text) ? "" : text);
        for (String extra : new String[]{imageUrl, url}) {
            if (!TextUtils.isEmpty(extra)) {
                content.append(content.length() > 0 ? "\n" : "").append(extra);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, content.toString());
        try {
            activity.startActivity(Intent.createChooser(send, title));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(null, 0, e);
            }
        }
    }
}
