/*
 * Dismisses the guide on any touch in the same way as MainListGuideClickListener: clears the
 * filter guide flag and its stored preference, then hides guideFrame.
 */
package com.mycompany.app.main;

import android.view.MotionEvent;
import android.view.View;

import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;

class MainListGuideTouchListener implements View.OnTouchListener {
    public final MainListView listView;

    public MainListGuideTouchListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (PrefRead.mGuideFilter) {
            PrefRead.mGuideFilter = false;
            PrefSet.setBoolean(8, this.listView.context, "mGuideFilter", false);
        }
        if (this.listView.guideFrame != null) {
            this.listView.guideFrame.hide();
            // Returns false either way, so the touch is not consumed here and the view's normal
            // touch handling continues.
            return false;
        }
        return false;
    }
}
