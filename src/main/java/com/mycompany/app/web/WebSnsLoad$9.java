/*
 * Listener for the WebSnsInsta started in WebSnsLoad$1; a non-empty list ends the load through
 * finish. Otherwise it first releases and clears snsInsta, working on the parent view's queue.
 * Then, if reelType is 2 and the load is active, it runs a script in the reel view that returns
 * the source of the first video that is not paused, and WebSnsLoad$11 handles the answer. Other
 * reel types fall back to loadPage.
 */
package com.mycompany.app.web;

import android.view.View;
import android.webkit.WebView;

import com.mycompany.app.main.MainDownAdapter;

import java.util.List;

class WebSnsLoad$9 implements WebSnsTask.SnsTaskListener {
    public final WebSnsLoad load;

    public WebSnsLoad$9(WebSnsLoad load) {
        this.load = load;
    }

    @Override
    public final void onTaskDone(List<MainDownAdapter.DownListItem> list) {
        if (list == null || list.isEmpty()) {
            View view = this.load.parentView;
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        WebSnsLoad load = WebSnsLoad$9.this.load;
                        WebSnsInsta snsInsta = load.snsInsta;
                        if (snsInsta != null) {
                            snsInsta.release();
                            load.snsInsta = null;
                        }
                        // For reelType 2 with no active load or no reel view, nothing further
                        // happens and loadPage is not called.
                        if (load.reelType == 2) {
                            if (load.isLoading) {
                                WebView reelView = load.reelView;
                                if (reelView != null) {
                                    reelView.evaluateJavascript("(function(){var vds=document.querySelectorAll(\"video\");if(vds&&(vds.length>0)){for(var i=0;i<vds.length;i++){if(!vds[i].paused){return vds[i].src;}}}return null;})();",
                                            new WebSnsLoad$11(load));
                                }
                            }
                            return;
                        }
                        load.loadPage();
                    }
                });
                return;
            }
            return;
        }
        this.load.finish(list);
    }
}
