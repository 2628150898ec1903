/*
 * Background thread that makes sure an MHT copy of a page exists in the app cache, then hands the
 * outcome to the UI thread. The file name is the MD5-based name of the URL, so the same URL always
 * maps to the same cached file. An existing copy is reused without saving again.
 */
package com.mycompany.app.web;

import app.FileNameUtil;

import android.os.Handler;

import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

class WebViewActivity$411 extends Thread {
    public final WebViewActivity activity;
    public final String val$name;
    public final String val$url;

    public WebViewActivity$411(WebViewActivity webViewActivity, String url, String name) {
        this.activity = webViewActivity;
        this.val$url = url;
        this.val$name = name;
    }

    @Override
    public final void run() {
        WebViewActivity activity = this.activity;
        if (activity.appContext == null) {
            return;
        }
        Md5FileNameGenerator generator = new Md5FileNameGenerator();
        String url = this.val$url;
        String fileName = generator.generate(url);
        String path = MainUtil.getCachePath(activity.appContext, ".page") + "/" + fileName + ".mht";
        boolean exists = new File(path).exists();
        boolean ok = true;
        if (!exists) {
            ok = MainUtil.saveWebPage(activity.appContext, url, path);
        }
        // A failed save yields about:blank instead of a file URL.
        String fileUrl = ok ? FileNameUtil.concat("file://", path) : "about:blank";
        Handler handler = activity.handler;
        // Without a handler the file may be saved, but nothing is loaded.
        if (handler == null) {
            return;
        }
        handler.post(new WebViewActivity$411$1(this, fileUrl, ok));
    }
}
