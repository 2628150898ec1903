package com.mycompany.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;

/**
 * Asks the name a download is saved under (in the download folder); Save hands the folder and
 * name to the listener.
 */
public class DialogSetDown extends Dialog {
    public interface SetDownListener {
        /** url the download's address, dir its folder ("" the download folder), name its file name. */
        void onSet(String url, String dir, String name);
    }

    public EditText nameText;

    public DialogSetDown(Activity activity, String url, String mimeType, boolean dark, boolean torrent, int type,
                         SetDownListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText(R.string.download);
        layout.addView(title);
        nameText = new EditText(activity);
        nameText.setSingleLine(true);
        nameText.setText(URLUtil.guessFileName(url, null, mimeType));
        layout.addView(nameText);
        Button save = new Button(activity);
        save.setText(R.string.save);
        save.setOnClickListener(v -> {
            String name = nameText.getText().toString().trim();
            if (name.isEmpty()) {
                return;
            }
            if (listener != null) {
                listener.onSet(url, "", name);
            }
            dismiss();
        });
        layout.addView(save);
        setContentView(layout);
    }
}
