package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tool bar of item buttons, each named by a word; a click or long click of an item goes to the
 * listener with the item's id. The reload item (35) turns into a stop item while a page loads.
 */
public class MyBarView extends LinearLayout {
    public interface BarListener {
        void onBarClick(int id, View view, boolean longClick);
    }

    public static final int ITEM_RELOAD = 35;

    public BarListener listener;
    public boolean loading;
    public int[] itemIds;

    public MyBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public View getItem(int id) {
        return findViewWithTag(id);
    }

    /**
     * Shows the reload item as stop while loading.
     */
    public void setIconLoad(boolean loading) {
        this.loading = loading;
        View view = getItem(ITEM_RELOAD);
        if (view instanceof TextView) {
            ((TextView) view).setText(loading ? "Stop" : "Reload");
        }
    }

    public void setItemEnabled(int id, boolean enabled) {
        View view = getItem(id);
        if (view != null && view.isEnabled() != enabled) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }

    /**
     * Puts one button for each id, labelled with the word at the same index.
     */
    public void setItems(int[] ids, String[] words, boolean dark) {
        removeAllViews();
        itemIds = ids;
        for (int i = 0; i < ids.length; i++) {
            final int id = ids[i];
            TextView item = new TextView(getContext());
            item.setTag(id);
            item.setText(words[i]);
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            item.setTextColor(dark ? 0xFFFAFAFA : Color.BLACK);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBarClick(id, v, false);
                }
            });
            item.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onBarClick(id, v, true);
                }
                return true;
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (loading) {
            setIconLoad(true);
        }
    }

    public void setListener(BarListener listener) {
        this.listener = listener;
    }
}
