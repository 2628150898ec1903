/*
 * Applies a track picked from the subtitle-track popup. It stores the index in subLang, resets
 * subIndex to -1, redraws subtitles at the current play position, and saves sync, track, video
 * path and subtitle path through DbBookSub.
 */
package com.mycompany.app.video;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.db.book.DbBookSub;

class VideoActivity$53
implements PopupMenu.OnMenuItemClickListener
{
    public final VideoActivity activity;
    public final int           count;
    
    public VideoActivity$53(final VideoActivity activity, final int count) {
        this.activity = activity;
        this.count = count;
    }
    
    @Override
    public final boolean onMenuItemClick(final MenuItem menuItem) {
        // A count of 0 means the popup had no tracks. Returning here also prevents a modulo by
        // zero on the next line.
        if (this.count == 0) {
            return true;
        }
        // Ids are built from 0 to count-1, so the modulo leaves them unchanged. For example, id 2
        // with count 3 gives 2.
        final int subLang = menuItem.getItemId() % this.count;
        // Picking the track that is already active changes nothing and writes nothing to the
        // database.
        if (this.activity.subLang == subLang) {
            return true;
        }
        this.activity.subLang = subLang;
        this.activity.subIndex = -1;
        this.activity.updateSubtitle(this.activity.getPlayPosition());
        DbBookSub.setSubtitle(this.activity.subSync, this.activity.subLang, this.activity.context, this.activity.videoPath, this.activity.subPath);
        return true;
    }
}
