/*
 * Wraps MainListView.hideKeyboard in a Runnable, the form that view posting and handlers accept.
 */
package com.mycompany.app.main;

class MainListRefreshRunnable implements Runnable {
    public final MainListView listView;

    public MainListRefreshRunnable(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void run() {
        this.listView.hideKeyboard();
    }
}
