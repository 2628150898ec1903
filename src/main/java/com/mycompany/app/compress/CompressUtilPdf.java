package com.mycompany.app.compress;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

/**
 * Renders PDF pages with the platform's PdfRenderer, one page at a time.
 */
public class CompressUtilPdf {
    /** Set while a page renders; a load failing meanwhile is retried. */
    public static volatile boolean isBusy;
    /** Set when a render failed for a reason that may pass (the renderer was in use). */
    public static volatile boolean needRetry;

    public static synchronized int getPageCount(String path) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            return renderer.getPageCount();
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** The page drawn on white, its longer side at most size pixels. */
    public static synchronized Bitmap renderPage(String path, int index, int size) {
        isBusy = true;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd);
             PdfRenderer.Page page = renderer.openPage(index)) {
            float scale = (float) size / Math.max(page.getWidth(), page.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                    Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } catch (IllegalStateException e) {
            needRetry = true;
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            isBusy = false;
        }
    }
}
