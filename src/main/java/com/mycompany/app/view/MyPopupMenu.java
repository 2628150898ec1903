package com.mycompany.app.view;

import android.app.Activity;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.pref.PrefZtwo;

/**
 * The option button's menu at anchor, shown at once: the search engines (MainConst
 * searchUrlPrefixes), the chosen one (PrefZtwo.mSearchType2) checked. A pick tells the listener its
 * index, the index of an own engine (0: none) and an own engine's address (null: none); closing
 * tells onDismiss.
 */
public class MyPopupMenu {
    public interface MyPopupListener {
        void onItemSelected(int index, int value, String text);

        void onDismiss();
    }

    public PopupMenu popupMenu;
    public MyPopupListener listener;

    public MyPopupMenu(Activity activity, View anchor, boolean unused, MyPopupListener listener) {
        this.listener = listener;
        popupMenu = MainApp.isDarkMode ? new PopupMenu(new ContextThemeWrapper(activity, R.style.MenuThemeDark), anchor)
                : new PopupMenu(activity, anchor);
        Menu menu = popupMenu.getMenu();
        for (int i = 0; i < MainConst.searchUrlPrefixes.length; i++) {
            menu.add(0, i, i, getEngineName(i)).setCheckable(true).setChecked(PrefZtwo.mSearchType2 == i);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            int index = item.getItemId();
            if (this.listener != null) {
                this.listener.onItemSelected(index, 0, null);
            }
            return true;
        });
        popupMenu.setOnDismissListener(menu1 -> {
            if (this.listener != null) {
                this.listener.onDismiss();
            }
        });
        popupMenu.show();
    }

    /** An engine's name from its address: "www.bing.com" gives "bing". */
    public static String getEngineName(int index) {
        String host = Uri.parse(MainConst.searchUrlPrefixes[index]).getHost();
        String[] parts = host == null ? new String[]{""} : host.split("\\.");
        return parts.length >= 2 ? parts[parts.length - 2] : parts[0];
    }

    public void dismiss() {
        listener = null;
        popupMenu.dismiss();
    }
}
