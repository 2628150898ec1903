package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogPopupMenu;
import com.mycompany.app.dialog.DialogSetPopup;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.setting.SettingInfoLegalView;
import com.mycompany.app.setting.SettingStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewSettingsTest {
    @Test
    public void introLinksOpenTheTermsAndThePrivacyPolicy() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        TextView legal = activity.findViewById(R.id.legal_text);
        Spanned text = (Spanned) legal.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(legal);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingInfoLegalView.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getBooleanExtra("EXTRA_TOS", false));
        spans[1].onClick(legal);
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("EXTRA_TOS", true));
    }

    @Test
    public void storageNoticeOpensTheStorageSettings() {
        PrefSync.mIntroDone = true;
        PrefSync.mSplash = false;
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        for (int i = 0; i < 200 && activity.noticeView == null; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        LinearLayout notice = (LinearLayout) activity.noticeView;
        notice.getChildAt(1).performClick();
        assertEquals(SettingStorage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.noticeView == null);
    }

    @Test
    public void privacyDialogKeepsTheCookieChoice() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        activity.showPrivacyDialog();
        RecyclerView list = activity.privacyDialog.listView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(PrefWeb.allowCookie);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(PrefWeb.allowCookie);
        PrefWeb.load(activity);
        assertFalse(PrefWeb.allowCookie);
        activity.privacyDialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.privacyDialog == null);
    }

    @Test
    public void linkMenuRunsItsItemsAndItsSlotsAreSwitchedAndKept() {
        WebViewActivity activity = Browser.start("https://example.com/");
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://x.com/a/status/12"));
        assertTrue(activity.onWebLongPress(activity.webView));
        DialogPopupMenu menu = activity.linkMenu;
        assertEquals("x.com/a/status/12", menu.titleText.getText().toString());
        assertTrue(menu.menuLabels[3].noti); // a post's media: its download is marked new

        // the settings button: "copy the link" (menu id 2) off hides its slot, and it is kept
        menu.settingButton.performClick();
        RecyclerView list = menu.setPopupDialog.listView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.GONE, menu.menuFrames[2].getVisibility());
        PrefZone.load(activity);
        assertEquals(0x1F & ~DialogSetPopup.MENU_FLAGS[2], PrefZone.mPopupFlags);

        // "open in a tab behind"
        int tabs = activity.tabList.size();
        menu.menuFrames[1].performClick();
        assertEquals(tabs + 1, activity.tabList.size());
        assertEquals("https://x.com/a/status/12", activity.getTabItem(activity.tabIndex + 1).url);
        assertTrue(activity.linkMenu == null);
    }
}
