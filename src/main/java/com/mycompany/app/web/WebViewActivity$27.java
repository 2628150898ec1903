/*
 * Handles the GL view's close callback by releasing glView, removing it from mainLayout and
 * clearing the field; when mainLayout is null the view is left as it is.
 */
package com.mycompany.app.web;

import com.mycompany.app.view.MyGLView;

class WebViewActivity$27 implements MyGLView.GLViewListener
{
    public final WebViewActivity activity;

    public WebViewActivity$27(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        if (activity.glView == null) return;

        if (activity.mainLayout != null) {
            activity.glView.release();
            activity.mainLayout.removeView(activity.glView);
            activity.glView = null;
        }
    }
}
