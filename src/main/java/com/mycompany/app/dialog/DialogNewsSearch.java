package com.mycompany.app.dialog;

import android.app.Activity;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.pref.PrefZtwo;

/**
 * Asks for the words the news are searched for (news topic 9), the last ones filled in.
 */
public class DialogNewsSearch extends DialogEditText {
    public View rootView;

    public DialogNewsSearch(Activity activity, View rootView, EditTextListener listener) {
        super(activity, R.string.news_search, PrefZtwo.mNewsSearch, false, listener);
        this.rootView = rootView;
    }
}
