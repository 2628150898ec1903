/*
 * Listener for the info-page DialogWebView that the filter row handler opens. Only menu actions do
 * anything; the download, navigation, tab and selection callbacks are left empty. A menu action
 * restarts the main activity with the chosen path passed as "EXTRA_PATH", and the intent is built
 * from the dialog's context.
 */
package com.mycompany.app.dialog;

import android.content.Intent;

import com.mycompany.app.main.MainUtil;
import com.mycompany.app.web.WebNestView;

class DialogSetFilter$10 implements DialogWebView.DialogWebListener
{
    public final DialogSetFilter mDialog;
    
    public DialogSetFilter$10(final DialogSetFilter dialog) {
        super();
        this.mDialog = dialog;
    }
    
    @Override
    public final void onDownload(final String url, final String agent, final String mime, final long size) {
    }
    
    @Override
    public final void onMoveWeb(final WebNestView webView, final String url) {
    }
    
    @Override
    public final void onMenuAction(final int type, final String path, final String title) {
        // With no activity there is nothing to start from, so the action is dropped.
        if (this.mDialog.mActivity == null) {
            return;
        }
        final Intent intent = MainUtil.getMainIntent(this.mDialog.mContext);
        intent.putExtra("EXTRA_PATH", path);
        intent.addFlags(67108864);
        this.mDialog.mActivity.startActivity(intent);
    }
    
    @Override
    public final void onSeparateTabs() {
    }
    
    @Override
    public final void onSelectWeb() {
    }
    
    @Override
    public final void onAlterNew() {
    }
}
