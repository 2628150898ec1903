/*
 * Handles clicks in the saved-login popup by picking a login from mPassList by the clicked item's
 * id and passing its username or password to MainUtil.copyText with a label. Every path returns
 * true, so the click is reported as handled even when the float view is gone or the list is null,
 * empty or too short.
 */
package com.mycompany.app.web;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

import java.util.List;

    class WebViewActivity$293 implements PopupMenu.OnMenuItemClickListener {
        public final WebViewActivity activity;

        public WebViewActivity$293(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (this.activity.mFloatView == null) {
                return true;
            }
            List list = this.activity.mPassList;
            if (list != null) {
                if (list.isEmpty()) {
                    return true;
                } else {
                    // two menu entries per saved login: even ids copy the user, odd ids the password
                    int index = item.getItemId();
                    // Example: item id 5 gives index 2 and, being odd, copies the password of the
                    // third login; id 4 copies that login's username.
                    index /= 2;
                    // Ids that point past the end of the list are ignored rather than used to
                    // index the list.
                    if (index >= list.size()) {
                        return true;
                    } else {
                        MainItem.ChildItem childItem = (MainItem.ChildItem) list.get(index);
                        if (childItem == null) {
                            return true;
                        } else {
                            if (item.getItemId() % 2 == 0) {
                                MainUtil.copyText(this.activity, "Copied username", childItem.user);
                            } else {
                                MainUtil.copyText(this.activity, "Copied password", childItem.pass);
                            }

                            return true;
                        }
                    }
                }
            } else {
                return true;
            }
        }
    }
