/*
 * A WebView that passes each new vertical scroll position to an optional
 * WebNestView.WebViewListener and drops the listener on destroy. The three compute overrides only
 * call the superclass, but they are declared public, which opens View's protected scroll measures
 * to other classes.
 */
package com.mycompany.app.web;

import android.webkit.WebView;

import com.mycompany.app.main.MainActivity;

public class WebSrcView extends WebView
{
    public WebNestView.WebViewListener listener;

    public WebSrcView(MainActivity mainActivity) {
        super(mainActivity);
    }

    /**
     * Declared public here, widening View's protected method so callers can read the scroll
     * extent, offset and range.
     */
    @Override
    public final int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public final int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public final int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Cleared after super.destroy, so no later scroll change reaches the old listener.
        this.listener = null;
    }

    @Override
    public final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        // Read into a local once, so the null test and the call use the same listener even if
        // setListener runs in between.
        WebNestView.WebViewListener webViewListener = this.listener;
        if (webViewListener != null) {
            webViewListener.onScrollChanged(scrollY);
        }
    }

    public void setListener(WebNestView.WebViewListener webViewListener) {
        this.listener = webViewListener;
    }
}
