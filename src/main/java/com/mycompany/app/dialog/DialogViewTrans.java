/*
 * Shows the page text it is given next to its translation in a bottom dialog, with a tappable
 * language name and a copy button. The constructor unwraps the text and source language with
 * MainUtil.getScriptValue, builds the views and starts loadTrans. loadTrans clears the result,
 * shows the cover and translates on a background thread, then posts the result back to the view.
 * Picking a language in DialogTransLang stores it and runs loadTrans again. dismiss closes that
 * picker, releases the cover and drops rootView, so a translation still running is thrown away.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.data.DataTrans;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;

import java.util.Locale;

/**
 * The translation of the text selected on a page: the text (as the page's script gave it), its
 * translation by the web translation service into the second language (which a tap on its name
 * changes), and a copy button.
 */
public class DialogViewTrans extends MyDialogBottom {
    public Activity activity;
    public Context context;
    public String srcText;
    public String srcLang;
    public String targetLang;
    public String transText;
    public View rootView;
    public TextView srcView;
    public TextView langView;
    public TextView transView;
    public TextView copyView;
    public MyCoverView coverView;
    public DialogTransLang langDialog;
    /**
     * Counts translation requests; a finished request's result is shown only if no later request
     * has started.
     */
    private int transId;

    public DialogViewTrans(Activity activity, String text, String language, String targetLang) {
        super(activity);
        this.activity = activity;
        context = getContext();
        srcText = MainUtil.getScriptValue(text);
        srcLang = MainUtil.getScriptValue(language);
        // An empty target falls back to PrefZtwo.secondLang; if that is empty too, getTargetName
        // and loadTrans use the device locale.
        this.targetLang = TextUtils.isEmpty(targetLang) ? PrefZtwo.secondLang : targetLang;
        rootView = View.inflate(context, R.layout.dialog_view_trans, null);
        srcView = rootView.findViewById(R.id.src_text);
        langView = rootView.findViewById(R.id.lang_text);
        transView = rootView.findViewById(R.id.trans_text);
        copyView = rootView.findViewById(R.id.copy_view);
        coverView = rootView.findViewById(R.id.cover_view);
        boolean dark = MainApp.isDarkMode;
        rootView.setBackgroundColor(dark ? -14606047 : -1);
        srcView.setTextColor(dark ? -8355712 : -9079435);
        transView.setTextColor(dark ? -328966 : -16777216);
        srcView.setText(srcText);
        langView.setOnClickListener(v -> showLangDialog());
        copyView.setOnClickListener(v -> {
            // transText stays null until a translation arrives and after a failed one, so a tap
            // before then copies nothing.
            if (TextUtils.isEmpty(transText)) {
                return;
            }
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setPrimaryClip(ClipData.newPlainText(null, transText));
            MainUtil.showToast(context, R.string.copied);
        });
        setContentView(rootView);
        loadTrans();
    }

    /**
     * Gives the label for the language view: targetLang as stored, or the device locale's language
     * name when it is empty.
     */
    public String getTargetName() {
        return TextUtils.isEmpty(targetLang) ? Locale.getDefault().getDisplayLanguage() : targetLang;
    }

    public void loadTrans() {
        langView.setText(getTargetName());
        transView.setText(null);
        // Copy is re-enabled only when a non-null result comes back for the current request.
        copyView.setEnabled(false);
        coverView.show(false);
        final String source = srcLang;
        // The language is turned into the code DataTrans.translate takes, using the device
        // locale's language when targetLang is empty.
        final String target = DataTrans.getInstance().getLangCode(
                TextUtils.isEmpty(targetLang) ? Locale.getDefault().getLanguage() : targetLang);
        final String text = srcText;
        // For example, if two languages are picked quickly, requests 2 and 3 run together. When
        // request 2 replies after request 3 has started, its id no longer equals transId and its
        // result is dropped.
        final int id = ++transId;
        new Thread(() -> {
            final String result = DataTrans.translate(text, source, target);
            // A null rootView means the dialog was dismissed, so nothing is posted.
            View view = rootView;
            if (view == null) {
                return;
            }
            view.post(() -> {
                if (rootView == null || id != transId) {
                    return;
                }
                coverView.hide(true);
                transText = result;
                // A null result counts as failure: the failure text is shown and copy stays
                // disabled.
                if (result == null) {
                    transView.setText(R.string.trans_fail);
                    return;
                }
                transView.setText(result);
                copyView.setEnabled(true);
            });
        }).start();
    }

    public void showLangDialog() {
        // Allows one picker at a time, and none once dismiss has cleared activity.
        if (activity == null || langDialog != null) {
            return;
        }
        langDialog = new DialogTransLang(activity, true, lang -> {
            targetLang = lang;
            loadTrans();
        });
        // Clearing the field when the picker closes lets a later tap open it again.
        langDialog.setOnDismissListener(d -> langDialog = null);
        langDialog.show();
    }

    @Override
    public void dismiss() {
        if (langDialog != null) {
            langDialog.dismiss();
            langDialog = null;
        }
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        // A null rootView makes both the background thread and any posted callback return without
        // touching the views.
        rootView = null;
        activity = null;
        super.dismiss();
    }
}
