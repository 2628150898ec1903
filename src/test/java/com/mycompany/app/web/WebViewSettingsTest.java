/*
 * Drives WebViewActivity under Robolectric through its settings surfaces: the intro's legal links,
 * the storage notice, the settings menu, the head-colour and privacy dialogs, a site's permissions
 * and the long-press link menu. Each test reaches a dialog or menu through fields the activity
 * exposes and fires clicks on views or on the popup's recorded listener. It then checks the
 * started intent, the view state, or what the preferences and the permissions table hold.
 * RecyclerViews inside dialogs are measured and laid out by hand so their view holders exist
 * before a row is clicked.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupMenu;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogPopupMenu;
import com.mycompany.app.dialog.DialogSetHead;
import com.mycompany.app.dialog.DialogSetPopup;
import com.mycompany.app.db.book.DbBookPms;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainListView;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.setting.SettingBackup;
import com.mycompany.app.setting.SettingFont;
import com.mycompany.app.setting.SettingInfo;
import com.mycompany.app.setting.SettingInfoLegalView;
import com.mycompany.app.setting.SettingPassList;
import com.mycompany.app.setting.SettingStorage;
import com.mycompany.app.setting.SettingTab;
import com.mycompany.app.setting.SettingVpn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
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
        // A default of true makes this fail if the extra is absent, so the second link must pass
        // EXTRA_TOS as false itself.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("EXTRA_TOS", true));
    }

    @Test
    public void storageNoticeOpensTheStorageSettings() {
        PrefSync.mIntroDone = true;
        PrefSync.mSplash = false;
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Advances the main looper 10 ms at a time, at most 200 times, giving the notice up to 2
        // seconds of simulated time; if it never appears, the click below fails.
        for (int i = 0; i < 200 && activity.noticeView == null; i++) {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        LinearLayout notice = (LinearLayout) activity.noticeView;
        // The notice's second child is the control under test: its click must start the storage
        // settings and clear noticeView.
        notice.getChildAt(1).performClick();
        assertEquals(SettingStorage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.noticeView == null);
    }

    /**
     * Runs the setting action as the bottom bar would and returns the popup Robolectric recorded
     * last, so callers get the menu this action just showed.
     */
    static PopupMenu openSettingMenu(WebViewActivity activity) {
        activity.runAction(activity.bottomBar, WebViewActivity.ACT_SETTING);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void settingsMenuOpensEachScreen() {
        WebViewActivity activity = Browser.start("https://example.com/");
        // Index i is both the array slot and the menu item id given to findItem; null marks ids 1,
        // 4 and 5, which open no screen here.
        Class<?>[] screens = {SettingFont.class, null, SettingStorage.class, SettingTab.class, null, null,
                SettingInfo.class, SettingPassList.class, SettingVpn.class, SettingBackup.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                PopupMenu menu = openSettingMenu(activity);
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(i));
                menu.dismiss();
                assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // the site lists' row opens its sub-menu and no screen
        PopupMenu menu = openSettingMenu(activity);
        // Each item that has a sub-menu must return false from the click listener, leaving the
        // popup to open the sub-menu itself.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).hasSubMenu()) {
                assertFalse(shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i)));
            }
        }
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void headColourIsPickedAppliedAndKept() {
        WebViewActivity activity = Browser.start("https://example.com/");
        PopupMenu menu = openSettingMenu(activity);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(4));
        DialogSetHead dialog = activity.headDialog;
        // its preview bar (63, 1, 31, 35) names back and reload, and nothing for what the browser doesn't run
        assertEquals("", ((TextView) dialog.barView.getChildAt(0)).getText().toString());
        assertEquals("Back", ((TextView) dialog.barView.getChildAt(1)).getText().toString());
        RecyclerView list = dialog.recyclerView;
        // Without a measure and a layout the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null; a 1000 by 2000 frame binds row 5.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        dialog.headText.performClick();
        // Runs work queued on the main looper, so anything the confirm posted has happened before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.headDialog == null);
        // The bar colour must be materialColors[5], the same index as the clicked row.
        assertEquals(MainConst.materialColors[5], ((ColorDrawable) activity.mAppBar.getBackground()).getColor());
        PrefWeb.load(activity);
        assertEquals(5, PrefWeb.mHeadIndex);
    }

    @Test
    public void sitePermissionsAreSetFromTheirListAndKept() {
        WebViewActivity activity = Browser.start("https://example.com/");
        DbBookPms.savePms(activity, 0x2, 0, "pms.example"); // a page's answer
        MainListView list = ListsTest.openList(activity, 10);
        int index = 0;
        while (!"pms.example".equals(list.listAdapter.getChildItem(index).path)) {
            index++;
        }
        list.expandListView.performItemClick(null, index + 1, 0);
        RecyclerView rows = list.setPmsDialog.listView;
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // location (row 2): blocked
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The row's click shows a popup; its item at position 2, taken by position rather than by
        // id, is the blocked choice.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
        // The table is read directly, so the check is on the stored row; try-with-resources closes
        // the cursor.
        try (Cursor cursor = DbBookPms.getInstance(activity).getReadableDatabase().query(DbBookPms.DB_TABLE,
                new String[]{"_allow", "_block"}, "_path=?", new String[]{"pms.example"}, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(0x2, cursor.getInt(0));
            // _allow keeps the 0x2 saved above while _block becomes 0x8, so blocking the location
            // row adds a block bit and leaves the earlier allow bit as it was.
            assertEquals(0x8, cursor.getInt(1));
        }
    }

    @Test
    public void privacyDialogKeepsTheCookieChoice() {
        WebViewActivity activity = Browser.started(Robolectric.buildActivity(WebViewActivity.class).setup().get());
        activity.showPrivacyDialog();
        RecyclerView list = activity.privacyDialog.listView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(PrefWeb.allowCookie);
        assertTrue(CookieManager.getInstance().acceptCookie()); // the browser's page takes the setting
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(PrefWeb.allowCookie);
        assertFalse(CookieManager.getInstance().acceptCookie()); // and the change at once
        // The value still reads false after PrefWeb.load, which is how the test shows the choice
        // was kept.
        PrefWeb.load(activity);
        assertFalse(PrefWeb.allowCookie);
        activity.privacyDialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.privacyDialog == null);
    }

    @Test
    public void linkMenuRunsItsItemsAndItsSlotsAreSwitchedAndKept() {
        WebViewActivity activity = Browser.start("https://example.com/");
        // ShadowWebView will report an anchor-type hit test for this URL, so the long press below
        // sees a link under the finger.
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
        // The stored flags must be 0x1F with only MENU_FLAGS[2] cleared; were that flag 0x4, say,
        // the expected value would be 0x1F & ~0x4 = 0x1B.
        assertEquals(0x1F & ~DialogSetPopup.MENU_FLAGS[2], PrefZone.mPopupFlags);

        // "open in a tab behind"
        int tabs = activity.tabList.size();
        menu.menuFrames[1].performClick();
        assertEquals(tabs + 1, activity.tabList.size());
        // The new tab sits right after the current one, at tabIndex + 1, and holds the full link,
        // scheme included.
        assertEquals("https://x.com/a/status/12", activity.getTabItem(activity.tabIndex + 1).url);
        assertTrue(activity.linkMenu == null);
    }
}
