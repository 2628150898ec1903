package com.mycompany.app.web;

/**
 * Starts the worker that builds and injects the page's ad-hiding styles.
 */
class WebNestView$7$1 implements Runnable {
    public final WebNestView$7 parent;

    public WebNestView$7$1(WebNestView$7 parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        new WebNestView$7$1$1(this).start();
    }
}
