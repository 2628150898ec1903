/*
 * Two Robolectric browser tests. One feeds logins through the page bridge and checks the save
 * offer, the stored DbBookPass row and the skip after a declined offer. The other sets a fake
 * purchase and checks what MainApp reports for paid and ads. tearDown clears purchases, payState
 * and the DbBookPass singleton, so each test starts unpaid with a newly opened password store.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;

import com.android.billingclient.api.BillingClient;
import com.mycompany.app.db.book.DbBookPass;
import com.mycompany.app.main.MainApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the browser: a login on a page is offered for saving; the billing state decides paid and ads. */
@RunWith(RobolectricTestRunner.class)
public class WebAccountsTest {
    @After
    public void tearDown() {
        BillingClient.clearPurchases();
        MainApp.payState = 0;
        DbBookPass.mInstance = null;
    }

    /**
     * Counts stored rows for path a.example and user ann; try-with-resources closes the cursor.
     */
    static int savedRows() {
        try (Cursor cursor = DbBookPass.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query(DbBookPass.DB_TABLE, null, "_path=? AND _user_val=?", new String[]{"a.example", "ann"},
                        null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void aSubmittedLoginIsOfferedForSavingOnce() {
        WebViewActivity activity = Browser.start("https://www.a.example/login");
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://www.a.example/login");
        // Finishing the page makes the activity evaluate PASS_SCRIPT in it.
        assertEquals(WebViewActivity.PASS_SCRIPT, shadowOf(activity.webView).getLastEvaluatedJavascript());
        // the page script reports the submitted form through the bridge
        activity.new WebAppInterface().onPassDet("ann", "pw1");
        Browser.idleUntil(() -> activity.mDialogPassInfo != null);
        assertEquals("a.example", activity.mDialogPassInfo.mHostText.getText().toString());
        activity.mDialogPassInfo.mSaveButton.performClick();
        Browser.idleUntil(() -> activity.mDialogPassInfo == null);
        assertEquals(1, savedRows());

        // the same login again: already saved, not offered
        activity.new WebAppInterface().onPassDet("ann", "pw1");
        // mCheckPassPath going null ends the lookup, and a final looper idle runs anything it
        // posted; no dialog appears for the saved login.
        Browser.idleUntil(() -> activity.mCheckPassPath == null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.mDialogPassInfo);

        // another one, declined: the site is not offered again
        activity.new WebAppInterface().onPassDet("bob", "pw2");
        Browser.idleUntil(() -> activity.mDialogPassInfo != null);
        // Dismissing without saving records a.example in mSkipPassPath and adds no row.
        activity.mDialogPassInfo.dismiss();
        assertEquals("a.example", activity.mSkipPassPath);
        assertEquals(1, savedRows());
    }

    @Test
    public void theBillingStateDecidesPaidAndAds() {
        WebViewActivity unpaid = Browser.start("https://example.com/");
        // payHelper going null is what the test waits for before reading the paid state.
        Browser.idleUntil(() -> unpaid.payHelper == null);
        assertFalse(MainApp.isPaid(unpaid));
        assertTrue(MainApp.isAdsEnabled(unpaid));

        BillingClient.setPurchased("premium");
        WebViewActivity paid = Browser.start("https://example.com/");
        // Waits for payState 1 and a released helper, after which the purchase counts as paid with
        // ads off.
        Browser.idleUntil(() -> MainApp.payState == 1 && paid.payHelper == null);
        assertTrue(MainApp.isPaid(paid));
        assertFalse(MainApp.isAdsEnabled(paid));
    }
}
