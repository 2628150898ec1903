/*
 * Main-thread result of the single-group ungroup run by $24$1.
 */
package com.mycompany.app.dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.main.MainUtil;

class DialogTabMini$24$1$1 implements Runnable {
    public final DialogTabMini$24$1 thread;
    public final boolean success;

    public DialogTabMini$24$1$1(DialogTabMini$24$1 ungroupThread, boolean success) {
        thread = ungroupThread;
        this.success = success;
    }

    @Override
    public final void run() {
        DialogTabMini$24 listener = thread.listener;
        DialogTabMini dialog = listener.dialog;
        // If tabListener is gone the result is dropped and the sheet keeps showing progress.
        if (dialog.tabListener == null) {
            return;
        }
        // On success the list is rebound, the sheet closes, count and views refresh and a toast
        // confirms. On failure progress stops and the ungroup button works again for a retry, with
        // a different toast.
        if (success) {
            RecyclerView.Adapter adapter = dialog.getAdapter(dialog.secretMode);
            if (adapter == null) {
                return;
            }
            adapter.notifyDataSetChanged();
            dialog.closeUngroupDialog();
            dialog.updateCount();
            dialog.updateViews();
            MainUtil.showToast(dialog.context, 2131886393);
        } else {
            listener.infoView.showProgress(false);
            listener.ungroupView.setClickable(true);
            MainUtil.showToast(dialog.context, 2131886470);
        }
    }
}
