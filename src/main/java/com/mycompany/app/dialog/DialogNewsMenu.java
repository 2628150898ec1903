/*
 * Builds and shows a bottom menu of news topics as soon as it is constructed. One row is made per
 * entry of R.array.news_topic, plus a final search row, and the row equal to PrefZtwo.mNewsTopic
 * is colored as selected. A row click passes its topic number to the listener, and the language
 * row calls onSettingClick. On dismiss the listener is cleared and told onItemDelete once.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyDialogBottom;

/**
 * The news menu, shown at once from the news button: the topics (R.array.news_topic, 0 to 8) and
 * the news search (9), the topic shown marked; its setting button opens the edition's language.
 * A pick goes to the listener as onItemClick(view, topic); closing as onItemDelete.
 */
public class DialogNewsMenu extends MyDialogBottom {
    public Context context;
    public ViewGroup mainLayout;
    public View anchor;
    public int layoutMode;
    /**
     * Cleared by the dismiss listener, so clicks handled after closing reach no one.
     */
    public DialogMenuMain.DownMenuListener listener;

    public DialogNewsMenu(Context context, ViewGroup mainLayout, View anchor, int layoutMode,
                          DialogMenuMain.DownMenuListener listener) {
        super(context);
        this.context = getContext();
        this.mainLayout = mainLayout;
        this.anchor = anchor;
        this.layoutMode = layoutMode;
        this.listener = listener;
        boolean dark = MainApp.isDarkMode;
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(dark ? 0xFF212121 : 0xFFFFFFFF);
        String[] topics = this.context.getResources().getStringArray(R.array.news_topic);
        // Runs one step past the array's end to add the search row after the topics.
        for (int i = 0; i <= topics.length; i++) {
            // Array rows use their index as the topic number, and the extra row always uses 9, the
            // search topic.
            final int topic = i < topics.length ? i : 9;
            TextView row = new TextView(this.context);
            row.setText(i < topics.length ? topics[i] : this.context.getString(R.string.news_search));
            row.setTextSize(16);
            row.setPadding(MainApp.padHorz, MainApp.padVert * 2, MainApp.padHorz, MainApp.padVert * 2);
            // The row matching the saved topic gets the accent color and the others the normal
            // text color, so the search row is marked while search is active.
            row.setTextColor(topic == PrefZtwo.mNewsTopic ? 0xFF1E66C8 : dark ? 0xFFF5F5F5 : 0xFF202020);
            row.setOnClickListener(view -> {
                if (this.listener != null) {
                    this.listener.onItemClick(view, topic);
                }
            });
            layout.addView(row);
        }
        TextView setting = new TextView(this.context);
        setting.setId(R.id.setting_button);
        setting.setText(R.string.news_language);
        setting.setTextSize(16);
        setting.setPadding(MainApp.padHorz, MainApp.padVert * 2, MainApp.padHorz, MainApp.padVert * 2);
        setting.setTextColor(dark ? 0xFFB0B0B0 : 0xFF616161);
        setting.setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onSettingClick();
            }
        });
        layout.addView(setting);
        setContentView(layout);
        setOnDismissListener(dialog -> {
            // Takes the listener and clears the field before calling it, so onItemDelete fires
            // once even if dismissal is reported again.
            DialogMenuMain.DownMenuListener closed = this.listener;
            this.listener = null;
            if (closed != null) {
                closed.onItemDelete();
            }
        });
        // The constructor shows the dialog itself, so creating it is enough to open the menu.
        show();
    }
}
