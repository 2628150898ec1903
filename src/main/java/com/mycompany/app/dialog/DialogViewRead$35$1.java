/*
 * Receives a comma-separated top and bottom pair in dp from a page script and scrolls the web view
 * vertically so that range becomes visible.
 */
package com.mycompany.app.dialog;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;

class DialogViewRead$35$1
  implements ValueCallback
{
  public final DialogViewRead$35 this$1;
  
  public DialogViewRead$35$1(DialogViewRead$35 outer)
  {
    this.this$1 = outer;
  }
  
  @Override
  public final void onReceiveValue(Object value)
  {
    String result = MainUtil.getScriptValue((String)value);
    if (TextUtils.isEmpty(result)) {
      return;
    }
    // Exactly two values are required; any other count is ignored.
    String[] parts = result.split(",");
    if ((parts == null) || (parts.length != 2)) {
      return;
    }
    float topDp = MainUtil.parseFloat(-1.0F, parts[0]);
    float bottomDp = MainUtil.parseFloat(-1.0F, parts[1]);
    // -1 is the default that parseFloat returns on failure, so a real value of -1 is rejected as
    // well.
    if ((topDp == -1.0F) || (bottomDp == -1.0F)) {
      return;
    }
    int top = Math.round(MainUtil.dpToPx(this.this$1.dialog.context, topDp));
    int bottom = Math.round(MainUtil.dpToPx(this.this$1.dialog.context, bottomDp));
    if (this.this$1.dialog.webView == null) {
      return;
    }
    // Both edges become absolute scroll positions, widened by one margin on each side, relative to
    // scrollY, which is corrected by dimenTop.
    int scrollY = this.this$1.dialog.webView.getScrollY() - MainApp.dimenTop;
    int margin = MainApp.dimenMargin;
    top = scrollY - margin + top;
    bottom += scrollY + margin;
    // A range starting above the current position scrolls up so it begins one margin above its
    // top.
    if (top < scrollY)
    {
      this.this$1.dialog.webView.scrollTo(0, top);
      return;
    }
    // scroll down only as far as needed to bring the range into view
    top = Math.min(top, bottom - (this.this$1.dialog.bodyFrame.getHeight() - MainApp.dimenUnit * 15));
    // Example with scrollY 100, margin 10, body height 800 and dimenUnit*15 of 150: top 200 and
    // bottom 900 give 290 and 1010, so min(290, 360) is 290 and the view scrolls to 290; top 50
    // and bottom 100 give min(140, -440), so there is no scroll.
    if (top > scrollY) {
      this.this$1.dialog.webView.scrollTo(0, top);
    }
  }
}
