/*
 * Adapter listener for a TabGrid that turns taps, holds, swipes and menu requests on tab cells
 * into dialog actions. A plain tab click selects the tab through the dialog's listener. A click on
 * a group item, one with a subList, opens a TabSubView at the tapped cell's centre, wired to
 * DialogTabMain$28. In editing mode clicks toggle checks instead. Clicks and holds are ignored
 * while main.tabDragging is set, so a drag in progress does not also select a tab.
 */
package com.mycompany.app.dialog;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.quick.TabSubView;
import com.mycompany.app.web.WebTabAdapter;

import java.util.List;

class DialogTabMain$TabGrid$6 implements WebTabAdapter.WebTabListener
    {
        public final DialogTabMain.TabGrid grid;

        public DialogTabMain$TabGrid$6( final DialogTabMain.TabGrid grid) {
            this.grid = grid;
        }

        @Override
        public final void onTabSwiped(final int n) {
            this.grid.removeTab(n);
        }

        /**
         * Does nothing unless swipe-to-delete is on, and nothing when viewPager is null.
         */
        @Override
        public final void onBlockTouchCheck() {
            if (!PrefZone.mSwipeDelete) {
                return;
            }
            final int[] locks = DialogTabMain.LOCKS;
            // touches near the side edges are left to the pager
            final boolean b = this.grid.main.viewPager != null && (this.grid.main.touchX < this.grid.main.edgeSize || this.grid.main.touchX > this.grid.main.viewPager.getWidth() - this.grid.main.edgeSize);
            // With edgeSize 40 and a 1080 width, touchX 500 blocks the pager's touch while 20 or
            // 1050 does not; this method only turns blocking on.
            if (!b && this.grid.main.viewPager != null) {
                this.grid.main.viewPager.setBlockTouch(true);
            }
        }

        @Override
        public final void onTabClick(final WebTabAdapter.WebTabHolder webTabHolder, final int n) {
            final DialogTabMain.TabGrid grid = this.grid;
            if (grid.main.tabDragging) {
                return;
            }
            if (grid.adapter == null) {
                return;
            }
            if (grid.main.listener == null) {
                return;
            }
            // In editing mode a click only flips the check, then refreshes the views, the
            // checked-of-total title and the select-all button.
            if (grid.adapter.editing) {
                grid.adapter.toggleCheck(n);
                grid.main.updateViews();
                if (grid.main.titleView != null) {
                    grid.main.titleView.setText(MainUtil.getCountText(grid.adapter.getCheckedCount(), grid.adapter.getItemCount()));
                }
                if (grid.main.checkButton != null) {
                    grid.main.checkButton.setChecked(grid.adapter.isAllChecked(), true);
                }
                return;
            }
            final WebTabAdapter.WebTabItem item = grid.adapter.getTabItem(n);
            if (item == null) {
                return;
            }
            if (item.subList != null) {
                int width;
                int height;
                if (webTabHolder.itemView != null) {
                    final int width2 = webTabHolder.itemView.getWidth();
                    final int height2 = webTabHolder.itemView.getHeight();
                    final int[] array = new int[2];
                    webTabHolder.itemView.getLocationOnScreen(array);
                    // Cell centre on screen: a cell at x 100 with width 200 gives 200, which stays
                    // 200 with the container at x 0; in RTL it is mirrored to 1080 - 200 = 880 in
                    // a 1080-wide container.
                    final int n2 = array[0] + width2 / 2;
                    final int n3 = array[1] + height2 / 2;
                    grid.main.container.getLocationOnScreen(array);
                    width = n2 - array[0];
                    // The vertical position is the centre's screen y minus the status bar height,
                    // not relative to the container's y.
                    height = n3 - MainUtil.getStatusHeight();
                    if (MainUtil.isRtl(grid.main.context)) {
                        width = grid.main.container.getWidth() - width;
                    }
                }
                else {
                    // Without an item view, the sub view is anchored at the container's centre.
                    width = grid.main.container.getWidth() / 2;
                    height = grid.main.container.getHeight() / 2;
                }
                final List<WebTabAdapter.WebTabItem> children = item.subList;
                final long currentId = grid.adapter.currentId;
                final int style = grid.adapter.selectIndex;
                final DialogTabMain main = grid.main;
                // The sub view is only opened while an activity exists and the dialog is not
                // dismissing. Any earlier sub view and state are reset first, and changed starts
                // false so that later onTabIdChanged calls can set it.
                if (main.activity != null && !main.isDismissing()) {
                    main.resetSubView();
                    main.resetState(false);
                    main.changed = false;
                    (main.subView = (TabSubView) View.inflate(main.context, 2131493007, null))
                            .init(main.activity, width, height, main.columnCount, n, children, currentId, style, main.isSecret, new DialogTabMain$28(main));
                    main.container.addView(main.subView, -1, -1);
                    main.subView.show();
                }
            }
            else {
                // Selection uses the item's stored index rather than the grid position n.
                grid.main.listener.onTabSelected(item.index, grid.isSecret);
            }
        }

        /**
         * A popup is built only when none is held; its menu gets ids 0 and 1. The click listener
         * receives position n, and the dark theme is applied through a ContextThemeWrapper.
         */
        @Override
        public final void onTabMenuRequested(final View view, final int n) {
            if (this.grid.main.itemPopup == null) {
                if (this.grid.main.itemPopup != null) {
                    this.grid.main.itemPopup.dismiss();
                    this.grid.main.itemPopup = null;
                }
                if (view == null) {
                    return;
                }
                if (MainApp.isDarkMode) {
                    this.grid.main.itemPopup = new PopupMenu(new ContextThemeWrapper(this.grid.main.activity, 2131951939), view);
                }
                else {
                    this.grid.main.itemPopup = new PopupMenu(this.grid.main.activity, view);
                }
                final Menu menu = this.grid.main.itemPopup.getMenu();
                menu.add(0, 0, 0, 2131886445);
                menu.add(0, 1, 0, 2131886386);
                this.grid.main.itemPopup.setOnMenuItemClickListener(new DialogTabMain$17(this.grid.main, n));
                this.grid.main.itemPopup.setOnDismissListener(new DialogTabMain$18(this.grid.main));
                this.grid.main.itemPopup.show();
            }
        }

        /**
         * Outside editing mode, holding a tab first selects it. A drag with haptic feedback then
         * starts only for items of type 0 when a touch helper exists.
         */
        @Override
        public final void onTabHeld(final WebTabAdapter.WebTabHolder webTabHolder, final int n) {
            if (this.grid.main.tabDragging) {
                return;
            }
            if (this.grid.adapter == null) {
                return;
            }
            if (!this.grid.adapter.editing) {
                this.grid.main.selectTab(n, true, this.grid.isSecret);
            }
            final WebTabAdapter.WebTabItem item = this.grid.adapter.getTabItem(n);
            if (item == null) {
                return;
            }
            if (item.type == 0 && this.grid.touchHelper != null) {
                this.grid.touchHelper.startDrag(webTabHolder);
                MainUtil.performHaptic(webTabHolder.itemView);
            }
        }
    }
