package com.mycompany.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MenuIconAdapter;

/**
 * A tool bar of item buttons, each named by a word; a click or long click of an item goes to the
 * listener with the item's id. The reload item (35) turns into a stop item while a page loads.
 */
public class MyBarView extends LinearLayout {
    public interface BarListener {
        void onBarClick(int id, View view, boolean longClick);
    }

    public static final int ITEM_RELOAD = 35;

    public int filterColor;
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
     * Puts the items of ids, each its menu name (MenuIconAdapter's table), in the given text
     * colour; the other values are the bar's looks that the callers leave at their defaults.
     */
    public void initBar(Context context, int[] ids, int[] icons, String[] words, int tabCount, boolean secret,
                        int iconIndex, int barType, boolean rtl, int color, int noti, int badge, int extra) {
        if (ids == null) {
            return;
        }
        if (words == null) {
            words = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                int res = MenuIconAdapter.getTextRes(ids[i]);
                try {
                    words[i] = res == 0 ? "" : context.getString(res);
                } catch (Resources.NotFoundException e) {
                    // an action the app has no name for (none of its code runs it)
                    words[i] = "";
                }
            }
        }
        setItems(ids, words, MainApp.isDarkMode);
        // a colour with no alpha (such as 0 or 1) leaves the theme's text colour
        if (Color.alpha(color) != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof TextView) {
                    ((TextView) getChildAt(i)).setTextColor(color);
                }
            }
        }
    }

    public void release() {
        listener = null;
        removeAllViews();
    }

    /**
     * A colour laid over the bar (0 none).
     */
    public void setFilterColor(int color) {
        filterColor = color;
        if (color != 0) {
            setBackgroundColor(color);
        }
    }

    /**
     * Shows the reload item as stop while loading.
     */
    public void setIconLoad(boolean loading) {
        this.loading = loading;
        View view = getItem(ITEM_RELOAD);
        if (view instanceof TextView) {
            ((TextView) view).setText(loading ? R.string.stop : R.string.reload);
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
    /**
     * Shows iconRes over the words of the bar's items (a picture of the bar, as in a guide), the
     * words light on a dark bar (dark 1) or dark on a light one (0).
     */
    public void setBarIcon(int iconRes, int dark) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                TextView item = (TextView) getChildAt(i);
                item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
                item.setTextColor(dark == 1 ? 0xFFFAFAFA : Color.BLACK);
            }
        }
    }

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

    /**
     * Redraws the items for a new bar colour: style 1 dark content (on a light colour), else light;
     * the other values are the bar's looks as in initBar.
     */
    public void updateView(Context context, int[] icons, String[] words, int tabCount, boolean secret,
                           int iconIndex, int barType, boolean rtl, int color, int style) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(style == 1 ? Color.BLACK : 0xFFFAFAFA);
            }
        }
    }
}
