/*
 * Dismiss listener for a popup menu. However the popup closes, it calls closeMenuPopup on the
 * owning activity.
 */
package com.mycompany.app.video;

import android.widget.PopupMenu;

class VideoActivity$52
implements PopupMenu.OnDismissListener
{
    public final VideoActivity activity;
    
    public VideoActivity$52(final VideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(final PopupMenu popupMenu) {
        this.activity.closeMenuPopup();
    }
}
