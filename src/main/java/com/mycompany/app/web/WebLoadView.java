package com.mycompany.app.web;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mycompany.app.main.MainUtil;

/**
 * A hidden web view, under the other views of parent, that loads a page the image grid was opened
 * for when it is not the tab's page; WebLoadTask reads it, and hears its progress.
 */
public class WebLoadView {
    public ViewGroup parent;
    public WebView webView;

    public WebLoadView(Activity activity, ViewGroup parent, String url) {
        this.parent = parent;
        webView = new WebView(activity);
        webView.setVisibility(View.INVISIBLE);
        MainUtil.setWebSetting(webView, false);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                WebLoadTask.getInstance().onPageProgress(view, progress);
            }
        });
        parent.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebLoadTask task = WebLoadTask.getInstance();
        task.webView = webView;
        task.loadState = 0;
    }

    public void release() {
        if (webView == null) {
            return;
        }
        WebLoadTask task = WebLoadTask.getInstance();
        if (task.webView == webView) {
            task.webView = null;
        }
        if (parent != null) {
            parent.removeView(webView);
        }
        MainUtil.destroyWebView(webView);
        webView = null;
        parent = null;
    }
}
