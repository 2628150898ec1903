/*
 * Builds an add form in code with an address field, a title field and an add button, filled in
 * from the EXTRA_PATH and EXTRA_NAME extras. Pressing the button runs addItem, which checks the
 * address, sets adding and disables the button, then on a worker thread fetches the site's icon,
 * stores it through saveIcon, writes the item with DbBookQuick and finally reports RESULT_OK and
 * finishes on the UI thread.
 */
package com.mycompany.app.quick;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookQuick;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;

/**
 * Adds a quick-access item: its address (EXTRA_PATH fills it in) and title; the site's icon is
 * fetched from the site and kept with it. Ends with RESULT_OK once the item is kept.
 */
public class QuickAdd extends MainActivity {
    public EditText urlEdit;
    public EditText titleEdit;
    public Button addButton;
    /**
     * Set when a save starts and never cleared; with the disabled button it stops a second press
     * from adding the item twice before the activity finishes.
     */
    public boolean adding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean dark = MainApp.isDarkMode;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = MainApp.padHorz;
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(dark ? 0xFF212121 : 0xFFF5F5F5);
        TextView title = new TextView(this);
        title.setText(R.string.quick_add);
        title.setTextSize(20);
        title.setTextColor(dark ? 0xFFFAFAFA : 0xFF000000);
        layout.addView(title);
        urlEdit = new EditText(this);
        urlEdit.setId(R.id.edit_url);
        urlEdit.setSingleLine(true);
        urlEdit.setHint(R.string.address_hint);
        urlEdit.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
        // When the extra is absent getStringExtra gives null, and the field starts empty.
        urlEdit.setText(getIntent().getStringExtra("EXTRA_PATH"));
        layout.addView(urlEdit);
        titleEdit = new EditText(this);
        titleEdit.setId(R.id.edit_title);
        titleEdit.setSingleLine(true);
        titleEdit.setHint(R.string.title);
        titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        titleEdit.setText(getIntent().getStringExtra("EXTRA_NAME"));
        layout.addView(titleEdit);
        addButton = new Button(this);
        addButton.setId(R.id.apply_view);
        addButton.setText(R.string.add);
        addButton.setOnClickListener(view -> addItem());
        layout.addView(addButton);
        setContentView(layout);
    }

    /** Keeps the item (its icon fetched first, off the main thread); a bad address only warns. */
    public void addItem() {
        String url = MainUtil.getEditText(urlEdit, true);
        if (adding) {
            return;
        }
        // An empty or non-address entry only shows a toast; adding stays false so the user can
        // correct it and press again.
        if (TextUtils.isEmpty(url) || !MainUtil.isUrl(url)) {
            MainUtil.showToast(this, R.string.invalid_url);
            return;
        }
        adding = true;
        addButton.setEnabled(false);
        String address = MainUtil.normalizeUrl(url, false);
        String name = MainUtil.getEditText(titleEdit, true);
        // The worker gets the application context, and the secret flag is read now, so a change of
        // mode during the fetch does not alter where this item goes.
        Context app = getApplicationContext();
        boolean secret = PrefSync.secretMode;
        new Thread(() -> {
            String icon = saveIcon(app, MainUtil.getIconBitmap(app, address));
            // A null icon path is passed when no usable bitmap came back or its file could not be
            // written; the item is still added.
            DbBookQuick.addItem(app, 0, name, address, icon, null, secret);
            // Result and finish are posted back to the UI thread only after the insert, so
            // RESULT_OK is reported once the item has been written.
            runOnUiThread(() -> {
                setResult(RESULT_OK);
                finish();
            });
        }).start();
    }

    /** Keeps a site's icon in the app's files; its path, or null without one. */
    public static String saveIcon(Context context, Bitmap icon) {
        if (!MainUtil.isValidBitmap(icon)) {
            return null;
        }
        // The file is named after System.nanoTime inside the .icon directory, so successive saves
        // normally land in separate files instead of overwriting one another.
        String path = MainUtil.getDirPath(context, ".icon") + "/" + System.nanoTime() + ".png";
        // A failed write yields null rather than a path to a file that was not saved.
        return MainUtil.saveBitmap(context, icon, path, Bitmap.CompressFormat.PNG) ? path : null;
    }
}
