/*
 * Shows the filter guide overlay over the list when the guide preference flag is set: it inflates
 * the guide layout into guideFrame, fills its text from three string resources joined by blank
 * lines, and wires the fade, touch and apply-click listeners that later clear the flag and remove
 * the overlay.
 */
package com.mycompany.app.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.view.MyFadeFrame;

class MainListPromptRunnable implements Runnable {
    public final MainListView listView;

    public MainListPromptRunnable(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void run() {
        if (!PrefRead.mGuideFilter) {
            this.listView.getClass();
            return;
        }
        // A non-null guideFrame means the overlay is already shown or has not yet finished fading
        // out, so no second copy is added.
        if (this.listView.guideFrame != null) {
            return;
        }
        MainListView mainListView2 = this.listView;
        if (mainListView2.listContainer == null) {
            return;
        }
        // Inflated with attachToRoot false so listContainer supplies the layout params without
        // attaching the view yet; the addView call at the end attaches it.
        this.listView.guideFrame = (MyFadeFrame) LayoutInflater.from(mainListView2.activity).inflate(R.layout.list_sub_guide, this.listView.listContainer, false);
        View findViewById = this.listView.guideFrame.findViewById(R.id.text_apply);
        TextView textView = (TextView) this.listView.guideFrame.findViewById(R.id.guide_text);
        TextView textView2 = (TextView) this.listView.guideFrame.findViewById(R.id.skip_text);
        findViewById.setVisibility(0);
        textView2.setVisibility(8);
        textView.setText(this.listView.activity.getString(R.string.guide_subs) + "\n\n" + this.listView.activity.getString(R.string.guide_subs_desc) + "\n\n" + this.listView.activity.getString(R.string.guide_subs_desc2));
        this.listView.guideFrame.setListener(new MainListFadeListener(this.listView));
        this.listView.guideFrame.setOnTouchListener(new MainListGuideTouchListener(this.listView));
        findViewById.setOnClickListener(new MainListGuideClickListener(this.listView));
        // Both sizes are -1, the MATCH_PARENT value, so the overlay fills listContainer.
        this.listView.listContainer.addView(this.listView.guideFrame, -1, -1);
    }
}
