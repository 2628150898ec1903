/*
 * A sheet from the shared page-download layout asks for a file name, guessed from the blob
 * address, the disposition and the mime type. readBlob stores that name in saveName and injects
 * script that fetches the blob, reads it as a data: url and passes it to onBlobData. onBlobData
 * decodes the data on a new thread, writes it into PrefPath.mUriDown, and then on the UI thread
 * tells the listener and closes. saveName ties a reply to a button press: readBlob sets it and the
 * first accepted reply clears it.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.view.MyDialogBottom;

import java.io.OutputStream;

/**
 * Saves a blob: address of the page (a file the page made itself): the name is asked, then the
 * page reads the blob and hands its bytes back through its "android" bridge (as a data: url), and
 * they are written into the download folder; the listener hears the saved file.
 */
public class DialogDownBlob extends MyDialogBottom {
    public interface DialogBlobListener {
        void onBlobDown(long contentLength, String fileName, String mimeType);
    }

    public Activity activity;
    public DialogBlobListener listener;
    public WebView webView;
    public EditText nameEdit;
    public String blobUrl;
    public String mimeType;
    public String saveName;

    public DialogDownBlob(Activity activity, WebView webView, String blobUrl, String disposition, String mimeType,
                          DialogBlobListener listener) {
        super(activity);
        this.activity = activity;
        this.webView = webView;
        this.blobUrl = blobUrl;
        this.mimeType = mimeType;
        this.listener = listener;
        View rootView = View.inflate(getContext(), R.layout.dialog_down_page, null);
        nameEdit = rootView.findViewById(R.id.name_edit);
        TextView titleView = rootView.findViewById(R.id.title_view);
        TextView applyView = rootView.findViewById(R.id.apply_view);
        titleView.setText(R.string.download);
        applyView.setText(R.string.download);
        boolean dark = MainApp.isDarkMode;
        rootView.setBackgroundColor(dark ? -14606047 : -1);
        titleView.setTextColor(dark ? -328966 : -16777216);
        nameEdit.setTextColor(dark ? -328966 : -16777216);
        nameEdit.setText(URLUtil.guessFileName(blobUrl, disposition, mimeType));
        applyView.setOnClickListener(v -> readBlob());
        setContentView(rootView);
    }

    /** Asks the page for the blob's bytes; they come back in onBlobData. */
    public void readBlob() {
        String name = MainUtil.getSafeName(nameEdit.getText().toString().trim());
        if (TextUtils.isEmpty(name) || webView == null) {
            MainUtil.showToast(getContext(), R.string.input_name);
            return;
        }
        saveName = name;
        // Escapes the address for the single-quoted script string; backslashes are doubled first
        // so the backslash added before each quote isn't doubled again, and a'b becomes a\'b.
        String url = blobUrl.replace("\\", "\\\\").replace("'", "\\'");
        webView.evaluateJavascript("(function(){var x=new XMLHttpRequest();x.open('GET','" + url
                + "',true);x.responseType='blob';x.onload=function(){var r=new FileReader();"
                + "r.onloadend=function(){android.onBlobData(r.result);};r.readAsDataURL(x.response);};x.send();})();",
                null);
    }

    /** The blob as a data: url: written into the download folder on a thread, then told. */
    public void onBlobData(String dataUrl) {
        String name = saveName;
        // A reply with no pending name, a null value, or anything not starting with data: is
        // ignored.
        if (TextUtils.isEmpty(name) || dataUrl == null || !dataUrl.startsWith("data:")) {
            return;
        }
        // Cleared at once so a repeated reply doesn't save the file twice before another press.
        saveName = null;
        new Thread(() -> {
            int comma = dataUrl.indexOf(',');
            // For data:image/png;base64,AAAA the comma is at 21, so head is image/png;base64 and
            // mime is image/png, and the part after the comma is Base64-decoded; with no comma,
            // Math.max keeps the end at 5 and head is empty.
            String head = dataUrl.substring(5, Math.max(5, comma));
            String mime = head.contains(";") ? head.substring(0, head.indexOf(';')) : head;
            byte[] data;
            // Bad Base64 throws IllegalArgumentException, which leaves data null so no file is
            // created; data without the ;base64 marker is percent-decoded and taken as bytes in
            // the default charset.
            try {
                data = head.endsWith(";base64") ? Base64.decode(dataUrl.substring(comma + 1), Base64.DEFAULT)
                        : android.net.Uri.decode(dataUrl.substring(comma + 1)).getBytes();
            } catch (IllegalArgumentException e) {
                data = null;
            }
            // The file goes straight into the download folder, with no subfolder.
            MainUri.UriItem item = data == null ? null : MainUri.createFile(activity, PrefPath.mUriDown, null, name);
            boolean saved = false;
            if (item != null) {
                try (OutputStream out = MainUri.isDocUri(item.path)
                        ? activity.getContentResolver().openOutputStream(android.net.Uri.parse(item.path))
                        : new java.io.FileOutputStream(item.path)) {
                    out.write(data);
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // On failure the listener gets a zero length and a null path; when the data url named
            // no type, the mime type given at construction is used.
            final String path = saved ? item.path : null;
            final long length = saved ? data.length : 0;
            final String type = TextUtils.isEmpty(mime) ? mimeType : mime;
            // The listener call and dismiss run on the UI thread, even when saving failed.
            activity.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onBlobDown(length, path, type);
                }
                dismiss();
            });
        }).start();
    }

    @Override
    public void dismiss() {
        webView = null;
        super.dismiss();
    }
}
