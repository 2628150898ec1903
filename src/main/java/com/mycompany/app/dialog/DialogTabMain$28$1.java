/*
 * Worker thread that onTabAction in DialogTabMain$28 starts for one tab position. It removes that
 * position from the adapter of the dialog's current normal or secret mode away from the UI thread.
 * It then wraps the boolean result in DialogTabMain$28$1$1 and posts it to the container's queue.
 */
package com.mycompany.app.dialog;

import android.view.View;

import com.mycompany.app.web.WebTabAdapter;

class DialogTabMain$28$1 extends Thread
    {
        public final DialogTabMain$28 subListener;
        public final int position;

        public DialogTabMain$28$1( final DialogTabMain$28 subListener, final int position) {
            this.subListener = subListener;
            this.position = position;
        }

        @Override
        public final void run() {
            // The adapter is looked up again on this thread, so a null adapter at run time stops
            // the work before anything is removed.
            final DialogTabMain main = this.subListener.main;
            final WebTabAdapter adapter = main.getAdapter(main.isSecret);
            if (adapter == null) {
                return;
            }
            // checked off the UI thread, result is handed back through the view
            final boolean checkTab = adapter.removeItem(this.position);
            final View container = this.subListener.main.container;
            // If the container is null by now, the result is dropped, although the removal has
            // already been applied.
            if (container == null) {
                return;
            }
            container.post(new DialogTabMain$28$1$1(this, checkTab));
        }
    }
