/*
 * Backs a plain list of items held in mList, one row each, with a check shown in edit mode and a
 * drag handle hidden in a search. Checks live on each item's own checked field, so the select-all
 * helpers walk the list itself. Row listeners are attached once when a row is inflated and find
 * the current item through the holder's position, which getView rewrites on every bind. Thumbnails
 * come from the bitmap cache or from mLoader, whose callback writes only into a view still tagged
 * with the item's path; release drops the loader and the listener.
 */
package com.mycompany.app.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyRoundImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the drag list (MainListView2): a folder or a page with its icon, title and address,
 * a check in edit mode (mIsEdit) and a handle to drag it by. In a search (mIsSearch) rows keep
 * their place.
 */
public class MainListAdapter2 extends BaseAdapter {
    /**
     * Row events; each position is an index into mList.
     */
    public interface ListAdapterListener {
        void onItemClick(int position, MainItem.ChildItem item);

        void onItemLongClick(View view, int position, MainItem.ChildItem item);

        void onItemChecked(int position, boolean checked);
    }

    /**
     * Kept in the row's tag; position is rewritten on each bind so the listeners set at inflate
     * time act on the current item.
     */
    public static class ViewHolder {
        public MyButtonCheck checkView;
        public MyRoundImage iconView;
        public TextView titleView;
        public TextView infoView;
        public View dragView;
        public int position;
    }

    public Context mContext;
    /**
     * Starts empty and setItems never leaves it null, so getCount and the loops need no null
     * check.
     */
    public List<MainItem.ChildItem> mList = new ArrayList<>();
    public ListAdapterListener mListener;
    public MainListLoader mLoader;
    public boolean mIsEdit;
    public boolean mIsSearch;
    /**
     * mShowThumb and mShowInfo hide the icon and the address line of every row.
     */
    public boolean mShowThumb = true;
    public boolean mShowInfo = true;

    public MainListAdapter2(Context context, ListAdapterListener listener) {
        mContext = context;
        mListener = listener;
        mLoader = new MainListLoader(context, false, new MainListLoader.ListLoadListener() {
            @Override
            public void onLoadDone(MainItem.ChildItem item, View view, Bitmap bitmap) {
                // getView tags the icon with the item's path, so a bitmap for a row since reused
                // for another item is dropped.
                if (view instanceof MyRoundImage && item.path.equals(view.getTag())) {
                    ((MyRoundImage) view).setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFail(View view, MainItem.ChildItem item) {
            }
        });
    }

    public void setItems(List<MainItem.ChildItem> list) {
        // Keeps the given list itself; a null list becomes an empty one.
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MainItem.ChildItem getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        MainItem.ChildItem item = getItem(position);
        // 0 for a position outside the list.
        return item == null ? 0 : item.id;
    }

    public boolean isAllChecked() {
        for (MainItem.ChildItem item : mList) {
            if (!item.checked) {
                return false;
            }
        }
        // An empty list counts as not all checked.
        return !mList.isEmpty();
    }

    public void setAllChecked(boolean checked) {
        for (MainItem.ChildItem item : mList) {
            item.checked = checked;
        }
        notifyDataSetChanged();
    }

    public List<MainItem.ChildItem> getCheckedItems() {
        List<MainItem.ChildItem> list = new ArrayList<>();
        for (MainItem.ChildItem item : mList) {
            if (item.checked) {
                list.add(item);
            }
        }
        return list;
    }

    public void setEditMode(boolean edit) {
        mIsEdit = edit;
        // Leaving edit mode clears every check.
        if (!edit) {
            for (MainItem.ChildItem item : mList) {
                item.checked = false;
            }
        }
        notifyDataSetChanged();
    }

    /** The row at from goes to to (a drag's drop). */
    public void moveItem(int from, int to) {
        // Both positions must hold an item; moving 0 to 2 in [a, b, c] gives [b, c, a].
        if (getItem(from) == null || getItem(to) == null) {
            return;
        }
        mList.add(to, mList.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Only a null convertView inflates; the listeners below are attached here once per row.
        if (view == null) {
            view = View.inflate(mContext, R.layout.list_book_item, null);
            holder = new ViewHolder();
            holder.checkView = view.findViewById(R.id.check_view);
            holder.iconView = view.findViewById(R.id.icon_view);
            holder.titleView = view.findViewById(R.id.title_text);
            holder.infoView = view.findViewById(R.id.info_text);
            holder.dragView = view.findViewById(R.id.drag_view);
            view.setTag(holder);
            holder.checkView.setOnClickListener(v -> {
                // The check's parent is taken as the row whose tag holds the holder.
                ViewHolder h = (ViewHolder) ((View) v.getParent()).getTag();
                MainItem.ChildItem item = getItem(h.position);
                if (item != null) {
                    // Flips the item's own flag, shows it on the check, then tells the listener
                    // the new state.
                    item.checked = !item.checked;
                    h.checkView.setChecked(item.checked, true);
                    if (mListener != null) {
                        mListener.onItemChecked(h.position, item.checked);
                    }
                }
            });
            view.setOnClickListener(v -> {
                ViewHolder h = (ViewHolder) v.getTag();
                if (mIsEdit) {
                    // In edit mode a tap on the row acts as a tap on its check.
                    h.checkView.performClick();
                } else if (mListener != null && getItem(h.position) != null) {
                    mListener.onItemClick(h.position, getItem(h.position));
                }
            });
            view.setOnLongClickListener(v -> {
                ViewHolder h = (ViewHolder) v.getTag();
                if (mListener != null && getItem(h.position) != null) {
                    mListener.onItemLongClick(v, h.position, getItem(h.position));
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MainItem.ChildItem item = getItem(position);
        holder.position = position;
        holder.checkView.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        holder.checkView.setChecked(item.checked, false);
        holder.dragView.setVisibility(mIsSearch ? View.GONE : View.VISIBLE);
        holder.titleView.setText(item.title);
        holder.titleView.setTextColor(MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        // Folders show no address line.
        String info = item.isDir ? null : item.url;
        holder.infoView.setText(info);
        holder.infoView.setVisibility(mShowInfo && !TextUtils.isEmpty(info) ? View.VISIBLE : View.GONE);
        holder.iconView.setTag(item.path);
        // Items that are not folders pass their title to the default icon.
        holder.iconView.setDefaultIcon(item.iconColor, item.iconRes, item.isDir ? null : item.title);
        holder.iconView.setVisibility(mShowThumb ? View.VISIBLE : View.GONE);
        // The cache is tried first; the loader runs only on a miss.
        if (mShowThumb && !item.isDir) {
            Bitmap bitmap = MainListLoader.getCachedBitmap(mContext, item);
            if (MainUtil.isValidBitmap(bitmap)) {
                holder.iconView.setImageBitmap(bitmap);
            } else {
                mLoader.loadIcon(holder.iconView, item);
            }
        }
        return view;
    }

    /**
     * The loader is released and cleared once, and the listener dropped, so later row events reach
     * no one.
     */
    public void release() {
        if (mLoader != null) {
            mLoader.release();
            mLoader = null;
        }
        mListener = null;
    }
}
