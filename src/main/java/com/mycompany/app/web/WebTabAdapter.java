package com.mycompany.app.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.db.book.DbTabThumb;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tabs of the browser screen. WebTabItem is one tab: its page, its place in the tab order and
 * group, and the frame that shows it. The adapter shows one kind of tabs (normal or secret) in the
 * tab switchers: a list (list type 0) or a grid with pictures (1) or without (2); the tabs of a
 * group stand as one cell. It holds its own copy of the tab list, handed back when the switcher
 * closes.
 */
public class WebTabAdapter extends RecyclerView.Adapter<WebTabAdapter.WebTabHolder> {
    public static class WebTabItem {
        /** Row id in the tab table. */
        public long id;
        /** Stable key of the tab; its saved page state (DbTabState) is kept under it. */
        public String tabKey;
        /** The tab's number; tabs opened from it keep it as their parentId. */
        public long tabId;
        /** Place in the tab order. */
        public int index;
        public long parentId;
        public String url;
        public String title;
        public Bitmap icon;
        public Bitmap thumb;
        public int scrollY;
        public long lastTime;
        public boolean deskMode;
        /** 0 for a tab on its own; tabs side by side with one id form a group. */
        public long groupId;
        public String groupName;
        /** Index of the group's colour (WebTabBarAdapter.getGroupColor). */
        public int groupColor;
        /** The tabs of a group, in a cell that stands for the group; null for a tab. */
        public List<WebTabItem> subList;
        /** Set when the item differs from its saved row. */
        public boolean changed;
        /** Marked in the switcher's select mode. */
        public boolean checked;
        /** 0 a tab, 1 a group. */
        public int type;
        /** The frame showing this tab's pages, when the tab has been opened. */
        public WebNestFrame nestFrame;
    }

    /**
     * Told of touches on the cells: a click, a long press, the close button of a tab and the menu
     * button of a group.
     */
    public interface WebTabListener {
        void onBlockTouchCheck();

        void onTabClick(WebTabHolder holder, int position);

        void onTabHeld(WebTabHolder holder, int position);

        void onTabMenuRequested(View view, int position);

        void onTabSwiped(int position);
    }

    public static class WebTabHolder extends RecyclerView.ViewHolder {
        public int mViewType;
        public final FrameLayout frameView;
        public final ImageView iconView;
        public final TextView titleView;
        public final ImageView thumbView;
        public final MyButtonImage closeView;
        public final MyButtonCheck checkView;

        public WebTabHolder(FrameLayout frame, ImageView icon, TextView title, ImageView thumb,
                            MyButtonImage close, MyButtonCheck check) {
            super(frame);
            frameView = frame;
            iconView = icon;
            titleView = title;
            thumbView = thumb;
            closeView = close;
            checkView = check;
            frame.setTag(this);
        }
    }

    public Context context;
    public List<WebTabItem> tabList;
    public List<WebTabItem> items = new ArrayList<>();
    public boolean isSecret;
    public int listType;
    /** Row id of the current tab. */
    public long currentId;
    /** Index of the current tab in tabList. */
    public int selectIndex;
    public boolean editing;
    /** Cell to show first, and the pixels it stands scrolled. */
    public int scrollPos;
    public int scrollOffset;
    public WebTabListener listener;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Set<Long> thumbLoaded = new HashSet<>();

    public WebTabAdapter(Context context, List<WebTabItem> list, int index, boolean secret, int listType,
                         WebTabListener listener) {
        this.context = context;
        this.tabList = list == null ? new ArrayList<>() : list;
        this.isSecret = secret;
        this.listType = listType;
        this.listener = listener;
        WebTabItem current = index >= 0 && index < tabList.size() ? tabList.get(index) : null;
        currentId = current == null ? 0 : current.id;
        selectIndex = index;
        refreshTabs();
        scrollPos = getPosition(selectIndex);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        WebTabItem item = getTabItem(position);
        return item == null ? 0 : item.type;
    }

