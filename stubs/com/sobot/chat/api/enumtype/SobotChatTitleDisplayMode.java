// Stand-in for the Sobot chat SDK's title display modes (the SDK is not served by any registry).
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    ShowFixedText
}
