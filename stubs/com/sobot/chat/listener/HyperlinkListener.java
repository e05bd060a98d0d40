// Stand-in for the Sobot chat SDK's link listener (the SDK is not served by any registry).
package com.sobot.chat.listener;

public interface HyperlinkListener {
    void onUrlClick(String url);

    void onPhoneClick(String contact);

    void onEmailClick(String email);
}
