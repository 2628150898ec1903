/*
 * Shows the quick-access items in a RecyclerView grid and edits them. Every position goes through
 * getItem, which lays out an optional spacer, then mList, then the add tile, then mNews; item
 * count, view type, binding, moving and removing all rely on that same order. Entering or leaving
 * edit mode changes which parts exist, so the whole set is redrawn and the listener told. Moves
 * and removals touch only mList and mRemoved in memory; DbBookQuick is written only by saveEdit,
 * and updateItem reads rows back from it.
 */
package com.mycompany.app.quick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookQuick;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.web.WebTabGridItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The quick-access grid: links (type 0) and the add tile (1) one cell each; categories (2), the
 * news header (5) and news (7) a whole row. In edit mode the add tile and the news go, each link
 * or category shows a remove mark and a drag moves it; saveEdit keeps the result.
 */
public class QuickAdapter extends RecyclerView.Adapter<QuickAdapter.QuickHolder> {
    /** Which list: 1 the start page, 2 the address bar's overlay (QuickSearch), 3 a category's panel. */
    public final int mMode;
    public Context mContext;
    /**
     * Picks text colours in onCreateViewHolder only, so a change reaches only holders created
     * later.
     */
    public boolean mDark;
    public boolean mAtBottom;
    /**
     * Read only for its span count, to size the spacer; null counts as one column.
     */
    public GridLayoutManager mManager;
    public QuickListener mListener;
    public WebTabGridItem.TabGridListener mGridListener;
    public List<QuickItem> mList = new ArrayList<>();
    /**
     * Null until setNews; kept as given, not copied.
     */
    public List<QuickItem> mNews;
    /**
     * Items removed in edit mode that saveEdit has yet to delete from the database.
     */
    public List<QuickItem> mRemoved = new ArrayList<>();
    public boolean editMode;
    /**
     * The height the spacer fills up to; set by setListHeight.
     */
    public int mListHeight;
    /**
     * Tile height in pixels (88 dp), used by tile cells and by the spacer's sum.
     */
    public int mTileHeight;
    public ItemTouchHelper mTouchHelper;

    public static class QuickItem {
        /**
         * Database id: saveEdit deletes by it and updateItem reads the row by it; the add tile
         * built by getItem keeps 0.
         */
        public long mId;
        /**
         * Kinds as in the class comment, plus 8, an ad slot bound with zero height; 9 is no item's
         * kind but the view type of a position with no item.
         */
        public int mType;
        public String mTitle;
        public String mUrl;
        /** The file of the site's icon, or null (a letter is shown). */
        public String mIcon;
        public String mCategory;
        /** News: its source and time. */
        public String mInfo;
        /** Shown as a preview rather than opened (the overlay). */
        public boolean mPopup;
    }

    /** A link of a category, as an edited category hands its links on. */
    public static class QuickSubItem {
        public long mId;
        public String mUrl;
    }

    public interface QuickListener {
        void onDataChanged();

        void onVisibilityChanged(boolean show);

        void onItemClick(QuickHolder holder, int position);

        void onItemChecked(QuickItem item, boolean check);

        /**
         * Called after the item has left mList; its row is deleted only in saveEdit.
         */
        void onItemRemoved(QuickItem item);

        void onItemMenu(QuickHolder holder, int position);
    }

    /**
     * Which views exist depends on the view type: icon and letter only on tiles (0, 1), info only
     * on news and categories (7, 2), the remove mark on tiles and categories; the rest stay null.
     */
    public static class QuickHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView letterView;
        public TextView titleView;
        public TextView infoView;
        public TextView removeView;

