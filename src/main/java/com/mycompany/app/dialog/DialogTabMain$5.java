/*
 * Click handler that applies the dialog's choice. clickLocked is set on the first accepted click
 * and is never cleared here, so later clicks are ignored. If the global mode differs from the
 * dialog's mode, a new tab is first created on a worker thread. Otherwise onApply runs at once
 * when the adapter has tabs, and a missing or empty adapter just dismisses the dialog.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.web.WebTabAdapter;

class DialogTabMain$5 implements View.OnClickListener
    {
        public final DialogTabMain main;

        public DialogTabMain$5( final DialogTabMain main) {
            this.main = main;
        }

        @Override
        public final void onClick(final View view) {
            if (this.main.listener == null) {
                return;
            }
            if (this.main.clickLocked) {
                return;
            }
            this.main.clickLocked = true;
            if (PrefSync.secretMode != this.main.isSecret) {
                new DialogTabMain$5$1(this).start();
                return;
            }
            final WebTabAdapter adapter = this.main.getAdapter(this.main.isSecret);
            if (adapter != null && adapter.getItemCount() != 0) {
                this.main.listener.onApply(this.main.isSecret);
                return;
            }
            this.main.dismiss();
        }
    }
