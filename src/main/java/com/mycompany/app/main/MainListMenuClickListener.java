/*
 * Opens the list's options popup of checkable entries built from parallel MainConst arrays chosen
 * by listType: for 13 the orderI values with stringResIdsQ labels, compared with
 * PrefList.mCastType; for 29 codeValues with stringResIdsP, compared with mBookDownType; otherwise
 * orderH with stringResIdsO, compared with mViewType. Each item id is its array index, which
 * MainListTypeMenuListener maps back to a value, and MainListMenuDismissListener clears
 * optionsMenu when the popup closes.
 */
package com.mycompany.app.main;

import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.pref.PrefList;

class MainListMenuClickListener implements View.OnClickListener {
    public final MainListView listView;

    public MainListMenuClickListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onClick(View view) {
        // While optionsMenu is set, another click does nothing and the open popup stays as it is.
        if (this.listView.optionsMenu != null) {
            return;
        }
        if (this.listView.optionsMenu != null) {
            this.listView.optionsMenu.dismiss();
            this.listView.optionsMenu = null;
        }
        if (view == null) {
            return;
        }
        if (MainApp.isDarkMode) {
            PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(this.listView.activity, R.style.MenuThemeDark), view);
            this.listView.optionsMenu = popupMenu;
        } else {
            this.listView.optionsMenu = new PopupMenu(this.listView.activity, view);
        }
        Menu menu = this.listView.optionsMenu.getMenu();
        // One index i serves as both menu id and array index, and the label array is read with the
        // same i, so it must be at least as long as the value array.
        int i = 0;
        if (this.listView.listType == 13) {
            while (true) {
                int[] castTypes = MainConst.orderI;
                if (i >= castTypes.length) {
                    break;
                }
                // Example: if orderI held three values and mCastType equalled the second, ids 0, 1
                // and 2 are added and only id 1 is checked.
                menu.add(0, i, 0, MainConst.stringResIdsQ[i]).setCheckable(true).setChecked(castTypes[i] == PrefList.mCastType);
                i++;
            }
        } else if (this.listView.listType == 29) {
            while (true) {
                int[] iArr2 = MainConst.codeValues;
                if (i >= iArr2.length) {
                    break;
                }
                menu.add(0, i, 0, MainConst.stringResIdsP[i]).setCheckable(true).setChecked(iArr2[i] == PrefList.mBookDownType);
                i++;
            }
        } else {
            while (true) {
                int[] iArr3 = MainConst.orderH;
                if (i >= iArr3.length) {
                    break;
                }
                menu.add(0, i, 0, MainConst.stringResIdsO[i]).setCheckable(true).setChecked(iArr3[i] == PrefList.mViewType);
                i++;
            }
        }
        this.listView.optionsMenu.setOnMenuItemClickListener(new MainListTypeMenuListener(this.listView));
        this.listView.optionsMenu.setOnDismissListener(new MainListMenuDismissListener(this.listView));
        this.listView.optionsMenu.show();
    }
}
