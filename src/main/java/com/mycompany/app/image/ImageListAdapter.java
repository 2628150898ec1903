/*
 * Shows the pages of a Compress source in a RecyclerView that behaves as an endless pager: adapter
 * positions run up to a fixed large count and onBindViewHolder folds them onto the real item
 * count, optionally reversed. Each bind builds a MainItem.ViewItem, tags the MyImageView with it,
 * and loadItemImage asks Universal Image Loader for the bitmap. On success or failure,
 * applyLoadedBitmap updates the view and preloadAdjacent starts off-screen loads of the
 * neighbouring pages through preloadImage. Those off-screen loads use detached ImageViews tagged
 * with their Integer position and kept in loadingViews under lock, and cancelPreloads trims them
 * against the children the RecyclerView currently shows. When isTrackingPaths is set, loaded paths
 * gather in loadedPaths and recordAndSchedulePreload chains further preloads 200 ms apart until
 * that list holds getTotalCount paths.
 */
package com.mycompany.app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.compress.CompressCache;
import com.mycompany.app.compress.CompressUtilPdf;
import com.mycompany.app.data.DataAlbum;
import com.mycompany.app.data.DataCmp;
import com.mycompany.app.data.DataPdf;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.view.MyImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Wraps a single MyImageView that is itself the item view, so the holder's itemView and
     * imageView are the same object.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final MyImageView imageView;

        public ViewHolder(MyImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    /**
     * Supplied by the host: getRecyclerView is scanned by preloadImage and cancelPreloads for
     * visible children, getCurrentPosition and getCurrentPath locate the current entry for end
     * placeholder titles, and onImageFailed receives failures when sourceType is nonzero.
     */
    public interface ImageListListener {
        RecyclerView getRecyclerView();
        int getCurrentPosition();
        String getCurrentPath();
        void onImageFailed(int position);
    }

    public Activity activity;
    public Context context;
    public ViewGroup parentView;
    public ImageListListener listener;
    public Compress compress;
    /**
     * Numeric kind that selects behaviour: 1, 2 and 3 pick the DataAlbum, DataPdf or DataCmp path
     * list for placeholder titles, 2 also feeds getViewMode and the older-Android PDF retry, and
     * 12 sets isCmp and enables path conversion after failures.
     */
    public final int contentType;
    public DisplayImageOptions displayOptions;
    /**
     * Monitor taken when cancelPreloads and preloadImage iterate or trim loadingViews, and when
     * recordItemPath or the scheduled scan read or extend loadedPaths.
     */
    public final Object lock = new Object();
    public boolean fitToScreen;
    public boolean isFullSize;
    public int zoomMode;
    public final boolean isRtl;

    /**
     * When set, adapter positions outside visibleStart to visibleEnd are bound as end
     * placeholders, and preloadImage drops positions outside the real range instead of wrapping
     * them.
     */
    public boolean isLimited;
    public int visibleStart;
    public int visibleEnd;
    /**
     * When nonzero, loadItemImage and preloadImage skip any position whose path is not a network
     * URL, and load failures go to listener.onImageFailed instead of the path repair.
     */
    public int sourceType;

    /**
     * Path tracking switch; loadedPaths stays null until recordItemPath first runs, and
     * loadingViews stays null until the first preload and returns to null after a forced cancel.
     */
    public boolean isTrackingPaths;
    public List<String> loadedPaths;
    public ArrayList<ImageView> loadingViews;


    /**
     * Stores settings only; listener, isLimited, the visible range, sourceType and isTrackingPaths
     * keep their defaults here (null, false, 0), so preloading and cancelling do nothing until
     * listener is assigned.
     */
    public ImageListAdapter(ImageViewActivity activity, Context context,
                            FrameLayout parentView, Compress compress,
                            int contentType, DisplayImageOptions displayOptions,
                            boolean fitToScreen, boolean isFullSize, int zoomMode, boolean isRtl) {
        this.activity = activity;
        this.context = context;
        this.parentView = parentView;
        this.compress = compress;
        this.contentType = contentType;
        this.displayOptions = displayOptions;
        this.fitToScreen = fitToScreen;
        this.isFullSize = isFullSize;
        this.zoomMode = zoomMode;
        this.isRtl = isRtl;
    }

    @Override
    public int getItemCount() {
        // A fixed large count lets the pager scroll far in either direction; onBindViewHolder
        // folds each position back with modulo getTotalCount().
        return 100000;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The second argument is 2 in right-to-left layouts and 1 otherwise.
        MyImageView imageView = new MyImageView(parent.getContext(), isRtl ? 2 : 1);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyImageView imageView = ((ViewHolder) holder).imageView;
        if (imageView == null || compress == null) return;

        // Example: with 7 items, position 15 becomes 15 % 7 = 1; with mReverse on in a
        // left-to-right layout it becomes 7 - 1 - 1 = 5, so scrolling forward walks the list
        // backward. A negative position maps to the last item.
        int realPos = position;
        int listSize = getTotalCount();
        if (listSize > 0) {
            if (realPos < 0) {
                realPos = listSize - 1;
            } else {
                realPos %= listSize;
            }
            if (PrefImage.mReverse && !isRtl) {
                realPos = listSize - realPos - 1;
            }
        } else {
            realPos = 0;
        }

        // 화면 끝 이미지는 처리하지 않음
        boolean isFinish = false;
        // Positions outside the visible range become placeholders that show the title of the
        // neighbouring entry instead of a page.
        if (isLimited) {
            if (position < visibleStart || position > visibleEnd) {
                isFinish = true;
            }
        }

        // isDone starts true for placeholders so applyLoadedBitmap ignores them, and preProcess
        // starts true for real pages so that a first empty result gets one reload.
        MainItem.ViewItem viewItem = new MainItem.ViewItem();
        viewItem.itemType = 8;
        viewItem.compress = compress;
        viewItem.compressKey = compress.key;
        viewItem.position = realPos;
        viewItem.bitmapInfo = compress.getBitmapInfo(realPos);
        viewItem.isFinish = isFinish;
        viewItem.isDone = isFinish;
        viewItem.preProcess = !isFinish;

        viewItem.viewMode = MainUtil.getViewMode(activity, contentType == 2);
        viewItem.isCmp = contentType == 12;

        viewItem.imageView = imageView;
        imageView.setParentView(parentView);
        imageView.setPreProcess(viewItem.preProcess);
        imageView.fitToScreen = fitToScreen;
        imageView.isFullSize = isFullSize;
        imageView.zoomMode = zoomMode;
        imageView.isReverse = PrefImage.mReverse;
        // Clearing the drawable keeps a recycled holder from showing the bitmap of the position it
        // was bound to before.
        imageView.setImageDrawable(null);

        if (isFinish) {
            imageView.sizeFixed = true;
            imageView.setImageSize(0, 0);

            // isPlus means the user scrolled past visibleEnd, so the title shown is the next
            // entry; otherwise it is the previous one.
            String nextPath = listener != null ? listener.getCurrentPath() : null;
            boolean isPlus = position > visibleEnd;
            String text = null;
            if (listener != null && !TextUtils.isEmpty(nextPath)) {
                List<String> pathList = null;
                if (contentType == 1) {
                    pathList = DataAlbum.getInstance().pathList;
                } else if (contentType == 2) {
                    pathList = DataPdf.getInstance().pathList;
                } else if (contentType == 3) {
                    pathList = DataCmp.getInstance().pathList;
                }
                if (pathList != null && pathList.size() >= 2) {
                    // The listener's index is used only if it points at nextPath; otherwise the
                    // path is found with indexOf, and -1 leaves text null.
                    int pagerPos = listener.getCurrentPosition();
                    if (!(pagerPos != -1 && pagerPos < pathList.size()
                            && nextPath.equals(pathList.get(pagerPos)))) {
                        pagerPos = pathList.indexOf(nextPath);
                    }
                    if (pagerPos != -1) {
                        // Example: with 5 paths and current index 0, going forward gives 1 and
                        // going backward gives (5 + 0 - 1) % 5 = 4; reverse mode in left-to-right
                        // layouts swaps the two directions to match the reversed page mapping.
                        if (isPlus) {
                            if (PrefImage.mReverse && !isRtl) {
                                pagerPos = (pathList.size() + pagerPos - 1) % pathList.size();
                            } else {
                                pagerPos = (pagerPos + 1) % pathList.size();
                            }
                        } else {
                            if (PrefImage.mReverse && !isRtl) {
                                pagerPos = (pagerPos + 1) % pathList.size();
                            } else {
                                pagerPos = (pathList.size() + pagerPos - 1) % pathList.size();
                            }
                        }
                        // The ChildItem title is preferred; without one, the title is derived from
                        // the path.
                        if (contentType == 1) {
                            MainItem.ChildItem childItem = DataAlbum.getInstance().getChildItem(pagerPos);
                            text = childItem == null ? MainUtil.getAlbumTitle(context, pathList.get(pagerPos)) : childItem.title;
                        } else if (contentType == 2) {
                            MainItem.ChildItem childItem = DataPdf.getInstance().getChildItem(pagerPos);
                            text = childItem == null ? MainUtil.getFileTitle(context, pathList.get(pagerPos)) : childItem.title;
                        } else if (contentType == 3) {
                            MainItem.ChildItem childItem = DataCmp.getInstance().getChildItem(pagerPos);
                            text = childItem == null ? MainUtil.getFileTitle(context, pathList.get(pagerPos)) : childItem.title;
                        }
                    }
                }
            }
            // State 2 is used only for these placeholders; real pages get state 0 here and state 1
            // after a final failure in applyLoadedBitmap.
            imageView.setViewState(2, text);
        } else {
            // With sizeFixed set, the cached width and height let the view take its size before
            // the bitmap arrives; missing bitmap info gives 0 by 0.
            CompressCache.BitmapInfo fileInfo = viewItem.bitmapInfo;
            int imgWidth;
            int imgHeight;
            if (fileInfo != null) {
                imgWidth = fileInfo.width;
                imgHeight = fileInfo.height;
            } else {
                imgWidth = 0;
                imgHeight = 0;
            }
            imageView.sizeFixed = true;
            imageView.setImageSize(imgWidth, imgHeight);
            imageView.setViewState(0, null);
        }

        // preloadImage and cancelPreloads read this tag to learn which real position each visible
        // child shows, so it must be set before loading starts.
        imageView.setTag(viewItem);
        loadItemImage(viewItem);
    }

    /**
     * Cancels stray preloads, then loads item.getPath() into the item's view. On API 22 and below
     * for PDFs, a failure while CompressUtilPdf is busy or flagged for retry clears needRetry and
     * reloads at once. For local contentType 12, a path that MainUtil.convertPath rewrites is
     * stored with changePath and reloaded, and a decoding or IO error on a file that fails
     * Compress.checkFile blanks that entry's path.
     */
    public final void loadItemImage(final MainItem.ViewItem item) {
        if (compress == null || item == null) return;
        // Non-network paths from a nonzero sourceType are never requested, so the view keeps the
        // state set during binding.
        if (sourceType != 0 && !URLUtil.isNetworkUrl(compress.getPath(item.position))) {
            return;
        }

        // Cancel any pending loadingViews
        cancelPreloads(false);

        ImageLoader.getInstance().displayImage(item.getPath(), item.imageView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
                        && contentType == 2) {
                    if (CompressUtilPdf.isBusy || CompressUtilPdf.needRetry) {
                        CompressUtilPdf.needRetry = false;
                        loadItemImage(item);
                        return;
                    }
                }
                if (sourceType == 0) {
                    if (contentType == 12 && compress != null && item != null && failReason != null) {
                        String path = MainUtil.convertPath(item.path);
                        // A reload happens only when conversion yields a different, non-empty
                        // path, so an unchanged path never triggers this retry twice.
                        if (!TextUtils.isEmpty(path) && !path.equals(item.path)) {
                            compress.changePath(item.position, item.path, path);
                            item.path = path;
                            loadItemImage(item);
                            return;
                        }
                        if (failReason.getType().equals(FailReason.FailType.DECODING_ERROR)
                            || failReason.getType().equals(FailReason.FailType.IO_ERROR)) {
                            if (!TextUtils.isEmpty(item.path) && !Compress.checkFile(item.path, true, true)) {
                                compress.changePath(item.position, item.path, "");
                            }
                        }
                    }
                } else if (item != null && listener != null) {
                    listener.onImageFailed(item.position);
                }
                // After any failure that was not retried above, a null bitmap lets
                // applyLoadedBitmap choose between one reload and the error state, and the
                // neighbours are still preloaded.
                applyLoadedBitmap(item, null);
                preloadAdjacent(item);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                applyLoadedBitmap(item, loadedBitmap);
                preloadAdjacent(item);
                recordItemPath(item);
            }
        });
    }

    /**
     * Does nothing once isDone is set, which covers placeholders and late callbacks after a final
     * result. A null or recycled bitmap first clears preProcess and reloads; if that reload also
     * yields nothing, the item is marked done and the view gets state 1. A page that fails twice
     * in a row therefore gets exactly one reload from here.
     */
    private void applyLoadedBitmap(MainItem.ViewItem item, Bitmap bitmap) {
        if (compress == null || item == null || item.isDone || item.imageView == null) return;
        if (bitmap == null || bitmap.isRecycled()) {
            if (item.isDone) return;
            MyImageView imageView = item.imageView;
            if (imageView == null) return;
            if (item.preProcess) {
                item.preProcess = false;
                loadItemImage(item);
            } else {
                item.isDone = true;
                imageView.setViewState(1, null);
            }
        } else {
            item.isDone = true;
            item.imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Trims pending preloads against the visible children, then requests the next and previous
     * real positions; preloadImage wraps or drops positions that fall outside the range.
     */
    private void preloadAdjacent(MainItem.ViewItem item) {
        if (item == null) return;
        if (compress == null) return;

        // Cancel pending loadingViews
        cancelPreloads(false);
        preloadImage(item.position + 1);
        preloadImage(item.position - 1);
    }

    // Loads the image at the given position into an off-screen view
    public final void preloadImage(final int position) {
        // Needs a listener; for a nonzero sourceType, the URL check uses the position as passed,
        // before any wrapping.
        if (compress == null || listener == null) return;
        if (sourceType != 0 && !URLUtil.isNetworkUrl(compress.getPath(position))) {
            return;
        }
        final ViewGroup recyclerView = listener.getRecyclerView();
        if (recyclerView == null) return;

        // Example with 10 items: when unlimited, -1 becomes 9 and 10 becomes 0; when isLimited,
        // both are dropped. Only one step of wrapping is applied, which fits the plus or minus one
        // offsets from preloadAdjacent and the already wrapped indexes from the scheduled scan.
        int realPos = position;
        if (isLimited) {
            if (realPos < 0 || realPos >= getTotalCount()) return;
        } else {
            if (realPos < 0) {
                realPos = getTotalCount() - 1;
            } else if (realPos >= getTotalCount()) {
                realPos = 0;
            }
        }

        // Check if already displayed (visible)
        try {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View displayed = recyclerView.getChildAt(i);
                if (displayed == null) continue;
                Object tag = displayed.getTag();
                // Children are expected to carry the ViewItem tag from onBindViewHolder; any
                // exception during these scans, including a failed cast, abandons the preload.
                MainItem.ViewItem displayedItem = (MainItem.ViewItem) tag;
                if (displayedItem != null && realPos == displayedItem.position) {
                    return; // Visible item, skip
                }
            }

            // Check if already in loadingViews
            if (loadingViews != null && !loadingViews.isEmpty()) {
                synchronized (lock) {
                    // The loop runs over a copy taken under lock so that removals made by loader
                    // callbacks cannot disturb it; each loading view's tag is the Integer position
                    // set below.
                    List<ImageView> loadingViews = new ArrayList<>(this.loadingViews);
                    for (View loadingView : loadingViews) {
                        if (loadingView == null) continue;
                        if (realPos == (Integer) loadingView.getTag()) {
                            return; // Already in loadingViews
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return; // Prevent error
        }

        // Create temporary view item
        MainItem.ViewItem item = new MainItem.ViewItem();
        item.itemType = 8;
        item.compress = compress;
        item.compressKey = compress.key;
        item.position = realPos;
        item.viewMode = MainUtil.getViewMode(activity, contentType == 2);
        item.isCmp = contentType == 12;

        if (activity == null) return;
        // Loading into a detached ImageView fetches the page ahead of display; its Integer tag is
        // what the duplicate and distance checks compare.
        final ImageView loadingView = new ImageView(activity);
        loadingView.setTag(realPos);
        if (loadingViews == null) {
            loadingViews = new ArrayList<>();
        }
        loadingViews.add(loadingView);
        ImageLoader.getInstance().displayImage(item.getPath(), loadingView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Every outcome removes the view from loadingViews, so the list holds only
                // preloads still in flight.
                if (view != null && loadingViews != null) {
                    try {
                        loadingViews.remove(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A failure still records the path and schedules the next preload, so a bad entry
                // does not stall the tracking chain.
                recordAndSchedulePreload(item);
                if (sourceType == 0) {
                    // Same path repair as in loadItemImage, but the preload is not started again.
                    if (contentType == 12 && compress != null && item != null && failReason != null) {
                        String path = MainUtil.convertPath(item.path);
                        if (!TextUtils.isEmpty(path) && !path.equals(item.path)) {
                            compress.changePath(item.position, item.path, path);
                        } else {
                            if (failReason.getType().equals(FailReason.FailType.DECODING_ERROR)
                                || failReason.getType().equals(FailReason.FailType.IO_ERROR)) {
                                if (!TextUtils.isEmpty(item.path) && !Compress.checkFile(item.path, true, true)) {
                                    compress.changePath(item.position, item.path, "");
                                }
                            }
                        }
                    }
                } else if (item != null && listener != null) {
                    listener.onImageFailed(item.position);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (view != null && loadingViews != null) {
                    try {
                        loadingViews.remove(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                if (view != null && loadingViews != null) {
                    try {
                        loadingViews.remove(view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                recordAndSchedulePreload(item);
            }
        });
    }

    /**
     * Records the item's path. Unless all paths are loaded or other preloads are still in flight,
     * it then posts a scan 200 ms later that preloads the first position after the item whose path
     * is non-empty and not yet in loadedPaths, wrapping around. Example: with count 5, item
     * position 3, and the paths at 4 and 0 already loaded, the scan checks 4, then 0, then 1, and
     * preloads 1. If loadedPaths is empty, position + 1 is preloaded directly; if no position
     * qualifies, pos is -1 and the chain stops.
     */
    private void recordAndSchedulePreload(final MainItem.ViewItem item) {
        if (!isTrackingPaths || item == null || compress == null) return;
        recordItemPath(item);
        if (loadedPaths.size() == getTotalCount()) return;
        // Scheduling only when loadingViews is empty means the chain continues from whichever
        // in-flight preload finishes last.
        if (loadingViews == null || loadingViews.isEmpty()) {
            if (parentView != null) {
                parentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isTrackingPaths) return;
                        if (item == null || compress == null) return;
                        int pos = item.position + 1;
                        List<String> paths = loadedPaths;
                        if (paths != null && !paths.isEmpty()) {
                            // Find the next position whose path is not loaded yet
                            int next = -1;
                            int count = compress != null ? compress.getCount() : 0;
                            if (count != 0) {
                                synchronized (lock) {
                                    for (int i = 0; i < count; i++) {
                                        try {
                                            // Example: with pos 4 and count 5, i = 1 gives index
                                            // (4 + 1) % 5 = 0, so the scan wraps to the start.
                                            int index = (pos + i) % count;
                                            String path = compress.getPath(index);
                                            if (!TextUtils.isEmpty(path) && !loadedPaths.contains(path)) {
                                                next = index;
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // An exception ends the scan with next still -1, so
                                            // nothing further is preloaded.
                                            break;
                                        }
                                    }
                                }
                            }
                            pos = next;
                        }
                        if (pos != -1) {
                            preloadImage(pos);
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Adds the item's path to loadedPaths once and creates the list on first use; it skips empty
     * or duplicate paths and adds nothing once the list size reaches getTotalCount. It is called
     * after a successful visible load and after a preload completes or fails.
     */
    public final void recordItemPath(MainItem.ViewItem item) {
        if (!isTrackingPaths || item == null || compress == null) return;
        synchronized (lock) {
            try {
                if (loadedPaths == null) {
                    loadedPaths = new ArrayList<>();
                } else if (loadedPaths.size() == getTotalCount()) {
                    return;
                }
                String path = compress.getPath(item.position);
                if (TextUtils.isEmpty(path) || loadedPaths.contains(path)) return;
                loadedPaths.add(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With forceCancel, or with no RecyclerView, cancels every preload and sets loadingViews to
     * null. Otherwise, for each tagged visible child, it cancels a pending preload of the same
     * position and returns once none remain; afterwards it cancels preloads outside the visible
     * position range widened by one. Example: with visible positions 4 and 5, preloads for 3 to 6
     * are kept and one for 8 is cancelled.
     */
    public final void cancelPreloads(boolean forceCancel) {
        if (listener == null || loadingViews == null || loadingViews.isEmpty()) return;
        synchronized (lock) {
            try {
                ViewGroup recyclerView = listener.getRecyclerView();
                if (forceCancel || recyclerView == null) {
                    // Cancel all loading loadingViews
                    List<ImageView> loadingViews = new ArrayList<>(this.loadingViews);
                    for (View loadingView : loadingViews) {
                        if (loadingView == null) continue;
                        ImageLoader.getInstance().cancelDisplayTask((ImageView) loadingView);
                    }
                    this.loadingViews = null;
                    return;
                }

                // -1 marks minPosition as unset while maxPosition starts at 0, so with no tagged
                // children the kept window is -2 to 1.
                int minPosition = -1;
                int maxPosition = 0;
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View displayed = recyclerView.getChildAt(i);
                    if (displayed == null) continue;
                    Object tag = displayed.getTag();
                    MainItem.ViewItem displayedItem = (MainItem.ViewItem) tag;
                    if (displayedItem == null) continue;

                    // Cancel loading duplicated in loadingViews
                    List<ImageView> loadingViews = new ArrayList<>(this.loadingViews);
                    ImageView loadingView = null;
                    for (View view : loadingViews) {
                        if (view == null) continue;
                        // Unboxes the Integer tag that preloadImage sets on every loading view
                        // before it is added to the list.
                        if (displayedItem.position == (Integer) view.getTag()) {
                            loadingView = (ImageView) view;
                            break;
                        }
                    }
                    if (loadingView != null) {
                        this.loadingViews.remove(loadingView);
                        ImageLoader.getInstance().cancelDisplayTask(loadingView);
                        if (this.loadingViews.isEmpty()) return;
                    }
                    minPosition = minPosition == -1 ? displayedItem.position : Math.min(minPosition, displayedItem.position);
                    maxPosition = Math.max(maxPosition, displayedItem.position);
                }

                // Cancel loading except visible and near
                minPosition--;
                maxPosition++;
                List<ImageView> loadingViews = new ArrayList<>(this.loadingViews);
                for (ImageView view : loadingViews) {
                    if (view == null) continue;
                    int position = (Integer) view.getTag();
                    if (position >= minPosition && position <= maxPosition) continue;
                    this.loadingViews.remove(view);
                    ImageLoader.getInstance().cancelDisplayTask(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 instead of 0 when compress is null or empty, so onBindViewHolder's modulo and
     * preloadImage's wrapping never work with a count of zero.
     */
    public final int getTotalCount() {
        if (compress == null || compress.getCount() == 0) return 1;
        return compress.getCount();
    }
}
