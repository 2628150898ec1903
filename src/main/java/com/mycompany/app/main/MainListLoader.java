package com.mycompany.app.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.db.book.DbBookPass;
import com.mycompany.app.view.GlideRequests;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the icons of list items off the main thread, one after another, and hands each to the
 * listener on the main thread. Loaded icons are kept in a memory cache that getCachedBitmap reads.
 */
public class MainListLoader {
    public static final LruCache<String, Bitmap> CACHE = new LruCache<>(64);
    /** The longer side of a file's picture in a list, in pixels. */
    public static final int THUMB_SIZE = 256;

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
    /** Set by a list of downloads: their pictures load through Glide instead. */
    public GlideRequests glideRequests;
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

    /**
     * The icon of a list item: a file's picture (loadThumb), else a saved site's icon file, else the
     * one stored with its login (kept as file).
     */
    public static Bitmap loadBitmap(Context context, MainItem.ChildItem item) {
        if (item.fileType != 0) {
            return loadThumb(item);
        }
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

    /**
     * A file item's picture, small: an album's or an archive's first image, a picture file, a
     * video's first frame; null for others.
     */
    public static Bitmap loadThumb(MainItem.ChildItem item) {
        String path = item.path;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (item.fileType == 1 || item.fileType == 5) {
            if (item.fileType == 5 || new File(path).isDirectory()) {
                Compress compress = new Compress(item.fileType == 5 ? Compress.TYPE_ZIP : Compress.TYPE_ALBUM, path, null);
                path = compress.getCount() > 0 ? compress.getPath(0) : null;
            }
            return path == null ? null : Compress.loadBitmap(path, THUMB_SIZE, false);
        }
        if (item.fileType == 2) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                Bitmap frame = retriever.getFrameAtTime();
                Bitmap scaled = MainUtil.getScaledBitmap(THUMB_SIZE, THUMB_SIZE, frame);
                if (scaled != frame) {
                    frame.recycle();
                }
                return scaled;
            } catch (Exception e) {
                return null;
            } finally {
                MainUtil.releaseRetriever(retriever);
            }
        }
        return null;
    }

    public synchronized void loadIcon(View view, MainItem.ChildItem item) {
        if (view == null || item == null || context == null) {
            return;
        }
        if (glideRequests != null && view instanceof ImageView && item.fileType == 1) {
            glideRequests.load(item.path).into((ImageView) view);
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
