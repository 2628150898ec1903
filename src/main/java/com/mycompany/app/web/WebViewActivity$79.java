/*
 * Builds the crash notice page off the UI thread and hands it to the UI thread through the
 * crashHtml field. The HTML is assembled from localized strings: a message, a primary reload
 * button, a hint, and four more buttons. Then a runnable is posted to mainFrame. That runnable
 * takes crashHtml, clears it, and loads it into the current web view with currentUrl passed along.
 * It stops early if the web view, the main frame or the HTML is gone.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.main.MainUtil;

class WebViewActivity$79 extends Thread {
   public final WebViewActivity activity;

   public WebViewActivity$79(WebViewActivity activity) {
      this.activity = activity;
   }

   public void run() {
      int init = WebViewActivity.sClassInit;
      WebViewActivity activity = this.activity;
      StringBuilder builder = new StringBuilder();
      // The viewport allows zooming from 1x to 5x. The #btn2 style is shared by the four secondary
      // buttons.
      builder.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><meta name='viewport' content='width=device-width,initial-scale=1.0,minimum-scale=1.0,maximum-scale=5.0,user-scalable=yes'/><style>body{padding:32px 16px;}p{font-size:16px;color:black;line-height:1.6;word-wrap:break-word;}#btn2{margin:13px auto;width:100%;height:40px;border:none;border-radius:20px;font-size:16px;color:black;background:#f2f2f2;}</style></head><body><p>");
      builder.append(this.activity.getString(R.string.pop_crash_alert));
      // The first button is styled inline as the blue primary button, unlike the #btn2 buttons.
      builder.append("<br></p><button style='margin:13px auto;width:100%;height:40px;border:none;border-radius:20px;font-size:16px;color:white;background:#3477CC;'onclick='alert(\"sb:crash_load\")'>");
      builder.append(this.activity.getString(R.string.reload_page));
      builder.append("</button><p><br>");
      builder.append(this.activity.getString(R.string.try_below));
      // Each button calls alert() with its own token, so whatever receives the page's alerts can
      // tell the buttons apart.
      builder.append("<br></p><button id='btn2'onclick='alert(\"sb:crash_adv\")'>");
      builder.append(this.activity.getString(R.string.adv_settings));
      builder.append("</button><button id='btn2'onclick='alert(\"sb:crash_clean\")'>");
      builder.append(this.activity.getString(R.string.clean_data));
      builder.append("</button><button id='btn2'onclick='alert(\"sb:crash_tab\")'>");
      builder.append(this.activity.getString(R.string.add_new_tab));
      builder.append("</button><button id='btn2'onclick='alert(\"sb:crash_data\")'>");
      builder.append(this.activity.getString(R.string.reset_data));
      builder.append("</button></body></html>");
      // The field is set before the checks below. If either check returns early, nothing in this
      // class clears it.
      activity.crashHtml = builder.toString();
      if (this.activity.webView == null) {
         return;
      }

      View frame = this.activity.mainFrame;
      if (frame == null) {
         return;
      }

      frame.post(new Runnable() {
         public void run() {
            WebViewActivity activity = WebViewActivity$79.this.activity;
            String html = activity.crashHtml;
            // Taking and clearing the field in one step means a second posted runnable finds it
            // empty and loads nothing.
            activity.crashHtml = null;
            if (TextUtils.isEmpty(html)) {
               return;
            }

            WebNestView webView = WebViewActivity$79.this.activity.webView;
            if (webView == null) {
               return;
            }

            MainUtil.loadHtml(webView, WebViewActivity$79.this.activity.currentUrl, html);
         }
      });
   }
}
