/*
 * Runnable that DialogTabMain$5$1 posts to the dialog's handler after inserting a new tab. On the
 * handler's thread it calls onApply for the current mode, unless the listener has been cleared in
 * the meantime.
 */
package com.mycompany.app.dialog;

class DialogTabMain$5$1$1 implements Runnable
    {
        public final DialogTabMain$5$1 thread;

        public DialogTabMain$5$1$1( final DialogTabMain$5$1 thread) {
            this.thread = thread;
        }

        @Override
        public final void run() {
            final DialogTabMain main = this.thread.clickListener.main;
            if (main.listener == null) {
                return;
            }
            main.listener.onApply(main.isSecret);
        }
    }
