/*
 * Recolors the cast route button with one of two fixed colors chosen by MainApp.isDarkMode,
 * packaged as a Runnable.
 */
package com.mycompany.app.main;

class MainListRouteUpdater implements Runnable {
    public final MainListView listView;

    public MainListRouteUpdater(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void run() {
        MainUtil.setRouteButtonColor(MainApp.isDarkMode ? -328966 : -16777216, this.listView.context, this.listView.castButton);
    }
}
