/*
 * Apply callback of the group edit dialog. When the listener exists, it closes the edit dialog and
 * redraws the adapter item at position. It notifies the listener only when the global secret mode
 * matches this dialog's.
 */
package com.mycompany.app.dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.pref.PrefSync;

class DialogTabMain$26 implements DialogSetFull.DialogApplyListener {
    public final DialogTabMain dialog;
    public final int position;

    public DialogTabMain$26(DialogTabMain dialogTabMain, int i) {
        dialog = dialogTabMain;
        position = i;
    }

    @Override
    public final void onApply() {
        if (dialog.listener != null) {
            dialog.closeEditDialog();
            RecyclerView.Adapter adapter = dialog.getAdapter(dialog.isSecret);
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
            if (PrefSync.secretMode == dialog.isSecret) {
                dialog.listener.notifyChanged();
            }
        }
    }
}
