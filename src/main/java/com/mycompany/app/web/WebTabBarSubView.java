/*
 * Shows one tab group as an overlay strip: a header with the group title and add and menu buttons,
 * above a horizontal RecyclerView of the group's tabs in which cells can be dragged through
 * TabDragHelper. init must run first; it builds the views, copies the group's subList into
 * subItems and sets insertPos to the current tab's cell. insertPos marks the highlighted cell and
 * is moved along when cells are dragged or closed, while position, the group's cell in the tab
 * bar, is passed back with long presses and removals. A finished drag sends the listener a copy of
 * the new order; closing a cell removes it here first and records it in removedItem and
 * removedPos.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.quick.TabDragHelper;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyTabFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-tab bar of a tab group, over the page where the tab bar is: the group's tabs, a button
 * for a new tab in the group and one for the group's menu. A touch beside the strip closes it.
 */
public class WebTabBarSubView extends FrameLayout {
    /** Told what is done in the sub-tab bar; position is the group's cell in the tab bar. */
    public interface TabBarSubListener {
        void onDismiss();

        /**
         * Called with the list index of the group's last tab and true.
         */
        void onItemAdd(int index, boolean select);

        /**
         * Called with a tab's list index and true when its cell is tapped.
         */
        void onItemClick(int index, boolean close);

        /**
         * Called after the cell is already gone from subItems.
         */
        void onItemClose(int index);

        void onItemLongClick(View view, int position, int subPosition);

        void onItemRemove(int position, int subPosition);

        /**
         * Called once a drag ends, with a copy of the group's new order.
         */
        void onListChanged(int position, ArrayList list);

        void onMenuClick();
    }

    public TabBarSubListener listener;
    public MyTabFrame tabFrame;
    public TextView titleView;
    public RecyclerView listView;
    public SubAdapter subAdapter;
    public ItemTouchHelper touchHelper;
    public TabDragHelper dragHelper;
    public ArrayList<WebTabAdapter.WebTabItem> subItems;
    /**
     * The tab last closed from the strip and the cell it was in.
     */
    public WebTabAdapter.WebTabItem removedItem;
    public int removedPos;
    /**
     * Index into subItems of the highlighted cell, set by setList and shifted by moves and closes.
     */
    public int insertPos;
    /**
     * The group's cell in the tab bar, given to init.
     */
    public int position;
    public long groupId;
    public String groupName;
    public int groupColor;
    public View mDragView;
    /**
     * mDragPos and mDragActive are set together by setDragPos; clearDrag resets the view, position
     * and start flag.
     */
    public int mDragPos = -1;
    public boolean mDragStart;
    public boolean mDragActive;

    public WebTabBarSubView(Context context) {
        super(context);
    }

    public WebTabBarSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * mDragActive is left set so a finished drag still reports its order when the helper turns
     * idle.
     */
    public void clearDrag() {
        mDragView = null;
        mDragPos = -1;
        mDragStart = false;
    }

