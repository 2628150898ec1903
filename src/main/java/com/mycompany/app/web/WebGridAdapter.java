/*
 * Keeps a copy of the grid's entries in mList, with mTypes and mChecked as arrays of the same
 * length that setList rebuilds whenever the list is replaced. Binding either shows a numbered
 * placeholder or starts a Glide load, and a finished load writes the image's shape back through
 * setType. setItem later turns a placeholder into an address, and the cell rebinds. Check state
 * lives in mChecked and mCheckCount, which toggleCheck, setAllChecked and setSelectMode keep in
 * step. After release the list is null, so the grid reports no items.
 */
package com.mycompany.app.web;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.GlideApp;
import com.mycompany.app.view.MyButtonCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of an image grid (WebGridDialog, and the galleries WebEmgDialog and WebHmgDialog): a
 * square thumbnail of each image, loaded with the page as referer, and in select mode a check on
 * each. An entry that is not yet an address (a gallery page still to be read) shows its number.
 * Each thumbnail that loads tells its shape in mTypes: 1 an upright page, 2 a wide one (a two-page
 * spread), so the viewer can split it.
 */
public class WebGridAdapter extends RecyclerView.Adapter<WebGridAdapter.GridHolder> {
    /**
     * A cell was bound (a gallery loads that page first), tapped or long pressed; the list was
     * replaced.
     */
    public interface WebGridListener {
        void onBindItem(int position);

        void onItemClick(int position);

        void onListChanged();

        void onLongClick(int position);
    }

    /**
     * Holds the three views built in onCreateViewHolder, so binding never has to look them up.
     */
    public static class GridHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView numberView;
        public final MyButtonCheck checkView;

