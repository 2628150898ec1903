package com.mycompany.app.main;

import android.view.View;

import com.mycompany.app.dialog.DialogListBook;
import com.mycompany.app.list.ListTask;

import java.util.List;

/**
 * What a list screen (MainListView) tells its host: clicks on items and header buttons, the select
 * mode and its count, a finished load. A host overrides what it serves; the rest does nothing.
 */
public interface MainListListener {
    /** The add button of a list without a popup of its own. */
    default void onAddClick() {
    }

    /** The add button of a per-site list (types 19 to 27): the host shows its add popup at view. */
    default void onAddPopup(View view) {
    }

    /** Items of a list of type 32 or 33 were deleted. */
    default void onBookDeleted() {
    }

    default void onClearAll(boolean all) {
    }

    /** The back button of a list with a top bar. */
    default void onClose() {
    }

    default void onEditMode() {
    }

    default void onFinished() {
    }

    /** An item's menu action (3 open, 4 open in a new tab, 5 open in another app). */
    default void onItemAction(int action, MainItem.ChildItem item) {
    }

    default void onItemClick(int index, MainItem.ChildItem item, boolean fromList) {
    }

    default void onItemListClick(int index, List<MainItem.ChildItem> list) {
    }

    default void onItemOpen(MainItem.ChildItem item) {
    }

    default void onItemOpenNew(MainItem.ChildItem item) {
    }

    /** An item chosen in a list opened from this one (its book list). */
    default void onItemSelected(int type, MainItem.ChildItem item, boolean fromBook) {
    }

    default void onItemShare(List<MainItem.ChildItem> list) {
    }

    default void onItemsSelected(int type, List<MainItem.ChildItem> list) {
    }

    default void onListLoaded(ListTask.ListTaskConfig config) {
    }

    default void onListUpdate() {
    }

    default void onMemoClick(List<MainItem.ChildItem> list) {
    }

    default void onOpenSetting() {
    }

    /** The search bar's back button of a list of type 39. */
    default void onSearchBack() {
    }

    default void onSelectCount(int count, int total, boolean allChecked) {
    }

    default void onSelectMode(boolean selectMode, boolean animate) {
    }

    default void onTypeChanged(int listType) {
    }

    /** The book list opened from this list (null when it closes). */
    default void setListDialog(DialogListBook dialog) {
    }
}
