package com.mycompany.app.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyDialogBottom;

/**
 * What a page's file field takes: a file (0), an image (1), a video (2), audio (3), a new photo
 * (10) or a new video (11). The choice goes to onSelect; closing without one to onCancel.
 */
public class DialogWebSelect extends MyDialogBottom {
    public interface WebSelectListener {
        void onSelect(int type);

        void onCancel();
    }

    public WebSelectListener listener;
    public boolean selected;

    public DialogWebSelect(Activity activity, boolean image, boolean video, WebSelectListener listener) {
        super(activity);
        this.listener = listener;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFFFFFFF);
        addRow(activity, layout, R.string.select_file, 0);
        if (image) {
            addRow(activity, layout, R.string.select_image, 1);
            addRow(activity, layout, R.string.take_photo, 10);
        }
        if (video) {
            addRow(activity, layout, R.string.select_video, 2);
            addRow(activity, layout, R.string.take_video, 11);
        }
        setContentView(layout);
        setOnCancelListener(dialog -> {
            if (!selected && this.listener != null) {
                this.listener.onCancel();
            }
        });
    }

    private void addRow(Activity activity, LinearLayout layout, int text, int type) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTag(type);
        int pad = MainApp.padHorz;
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        row.setOnClickListener(v -> {
            // chosen before the dialog closes, so its dismissal knows a result is on the way
            selected = true;
            if (listener != null) {
                listener.onSelect(type);
            }
            dismiss();
        });
        layout.addView(row);
    }
}
