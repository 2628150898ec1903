package com.mycompany.app.main;

/**
 * Shows the keyboard for the search bar once it is in place.
 */
class MainListView2$27 implements Runnable {
    public final MainListView2 this$0;

    public MainListView2$27(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final void run() {
        this$0.showKeyboard();
    }
}
