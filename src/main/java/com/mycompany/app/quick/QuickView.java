package com.mycompany.app.quick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.mycompany.app.data.DataNews;
import com.mycompany.app.db.book.DbBookQuick;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZtri;
import com.mycompany.app.pref.PrefZtwo;
import com.mycompany.app.view.MyRecyclerView;

import java.util.List;

/**
 * The quick-access page over the start page (file:///android_asset/shortcut.html): the grid of
 * DbBookQuick items, the news under it (DataNews) and the chosen background picture. A tap opens
 * an item, a long press starts edit mode (remove, drag to reorder, tap to edit) that applyEdit
 * keeps; the menu button is the page's menu.
 */
public class QuickView extends FrameLayout {
    public interface QuickViewListener {
        void onItemSelect(QuickAdapter.QuickItem item);

        void onItemClick(QuickAdapter.QuickItem item);

        /** type 0 edit the item, 1 start edit mode at it. */
        void onItemEdit(QuickAdapter.QuickItem item, int type);

        void onItemRemove(int idx, String item);

        void onPopupShow(int objType, int listIdx, int popIdx, String val, int rawX);

        void onEmpty();

        void onScrollTouch(boolean isTouch);

        void onListTouch(boolean isTouch);

        void onVisibleChanged(int prevVisi);

        void onAutoChanged(boolean isAuto);

        void onRefresh();

        void onTopView(View topView);

        void onItemPlay(QuickAdapter.QuickItem item, boolean isPlayBtn);

        void onClose();
    }

    public Context context;
    public QuickViewListener listener;
    public MyRecyclerView listView;
    public QuickAdapter adapter;
    public GridLayoutManager layoutManager;
    public ImageView backView;
    public TextView menuButton;
    /** Taps do nothing while false (a dialog over the page). */
    public boolean enabled = true;
    public boolean editing;
    /** When the items were last loaded (0 not yet). */
    public long loadTime;
    public boolean loading;
    /** A reload was asked for while a load ran; it runs once that load ends. */
    public boolean loadAgain;
    /** Where the loads' threads hand their results (a view's own post is lost while it attaches). */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public QuickView(Context context) {
        super(context);
        this.context = context;
    }

    public QuickView(Context context, QuickViewListener listener) {
        this(context);
        this.listener = listener;
        boolean dark = MainApp.isDarkMode;
        setBackgroundColor(dark ? 0xFF121212 : 0xFFFAFAFA);
        setClickable(true);
        backView = new ImageView(context);
        backView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backView, new LayoutParams(-1, -1));
        listView = new MyRecyclerView(context);
        int pad = Math.round(MainUtil.dpToPx(context, 8));
        listView.setPadding(pad, pad * 6, pad, pad);
        listView.setClipToPadding(false);
        addView(listView, new LayoutParams(-1, -1));
        menuButton = new TextView(context);
        menuButton.setText("⋮");
        menuButton.setTextSize(22);
        menuButton.setGravity(Gravity.CENTER);
        menuButton.setTextColor(dark ? 0xFFF5F5F5 : 0xFF202020);
        menuButton.setContentDescription(context.getString(com.mycompany.app.R.string.menu));
        int size = Math.round(MainUtil.dpToPx(context, 48));
        addView(menuButton, new LayoutParams(size, size, Gravity.TOP | Gravity.END));

