/*
 * Runs a queue of downloads in a started service. Callers put DownItems in the static pendingList
 * through addItem and start the service. onStartCommand then handles pause, resume or cancel by
 * id, or else moves pending items into downList (takePending), and it always ends with checkQueue,
 * which starts waiting items while fewer than maxDown run. startDown chooses the path for each
 * item: a torrent, an image batch (ImageSaver), a split stream (startSplit), or ranged HTTP parts
 * after probeSize; workers report back and endDown records the result, updates the notification
 * and rechecks the queue. downList is shared by the main thread and worker threads under listLock,
 * and the service stops itself after an item ends once nothing runs, waits or is paused.
 */
package com.mycompany.app.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.down.DownSaveAudio;
import com.mycompany.app.down.DownSaveImage;
import com.mycompany.app.down.DownSaveSplit;
import com.mycompany.app.down.DownSavePath;
import com.mycompany.app.main.list.MainListDown;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.torrent.TorrentStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The download service: a queue of DownItems run up to maxDown at once, each fetched over HTTP in
 * one or several ranged parts (DownSavePath), as split video/audio parts (DownSaveSplit) or as a
 * torrent (TorrentStream), with a progress notification, progress broadcasts and a DbBookDown row.
 */
public class MainDownSvc extends Service {
    /**
     * These are the actions of the intents sent to this service and of its progress and state
     * broadcasts; every broadcast is limited to this package with setPackage.
     */
    public static final String ACTION_DOWN_CANCEL = "com.mycompany.app.soulbrowses.ACTION_DOWN_CANCEL";
    public static final String ACTION_DOWN_PAUSE = "com.mycompany.app.soulbrowses.ACTION_DOWN_PAUSE";
    public static final String ACTION_DOWN_PROGRESS = "com.mycompany.app.soulbrowses.ACTION_DOWN_PROGRESS";
    public static final String ACTION_DOWN_RESUME = "com.mycompany.app.soulbrowses.ACTION_DOWN_RESUME";
    public static final String ACTION_DOWN_START = "com.mycompany.app.soulbrowses.ACTION_DOWN_START";
    public static final String ACTION_DOWN_STATE = "com.mycompany.app.soulbrowses.ACTION_DOWN_STATE";
    /**
     * The channel is created on API 26 and above the first time updateNoti finds it missing.
     */
    public static final String CHANNEL_ID = "down";
    /**
     * These are the extras of the broadcasts: the id as a long, and the total and done sizes as
     * longs.
     */
    public static final String EXTRA_DONE = "EXTRA_DONE";
    public static final String EXTRA_ID = "EXTRA_ID";
    public static final String EXTRA_STATE = "EXTRA_STATE";
    public static final String EXTRA_TOTAL = "EXTRA_TOTAL";
    /** Items handed over by MainApp.startDownload, taken by the service when it starts. */
    public static final ArrayList<DownItem> pendingList = new ArrayList<>();
    /** The running service, for screens that show the queue. */
    public static MainDownSvc instance;

    /**
     * This is cleared in onDestroy, so code running on workers copies it to a local and checks it
     * for null before posting.
     */
    public Handler handler;
    /**
     * Guards downList and the scans over it in findItem, takePending and checkQueue.
     */
    public final Object listLock = new Object();
    public final Object saveLock = new Object();
    public ArrayList<DownItem> downList;
    /**
     * This caps the items in state 1 or 7; a value of 0 or less lifts the cap, since checkQueue
     * tests maxDown > 0.
     */
    public int maxDown = 3;
    /**
     * Read once at create; while it is true, checkQueue pauses waiting items instead of starting
     * them.
     */
    public boolean isBlocked;
    /**
     * Copied from PrefSync.mIsSecret at create and passed to DbBookDown.saveItem for every queued
     * item.
     */
    public boolean extraMode;
    public NetReceiver netReceiver;

