/*
 * Passes each finished change of the search field to the list view, trimmed, so the filter follows
 * every keystroke; the two other hooks stay empty.
 */
package com.mycompany.app.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The words typed in the search bar filter the list as they change.
 */
class MainListView2$26 implements TextWatcher {
    public final MainListView2 this$0;

    public MainListView2$26(MainListView2 mainListView) {
        this$0 = mainListView;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // A null Editable passes null on; trimming makes "  news " and "news" filter the same.
        this$0.onSearchText(s == null ? null : s.toString().trim());
    }
}
