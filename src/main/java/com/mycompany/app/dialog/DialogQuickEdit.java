/*
 * Edits a quick-access item, either a link or a category (type 2). The constructor builds the
 * fields for the item's type: links also get a category field, an icon row and a delete button.
 * applyEdit() checks the input, writes the row to the quick-access table and then tells the
 * listener. A category edit sends the new and old names and the links stored under the new name; a
 * link edit sends action 0. deleteItem() removes the row and reports action 1. The icon comes from
 * a child DialogQuickIcon, opened one at a time and closed with this dialog.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookQuick;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.quick.QuickAdapter;
import com.mycompany.app.quick.QuickAdd;
import com.mycompany.app.view.MyDialogBottom;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a quick-access item: a link's title, address, category and icon (fetched from the site in
 * DialogQuickIcon), or deletes it; a category's name and the address its title opens. The row is
 * written, then the listener hears of it (a link: action 0 edited, 1 deleted).
 */
public class DialogQuickEdit extends MyDialogBottom {
    /**
     * Reports the result once the database has been written.
     */
    public interface QuickEditListener {
        void onItemEdited(String title, int action, int list, String oldUrl);

        void onCategoryEdited(String newCategory, String oldCategory, String redirect, int idx,
                              List<QuickAdapter.QuickSubItem> urlList);
    }

    public MainActivity activity;
    public Context context;
    public QuickAdapter.QuickItem item;
    /**
     * Handed back to the listener unchanged so it can find the item in its list.
     */
    public int position;
    public QuickEditListener listener;
    public EditText titleEdit;
    public EditText urlEdit;
    /**
     * Stays null for a category, which has no category field.
     */
    public EditText categoryEdit;
    public ImageView iconView;
    /**
     * Non-null only while the icon dialog is open; used to keep more than one from opening.
     */
    public DialogQuickIcon iconDialog;
    /** A new icon was chosen: iconBitmap, or null for the default. */
    public boolean iconChanged;
    /**
     * Used only when iconChanged is true; null there means the default icon.
     */
    public Bitmap iconBitmap;

