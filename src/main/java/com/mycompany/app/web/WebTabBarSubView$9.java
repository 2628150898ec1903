package com.mycompany.app.web;

/**
 * Posted after a closed tab came back to the sub-tab bar: brings its cell into view.
 */
class WebTabBarSubView$9 implements Runnable {
    public final WebTabBarSubView tabBar;

    public WebTabBarSubView$9(WebTabBarSubView tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public final void run() {
        if (tabBar.listView != null && tabBar.insertPos >= 0) {
            tabBar.listView.scrollToPosition(tabBar.insertPos);
        }
    }
}
