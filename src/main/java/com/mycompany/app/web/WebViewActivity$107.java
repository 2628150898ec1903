/*
 * Background thread that saves the current page as a web archive and then shows that copy. The
 * file lives in the ".page" cache folder under the MD5-based name of pageUrl plus ".mht", so the
 * same url always maps to the same file. pageUrl is rewritten to point at the file, or to
 * about:blank when saving fails, and the load is posted back through handler.
 */
package com.mycompany.app.web;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

class WebViewActivity$107 extends Thread {
    public final WebViewActivity activity;

    public WebViewActivity$107(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void run() {
        if (this.activity.context != null) {
            boolean saved;
            String fileName = new Md5FileNameGenerator().generate(this.activity.pageUrl);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(MainUtil.getCachePath(this.activity.context, ".page"));
            stringBuilder.append("/");
            stringBuilder.append(fileName);
            stringBuilder.append(".mht");
            String path = stringBuilder.toString();
            // An archive that already exists is reused as it is and is not fetched again.
            if (new File(path).exists()) {
                saved = true;
            } else {
                saved = MainUtil.saveWebPage(this.activity.context, this.activity.pageUrl, path);
            }
            if (saved) {
                WebViewActivity webViewActivity = this.activity;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("file://");
                stringBuilder2.append(path);
                webViewActivity.pageUrl = stringBuilder2.toString();
            } else {
                this.activity.pageUrl = "about:blank";
            }
            // With no handler the rewritten pageUrl stays in the field, but nothing is loaded or
            // shown.
            if (this.activity.handler != null) {
                this.activity.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Runs on the handler's thread; a null webView means the url is neither
                        // set nor loaded.
                        if (WebViewActivity$107.this.activity.webView != null) {
                            WebViewActivity$107.this.activity.setPageUrl(WebViewActivity$107.this.activity.pageUrl, false, true);
                            WebViewActivity$107.this.activity.webView.loadUrl(WebViewActivity$107.this.activity.pageUrl);
                            // Only a saved archive gets page info; on failure about:blank is
                            // loaded and the wrong-address toast is shown.
                            if (saved) {
                                WebViewActivity$107.this.activity.webView.setPageInfo(null, WebViewActivity$107.this.activity.pageUrl);
                            } else {
                                MainUtil.showToast(WebViewActivity$107.this.activity, R.string.wrong_address);
                            }
                        }
                    }
                });
            }
        }
    }
}
