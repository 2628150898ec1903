package com.mycompany.app.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The address field: text set by the app (setAutoText) is told apart from typed text, so it
 * starts no suggestions. Typed text that begins a known host (setAutoList) is completed with the
 * rest of it, selected (autoComp), so that typing on replaces it; getAutoText is the text with the
 * completion. Suggestions drop down from the adapter set on it.
 */
public class MyEditAuto extends AutoCompleteTextView {
    public boolean autoSet;
    /** The hosts to complete from. */
    public ArrayList<String> autoList;
    /** The completion shown (the rest of autoHost), or null. */
    public String autoComp;
    /** The text typed before the completion. */
    public String autoText;
    public String autoHost;
    /** The text last looked up. */
    public String autoQuery;
    public AutoListener autoListener;

    public interface AutoListener {
        void onAutoText(String text);
    }

    public MyEditAuto(Context context) {
        super(context);
    }

    public MyEditAuto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearAutoList() {
        autoList = null;
        autoComp = null;
        autoHost = null;
    }

    /** The text with the completion shown. */
    public String getAutoText() {
        Editable text = getText();
        return text == null ? null : text.toString().trim();
    }

    public void release() {
        clearAutoList();
        autoListener = null;
        setAdapter(null);
    }

    /**
     * Completes typed text with the rest of the first host it begins; only when characters were
     * added at the end (a deletion takes the completion away).
     */
    public void setAutoComp(Editable editable) {
        if (autoSet || editable == null || autoList == null) {
            return;
        }
        String text = editable.toString();
        if (autoComp != null && text.equals(autoText + autoComp)) {
            return;
        }
        boolean grown = autoText != null && text.length() > autoText.length() && text.startsWith(autoText);
        autoText = text;
        autoQuery = text.toLowerCase(Locale.US);
        autoComp = null;
        autoHost = null;
        if (TextUtils.isEmpty(text) || !grown && text.length() > 1 || getSelectionEnd() != text.length()) {
            return;
        }
        for (String host : autoList) {
            if (host.length() > text.length() && host.startsWith(autoQuery)) {
                autoHost = host;
                autoComp = host.substring(text.length());
                autoSet = true;
                editable.append(autoComp);
                setSelection(text.length(), editable.length());
                autoSet = false;
                if (autoListener != null) {
                    autoListener.onAutoText(host);
                }
                return;
            }
        }
    }

    public void setAutoList(ArrayList<String> list) {
        autoList = list;
    }

    public void setAutoText(String text) {
        autoSet = true;
        setText(text, false);
        autoSet = false;
    }
}
