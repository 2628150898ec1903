/*
 * Places a find panel as a full-size child of the given parent layout, not as a separate window: a
 * text field, a close button and a list of matching tabs. The constructor loads the tab rows of
 * the normal or secret kind on a worker thread, hands them to the main thread through handler, and
 * then runs find on whatever was typed meanwhile. Every text change runs find, which builds a new
 * results list, and FindAdapter draws that list. A tap on a match passes the tab's index to the
 * listener; finish removes the panel, cancels pending posts and tells the listener.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookTab;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.web.WebTabAdapter;
import com.mycompany.app.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds a tab of a switcher by words of its title or address: a bar with a text field over the
 * switcher's layout and the tabs that match below it. A tap on a result opens that tab.
 */
public class DialogTabFind {
    /**
     * finish calls onFindReset then onFindFinished; onFindItemSelected gets the matched item's
     * index field, not its row in the results.
     */
    public interface TabFindListener {
        void onFindFinished();

        void onFindItemSelected(int index);

        void onFindReset();
    }

    public Context context;
    public ViewGroup parentLayout;
    public LinearLayout findLayout;
    public EditText findEdit;
    public RecyclerView listView;
    public FindAdapter findAdapter;
    public TabFindListener listener;
    /**
     * Empty until the worker's result is posted, so text typed before then finds nothing until the
     * load arrives and find runs again.
     */
    public List<WebTabAdapter.WebTabItem> tabList = new ArrayList<>();
    /**
     * Replaced, not cleared, on every find; the adapter always reads whatever list this field
     * holds at bind time.
     */
    public List<WebTabAdapter.WebTabItem> results = new ArrayList<>();
    public Handler handler = new Handler(Looper.getMainLooper());

    public DialogTabFind(Activity activity, Context context, ViewGroup parentLayout, boolean secret, boolean mini,
                         TabFindListener listener) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.listener = listener;
        boolean dark = MainApp.isDarkMode;
        int pad = Math.round(MainUtil.dpToPx(context, 8));
        findLayout = new LinearLayout(context);
        findLayout.setOrientation(LinearLayout.VERTICAL);
        // A clickable layout takes the touches that land on its empty parts, so they don't reach
        // the views beneath it.
        findLayout.setClickable(true);
        findLayout.setBackgroundColor(dark ? 0xFF202020 : 0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, 0, 0, 0);
        findEdit = new EditText(context);
        findEdit.setSingleLine(true);
        findEdit.setHint(R.string.find_tab);
        findEdit.setTextColor(dark ? 0xFFF5F5F5 : 0xFF000000);
        bar.addView(findEdit, new LinearLayout.LayoutParams(0, -2, 1));
        MyButtonImage closeView = new MyButtonImage(context);
        closeView.setScaleType(ImageView.ScaleType.CENTER);
        closeView.setContentDescription("close");
        closeView.setImageResource(dark ? R.drawable.outline_close_dark_24 : R.drawable.outline_close_black_24);
        closeView.setOnClickListener(v -> finish());
        bar.addView(closeView, new LinearLayout.LayoutParams(pad * 6, pad * 6));
        findLayout.addView(bar);
        listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        findAdapter = new FindAdapter();
        listView.setAdapter(findAdapter);
        // Height 0 with weight 1 makes the list fill the space the bar leaves.
        findLayout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        findEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole scan runs again on every edit, with no delay.
                find(s.toString());
            }
        });
        // Both sizes are MATCH_PARENT, so the panel takes the parent's full size.
        parentLayout.addView(findLayout, new ViewGroup.LayoutParams(-1, -1));
        findEdit.requestFocus();
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            // secret picks which kind of tab rows is read; the read runs off the main thread.
            List<WebTabAdapter.WebTabItem> list = DbBookTab.getTabs(appContext, secret);
            handler.post(() -> {
                // finish cancels posts already queued, but one queued after it still runs;
                // findEdit is null then, so the list is stored and no search runs.
                tabList = list;
                if (findEdit != null) {
                    find(findEdit.getText().toString());
                }
            });
        }).start();
    }

    /** Shows the tabs whose title or address holds every word of the text. */
    public void find(String text) {
        results = new ArrayList<>();
        // Trimmed and lower-cased with Locale.ROOT so case is ignored the same way in every
        // locale, then split on runs of whitespace: "Foo   bar" gives [foo, bar].
        String[] words = text.trim().toLowerCase(Locale.ROOT).split("\\s+");
        // A blank query leaves results empty; splitting a blank text yields one empty word, which
        // every title contains, so without this check every tab would match.
        if (!TextUtils.isEmpty(text.trim())) {
            for (WebTabAdapter.WebTabItem item : tabList) {
                // Title and address are joined with a space, so a word may match either one; a
                // null title or address counts as empty.
                String hay = ((item.title == null ? "" : item.title) + " " + (item.url == null ? "" : item.url))
                        .toLowerCase(Locale.ROOT);
                boolean match = true;
                // Every word must appear, in any order; the first missing word stops the check for
                // this tab.
                for (String word : words) {
                    if (!hay.contains(word)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    results.add(item);
                }
            }
        }
        // A full rebind, since results is a new list each time.
        findAdapter.notifyDataSetChanged();
    }

    /** Takes the find bar away and tells the switcher. */
    public void finish() {
        // findLayout is null once finish has run, so later calls do nothing.
        if (findLayout == null) {
            return;
        }
        parentLayout.removeView(findLayout);
        findLayout = null;
        findEdit = null;
        // Drops the pending load result, so it can't search after the panel is gone.
        handler.removeCallbacksAndMessages(null);
        // The listener is cleared before its callbacks, so taps on rows still on screen can't
        // select through it afterwards.
        TabFindListener old = listener;
        listener = null;
        if (old != null) {
            old.onFindReset();
            old.onFindFinished();
        }
    }

    public class FindAdapter extends RecyclerView.Adapter<FindAdapter.FindHolder> {
        public class FindHolder extends RecyclerView.ViewHolder {
            public final TextView titleView;

            public FindHolder(TextView view) {
                super(view);
                titleView = view;
            }
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        @Override
        public void onBindViewHolder(FindHolder holder, int position) {
            WebTabAdapter.WebTabItem item = results.get(position);
            holder.titleView.setText(WebViewActivity.getTabTitle(context, item));
        }

        @Override
        public FindHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int pad = Math.round(MainUtil.dpToPx(parent.getContext(), 16));
            view.setPadding(pad, pad, pad, pad);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setTextColor(MainApp.isDarkMode ? 0xFFF5F5F5 : 0xFF000000);
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            FindHolder holder = new FindHolder(view);
            view.setOnClickListener(v -> {
                // The position can be NO_POSITION (-1) during a rebind, and results may have been
                // replaced since the bind; the bounds check drops such taps.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos >= 0 && pos < results.size()) {
                    // The tab's own index is passed, which the switcher uses to pick the tab.
                    listener.onFindItemSelected(results.get(pos).index);
                }
            });
            return holder;
        }
    }
}
