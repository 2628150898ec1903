/*
 * Runnable that redraws the owner view by calling invalidate when run.
 */
package com.mycompany.app.web;

class WebNestView$4 implements Runnable {
    public final WebNestView owner;

    @Override
    public final void run() {
        owner.invalidate();
    }

    public WebNestView$4(WebNestView owner) {
        this.owner = owner;
    }
}
