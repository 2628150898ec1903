package com.mycompany.app.main;

import com.mycompany.app.dialog.DialogSetDown;

class MainListView$95
    implements DialogSetDown.SetDownListener
{
    public final MainListView listView;
    public final String text;

    @Override
    public final void onSet(String s, String s1, String s2)
    {
        MainUtil.startDownload(listView.activity, s1, s2, text, null, null, null);
    }

    public MainListView$95(MainListView maininfolistview, String s)
    {
        super();
        listView = maininfolistview;
        text = s;
    }
}
