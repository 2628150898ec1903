/*
 * Handles the snackbar shown for result type 4. Only the first action does anything: it starts a
 * background deletion of the stored item unless the item id is -1, while dismissing and the second
 * action are ignored.
 */
package com.mycompany.app.web;

import com.mycompany.app.view.MySnackbar;

class WebViewActivity$395$1 implements MySnackbar.SnackbarListener {
    public final WebViewActivity$395 outer;

    public WebViewActivity$395$1(WebViewActivity$395 outer) {
        this.outer = outer;
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onSecondAction() {
    }

    @Override
    public final void onFirstAction() {
        if (this.outer.itemId != -1L) {
            new WebViewActivity$395$1$1(this).start();
        }
    }
}
