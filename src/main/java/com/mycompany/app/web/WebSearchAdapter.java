/*
 * Builds the suggestion rows for a text field that filters through this adapter. The Filter's
 * performFiltering calls match, which walks recent searches, quick access, bookmarks and history
 * in that fixed order and adds up to MAX_ROWS hits from each under a header row. publishResults
 * then swaps in shownList, clears the highlight and tells the listener where to show the list, and
 * getView draws each row from shownList. release empties the sources, so any later filtering
 * yields no rows.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The suggestions under an address field as it is typed in: what matches the text among the
 * recent searches, the quick-access items, the bookmarks and the history, each under its header
 * (viewType 1); a recent search is a line (0), a page its title and address (2) with a button that
 * puts the address in the field. With the field at the bottom the list runs upward.
 */
public class WebSearchAdapter extends BaseAdapter implements Filterable {
    /** The rows a source gives at most. */
    public static final int MAX_ROWS = 8;

    public static class SearchItem {
        /** 0 a recent search, 1 a header, 2 a page. */
        public int viewType;
        /** The source: 35 recent, 30 quick access, 17 bookmark, 18 history. */
        public int type;
        public long id;
        public String path;
        public String urlKey;
        public String title;
        public int tab;
    }

    /**
     * onSetText gets the text's length and then the text, from a row's fill button; onListShown
     * gets the row to bring into view (-1 for none) and whether any rows exist.
     */
    public interface WebSearchListener {
        void onSetText(int tag, String url);

        void onListShown(int position, boolean isListView);

        int getAddrOffset();

        boolean isFullList();
    }

    public Context context;
    public List<SearchItem> recentList;
    public List<SearchItem> historyList;
    public List<SearchItem> webList;
    public List<SearchItem> quickList;
    /**
     * Replaced as a whole by publishResults; it starts empty, so getCount is 0 until the first
     * filtering.
     */
    public List<SearchItem> shownList = new ArrayList<>();
    public boolean isBottom;
    /**
     * -1 means no row is highlighted; every publish resets it, and getView paints the row at this
     * position with the press colour.
     */
    public int selectedPos = -1;
    public WebSearchListener listener;
    public Filter filter;

    /**
     * Any source list may be null; addMatches skips a null source.
     */
    public WebSearchAdapter(Context context, List<SearchItem> recentList, List<SearchItem> historyList,
                            List<SearchItem> webList, List<SearchItem> quickList, boolean unused, boolean isBottom,
                            boolean widget, WebSearchListener listener) {
        this.context = context;
        this.recentList = recentList;
        this.historyList = historyList;
        this.webList = webList;
        this.quickList = quickList;
        this.isBottom = isBottom;
        this.listener = listener;
    }

    /** The address a row opens: its path when that is a web address. */
    public static String getItemUrl(String path) {
        // Any path that is not an http or https address gives null, so callers must handle null.
        return URLUtil.isNetworkUrl(path) ? path : null;
    }

    /** The rows for text: each source's matches under its header. */
    public List<SearchItem> match(String text) {
        List<SearchItem> rows = new ArrayList<>();
        // Null or empty text gives no rows, so a cleared field hides the list.
        if (TextUtils.isEmpty(text)) {
            return rows;
        }
        // Titles and paths are lowercased with the same locale, so matching is a case-blind
        // substring test. Text of only spaces trims to "", which every string contains, so it
        // matches up to MAX_ROWS items of each source.
        String query = text.trim().toLowerCase(Locale.US);
        addMatches(rows, recentList, query, R.string.recent_search, 0);
        addMatches(rows, quickList, query, R.string.quick_access, 2);
        addMatches(rows, webList, query, R.string.bookmark, 2);
        addMatches(rows, historyList, query, R.string.history, 2);
        // Rows [Recent header, r1, r2] become [r2, r1, Recent header], so each header sits below
        // its rows and the best match ends up nearest the field at the bottom.
        if (isBottom) {
            Collections.reverse(rows);
        }
        return rows;
    }

    private void addMatches(List<SearchItem> rows, List<SearchItem> source, String query, int header, int viewType) {
        if (source == null) {
            return;
        }
        List<SearchItem> found = new ArrayList<>();
        for (SearchItem item : source) {
            // The cap is checked before each item, so a source gives at most MAX_ROWS (8) matches
            // and the scan stops early.
            if (found.size() >= MAX_ROWS) {
                break;
            }
            String title = item.title == null ? "" : item.title.toLowerCase(Locale.US);
            String path = item.path == null ? "" : item.path.toLowerCase(Locale.US);
            if (title.contains(query) || path.contains(query)) {
                // The view type is written onto the source's own item, so the same object keeps it
                // until a later match sets it again.
                item.viewType = viewType;
                found.add(item);
            }
        }
        // A header is added only when the source had a match, so a source without matches leaves
        // nothing in the list.
        if (!found.isEmpty()) {
            SearchItem head = new SearchItem();
            head.viewType = 1;
            head.title = context.getString(header);
            rows.add(head);
            rows.addAll(found);
        }
    }

