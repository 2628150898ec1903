/*
 * Handles the background menu built by WebViewActivity$153. Item 0 opens a picker, item 1 starts a
 * camera capture, and item 2 asks for an image URL. Any other id turns the custom quick background
 * off if it is on. For items 0 and 1, mExternalLaunched records whether another app was started.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.mycompany.app.dialog.DialogEditText;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefWeb;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

class WebViewActivity$160 implements PopupMenu.OnMenuItemClickListener {
    
    public final WebViewActivity activity;
    
    public WebViewActivity$160(final WebViewActivity activity) {
        this.activity = activity;
    }
    
    public boolean onMenuItemClick(final MenuItem menuItem) {
        // With no web view, every item is ignored.
        if (this.activity.webView == null) {
            return true;
        }
        final int itemId = menuItem.getItemId();
        boolean launched = false;
        if (itemId == 0) {
            this.activity.mExternalLaunched = MainUtil.startSelect(this.activity, 1, false, 12);
        }
        else if (itemId == 1) {
            // When a permission is needed, mExternalLaunched is set and no capture starts on this
            // click.
            if (MainUtil.needPermission(this.activity, 31)) {
                this.activity.mExternalLaunched = true;
                return true;
            }
            final WebViewActivity activity = this.activity;
            // The returned URI is kept in mCameraUri; null means no capture started, which leaves
            // mExternalLaunched false.
            activity.mCameraUri = MainUtil.startCapture(activity, false, 12);
            if (activity.mCameraUri != null) {
                launched = true;
            }
            activity.mExternalLaunched = launched;
        }
        else if (itemId == 2) {
            // Opens only while the activity is open and no other dialog is showing; the entered
            // text goes to WallpaperInputListener and dismissal goes to WebViewActivity$163.
            if (!this.activity.isClosed && !this.activity.isDialogShowing()) {
                this.activity.closeBackUrlDialog();
                this.activity.mBackUrlDialog = new DialogEditText(this.activity, 2131887311, null, false, new WallpaperInputListener(this.activity));
                this.activity.mBackUrlDialog.setOnDismissListener(new WebViewActivity$163(this.activity));
                this.activity.mBackUrlDialog.show();
            }
        }
        else if (PrefWeb.mQuickBack) {
            // When the background is already off, this branch does nothing.
            PrefWeb.mQuickBack = false;
            PrefSet.setBoolean(14, this.activity.context, "mQuickBack", false);
            this.activity.updateQuickBack(true);
            // drop the cached background image
            final String path = MainUtil.getQuickBackPath(this.activity.context);
            if (!TextUtils.isEmpty(path)) {
                // The removal only hits a cache entry stored under this same path with a 0x0 size
                // key.
                final String key = MemoryCacheUtils.generateKey(path, new ImageSize(0, 0));
                MainUtil.getImageLoader(this.activity).getMemoryCache().remove(key);
            }
        }
        return true;
    }
}
