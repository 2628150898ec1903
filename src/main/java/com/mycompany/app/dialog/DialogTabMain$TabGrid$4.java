package com.mycompany.app.dialog;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager that consumes the grid's pendingScroll flag and reports scrolling on or off to
 * the adapter.
 */
class DialogTabMain$TabGrid$4 extends GridLayoutManager
    {
        public final DialogTabMain.TabGrid grid;

        public DialogTabMain$TabGrid$4(final DialogTabMain.TabGrid grid, final int n) {
            super(n);
            this.grid = grid;
        }

        @Override
        public final void a0(final RecyclerView recyclerView, final int n, final int n2) {
            super.a0(recyclerView, n, n2);
            // The flag is read and cleared in one step, so only the first callback after it is set
            // reaches the adapter. This one passes false.
            if (this.grid.pendingScroll) {
                this.grid.pendingScroll = false;
                if (this.grid.adapter != null) {
                    this.grid.adapter.setScrolling(false);
                }
            }
        }

        @Override
        public final void X(final RecyclerView recyclerView, final int n, final int n2) {
            super.X(recyclerView, n, n2);
            // Same one-shot handling, but this one passes true.
            if (this.grid.pendingScroll) {
                this.grid.pendingScroll = false;
                if (this.grid.adapter != null) {
                    this.grid.adapter.setScrolling(true);
                }
            }
        }

        @Override
        public final void d0(final RecyclerView.State state) {
            super.d0(state);
            // Clears the flag without telling the adapter.
            this.grid.pendingScroll = false;
        }
    }
