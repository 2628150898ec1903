package com.mycompany.app.dialog;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;

/**
 * Asks the name a page is saved under for reading offline (an .mht archive), filled with the
 * page's title or host; Save hands the page's address and the name to the listener.
 */
public class DialogDownPage extends MyDialogBottom {
    /**
     * Told where a page or file was saved: the second value is the saved file's path, empty when
     * saving failed. This dialog hands on the page's address and the chosen name.
     */
    public interface DownPageListener {
        void onResult(String path, String text);
    }

    public DownPageListener listener;
    public EditText nameEdit;

    public DialogDownPage(Activity activity, String url, String title, DownPageListener listener) {
        super(activity);
        this.listener = listener;
        View rootView = View.inflate(getContext(), R.layout.dialog_down_page, null);
        nameEdit = rootView.findViewById(R.id.name_edit);
        boolean dark = MainApp.isDarkMode;
        rootView.setBackgroundColor(dark ? -14606047 : -1);
        ((TextView) rootView.findViewById(R.id.title_view)).setTextColor(dark ? -328966 : -16777216);
        nameEdit.setTextColor(dark ? -328966 : -16777216);
        String name = title;
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
            name = Uri.parse(url).getHost();
        }
        nameEdit.setText(MainUtil.getDefaultName(186, name, "Page"));
        rootView.findViewById(R.id.apply_view).setOnClickListener(v -> {
            String text = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                MainUtil.showToast(getContext(), R.string.input_name);
                return;
            }
            if (this.listener != null) {
                this.listener.onResult(url, MainUtil.getSafeName(text) + ".mht");
            }
            dismiss();
        });
        setContentView(rootView);
    }

    @Override
    public void dismiss() {
        listener = null;
        super.dismiss();
    }
}
