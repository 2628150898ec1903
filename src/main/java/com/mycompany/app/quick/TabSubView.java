/*
 * Shows the tabs of one group as a list over a dimmed overlay, on a rounded card tinted with the
 * group's colour and titled with the group's title. init copies the given tabs and builds the
 * card, its grid and the drag support. Every report to TabSubListener uses the tab's `index` field
 * rather than its row in this list, because rows shift as tabs are moved or removed here. Deleting
 * is done in two steps: a close tap, or a drop from TabDragHelper, parks the tab in pendingItem
 * and calls onTabAction, and the caller answers through setDeleted. Until that answer comes,
 * further close taps and drops are ignored.
 */
package com.mycompany.app.quick;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.web.WebTabAdapter;
import com.mycompany.app.web.WebTabBarAdapter;
import com.mycompany.app.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of one group, opened over a tab switcher from the group's cell: a click opens a tab, its
 * close button deletes it, a drag moves it in the group; a touch beside the card closes the view.
 */
public class TabSubView extends FrameLayout {
    /** Told what is done to the group's tabs; positions are indexes of the switcher's tab list. */
    public interface TabSubListener {
        /**
         * Asks for the tab at this switcher index to be acted on, as after a close tap; the
         * outcome is expected back through setDeleted.
         */
        void onTabAction(int index);

        void onTabChanged(int index, long currentId);

        void onTabCheckChanged(int index, boolean checked);

        /**
         * A tab row was tapped; the index is the tab's own `index` field.
         */
        void onTabClicked(int index);

        void onTabIdChanged(long currentId);

        /**
         * Both values are the `index` fields read before the move, not rows of this list.
         */
        void onTabMoved(int from, int to);

        void onTabUpdated(int index);

        /**
         * Sent by dismiss, both on a tap beside the card and when the last tab here has been
         * removed.
         */
        void onTabsClosed();

        void onTabsRefreshed();
    }

    public TabSubListener listener;
    /**
     * A copy of the caller's list, so moves and removals here change only this list; rows of the
     * grid are positions in it.
     */
    public List<WebTabAdapter.WebTabItem> subList;
    /**
     * The tab waiting for its setDeleted answer; while it is set, close taps and drops do nothing.
     */
    public WebTabAdapter.WebTabItem pendingItem;
    public RecyclerView listView;
    public SubAdapter subAdapter;
    public ItemTouchHelper touchHelper;
    public TabDragHelper dragHelper;
    public LinearLayout cardView;
    /**
     * Matched against each item's `id` in onBindViewHolder to outline the current tab.
     */
    public long currentId;
    public int position;
    public boolean isSecret;
    public View mDragView;
    public int mDragPos = -1;
    public boolean mDragStart;
    public boolean mDragActive;

    public TabSubView(Context context) {
        super(context);
    }

    public TabSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the drag row and the start flag; mDragActive keeps its value.
     */
    public void clearDrag() {
        mDragView = null;
        mDragPos = -1;
        mDragStart = false;
    }

