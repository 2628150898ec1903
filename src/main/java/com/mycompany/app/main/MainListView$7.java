/*
 * Click handler for the list view's add button that branches on list type. Types 24 and 33 open an
 * empty memo dialog. Types 19 to 23 and 25 to 27 ask the listener for an add popup anchored on the
 * clicked view. Every other type calls the listener's onAddClick.
 */
package com.mycompany.app.main;

import android.view.View;

import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyButtonImage;

class MainListView$7 implements View.OnClickListener
{
    public final MainListView listView;

    public MainListView$7(MainListView mv)
    {
        listView = mv;
    }

    @Override
    public final void onClick(View v)
    {
        int type = listView.listType;
        if(type != 19 && type != 20 && type != 21 && type != 22
                && type != 23 && type != 25 && type != 26 && type != 27)
        {
            if(type == 24)
            {
                // Passing null opens the memo dialog with no existing item.
                MainListView.openMemoDialog(listView, null);
            }
            else if(type == 33)
            {
                MainListView.openMemoDialog(listView, null);
            }
            else
            {
                MainListListener listener = listView.listener;
                if(listener != null)
                    listener.onAddClick();
            }
        }
        else
        {
            // 필터 알림 표시 해제
            if(type == 23 && PrefAlbum.mFilterNoti2)
            {
                // The flag is cleared both in memory and in the preferences, and the top button's
                // noti mark is turned off, so the notice lasts only until the first tap on type
                // 23.
                PrefAlbum.mFilterNoti2 = false;
                PrefSet.setBoolean(0, listView.context, "mFilterNoti2", false);
                MyButtonImage button = listView.topButton;
                if(button != null)
                    button.setNoti(false);
            }
            MainListListener listener = listView.listener;
            if(listener != null)
                listener.onAddPopup(v);
        }
    }
}