    /**
     * Shows the tabs of the group cell at position, the strip at the top or, with bottom, at the
     * bottom; selectIndex is the current tab's index.
     */
    public void init(WebTabAdapter.WebTabItem group, int position, int selectIndex, boolean bottom,
                     TabBarSubListener listener) {
        Context context = getContext();
        this.listener = listener;
        this.position = position;
        boolean dark = MainApp.isDarkMode;
        // Taps outside the strip reach this frame and dismiss it.
        setOnClickListener(v -> dismiss());
        tabFrame = new MyTabFrame(context);
        tabFrame.setOrientation(LinearLayout.VERTICAL);
        // Being clickable, the strip takes its own taps, so they do not reach the dismiss listener
        // of the outer frame.
        tabFrame.setClickable(true);
        // 4dp padding; the add and menu buttons are ten times that, 40dp square.
        int pad = Math.round(MainUtil.dpToPx(context, 4));
        tabFrame.setPadding(pad, pad, pad, pad);
        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF000000);
        titleView.setPadding(pad * 2, 0, pad, 0);
        head.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        MyButtonImage addView = new MyButtonImage(context);
        addView.setScaleType(ImageView.ScaleType.CENTER);
        addView.setContentDescription("add");
        addView.setImageResource(dark ? R.drawable.outline_add_dark_24 : R.drawable.outline_add_black_24);
        addView.setOnClickListener(v -> {
            if (this.listener != null && subItems != null && !subItems.isEmpty()) {
                // Nothing is sent when the group has no tabs left.
                this.listener.onItemAdd(subItems.get(subItems.size() - 1).index, true);
            }
        });
        head.addView(addView, new LinearLayout.LayoutParams(pad * 10, pad * 10));
        MyButtonImage menuView = new MyButtonImage(context);
        menuView.setScaleType(ImageView.ScaleType.CENTER);
        menuView.setContentDescription("menu");
        menuView.setImageResource(dark ? R.drawable.outline_more_vert_dark_24 : R.drawable.outline_more_vert_black_24);
        menuView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onMenuClick();
            }
        });
        head.addView(menuView, new LinearLayout.LayoutParams(pad * 10, pad * 10));
        tabFrame.addView(head);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        subAdapter = new SubAdapter();
        listView.setAdapter(subAdapter);
        // The strip of tab cells is 44dp high.
        tabFrame.addView(listView, new LinearLayout.LayoutParams(-1, Math.round(MainUtil.dpToPx(context, 44))));
        // Drag events from the strip go to SubDragListener.
        dragHelper = new TabDragHelper(null, this, true, new SubDragListener());
        touchHelper = new ItemTouchHelper(dragHelper);
        touchHelper.attachToRecyclerView(listView);
        addView(tabFrame, new FrameLayout.LayoutParams(-1, -2, bottom ? Gravity.BOTTOM : Gravity.TOP));
        // A copy, so moves and removals here leave group.subList as it was.
        subItems = new ArrayList<>(group.subList);
        int insert = 0;
        // Finds the current tab's cell, 0 when none matches; the loop does not stop, so a later
        // match wins. For indexes [4, 5, 6] and selectIndex 5, insert is 1.
        for (int i = 0; i < subItems.size(); i++) {
            if (subItems.get(i).index == selectIndex) {
                insert = i;
            }
        }
        // subItems itself is passed, so setList makes no second copy; it also stores the group id,
        // name and colour.
        subAdapter.setList(subItems, insert, group.groupId, group.groupName, group.groupColor, false);
        // Must follow setList, since updateView reads groupColor and groupName.
        updateView();
    }

    public void dismiss() {
        if (tabFrame != null) {
            // The frame is marked closed before the listener hears of it.
            tabFrame.closed = true;
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void release() {
        // Cleared first so later callbacks, which all check listener, do nothing.
        listener = null;
        if (dragHelper != null) {
            dragHelper.release();
        }
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
    }

    public void setDragPos(int position) {
        mDragPos = position;
        mDragActive = true;
    }

    /** Shows the group's name and colour. */
    public void updateView() {
        // Does nothing before init has run.
        if (tabFrame == null || subItems == null) {
            return;
        }
        GradientDrawable back = new GradientDrawable();
        back.setCornerRadius(MainUtil.dpToPx(getContext(), 8));
        back.setColor(WebTabBarAdapter.getGroupColor(groupColor, MainApp.isDarkMode));
        tabFrame.setBackground(back);
        // A throwaway group item carrying the name and the current tabs, so the header title comes
        // from the same lookup as a group cell.
        WebTabAdapter.WebTabItem group = new WebTabAdapter.WebTabItem();
        group.groupName = groupName;
        group.subList = subItems;
        titleView.setText(WebViewActivity.getTabTitle(getContext(), group));
    }

    /** Drags in the strip: a move reorders the group, a swipe takes the tab out of it. */
    public class SubDragListener implements TabDragHelper.TabDragListener {
        @Override
        public boolean canDropTo(int from, int to) {
            // Rejects moves outside the list.
            if (subItems == null || from < 0 || to < 0 || from >= subItems.size() || to >= subItems.size()) {
                return false;
            }
            // Moves the tab and keeps the highlight on the same tab. With insertPos 2, a move from
            // 0 to 3 gives 1, a move from 4 to 1 gives 3, and moving the highlighted cell from 2
            // to 0 gives 0.
            subItems.add(to, subItems.remove(from));
            if (insertPos == from) {
                insertPos = to;
            } else if (from < insertPos && to >= insertPos) {
                insertPos--;
            } else if (from > insertPos && to <= insertPos) {
                insertPos++;
            }
            subAdapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onStateChanged(int state) {
            // Reports once per drag, only when setDragPos marked it active, with a copy so the
            // listener does not share subItems.
            if (state == ItemTouchHelper.ACTION_STATE_IDLE && mDragActive && listener != null) {
                mDragActive = false;
                listener.onListChanged(position, new ArrayList<>(subItems));
            }
        }

        @Override
        public void onTabDropped(int pos) {
            // Only a position inside the strip is reported, together with the group's cell.
            if (listener != null && subItems != null && pos >= 0 && pos < subItems.size()) {
                listener.onItemRemove(position, pos);
            }
        }

        @Override
        public void onTabMoved(int from, int to) {
        }

        @Override
        public void onTabSwipe(int pos) {
        }
    }

    public class SubAdapter extends RecyclerView.Adapter<SubAdapter.SubHolder> {
        public class SubHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;

            public SubHolder(LinearLayout view, TextView title) {
                super(view);
                titleView = title;
            }
        }

        @Override
        public int getItemCount() {
            // Zero before init sets subItems.
            return subItems == null ? 0 : subItems.size();
        }

        @Override
        public void onBindViewHolder(SubHolder holder, int pos) {
            // No range check here; the position comes from RecyclerView, which binds only cells
            // within getItemCount.
            WebTabAdapter.WebTabItem item = subItems.get(pos);
            boolean dark = MainApp.isDarkMode;
            GradientDrawable back = new GradientDrawable();
            back.setCornerRadius(MainUtil.dpToPx(getContext(), 6));
            back.setColor(dark ? 0xFF303030 : 0xFFFFFFFF);
            // The stroke marks the cell at insertPos.
            if (pos == insertPos) {
                back.setStroke(Math.round(MainUtil.dpToPx(getContext(), 2)), 0xFF1E66C8);
            }
            holder.itemView.setBackground(back);
            holder.titleView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF000000);
            holder.titleView.setText(WebViewActivity.getTabTitle(getContext(), item));
        }

        @Override
        public SubHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int pad = Math.round(MainUtil.dpToPx(context, 4));
            LinearLayout view = new LinearLayout(context);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(pad * 2, 0, 0, 0);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    Math.round(MainUtil.dpToPx(context, 140)), -1);
            params.setMargins(pad, pad, pad, pad);
            view.setLayoutParams(params);
            TextView title = new TextView(context);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            view.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
            MyButtonImage close = new MyButtonImage(context);
            close.setScaleType(ImageView.ScaleType.CENTER);
            close.setContentDescription("close");
            close.setImageResource(MainApp.isDarkMode ? R.drawable.outline_close_dark_24 : R.drawable.outline_close_black_24);
            // The close button is eight times the 4dp padding wide and full height.
            view.addView(close, new LinearLayout.LayoutParams(pad * 8, -1));
            SubHolder holder = new SubHolder(view, title);
            view.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                // NO_POSITION (-1) fails the pos >= 0 check.
                if (listener != null && pos >= 0 && pos < subItems.size()) {
                    listener.onItemClick(subItems.get(pos).index, true);
                }
            });
            view.setOnLongClickListener(v -> {
                int pos = holder.getAdapterPosition();
                // Passes the group's cell in the tab bar and the tab's cell in the strip.
                if (listener != null && pos >= 0) {
                    listener.onItemLongClick(v, position, pos);
                }
                return true;
            });
            close.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (listener == null || pos < 0 || pos >= subItems.size()) {
                    return;
                }
                // A cell closed before the highlight moves it down by one so it stays on the same
                // tab: with insertPos 3, closing cell 1 gives 2. Closing the highlighted cell
                // itself leaves insertPos pointing at the next tab.
                removedPos = pos;
                if (pos < insertPos) {
                    insertPos--;
                }
                // Removed before the notify so the count matches what the RecyclerView expects.
                removedItem = subItems.remove(pos);
                notifyItemRemoved(pos);
                listener.onItemClose(removedItem.index);
            });
            return holder;
        }

        public void setList(List<WebTabAdapter.WebTabItem> list, int insert, long id, String name, int color,
                            boolean notify) {
            // Stores the group fields on the view that updateView reads.
            insertPos = insert;
            groupId = id;
            groupName = name;
            groupColor = color;
            // init passes subItems itself and is not copied again; any other list is copied.
            if (list != subItems) {
                subItems = new ArrayList<>(list);
            }
            if (notify) {
                // Only with notify is a full redraw asked for.
                notifyDataSetChanged();
            }
        }
    }
}
