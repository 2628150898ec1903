/*
 * Snackbar listener whose first action launches the intent stored in activity.snackIntent. The
 * other two callbacks take no action.
 */
package com.mycompany.app.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MySnackbar;

class WebViewActivity$245 implements MySnackbar.SnackbarListener {
    public final WebViewActivity activity;

    public WebViewActivity$245(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override // com.mycompany.app.view.MySnackbar.SnackbarListener
    public final void onSecondAction() {
    }

    @Override // com.mycompany.app.view.MySnackbar.SnackbarListener
    public final void onDismiss() {
    }

    @Override // com.mycompany.app.view.MySnackbar.SnackbarListener
    public final void onFirstAction() {
        Intent intent = this.activity.snackIntent;
        // The stored intent is cleared before launching, so it is used at most once, even if the
        // launch throws.
        this.activity.snackIntent = null;
        try {
            this.activity.launchIntent(intent);
        } catch (ActivityNotFoundException e) {
            MainUtil.showToast(this.activity, 2131886174);
        } catch (Exception e2) {
            MainUtil.showToast(this.activity, 2131886909);
        }
    }
}
