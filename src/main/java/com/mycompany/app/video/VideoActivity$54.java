/*
 * Dismiss listener for the subtitle-track popup. However that popup closes, it calls closeSubPopup
 * on the owning activity.
 */
package com.mycompany.app.video;

import android.widget.PopupMenu;

class VideoActivity$54
implements PopupMenu.OnDismissListener
{
    public final VideoActivity activity;
    
    public VideoActivity$54(final VideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(final PopupMenu popupMenu) {
        this.activity.closeSubPopup();
    }
}
