/*
 * Runs on the main thread, posted by ImageLoadListener. It scans the picked bitmap with the
 * activity's detector and passes the detections to handleBarcodes. If no barcode is accepted, it
 * hides the cover and preview and shows a barcode_none toast.
 */
package com.mycompany.app.barcode;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;

class DecodeRunnable implements Runnable
{
    public final ImageLoadListener loadListener;
    public final Bitmap bitmap;

    public DecodeRunnable(ImageLoadListener loadListener, Bitmap bitmap)
    {
        this.loadListener = loadListener;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        BarcodeActivity activity = loadListener.activity;
        // A null coverView means onDestroy has run, and the detector is already released.
        if (activity.coverView == null)
        {
            return;
        }
        if (activity.resultFound)
        {
            return;
        }
        // While this flag is set the camera processor drops frames, so the two sources cannot both
        // report a result.
        activity.decoding = true;
        Frame frame = new Frame.Builder()
                .setBitmap(bitmap)
                .build();
        SparseArray<Barcode> barcodes = activity.barcodeDetector.detect(frame);
        BarcodeActivity.handleBarcodes(activity, barcodes);
        activity.decoding = false;
        if (!activity.resultFound)
        {
            activity.coverView.hide(true);
            activity.previewImage.setVisibility(View.GONE);
            MainUtil.showToast(activity, R.string.barcode_none);
        }
    }
}
