/*
 * Routes the translation control bar's hide, restore, translate and menu events back to the owning
 * WebViewActivity. Each handler reads or updates shared activity fields, mainly transState,
 * transLang and transMenu, and delegates the real work to activity methods such as closeTrans and
 * startTrans.
 */
package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.widget.PopupMenu;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonImage;

// 번역 이벤트
class WebViewActivity$227 implements WebTransControl.TransCtrlListener {
    /**
     * Owning activity. Every callback reads and writes its translation fields.
     */
    public final WebViewActivity activity;

    public WebViewActivity$227(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHide() {
        this.activity.closeTrans();
    }

    @Override
    public final void onRestore() {
        WebViewActivity webViewActivity = this.activity;
        // While transState is 1, the restore request is refused with a toast and the bar stays
        // open.
        if (webViewActivity.transState == 1) {
            MainUtil.showToast(webViewActivity, 2131887367);
            return;
        }
        // The bar is closed first. The restore command is sent to the page only when transState is
        // 3.
        webViewActivity.closeTrans();
        WebViewActivity webViewActivity2 = this.activity;
        if (webViewActivity2.transState == 3) {
            MainUtil.runTransCommand(webViewActivity2.webView, "restore");
        }
    }

    @Override
    public final void onTranslate() {
        WebViewActivity webViewActivity = this.activity;
        // Translation starts with the currently stored target language, which may be empty.
        WebViewActivity.startTrans(webViewActivity, webViewActivity.transLang);
        // After starting, a toast is shown if the state is 3 and no language is set.
        if (this.activity.transState == 3 && TextUtils.isEmpty(this.activity.transLang)) {
            MainUtil.showToast(this.activity, 2131887126);
        }
    }

    @Override
    public final void onMenu(MyButtonImage buttonView) {
        WebViewActivity webViewActivity = this.activity;
        PopupMenu popupMenu = webViewActivity.transMenu;
        // A new popup is built only when none is held, so repeated taps while the menu is open do
        // nothing.
        if (popupMenu == null) {
            if (popupMenu != null) {
                popupMenu.dismiss();
                this.activity.transMenu = null;
            }
            if (buttonView != null) {
                // In dark mode the popup is created through a themed context wrapper, so its
                // styling follows that theme.
                if (MainApp.isDarkMode) {
                    this.activity.transMenu = new PopupMenu(new ContextThemeWrapper(this.activity, 2131951939), buttonView);
                } else {
                    this.activity.transMenu = new PopupMenu(this.activity, buttonView);
                }
                Menu menu = this.activity.transMenu.getMenu();
                // Item ids 0, 1 and 2 are the ids WebViewActivity$230 switches on: settings, the
                // language dialog and the help page.
                menu.add(0, 0, 0, 2131887134);
                menu.add(0, 1, 0, 2131886676);
                menu.add(0, 2, 0, 2131886596);
                this.activity.transMenu.setOnMenuItemClickListener(new WebViewActivity$230(this.activity));
                // The dismiss listener clears transMenu, so the next tap can build a fresh menu.
                this.activity.transMenu.setOnDismissListener(new WebViewActivity$231(this.activity));
                this.activity.transMenu.show();
            }
        }
    }
}
