package com.torvivo.commom.view.toolbar;

import java.util.List;

/**
 * How a page is built and what its title bar shows: the fragment class (style), the web page it
 * loads, and the title-bar settings URLParmeter reads from the page URL.
 */
public class PageLayout {
    /** Class name of the LayoutFragment that shows the page. */
    private String style;
    private WebLayout webView;
    private String title;
    /** Colours as "#RRGGBB". */
    private String titleColor;
    private String backgroundColor;
    /** Text of the title bar's menu button. */
    private String rightMenu;
    private boolean toolbarVisible = true;
    private boolean backButtonVisible = true;
    private boolean progressBar = true;
    /** Shows a share menu button. */
    private boolean share;
    /** The pages of a tab layout, in the order of its tab row. */
    private List<Tab> tabs;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public WebLayout getWebView() {
        return webView;
    }

    public void setWebView(WebLayout webView) {
        this.webView = webView;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getRightMenu() {
        return rightMenu;
    }

    public void setRightMenu(String rightMenu) {
        this.rightMenu = rightMenu;
    }

    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    public void setToolbarVisible(boolean toolbarVisible) {
        this.toolbarVisible = toolbarVisible;
    }

    public boolean isBackButtonVisible() {
        return backButtonVisible;
    }

    public void setBackButtonVisible(boolean backButtonVisible) {
        this.backButtonVisible = backButtonVisible;
    }

    public boolean isProgressBar() {
        return progressBar;
    }

    public void setProgressBar(boolean progressBar) {
        this.progressBar = progressBar;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public void setTabs(List<Tab> tabs) {
        this.tabs = tabs;
    }

    /**
     * A tab of a tab layout: its title in the tab row and the native URL of its page.
     */
    public static class Tab {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The page's web view: the URL it loads (a local path until FragmentFactory makes it absolute).
     */
    public static class WebLayout {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
