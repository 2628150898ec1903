/*
 * Receives the tab dialog's callbacks. Apply and tab selection close the dialog and then post
 * WebViewActivity$308$2 or WebViewActivity$308$1 to the content frame, so the work runs after the
 * dialog is closed; with no frame the request is dropped. setTabList adopts a new list and index
 * or closes the tabs, and notifyChanged refreshes the tab bar adapter.
 */
package com.mycompany.app.web;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.dialog.DialogTabMain;

import java.util.List;

    class WebViewActivity$308 implements DialogTabMain.ListTabListener {
        public final WebViewActivity activity;

        public WebViewActivity$308(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onApply(boolean enabled) {
            this.activity.closeTabMainDialog();
            View frame = this.activity.mContentFrame;
            if (frame == null) {
                return;
            }

            frame.post(new WebViewActivity$308$2(this, enabled));
        }

        @Override
        public void setTabList(int index, List list) {
            // A null or empty list is never stored; closeTabs(false) runs in its place.
            if (list != null && !list.isEmpty()) {
                this.activity.tabList = list;
                this.activity.tabIndex = index;
                this.activity.updateTabList();
                this.activity.updateTabBar(2, true);
            } else {
                this.activity.closeTabs(false);
            }
        }

        @Override
        public void onTabSelected(int position, boolean enabled) {
            this.activity.closeTabMainDialog();
            View frame = this.activity.mContentFrame;
            if (frame == null) {
                return;
            }

            frame.post(new WebViewActivity$308$1(this, enabled, position));
        }

        @Override
        public void notifyChanged() {
            RecyclerView.Adapter adapter = this.activity.tabBarAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