    public int getCheckedCount() {
        int count = 0;
        for (WebTabItem item : items) {
            if (item.checked) {
                count++;
            }
        }
        return count;
    }

    /** The cell of the tab at this index of tabList. */
    public int getPosition(int index) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            WebTabItem item = items.get(i);
            if (item.subList != null ? item.subList.contains(getTab(index)) : item.index == index) {
                return i;
            }
        }
        return 0;
    }

    public int getRowHeight(int listType) {
        return Math.round(MainUtil.dpToPx(context, listType == 0 ? 56 : listType == 1 ? 200 : 64));
    }

    public WebTabItem getTab(int index) {
        return tabList != null && index >= 0 && index < tabList.size() ? tabList.get(index) : null;
    }

    public WebTabItem getTabItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public boolean isAllChecked() {
        return !items.isEmpty() && getCheckedCount() == items.size();
    }

    public void toggleCheck(int position) {
        WebTabItem item = getTabItem(position);
        if (item != null) {
            item.checked = !item.checked;
            notifyItemChanged(position);
        }
    }

    /**
     * The list after a change made off the main thread: the cells follow it on the main thread,
     * before the views are told.
     */
    public void setList(List<WebTabItem> list) {
        handler.post(() -> {
            tabList = list;
            refreshTabs();
            notifyDataSetChanged();
        });
    }

    public void setChecked(boolean checked, boolean notify) {
        for (WebTabItem item : items) {
            item.checked = checked;
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the checked cells (a group with all its tabs) from the list and the table. With
     * newTab, a tab of the home page takes the place of the last ones. Runs off the main thread;
     * the caller refreshes the views.
     */
    public boolean deleteTabs(boolean newTab) {
        List<WebTabItem> removed = new ArrayList<>();
        for (WebTabItem item : items) {
            if (item.checked) {
                if (item.subList != null) {
                    removed.addAll(item.subList);
                } else {
                    removed.add(item);
                }
            }
        }
        if (removed.isEmpty()) {
            return false;
        }
        List<WebTabItem> list = new ArrayList<>(tabList);
        list.removeAll(removed);
        DbBookTab.deleteTabs(context, removed);
        if (newTab && list.isEmpty()) {
            WebTabItem item = new WebTabItem();
            item.tabKey = DbBookTab.newKey(list);
            item.tabId = DbBookTab.newTabId(tabList);
            item.url = WebViewActivity.getTabUrl(null);
            item.title = WebViewActivity.getTabTitle(context, item);
            DbBookTab.insertTab(context, item, isSecret);
            list.add(item);
        }
        DbBookTab.updateOrder(context, list);
        setList(list);
        return true;
    }

    /** Deletes the tab at this index of tabList (from a group's view). */
    public boolean removeItem(int index) {
        WebTabItem tab = getTab(index);
        if (tab == null) {
            return false;
        }
        List<WebTabItem> removed = new ArrayList<>();
        removed.add(tab);
        List<WebTabItem> list = new ArrayList<>(tabList);
        list.remove(tab);
        DbBookTab.deleteTabs(context, removed);
        DbBookTab.updateOrder(context, list);
        setList(list);
        return true;
    }

    /** Drops the tab of one cell on the tab of another: the two make a group, or it joins one. */
    public void moveTab(int from, int to) {
        WebTabItem source = getTabItem(from);
        WebTabItem target = getTabItem(to);
        if (source == null || target == null || source == target || source.subList != null) {
            return;
        }
        List<WebTabItem> list = new ArrayList<>(tabList);
        list.remove(source);
        WebTabItem last = target.subList != null ? target.subList.get(target.subList.size() - 1) : target;
        if (target.subList != null) {
            source.groupId = last.groupId;
            source.groupName = last.groupName;
            source.groupColor = last.groupColor;
        } else {
            source.groupId = target.groupId = System.currentTimeMillis();
            source.groupColor = target.groupColor = (int) (source.groupId % 8);
            source.groupName = target.groupName = null;
        }
        list.add(list.indexOf(last) + 1, source);
        tabList = list;
        refreshTabs();
        notifyDataSetChanged();
        saveList();
    }

    /** Moves a cell to another place while it is dragged. */
    public boolean moveItem(int from, int to) {
        if (getTabItem(from) == null || getTabItem(to) == null) {
            return false;
        }
        items.add(to, items.remove(from));
        List<WebTabItem> list = new ArrayList<>();
        for (WebTabItem item : items) {
            if (item.subList != null) {
                list.addAll(item.subList);
            } else {
                list.add(item);
            }
        }
        tabList = list;
        updateIndexes();
        notifyItemMoved(from, to);
        return true;
    }

    /** Moves a tab of a group to another place in the group (indexes of tabList). */
    public void moveSubItem(int from, int to) {
        WebTabItem tab = getTab(from);
        if (tab == null || getTab(to) == null) {
            return;
        }
        tabList.add(to, tabList.remove(from));
        refreshTabs();
        notifyDataSetChanged();
        saveList();
    }

    public void onItemsUpdated(boolean added) {
        if (added) {
            scrollPos = Math.max(getItemCount() - 1, 0);
        }
    }

    /** Builds the cells from tabList: a tab each, one for each run of tabs of a group. */
    public void refreshTabs() {
        List<WebTabItem> cells = new ArrayList<>();
        WebTabItem group = null;
        updateIndexes();
        for (WebTabItem tab : tabList) {
            tab.type = 0;
            if (tab.groupId != 0 && group != null && group.groupId == tab.groupId) {
                group.subList.add(tab);
                continue;
            }
            if (tab.groupId != 0) {
                group = new WebTabItem();
                group.type = 1;
                group.groupId = tab.groupId;
                group.groupName = tab.groupName;
                group.groupColor = tab.groupColor;
                group.index = tab.index;
                group.subList = new ArrayList<>();
                group.subList.add(tab);
                cells.add(group);
            } else {
                group = null;
                cells.add(tab);
            }
        }
        for (int i = 0; i < cells.size(); i++) {
            WebTabItem cell = cells.get(i);
            if (cell.subList != null && cell.subList.size() == 1) {
                WebTabItem tab = cell.subList.get(0);
                tab.groupId = 0;
                tab.groupName = null;
                tab.changed = true;
                cells.set(i, tab);
            }
        }
        items = cells;
    }

    public void refreshThumb() {
        thumbLoaded.clear();
        notifyDataSetChanged();
    }

    public void release() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Stores the order and groups of tabList, off the main thread. */
    public void saveList() {
        List<WebTabItem> list = new ArrayList<>(tabList);
        new Thread(() -> DbBookTab.updateOrder(context, list)).start();
    }

    public void updateIndexes() {
        int size = tabList.size();
        int found = -1;
        for (int i = 0; i < size; i++) {
            WebTabItem tab = tabList.get(i);
            tab.index = i;
            if (tab.id == currentId && currentId != 0) {
                found = i;
            }
        }
        selectIndex = found >= 0 ? found : Math.max(0, Math.min(selectIndex, size - 1));
    }

    @Override
    public WebTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        int pad = Math.round(MainUtil.dpToPx(ctx, 4));
        FrameLayout frame = new FrameLayout(ctx);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getRowHeight(listType));
        params.setMargins(pad, pad, pad, pad);
        frame.setLayoutParams(params);
        LinearLayout column = new LinearLayout(ctx);
        column.setOrientation(LinearLayout.VERTICAL);
        frame.addView(column, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, 0, 0, 0);
        column.addView(row, new LinearLayout.LayoutParams(-1, Math.round(MainUtil.dpToPx(ctx, listType == 0 ? 56 : 40))));
        MyButtonCheck check = new MyButtonCheck(ctx);
        row.addView(check, new LinearLayout.LayoutParams(Math.round(MainUtil.dpToPx(ctx, 32)), -1));
        ImageView icon = new ImageView(ctx);
        row.addView(icon, new LinearLayout.LayoutParams(Math.round(MainUtil.dpToPx(ctx, 20)), -1));
        TextView title = new TextView(ctx);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(pad * 2, 0, pad, 0);
        row.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        MyButtonImage close = new MyButtonImage(ctx);
        close.setScaleType(ImageView.ScaleType.CENTER);
        close.setImageResource(MainApp.isDarkMode ? R.drawable.outline_close_dark_24 : R.drawable.outline_close_black_24);
        row.addView(close, new LinearLayout.LayoutParams(Math.round(MainUtil.dpToPx(ctx, 40)), -1));
        ImageView thumb = new ImageView(ctx);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        column.addView(thumb, new LinearLayout.LayoutParams(-1, 0, 1));
        WebTabHolder holder = new WebTabHolder(frame, icon, title, thumb, close, check);
        holder.mViewType = viewType;
        frame.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onTabClick(holder, pos);
            }
        });
        frame.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onTabHeld(holder, pos);
            }
            return true;
        });
        frame.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onBlockTouchCheck();
            }
            return false;
        });
        close.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener == null || pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (holder.mViewType == 1) {
                listener.onTabMenuRequested(v, pos);
            } else {
                listener.onTabSwiped(pos);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(WebTabHolder holder, int position) {
        WebTabItem item = getTabItem(position);
        if (item == null) {
            return;
        }
        boolean dark = MainApp.isDarkMode;
        boolean group = item.subList != null;
        boolean current = group ? containsId(item.subList, currentId) : item.id == currentId;
        GradientDrawable back = new GradientDrawable();
        back.setCornerRadius(MainUtil.dpToPx(context, 8));
        back.setColor(group ? WebTabBarAdapter.getGroupColor(item.groupColor, dark) : dark ? 0xFF303030 : 0xFFF2F2F2);
        back.setStroke(Math.round(MainUtil.dpToPx(context, current ? 3 : 1)), current ? 0xFF1E66C8 : Color.GRAY);
        holder.frameView.setBackground(back);
        holder.titleView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF000000);
        holder.titleView.setText(WebViewActivity.getTabTitle(context, item));
        holder.checkView.setVisibility(editing ? View.VISIBLE : View.GONE);
        holder.checkView.setChecked(item.checked, false);
        holder.iconView.setImageBitmap(group ? null : item.icon);
        holder.closeView.setImageResource(group ? 0 : dark ? R.drawable.outline_close_dark_24 : R.drawable.outline_close_black_24);
        holder.closeView.setContentDescription(group ? "menu" : "close");
        holder.thumbView.setVisibility(listType == 1 ? View.VISIBLE : View.GONE);
        if (listType == 1) {
            WebTabItem shown = group ? item.subList.get(0) : item;
            holder.thumbView.setImageBitmap(shown.thumb);
            loadThumb(shown, position);
        }
    }

    private static boolean containsId(List<WebTabItem> list, long id) {
        for (WebTabItem item : list) {
            if (item.id == id) {
                return true;
            }
        }
        return false;
    }

    /** Reads the stored picture of a tab once, off the main thread. */
    private void loadThumb(WebTabItem item, int position) {
        if (item.id <= 0 || !thumbLoaded.add(item.id)) {
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = DbTabThumb.getThumb(context, item.id);
            if (bitmap != null) {
                item.thumb = bitmap;
                handler.post(() -> {
                    for (int i = 0; i < items.size(); i++) {
                        WebTabItem cell = items.get(i);
                        if (cell == item || (cell.subList != null && cell.subList.contains(item))) {
                            notifyItemChanged(i);
                        }
                    }
                });
            }
        }).start();
    }
}
