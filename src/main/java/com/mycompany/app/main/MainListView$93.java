package com.mycompany.app.main;

import android.graphics.Bitmap;

import com.mycompany.app.dialog.DialogWebBookEdit;

class MainListView$93
    implements DialogWebBookEdit.BookEditListener
{
    public final MainListView listView;

    @Override
    public final void onEdited(long l, String s, String s1)
    {
        boolean flag;
        // Only a positive id marks search as active; zero or a negative id clears it before the
        // reload.
        if (l > 0L)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        listView.searchActive = flag;
        listView.reloadWithId(l, false);
    }

    @Override
    public final Bitmap getIcon()
    {
        // The edit dialog gets no icon from this listener.
        return null;
    }

    public MainListView$93(MainListView maininfolistview)
    {
        super();
        listView = maininfolistview;
    }
}
