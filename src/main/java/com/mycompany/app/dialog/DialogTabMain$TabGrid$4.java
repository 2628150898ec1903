/*
 * Grid layout manager for TabGrid, built on the dialog's context with span count n. It treats
 * grid.pendingScroll as a one-shot flag. The first add or removal after the flag is set clears it
 * and calls the adapter's onItemsUpdated, with true for adds and false for removals. Every
 * completed layout also clears the flag.
 */
package com.mycompany.app.dialog;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class DialogTabMain$TabGrid$4 extends GridLayoutManager
    {
        public final DialogTabMain.TabGrid grid;

        public DialogTabMain$TabGrid$4(final DialogTabMain.TabGrid grid, final int n) {
            super(grid.main.context, n);
            this.grid = grid;
        }

        @Override
        public final void onItemsRemoved(final RecyclerView recyclerView, final int n, final int n2) {
            super.onItemsRemoved(recyclerView, n, n2);
            if (this.grid.pendingScroll) {
                this.grid.pendingScroll = false;
                if (this.grid.adapter != null) {
                    this.grid.adapter.onItemsUpdated(false);
                }
            }
        }

        @Override
        public final void onItemsAdded(final RecyclerView recyclerView, final int n, final int n2) {
            super.onItemsAdded(recyclerView, n, n2);
            if (this.grid.pendingScroll) {
                this.grid.pendingScroll = false;
                if (this.grid.adapter != null) {
                    this.grid.adapter.onItemsUpdated(true);
                }
            }
        }

        /**
         * Clearing here means the flag only covers item changes reported before the current layout
         * completes.
         */
        @Override
        public final void onLayoutCompleted(final RecyclerView.State state) {
            super.onLayoutCompleted(state);
            this.grid.pendingScroll = false;
        }
    }