    @Override
    public int getCount() {
        return shownList.size();
    }

    @Override
    public SearchItem getItem(int position) {
        // A position outside the list gives null; getItemViewType turns that into 3, a type no
        // real row has.
        return position >= 0 && position < shownList.size() ? shownList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        SearchItem item = getItem(position);
        return item == null ? 3 : item.viewType;
    }

    @Override
    public int getViewTypeCount() {
        // The types are 0, 1 and 2 for rows plus 3 for the out-of-range fallback.
        return 4;
    }

    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        // Headers (1) and the fallback (3) cannot be picked.
        return type != 1 && type != 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItem item = getItem(position);
        boolean dark = MainApp.isDarkMode;
        int pad = MainApp.padHorz;
        // A new row is built on every call and convertView is never reused, so a row cannot carry
        // state over from an earlier one.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, MainApp.padVert, pad / 2, MainApp.padVert);
        row.setBackgroundColor(position == selectedPos ? MainApp.pressColor : dark ? 0xFF212121 : 0xFFFFFFFF);
        if (item == null) {
            return row;
        }
        LinearLayout texts = new LinearLayout(parent.getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView title = new TextView(parent.getContext());
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // A page with no title shows its address instead.
        title.setText(item.viewType == 2 && TextUtils.isEmpty(item.title) ? item.path : item.title);
        title.setTextColor(item.viewType == 1 ? 0xFF1E66C8 : dark ? 0xFFF5F5F5 : 0xFF202020);
        title.setTextSize(item.viewType == 1 ? 13 : 15);
        texts.addView(title);
        if (item.viewType == 2) {
            TextView url = new TextView(parent.getContext());
            url.setSingleLine(true);
            url.setEllipsize(TextUtils.TruncateAt.END);
            url.setText(item.path);
            url.setTextSize(12);
            url.setTextColor(dark ? 0xFFB0B0B0 : 0xFF707070);
            texts.addView(url);
        }
        // Only recent searches and pages get the fill button; headers get none.
        if (item.viewType == 0 || item.viewType == 2) {
            TextView fill = new TextView(parent.getContext());
            fill.setText("↖");
            fill.setTextSize(18);
            fill.setGravity(Gravity.CENTER);
            fill.setTextColor(dark ? 0xFFF5F5F5 : 0xFF202020);
            fill.setContentDescription(context.getString(R.string.edit));
            // The text captured is the path for a page and the title for a search. A click passes
            // its length first, so "news" gives onSetText(4, "news"); with null text the click
            // does nothing.
            String text = item.viewType == 2 ? item.path : item.title;
            fill.setOnClickListener(view -> {
                if (listener != null && text != null) {
                    listener.onSetText(text.length(), text);
                }
            });
            row.addView(fill, new LinearLayout.LayoutParams(MainApp.barHeight, MainApp.barHeight));
        }
        return row;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // This runs on the Filter's worker thread, so the source lists are read off
                    // the main thread.
                    List<SearchItem> rows = match(constraint == null ? null : constraint.toString());
                    results.values = rows;
                    results.count = rows.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    shownList = results.values == null ? new ArrayList<>() : (List<SearchItem>) results.values;
                    selectedPos = -1;
                    notifyDataSetChanged();
                    if (listener != null) {
                        // With the field at the bottom and 5 rows, the listener gets position 4,
                        // the last row, which sits next to the field; at the top it gets -1. The
                        // second argument is false when there are no rows.
                        listener.onListShown(isBottom && !shownList.isEmpty() ? shownList.size() - 1 : -1,
                                !shownList.isEmpty());
                    }
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    SearchItem item = (SearchItem) resultValue;
                    // This is what the field shows when a row is picked: the address for a page
                    // and the title for anything else.
                    return item.viewType == 2 ? item.path : item.title;
                }
            };
        }
        return filter;
    }

    public void release() {
        listener = null;
        recentList = null;
        historyList = null;
        webList = null;
        quickList = null;
        shownList = new ArrayList<>();
    }
}
