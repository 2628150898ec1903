package com.mycompany.app.quick;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The quick-access page over the start page. Only what the browser's purchase check reads and
 * calls is here yet.
 */
public class QuickView extends FrameLayout {
    public QuickAdapter adapter;
    public Context context;
    public boolean editing;
    public boolean enabled;
    public RecyclerView listView;
    /** When the tiles were last loaded (0 not yet). */
    public long loadTime;

    public QuickView(Context context) {
        super(context);
        this.context = context;
    }

    /** Loads the tiles again (with force, also when they are current). */
    public void reload(boolean force) {
        if (!force && loadTime != 0L) {
            return;
        }
        loadTime = System.currentTimeMillis();
        if (listView != null && listView.getAdapter() != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
    }
}
