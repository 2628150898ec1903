/*
 * Applies a choice from the options popup built by MainListMenuClickListener: the item id, taken
 * modulo the matching MainConst array length, picks a new cast type (listType 13), book download
 * type (29) or view type (other lists). A choice equal to the current preference returns at once;
 * otherwise the preference is saved, the title updated, select mode reset and the list refreshed.
 * A view type change also cancels the old ListTask, switches listType, resets scroll and focus
 * state and creates a new ListTask.
 */
package com.mycompany.app.main;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.data.DataCast;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.pref.PrefList;
import com.mycompany.app.pref.PrefSet;

class MainListTypeMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainListView listView;

    public MainListTypeMenuListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // With no title view the click is still reported as handled (true), but nothing changes.
        if (this.listView.titleText == null) {
            return true;
        }
        int titleRes = 0;
        if (this.listView.listType == 13) {
            int itemId = menuItem.getItemId();
            int[] castTypes = MainConst.orderI;
            // The modulo keeps any id inside the array: with three cast types id 2 maps to index
            // 2, and an id of 4 would wrap to 1.
            int index = itemId % castTypes.length;
            if (PrefList.mCastType == castTypes[index]) {
                return true;
            }
            PrefList.mCastType = castTypes[index];
            PrefSet.setInt(this.listView.context, 4, PrefList.mCastType, "mCastType");
            this.listView.titleText.setText(MainConst.stringResIdsQ[index]);
            this.listView.setSelectMode(-1, false, false, false);
            this.listView.setCoverLoading(0L, true);
            // Only the cast list clears DataCast's cache, after showing the cover loading, before
            // it refreshes.
            DataCast.getInstance().clearCache();
            this.listView.refreshList(false, false);
        } else if (this.listView.listType == 29) {
            int itemId2 = menuItem.getItemId();
            if (PrefList.mBookDownType == MainConst.codeValues[itemId2 % MainConst.codeValues.length]) {
                return true;
            }
            PrefList.mBookDownType = MainConst.codeValues[itemId2 % MainConst.codeValues.length];
            PrefSet.setInt(this.listView.context, 4, PrefList.mBookDownType, "mBookDownType");
            this.listView.titleText.setText(MainConst.stringResIdsP[itemId2 % MainConst.codeValues.length]);
            this.listView.setSelectMode(-1, false, false, false);
            this.listView.refreshList(false, false);
        } else {
            int itemId3 = menuItem.getItemId();
            if (PrefList.mViewType == MainConst.orderH[itemId3 % MainConst.orderH.length]) {
                return true;
            }
            PrefList.mViewType = MainConst.orderH[itemId3 % MainConst.orderH.length];
            PrefSet.setInt(this.listView.context, 4, PrefList.mViewType, "mViewType");
            this.listView.titleText.setText(MainConst.stringResIdsO[itemId3 % MainConst.orderH.length]);
            if (this.listView.listTask != null) {
                this.listView.listTask.cancel();
            }
            MainListView mainListView = this.listView;
            // listType takes the new view type itself, so the list kind switches and the listener
            // hears of it through onTypeChanged.
            mainListView.listType = PrefList.mViewType;
            if (this.listView.listener != null) {
                this.listView.listener.onTypeChanged(this.listView.listType);
            }
            this.listView.setSelectMode(-1, false, false, false);
            this.listView.setCoverLoading(0L, true);
            if (this.listView.selectMemoText != null) {
                // selectMemoText is visible (0) only for listType 1 and gone (8) otherwise.
                this.listView.selectMemoText.setVisibility(this.listView.listType == 1 ? 0 : 8);
            }
            MainListView mainListNew = this.listView;
            // Focus, search, expanded group and pending scroll targets are reset to -1 or false,
            // so no state from the old list carries over.
            mainListNew.refreshNeeded = true;
            mainListNew.focusedItemId = -1;
            mainListNew.focusedPosition = -1;
            mainListNew.searchActive = false;
            mainListNew.expandedGroupIndex = -1;
            mainListNew.pendingScrollGroup = -1;
            mainListNew.pendingScrollChild = -1;
            mainListNew.unusedIndex1 = -1;
            mainListNew.unusedIndex2 = -1;
            if (mainListNew.titleText != null) {
                TextView titleView = this.listView.titleText;
                // Title mapping: 2 gives tab_history, 3 tab_record, and any other type tab_books.
                if (this.listView.listType == 2) {
                    titleRes = R.string.tab_history;
                } else if (this.listView.listType == 3) {
                    titleRes = R.string.tab_record;
                } else {
                    titleRes = R.string.tab_books;
                }
                titleView.setText(titleRes);
            }
            // A fresh ListTask is built for the new listType, with single choice reapplied when
            // isSingleChoice is set, and refreshList gets true as its first argument where the
            // other branches pass false.
            ListTask listTask = ListTask.create(this.listView.context, this.listView.listType, this.listView.topPaddingEnabled, new MainListView$1(this.listView));
            this.listView.listTask = listTask;
            if (this.listView.isSingleChoice) {
                listTask.setSingleChoice();
            }
            this.listView.refreshList(true, false);
        }
        return true;
    }
}
