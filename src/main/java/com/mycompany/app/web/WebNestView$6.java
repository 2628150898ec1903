package com.mycompany.app.web;

/**
 * After a page is done, asks it whether it has finished loading; the answer goes to
 * WebNestView$6$1.
 */
class WebNestView$6 implements Runnable {
    public final WebNestView owner;

    public WebNestView$6(WebNestView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.active) {
            return;
        }
        owner.evaluateJavascript("document.readyState", new WebNestView$6$1(this));
    }
}