        public GridHolder(FrameLayout frame, ImageView imageView, TextView numberView, MyButtonCheck checkView) {
            super(frame);
            this.imageView = imageView;
            this.numberView = numberView;
            this.checkView = checkView;
        }
    }

    /**
     * Passed to MainUtil.getGlideUrl with every thumbnail address.
     */
    public String mReferer;
    /**
     * Cell height in pixels. It is used when a cell is created and reapplied on bind if it has
     * changed since.
     */
    public int mItemSize;
    /**
     * Within this class it is only stored here and cleared by release.
     */
    public GridLayoutManager mLayout;
    /** 0 a page's images, 1 and 2 a gallery's pages. */
    public int mGridType;
    public WebGridListener mListener;
    /**
     * The adapter's own copy of the list, so setItem writes here and never into the caller's list.
     */
    public List<String> mList;
    /**
     * Stays 0 for an entry until its thumbnail loads.
     */
    public int[] mTypes;
    public boolean[] mChecked;
    /**
     * Number of true entries in mChecked; isAllChecked compares it with the list size.
     */
    public int mCheckCount;
    public boolean mSelectMode;

    public WebGridAdapter(String referer, int itemSize, GridLayoutManager layout, int gridType) {
        mReferer = referer;
        mItemSize = itemSize;
        mLayout = layout;
        mGridType = gridType;
    }

    /**
     * The checked images, in list order.
     */
    public List<String> getCheckedList() {
        List<String> result = new ArrayList<>();
        if (mList == null || mChecked == null) {
            return result;
        }
        // Bounded by both lengths, so it never reads past either array.
        for (int i = 0; i < mList.size() && i < mChecked.length; i++) {
            if (mChecked[i]) {
                result.add(mList.get(i));
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return getListSize();
    }

    public int getListSize() {
        return mList == null ? 0 : mList.size();
    }

    public boolean isAllChecked() {
        // An empty grid is never all checked, even though 0 equals 0.
        return getListSize() > 0 && mCheckCount == getListSize();
    }

    /**
     * Every cell of this grid is an image (the dialogs span anything else over the whole row).
     */
    public boolean isImageItem(int position) {
        return position >= 0 && position < getListSize();
    }

    @Override
    public void onBindViewHolder(GridHolder holder, int position) {
        // A recycled cell may carry the height from an older mItemSize; params are reset only when
        // they differ, to avoid needless relayouts.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null && params.height != mItemSize) {
            params.height = mItemSize;
            holder.itemView.setLayoutParams(params);
        }
        // The theme is read at every bind, so a change of dark mode shows as cells rebind.
        holder.itemView.setBackgroundColor(MainApp.isDarkMode ? -14606047 : -1);
        holder.checkView.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        // Guards the index so the check stays off while mChecked is shorter than the list.
        holder.checkView.setChecked(mChecked != null && position < mChecked.length && mChecked[position], false);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind, because cells can move;
            // NO_POSITION means the holder has left the list.
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onItemClick(pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onLongClick(pos);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
        String path = mList.get(position);
        if (!URLUtil.isNetworkUrl(path)) {
            // Clearing cancels any load still pending from this recycled holder's earlier binding,
            // so an old image cannot land on a placeholder cell.
            GlideApp.with(holder.imageView).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.numberView.setText(String.valueOf(position + 1));
            holder.numberView.setVisibility(View.VISIBLE);
        } else {
            holder.numberView.setVisibility(View.GONE);
            GlideApp.with(holder.imageView).load(MainUtil.getGlideUrl(path, mReferer)).centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's normal handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // For example, a 1200x800 thumbnail gives 2, while 800x1200 or a
                            // square gives 1; the path is looked up again because the cell may
                            // have moved.
                            setType(path, resource.getIntrinsicWidth() > resource.getIntrinsicHeight() ? 2 : 1);
                            // Returning false lets Glide put the drawable into the view itself.
                            return false;
                        }
                    }).into(holder.imageView);
        }
        // Fires on every bind, including the rebind that setItem triggers.
        if (mListener != null) {
            mListener.onBindItem(position);
        }
    }

    @Override
    public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        // The width fills the column's span; the height makes the cell square to mItemSize.
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemSize));
        int pad = MainApp.padHorz / 4;
        frame.setPadding(pad, pad, pad, pad);
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView numberView = new TextView(parent.getContext());
        numberView.setGravity(Gravity.CENTER);
        numberView.setTextColor(0xFF9E9E9E);
        frame.addView(numberView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        MyButtonCheck checkView = new MyButtonCheck(parent.getContext());
        // At least one pixel, so the check keeps a size even if ICON_SIZE is 0.
        int size = Math.max(MainApp.ICON_SIZE, 1);
        frame.addView(checkView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return new GridHolder(frame, imageView, numberView, checkView);
    }

    public void release() {
        mListener = null;
        mList = null;
        mTypes = null;
        mChecked = null;
        mLayout = null;
    }

    public void setAllChecked(boolean checked, boolean notify) {
        int size = getListSize();
        // A fresh array sized to the current list, so earlier checks are dropped.
        mChecked = new boolean[size];
        if (checked) {
            java.util.Arrays.fill(mChecked, true);
        }
        mCheckCount = checked ? size : 0;
        if (notify) {
            // setSelectMode passes false here and notifies once on its own.
            notifyDataSetChanged();
        }
    }

    /**
     * A gallery page was read: its entry becomes the image's address.
     */
    public void setItem(int position, String path) {
        // An empty path is ignored, so a page that yields no image keeps its numbered placeholder.
        if (mList == null || position < 0 || position >= mList.size() || TextUtils.isEmpty(path)) {
            return;
        }
        mList.set(position, path);
        // Rebinding the cell starts the thumbnail load and fires onBindItem again.
        notifyItemChanged(position);
    }

    /**
     * Shows list (null empties the grid); the checks and shapes start afresh.
     */
    public void setList(List<String> list) {
        // Copying the list also lets setItem change entries without touching the caller's list.
        mList = list == null ? null : new ArrayList<>(list);
        int size = getListSize();
        mTypes = new int[size];
        mChecked = new boolean[size];
        mCheckCount = 0;
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onListChanged();
        }
    }

    /**
     * Enters select mode with the cell at position checked (-1 none), or leaves it with no check.
     */
    public void setSelectMode(int position, boolean select) {
        mSelectMode = select;
        // Clears every check without a redraw; the single notifyDataSetChanged below covers both
        // steps.
        setAllChecked(false, false);
        if (select && position >= 0 && position < getListSize()) {
            mChecked[position] = true;
            mCheckCount = 1;
        }
        notifyDataSetChanged();
    }

    public void setType(String path, int type) {
        if (mList == null || mTypes == null) {
            return;
        }
        // indexOf finds the first equal entry, so among duplicates only the first gets the type.
        // If the list was replaced while the load ran and the path is gone, -1 skips the update.
        int position = mList.indexOf(path);
        if (position >= 0 && position < mTypes.length) {
            mTypes[position] = type;
        }
    }

    public void toggleCheck(int position) {
        if (mChecked == null || position < 0 || position >= mChecked.length) {
            return;
        }
        mChecked[position] = !mChecked[position];
        // For example, with 3 checked, unchecking one leaves mCheckCount at 2.
        mCheckCount += mChecked[position] ? 1 : -1;
        notifyItemChanged(position);
    }
}
