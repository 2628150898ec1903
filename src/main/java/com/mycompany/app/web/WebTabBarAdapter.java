/*
 * Builds the tab bar's cells from the shared tab list. setList folds each run of consecutive tabs
 * with the same nonzero groupId into one synthetic group item, whose subList holds those tabs, and
 * stores the current tab's cell in selectedPos. Binding paints a group cell with its group colour
 * and hides its close button, and paints a plain cell by whether it is the selected position.
 * Clicks, long presses and close taps go to the owning activity, looked up by adapter position.
 * saveList flattens the cells back into tabList, renumbers each tab's index, follows the current
 * tab to its new index and stores the order on a background thread.
 */
package com.mycompany.app.web;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar: one cell per tab, showing its title, the current tab marked; the tabs of a group
 * stand in one cell, which opens the group's sub-tab bar (WebTabBarSubView). A click switches to
 * the tab, the close button closes it, a long press shows its menu.
 */
public class WebTabBarAdapter extends RecyclerView.Adapter<WebTabBarAdapter.TabHolder> {
    /** Colours of tab groups, light and dark; a group keeps the index. */
    public static final int[] GROUP_COLORS = {0xFF90CAF9, 0xFFA5D6A7, 0xFFFFCC80, 0xFFEF9A9A, 0xFFCE93D8,
            0xFF80CBC4, 0xFFFFF59D, 0xFFBCAAA4};
    /**
     * Both arrays have eight entries, and getGroupColor reduces by the length of the chosen array,
     * so one groupColor picks the same slot in either theme.
     */
    public static final int[] GROUP_COLORS_DARK = {0xFF1E4A70, 0xFF2E5B30, 0xFF6B4A16, 0xFF6E2A2A, 0xFF55305E,
            0xFF1F5450, 0xFF64601E, 0xFF4A3B35};

    /**
     * Keeps the title and close views so binding need not look them up; itemView is the row
     * LinearLayout.
     */
    public static class TabHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final MyButtonImage closeView;

