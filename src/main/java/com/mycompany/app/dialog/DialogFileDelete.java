/*
 * Shows a bottom dialog that deletes a list of items and reports progress. The constructor builds
 * the idle view. A tap on the action button creates a DialogTask, whose runInBackground deletes
 * each item, updates the shared counters and posts messages to an EventHandler on the main looper
 * that redraw the title, count bar and time estimate. onSuccess then shows either a toast or the
 * summary frame. stopDelete and dismiss stop a run by setting the task's failed flag and dropping
 * the task; task and handler reach the dialog only through weak references.
 */
package com.mycompany.app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.data.DataUtil;
import com.mycompany.app.image.ImageViewActivity;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem.ChildItem;
import com.mycompany.app.main.MainItem.ViewItem;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyDialogLinear;
import com.mycompany.app.view.MyEditText;
import com.mycompany.app.view.MyLineFrame;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyProgressBar;
import com.mycompany.app.view.MyRoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DialogFileDelete extends MyDialogBottom {
    public Context context;
    public FileDeleteListener listener;
    /**
     * Created by each DialogTask and set to null by onSuccess and onFailure; the background loop
     * counts progress only while it is non-null.
     */
    public EventHandler handler;
    /**
     * The running task, or null when idle, stopped or finished; EventHandler ignores messages
     * while it is null.
     */
    public DialogTask task;

    public int type;
    public List<ChildItem> items;
    /**
     * Placeholder background and icon for the multi-item thumbnail, chosen from the file type in
     * the constructor.
     */
    public int backColor;
    public int iconRes;

    /**
     * Summary item built once from the first list entry; it is kept so that bindFirstItem(null)
     * can restore the title after a run.
     */
    public ChildItem firstItem;
    /**
     * True once a single item has been bound; it stops bindFirstItem and the per-file title
     * updates from replacing that item's icon and name.
     */
    public boolean imageSet;
    /**
     * Path whose thumbnail was requested; currentPath is the path most recently reported by the
     * background loop.
     */
    public String imagePath;
    public String currentPath;

    public MyDialogLinear contentLayout;
    public MyRoundImage thumbView;
    public TextView titleView;
    public MyEditText infoEdit;
    public MyLineFrame barFrame;
    public TextView percentView;
    public MyProgressBar progressBar;
    public TextView progressText;
    public MyProgressBar countBar;
    public TextView deletedText;
    public TextView timeView;
    public MyLineFrame finishFrame;
    public TextView totalView;
    public TextView failView;
    public TextView remainView;
    public MyLineText actionButton;

    /**
     * The background loop writes these counters, and EventHandler and onSuccess read them on the
     * main thread. totalSize holds the item count, not bytes, and feeds the time estimate.
     */
    public int total;
    public int done;
    public int failCount;
    public long totalSize;
    public long startTime;
    /**
     * Set while a start tap waits for its posted runnable, so a second tap in between does
     * nothing.
     */
    public boolean clicking;

    public interface FileDeleteListener {
        void onStart();

        void onFinished(boolean success);
    }

    public DialogFileDelete(MainActivity activity, int fileType, List<ChildItem> delItemList,
                            FileDeleteListener deleteListener) {
        super(activity);

        // With no items the constructor returns before setting context or any view, and dismiss
        // then returns at its context check.
        if (delItemList == null || delItemList.isEmpty()) {
            return;
        }
        context = getContext();
        type = fileType;
        items = delItemList;
        listener = deleteListener;
        // Each file type picks its own placeholder icon; the background colour is the same in
        // every branch.
        if (fileType == 1) {
            backColor = -855310;
            iconRes = 2131231664;
        } else if (fileType == 2) {
            backColor = -855310;
            iconRes = 2131231704;
        } else if (fileType == 3) {
            backColor = -855310;
            iconRes = 2131231710;
        } else {
            backColor = -855310;
            iconRes = 2131231702;
        }

        View dialogView = View.inflate(context, 2131492939, null);
        contentLayout = dialogView.findViewById(R.id.content_layout);
        thumbView = dialogView.findViewById(R.id.image_view);
        titleView = dialogView.findViewById(R.id.title_view);
        infoEdit = dialogView.findViewById(R.id.info_view);
        barFrame = dialogView.findViewById(R.id.bar_frame);
        percentView = dialogView.findViewById(R.id.percent_view);
        progressBar = dialogView.findViewById(R.id.progress_bar);
        progressText = dialogView.findViewById(R.id.progress_text);
        countBar = dialogView.findViewById(R.id.count_bar);
        deletedText = dialogView.findViewById(R.id.deleted_text);
        timeView = dialogView.findViewById(R.id.time_view);
        finishFrame = dialogView.findViewById(R.id.finish_frame);
        totalView = dialogView.findViewById(R.id.total_view);
        failView = dialogView.findViewById(R.id.fail_view);
        remainView = dialogView.findViewById(R.id.remain_view);
        actionButton = dialogView.findViewById(R.id.apply_view);

        if (MainApp.isDarkMode) {
            final int TEXT_COLOR = 0xFFFAFAFA;
            ((TextView) dialogView.findViewById(R.id.percent_label)).setTextColor(TEXT_COLOR);
            ((TextView) dialogView.findViewById(R.id.progress_label)).setTextColor(TEXT_COLOR);
            ((TextView) dialogView.findViewById(R.id.deleted_label)).setTextColor(TEXT_COLOR);
            ((TextView) dialogView.findViewById(R.id.time_label)).setTextColor(TEXT_COLOR);
            ((TextView) dialogView.findViewById(R.id.total_label)).setTextColor(TEXT_COLOR);
            ((TextView) dialogView.findViewById(R.id.fail_label)).setTextColor(TEXT_COLOR);
            ((TextView) dialogView.findViewById(R.id.remain_label)).setTextColor(TEXT_COLOR);
            titleView.setTextColor(TEXT_COLOR);
            infoEdit.setTextColor(TEXT_COLOR);
            percentView.setTextColor(TEXT_COLOR);
            progressText.setTextColor(TEXT_COLOR);
            deletedText.setTextColor(TEXT_COLOR);
            timeView.setTextColor(TEXT_COLOR);
            totalView.setTextColor(TEXT_COLOR);
            failView.setTextColor(TEXT_COLOR);
            remainView.setTextColor(TEXT_COLOR);
            actionButton.setBackgroundResource(2131232051);
            actionButton.setTextColor(TEXT_COLOR);
        }
        // Only the count bar is shown; the percent bar is hidden, although its text and maximum
        // are still set below.
        dialogView.findViewById(R.id.progress_frame).setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        actionButton.setText(2131886386);
        actionButton.setVisibility(View.VISIBLE);

        // Relies on the non-empty check above, because bindFirstItem reads element 0.
        bindFirstItem(items);
        int size = items.size();
        progressText.setText(MainUtil.getCountText(0, size));
        // Starts at the list size; EventHandler resets the maximum to total once the run begins.
        countBar.setMax(size);
        percentView.setText("0.00%");
        progressBar.setMax(100);
        deletedText.setText("0");
        timeView.setText("0:00:00");
        actionButton.setOnClickListener(new DialogFileDelete$1(this));
        setContentView(dialogView);
        // Touching outside may cancel while idle. The running state turns this off, and the
        // finished summary turns it on again.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void cancel() {
        // Back presses and outside touches go through stopDelete. With a task running, the first
        // one only stops it and the next one dismisses.
        stopDelete();
    }

    @Override
    public void dismiss() {
        // Flagging the task makes its loop return at the next item, since runInBackground checks
        // failed before each one. Views are then released and their references cleared before the
        // real dismiss.
        active = false;
        if (context == null) {
            return;
        }

        if (task != null) task.failed = true;
        task = null;

        if (contentLayout != null) {
            contentLayout.release();
            contentLayout = null;
        }
        if (thumbView != null) {
            thumbView.release();
            thumbView = null;
        }
        if (infoEdit != null) {
            infoEdit.release();
            infoEdit = null;
        }
        if (barFrame != null) {
            barFrame.release();
            barFrame = null;
        }
        if (progressBar != null) {
            progressBar.release();
            progressBar = null;
        }
        if (countBar != null) {
            countBar.release();
            countBar = null;
        }
        if (finishFrame != null) {
            finishFrame.release();
            finishFrame = null;
        }
        if (actionButton != null) {
            actionButton.release();
            actionButton = null;
        }
        context = null;
        items = null;
        listener = null;

        titleView = null;
        percentView = null;
        progressText = null;
        deletedText = null;
        timeView = null;
        totalView = null;
        failView = null;
        remainView = null;

        imagePath = null;
        currentPath = null;
        firstItem = null;
        super.dismiss();
    }

    public final void stopDelete() {
        // A running task with a live view is only stopped: touches are blocked and the button is
        // disabled while the dialog stays open. Once task is null, the next call dismisses
        // instead.
        if (contentLayout != null && task != null) {
            contentLayout.setBlockTouch(true);

            actionButton.setEnabled(false);
            actionButton.setActivated(true);
            actionButton.setText(2131886241);
            actionButton.setTextColor(MainApp.isDarkMode ? 0xFF808080 : 0xFFDADADA);
            actionButton.setVisibility(View.VISIBLE);

            if (task != null) {
                task.failed = true;
            }
            task = null;
            return;
        }
        dismiss();
    }

    public final void bindFirstItem(List<ChildItem> itemList) {
        if (imageSet || thumbView == null) {
            return;
        }
        // The summary is built only on the first call with a list; later calls, such as onSuccess
        // passing null, reuse firstItem.
        if (firstItem == null && itemList != null) {
            ChildItem item = itemList.get(0);
            if (item == null) {
                return;
            }

            firstItem = new ChildItem();
            firstItem.count = itemList.size();
            firstItem.fileType = item.fileType;
            firstItem.path = item.path;
            firstItem.extra = item.extra;
            firstItem.loadData = item.loadData;
            // A single item keeps its own icon and name. Several items show the placeholder and
            // the count followed by a string resource; for example, 3 items give a name starting
            // with "3".
            if (firstItem.count == 1) {
                firstItem.iconType = item.iconType;
                firstItem.iconRes = item.iconRes;
                firstItem.name = item.name;
            } else {
                firstItem.iconType = backColor;
                firstItem.iconRes = iconRes;
                firstItem.name = firstItem.count + context.getString(2131886633);
            }
        }
        if (firstItem == null) {
            return;
        }
        // Runs on every call, so for several items it restores the summary icon and title that the
        // per-file updates replaced.
        thumbView.setDefaultIcon(firstItem.iconType, firstItem.iconRes);
        titleView.setText(firstItem.name);
        // Only a single item gets a real thumbnail; several items keep the placeholder.
        if (firstItem.count != 1) {
            return;
        }

        // Set before loading so that the thumbnail is requested at most once.
        imageSet = true;
        if (thumbView == null) {
            return;
        }
        imagePath = firstItem.path;
        // only these file types have a loadable thumbnail
        if (firstItem.fileType != 1
                && firstItem.fileType != 2
                && firstItem.fileType != 3
                && firstItem.fileType != 4
                && firstItem.fileType != 5
                && firstItem.fileType != 6
                && firstItem.fileType != 11) {
            thumbView.setDefaultIcon(firstItem.iconType, firstItem.iconRes);
            return;
        }
        ViewItem viewItem = new ViewItem();
        viewItem.path = firstItem.path;
        // Thumbnails are cached in memory and decoded as RGB_565, which uses two bytes per pixel
        // instead of four.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions viewOptions = builder.build();
        ImageViewActivity.initLoader(context);
        ImageLoader.getInstance().displayImage(MainUri.isDocUri(viewItem.path) ? viewItem.path
                : "file://" + viewItem.path, thumbView, viewOptions, new DialogFileDelete$3(this, firstItem, viewItem));
    }

    /**
     * Deletes the items off the UI thread and drives progress through the dialog's EventHandler;
     * DialogFileDelete$2 builds it on the main thread.
     */
    public static class DialogTask extends MyAsyncTask {
        private final WeakReference<DialogFileDelete> dialogRef;
        private List<ChildItem> items;

        public DialogTask(DialogFileDelete dialog) {
            // The weak reference lets a dismissed dialog be collected even if the task outlives
            // it.
            dialogRef = new WeakReference<>(dialog);
            DialogFileDelete deleteDialog = dialogRef.get();
            if (deleteDialog == null) {
                return;
            }

            // Each run resets the counters and start time and makes a fresh handler before the
            // listener hears onStart.
            items = deleteDialog.items;
            deleteDialog.handler = new EventHandler(deleteDialog);
            deleteDialog.total = 0;
            deleteDialog.done = 0;
            deleteDialog.failCount = 0;
            deleteDialog.totalSize = 0;
            deleteDialog.startTime = System.currentTimeMillis();
            deleteDialog.currentPath = null;
            if (deleteDialog.listener != null) {
                deleteDialog.listener.onStart();
            }
        }

        @Override
        public void onSuccess() {
            final DialogFileDelete dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }

            // Clearing task and the pending messages stops any queued progress update from drawing
            // over the final state.
            dialog.task = null;
            if (dialog.handler != null) {
                dialog.handler.removeMessages(0);
                dialog.handler.removeMessages(1);
                dialog.handler = null;
            }
            dialog.timeView.setText("0:00:00");

            // When nothing failed, the listener and a toast report success and the progress view
            // is left as it is.
            boolean isDel = false;
            if (dialog.failCount == 0) {
                isDel = true;
            }
            if (dialog.listener != null) {
                dialog.listener.onFinished(isDel);
            }
            if (isDel) {
                MainUtil.showToast(dialog.context, 2131886393);
                return;
            }

            if (dialog.contentLayout != null) {
                // Restores the summary title for several items, since the per-file updates
                // replaced it.
                dialog.bindFirstItem(null);
                // Worked example: total 5 and failCount 2 show 5 in totalView, 2 in failView and 3
                // in remainView, and done is set to the same 3.
                if (dialog.failCount > dialog.total) {
                    dialog.failCount = dialog.total;
                }
                int copyCount = dialog.total - dialog.failCount;
                dialog.done = copyCount;
                UiHelper.showWithNumber(new StringBuilder(""), dialog.total, dialog.totalView);
                UiHelper.showWithNumber(new StringBuilder(""), dialog.failCount, dialog.failView);
                UiHelper.showWithNumber(new StringBuilder(""), copyCount, dialog.remainView);
                if (dialog.failCount > 0) {
                    dialog.failView.setTextColor(-769226);
                } else {
                    dialog.failView.setTextColor(MainApp.isDarkMode ? -328966 : -16777216);
                }

                dialog.setCanceledOnTouchOutside(true);
                dialog.barFrame.setVisibility(View.GONE);
                dialog.finishFrame.setVisibility(View.VISIBLE);
                dialog.actionButton.setEnabled(true);
                dialog.actionButton.setActivated(true);
                dialog.actionButton.setText(2131886927);
                dialog.actionButton.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
                dialog.actionButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure() {
            DialogFileDelete dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }

            // Clears the task and pending messages and notifies the listener; no summary is shown
            // on this path.
            dialog.task = null;
            if (dialog.handler != null) {
                dialog.handler.removeMessages(0);
                dialog.handler.removeMessages(1);
                dialog.handler = null;
            }
            if (dialog.listener != null) {
                dialog.listener.onFinished(true);
            }
        }

        @Override
        public void runInBackground() {
            // Checks failed first, so a task stopped before it began deletes nothing.
            if (dialogRef == null) return;
            DialogFileDelete dialog = dialogRef.get();
            if (dialog == null || failed) return;

            if (items == null || items.size() == 0) return;
            // Iterates over a copy, so changes to the dialog's list during the run do not affect
            // the loop.
            items = new ArrayList<>(items);
            // Message 1 shows the item count before the first deletion.
            dialog.totalSize = dialog.total = items.size();
            if (dialog.handler != null) {
                dialog.handler.sendEmptyMessage(1);
            }

            boolean del;
            for (ChildItem item : items) {
                // A stop takes effect between items; the deletion already in progress still
                // finishes.
                if (failed) return;
                // Items with empty paths are skipped and counted in neither done nor failCount.
                if (TextUtils.isEmpty(item.path)) {
                    continue;
                }

                String path = item.path;
                String label = item.name;
                // Message 0 carries the current path and label for the title.
                if (dialog.handler != null) {
                    CopyInfo info = new CopyInfo();
                    info.path = path;
                    info.label = label;
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = info;
                    dialog.handler.sendMessage(msg);
                }

                del = MainUtil.deleteFile(dialog.context, item.path);
                if (!del) {
                    // a file that no longer exists counts as deleted
                    if (!MainUtil.fileExists(dialog.context, item.path)) {
                        del = true;
                    }
                }
                // Only deleted items lose their record for this file type via DataUtil.
                if (del) {
                    DataUtil.deleteItem(dialog.context, dialog.type, item.path);
                }

                // After onSuccess or onFailure has cleared the handler, items are no longer
                // counted.
                if (dialog.handler == null) {
                    continue;
                }
                // Dropping the queued refresh first keeps at most one count update pending,
                // however fast the items finish.
                dialog.handler.removeMessages(1);
                dialog.done += 1;
                if (!del) {
                    dialog.failCount += 1;
                }
                dialog.handler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Runs on the main looper so the background loop can update views through messages: what 0
     * reports the current item, and what 1 refreshes the counts.
     */
    public static class EventHandler extends Handler {
        private final WeakReference<DialogFileDelete> dialogRef;

        public EventHandler(DialogFileDelete dialog) {
            super(Looper.getMainLooper());
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            DialogFileDelete delDialog = dialogRef.get();
            if (delDialog == null) return;

            switch (msg.what) {
                case 0: {
                    // Messages that arrive after a stop or finish are dropped, because task is
                    // null then.
                    if (delDialog.task == null || delDialog.thumbView == null) return;
                    if (msg.obj == null) return;
                    CopyInfo info = (CopyInfo) msg.obj;
                    if (info == null) return;
                    String path = info.path;
                    if (TextUtils.isEmpty(path)) return;
                    String label = info.label;

                    // The title follows the current file only for several items; a single item
                    // keeps its own name and thumbnail.
                    if (!path.equals(delDialog.currentPath)) {
                        delDialog.currentPath = path;
                        if (!delDialog.imageSet && !path.equals(delDialog.imagePath)) {
                            delDialog.thumbView.setDefaultIcon(delDialog.backColor, delDialog.iconRes);
                            delDialog.titleView.setText(label);
                        }
                    }

                    delDialog.countBar.setProgress(delDialog.done);
                    if (delDialog.done <= 0) {
                        return;
                    }
                    // estimate the remaining time from the average time per item, at least one second
                    long spentTime = System.currentTimeMillis() - delDialog.startTime;
                    // For example, totalSize 10, done 4 and 8000 ms spent give (10 - 4) * 8000 / 4
                    // = 12000 ms. Once done reaches totalSize the estimate is 0 and stays 0.
                    long remainTime = (delDialog.totalSize - delDialog.done) * spentTime / delDialog.done;
                    if (remainTime > 0 && remainTime < 1000) {
                        remainTime = 1000;
                    }
                    delDialog.timeView.setText(MainUtil.formatTime(remainTime));
                    break;
                }
                case 1:
                    if (delDialog.task == null ) return;
                    if (delDialog.progressText != null) {
                        // These clamps keep the counts from passing total before they are shown.
                        if (delDialog.done > delDialog.total) {
                            delDialog.done = delDialog.total;
                        }
                        if (delDialog.failCount > delDialog.total) {
                            delDialog.failCount = delDialog.total;
                        }
                        delDialog.progressText.setText(MainUtil.getCountText(delDialog.done, delDialog.total));
                        // The maximum is reset to the total counted by the running task.
                        delDialog.countBar.setMax(delDialog.total);
                        delDialog.countBar.setProgress(delDialog.done);
                        if (delDialog.done > 0) {
                            long spentTime = System.currentTimeMillis() - delDialog.startTime;
                            long remainTime = (delDialog.totalSize - delDialog.done) * spentTime / delDialog.done;
                            if (remainTime > 0 && remainTime < 1000) {
                                remainTime = 1000;
                            }
                            delDialog.timeView.setText(MainUtil.formatTime(remainTime));
                        }

                        // deletedText is drawn from failCount and changes colour once any item
                        // fails.
                        UiHelper.showWithNumber(new StringBuilder(""), delDialog.failCount, delDialog.deletedText);
                        if (delDialog.failCount > 0) {
                            delDialog.deletedText.setTextColor(-769226);
                        }
                        // Each refresh keeps outside touches from cancelling and shows the
                        // progress frame.
                        delDialog.setCanceledOnTouchOutside(false);
                        delDialog.barFrame.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Carries one item's path and label from the background loop to EventHandler in Message.obj.
     */
    public static class CopyInfo {
        public String path;
        public String label;
    }
}
