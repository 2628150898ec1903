/*
 * Runnable run for a TabGrid once its list is ready. It hides the cover view, restores the scroll
 * position saved in the adapter and then updates the dialog's views; it does nothing while the
 * cover view or adapter is null.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.pref.PrefZtwo;

class DialogTabMain$TabGrid$10 implements Runnable
    {
        public final DialogTabMain.TabGrid grid;

        public DialogTabMain$TabGrid$10( final DialogTabMain.TabGrid grid) {
            this.grid = grid;
        }

        @Override
        public final void run() {
            if (this.grid.coverView == null) {
                return;
            }
            if (this.grid.adapter == null) {
                return;
            }
            this.grid.coverView.hide(false);
            int count = 0;
            // With keepScroll, count is scrollOffset - 1 minus the row height times the rows above
            // scrollPos. For example, offset 401, pos 5, 2 columns and row height 100 give 400 -
            // 100 * ((5 - 1) / 2) = 200.
            if (PrefZtwo.keepScroll) {
                count = this.grid.adapter.scrollOffset - 1;
                if (count > 0 && this.grid.main.columnCount > 0) {
                    count -= this.grid.adapter.getRowHeight(PrefZone.mTabListType) * ((this.grid.adapter.scrollPos - 1) / this.grid.main.columnCount);
                }
            }
            // A positive count scrolls to item 0 shifted up by scrollOffset - 1 pixels; zero or
            // less falls back to scrolling straight to scrollPos.
            if (count > 0) {
                this.grid.layoutManager.scrollToPositionWithOffset(0, -this.grid.adapter.scrollOffset + 1);
            }
            else {
                this.grid.layoutManager.scrollToPosition(this.grid.adapter.scrollPos);
            }
            final int[] locks = DialogTabMain.LOCKS;
            this.grid.main.updateViews();
        }
    }
