/*
 * Main-thread result handler for the ungroup-all worker in $22$1.
 */
package com.mycompany.app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.main.MainUtil;

class DialogTabMini$22$1$2 implements Runnable {
    public final DialogTabMini$22$1 thread;
    public final boolean success;

    public DialogTabMini$22$1$2(DialogTabMini$22$1 ungroupThread, boolean success) {
        thread = ungroupThread;
        this.success = success;
    }

    @Override
    public final void run() {
        DialogTabMini$22 listener = thread.listener;
        DialogTabMini dialog = listener.dialog;
        // Without a tabListener the result is dropped and the progress stays shown.
        if (dialog.tabListener == null) {
            return;
        }
        // On failure progress stops and the button can be tapped again for a retry; the dialog
        // stays open.
        if (!success) {
            listener.infoView.showProgress(false);
            listener.parentsView.setClickable(true);
            MainUtil.showToast(dialog.context, 2131886470);
            return;
        }
        RecyclerView.Adapter adapter = dialog.getAdapter(dialog.secretMode);
        if (adapter == null) {
            return;
        }
        // On success the whole list is rebound, markItem(-1, false) runs for the current mode, and
        // count and views update; closing waits for one more post.
        adapter.notifyDataSetChanged();
        dialog.markItem(-1, false, dialog.secretMode);
        dialog.updateCount();
        dialog.updateViews();
        View view = dialog.rootLayout;
        if (view == null) {
            return;
        }
        view.post(new DialogTabMini$22$1$2$1(this));
    }
}
