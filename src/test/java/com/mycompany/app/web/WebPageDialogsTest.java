/*
 * Drives the page's own dialogs by calling the WebView and chrome clients directly, as the WebView
 * would, and then pressing views in the sheets that open. JavaScript alert, confirm and prompt
 * each resolve their JsPromptResult and clear the activity's dialog field. An HTTP auth sheet
 * passes on the user name and password. A site permission sheet leads to a system camera request,
 * and its answer is kept for the next request from the site. The file chooser starts an image
 * picker and passes the chosen URI back to the page.
 */
package com.mycompany.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogEditAuth;
import com.mycompany.app.view.MyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page's own dialogs, driven by calling the app's clients as the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageDialogsTest {
    static JsPromptResult result() {
        // The no-op listener lets a real result object be built, and the tests read its state back
        // afterwards through getResult or getStringResult.
        return new JsPromptResult(r -> { });
    }

    static ViewGroup content(android.app.Dialog dialog) {
        // The page dialogs are bottom sheets, and their content sits in the Material
        // design_bottom_sheet view.
        return dialog.findViewById(R.id.design_bottom_sheet);
    }

    @Test
    public void alertConfirmAndPromptAnswerThePage() {
        WebViewActivity activity = Browser.start("https://example.com/");
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        JsPromptResult alert = result();
        assertTrue(chrome.onJsAlert(activity.webView, "https://example.com/", "Hello", alert));
        LinearLayout layout = (LinearLayout) content(activity.jsDialog).getChildAt(0);
        // The second child of the alert's layout is its OK button, which confirms the result and
        // clears jsDialog.
        layout.getChildAt(1).performClick();
        assertTrue(alert.getResult());
        assertNull(activity.jsDialog);
        // a confirm closed without OK is cancelled
        JsPromptResult confirm = result();
        chrome.onJsConfirm(activity.webView, "https://example.com/", "Sure?", confirm);
        // Cancelling the sheet, instead of pressing OK, leaves the confirm false.
        activity.jsDialog.cancel();
        assertFalse(confirm.getResult());
        // a prompt returns what was typed
        JsPromptResult prompt = result();
        chrome.onJsPrompt(activity.webView, "https://example.com/", "Name?", "a", prompt);
        MyEditText edit = (MyEditText) ((LinearLayout) content(activity.editDialog).getChildAt(0)).getChildAt(1);
        edit.setText("Kim");
        // The editor action submits the typed text as the prompt's answer and closes editDialog.
        edit.onEditorAction(0);
        assertEquals("Kim", prompt.getStringResult());
        assertNull(activity.editDialog);
    }

    @Test
    public void authPromptSendsUserAndPassword() {
        WebViewActivity activity = Browser.start("https://example.com/");
        String[] sent = new String[2];
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String user, String pass) {
                sent[0] = user;
                sent[1] = pass;
            }
        };
        shadowOf(activity.webView).getWebViewClient().onReceivedHttpAuthRequest(activity.webView, handler, "example.com", "r");
        DialogEditAuth dialog = activity.authDialog;
        dialog.userEdit.setText("");
        // With an empty user name, submitting does not call proceed, so sent stays null.
        DialogEditAuth.submit(dialog);
        assertNull(sent[0]);
        dialog.userEdit.setText("user");
        dialog.passEdit.setText("secret");
        DialogEditAuth.submit(dialog);
        assertEquals("user", sent[0]);
        assertEquals("secret", sent[1]);
    }

    /**
     * This request has a fixed origin and asks only for video capture. granted is -1 until grant
     * sets it to 1 or deny sets it to 0.
     */
    static class Request extends PermissionRequest {
        int granted = -1;

        @Override
        public Uri getOrigin() {
            return Uri.parse("https://cam.example.com/");
        }

        @Override
        public String[] getResources() {
            return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            granted = 1;
        }

        @Override
        public void deny() {
            granted = 0;
        }
    }

    @Test
    public void sitePermissionSheetAsksOnceAndKeepsTheAnswer() {
        WebViewActivity activity = Browser.start("https://example.com/");
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        Request first = new Request();
        chrome.onPermissionRequest(first);
        Browser.idleUntil(() -> activity.pmsDialog != null);
        // Tapping the info row on the sheet accepts it, and the activity then asks the system for
        // the camera.
        content(activity.pmsDialog).findViewById(R.id.info_text).performClick();
        // the system asks for the camera; it is granted
        assertTrue(activity.pmsRequesting);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The test feeds back the system's answer the way the platform would, after the permission
        // has been granted in the shadow application.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, first.granted);
        // the site's answer is kept: the next request is answered without the sheet
        Request second = new Request();
        chrome.onPermissionRequest(second);
        // The second request from the same origin is granted from the kept answer, so the test
        // polls for it, and no sheet is shown.
        Browser.idleUntil(() -> second.granted == 1);
        assertNull(activity.pmsDialog);
    }

    @Test
    public void fileChooserReturnsThePickedFile() {
        WebViewActivity activity = Browser.start("https://example.com/");
        Uri[][] got = new Uri[1][];
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> got[0] = value, null);
        ViewGroup rows = (ViewGroup) content(activity.selectDialog).getChildAt(0);
        // The row tagged 1 starts a GET_CONTENT pick limited to images.
        rows.findViewWithTag(1).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri file = Uri.parse("content://media/external/images/1");
        // The picked URI reaches the page's callback as the only element of the array.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertNotNull(got[0]);
        assertEquals(file, got[0][0]);
    }
}
