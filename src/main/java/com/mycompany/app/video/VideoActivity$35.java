/*
 * Click handler for closing the subtitle guide. It always calls closeGuideSub. When the check
 * button is ticked, it first sets PrefSub.mGuideSub to false and stores the same value in
 * preferences, so the in-memory flag and the saved flag agree.
 */
package com.mycompany.app.video;

import android.view.View;

import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSub;
import com.mycompany.app.view.MyButtonCheck;

class VideoActivity$35 implements View.OnClickListener {
    public final VideoActivity activity;
    public final MyButtonCheck button;

    public VideoActivity$35(VideoActivity activity, MyButtonCheck myButtonCheck) {
        this.activity = activity;
        this.button = myButtonCheck;
    }

    @Override
    public void onClick(View view) {
        if (button.isChecked) {
            PrefSub.mGuideSub = false;
            PrefSet.setBoolean(10, activity.context, "mGuideSub", false);
        }
        activity.closeGuideSub();
    }
}
