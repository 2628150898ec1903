/*
 * Shows a dimmed full-screen overlay holding a rounded card: a header with the category title and
 * home, settings and close buttons, and a four-column grid of the category's links. A tap on the
 * dimmed area hits the overlay's own click listener and closes it, while the clickable card
 * absorbs taps on itself. Grid taps and long presses come from the QuickAdapter through
 * SubItemListener and go on to QuickSubListener. load reads the links from DbBookQuick on a worker
 * thread and posts them to the adapter; changed records removals and saved edits for the caller.
 */
package com.mycompany.app.quick;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookQuick;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.view.MyRecyclerView;

import java.util.List;

/**
 * A category's panel over the screen: its links in a grid. A tap opens a link, a long press edits
 * it; the title opens the category's own address; the buttons go to the start page (main mode),
 * the settings, or close the panel (as does a tap beside it).
 */
public class QuickSubView extends FrameLayout {
    public interface QuickSubListener {
        void onMainMode(boolean isMain);

        void onSetting();

        void onItemClick(QuickAdapter.QuickItem quickItem);

        void onItemLongClick(QuickAdapter.QuickItem quickItem, int foldState);

        void onOpenUrl(String value);

        void onClose();
    }

    /**
     * May be null; each callback path checks it first, so clearing it silences the panel.
     */
    public QuickSubListener listener;
    public QuickAdapter.QuickItem category;
    /**
     * Name the links are queried by: mCategory when set, else the title; updateView may replace it
     * with the name the first loaded link carries.
     */
    public String categoryName;
    public QuickAdapter adapter;
    public MyRecyclerView listView;
    public TextView titleView;
    /** The links were changed here (the other lists load them again on close). */
    public boolean changed;

    public QuickSubView(Context context, QuickAdapter.QuickItem category, QuickSubListener listener) {
        super(context);
        this.category = category;
        this.categoryName = category.mCategory != null ? category.mCategory : category.mTitle;
        this.listener = listener;
        boolean dark = MainApp.isDarkMode;
        setBackgroundColor(0x80000000);
        setClickable(true);
        setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onClose();
            }
        });
        int pad = Math.round(MainUtil.dpToPx(context, 12));
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // Without this, taps on the card's padding would fall through to the overlay and close the
        // panel.
        card.setClickable(true);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable back = new GradientDrawable();
        back.setCornerRadius(MainApp.cornerRadius);
        back.setColor(dark ? 0xFF212121 : 0xFFFFFFFF);
        card.setBackground(back);
        LinearLayout head = new LinearLayout(context);
        head.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(dark ? 0xFFF5F5F5 : 0xFF202020);
        titleView.setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onOpenUrl(this.category.mUrl);
            }
        });
        // Width 0 with weight 1 gives the title all header space left after the three fixed-size
        // buttons.
        head.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        addButton(head, "⌂", R.string.home, () -> this.listener.onMainMode(true));
        addButton(head, "⚙", R.string.quick_settings, () -> this.listener.onSetting());
        addButton(head, "✕", R.string.close, () -> this.listener.onClose());
        card.addView(head, new LinearLayout.LayoutParams(-1, -2));
        listView = new MyRecyclerView(context);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        adapter = new QuickAdapter(context, 3, dark, false, null, manager, new SubItemListener());
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        card.addView(listView, new LinearLayout.LayoutParams(-1, -2));
        LayoutParams params = new LayoutParams(-1, -2, Gravity.CENTER);
        params.setMargins(pad * 2, pad * 2, pad * 2, pad * 2);
        addView(card, params);
        // updateView runs here while the grid is still empty, so the title starts as categoryName;
        // load does not call updateView when its list arrives.
        updateView();
        load();
    }

    /**
     * The button copies titleView's text color, so it must be added after titleView exists; its
     * action runs only while a listener is set.
     */
    private void addButton(LinearLayout head, String text, int description, Runnable action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(titleView.getCurrentTextColor());
        button.setContentDescription(getContext().getString(description));
        button.setOnClickListener(view -> {
            if (listener != null) {
                action.run();
            }
        });
        head.addView(button, new LinearLayout.LayoutParams(MainApp.barHeight, MainApp.barHeight));
    }

    /** What the grid tells of its links. */
    public class SubItemListener implements QuickAdapter.QuickListener {
        @Override
        public void onDataChanged() {
        }

        @Override
        public void onVisibilityChanged(boolean show) {
        }

        @Override
        public void onItemClick(QuickAdapter.QuickHolder holder, int position) {
            // A tap on a position with no item is dropped.
            QuickAdapter.QuickItem item = adapter == null ? null : adapter.getItem(position);
            if (item != null && listener != null) {
                listener.onItemClick(item);
            }
        }

        @Override
        public void onItemChecked(QuickAdapter.QuickItem item, boolean check) {
        }

        @Override
        public void onItemRemoved(QuickAdapter.QuickItem item) {
            // A removal only marks the panel changed; the links themselves are handled by the
            // adapter.
            changed = true;
        }

        @Override
        public void onItemMenu(QuickAdapter.QuickHolder holder, int position) {
            QuickAdapter.QuickItem item = adapter == null ? null : adapter.getItem(position);
            if (item != null && listener != null) {
                // Long presses always go out with foldState 0.
                listener.onItemLongClick(item, 0);
            }
        }
    }

    /** Keeps an edit of the links (removals, order); the panel stays. */
    public boolean applyEdit() {
        // Saves only while the adapter is in edit mode; it always returns false, so the caller
        // keeps the panel open.
        if (adapter != null && adapter.editMode) {
            adapter.saveEdit();
            changed = true;
        }
        return false;
    }

    /**
     * The name and secret flag are captured before the thread starts; post hands the list back to
     * the UI thread, where setList replaces the grid's contents.
     */
    public void load() {
        Context app = getContext().getApplicationContext();
        String name = categoryName;
        boolean secret = PrefSync.secretMode;
        new Thread(() -> {
            List<QuickAdapter.QuickItem> list = DbBookQuick.getList(app, secret, name);
            post(() -> {
                if (adapter != null) {
                    adapter.setList(list, false);
                }
            });
        }).start();
    }

    /** The title follows the category's name (its links carry it). */
    public void updateView() {
        // The name comes from the first link, so an empty list leaves categoryName and the title
        // unchanged.
        if (adapter != null && !adapter.getList().isEmpty()) {
            String name = adapter.getList().get(0).mCategory;
            if (!TextUtils.isEmpty(name)) {
                categoryName = name;
                // category is the object the caller passed in, so its mTitle changes for the
                // caller too.
                category.mTitle = name;
            }
            adapter.notifyDataSetChanged();
        }
        // A category with an address gets a trailing arrow showing the title opens it, e.g. "News"
        // becomes "News  ↗".
        titleView.setText(TextUtils.isEmpty(category.mUrl) ? categoryName : categoryName + "  ↗");
    }
}
