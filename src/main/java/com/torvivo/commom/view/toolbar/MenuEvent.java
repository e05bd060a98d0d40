package com.torvivo.commom.view.toolbar;

/**
 * Receives the title bar's menu clicks.
 */
public interface MenuEvent {
    /**
     * @param position index of the menu item
     * @param text     the item's text
     * @param value    the item's value, null when it has none
     */
    void onOptionClickEvent(int position, String text, String value);

    void refreshMenu();
}
