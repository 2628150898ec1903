/*
 * Dismiss listener for the seek dialog. However the dialog closes, it calls closeSeekDialog on the
 * owning activity.
 */
package com.mycompany.app.video;

import android.content.DialogInterface;

class VideoActivity$56
implements DialogInterface.OnDismissListener
{
    public final VideoActivity activity;
    
    public VideoActivity$56(final VideoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.activity.closeSeekDialog();
    }
}