    /**
     * One download. state: 0 waiting, 1 running, 2 paused, 3 done, 4 failed, 7 finishing.
     */
    public static class DownItem {
        /**
         * The DbBookDown row id; cast to int, it is also the notification id and the base of the
         * PendingIntent request codes.
         */
        public long id;
        public int state;
        public String url;
        public String refUrl;
        public String referer;
        public String title;
        public String savePath;
        public String tempPath;
        public String downName;
        public String name;
        public String extraInfo;
        public MainUri.UriItem uriItem;
        public int downType;
        /**
         * probeSize may raise this to 4, and startSplit sets it from the segment count.
         */
        public int partCount = 1;
        public long partLength;
        public int threadCount = 1;
        public int videoCount;
        public int audioCount;
        /**
         * This holds bytes for a file but the number of images for a batch (ImageSaver), and the
         * same goes for doneSize.
         */
        public long totalSize;
        public long doneSize;
        public long showSize;
        public long lastSize;
        public long startTime;
        public long updateTime;
        /**
         * True while restartDown waits for old workers; onStartCommand sets aside every command
         * for the item meanwhile.
         */
        public boolean changing;
        public boolean stopped;
        public boolean active;
        public boolean completed;
        public boolean multiFile;
        public boolean convertGif;
        public TorrentStream torrentStream;
        /** A stream's parts (its playlist read once), and its separate audio file (downType 15). */
        public List<String> partList;
        public String audioUrl;
        /** A batch of a page's images (MainApp.addDownloadItems), saved one file each. */
        public List<MainParceImage.ImageItem> imageList;
        /** The part threads of the last run, which restartDown waits for so no two write one part. */
        public Thread[] workers;
    }

    /** What DownSaveZip tells of the files it fetches for a zip, and asks whether to go on. */
    public interface DownListListener {
        void onListChanged(List<MainItem.ChildItem> list);

        boolean isRunning();
    }

    /** What DownSaveImage asks of the batch it saves for. */
    public interface DownImageListener {
        boolean isRunning();

        void onFinish(List<MainParceImage.ImageItem> list, boolean parsing);
    }

    /**
     * Saves an image batch: up to threadCount images at once, the next one started as each ends;
     * the batch's sizes count files. It ends done when every image was saved, else failed (resume
     * then tries the failed ones again).
     */
    public static class ImageSaver implements DownImageListener {
        public final MainDownSvc service;
        public final DownItem item;
        public boolean ended;

        public ImageSaver(MainDownSvc service, DownItem item) {
            this.service = service;
            this.item = item;
        }

        public void start() {
            // Each image not yet saved (status other than 3) goes back to waiting, so a resume
            // retries the failed ones.
            item.totalSize = item.imageList.size();
            for (MainParceImage.ImageItem image : item.imageList) {
                if (image.status != 3) {
                    image.status = 0;
                }
            }
            // At least one image starts even when threadCount is 0. For example, 10 images with
            // threadCount 4 start images 0 to 3, and each finish starts the next one.
            for (int i = 0; i < Math.max(1, item.threadCount); i++) {
                next();
            }
        }

        /** Starts the next waiting image on a thread of its own; false when none waits. */
        public boolean next() {
            int position = -1;
            // Claiming an image under the saver's lock keeps two finishing threads from starting
            // the same image.
            synchronized (this) {
                for (int i = 0; i < item.imageList.size(); i++) {
                    if (item.imageList.get(i).status == 0) {
                        item.imageList.get(i).status = 1;
                        position = i;
                        break;
                    }
                }
            }
            if (position < 0) {
                return false;
            }
            final int index = position;
            Context context = service.getApplicationContext();
            new Thread(() -> DownSaveImage.saveImage(index, 0, 0, item.id, context, this, item.tempPath,
                    item.imageList, false)).start();
            return true;
        }

        @Override
        public boolean isRunning() {
            // A pause or cancel moves the state off 1, and the saving threads learn of it here.
            return item.state == 1;
        }

