/*
 * Glide callback for an image the user picked. A failed load or an unusable result hides the cover
 * and preview and shows a toast. Otherwise the drawable is rendered to a bitmap, the preview is
 * shown on black, and DecodeRunnable is posted to scan it. Both callbacks do nothing once the
 * activity is destroyed or already has a result.
 */
package com.mycompany.app.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;

class ImageLoadListener implements RequestListener<Drawable>
{
    public final BarcodeActivity activity;

    public ImageLoadListener(BarcodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
    {
        if (activity.coverView == null)
        {
            // Returning true tells Glide the failure has been handled, so the target's own failure
            // handling is skipped.
            return true;
        }
        if (activity.resultFound)
        {
            return true;
        }
        activity.coverView.hide(true);
        activity.previewImage.setVisibility(View.GONE);
        MainUtil.showToast(activity, R.string.not_supported_ext);
        return true;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource)
    {
        if (activity.coverView == null)
        {
            return true;
        }
        if (activity.resultFound)
        {
            return true;
        }
        Bitmap bitmap = null;
        try
        {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Drawables without an intrinsic size report non-positive values, leave the bitmap
            // null, and take the unsupported path.
            if (width > 0 && height > 0)
            {
                // RGB_565 has no alpha channel, so the canvas is filled white first and
                // transparent areas become white rather than black.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            }
        }
        catch (OutOfMemoryError e)
        {
            bitmap = null;
            e.printStackTrace();
        }
        catch (Exception e)
        {
            bitmap = null;
            e.printStackTrace();
        }
        if (!MainUtil.isValidBitmap(bitmap))
        {
            activity.coverView.hide(true);
            activity.previewImage.setVisibility(View.GONE);
            MainUtil.showToast(activity, R.string.not_supported_ext);
            return true;
        }
        activity.previewImage.setBackgroundColor(Color.BLACK);
        activity.previewImage.setVisibility(View.VISIBLE);
        // The decode is posted so that it runs after this callback returns. Returning false lets
        // Glide put the drawable into previewImage first.
        activity.previewImage.post(new DecodeRunnable(this, bitmap));
        return false;
    }
}
