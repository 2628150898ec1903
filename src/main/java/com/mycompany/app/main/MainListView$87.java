/*
 * Apply callback tied to an album id. A negative id reloads the whole list, while zero or more
 * reloads through reloadWithId with that id and false.
 */
package com.mycompany.app.main;

import com.mycompany.app.dialog.DialogSetFull;

class MainListView$87 implements DialogSetFull.DialogApplyListener
{
    public final MainListView listView;
    public final long albumId;

    public MainListView$87(MainListView mv, long id)
    {
        listView = mv;
        albumId = id;
    }

    @Override
    public final void onApply()
    {
        if(albumId < 0L)
            listView.reloadList();
        else
            listView.reloadWithId(albumId, false);
    }
}
