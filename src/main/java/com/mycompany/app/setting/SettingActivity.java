package com.mycompany.app.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogSetReset;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.view.MyRecyclerView;

import java.util.List;

/**
 * The base of the settings screens: a title over a list of setting rows. A screen calls initView
 * with its layout (which holds title_text and recycler_view) and title, builds its rows in
 * getSettingItems, sets listAdapter on listView, then calls initList.
 */
public class SettingActivity extends MainActivity {
    public Context context;
    public ViewGroup contentView;
    public TextView titleView;
    public MyRecyclerView listView;
    public LinearLayoutManager layoutManager;
    public SettingListAdapter listAdapter;
    /** The theme the screen was built in; a screen built in the other one is rebuilt on resume. */
    public boolean themeDark;
    public Dialog dialogRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public List<SettingListAdapter.SettingItem> getSettingItems() {
        return null;
    }

    public void initView(int layoutId, int titleId) {
        themeDark = MainApp.isDarkMode;
        View view = View.inflate(this, layoutId, null);
        setContentView(view);
        contentView = (ViewGroup) view;
        contentView.setBackgroundColor(themeDark ? 0xFF212121 : 0xFFF5F5F5);
        titleView = findViewById(R.id.title_text);
        if (titleView != null) {
            titleView.setText(titleId);
            titleView.setTextColor(themeDark ? 0xFFFAFAFA : 0xFF000000);
        }
        listView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
    }

    /** Called once the list has its adapter: the screen is ready, the list starts at its top. */
    public void initList() {
        if (listView != null) {
            listView.scrollToPosition(0);
        }
    }

    /**
     * Shows the title bar's reset button: it asks, then lets the listener put the screen's values
     * back to their defaults.
     */
    public void showResetDialog(int type, DialogSetReset.DialogResetListener listener) {
        View resetView = findViewById(R.id.reset_view);
        if (resetView == null) {
            return;
        }
        resetView.setVisibility(View.VISIBLE);
        resetView.setOnClickListener(v -> {
            DialogSetReset dialog = new DialogSetReset(this, listener);
            dialog.setOnDismissListener(d -> setDialogRef(null));
            setDialogRef(dialog);
            dialog.show();
        });
    }

    /** Keeps the dialog the screen shows, so that it is closed with the screen. */
    public void setDialogRef(Dialog dialog) {
        dialogRef = dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentView != null && themeDark != MainApp.isDarkMode) {
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogRef != null) {
            dialogRef.dismiss();
            dialogRef = null;
        }
        if (listAdapter != null) {
            listAdapter.release();
        }
    }
}
