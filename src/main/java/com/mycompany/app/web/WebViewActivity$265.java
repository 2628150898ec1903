/*
 * Handles the quick-item edit dialog's results. It closes the dialog, shows a confirmation toast
 * and pushes the change into the open quick lists. Item edits reach the page quick view and quick
 * search only when no sub view is open. Category edits go only to the sub view when it exists.
 * Otherwise they go to the search editor, the page quick view and quick search.
 */
package com.mycompany.app.web;

import com.mycompany.app.dialog.DialogQuickEdit;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.quick.QuickAdapter;

import java.util.List;

class WebViewActivity$265 implements DialogQuickEdit.QuickEditListener {
    public final WebViewActivity activity;

    public WebViewActivity$265(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override // com.mycompany.app.dialog.DialogQuickEdit.QuickEditListener
    public final void onItemEdited(String title, int action, int list, String oldUrl) {
        // The edit dialog is closed before the toast and list updates run.
        this.activity.closeQuickEditDialog();
        MainUtil.showToast(this.activity, 2131886122);
        if (this.activity.quickSubView == null) {
            if (this.activity.webView != null && this.activity.webView.quickView != null) {
                // The page quick view and the quick search adapter are each updated only when
                // present.
                this.activity.webView.quickView.updateItem(title, action, list, oldUrl);
            }
            if (this.activity.quickSearch != null && this.activity.quickSearch.mAdapter != null) {
                this.activity.quickSearch.mAdapter.updateItem(title, action, list, oldUrl);
            }
        }
    }

    @Override // com.mycompany.app.dialog.DialogQuickEdit.QuickEditListener
    public final void onCategoryEdited(String newCategory, String oldCategory, String redirect, int idx, List<QuickAdapter.QuickSubItem> urlList) {
        this.activity.closeQuickEditDialog();
        MainUtil.showToast(this.activity, 2131886308);
        if (this.activity.quickSubView != null) {
            if (this.activity.quickSubView.adapter != null) {
                // The sub view receives null in place of urlList and is marked changed before its
                // view is updated.
                this.activity.quickSubView.adapter.updateCategory(newCategory, oldCategory, redirect, idx, null);
                this.activity.quickSubView.changed = true;
                this.activity.quickSubView.updateView();
            }
            // Returning here keeps the category edit out of the search editor, the page quick view
            // and quick search.
            return;
        }
        // The remaining three targets update independently. Any missing view or adapter is simply
        // skipped.
        if (this.activity.quickSchEdit != null && this.activity.quickSchEdit.quickView != null) {
            if (this.activity.quickSchEdit.quickView.adapter != null) {
                this.activity.quickSchEdit.quickView.adapter.updateCategory(newCategory, oldCategory, redirect, idx, urlList);
                this.activity.quickSchEdit.quickView.updateView();
            }
        }
        if (this.activity.webView != null && this.activity.webView.quickView != null) {
            if (this.activity.webView.quickView.adapter != null) {
                this.activity.webView.quickView.adapter.updateCategory(newCategory, oldCategory, redirect, idx, urlList);
                this.activity.webView.quickView.updateView();
            }
        }
        if (this.activity.quickSearch != null && this.activity.quickSearch.mAdapter != null) {
            this.activity.quickSearch.mAdapter.updateCategory(newCategory, oldCategory, redirect, idx, urlList);
        }
    }
}
