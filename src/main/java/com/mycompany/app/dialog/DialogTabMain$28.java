/*
 * Listener handed to the TabSubView that DialogTabMain opens for a tab group. It turns each
 * sub-view event into changes on the adapter for the current mode and into refreshes of the
 * dialog. Most handlers return early when the dialog's listener or the adapter is null, so events
 * arriving after teardown do nothing. Selection and update events persist the list with saveList
 * before notifyTabChanged, while moves and id changes only refresh the title. onTabAction is the
 * one handler that does its work on another thread, through DialogTabMain$28$1.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.quick.TabSubView;
import com.mycompany.app.web.WebTabAdapter;

class DialogTabMain$28 implements TabSubView.TabSubListener
    {
        public final DialogTabMain main;

        public DialogTabMain$28( final DialogTabMain main) {
            this.main = main;
        }

        @Override
        public final void onTabsClosed() {
            int[] locks = DialogTabMain.LOCKS;
            this.main.resetSubView();
        }

        /**
         * currentId is assigned before saveList runs, so the save sees the new id; the position i
         * is then reported through notifyTabChanged.
         */
        @Override
        public final void onTabChanged(final int i, final long currentId) {
            if (this.main.listener == null) {
                return;
            }
            final WebTabAdapter adapter = this.main.getAdapter(this.main.isSecret);
            if (adapter == null) {
                return;
            }
            adapter.currentId = currentId;
            adapter.saveList();
            DialogTabMain.notifyTabChanged(this.main, i);
        }

        @Override
        public final void onTabClicked(final int n) {
            final DialogTabMain.ListTabListener listener = this.main.listener;
            if (listener == null) {
                return;
            }
            listener.onTabSelected(n, this.main.isSecret);
        }

        /**
         * Forwards the new check state to the adapter with false as the second argument; the
         * position n only goes to notifyTabChanged.
         */
        @Override
        public final void onTabCheckChanged(final int n, final boolean b) {
            if (this.main.listener == null) {
                return;
            }
            final WebTabAdapter adapter = this.main.getAdapter(this.main.isSecret);
            if (adapter == null) {
                return;
            }
            adapter.setChecked(b, false);
            DialogTabMain.notifyTabChanged(this.main, n);
        }

        @Override
        public final void onTabsRefreshed() {
            if (this.main.listener == null) {
                return;
            }
            final WebTabAdapter adapter = this.main.getAdapter(this.main.isSecret);
            if (adapter == null) {
                return;
            }
            adapter.refreshTabs();
        }

        /**
         * A new thread is started on every call with no listener check here; the thread does its
         * own adapter null check.
         */
        @Override
        public final void onTabAction(final int n) {
            new DialogTabMain$28$1(this, n).start();
        }

        @Override
        public final void onTabUpdated(final int n) {
            if (this.main.listener == null) {
                return;
            }
            final WebTabAdapter adapter = this.main.getAdapter(this.main.isSecret);
            if (adapter == null) {
                return;
            }
            adapter.saveList();
            DialogTabMain.notifyTabChanged(this.main, n);
        }

        /**
         * Reorders inside the group through moveSubItem and refreshes the title; nothing is saved
         * here, unlike onTabChanged and onTabUpdated.
         */
        @Override
        public final void onTabMoved(final int n, final int n2) {
            if (this.main.listener == null) {
                return;
            }
            final WebTabAdapter adapter = this.main.getAdapter(this.main.isSecret);
            if (adapter == null) {
                return;
            }
            adapter.moveSubItem(n, n2);
            this.main.updateTitle();
        }

        /**
         * This is the only handler that sets main.changed, and it needs the adapter but not the
         * listener.
         */
        @Override
        public final void onTabIdChanged(final long currentId) {
            final WebTabAdapter adapter = this.main.getAdapter(this.main.isSecret);
            if (adapter == null) {
                return;
            }
            adapter.currentId = currentId;
            this.main.updateTitle();
            this.main.changed = true;
        }
    }
