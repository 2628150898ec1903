/*
 * Shows a list of media entries, one row each. Each row binds a DownListItem's name, or a name
 * taken from its URL when the name is null. It also shows the item's type, with a saved or failed
 * suffix, and a Glide-loaded thumbnail, and it tints the selected row. Taps on the row, its
 * download button and its copy button all go through click, which maps them to the three
 * MainDownListener callbacks by the holder's current adapter position.
 */
package com.mycompany.app.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mycompany.app.R;

import java.util.List;

/**
 * The rows of media found for a page (a social post's pictures and videos, the page's media
 * list): a thumbnail, the name, the type and whether it was saved; a tap on the row, its
 * download button or its copy button goes to the listener by position.
 */
public class MainDownAdapter extends RecyclerView.Adapter<MainDownAdapter.DownHolder> {
    /**
     * One medium: its address, name and type ("JPG", "MP4"; the extension), isLocal for a file
     * (not a stream), state 1 saved, 2 failed.
     */
    public static class DownListItem {
        public int mIndex;
        public String mUrl;
        public String mName;
        public String mType;
        /**
         * 0, the default, shows the bare type; 1 and 2 make onBindViewHolder append the complete
         * or fail string.
         */
        public int mState;
        public boolean isLocal;

        public DownListItem(int index, String name, String type) {
            mIndex = index;
            mName = name;
            mType = type;
        }
    }

    public interface MainDownListener {
        void onItemClick(int position);

        void onDownClick(int position);

        void onCopyClick(int position);
    }

    public static class DownHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbView;
        public final TextView nameView;
        public final TextView typeView;
        public final View downView;
        public final View copyView;

        public DownHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.thumb_view);
            nameView = view.findViewById(R.id.name_view);
            typeView = view.findViewById(R.id.type_view);
            downView = view.findViewById(R.id.down_view);
            copyView = view.findViewById(R.id.copy_view);
        }
    }

    public MainActivity mActivity;
    public Context mContext;
    public List<DownListItem> mListData;
    /**
     * This is compared with the bound position, so it must be kept in step when rows are inserted
     * or removed; -1 matches no row.
     */
    public int mSelected;
    /**
     * This is passed with network URLs to MainUtil.getGlideUrl when thumbnails load.
     */
    public String mBaseUrl;
    public MainDownListener mListener;
    public RequestManager mLoader;

    /** selected marks the row of the medium playing now (-1 or out of range: none). */
    public MainDownAdapter(MainActivity activity, List<DownListItem> list, int selected, String baseUrl,
                           MainDownListener listener) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mListData = list;
        mSelected = selected;
        mBaseUrl = baseUrl;
        mListener = listener;
        // Glide is tied to the activity, so its thumbnail loads follow the activity's lifecycle.
        mLoader = Glide.with(activity);
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public DownHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.main_down_item, null);
        // The view is inflated without a parent, so layout params are set here: -1 is MATCH_PARENT
        // width and -2 is WRAP_CONTENT height.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new DownHolder(view);
    }

    @Override
    public void onBindViewHolder(DownHolder holder, int position) {
        // A position past the list's end binds nothing and leaves the row as it was.
        DownListItem item = mListData == null || position >= mListData.size() ? null : mListData.get(position);
        if (item == null) {
            return;
        }
        holder.nameView.setText(item.mName != null ? item.mName : MainUtil.getFileName(item.mUrl, null, null));
        // The accent blue marks the selected row; other rows are white in dark mode and black
        // otherwise. All of this is set on every bind because holders are recycled.
        holder.nameView.setTextColor(position == mSelected ? 0xFF1E66C8 : MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        String type = item.mType == null ? "" : item.mType;
        // For example, type "MP4" with state 1 shows "MP4", two spaces, then the complete string.
        holder.typeView.setText(item.mState == 1 ? type + "  " + mContext.getString(R.string.down_complete)
                : item.mState == 2 ? type + "  " + mContext.getString(R.string.down_fail) : type);
        if (mLoader != null && item.mUrl != null) {
            // Only network URLs go through getGlideUrl with mBaseUrl; a local path or content uri
            // is loaded as it is.
            mLoader.load(android.webkit.URLUtil.isNetworkUrl(item.mUrl) ? MainUtil.getGlideUrl(item.mUrl, mBaseUrl)
                    : item.mUrl).placeholder(R.drawable.outline_file_24).into(holder.thumbView);
        }
        // The position is read at tap time rather than captured here, so a row that moved since
        // binding reports its current index; NO_POSITION (-1) is dropped in click.
        holder.itemView.setOnClickListener(v -> click(0, holder.getAdapterPosition()));
        holder.downView.setOnClickListener(v -> click(1, holder.getAdapterPosition()));
        holder.copyView.setOnClickListener(v -> click(2, holder.getAdapterPosition()));
    }

    /**
     * what is 0 for a row tap, 1 for the download button, and any other value for the copy button.
     */
    public void click(int what, int position) {
        if (mListener == null || position < 0) {
            return;
        }
        if (what == 0) {
            mListener.onItemClick(position);
        } else if (what == 1) {
            mListener.onDownClick(position);
        } else {
            mListener.onCopyClick(position);
        }
    }
}
