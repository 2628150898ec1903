/*
 * Reacts to soft-keyboard events reported by KeyHelper by adjusting the activity's layout. Each
 * callback first updates keyboardShown where needed, then posts its view work to mainView; if
 * mainView is null, nothing is posted. Hiding the keyboard restores the decor-fit flag, bar frame,
 * web layout, address text, controls and TTS panel. It then repositions a floating view 200 ms
 * later and puts back a saved bottom margin. A keyboard change re-runs the keyboard or web layout,
 * and showing the keyboard only repositions the floating view.
 */
package com.mycompany.app.web;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mycompany.app.help.KeyHelper;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefTts;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.view.MyBarFrame;

class WebViewActivity$6
  implements KeyHelper.KeyHelperListener
{
  /**
   * Activity whose fields and layout methods every callback reads and changes.
   */
  public final WebViewActivity activity;
  
  public WebViewActivity$6(WebViewActivity webViewActivity)
  {
    this.activity = webViewActivity;
  }
  
  @Override
  public final void onKeyboardHidden()
  {
    WebViewActivity webActivity = this.activity;
    // Set before posting so the posted runnable, and its updateKeyboardLayout call, see the hidden
    // state.
    webActivity.keyboardShown = false;
    View mainView = webActivity.mainView;
    if (mainView == null) {
      return;
    }
    mainView.post(new Runnable()
    {
      public final void run()
      {
        boolean fullScreen = PrefWeb.fullScreen;
        // The window's decor-fit flag is switched off again only on API 30 and up, and only
        // outside full-screen mode.
        if ((!fullScreen) && (Build.VERSION.SDK_INT >= 30)) {
          MainUtil.setDecorFits(WebViewActivity$6.this.activity.getWindow(), false);
        }
        // Bar hide mode 0 keeps the bar frame on screen, so it is made visible (0 is VISIBLE) and
        // refreshed.
        if (WebViewActivity$6.this.activity.barHideMode == 0)
        {
          MyBarFrame barFrame = WebViewActivity$6.this.activity.barFrame;
          if (barFrame != null) {
            barFrame.setVisibility(0);
          }
          WebViewActivity$6.this.activity.updateBarFrame();
        }
        WebViewActivity$6.this.activity.updateWebLayout(true);
        // An address field left empty after the keyboard closes is refilled through
        // restoreAddress.
        if ((WebViewActivity$6.this.activity.addressBar != null) && (TextUtils.isEmpty(MainUtil.getEditText(WebViewActivity$6.this.activity.addressEdit, false))))
        {
          WebViewActivity$6.this.activity.restoreAddress();
        }
        WebViewActivity$6.this.activity.updateControls();
        if (PrefTts.showControl) {
          WebViewActivity$6.this.activity.showTtsControl(true);
        }
        View postView = WebViewActivity$6.this.activity.mainView;
        if (postView == null) {
          return;
        }
        // The delay lets the layout changes above settle first; then mFloatView is repositioned,
        // or floatingBar only if there is no mFloatView, never both.
        postView.postDelayed(new Runnable()
        {
          public final void run()
          {
            if (WebViewActivity$6.this.activity.mFloatView != null)
            {
              WebViewActivity$6.this.activity.mFloatView.refreshPosition();
              return;
            }
            if (WebViewActivity$6.this.activity.floatingBar != null) {
              WebViewActivity$6.this.activity.floatingBar.refreshPosition();
            }
          }
        }, 200L);
        WebViewActivity webActivity = WebViewActivity$6.this.activity;
        // While lockKeyboardLayout is set, the keyboard layout is left as it is.
        if (!webActivity.lockKeyboardLayout) {
          webActivity.updateKeyboardLayout(webActivity.keyboardShown);
        }
        // A nonzero savedBottomMargin is consumed once: it is reset to 0 before being applied, so
        // a later hide skips this. For example, a saved 120 is written to bottomView only when its
        // current bottomMargin differs from 120.
        int margin = WebViewActivity$6.this.activity.savedBottomMargin;
        if (margin == 0) {
          return;
        }
        WebViewActivity$6.this.activity.savedBottomMargin = 0;
        View bottomView = WebViewActivity$6.this.activity.bottomView;
        if (bottomView == null) {
          return;
        }
        // The cast requires bottomView's layout params to be CoordinatorLayout params, otherwise a
        // ClassCastException is thrown.
        ViewGroup.MarginLayoutParams params = (CoordinatorLayout.LayoutParams) bottomView.getLayoutParams();
        if ((params != null) && (params.bottomMargin != margin))
        {
          params.bottomMargin = margin;
          WebViewActivity$6.this.activity.bottomView.requestLayout();
          WebViewActivity$6.this.activity.bottomView.refreshPosition();
        }
      }
    });
  }
  
  @Override
  public final void onKeyboardChanged()
  {
    // On API 30 and up, with both fixedScreen and fullScreen set, keyboard changes are ignored
    // entirely.
    if ((Build.VERSION.SDK_INT >= 30) && (PrefWeb.fixedScreen) && (PrefWeb.fullScreen)) {
      return;
    }
    View mainView = this.activity.mainView;
    if (mainView == null) {
      return;
    }
    mainView.post(new Runnable()
    {
      public final void run()
      {
        // API 30 and up asks the activity whether the keyboard is shown and updates the keyboard
        // layout; older versions only rebuild the web layout.
        if (Build.VERSION.SDK_INT >= 30)
        {
          WebViewActivity$6.this.activity.updateKeyboardLayout(WebViewActivity$6.this.activity.isKeyboardShown());
          return;
        }
        WebViewActivity$6.this.activity.updateWebLayout(true);
      }
    });
  }
  
  @Override
  public final void onKeyboardShown()
  {
    WebViewActivity webActivity = this.activity;
    // A shown keyboard only moves the floating view; the bar, controls and margins are handled in
    // onKeyboardHidden.
    webActivity.keyboardShown = true;
    View mainView = webActivity.mainView;
    if (mainView == null) {
      return;
    }
    mainView.post(new Runnable()
    {
      public final void run()
      {
        if (WebViewActivity$6.this.activity.mFloatView != null)
        {
          WebViewActivity$6.this.activity.mFloatView.refreshPosition();
          return;
        }
        if (WebViewActivity$6.this.activity.floatingBar != null) {
          WebViewActivity$6.this.activity.floatingBar.refreshPosition();
        }
      }
    });
  }
}
