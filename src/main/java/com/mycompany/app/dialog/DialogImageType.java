/*
 * Lets the user pick which image file types an album grid shows, and saves the pick as a bit mask.
 * The constructor builds one row per entry of TYPE_BITS. Each row shows a label, an optional count
 * and a check set from the current PrefAlbum.mImageType. Apply ORs the checked bits together. Only
 * a changed value is stored in memory and in preferences, and only then is the listener called,
 * after the dialog closes.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.data.DataUrl;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyButtonCheck;

/**
 * Which file types an image grid shows (PrefAlbum.mImageType, bits 2 jpg, 4 png, 8 gif, 16 webp,
 * 32 another extension, 64 none), each row with how many of the list's images it holds. Applying
 * saves a changed choice and tells the listener.
 */
public class DialogImageType extends MyDialogBottom {
    /**
     * Parallel to TYPE_NAMES and checks: index i gives one type's bit, its label and its row's
     * check.
     */
    public static final int[] TYPE_BITS = {2, 4, 8, 16, 32, 64};
    public static final int[] TYPE_NAMES = {R.string.type_jpg, R.string.type_png, R.string.type_gif,
            R.string.type_webp, R.string.type_other, R.string.type_none};

    /**
     * Read only by the Apply handler, which turns the checked rows back into a mask.
     */
    public final MyButtonCheck[] checks = new MyButtonCheck[TYPE_BITS.length];
    public TextView applyView;

    public DialogImageType(Activity activity, DataUrl.ImgCntItem cntItem, DialogSetImage.ChangedListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFFFFFFF);
        int pad = MainApp.padHorz;
        int textColor = MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000;
        TextView title = new TextView(activity);
        title.setText(R.string.image_type);
        title.setTextColor(textColor);
        title.setPadding(pad, pad, pad, pad);
        layout.addView(title);
        for (int i = 0; i < TYPE_BITS.length; i++) {
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            TextView text = new TextView(activity);
            String name = activity.getString(TYPE_NAMES[i]);
            // Without count data the count is -1 and the row shows its label alone; otherwise it
            // reads like "PNG (12)".
            int count = cntItem == null ? -1 : cntItem.getCount(TYPE_BITS[i]);
            text.setText(count < 0 ? name : name + " (" + count + ")");
            text.setTextColor(textColor);
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            MyButtonCheck check = new MyButtonCheck(activity);
            // A row starts checked when its bit is set in the saved mask, e.g. mask 10 (2 | 8)
            // checks the jpg and gif rows.
            check.setChecked((PrefAlbum.mImageType & TYPE_BITS[i]) != 0, false);
            row.addView(check, new LinearLayout.LayoutParams(MainApp.ICON_SIZE, MainApp.ICON_SIZE));
            // A click anywhere on the row flips that row's check.
            row.setOnClickListener(v -> check.setChecked(!check.isChecked, true));
            checks[i] = check;
            layout.addView(row);
        }
        TextView apply = new TextView(activity);
        applyView = apply;
        apply.setText(R.string.apply);
        apply.setGravity(Gravity.CENTER);
        apply.setPadding(pad, pad, pad, pad);
        apply.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF1E66C8);
        apply.setOnClickListener(v -> {
            // Builds the mask from scratch, so unchecking every row gives 0; with jpg and webp
            // checked it is 2 | 16 = 18.
            int type = 0;
            for (int i = 0; i < TYPE_BITS.length; i++) {
                if (checks[i].isChecked) {
                    type |= TYPE_BITS[i];
                }
            }
            // Compared before saving, so pressing Apply without a change writes nothing and
            // doesn't notify the listener.
            boolean changed = type != PrefAlbum.mImageType;
            if (changed) {
                PrefAlbum.mImageType = type;
                // Keeps the new mask in preferences as well as in PrefAlbum.mImageType for later
                // launches.
                PrefSet.setInt(activity, 0, type, "mImageType");
            }
            dismiss();
            // The listener runs after dismiss(), and only when the mask actually changed.
            if (changed && listener != null) {
                listener.onChanged();
            }
        });
        layout.addView(apply);
        setContentView(layout);
    }
}
