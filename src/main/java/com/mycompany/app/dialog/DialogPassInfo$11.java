/*
 * Receives the result of the async host-icon load that is started for a saved entry whose icon was
 * not cached, and draws it on the dialog's icon view.
 */
package com.mycompany.app.dialog;

import android.graphics.Bitmap;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListLoader;

class DialogPassInfo$11 implements MainListLoader.ListLoadListener {
    private final DialogPassInfo dialog;

    DialogPassInfo$11(DialogPassInfo dialog) {
        this.dialog = dialog;
    }

    //region Override
    @Override
    public void onLoadFail(View view, MainItem.ChildItem item) {
        // The icon view is null after dismiss, so a result that arrives late is dropped.
        if (dialog.mIconView == null) {
            return;
        }
        // On failure the view shows the person icon, with the host passed to setDefaultIcon.
        dialog.mIconView.setDefaultIcon(-855310, R.drawable.outline_person_dark_24, dialog.mHost);
    }

    @Override
    public void onLoadDone(MainItem.ChildItem item, View view, Bitmap bitmap) {
        if (dialog.mIconView == null) {
            return;
        }
        dialog.mIconView.setIconSmall(true);
        dialog.mIconView.setImageBitmap(bitmap);
    }
    //endregion
}