        @Override
        public void onFinish(List<MainParceImage.ImageItem> list, boolean parsing) {
            // A finished image first passes its slot to the next waiting image; only when none
            // waits is the batch checked for its end.
            if (next()) {
                return;
            }
            int done = 0;
            int failed = 0;
            synchronized (this) {
                for (MainParceImage.ImageItem image : list) {
                    // An image still waiting or running will call onFinish later, so only the last
                    // image to finish gets past this loop.
                    if (image.status == 1 || image.status == 0) {
                        return;
                    }
                    done += image.status == 3 ? 1 : 0;
                    failed += image.status == 4 ? 1 : 0;
                }
                // When two last threads both get here, ended lets only one of them post endDown.
                if (ended) {
                    return;
                }
                ended = true;
            }
            // doneSize counts saved images: 8 saved and 2 failed out of 10 give doneSize 8 and
            // state 4.
            item.doneSize = done;
            Handler main = service.handler;
            // Only a batch still running is ended here; a paused batch has already been through
            // endDown by way of pauseDown.
            if (main != null && item.state == 1) {
                item.state = failed == 0 ? 3 : 4;
                main.post(() -> service.endDown(item));
            }
        }
    }

    public interface DownSaveListener {
        void onSaveFail(DownItem item);

        void onSaveStop(DownItem item);

        void onSaveProgress(DownItem item);

        void onSaveDone(DownItem item);
    }

    /** Connectivity changes recheck whether downloads must pause or may resume ($24). */
    public static class NetReceiver extends BroadcastReceiver {
        public final MainDownSvc service;

        public NetReceiver(MainDownSvc service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Posts $24 on the main thread, unless onDestroy has already cleared the handler.
            if (service.handler != null) {
                service.handler.post(new MainDownSvc$24(service));
            }
        }
    }

    /** Queues one item and starts the service, which runs it when a slot is free. */
    public static void addItem(Context context, DownItem item) {
        // pendingList is static, so items can be queued before the service exists;
        // ACTION_DOWN_START falls to the default branch of onStartCommand, which takes them.
        synchronized (pendingList) {
            pendingList.add(item);
        }
        context.startService(new Intent(context, MainDownSvc.class).setAction(ACTION_DOWN_START));
    }

    /** Sends pause, resume or cancel for the item with this id to the service. */
    public static void sendAction(Context context, String action, long id) {
        // For an id that no item holds, findItem gives null, which pauseDown, cancelDown and the
        // resume branch all ignore.
        context.startService(new Intent(context, MainDownSvc.class).setAction(action).putExtra(EXTRA_ID, id));
    }

    public static String getDonePath(String path) {
        // A part's file gets "f" appended once it is complete, so ".../v3" becomes ".../v3f".
        return path + "f";
    }

