package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyDialogBottom;

/**
 * Asks the name a page is printed (saved as PDF) under, filled with the page's title or host;
 * Print hands it to the listener (an empty name too, which the listener refuses).
 */
public class DialogPrintPage extends MyDialogBottom {
    public Context context;
    public PathChangeListener listener;
    public EditText nameEdit;

    /** Told the name or path the user chose. */
    public interface PathChangeListener {
        void onPathChanged(String path);
    }

    public DialogPrintPage(Activity activity, String url, String title, PathChangeListener listener) {
        super(activity);
        context = getContext();
        this.listener = listener;
        View rootView = View.inflate(context, R.layout.dialog_print_page, null);
        nameEdit = rootView.findViewById(R.id.name_edit);
        TextView printView = rootView.findViewById(R.id.apply_view);
        boolean dark = MainApp.isDarkMode;
        rootView.setBackgroundColor(dark ? -14606047 : -1);
        ((TextView) rootView.findViewById(R.id.title_view)).setTextColor(dark ? -328966 : -16777216);
        nameEdit.setTextColor(dark ? -328966 : -16777216);
        String name = title;
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
            name = Uri.parse(url).getHost();
        }
        nameEdit.setText(name);
        printView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onPathChanged(nameEdit.getText().toString().trim());
            }
        });
        setContentView(rootView);
    }

    @Override
    public void dismiss() {
        listener = null;
        super.dismiss();
    }
}
