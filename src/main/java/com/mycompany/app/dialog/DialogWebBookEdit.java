/*
 * Edits a saved entry's title and address in a bottom dialog and writes them to its DbBookWeb row.
 * The constructor takes the icon from the listener or, failing that, loads one named after the
 * address, and uses a default icon with the title when neither is valid. The apply button calls
 * save with the address the dialog opened with. save checks the input, updates row itemId, closes
 * the dialog and only then calls onEdited. dismiss clears listener and titleEdit, so a tap after
 * closing does nothing.
 */
package com.mycompany.app.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyRoundImage;

/**
 * Edits a saved entry's title and address (a bookmark, DbBookWeb); its listener is told the id,
 * title and address saved (also for a memo or a search engine, whose dialogs share the listener).
 */
public class DialogWebBookEdit extends MyDialogBottom {
    /**
     * getIcon supplies the icon shown at the top; onEdited is called after the row has been
     * updated.
     */
    public interface BookEditListener {
        Bitmap getIcon();

        void onEdited(long id, String title, String url);
    }

    public Context context;
    public BookEditListener listener;
    public long itemId;
    public MyEditText titleEdit;
    public MyEditText urlEdit;

    public DialogWebBookEdit(MainActivity activity, long id, String title, String url, BookEditListener listener) {
        super(activity);
        context = getContext();
        this.listener = listener;
        itemId = id;
        View view = View.inflate(context, R.layout.dialog_web_book_edit, null);
        MyRoundImage iconView = view.findViewById(R.id.icon_view);
        titleEdit = view.findViewById(R.id.title_edit);
        urlEdit = view.findViewById(R.id.url_edit);
        MyLineText applyView = view.findViewById(R.id.apply_view);
        boolean dark = MainApp.isDarkMode;
        view.setBackgroundColor(dark ? 0xFF212121 : 0xFFFFFFFF);
        titleEdit.setTextColor(dark ? 0xFFFAFAFA : 0xFF000000);
        urlEdit.setTextColor(dark ? 0xFFFAFAFA : 0xFF000000);
        Bitmap icon = listener == null ? null : listener.getIcon();
        if (!MainUtil.isValidBitmap(icon)) {
            icon = MainUtil.loadIcon(context, MainUtil.getIconName(url));
        }
        if (MainUtil.isValidBitmap(icon)) {
            iconView.setImageBitmap(icon);
        } else {
            iconView.setDefaultIcon(0xFFF2F2F2, R.drawable.outline_public_black_24, title);
        }
        titleEdit.setText(title);
        urlEdit.setText(url);
        // save receives the starting address rather than the edited one, so keeping the address
        // unchanged is not treated as a duplicate.
        applyView.setOnClickListener(v -> save(url));
        setContentView(view);
    }

    /** Saves the edited title and address; an empty address or one saved already is refused. */
    public void save(String oldUrl) {
        // titleEdit is null after dismiss, so a second tap after saving returns here.
        if (titleEdit == null) {
            return;
        }
        String url = MainUtil.getEditText(urlEdit, true);
        String title = MainUtil.getEditText(titleEdit, true);
        if (TextUtils.isEmpty(url)) {
            MainUtil.showToast(context, R.string.input_url);
            return;
        }
        // For example, changing only the title keeps url equal to oldUrl and skips the lookup.
        // Changing the address to one already saved under an id above 0 is refused.
        if (!url.equals(oldUrl) && DbBookWeb.getBookId(context, url) > 0) {
            MainUtil.showToast(context, R.string.book_exist);
            return;
        }
        // An empty title is saved as the address itself.
        if (TextUtils.isEmpty(title)) {
            title = url;
        }
        ContentValues values = new ContentValues();
        values.put("_title", title);
        values.put("_path", url);
        DbBookWeb.updateItem(context, itemId, values);
        // The listener is taken before dismiss clears it, and is called after the dialog has
        // closed.
        BookEditListener done = listener;
        listener = null;
        dismiss();
        if (done != null) {
            done.onEdited(itemId, title, url);
        }
    }

    @Override
    public void dismiss() {
        listener = null;
        titleEdit = null;
        super.dismiss();
    }
}
