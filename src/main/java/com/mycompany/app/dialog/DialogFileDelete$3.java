/*
 * Image-loading callbacks for the single-item thumbnail that bindFirstItem requests. A failed load
 * restores the item's default icon. A finished load of file type 4 sets a background colour on the
 * thumbnail.
 */
package com.mycompany.app.dialog;

import android.graphics.Bitmap;
import android.view.View;

import com.mycompany.app.main.MainItem.ChildItem;
import com.mycompany.app.main.MainItem.ViewItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class DialogFileDelete$3 extends SimpleImageLoadingListener {
    public final ChildItem item;
    public final ViewItem viewItem;
    public final DialogFileDelete dialog;

    public DialogFileDelete$3(DialogFileDelete dialog, ChildItem item, ViewItem viewItem) {
        this.dialog = dialog;
        this.item = item;
        this.viewItem = viewItem;
    }

    @Override
    public void onLoadingFailed(String uri, View v, FailReason f) {
        if (uri == null || !uri.endsWith(this.viewItem.path)) {
            return;
        }
        if (this.dialog.thumbView != null) {
            this.dialog.thumbView.setDefaultIcon(this.item.iconType, this.item.iconRes);
        }
    }

    @Override
    public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
        if (this.item.fileType != 4) {
            return;
        }
        if (uri == null || !uri.endsWith(this.viewItem.path)) {
            return;
        }
        if (this.dialog.thumbView != null) {
            this.dialog.thumbView.setBackColor(-855310);
        }
    }
}