    /**
     * Shows the tabs of subList around (x, y), in columns; position is the group's cell in the
     * switcher, currentId the row id of the current tab.
     */
    public void init(Activity activity, int x, int y, int columns, int position, List<WebTabAdapter.WebTabItem> subList,
                     long currentId, int selectIndex, boolean secret, TabSubListener listener) {
        this.listener = listener;
        this.subList = new ArrayList<>(subList);
        this.currentId = currentId;
        this.position = position;
        this.isSecret = secret;
        Context context = getContext();
        boolean dark = MainApp.isDarkMode;
        setBackgroundColor(MainUtil.getFilterColor());
        // A tap on the overlay outside the card closes the view.
        setOnClickListener(v -> dismiss());
        cardView = new LinearLayout(context);
        cardView.setOrientation(LinearLayout.VERTICAL);
        // Being clickable, the card takes its own taps, so they never reach the overlay's click
        // listener that closes the view.
        cardView.setClickable(true);
        GradientDrawable back = new GradientDrawable();
        back.setCornerRadius(MainUtil.dpToPx(context, 12));
        // The first tab gives the card's colour and the group name; with an empty list the card is
        // grey and has no title.
        WebTabAdapter.WebTabItem first = subList.isEmpty() ? null : subList.get(0);
        back.setColor(first == null ? 0xFF808080 : WebTabBarAdapter.getGroupColor(first.groupColor, dark));
        cardView.setBackground(back);
        int pad = Math.round(MainUtil.dpToPx(context, 8));
        cardView.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(context);
        titleView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF000000);
        titleView.setTextSize(16);
        titleView.setPadding(pad, 0, pad, pad);
        if (first != null) {
            WebTabAdapter.WebTabItem group = new WebTabAdapter.WebTabItem();
            group.groupName = first.groupName;
            // The title is built from the caller's list as passed in, not from the copy.
            group.subList = subList;
            titleView.setText(WebViewActivity.getTabTitle(context, group));
        }
        cardView.addView(titleView);
        listView = new RecyclerView(context);
        // GridLayoutManager rejects a span count below 1, so 0 or a negative column count gives
        // one column.
        listView.setLayoutManager(new GridLayoutManager(context, Math.max(columns, 1)));
        subAdapter = new SubAdapter();
        listView.setAdapter(subAdapter);
        // Full width and wrapped height (-1 is MATCH_PARENT, -2 is WRAP_CONTENT).
        cardView.addView(listView, new LinearLayout.LayoutParams(-1, -2));
        // The drag helper gets this view and SubDragListener; long-pressing a row starts a drag
        // through touchHelper.
        dragHelper = new TabDragHelper(this, null, false, new SubDragListener());
        touchHelper = new ItemTouchHelper(dragHelper);
        touchHelper.attachToRecyclerView(listView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER_VERTICAL);
        // With pad at 8dp, the card keeps 16dp from each edge and is centred vertically.
        params.setMargins(pad * 2, pad * 2, pad * 2, pad * 2);
        addView(cardView, params);
    }

    public void dismiss() {
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onTabsClosed();
        }
    }

    /**
     * After this no listener call is made; the drag helper is released and the touch helper
     * detached from the list.
     */
    public void release() {
        listener = null;
        if (dragHelper != null) {
            dragHelper.release();
        }
        if (touchHelper != null) {
            touchHelper.attachToRecyclerView(null);
        }
    }

    /** Result of deleting the pending tab: gone from the group, or kept. */
    public void setDeleted(boolean deleted) {
        WebTabAdapter.WebTabItem item = pendingItem;
        // Cleared before anything else, so the next close tap works whether or not the tab was
        // deleted.
        pendingItem = null;
        if (item == null || !deleted) {
            return;
        }
        // The tab is looked up again, because it may have been dragged to another row since its
        // close tap.
        int pos = subList.indexOf(item);
        if (pos >= 0) {
            subList.remove(pos);
            subAdapter.notifyItemRemoved(pos);
        }
        // Once the group has no tabs left, the view closes and sends onTabsClosed.
        if (subList.isEmpty()) {
            dismiss();
        }
    }

    public void setDragPos(int position) {
        mDragPos = position;
        mDragActive = true;
    }

    public void setFilterColor(int color) {
        setBackgroundColor(color);
    }

    public void show() {
        setAlpha(0);
        setVisibility(View.VISIBLE);
        // Fades in from fully transparent over 150 ms.
        animate().alpha(1).setDuration(150);
    }

    /** Moves of the group's tabs while one is dragged; the switcher keeps the order. */
    public class SubDragListener implements TabDragHelper.TabDragListener {
        @Override
        public boolean canDropTo(int from, int to) {
            // Rows outside the list refuse the move and leave the list unchanged.
            if (from < 0 || to < 0 || from >= subList.size() || to >= subList.size()) {
                return false;
            }
            // The move is done here, not just checked. For tabs with indexes 4, 7, 9 and a move
            // from 0 to 2, the listener gets onTabMoved(4, 9) and the list becomes 7, 9, 4.
            int fromIndex = subList.get(from).index;
            int toIndex = subList.get(to).index;
            subList.add(to, subList.remove(from));
            subAdapter.notifyItemMoved(from, to);
            if (listener != null) {
                listener.onTabMoved(fromIndex, toIndex);
            }
            return true;
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public void onTabDropped(int pos) {
            // A drop on a valid row with nothing pending starts the same delete request as a close
            // tap; otherwise only the dropped row is redrawn.
            if (listener != null && pendingItem == null && pos >= 0 && pos < subList.size()) {
                pendingItem = subList.get(pos);
                listener.onTabAction(pendingItem.index);
            } else {
                subAdapter.notifyItemChanged(pos);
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
            public final MyButtonImage closeView;

            public SubHolder(LinearLayout view, TextView title, MyButtonImage close) {
                super(view);
                titleView = title;
                closeView = close;
            }
        }

        @Override
        public int getItemCount() {
            return subList == null ? 0 : subList.size();
        }

        @Override
        public void onBindViewHolder(SubHolder holder, int pos) {
            WebTabAdapter.WebTabItem item = subList.get(pos);
            boolean dark = MainApp.isDarkMode;
            GradientDrawable back = new GradientDrawable();
            back.setCornerRadius(MainUtil.dpToPx(getContext(), 6));
            // The background is rebuilt on each bind so that it follows the current dark mode.
            back.setColor(dark ? 0xFF303030 : 0xFFF2F2F2);
            if (item.id == currentId) {
                // Only the current tab gets a 2dp blue outline.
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
            // Rows are 48dp tall; pad is 4dp, so there are 4dp margins and 8dp of padding on the
            // left.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, Math.round(MainUtil.dpToPx(context, 48)));
            params.setMargins(pad, pad, pad, pad);
            view.setLayoutParams(params);
            TextView title = new TextView(context);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            // A width of 0 with weight 1 gives the title whatever width the close button leaves.
            view.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
            MyButtonImage close = new MyButtonImage(context);
            close.setScaleType(android.widget.ImageView.ScaleType.CENTER);
            close.setImageResource(MainApp.isDarkMode ? R.drawable.outline_close_dark_24 : R.drawable.outline_close_black_24);
            close.setContentDescription("close");
            // The close button is 40dp wide (10 times pad) and fills the row's height.
            view.addView(close, new LinearLayout.LayoutParams(pad * 10, -1));
            SubHolder holder = new SubHolder(view, title, close);
            view.setOnClickListener(v -> {
                // The row is read at tap time, because moves and removals shift rows; a holder
                // without a row gives -1 and is ignored.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos >= 0 && pos < subList.size()) {
                    listener.onTabClicked(subList.get(pos).index);
                }
            });
            view.setOnLongClickListener(v -> {
                // The drag starts on a long press; the helper is not created with drag on long
                // press enabled.
                touchHelper.startDrag(holder);
                return true;
            });
            close.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                // The close button only asks for deletion; the row stays until setDeleted(true)
                // arrives.
                if (listener != null && pendingItem == null && pos >= 0 && pos < subList.size()) {
                    pendingItem = subList.get(pos);
                    listener.onTabAction(pendingItem.index);
                }
            });
            return holder;
        }
    }
}
