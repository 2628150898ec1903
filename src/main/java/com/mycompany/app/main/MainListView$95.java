/*
 * Download-location callback that starts a download through MainUtil into the directory and file
 * name the user picked.
 */
package com.mycompany.app.main;

import com.mycompany.app.dialog.DialogSetDown;

class MainListView$95
    implements DialogSetDown.SetDownListener
{
    public final MainListView listView;
    public final String url;

    @Override
    public final void onSet(String url, String dir, String name)
    {
        // The url argument is ignored; the download uses the url captured in the constructor.
        MainUtil.startDownload(listView.activity, dir, name, this.url, null, null, null);
    }

    public MainListView$95(MainListView mainListView, String url)
    {
        super();
        listView = mainListView;
        this.url = url;
    }
}
