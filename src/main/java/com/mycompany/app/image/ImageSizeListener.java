/*
 * Callback that passes a view along with its new width and height.
 */
package com.mycompany.app.image;

import android.view.View;

public interface ImageSizeListener {
    void onSizeChanged(View view, int width, int height);
}
