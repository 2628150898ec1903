/*
 * Handles clicks on the translation popup menu built in WebViewActivity$227, using the item ids 0,
 * 1 and 2 added there. Each choice first closes the translation bar. It then opens the translation
 * settings, the target-language dialog, or a help page loaded through openUrl.
 */
package com.mycompany.app.web;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.data.DataTrans;
import com.mycompany.app.dialog.DialogTransLang;
import com.mycompany.app.main.MainUtil;

class WebViewActivity$230 implements PopupMenu.OnMenuItemClickListener {
    public final WebViewActivity activity;

    public WebViewActivity$230(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 0) {
            this.activity.closeTrans();
            this.activity.transSettingOpen = true;
            this.activity.showTransSetting();
        } else if (itemId == 1) {
            this.activity.closeTrans();
            // The language dialog is skipped entirely while the activity is paused or another
            // dialog is already showing.
            if (!this.activity.paused) {
                if (this.activity.isDialogShowing()) {
                    return true;
                }
                // Any previous language dialog is closed first, so transLangDialog holds only the
                // new instance.
                this.activity.closeTransLangDialog();
                // The dialog opens when translation data is loaded or transState is not 1.
                // Otherwise a toast is shown instead.
                if (DataTrans.getInstance().isLoaded() || this.activity.transState != 1) {
                    DialogTransLang dialogTransLang = new DialogTransLang(this.activity, false, new WebViewActivity$208(this.activity));
                    this.activity.transLangDialog = dialogTransLang;
                    dialogTransLang.setOnDismissListener(new WebViewActivity$209(this.activity));
                    this.activity.transLangDialog.show();
                } else {
                    MainUtil.showToast(this.activity, 2131887367);
                }
            } else {
                return true;
            }
        } else if (itemId == 2) {
            this.activity.closeTrans();
            this.activity.openUrl(null, "https://support.google.com/translate", true, null);
        }
        // Every path, including an unknown id, reports the click as consumed.
        return true;
    }
}