        int span = MainUtil.isLandscape(context) ? PrefZtri.mSpanLand : PrefZtri.mSpanPort;
        layoutManager = new GridLayoutManager(context, span > 0 ? span : 5);
        adapter = new QuickAdapter(context, 1, dark, PrefZtwo.mQuickDown2, null, layoutManager, new ItemListener());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                QuickAdapter.QuickItem item = adapter.getItem(position);
                return item != null && (item.mType == 0 || item.mType == 1) ? 1 : layoutManager.getSpanCount();
            }
        });
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        adapter.attach(listView);
        listView.setOnTouchListener((view, event) -> {
            int action = event.getActionMasked();
            if (this.listener != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL)) {
                this.listener.onListTouch(action == MotionEvent.ACTION_DOWN);
            }
            return false;
        });
        updateBack();
        reload(true);
    }

    /** What the adapter tells of its items, turned into the page's events. */
    public class ItemListener implements QuickAdapter.QuickListener {
        @Override
        public void onDataChanged() {
            editing = adapter != null && adapter.editMode;
        }

        @Override
        public void onVisibilityChanged(boolean show) {
        }

        @Override
        public void onItemClick(QuickAdapter.QuickHolder holder, int position) {
            QuickAdapter.QuickItem item = adapter == null ? null : adapter.getItem(position);
            if (!enabled || item == null || listener == null) {
                return;
            }
            if (editing) {
                if (item.mType == 0 || item.mType == 2) {
                    listener.onItemEdit(item, 0);
                }
                return;
            }
            listener.onItemClick(item);
        }

        @Override
        public void onItemChecked(QuickAdapter.QuickItem item, boolean check) {
        }

        @Override
        public void onItemRemoved(QuickAdapter.QuickItem item) {
        }

        @Override
        public void onItemMenu(QuickAdapter.QuickHolder holder, int position) {
            QuickAdapter.QuickItem item = adapter == null ? null : adapter.getItem(position);
            if (enabled && item != null && (item.mType == 0 || item.mType == 2) && listener != null) {
                listener.onItemEdit(item, 1);
            }
        }
    }

    /**
     * Leaves edit mode keeping the removals and the new order; the other quick lists follow.
     * Returns whether the page still waits (never: the edit is applied at once).
     */
    public boolean applyEdit() {
        if (adapter == null) {
            return false;
        }
        adapter.saveEdit();
        editing = false;
        if (listener != null) {
            listener.onRefresh();
        }
        return false;
    }

    /** Leaves edit mode dropping what it did. */
    public void cancelEdit() {
        if (editing) {
            editing = false;
            refreshList();
        }
    }

    /** The news in the language now chosen (PrefZtwo.mNewsLang2). */
    public void loadLocale(boolean force) {
        DataNews.getInstance().clear();
        loadNews(force);
    }

    /**
     * The news of the chosen topic under the items while PrefZtwo.showNews is on; they are fetched
     * again when forced or the last ones are old.
     */
    public void loadNews(boolean force) {
        if (!PrefZtwo.showNews) {
            adapter.setNews(null);
            return;
        }
        Context app = context.getApplicationContext();
        new Thread(() -> {
            List<QuickAdapter.QuickItem> news = DataNews.getInstance().load(app, force);
            mainHandler.post(() -> {
                if (adapter != null) {
                    adapter.setNews(news);
                }
            });
        }).start();
    }

    /** Loads the items again (and with force, the news). */
    public void reload(boolean force) {
        refreshList();
        if (force) {
            loadNews(false);
        }
    }

    public void refreshList() {
        if (loading) {
            loadAgain = true;
            return;
        }
        loading = true;
        Context app = context.getApplicationContext();
        boolean secret = PrefSync.secretMode;
        new Thread(() -> {
            List<QuickAdapter.QuickItem> list = DbBookQuick.getList(app, secret);
            mainHandler.post(() -> {
                loading = false;
                if (loadAgain && adapter != null) {
                    loadAgain = false;
                    refreshList();
                    return;
                }
                loadTime = System.currentTimeMillis();
                if (adapter != null) {
                    adapter.setList(list, false);
                }
            });
        }).start();
    }

    public void release() {
        if (editing && listener != null) {
            listener.onClose();
        }
        listener = null;
        adapter = null;
        listView.setAdapter(null);
    }

    public void setEditMode(boolean edit) {
        if (adapter != null) {
            adapter.setEditMode(edit);
        }
    }

    /** The chosen picture (PrefWeb.mQuickBack) behind the items. */
    public void updateBack() {
        String path = MainUtil.getQuickBackPath(context);
        Bitmap bitmap = PrefWeb.mQuickBack && !TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
        backView.setImageBitmap(bitmap);
        backView.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    /** The items sit at the bottom of the page while PrefZtwo.mQuickDown2 is on. */
    public void updateDown() {
        if (adapter != null) {
            adapter.setListHeight(listView.getHeight() - listView.getPaddingTop() - listView.getPaddingBottom(),
                    PrefZtwo.mQuickDown2);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An item was edited or deleted (DialogQuickEdit): it changes here; out of edit mode the grid is
     * read again too (a new category shows).
     */
    public void updateItem(String title, int action, int list, String oldUrl) {
        if (adapter != null) {
            adapter.updateItem(title, action, list, oldUrl);
        }
        if (!editing) {
            refreshList();
        }
    }

    public void updateView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh) {
            post(this::updateDown);
        }
    }
}
