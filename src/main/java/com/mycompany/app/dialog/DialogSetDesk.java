/*
 * Wraps a single desktop mode switch in a bottom dialog and passes each flip straight to the
 * listener; nothing is saved here.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desktop mode for the current page: one switch, whose new value goes to the listener.
 */
public class DialogSetDesk extends MyDialogBottom {
    public SetDeskListener listener;
    public MyRecyclerView listView;
    public SettingListAdapter listAdapter;

    public interface SetDeskListener {
        void onChanged(boolean value);
    }

    public DialogSetDesk(Activity activity, boolean deskMode, SetDeskListener listener) {
        super(activity);
        this.listener = listener;
        View view = SettingListAdapter.inflateDialog(this, R.string.desktop_mode);
        listView = view.findViewById(R.id.recycler_view);
        List<SettingListAdapter.SettingItem> list = new ArrayList<>();
        list.add(new SettingListAdapter.SettingItem(0, R.string.desktop_mode, R.string.desktop_mode_info,
                3, deskMode, true));
        listAdapter = new SettingListAdapter(list, false, (LinearLayoutManager) listView.getLayoutManager(),
                (holder, id, checked, value) -> {
            // The field is read at each flip, so once dismiss clears it, later flips report
            // nothing.
            if (this.listener != null) {
                this.listener.onChanged(checked);
            }
        });
        listView.setAdapter(listAdapter);
        setContentView(view);
    }

    @Override
    public void dismiss() {
        // The listener goes first, then the adapter is released and its field cleared, so a second
        // dismiss skips the release.
        listener = null;
        if (listAdapter != null) {
            listAdapter.release();
            listAdapter = null;
        }
        super.dismiss();
    }
}
