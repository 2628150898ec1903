/*
 * Scroll listener for a TabGrid that keeps the dialog's page indicator and the list's top button
 * in step with the scroll position. It returns early while the layout manager, list view or page
 * indicator is missing, or while the column count is zero, so the divisions below never divide by
 * zero.
 */
package com.mycompany.app.dialog;

import androidx.recyclerview.widget.RecyclerView;

class DialogTabMain$TabGrid$9 extends RecyclerView.OnScrollListener
    {
        public final DialogTabMain.TabGrid grid;

        public DialogTabMain$TabGrid$9( final DialogTabMain.TabGrid grid) {
            this.grid = grid;
        }

        @Override
        public final void onScrolled(final RecyclerView recyclerView, final int n, final int n2) {
            if (this.grid.layoutManager == null) {
                return;
            }
            if (this.grid.listView == null) {
                return;
            }
            if (this.grid.main.pageIndicator == null) {
                return;
            }
            if (this.grid.main.columnCount == 0) {
                return;
            }
            final int count = this.grid.adapter.getItemCount();
            // Rows act as pages: with 3 columns, 10 items and first visible item 6, the indicator
            // shows page 6 / 3 + 1 = 3 of 10 / 3 + 1 = 4.
            this.grid.main.pageIndicator.setPage(this.grid.layoutManager.findFirstVisibleItemPosition() / this.grid.main.columnCount + 1, count / this.grid.main.columnCount + 1);
            // The top button is hidden when the grid is empty or its first item is the first
            // visible one.
            if (count == 0 || this.grid.layoutManager.findFirstVisibleItemPosition() == 0) {
                this.grid.listView.hideTopButton();
            }
            else {
                this.grid.listView.showTopButton();
            }
        }
    }