    public DialogQuickEdit(MainActivity activity, QuickAdapter.QuickItem item, int position, QuickEditListener listener) {
        super(activity);
        this.activity = activity;
        this.context = getContext();
        this.item = item;
        this.position = position;
        this.listener = listener;
        // Type 2 is a category: it gets no category field, icon row or delete button, and its
        // title field is labeled as the category name.
        boolean category = item.mType == 2;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = MainApp.padHorz;
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFFFFFFF);
        TextView head = new TextView(context);
        head.setText(category ? R.string.category : R.string.quick_edit);
        head.setTextSize(18);
        head.setTextColor(MainApp.isDarkMode ? 0xFFF5F5F5 : 0xFF202020);
        layout.addView(head);
        titleEdit = addEdit(layout, R.id.edit_title, category ? R.string.category : R.string.title, item.mTitle);
        urlEdit = addEdit(layout, R.id.edit_url, R.string.address_hint, item.mUrl);
        LinearLayout buttons = new LinearLayout(context);
        if (!category) {
            categoryEdit = addEdit(layout, R.id.edit_category, R.string.category, item.mCategory);
            LinearLayout iconRow = new LinearLayout(context);
            iconView = new ImageView(context);
            // The current icon is decoded from its stored file path; an empty path shows no image.
            iconView.setImageBitmap(TextUtils.isEmpty(item.mIcon) ? null : BitmapFactory.decodeFile(item.mIcon));
            iconRow.addView(iconView, new LinearLayout.LayoutParams(MainApp.barHeight, MainApp.barHeight));
            Button iconButton = addButton(iconRow, R.id.icon_button, R.string.icon_fetch);
            iconButton.setOnClickListener(view -> showIconDialog());
            layout.addView(iconRow);
            Button delete = addButton(buttons, R.id.delete_button, R.string.delete);
            delete.setOnClickListener(view -> deleteItem());
        }
        Button apply = addButton(buttons, R.id.apply_view, R.string.apply);
        apply.setOnClickListener(view -> applyEdit());
        layout.addView(buttons);
        setContentView(layout);
    }

    private EditText addEdit(LinearLayout layout, int id, int hint, String text) {
        EditText edit = new EditText(context);
        edit.setId(id);
        edit.setSingleLine(true);
        edit.setHint(hint);
        edit.setText(text);
        layout.addView(edit);
        return edit;
    }

    private Button addButton(LinearLayout layout, int id, int text) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        layout.addView(button);
        return button;
    }

    /** Writes what was typed (a link's icon first kept in the app's files) and tells the listener. */
    public void applyEdit() {
        String title = MainUtil.getEditText(titleEdit, true);
        String url = MainUtil.getEditText(urlEdit, true);
        // Category branch: the name is required, and the address is optional and stored as null
        // when left blank.
        if (item.mType == 2) {
            if (TextUtils.isEmpty(title)) {
                MainUtil.showToast(activity, R.string.empty_name);
                return;
            }
            // The old name is kept because updateItem is given it alongside the new one, and the
            // listener is told both.
            String oldCategory = item.mTitle;
            item.mTitle = title;
            item.mCategory = title;
            item.mUrl = TextUtils.isEmpty(url) ? null : MainUtil.normalizeUrl(url, false);
            DbBookQuick.updateItem(context, item, oldCategory);
            List<QuickAdapter.QuickSubItem> urlList = new ArrayList<>();
            // Lists the links now filed under the new name in the current mode, passing only id
            // and url for each.
            for (QuickAdapter.QuickItem link : DbBookQuick.getList(context, PrefSync.secretMode, title)) {
                QuickAdapter.QuickSubItem sub = new QuickAdapter.QuickSubItem();
                sub.mId = link.mId;
                sub.mUrl = link.mUrl;
                urlList.add(sub);
            }
            if (listener != null) {
                listener.onCategoryEdited(title, oldCategory, item.mUrl, position, urlList);
            }
            return;
        }
        // A link must have an address that passes MainUtil.isUrl; otherwise nothing is written.
        if (TextUtils.isEmpty(url) || !MainUtil.isUrl(url)) {
            MainUtil.showToast(activity, R.string.invalid_url);
            return;
        }
        String oldUrl = item.mUrl;
        // Writes a fresh object instead of changing item, so item keeps the old values until the
        // listener acts.
        QuickAdapter.QuickItem row = new QuickAdapter.QuickItem();
        row.mId = item.mId;
        row.mType = item.mType;
        row.mTitle = title;
        row.mUrl = MainUtil.normalizeUrl(url, false);
        // A newly chosen icon is saved through QuickAdd.saveIcon; otherwise the old icon path is
        // kept.
        row.mIcon = iconChanged ? QuickAdd.saveIcon(context, iconBitmap) : item.mIcon;
        row.mCategory = MainUtil.getEditText(categoryEdit, true);
        // Typing a category that has no type-2 row yet creates that category first, so the link
        // never points at a missing one.
        if (!TextUtils.isEmpty(row.mCategory) && !hasCategory(row.mCategory)) {
            DbBookQuick.addItem(context, 2, row.mCategory, null, null, row.mCategory, PrefSync.secretMode);
        }
        DbBookQuick.updateItem(context, row, null);
        if (listener != null) {
            // Action 0 means edited; oldUrl is the address before the edit.
            listener.onItemEdited(title, 0, position, oldUrl);
        }
    }

    private boolean hasCategory(String name) {
        // Looks through every item of the current mode for a category row whose title matches
        // exactly, case included.
        for (QuickAdapter.QuickItem each : DbBookQuick.getList(context, PrefSync.secretMode)) {
            if (each.mType == 2 && name.equals(each.mTitle)) {
                return true;
            }
        }
        return false;
    }

    public void deleteItem() {
        // The row is removed by id only, and the listener gets action 1 with the title and url the
        // item had.
        DbBookQuick.deleteItem(context, item.mId);
        if (listener != null) {
            listener.onItemEdited(item.mTitle, 1, position, item.mUrl);
        }
    }

    /** Fetches the site's icon (DialogQuickIcon); its button takes it, or the default without one. */
    public void showIconDialog() {
        // A second tap while the icon dialog is open does nothing.
        if (iconDialog != null) {
            return;
        }
        String url = MainUtil.getEditText(urlEdit, true);
        // The typed address is normalized before the site's icon is fetched; with no address, null
        // is passed.
        iconDialog = new DialogQuickIcon(activity, url == null ? null : MainUtil.normalizeUrl(url, false), bitmap -> {
            iconChanged = true;
            // A bitmap that fails MainUtil.isValidBitmap is stored as null, meaning the default
            // icon; either way iconChanged is set so applyEdit saves the choice.
            iconBitmap = MainUtil.isValidBitmap(bitmap) ? bitmap : null;
            if (iconView != null) {
                iconView.setImageBitmap(iconBitmap);
            }
        });
        // Clearing the field when the child closes lets the button open it again.
        iconDialog.setOnDismissListener(dialog -> iconDialog = null);
        iconDialog.show();
    }

    @Override
    public void dismiss() {
        // Closes an open icon dialog with this one, so its callback can't act on a dialog that is
        // gone.
        if (iconDialog != null) {
            iconDialog.dismiss();
            iconDialog = null;
        }
        listener = null;
        super.dismiss();
    }
}
