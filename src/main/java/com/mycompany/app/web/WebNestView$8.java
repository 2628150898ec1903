/*
 * When the view has a page client, evaluates document.body.innerHTML in the page and hands the
 * result to a WebNestView$8$1 callback.
 */
package com.mycompany.app.web;

// 광고 차단 체크
class WebNestView$8 implements Runnable {
    public final WebNestView owner;

    @Override
    public final void run() {
        if (owner.pageClient == null) {
            return;
        }
        owner.evaluateJavascript("document.body.innerHTML", new WebNestView$8$1(this));
    }

    public WebNestView$8(WebNestView owner) {
        this.owner = owner;
    }
}
