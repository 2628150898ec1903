/*
 * Handles the guide's apply button: clears the filter guide flag in memory and in saved
 * preferences, then calls hide on guideFrame, whose fade end MainListFadeListener handles by
 * removing it.
 */
package com.mycompany.app.main;

import android.view.View;

import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;

class MainListGuideClickListener implements View.OnClickListener {
    public final MainListView listView;

    public MainListGuideClickListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onClick(View view) {
        // The preference is written only while the flag is still set, so repeat clicks cause no
        // extra writes.
        if (PrefRead.mGuideFilter) {
            PrefRead.mGuideFilter = false;
            PrefSet.setBoolean(8, this.listView.context, "mGuideFilter", false);
        }
        if (this.listView.guideFrame != null) {
            this.listView.guideFrame.hide();
        }
    }
}
