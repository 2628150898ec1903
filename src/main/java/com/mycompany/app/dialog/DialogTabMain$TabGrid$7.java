/*
 * Drag listener for a TabGrid's TabDragHelper that keeps the drag state in the dialog's
 * swipeToClose and tabDragging flags. State 1 arms swipe-to-close from the preference, state 2
 * marks a drag, and state 0 ends it, saving the list and title only if a drag was marked. A drop
 * removes the tab only while swipeToClose is still set, and a move clears both flags, so a drop
 * after a move keeps the tab.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.quick.TabDragHelper;

class DialogTabMain$TabGrid$7 implements TabDragHelper.TabDragListener
    {
        public final DialogTabMain.TabGrid grid;

        public DialogTabMain$TabGrid$7( final DialogTabMain.TabGrid grid) {
            this.grid = grid;
        }

        @Override
        public final void onStateChanged(final int n) {
            if (n == 1) {
                this.grid.main.swipeToClose = PrefZone.mSwipeDelete;
                this.grid.main.tabDragging = false;
            }
            else if (n == 2) {
                this.grid.main.swipeToClose = false;
                this.grid.main.tabDragging = true;
            }
            else {
                // Other state values are ignored; for state 0 the flags are only reset once both
                // the adapter and the listener exist.
                if (n != 0) {
                    return;
                }
                if (this.grid.adapter == null) {
                    return;
                }
                if (this.grid.main.listener == null) {
                    return;
                }
                if (this.grid.main.tabDragging) {
                    this.grid.adapter.saveList();
                    this.grid.main.updateTitle();
                }
                this.grid.main.tabDragging = false;
            }
        }

        @Override
        public final void onTabSwipe(final int dragPosition) {
            // Records the swiped position in main.dragPosition.
            this.grid.main.dragPosition = dragPosition;
        }

        /**
         * Clears the selection with position -1, moves the tab in the adapter and refreshes the
         * title; saveList is not called here.
         */
        @Override
        public final void onTabMoved(final int n, final int n2) {
            if (this.grid.adapter == null) {
                return;
            }
            final int[] locks = DialogTabMain.LOCKS;
            this.grid.main.selectTab(-1, false, this.grid.isSecret);
            this.grid.adapter.moveTab(n, n2);
            this.grid.main.updateTitle();
            this.grid.main.swipeToClose = false;
            this.grid.main.tabDragging = false;
        }

        @Override
        public final void onTabDropped(final int n) {
            if (this.grid.main.swipeToClose) {
                this.grid.main.swipeToClose = false;
                this.grid.removeTab(n);
            }
        }

        @Override
        public final boolean canDropTo(final int n, final int n2) {
            // The answer comes from adapter.moveItem, and with no adapter every drop is refused.
            return this.grid.adapter != null && this.grid.adapter.moveItem(n, n2);
        }
    }
