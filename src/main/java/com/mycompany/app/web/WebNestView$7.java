package com.mycompany.app.web;

/**
 * Schedules the ad-hiding styles of the page kept in the pending fields: WebNestView$7$1 starts
 * their worker once the page's head exists.
 */
class WebNestView$7 implements Runnable {
    public final WebNestView owner;

    public WebNestView$7(WebNestView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.pendingUrl == null) {
            owner.cleaning = false;
            return;
        }
        owner.post(new WebNestView$7$1(this));
    }
}
