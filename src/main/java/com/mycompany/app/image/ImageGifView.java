/*
 * Shows a GIF full-screen over the page viewer. loadGif puts a still frame up at once and lets the
 * host replace it through onThumb. It then reads the file on a background thread and hands the
 * decoded drawable back to the UI thread, where it is shown and started. The listener field is
 * both the output channel and the sign that the view is still wanted: release clears it, so a
 * decode that finishes afterwards is dropped. A tap on the image asks the host to close the view.
 */
package com.mycompany.app.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.FrameLayout;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.view.MyImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Plays a GIF over the viewer: shows its first frame at once, then reads the file (a URL with its
 * referer) and runs the animation. A tap closes it.
 */
public class ImageGifView extends FrameLayout {
    public interface GifListener {
        /** The view is to be closed and removed. */
        void onClose();

        /** The animation runs (true) or could not be read (false). */
        void onLoaded(boolean success);

        /** The host may put a better still frame into the view while the GIF loads. */
        void onThumb(MyImageView view);
    }

    public MyImageView imageView;
    public GifListener listener;
    public Drawable gifDrawable;
    public Thread loadThread;

    public ImageGifView(Activity activity) {
        super(activity);
        setBackgroundColor(0xFF000000);
        imageView = new MyImageView(activity, 1);
        // The listener field is read when the tap happens, so a tap before loadGif or after
        // release does nothing.
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadGif(Activity activity, String path, String referer, Bitmap thumb, boolean reload,
                        GifListener listener) {
        this.listener = listener;
        // On a reload the thumb is not set, so the view keeps whatever frame it already shows.
        if (thumb != null && !reload) {
            imageView.setImageBitmap(thumb);
        }
        // The listener must be non-null here; the host is asked for a better frame before the
        // background read starts.
        listener.onThumb(imageView);
        loadThread = new Thread(() -> {
            Drawable drawable = null;
            // ImageDecoder exists only from API 28 (P). On older systems drawable stays null and
            // the host gets onLoaded(false).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try (InputStream in = Compress.openStream(path, referer)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    // The whole file is buffered in memory in 8 KB chunks, because the decoder is
                    // given a ByteBuffer over the complete bytes.
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(out.toByteArray())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final Drawable result = drawable;
            post(() -> {
                // release may have run while the file was decoding; a null listener means the
                // result is thrown away.
                if (this.listener == null) {
                    return;
                }
                if (result == null) {
                    this.listener.onLoaded(false);
                    return;
                }
                gifDrawable = result;
                imageView.setImageDrawable(result);
                // Only an animated image is Animatable; a still image is shown without being
                // started.
                if (result instanceof Animatable) {
                    ((Animatable) result).start();
                }
                this.listener.onLoaded(true);
            });
        });
        loadThread.start();
    }

    public void release() {
        listener = null;
        // The animation is stopped before both references are dropped, so nothing keeps drawing
        // into the image view.
        if (gifDrawable instanceof Animatable) {
            ((Animatable) gifDrawable).stop();
        }
        gifDrawable = null;
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
