/*
 * Click handler for closing the download guide. It always calls closeGuideDown. When the check
 * button is ticked, it first sets PrefRead.mGuideDown to false and writes the same value to stored
 * preferences, so the in-memory flag and the saved flag agree.
 */
package com.mycompany.app.video;

import android.view.View;

import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyButtonCheck;

class VideoActivity$27 implements View.OnClickListener {
    public final VideoActivity activity;
    public final MyButtonCheck button;

    public VideoActivity$27(VideoActivity activity, MyButtonCheck myButtonCheck) {
        this.activity = activity;
        this.button = myButtonCheck;
    }

    @Override
    public void onClick(View view) {
        if (button.isChecked) {
            PrefRead.mGuideDown = false;
            PrefSet.setBoolean(8, activity.context, "mGuideDown", false);
        }
        activity.closeGuideDown();
    }
}
