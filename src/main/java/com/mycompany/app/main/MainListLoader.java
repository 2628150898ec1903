package com.mycompany.app.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.mycompany.app.db.book.DbBookPass;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the icons of list items off the main thread, one after another, and hands each to the
 * listener on the main thread. Loaded icons are kept in a memory cache that getCachedBitmap reads.
 */
public class MainListLoader {
    public static final LruCache<String, Bitmap> CACHE = new LruCache<>(64);

    public interface ListLoadListener {
        void onLoadDone(MainItem.ChildItem item, View view, Bitmap bitmap);

        void onLoadFail(View view, MainItem.ChildItem item);
    }

    /** One icon to load into its view. */
    public static class LoadItem {
        public MainItem.ChildItem item;
        public View view;
    }

    public Context context;
    public ListLoadListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The loads still waiting; set to null, they are dropped. */
    public List<LoadItem> loadItems;
    public Thread thread;

    public MainListLoader(Context context, boolean unused, ListLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static String getCacheKey(MainItem.ChildItem item) {
        return item.type + ":" + item.path;
    }

    public static Bitmap getCachedBitmap(Context context, MainItem.ChildItem item) {
        if (item == null || TextUtils.isEmpty(item.path)) {
            return null;
        }
        return CACHE.get(getCacheKey(item));
    }

    /** The icon of a saved site: its icon file, else the one stored with its login (kept as file). */
    public static Bitmap loadBitmap(Context context, MainItem.ChildItem item) {
        String iconName = MainUtil.getIconName(item.path);
        Bitmap bitmap = MainUtil.loadIcon(context, iconName);
        if (!MainUtil.isValidBitmap(bitmap) && item.type == 31) {
            bitmap = DbBookPass.getIcon(context, item.path);
            if (MainUtil.isValidBitmap(bitmap)) {
                MainUtil.saveIcon(iconName, bitmap);
            }
        }
        return bitmap;
    }

    public synchronized void loadIcon(View view, MainItem.ChildItem item) {
        if (view == null || item == null || context == null) {
            return;
        }
        LoadItem load = new LoadItem();
        load.item = item;
        load.view = view;
        if (loadItems == null) {
            loadItems = new ArrayList<>();
        }
        loadItems.add(load);
        if (thread == null) {
            thread = new Thread(this::runLoads);
            thread.start();
        }
    }

    public synchronized LoadItem nextLoad() {
        if (loadItems == null || loadItems.isEmpty() || context == null) {
            thread = null;
            return null;
        }
        return loadItems.remove(0);
    }

    public void runLoads() {
        LoadItem load;
        while ((load = nextLoad()) != null) {
            Context ctx = context;
            Bitmap bitmap = ctx == null ? null : loadBitmap(ctx, load.item);
            if (MainUtil.isValidBitmap(bitmap)) {
                CACHE.put(getCacheKey(load.item), bitmap);
            }
            final LoadItem done = load;
            final Bitmap result = bitmap;
            handler.post(() -> {
                ListLoadListener l = listener;
                if (l == null) {
                    return;
                }
                if (MainUtil.isValidBitmap(result)) {
                    l.onLoadDone(done.item, done.view, result);
                } else {
                    l.onLoadFail(done.view, done.item);
                }
            });
        }
    }

    public synchronized void release() {
        loadItems = null;
        listener = null;
        context = null;
    }
}
