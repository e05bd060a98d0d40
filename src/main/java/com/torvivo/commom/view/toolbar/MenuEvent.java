package com.torvivo.commom.view.toolbar;

/**
 * Receives the title bar's menu clicks.
 */
public interface MenuEvent {
    /**
     * @param position index of the menu item
     * @param str1     the item's text
     * @param str2     the item's value, null when it has none
     */
    void onOptionClickEvent(int position, String str1, String str2);

    void refreshMenu();
}