        public QuickHolder(View view) {
            super(view);
        }
    }

    /**
     * Copies list, so later changes to the caller's list do not show; mNews starts null and
     * editMode false.
     */
    public QuickAdapter(Context context, int mode, boolean dark, boolean atBottom, List<QuickItem> list,
                        GridLayoutManager manager, QuickListener listener) {
        mContext = context;
        mMode = mode;
        mDark = dark;
        mAtBottom = atBottom;
        mManager = manager;
        mListener = listener;
        if (list != null) {
            mList.addAll(list);
        }
        resetSize();
    }

    /** A drag moves a link or category while in edit mode. */
    public void attach(RecyclerView view) {
        // Swipe directions are 0, so swiping is off; drags go all four ways because items sit in a
        // grid.
        mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.START | ItemTouchHelper.END, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                // Outside edit mode a long press opens the item menu instead.
                return editMode;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
                // Only links and categories can be picked up; the spacer (a null item) and any
                // other kind return 0.
                QuickItem item = getItem(holder.getAdapterPosition());
                return editMode && item != null && (item.mType == 0 || item.mType == 2)
                        ? super.getMovementFlags(recyclerView, holder) : 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                return moveItem(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }
        });
        mTouchHelper.attachToRecyclerView(view);
    }

    /** The place of the first item: in bottom mode a spacer row stands before them. */
    public int getOffset() {
        return mAtBottom ? 1 : 0;
    }

    public boolean hasAddTile() {
        // The category panel (mode 3) never has an add tile, and edit mode hides it in every mode.
        return mMode != 3 && !editMode;
    }

    @Override
    public int getItemCount() {
        // Example: at bottom, 5 items, mode 1, 3 news, not editing: 1 + 5 + 1 + 3 = 10; in edit
        // mode the add tile and news drop out, leaving 6.
        int count = getOffset() + mList.size() + (hasAddTile() ? 1 : 0);
        return editMode || mNews == null ? count : count + mNews.size();
    }

    /**
     * Returns null for the spacer and for any position past the end. The add tile is a new object
     * on each call, so compare it by mType, not by identity.
     */
    public QuickItem getItem(int position) {
        position -= getOffset();
        if (position < 0) {
            return null;
        }
        if (position < mList.size()) {
            return mList.get(position);
        }
        position -= mList.size();
        if (hasAddTile()) {
            if (position == 0) {
                QuickItem add = new QuickItem();
                add.mType = 1;
                return add;
            }
            position--;
        }
        return !editMode && mNews != null && position < mNews.size() ? mNews.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        QuickItem item = getItem(position);
        // Null becomes 9, which onCreateViewHolder builds as a bare row.
        return item == null ? 9 : item.mType;
    }

    /**
     * The live list, not a copy: changes made through it are not notified.
     */
    public List<QuickItem> getList() {
        return mList;
    }

    /**
     * In edit mode the add tile and news are gone, so any non-null item of kind 0 or 2 lies in
     * mList and both indexes less the offset are valid. Example: with the spacer, dragging
     * position 3 to 1 moves mList[2] to index 0.
     */
    public boolean moveItem(int from, int to) {
        QuickItem a = getItem(from);
        QuickItem b = getItem(to);
        if (!editMode || a == null || b == null || (b.mType != 0 && b.mType != 2)) {
            return false;
        }
        mList.add(to - getOffset(), mList.remove(from - getOffset()));
        notifyItemMoved(from, to);
        return true;
    }

    /**
     * The size check keeps out the add tile and news, which lie past mList; a position of -1 from
     * a detached holder maps to null and is ignored too.
     */
    public void removeItem(int position) {
        QuickItem item = getItem(position);
        if (item == null || position - getOffset() >= mList.size()) {
            return;
        }
        mList.remove(item);
        mRemoved.add(item);
        notifyItemRemoved(position);
        if (mListener != null) {
            mListener.onItemRemoved(item);
        }
    }

    public void resetSize() {
        mTileHeight = Math.round(MainUtil.dpToPx(mContext, 88));
    }

    /**
     * Leaves edit mode keeping what it did: removed items are deleted, the others keep their order.
     */
    public void saveEdit() {
        // Deletions go first, then the order of what is left is written from mList. Called outside
        // edit mode it still writes, but setEditMode then returns without a redraw.
        for (QuickItem item : mRemoved) {
            DbBookQuick.deleteItem(mContext, item.mId);
        }
        mRemoved.clear();
        DbBookQuick.setOrder(mContext, mList);
        setEditMode(false);
    }

    public void setEditMode(boolean edit) {
        if (editMode == edit) {
            return;
        }
        editMode = edit;
        // Leaving edit mode here without saveEdit drops the pending removals: those items stay out
        // of mList but keep their database rows.
        if (!edit && !mRemoved.isEmpty()) {
            mRemoved.clear();
        }
        // The item count changes as the add tile and news come and go, so the whole list is
        // redrawn.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onDataChanged();
        }
    }

    public void setList(List<QuickItem> list, boolean edit) {
        // Copied, so moves do not change the caller's list; edit mode is set directly, with no
        // check against the current mode.
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        mRemoved.clear();
        editMode = edit;
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onDataChanged();
        }
    }

    /**
     * Nothing is notified. The spacer height is read on the next bind, and atBottom shifts every
     * position through getOffset, so the caller must refresh.
     */
    public void setListHeight(int height, boolean atBottom) {
        mListHeight = height;
        mAtBottom = atBottom;
    }

    public void setNews(List<QuickItem> news) {
        mNews = news;
        notifyDataSetChanged();
    }

    /**
     * A category was renamed (and given the address its header opens): its header at idx and its
     * links (those of urlList, or those of oldCategory) take the new name.
     */
    public void updateCategory(String newCategory, String oldCategory, String redirect, int idx,
                               List<QuickSubItem> urlList) {
        // idx is tried first; if it does not hold a category, mList is searched by the old title,
        // and the last match wins since the loop does not stop.
        QuickItem header = getItem(idx);
        if (header == null || header.mType != 2) {
            for (QuickItem item : mList) {
                if (item.mType == 2 && TextUtils.equals(item.mTitle, oldCategory)) {
                    header = item;
                }
            }
        }
        if (header != null && header.mType == 2) {
            header.mTitle = newCategory;
            header.mCategory = newCategory;
            header.mUrl = redirect;
        }
        // A link takes the new name if its id is in urlList or its category equals oldCategory.
        // TextUtils.equals treats two nulls as equal, so with a null oldCategory every link
        // without a category is renamed.
        for (QuickItem item : mList) {
            boolean listed = false;
            if (urlList != null) {
                for (QuickSubItem sub : urlList) {
                    listed |= sub.mId == item.mId;
                }
            }
            if (item.mType == 0 && (listed || TextUtils.equals(item.mCategory, oldCategory))) {
                item.mCategory = newCategory;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * An item was edited (action 0, read again from its row) or deleted (1); it is found at list
     * or else by its old address.
     */
    public void updateItem(String title, int action, int list, String oldUrl) {
        // list is a position; if the item there has another address, mList is searched by oldUrl,
        // the last match winning.
        QuickItem item = getItem(list);
        if (item == null || !TextUtils.equals(item.mUrl, oldUrl)) {
            item = null;
            for (QuickItem each : mList) {
                if (TextUtils.equals(each.mUrl, oldUrl)) {
                    item = each;
                }
            }
        }
        // The contains check rejects an item from outside mList, such as the add tile getItem
        // makes, whose null address matches a null oldUrl.
        if (item == null || !mList.contains(item)) {
            return;
        }
        // A delete (1) reads no row, so here is false and the item is dropped.
        QuickItem row = action == 1 ? null : DbBookQuick.getItem(mContext, item.mId);
        // Whether the edited row still belongs in this list: a category panel (mode 3) keeps it if
        // its category is unchanged; other lists keep categories and links with no category.
        // Example: a link moved into a category leaves the start page.
        boolean here = row != null && (mMode == 3 ? TextUtils.equals(row.mCategory, item.mCategory)
                : row.mType == 2 || TextUtils.isEmpty(row.mCategory));
        if (!here) {
            mList.remove(item);
        } else {
            // A non-empty title argument wins over the stored one; mType is not read again.
            item.mTitle = TextUtils.isEmpty(title) ? row.mTitle : title;
            item.mUrl = row.mUrl;
            item.mIcon = row.mIcon;
            item.mCategory = row.mCategory;
        }
        notifyDataSetChanged();
    }

    @Override
    public QuickHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int pad = Math.round(MainUtil.dpToPx(context, 8));
        int text = mDark ? 0xFFF5F5F5 : 0xFF202020;
        // Tiles: a letter circle with the icon image over it in the same frame, the title below,
        // and the remove mark in the top end corner.
        if (viewType == 0 || viewType == 1) {
            FrameLayout cell = new FrameLayout(context);
            // -1 is MATCH_PARENT and -2 WRAP_CONTENT; tiles get the fixed mTileHeight that the
            // spacer's sum assumes.
            cell.setLayoutParams(new RecyclerView.LayoutParams(-1, mTileHeight));
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            box.setPadding(pad / 2, pad, pad / 2, pad / 2);
            int size = Math.round(MainUtil.dpToPx(context, 44));
            FrameLayout iconFrame = new FrameLayout(context);
            QuickHolder holder = new QuickHolder(cell);
            holder.letterView = new TextView(context);
            holder.letterView.setGravity(Gravity.CENTER);
            holder.letterView.setTextColor(0xFFFFFFFF);
            holder.letterView.setTextSize(18);
            GradientDrawable round = new GradientDrawable();
            round.setShape(GradientDrawable.OVAL);
            round.setColor(viewType == 1 ? 0xFF9E9E9E : 0xFF1E66C8);
            holder.letterView.setBackground(round);
            iconFrame.addView(holder.letterView, new FrameLayout.LayoutParams(size, size));
            holder.iconView = new ImageView(context);
            holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconFrame.addView(holder.iconView, new FrameLayout.LayoutParams(size, size));
            box.addView(iconFrame, new LinearLayout.LayoutParams(size, size));
            holder.titleView = new TextView(context);
            holder.titleView.setSingleLine(true);
            holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            holder.titleView.setGravity(Gravity.CENTER);
            holder.titleView.setTextSize(12);
            holder.titleView.setTextColor(text);
            box.addView(holder.titleView, new LinearLayout.LayoutParams(-1, -2));
            cell.addView(box, new FrameLayout.LayoutParams(-1, -1));
            holder.removeView = new TextView(context);
            holder.removeView.setText("✕");
            holder.removeView.setGravity(Gravity.CENTER);
            holder.removeView.setTextColor(0xFFFFFFFF);
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(0xFFD32F2F);
            holder.removeView.setBackground(red);
            int mark = Math.round(MainUtil.dpToPx(context, 22));
            cell.addView(holder.removeView, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
            return holder;
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        QuickHolder holder = new QuickHolder(row);
        if (viewType == 9) {
            return holder;
        }
        row.setPadding(pad * 2, pad, pad * 2, pad);
        holder.titleView = new TextView(context);
        holder.titleView.setTextColor(text);
        holder.titleView.setTextSize(viewType == 7 ? 15 : 17);
        row.addView(holder.titleView);
        if (viewType == 7 || viewType == 2) {
            holder.infoView = new TextView(context);
            holder.infoView.setTextColor(mDark ? 0xFFB0B0B0 : 0xFF707070);
            holder.infoView.setTextSize(12);
            row.addView(holder.infoView);
        }
        // Categories get a delete text as their remove mark, shown only in edit mode.
        if (viewType == 2) {
            holder.removeView = new TextView(context);
            holder.removeView.setText(R.string.delete);
            holder.removeView.setTextColor(0xFFD32F2F);
            row.addView(holder.removeView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final QuickHolder holder, int position) {
        QuickItem item = getItem(position);
        if (item == null) {
            // the spacer that keeps the grid at the bottom of the list; a tap on it goes on
            int rows = (int) Math.ceil((getItemCount() - 1) / (double) Math.max(1, mManager == null ? 1 : mManager.getSpanCount()));
            // Every other item counts as one cell. Example: getItemCount 10 with 4 columns gives
            // ceil(9 / 4) = 3 rows; at 264 px a tile in a list 1000 px high, the spacer is 1000 -
            // 792 = 208 px, and below zero it is 0.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, Math.max(0, mListHeight - rows * mTileHeight)));
            holder.itemView.setOnClickListener(v -> {
                if (mGridListener != null) {
                    mGridListener.onClick2();
                }
            });
            return;
        }
        if (item.mType == 8) {
            // the news' ad slot: it shows only with an ad, and no ad service answers here
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, 0));
            return;
        }
        if (item.mType == 0 || item.mType == 1) {
            String title = item.mType == 1 ? mContext.getString(R.string.add) : getTitle(item);
            holder.titleView.setText(title);
            // getTitle never returns null, so an empty title shows "?" rather than failing on
            // substring.
            holder.letterView.setText(item.mType == 1 ? "+" : title.isEmpty() ? "?" : title.substring(0, 1).toUpperCase());
            // Decoded on each bind; a missing or unreadable file gives null, and the letter stays
            // visible.
            Bitmap icon = TextUtils.isEmpty(item.mIcon) ? null : BitmapFactory.decodeFile(item.mIcon);
            holder.iconView.setImageBitmap(icon);
            holder.letterView.setVisibility(icon == null ? View.VISIBLE : View.INVISIBLE);
        } else {
            // Categories get a "›" mark and show their address under the title; news shows mInfo.
            holder.titleView.setText(item.mType == 2 ? item.mTitle + "  ›" : item.mTitle);
            if (holder.infoView != null) {
                holder.infoView.setText(item.mType == 2 ? item.mUrl : item.mInfo);
                // Hidden when empty, so a category with no address or news with no info takes one
                // line.
                holder.infoView.setVisibility(TextUtils.isEmpty(holder.infoView.getText()) ? View.GONE : View.VISIBLE);
            }
        }
        if (holder.removeView != null) {
            holder.removeView.setVisibility(editMode && item.mType != 1 ? View.VISIBLE : View.GONE);
            // The position is read at click time, since moves and removals shift it after binding.
            holder.removeView.setOnClickListener(v -> removeItem(holder.getAdapterPosition()));
        }
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(holder, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            // In edit mode the long press is left unhandled, for the drag.
            if (editMode || mListener == null) {
                return false;
            }
            mListener.onItemMenu(holder, holder.getAdapterPosition());
            return true;
        });
    }

    /**
     * Falls back from the title to the address's host, then the raw address, then an empty string,
     * so it never returns null.
     */
    public static String getTitle(QuickItem item) {
        if (!TextUtils.isEmpty(item.mTitle)) {
            return item.mTitle;
        }
        String host = MainUtil.getHost(item.mUrl, true);
        return TextUtils.isEmpty(host) ? (item.mUrl == null ? "" : item.mUrl) : host;
    }
}
