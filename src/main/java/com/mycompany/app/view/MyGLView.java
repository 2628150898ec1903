package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

/**
 * The current image at full resolution over the viewer, zoomable; a tap on it or release() closes
 * it and the listener removes it.
 */
public class MyGLView extends FrameLayout {
    public interface GLViewListener {
        void onClose();
    }

    public MyImageView imageView;
    public GLViewListener listener;

    public MyGLView(Context context, Bitmap bitmap, GLViewListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(0xFF000000);
        imageView = new MyImageView(context, 1);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onClose();
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void release() {
        listener = null;
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView = null;
        }
    }
}
