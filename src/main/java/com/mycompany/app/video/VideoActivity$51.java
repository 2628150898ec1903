/*
 * Handles clicks on the subtitle options popup by item id. Id 0 opens the system document picker
 * with request code 9. Id 1 opens the SettingVideoSub screen with request code 1. Id 2 flips
 * whether subtitles are shown and saves the choice. Id 3 opens the sync dialog. Id 4 builds a
 * second, checkable popup with one entry per loaded subtitle track, and hands its clicks to
 * VideoActivity$53 and its dismissal to VideoActivity$54.
 */
package com.mycompany.app.video;

import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSub;
import com.mycompany.app.setting.SettingVideoSub;
import com.mycompany.app.subtitle.SubtitleItem;
import com.mycompany.app.view.MyFadeRelative;

import java.util.List;

class VideoActivity$51
implements PopupMenu.OnMenuItemClickListener
{
    public final VideoActivity activity;
    public final View          anchor;

    public VideoActivity$51(final VideoActivity activity, final View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // Any id outside 0 to 4 matches no branch and still returns true, so the click is consumed
        // with no effect.
        if (itemId == 0) {
            // Set before launchForResult, so it stays true even if the launch below throws.
            this.activity.externalOpened = true;
            try {
                final Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                this.activity.launchForResult(9, intent);
                // The controls are hidden only when launchForResult returned normally. If it
                // throws, the catch skips this step.
                final VideoControl mVideoControl = this.activity.videoControl;
                if (mVideoControl != null) {
                    mVideoControl.hideControl(true);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else if (itemId == 1) {
            this.activity.externalOpened = true;
            final Intent intent2 = new Intent(this.activity.context, SettingVideoSub.class);
            this.activity.launchForResult(1, intent2);
            final VideoControl mVideoControl2 = this.activity.videoControl;
            if (mVideoControl2 != null) {
                mVideoControl2.hideControl(true);
            }
        }
        else if (itemId == 2) {
            final VideoActivity activity = this.activity;
            // The static preference is flipped first, then saved under "mShowSub", so
            // refreshSubtitle reads the new value.
            final boolean showSub = !PrefSub.mShowSub;
            PrefSub.mShowSub = showSub;
            PrefSet.setBoolean(10, activity.context, "mShowSub", showSub);
            this.activity.refreshSubtitle();
        }
        else if (itemId == 3) {
            VideoActivity.showSyncDialog(this.activity, false);
        }
        else if (itemId == 4 && this.activity.subPopup == null) {
            this.activity.closeSubPopup();
            // Without an anchor no popup is created, and auto-hide is left unchanged.
            if (this.anchor == null) {
                return true;
            }
            final MyFadeRelative control = this.activity.videoControl;
            if (control != null) {
                // Auto-hide is turned off so the controls do not fade while the track list is
                // open.
                control.setAutoHide(false);
            }
            final Menu menu = (this.activity.subPopup = new PopupMenu(new ContextThemeWrapper(this.activity, 2131951939), this.anchor)).getMenu();
            int size;
            try {
                // A null track list, or any exception while reading it, gives size 0, which yields
                // an empty popup.
                final List<List<SubtitleItem>> tracks = this.activity.subtitleTracks;
                if (tracks != null) {
                    size = tracks.size();
                } else {
                    size = 0;
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
                size = 0;
            }
            int selected = this.activity.subLang;
            // An out-of-range saved index only moves the checkmark. For example, subLang 3 with 2
            // tracks checks item 0, while subLang itself is left at 3.
            if (selected >= size) {
                selected = 0;
            }
            final String string = this.activity.getString(2131886676);
            for (int i = 0; i < size; ++i) {
                // Item ids run from 0 to size-1, matching the track index. Labels count from 1, so
                // track index 2 shows as the string followed by " 3".
                menu.add(0, i, 0, string + " " + (i + 1)).setCheckable(true).setChecked(i == selected);
            }
            // The listener receives size so it can map a clicked id back to a track index.
            this.activity.subPopup.setOnMenuItemClickListener(new VideoActivity$53(this.activity, size));
            this.activity.subPopup.setOnDismissListener(new VideoActivity$54(this.activity));
            this.activity.subPopup.show();
        }
        return true;
    }
}