    /** The temp file of one part: the base alone for a single part, the base and index for several. */
    public static String getPartPath(int part, int count, String base) {
        // For example, getPartPath(2, 4, "/x/v") is "/x/v2", while getPartPath(0, 1, "/x/v") is
        // "/x/v".
        return count > 1 ? base + part : base;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // State changes from worker threads are posted to this main-looper handler.
        handler = new Handler(Looper.getMainLooper());
        downList = new ArrayList<>();
        extraMode = PrefSync.mIsSecret;
        isBlocked = MainUtil.isNetworkBlocked(this);
        netReceiver = new NetReceiver(this);
        // Registered here and unregistered in onDestroy, so the two calls stay paired.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        synchronized (listLock) {
            // Running items are marked paused (2) before the service goes, and a torrent's stream
            // is stopped as well.
            for (DownItem item : downList) {
                if (item.state == 1) {
                    item.state = 2;
                    if (item.torrentStream != null) {
                        item.torrentStream.stopStream();
                    }
                }
            }
        }
        if (instance == this) {
            instance = null;
        }
        // Cleared so that worker callbacks which check handler post nothing after destruction.
        handler = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        // An intent without EXTRA_ID gives id 0.
        long id = intent == null ? 0 : intent.getLongExtra(EXTRA_ID, 0);
        DownItem item = findItem(id);
        // While restartDown runs for the item, any command for it is set aside and $16 is posted
        // instead.
        if (item != null && item.changing) {
            handler.post(new MainDownSvc$16(this));
        } else if (ACTION_DOWN_PAUSE.equals(action)) {
            pauseDown(item);
        } else if (ACTION_DOWN_RESUME.equals(action)) {
            // Resume only applies to paused (2) or failed (4) items; with the network blocked it
            // posts $17, and otherwise it posts $2 with the item.
            if (item != null && (item.state == 2 || item.state == 4)) {
                if (MainUtil.isNetworkBlocked(this)) {
                    handler.post(new MainDownSvc$17(this));
                } else {
                    handler.post(new MainDownSvc$2(this, item));
                }
            }
        } else if (ACTION_DOWN_CANCEL.equals(action)) {
            cancelDown(item);
        } else {
            takePending();
        }
        // Every command, including one that was set aside, rechecks the queue with ended false, so
        // it never stops the service here.
        checkQueue(false);
        return START_NOT_STICKY;
    }

    public DownItem findItem(long id) {
        synchronized (listLock) {
            for (DownItem item : downList) {
                if (item.id == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Moves the handed-over items into the queue and records each in DbBookDown. */
    public void takePending() {
        Context context = getApplicationContext();
        ArrayList<DownItem> list;
        synchronized (pendingList) {
            list = new ArrayList<>(pendingList);
            pendingList.clear();
        }
        for (DownItem item : list) {
            boolean exists = false;
            synchronized (listLock) {
                for (DownItem old : downList) {
                    // A non-batch item whose savePath matches an item still waiting, running or
                    // paused (states 0 to 2) is dropped as a duplicate; image batches are never
                    // checked.
                    if (old.state <= 2 && item.imageList == null && TextUtils.equals(old.savePath, item.savePath)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    // The new row's id becomes the item id. It also names the temp folder
                    // cache/down/<id>, with the base names v for video and parts and a for audio.
                    item.id = DbBookDown.saveItem(context, 0, item.title, item.url, item.refUrl, item.uriItem,
                            item.totalSize, 0, false, item.extraInfo, extraMode, false);
                    item.tempPath = new File(getCacheDir(), "down/" + item.id).getPath();
                    item.downName = item.tempPath + "/v";
                    item.name = item.tempPath + "/a";
                    downList.add(item);
                }
            }
            // $1 is posted for a dropped duplicate and $3 for a queued item.
            handler.post(exists ? new MainDownSvc$1(this) : new MainDownSvc$3(this));
        }
    }

    /** Starts waiting items while fewer than maxDown run; stops the service when nothing is left. */
    public void checkQueue(boolean ended) {
        Context context = getApplicationContext();
        synchronized (listLock) {
            int running = 0;
            for (DownItem item : downList) {
                // An item finishing (7) still holds a slot.
                if (item.state == 1 || item.state == 7) {
                    running++;
                }
            }
            boolean waiting = false;
            for (DownItem item : downList) {
                if (item.state != 0) {
                    continue;
                }
                // Once the slots are full, the scan stops. For example, maxDown 3 with 2 running
                // and 3 waiting starts one item, and the other two keep waiting.
                if (maxDown > 0 && running >= maxDown) {
                    waiting = true;
                    break;
                }
                // With the network blocked, each waiting item is paused rather than started, and
                // the scan goes on so the others get paused too.
                if (isBlocked) {
                    waiting = true;
                    item.state = 2;
                    if (handler != null) {
                        handler.post(new MainDownSvc$15(this));
                    }
                    continue;
                }
                item.state = 1;
                running++;
                // The row, the broadcast and the notification show the item running before its
                // workers start.
                DbBookDown.setState(context, item.id, item.state);
                sendState(item.state, item.id, false);
                updateNoti(context, item);
                startDown(item);
            }
            boolean paused = false;
            for (DownItem item : downList) {
                paused |= item.state == 2;
            }
            // Only a call made after an end or a cancel can stop the service, and only when
            // nothing runs, waits or is paused; a paused item keeps the service alive.
            if (ended && running == 0 && !waiting && !paused) {
                stopSelf();
            }
        }
    }

    /** Runs a torrent, split parts or the HTTP parts of an item on worker threads. */
    public void startDown(DownItem item) {
        item.active = true;
        // These flags are reset on every run, resumes included.
        item.stopped = false;
        item.startTime = System.currentTimeMillis();
        item.updateTime = 0;
        new File(item.tempPath).mkdirs();
        Context context = getApplicationContext();
        if (item.url != null && item.url.startsWith("torrent:")) {
            // The text after the 8-character "torrent:" prefix goes to TorrentStream, which
            // reports through $12.
            item.torrentStream = new TorrentStream(context, item.url.substring(8), item.tempPath,
                    new MainDownSvc$12(this, item));
            item.torrentStream.startStream();
            return;
        }
        if (item.imageList != null) {
            new ImageSaver(this, item).start();
            return;
        }
        DownSaveListener listener = new MainDownSvc$9(this);
        // An item whose playlist was already read (a resume), or a URL that DownSaveSplit
        // recognises, goes the split way on a background thread.
        if (item.partList != null || DownSaveSplit.isSplitUrl(item.url)) {
            new Thread(() -> startSplit(context, item, listener)).start();
            return;
        }
        new Thread(() -> {
            // Only a single-part item is probed, so a resumed item keeps the part count it got the
            // first time; the probe does network I/O and therefore runs on this thread.
            if (item.partCount <= 1) {
                probeSize(item);
            }
            Handler main = handler;
            if (main != null) {
                // $21 is posted one second after the start.
                main.postDelayed(new MainDownSvc$21(this, item), 1000);
            }
            Thread[] workers = new Thread[item.partCount];
            for (int part = 0; part < item.partCount; part++) {
                final int index = part;
                // One thread per part, each given its own index and the part count.
                workers[part] = new Thread(() -> DownSavePath.downloadToFile(context, item, item.url, index,
                        item.partCount, 0, 0, false, listener));
                workers[part].start();
            }
            // Stored so that restartDown can join these threads before the next run.
            item.workers = workers;
        }).start();
    }

    /**
     * A stream in parts: its playlist read once (video then audio segments: downType 10; with a
     * separate audio file: 15), then its parts fetched on up to 4 threads ($10) and the audio
     * file beside them (DownSaveAudio); $11 joins them when all are there.
     */
    public void startSplit(Context context, DownItem item, DownSaveListener listener) {
        if (item.partList == null) {
            // The playlist is read only on the first run; a resume reuses partList and the counts.
            DownSaveSplit.SplitList list = DownSaveSplit.readStream(item.url, item.referer);
            // With no video segments there is nothing to fetch, so the item fails at once through
            // the listener.
            if (list.video.isEmpty()) {
                listener.onSaveFail(item);
                return;
            }
            // Video segments come first and audio after, so audio segment i sits at index
            // videoCount + i; mergeFiles reads them back in this order.
            List<String> parts = new ArrayList<>(list.video);
            parts.addAll(list.audio);
            item.videoCount = list.video.size();
            item.audioCount = list.audio.size();
            item.audioUrl = list.audioFile;
            item.downType = list.audioFile != null ? 15 : 10;
            item.partList = parts;
        }
        // With a separate audio file, only the video segments count as parts. For example, 30
        // video and 10 audio segments give partCount 40 with type 10, and 30 video segments with
        // an audio file give 30 with type 15.
        item.partCount = item.downType == 15 ? item.videoCount : item.partList.size();
        int threads = Math.min(4, item.partList.size());
        item.threadCount = threads;
        // Segments per thread, rounded up: 10 segments on 4 threads give a count of 3.
        int count = (item.partList.size() + threads - 1) / threads;
        // An extra slot holds the audio file's thread when there is one, so restartDown joins it
        // too.
        Thread[] workers = new Thread[threads + (item.audioUrl != null ? 1 : 0)];
        for (int i = 0; i < threads; i++) {
            workers[i] = new MainDownSvc$10(this, item, item.partList, count, i, i, listener);
        }
        if (item.audioUrl != null) {
            workers[threads] = new Thread(() -> DownSaveAudio.saveAudio(context, item, item.audioUrl, 0, 0, false, listener));
        }
        item.workers = workers;
        for (Thread worker : workers) {
            worker.start();
        }
        Handler main = handler;
        if (main != null) {
            main.postDelayed(new MainDownSvc$21(this, item), 1000);
        }
    }

    /** Reads the size and range support of the URL; a large ranged file is fetched in 4 parts. */
    public static void probeSize(DownItem item) {
        HttpURLConnection conn = MainUtil.openConnection(-1, -1, item.url, item.referer, false);
        // Without a connection the item keeps its part count and its size.
        if (conn == null) {
            return;
        }
        try {
            // HEAD reads only the headers.
            conn.setRequestMethod("HEAD");
            conn.connect();
            long size = conn.getContentLengthLong();
            if (size > 0) {
                item.totalSize = size;
                // The file is split only when the server states byte ranges and the size is at
                // least 4 MiB. For example, 10 MiB gives 4 parts with a partLength of 2621440
                // bytes.
                if ("bytes".equals(conn.getHeaderField("Accept-Ranges")) && size >= 4 * 1024 * 1024) {
                    item.partCount = 4;
                    item.threadCount = 4;
                    item.partLength = size / 4;
                }
            }
        } catch (Exception e) {
            // Any failure leaves the values that were already set.
            e.printStackTrace();
        }
        conn.disconnect();
    }

    public void pauseDown(DownItem item) {
        // Only a running item can pause; a waiting or finishing item is left as it is.
        if (item == null || item.state != 1) {
            return;
        }
        // Image workers see state 2 through isRunning; a torrent is stopped directly.
        item.state = 2;
        if (item.torrentStream != null) {
            item.torrentStream.stopStream();
        }
        endDown(item);
    }

    public void cancelDown(DownItem item) {
        if (item == null) {
            return;
        }
        if (item.torrentStream != null) {
            item.torrentStream.stopStream();
        }
        // The state is set to 4 before removal, so a worker still holding the item no longer sees
        // it as running.
        item.state = 4;
        synchronized (listLock) {
            downList.remove(item);
        }
        Context context = getApplicationContext();
        MainUtil.deletePath(item.tempPath);
        DbBookDown.deleteItem(context, item.id);
        getSystemService(NotificationManager.class).cancel((int) item.id);
        // removed true sends the delete action with state -1.
        sendState(-1, item.id, true);
        // ended true lets the service stop if this was its last item.
        checkQueue(true);
    }

    /** Runs an ended (3, 4) or paused (2) item's result: its row, notification, broadcast and the queue. */
    public void endDown(DownItem item) {
        Context context = getApplicationContext();
        item.active = false;
        if (item.state == 3) {
            // A done item has savePath scanned and its row marked done; any other state stores its
            // sizes and its state.
            item.completed = true;
            MainUtil.scanFile(context, item.savePath);
            DbBookDown.updateDone(context, item.id, item.savePath, item.title, true);
        } else {
            DbBookDown.updateState(context, item.id, item.totalSize, item.doneSize, isBlocked);
            DbBookDown.setState(context, item.id, item.state);
        }
        updateNoti(context, item);
        Handler main = handler;
        // The state is copied before posting, so the toast shows the state from this call even if
        // the item changes later.
        int state = item.state;
        if (main != null && (state == 3 || state == 4)) {
            main.post(() -> MainUtil.showToast(context, state == 3 ? R.string.down_complete : R.string.down_fail));
        }
        if (state == 3) {
            onDownDone(this, item);
        } else if (state == 4) {
            onDownFail(this, item, null);
        } else {
            // A paused item only gets a state broadcast; done and failed items get theirs from
            // onDownDone and onDownFail.
            sendState(item.state, item.id, false);
        }
        checkQueue(true);
    }

    /** Runs a paused or failed item again once its last part threads have stopped. */
    public void restartDown(Context context, DownItem item) {
        item.changing = true;
        new Thread(() -> {
            // Joining happens on this helper thread, so the main thread never blocks on old
            // workers.
            if (item.workers != null) {
                for (Thread worker : item.workers) {
                    try {
                        worker.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            item.state = 0;
            item.doneSize = 0;
            item.showSize = 0;
            DbBookDown.setState(context, item.id, 0);
            item.changing = false;
            // Back in state 0, checkQueue starts the item as soon as a slot is free.
            checkQueue(false);
        }).start();
    }

    /** Reports a finished item with its saved file (the browser offers to open it). */
    public static void onDownDone(MainDownSvc svc, DownItem item) {
        // Sent to this package only, carrying the saved path as EXTRA_PATH along with the id and
        // the state.
        Intent intent = new Intent(ACTION_DOWN_STATE).setPackage(svc.getPackageName());
        intent.putExtra(EXTRA_ID, item.id);
        intent.putExtra(EXTRA_STATE, item.state);
        intent.putExtra("EXTRA_PATH", item.savePath);
        svc.sendBroadcast(intent);
    }

    public static void onDownFail(MainDownSvc svc, DownItem item, String message) {
        // A failure only broadcasts the state.
        svc.sendState(item.state, item.id, false);
    }

    /** Writes the item's progress to its row and tells the screens that show it. */
    public void sendProgress(DownItem item) {
        // The row is updated before the broadcast, so a screen that reloads on the broadcast reads
        // the current sizes.
        DbBookDown.updateState(this, item.id, item.totalSize, item.doneSize, isBlocked);
        Intent intent = new Intent(ACTION_DOWN_PROGRESS).setPackage(getPackageName());
        intent.putExtra(EXTRA_ID, item.id);
        intent.putExtra(EXTRA_TOTAL, item.totalSize);
        intent.putExtra(EXTRA_DONE, item.doneSize);
        sendBroadcast(intent);
    }

    public void sendState(int state, long id, boolean removed) {
        Intent intent = new Intent(removed ? "com.mycompany.app.soulbrowses.ACTION_DOWN_DELETE" : ACTION_DOWN_STATE)
                .setPackage(getPackageName());
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_STATE, state);
        sendBroadcast(intent);
    }

    /** The item's notification: progress with pause and cancel while running, resume when paused. */
    public void updateNoti(Context context, DownItem item) {
        if (context == null || item == null) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            // Low importance keeps the frequent progress updates from making a sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.download), NotificationManager.IMPORTANCE_LOW));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // a finished file opens with MainLauncher (by its type, else the type chooser), the others the list
        Intent open = item.state == 3 && item.savePath != null ? new Intent(context, MainLauncher.class)
                .putExtra("EXTRA_NOTI", item.savePath).putExtra("EXTRA_TYPE", MainUtil.getMimeType(item.savePath))
                : new Intent(context, MainListDown.class);
        builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(item.title).setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(context, (int) item.id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Sizes are turned into KiB ints for setProgress: 5 MiB done of 20 MiB gives 5120 of
        // 20480. A total of 0 shows an indeterminate bar.
        int total = (int) (item.totalSize / 1024);
        int done = (int) (item.doneSize / 1024);
        if (item.state == 1) {
            builder.setOngoing(true).setProgress(total, done, total <= 0)
                    .setContentText(Formatter.formatFileSize(context, item.doneSize) + " / "
                            + Formatter.formatFileSize(context, item.totalSize))
                    .addAction(0, context.getString(R.string.pause), getAction(context, ACTION_DOWN_PAUSE, item.id))
                    .addAction(0, context.getString(R.string.cancel), getAction(context, ACTION_DOWN_CANCEL, item.id));
        } else if (item.state == 2 || item.state == 4) {
            builder.setContentText(context.getString(item.state == 2 ? R.string.paused : R.string.down_fail))
                    .addAction(0, context.getString(R.string.resume), getAction(context, ACTION_DOWN_RESUME, item.id))
                    .addAction(0, context.getString(R.string.cancel), getAction(context, ACTION_DOWN_CANCEL, item.id));
        } else if (item.state == 3) {
            builder.setContentText(context.getString(R.string.down_complete));
        } else {
            builder.setContentText(context.getString(R.string.waiting));
        }
        // One notification per item id, replaced on each call.
        manager.notify((int) item.id, builder.build());
    }

    public static PendingIntent getAction(Context context, String action, long id) {
        Intent intent = new Intent(context, MainDownSvc.class).setAction(action).putExtra(EXTRA_ID, id);
        // The request code is id * 4 plus the action's length; the PendingIntents also differ by
        // action, which Intent.filterEquals compares.
        return PendingIntent.getService(context, (int) id * 4 + action.length(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Copies a finished temp file to its place (a file path or a content uri) and drops the temp file. */
    public boolean moveFile(Context context, DownItem item, String from, String to, boolean setSize) {
        File file = new File(from);
        // setSize takes both sizes from the finished file; mergeAudio uses it after muxing.
        if (setSize) {
            item.totalSize = file.length();
            item.doneSize = item.totalSize;
        }
        // When the copy fails, the temp file is kept and false is returned.
        if (!MainUtil.copyToUri(context, from, to)) {
            return false;
        }
        file.delete();
        return true;
    }

    /** Joins the done part files (video, or audio when isAudio) in order; returns the joined file. */
    public static String mergeFiles(MainDownSvc svc, Context context, DownItem item, boolean isAudio) {
        String base = isAudio ? item.name : item.downName;
        // Audio segments start at videoCount in the part numbering. For video, the count is
        // videoCount with type 10 and partCount otherwise.
        int first = isAudio ? item.videoCount : 0;
        int count = isAudio ? item.audioCount : (item.downType == 10 ? item.videoCount : item.partCount);
        // The output sits beside the base: ".../vm" for video, ".../am" for audio.
        String out = base + "m";
        byte[] buffer = new byte[8192];
        try (OutputStream output = MainUtil.getOutputStream(out, false)) {
            for (int i = 0; i < count; i++) {
                // Parts are always read from downName with a count of 2, so the index is appended:
                // index 0 reads ".../v0f".
                String path = getDonePath(getPartPath(first + i, 2, item.downName));
                try (InputStream input = new FileInputStream(path)) {
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any part that cannot be read, or any write error, returns null.
            return null;
        }
        return out;
    }

    /** Puts the video and audio tracks into one file at the item's savePath. */
    public static boolean mergeAudio(MainDownSvc svc, Context context, DownItem item, String videoPath, String audioPath) {
        // The tracks are muxed into the temp folder first, and moveFile then copies the result to
        // savePath.
        String out = item.tempPath + "/mux";
        MediaMuxer muxer = null;
        List<MediaExtractor> extractors = new ArrayList<>();
        try {
            muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            List<Integer> tracks = new ArrayList<>();
            for (String path : new String[]{videoPath, audioPath}) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(path);
                // Only track 0 of each input is taken: video from the first file and audio from
                // the second.
                extractor.selectTrack(0);
                extractors.add(extractor);
                tracks.add(muxer.addTrack(extractor.getTrackFormat(0)));
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int i = 0; i < extractors.size(); i++) {
                MediaExtractor extractor = extractors.get(i);
                // Samples are copied as they are read until readSampleData returns a negative size
                // at the end of the track.
                while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                    info.offset = 0;
                    info.presentationTimeUs = extractor.getSampleTime();
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(tracks.get(i), buffer, info);
                    extractor.advance();
                }
                extractor.release();
            }
            muxer.stop();
            muxer.release();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, what was opened is released and false is returned.
            for (MediaExtractor extractor : extractors) {
                extractor.release();
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
            return false;
        }
        // setSize true makes the item's sizes those of the muxed file.
        return svc.moveFile(context, item, out, item.savePath, true);
    }
}
