/*
 * Builds the popup menus for list rows. onMoreClick shows a group menu with delete, plus remove
 * when listType is 29; onItemMenu builds a child menu whose entries depend on listType and the
 * item, or for list types 24, 28 and 39 skips the menu and opens the delete dialog for that one
 * item, as onItemSelected also does. Each shown menu is kept in MainListView.contextMenu, and
 * while it is set further menu requests return early; clicks and dismissal go to the
 * MainListView$67 to $70 listeners.
 */
package com.mycompany.app.main;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.PopupMenu;

import com.mycompany.app.R;

import java.util.ArrayList;

class MainListItemMenuListener implements MainListAdapter.ListMoreListener {
    public final MainListView listView;

    public MainListItemMenuListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onMoreClick(View view, int i) {
        if (this.listView.isInteractionBlocked()) {
            return;
        }
        MainItem.GroupItem item = this.listView.listAdapter.getGroup(i);
        // Only one context menu at a time: an existing one makes this call a no-op rather than
        // replacing it.
        if (this.listView.contextMenu != null) {
            return;
        }
        // The query popup is dismissed before the null checks, so it closes even when no menu is
        // then shown.
        this.listView.dismissQueryPopupMenu();
        if (view == null || item == null) {
            return;
        }
        // In dark mode the menu is themed through a ContextThemeWrapper with MenuThemeDark;
        // otherwise the activity's own theme applies.
        if (MainApp.isDarkMode) {
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(this.listView.activity, R.style.MenuThemeDark), view);
            this.listView.contextMenu = popupMenu;
        } else {
            this.listView.contextMenu = new PopupMenu(this.listView.activity, view);
        }
        Menu menu = this.listView.contextMenu.getMenu();
        // Ids 8 and 9 are the actions MainListView$67 receives (delete, move). They match the child
        // menu's ids for the same labels.
        if (this.listView.listType == 29) {
            menu.add(0, 8, 0, R.string.delete);
            menu.add(0, 9, 0, R.string.list_remove);
        } else {
            menu.add(0, 8, 0, R.string.delete);
        }
        // $67 receives both the group position and the item, so the chosen action applies to that
        // group; $68 is called when the popup closes.
        this.listView.contextMenu.setOnMenuItemClickListener(new MainListView$67(this.listView, i, item));
        this.listView.contextMenu.setOnDismissListener(new MainListView$68(this.listView));
        this.listView.contextMenu.show();
    }

    @Override
    public final void onItemMenu(View view, int i) {
        if (this.listView.isInteractionBlocked()) {
            return;
        }
        // For these three list types no menu is built: the item goes straight to a one-item delete
        // dialog further down.
        if (this.listView.listType != 24 && this.listView.listType != 28 && this.listView.listType != 39) {
            MainItem.ChildItem item2 = this.listView.listAdapter.getChildItem(i);
            if (this.listView.contextMenu != null) {
                return;
            }
            this.listView.dismissQueryPopupMenu();
            if (view == null || item2 == null) {
                return;
            }
            if (MainApp.isDarkMode) {
                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(this.listView.activity, R.style.MenuThemeDark), view);
                this.listView.contextMenu = popupMenu;
            } else {
                this.listView.contextMenu = new PopupMenu(this.listView.activity, view);
            }
            // Item ids 0 to 15 name the action for MainListView$69, and each label names what its id
            // does there. Each id stays unique within one menu; id 7 copies the address.
            Menu menu = this.listView.contextMenu.getMenu();
            // Worked example: listType 18 gives ids 4, 5, 6, 7, 8, then 10 only outside multi
            // mode, then 12, 14 and 15; it gets no edit because it is not in the edit list and is
            // not 23.
            if (this.listView.listType == 29) {
                // For listType 29, items of type 8 get no open entries, only copy link and the
                // entries that follow.
                if (item2.type != 8) {
                    menu.add(0, 1, 0, R.string.open);
                    menu.add(0, 2, 0, R.string.new_tab);
                    menu.add(0, 3, 0, R.string.link_open);
                }
                menu.add(0, 7, 0, R.string.copy_link);
            } else if (this.listView.listType == 18) {
                menu.add(0, 4, 0, R.string.open);
                menu.add(0, 5, 0, R.string.new_tab);
                menu.add(0, 6, 0, R.string.link_external);
                menu.add(0, 7, 0, R.string.copy_link);
            } else if (this.listView.listType == 23) {
                // listType 23 starts its menu with download under id 0, distinct from id 14 used
                // for the download entry of listType 18.
                menu.add(0, 0, 0, R.string.download);
            }
            if (this.listView.listType == 29) {
                menu.add(0, 8, 0, R.string.delete);
                menu.add(0, 9, 0, R.string.list_remove);
            } else {
                menu.add(0, 8, 0, R.string.delete);
            }
            // Rename is offered in multi mode only for listType 29; every other type shows it only
            // outside multi mode.
            if (this.listView.listType == 29 || !this.listView.isMultiMode) {
                menu.add(0, 10, 0, R.string.rename);
            }
            // The condition is negated: types 19 to 22, 25 to 27, 32 and 33 always get edit
            // through the else branch; of the rest only listType 23 gets it, and only when the
            // path equals "sb_user_filter_path" or is a network URL.
            if (this.listView.listType != 19 && this.listView.listType != 20 && this.listView.listType != 21 && this.listView.listType != 22 && this.listView.listType != 25 && this.listView.listType != 26 && this.listView.listType != 27 && this.listView.listType != 32 && this.listView.listType != 33) {
                if (this.listView.listType == 23 && ("sb_user_filter_path".equals(item2.path) || URLUtil.isNetworkUrl(item2.path))) {
                    menu.add(0, 11, 0, R.string.edit);
                }
            } else {
                menu.add(0, 11, 0, R.string.edit);
            }
            // Send is limited to types 1, 2, 3, 18, 23, 29, 32 and 33, while cloud and the second
            // download entry belong to one type each.
            if (this.listView.listType == 1 || this.listView.listType == 2 || this.listView.listType == 3 || this.listView.listType == 18 || this.listView.listType == 23 || this.listView.listType == 29 || this.listView.listType == 32 || this.listView.listType == 33) {
                menu.add(0, 12, 0, R.string.send_other);
            }
            if (this.listView.listType == 1) {
                menu.add(0, 13, 0, R.string.cloud);
            }
            if (this.listView.listType == 18) {
                menu.add(0, 14, 0, R.string.download);
            }
            // Info ends every child menu, whatever the list type.
            menu.add(0, 15, 0, R.string.info);
            // $69 is given the item itself rather than its position.
            this.listView.contextMenu.setOnMenuItemClickListener(new MainListView$69(this.listView, item2));
            this.listView.contextMenu.setOnDismissListener(new MainListView$70(this.listView));
            this.listView.contextMenu.show();
            return;
        }
        // The single item is wrapped in a one-element list for the openDeleteDialog call.
        MainItem.ChildItem item3 = this.listView.listAdapter.getChildItem(i);
        if (item3 == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(item3);
        MainListView mainListView = this.listView;
        MainListView.openDeleteDialog(mainListView, arrayList, null, true);
    }

    @Override
    public final void onItemSelected(int i) {
        // No isInteractionBlocked check is made here; a null adapter or a null item simply ends
        // the call.
        MainListAdapter mainListAdapter = this.listView.listAdapter;
        if (mainListAdapter == null) {
            return;
        }
        MainItem.ChildItem item = mainListAdapter.getChildItem(i);
        if (item == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(item);
        MainListView mainListView = this.listView;
        MainListView.openDeleteDialog(mainListView, arrayList, null, true);
    }
}
