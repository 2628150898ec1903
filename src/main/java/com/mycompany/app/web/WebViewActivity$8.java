/*
 * Creates the activity's PayHelper on a background thread, at most once, and only while the
 * activity is open. When the helper is ready, it connects on the activity's handler. When the
 * first state arrives, several things happen. If the state is paid and payDone is not yet set, the
 * WebViewActivity$306 thread starts. The helper is released on a WebViewActivity$9 thread. When
 * news is shown on the shortcut page and the news slot no longer matches the paid state, the quick
 * view is reloaded on the UI thread. onState returns false on every path.
 */
package com.mycompany.app.web;

import android.os.Handler;
import android.view.View;

import com.mycompany.app.data.DataNews;
import com.mycompany.app.help.PayHelper;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.quick.QuickAdapter;
import com.mycompany.app.quick.QuickView;

import java.util.HashMap;

class WebViewActivity$8 extends Thread {
   public final WebViewActivity activity;

   public WebViewActivity$8(WebViewActivity activity) {
      this.activity = activity;
   }

   public void run() {
      if (!this.activity.isClosed) {
         // An existing helper means one was already created, so no second one is built.
         if (this.activity.payHelper != null) {
            return;
         }

         this.activity.payHelper = new PayHelper(this.activity.getApplicationContext(), false, new PayHelper.PayListener() {
            @Override
            public void onReady() {
               WebViewActivity activity = WebViewActivity$8.this.activity;
               if (!activity.isClosed) {
                  Handler handler = activity.handler;
                  if (handler != null) {
                     PayHelper helper = activity.payHelper;
                     if (helper != null) {
                        // connect is called only after the helper reports ready, and only while
                        // the activity still has its handler and helper.
                        helper.connect(handler);
                     }

                  }
               }
            }

            @Override
            public boolean onState(int state) {
               boolean paid;
               // Only a state of 1 counts as paid; any other value is treated as unpaid.
               if (state == 1) {
                  paid = true;
               } else {
                  paid = false;
               }

               WebViewActivity activity = WebViewActivity$8.this.activity;
               int init = WebViewActivity.sClassInit;
               // MainApp.isPaid confirms the paid state against the context, and payDone keeps the
               // follow-up thread from starting once it is done.
               if (paid && !activity.payDone && MainApp.isPaid(activity.context)) {
                  (new WebViewActivity$306(activity)).start();
               }

               // The helper is released after the first state arrives, so later checks of
               // payHelper see null once WebViewActivity$9 has run.
               if (WebViewActivity$8.this.activity.payHelper != null) {
                  WebViewActivity activity1 = WebViewActivity$8.this.activity;
                  (new WebViewActivity$9(activity1)).start();
               }

               if (!PrefZtwo.showNews) {
                  return false;
               } else {
                  WebViewActivity activity2 = WebViewActivity$8.this.activity;
                  if (!"file:///android_asset/shortcut.html".equals(activity2.currentUrl)) {
                     return false;
                  } else {
                     QuickAdapter.QuickItem item = DataNews.getInstance().getItem(3);
                     boolean isNews = item != null && item.mType == 7;

                     // The reload happens only on a mismatch. For example, paid true with item 3
                     // of type 7 matches and returns. Paid false with item 3 of type 7 differs and
                     // posts a reload.
                     if (paid == isNews) {
                        return false;
                     } else if (WebViewActivity$8.this.activity.webView == null) {
                        return false;
                     } else {
                        View frame = WebViewActivity$8.this.activity.mainFrame;
                        if (frame == null) {
                           return false;
                        } else {
                           frame.post(new Runnable() {
                              public void run() {
                                 WebNestView webView = WebViewActivity$8.this.activity.webView;
                                 if (webView != null) {
                                    QuickView quickView = webView.quickView;
                                    // Everything is re-checked on the UI thread because the view
                                    // may have changed since the post. The quick view must be
                                    // enabled, loaded (loadTime not 0), not being edited, not in
                                    // adapter edit mode, and visible.
                                    if (quickView != null && PrefZtwo.showNews && quickView.enabled && quickView.loadTime != 0L && !quickView.editing && quickView.adapter != null && quickView.listView != null && !quickView.adapter.editMode && quickView.getVisibility() == 0) {
                                       boolean paidNow = MainApp.isPaid(quickView.context);
                                       QuickAdapter.QuickItem newsItem = DataNews.getInstance().getItem(3);
                                       // The paid state is read again here instead of reusing
                                       // paid. A purchase that settled in the meantime therefore
                                       // does not cause a reload.
                                       if (paidNow != (newsItem != null && newsItem.mType == 7)) {
                                          quickView.reload(true);
                                       }

                                    }
                                 }
                              }
                           });
                           return false;
                        }
                     }
                  }
               }
            }

            @Override
            public void onPurchases(HashMap map) {
            }
         });
      }
   }
}
