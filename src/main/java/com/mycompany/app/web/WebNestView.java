package com.mycompany.app.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * The app's WebView: the page of one tab.
 */
public class WebNestView extends WebView {
    public WebNestView(Context context) {
        super(context);
    }
}
