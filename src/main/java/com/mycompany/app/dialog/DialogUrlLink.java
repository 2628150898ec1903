/*
 * Builds a bottom sheet for one address, either the link the listener gives or the activity's
 * current page when that link is empty, with an editable title and the preview the activity has
 * found. The constructor looks the address up as a bookmark, and whether bookId is above zero
 * picks the apply button's label and whether delete shows. Apply goes through save(), which hands
 * the title to the listener as an add or an update. Delete hands the address to the activity.
 * updateMedia() reads the activity's preview fields and can be called again while the sheet is
 * open. dismiss() clears listener, activity and previewView, so later calls to save() and
 * updateMedia() return at once.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.GlideApp;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.web.WebViewActivity;

/**
 * The link of the page shown (or of a link, listener.getLinkUrl()) with the page's preview (a
 * picture, or a video's, found in its HTML by WebViewActivity$399): its title to edit, saved as a
 * bookmark through the listener, or, saved already, renamed or deleted.
 */
public class DialogUrlLink extends MyDialogBottom {
    public interface UrlLinkListener {
        void onUrlLinkAdd(int sort, String title, String url);

        /**
         * save() passes bookId cast to int as idx, 0 as sort, null as path and false as isScale.
         */
        void onUrlLinkUpdate(int idx, int sort, String title, String url, String path, boolean isScale);

        String getLinkUrl();
    }

    public Context context;
    public WebViewActivity activity;
    public UrlLinkListener listener;
    public String url;
    /**
     * Above zero when url is already a bookmark; looked up once, when the sheet opens.
     */
    public long bookId;
    public ImageView previewView;
    public TextView videoView;
    public MyEditText titleEdit;
    /**
     * The preview address last handed to Glide, so a repeated updateMedia() with the same preview
     * does not load the image again.
     */
    public String previewShown;

    public DialogUrlLink(WebViewActivity activity, String title, UrlLinkListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        context = getContext();
        String link = listener.getLinkUrl();
        // A null or empty link falls back to the activity's current page address.
        url = TextUtils.isEmpty(link) ? activity.getCurrentUrl(true) : link;
        bookId = DbBookWeb.getBookId(context, url);
        View view = View.inflate(context, R.layout.dialog_url_link, null);
        previewView = view.findViewById(R.id.preview_view);
        videoView = view.findViewById(R.id.video_view);
        titleEdit = view.findViewById(R.id.title_edit);
        TextView urlView = view.findViewById(R.id.url_view);
        MyLineText deleteView = view.findViewById(R.id.delete_view);
        MyLineText applyView = view.findViewById(R.id.apply_view);
        boolean dark = MainApp.isDarkMode;
        view.setBackgroundColor(dark ? 0xFF212121 : 0xFFFFFFFF);
        titleEdit.setTextColor(dark ? 0xFFFAFAFA : 0xFF000000);
        // An empty title shows the address instead, so the box never starts blank.
        titleEdit.setText(TextUtils.isEmpty(title) ? url : title);
        urlView.setText(url);
        applyView.setText(bookId > 0 ? R.string.save : R.string.book_add);
        deleteView.setVisibility(bookId > 0 ? View.VISIBLE : View.GONE);
        applyView.setOnClickListener(v -> save());
        deleteView.setOnClickListener(v -> {
            activity.deleteBook(url);
            dismiss();
        });
        // Fills the preview once at opening; the activity may call it again later with a newer
        // preview.
        updateMedia();
        setContentView(view);
    }

    /** Saves the title: a new bookmark, or the one saved already renamed. */
    public void save() {
        if (listener == null || TextUtils.isEmpty(url)) {
            return;
        }
        String title = MainUtil.getEditText(titleEdit, true);
        // A cleared title box saves the address itself as the title, so the listener never gets an
        // empty title.
        if (TextUtils.isEmpty(title)) {
            title = url;
        }
        // The same button adds or renames, chosen by the bookId found at construction.
        if (bookId > 0) {
            listener.onUrlLinkUpdate((int) bookId, 0, title, url, null, false);
        } else {
            listener.onUrlLinkAdd(0, title, url);
        }
        dismiss();
    }

    /** Shows the page's preview the activity has found (again once a video is found). */
    public void updateMedia() {
        if (previewView == null || activity == null) {
            return;
        }
        String preview = activity.previewUrl;
        // The video label shows when either flag says the page has a video, even when no preview
        // image is known and the image view is hidden below.
        boolean video = activity.previewIsVideo || !TextUtils.isEmpty(activity.videoUrl);
        videoView.setVisibility(video ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(preview)) {
            previewView.setVisibility(View.GONE);
            return;
        }
        previewView.setVisibility(View.VISIBLE);
        // Only a new address reloads; the same preview on a later call keeps the image already
        // shown.
        if (!preview.equals(previewShown)) {
            previewShown = preview;
            GlideApp.with(context).load(preview).into(previewView);
        }
    }

    /** Hidden while a dialog over it shows (DialogPreview), shown again after. */
    public void setDialogVisible(boolean visible) {
        if (getWindow() != null) {
            // INVISIBLE keeps the dialog showing and laid out while the one above it is in front.
            getWindow().getDecorView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void dismiss() {
        // Nulling these makes save() and updateMedia() return early if called after closing.
        listener = null;
        activity = null;
        previewView = null;
        super.dismiss();
    }
}