        public TabHolder(LinearLayout view, TextView title, MyButtonImage close) {
            super(view);
            titleView = title;
            closeView = close;
        }
    }

    public WebViewActivity activity;
    /**
     * Kept by reference, not copied; saveList rewrites this same list in place.
     */
    public List<WebTabAdapter.WebTabItem> tabList;
    /**
     * Each cell is either a tab of tabList or a group item made by setList.
     */
    public ArrayList<WebTabAdapter.WebTabItem> items = new ArrayList<>();
    /**
     * tabIndex indexes tabList; selectedPos is the cell holding that tab, or -1.
     */
    public int tabIndex;
    public int selectedPos;

    public WebTabBarAdapter(WebViewActivity activity, List<WebTabAdapter.WebTabItem> tabList, int tabIndex) {
        this.activity = activity;
        // Builds items and selectedPos before the first bind.
        setList(tabList, tabIndex);
    }

    public static int getGroupColor(int color, boolean dark) {
        int[] colors = dark ? GROUP_COLORS_DARK : GROUP_COLORS;
        // Math.abs keeps the slot non-negative: with eight colours, 10 gives slot 2 and -3 gives
        // slot 3.
        return colors[Math.abs(color) % colors.length];
    }

    /** The tab of the list whose key this is. */
    public WebTabAdapter.WebTabItem findItem(String tabKey) {
        // Null tabs in the list are skipped by the item != null check.
        if (tabList == null || tabKey == null) {
            return null;
        }
        for (WebTabAdapter.WebTabItem item : tabList) {
            if (item != null && tabKey.equals(item.tabKey)) {
                return item;
            }
        }
        return null;
    }

    public WebTabAdapter.WebTabItem getItem(int position) {
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1), give null, so callers
        // can stop there.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The cell of the tab at this index of the tab list; -1 when there is none.
     */
    public int getPosition(int index) {
        if (tabList == null || index < 0 || index >= tabList.size()) {
            return -1;
        }
        WebTabAdapter.WebTabItem tab = tabList.get(index);
        int size = items.size();
        // Linear scan over the cells. For tabList [A, B(g1), C(g1), D] the cells are [A, G, D],
        // and index 2 (C) is found in G's subList, so 1 is returned.
        for (int i = 0; i < size; i++) {
            WebTabAdapter.WebTabItem item = items.get(i);
            if (item == tab || (item.subList != null && item.subList.contains(tab))) {
                return i;
            }
        }
        return -1;
    }

    /** The page of the tab at this index of the tab list. */
    public String getUrl(int index) {
        if (tabList == null || index < 0 || index >= tabList.size()) {
            return null;
        }
        WebTabAdapter.WebTabItem item = tabList.get(index);
        return item == null ? null : item.url;
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        WebTabAdapter.WebTabItem item = getItem(position);
        if (item == null) {
            return;
        }
        boolean dark = MainApp.isDarkMode;
        boolean current = position == selectedPos;
        GradientDrawable back = new GradientDrawable();
        back.setCornerRadius(MainUtil.dpToPx(activity, 6));
        // A group cell always takes its group colour, even when it is current; only the stroke
        // below marks it then.
        back.setColor(item.subList != null ? getGroupColor(item.groupColor, dark)
                : current ? (dark ? 0xFF505050 : 0xFFFFFFFF) : (dark ? 0xFF2A2A2A : 0xFFE0E0E0));
        if (current) {
            back.setStroke(Math.round(MainUtil.dpToPx(activity, 2)), 0xFF1E66C8);
        }
        holder.itemView.setBackground(back);
        holder.titleView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF000000);
        // Group items go through the same title lookup as plain tabs.
        holder.titleView.setText(WebViewActivity.getTabTitle(activity, item));
        holder.itemView.setSelected(current);
        // Only plain tabs have a close button in their cell.
        holder.closeView.setVisibility(item.subList != null ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code: 150dp wide, full height, with margins of a quarter of the 8dp
        // padding.
        LinearLayout view = new LinearLayout(parent.getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Math.round(MainUtil.dpToPx(parent.getContext(), 8));
        view.setPadding(pad, 0, 0, 0);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                Math.round(MainUtil.dpToPx(parent.getContext(), 150)), ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(pad / 4, pad / 4, pad / 4, pad / 4);
        view.setLayoutParams(params);
        TextView title = new TextView(parent.getContext());
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 lets the title take the room left of the close button and end in
        // an ellipsis.
        view.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        MyButtonImage close = new MyButtonImage(parent.getContext());
        close.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        close.setImageResource(MainApp.isDarkMode ? R.drawable.outline_close_dark_24 : R.drawable.outline_close_black_24);
        close.setContentDescription("close");
        view.addView(close, new LinearLayout.LayoutParams(pad * 4, -1));
        TabHolder holder = new TabHolder(view, title, close);
        view.setOnClickListener(v -> {
            // The position is read at click time, not at bind time, so a reused or moved cell
            // reports where it is now; NO_POSITION is ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && activity != null) {
                activity.onTabBarClick(v, pos);
            }
        });
        view.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && activity != null) {
                WebTabAdapter.WebTabItem item = getItem(pos);
                // The last argument tells the menu whether the cell is a group.
                WebViewActivity.showTabMenu(activity, v, pos, -1, item != null && item.subList != null);
            }
            // Returning true consumes the long press so no click follows it.
            return true;
        });
        close.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // getItem returns null for NO_POSITION. item.index is the tab's place in tabList,
            // renumbered by saveList.
            WebTabAdapter.WebTabItem item = getItem(pos);
            if (item != null && activity != null) {
                activity.closeTab(item.index, true);
            }
        });
        return holder;
    }

    public void refreshItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Puts the tabs of the cells back in the tab list in their order, and stores the order and
     * groups; with notify, the cells are made again.
     */
    public void saveList(boolean notify) {
        if (tabList == null) {
            return;
        }
        // Flattens the cells: [A, G{B, C}, D] becomes [A, B, C, D].
        List<WebTabAdapter.WebTabItem> list = new ArrayList<>();
        for (WebTabAdapter.WebTabItem item : items) {
            if (item.subList != null) {
                list.addAll(item.subList);
            } else {
                list.add(item);
            }
        }
        // The current tab is taken before the list is cleared, because tabIndex refers to the old
        // order.
        WebTabAdapter.WebTabItem current = tabIndex >= 0 && tabIndex < tabList.size() ? tabList.get(tabIndex) : null;
        // Clearing and refilling keeps the caller's list object, so it sees the new order.
        tabList.clear();
        tabList.addAll(list);
        // Renumbers each tab to its new place; closeTab and the stored order use these indexes.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).index = i;
        }
        // If the current tab is not in the new order, tabIndex is left as it was.
        if (current != null && list.contains(current)) {
            tabIndex = list.indexOf(current);
            if (activity != null) {
                activity.tabIndex = tabIndex;
            }
        }
        if (notify) {
            // Rebuilding regroups the runs and recomputes selectedPos before the redraw.
            setList(tabList, tabIndex);
            notifyDataSetChanged();
        }
        // The flattened list is written on a new thread so the UI thread does not wait for the
        // database.
        new Thread(() -> DbBookTab.updateOrder(activity, list)).start();
    }

    /** Makes the cells of the tab list: a tab each, one for each run of tabs of a group. */
    public void setList(List<WebTabAdapter.WebTabItem> list, int index) {
        tabList = list;
        tabIndex = index;
        items = new ArrayList<>();
        WebTabAdapter.WebTabItem group = null;
        if (list != null) {
            for (WebTabAdapter.WebTabItem tab : list) {
                if (tab == null) {
                    continue;
                }
                // Only consecutive tabs share a cell: an ungrouped tab resets group to null, and a
                // different groupId starts a new cell, so [B(g1), A, C(g1)] gives three cells.
                if (tab.groupId != 0 && group != null && group.groupId == tab.groupId) {
                    group.subList.add(tab);
                } else if (tab.groupId != 0) {
                    // The group item takes type 1, the group fields of its first tab and that
                    // tab's index.
                    group = new WebTabAdapter.WebTabItem();
                    group.type = 1;
                    group.groupId = tab.groupId;
                    group.groupName = tab.groupName;
                    group.groupColor = tab.groupColor;
                    group.index = tab.index;
                    group.subList = new ArrayList<>();
                    group.subList.add(tab);
                    items.add(group);
                } else {
                    group = null;
                    items.add(tab);
                }
            }
        }
        // An index outside tabList gives -1, so no cell is marked.
        selectedPos = getPosition(index);
    }
}
