/*
 * Bookmark-edit callback for MainListView: after an edit it sets searchActive and reloads the list
 * at the edited id; getIcon supplies no icon.
 */
package com.mycompany.app.main;

import android.graphics.Bitmap;

import com.mycompany.app.dialog.DialogWebBookEdit;

class MainListView$93
    implements DialogWebBookEdit.BookEditListener
{
    public final MainListView listView;

    @Override
    public final void onEdited(long id, String title, String url)
    {
        boolean active;
        // A positive id sets searchActive true; zero or a negative id such as -1 sets it false,
        // then the list reloads with the second flag false.
        if (id > 0L)
        {
            active = true;
        } else
        {
            active = false;
        }
        listView.searchActive = active;
        listView.reloadWithId(id, false);
    }

    @Override
    public final Bitmap getIcon()
    {
        return null;
    }

    public MainListView$93(MainListView mainListView)
    {
        super();
        listView = mainListView;
    }
}
