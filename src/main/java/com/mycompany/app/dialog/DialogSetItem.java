/*
 * Builds a bottom sheet from the dialog_select_list layout with a recycler list of action items.
 * The items are either the given values or every action index that has a title. The item equal to
 * value gets the check icon, and the list is scrolled to it. Taps go straight to the caller's
 * listener through MainSelectAdapter, and dismiss releases the adapter.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainSelectAdapter;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an action (0 to 72, MainUtil.getActionTitle) for a gesture: the current one is ticked,
 * a tap hands the chosen one to the listener.
 */
public class DialogSetItem extends MyDialogBottom {
    public MyRecyclerView listView;
    public MainSelectAdapter selectAdapter;

    /**
     * title null: the default title; values null: every action.
     */
    public DialogSetItem(Activity activity, int value, String title, int[] values,
                         MainSelectAdapter.MainSelectListener listener) {
        super(activity);
        View view = View.inflate(getContext(), R.layout.dialog_select_list, null);
        TextView titleView = view.findViewById(R.id.title_view);
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setText(R.string.gesture_action);
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        view.setBackgroundColor(MainApp.isDarkMode ? 0xFF212121 : 0xFFF5F5F5);
        List<MainSelectAdapter.MainSelectItem> list = new ArrayList<>();
        // With values given, each one is listed in order whether or not it has a title. Without
        // values, indices from 0 up to the length of MainConst.stringResIdsC minus one are tried.
        int count = values != null ? values.length : MainConst.stringResIdsC.length;
        for (int i = 0; i < count; i++) {
            int item = values != null ? values[i] : i;
            if (values == null && MainUtil.getActionTitle(item) == 0) {
                // an action the app has no name for (none of its code runs it) is not offered
                continue;
            }
            list.add(new MainSelectAdapter.MainSelectItem(item,
                    item == value ? R.drawable.outline_check_thin_24 : 0, MainUtil.getActionTitle(item)));
        }
        selectAdapter = new MainSelectAdapter(list, listener);
        listView = view.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(selectAdapter);
        // If value matches no item, the list stays at the top (index 0); if it matches more than
        // once, the last match is used.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == value) {
                index = i;
            }
        }
        listView.scrollToPosition(index);
        setContentView(view);
    }

    @Override
    public void dismiss() {
        // The null check lets dismiss run more than once while releasing the adapter only the
        // first time.
        if (selectAdapter != null) {
            selectAdapter.releaseAdapter();
            selectAdapter = null;
        }
        super.dismiss();
    }
}
