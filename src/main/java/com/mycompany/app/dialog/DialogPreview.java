/*
 * Shows an image in a dialog with copy, download, share and close buttons wired to a listener. A
 * given bitmap is shown at once. Without one, the image at url is fetched on a new thread with the
 * referer and posted back to the ImageView. The overridden setOnDismissListener wraps whatever is
 * passed so the listener's onClose(url) runs first. The constructor installs it with null, so
 * onClose fires on every dismissal.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mycompany.app.R;
import com.mycompany.app.compress.Compress;

/**
 * Shows an image (a bitmap, or the image at url fetched with referer) with what can be done with
 * it: copy its address, download it, share or open it. The listener hears the choice and the
 * close.
 */
public class DialogPreview extends Dialog {
    public interface PreviewListener {
        void onClose(String url);

        void onCopy(String url);

        void onDown(String url, String mimeType);

        void onOpen(String url);

        void onPreviewOpen(String url, boolean done);
    }

    /**
     * Passed unchanged to every listener call.
     */
    public final String url;
    public final String mimeType;
    public PreviewListener listener;
    public ImageView imageView;

    public DialogPreview(Activity activity, String url, String referer, Bitmap bitmap, String mimeType,
                         PreviewListener listener) {
        super(activity);
        this.url = url;
        this.mimeType = mimeType;
        this.listener = listener;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        // Fixes the image area at 240 dp converted to pixels: at density 2.0 it is 480 px tall.
        int size = Math.round(240 * activity.getResources().getDisplayMetrics().density);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        // The buttons are only added when there is both a listener and a url to act on.
        if (listener != null && url != null) {
            LinearLayout row = new LinearLayout(activity);
            button(row, R.string.copy_url).setOnClickListener(v -> listener.onCopy(url));
            button(row, R.string.download).setOnClickListener(v -> listener.onDown(url, mimeType));
            button(row, R.string.share).setOnClickListener(v -> listener.onOpen(url));
            button(row, R.string.close).setOnClickListener(v -> listener.onPreviewOpen(url, true));
            layout.addView(row);
        }
        // Passing null still installs the wrapper, which is what reports onClose when the dialog
        // closes.
        setOnDismissListener(null);
        setContentView(layout);
        // Fetches only when no bitmap was given and there is an address to load.
        if (bitmap == null && url != null) {
            new Thread(() -> {
                Bitmap loaded = null;
                try (java.io.InputStream in = Compress.openStream(url, referer)) {
                    // A failed open or decode leaves loaded null, so the post below clears the
                    // image rather than keeping a stale one.
                    loaded = android.graphics.BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = loaded;
                imageView.post(() -> imageView.setImageBitmap(result));
            }).start();
        }
    }

    /** Hides the picture (hide) or shows it again. */
    public void updateFrame(boolean hide) {
        if (imageView != null) {
            imageView.setVisibility(hide ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    /**
     * Each button gets width 0 and weight 1, so all buttons in the row share its width equally.
     */
    private Button button(LinearLayout row, int textRes) {
        Button button = new Button(getContext());
        button.setText(textRes);
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    @Override
    public void setOnDismissListener(OnDismissListener dismiss) {
        // The wrapper calls the listener first and the passed listener second; a later call
        // replaces the earlier wrapper.
        super.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onClose(url);
            }
            if (dismiss != null) {
                dismiss.onDismiss(d);
            }
        });
    }
}
