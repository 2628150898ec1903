/*
 * Click handler for the list's more button. It clears the saved book notification flag when that
 * applies, then opens a popup menu themed for dark or light mode and anchored to the clicked view.
 * Which item ids appear depends on mListType and mSubMode. MainListView2$34 receives item clicks
 * and MainListView2$35 receives dismissal.
 */
package com.mycompany.app.main;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefUtil;
import com.mycompany.app.view.MyButtonImage;

class MainListView2$7 implements View.OnClickListener {
    public final MainListView2 this$0;

    public MainListView2$7(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final void onClick(View v) {
        int mode = this$0.mListType;
        boolean subMode = this$0.mSubMode;
        // The flag is cleared, saved under the key mNotiBook and the button's notice removed only
        // when the type is not 34, sub mode is off and the flag is still set.
        if (!(mode == 34 || subMode || !PrefAlbum.mNotiBook)) {
            PrefAlbum.mNotiBook = false;
            PrefSet.setBoolean(0, this$0.mContext, "mNotiBook", false);
            MyButtonImage moreView = this$0.mMoreView;
            if (moreView != null) {
                moreView.setNoti(false);
            }
        }
        PopupMenu popupMenu = this$0.mPopupMenu;
        // A menu is built only while mPopupMenu is null. While it holds a menu, a click runs only
        // the flag step above.
        if (popupMenu == null) {
            if (popupMenu != null) {
                popupMenu.dismiss();
                this$0.mPopupMenu = null;
            }
            if (v != null) {
                if (MainApp.isDarkMode) {
                    this$0.mPopupMenu = new PopupMenu(new ContextThemeWrapper(this$0.mActivity, 2131951907), v);
                } else {
                    this$0.mPopupMenu = new PopupMenu(new ContextThemeWrapper(this$0.mActivity, 2131951906), v);
                }
                Menu menu = this$0.mPopupMenu.getMenu();
                // Item id 0 appears only for list type 17.
                if (mode == 17) {
                    menu.add(0, 0, 0, 2131887180);
                }
                // Items 1 and 2 are checkable and show the saved icon and address settings for
                // this mode.
                menu.add(0, 1, 0, 2131887142).setCheckable(true).setChecked(PrefUtil.isShowThumb(mode));
                menu.add(0, 2, 0, 2131887153).setCheckable(true).setChecked(PrefUtil.isShowInfo(mode));
                // Ids 3 and 4 are added only outside type 34 and sub mode, and id 5 also needs
                // sync enabled. For example, type 34 yields only ids 1 and 2.
                if (!(mode == 34 || subMode)) {
                    menu.add(0, 3, 0, 2131886586);
                    menu.add(0, 4, 0, 2131886465);
                    if (PrefSync.mSyncEnabled) {
                        menu.add(0, 5, 0, 2131886592);
                    }
                }
                this$0.mPopupMenu.setOnMenuItemClickListener(new MainListView2$34(this$0));
                this$0.mPopupMenu.setOnDismissListener(new MainListView2$35(this$0));
                this$0.mPopupMenu.show();
            }
        }
    }
}
