/*
 * TorrentStream listener that follows one torrent download for a DownItem. The start and progress
 * callbacks update doneSize, updateNoti and sendProgress while the item is in state 1. The finish
 * and error callbacks first check that the item is not already in state 3, 4 or 7, then set state
 * 7 so that repeated callbacks are ignored, and do their file work on a new thread. On finish, the
 * torrent's non-empty files are gathered: one file is moved to savePath, while several are each
 * moved into the download path and recorded on their own. Removal broadcasts a delete action that
 * carries tempPath.
 */
package com.mycompany.app.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.frostwire.jlibtorrent.FileStorage;
import com.frostwire.jlibtorrent.TorrentHandle;
import com.frostwire.jlibtorrent.TorrentInfo;
import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.torrent.Torrent;
import com.mycompany.app.torrent.TorrentStream;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MainDownSvc$12 implements TorrentStream.TorrentListener {
    public final MainDownSvc service;
    public final MainDownSvc.DownItem item;

    public MainDownSvc$12(MainDownSvc svc, MainDownSvc.DownItem item) {
        this.service = svc;
        this.item = item;
    }

    @Override
    public final void onStreamStarted(Torrent torrent) {
        // Only an item in state 1 is refreshed; setting updateTime here also restarts the
        // one-second throttle used in onStreamProgress.
        if (this.item.state == 1) {
            this.item.updateTime = System.currentTimeMillis();
            MainDownSvc svc = this.service;
            svc.updateNoti(svc.getApplicationContext(), this.item);
            this.service.sendProgress(this.item);
        }
    }

    @Override
    public final void onStreamFinished(final Torrent torrent) {
        // States 3, 4 and 7 mean the finish work has already run or is running; setting 7 before
        // the thread starts keeps a repeated callback from starting a second one.
        if (this.item.state != 3 && this.item.state != 4 && this.item.state != 7) {
            this.item.state = 7;
            (new Thread() {
                @Override
                public final void run() {
                    MainDownSvc service = MainDownSvc$12.this.service;
                    Context context = service.getApplicationContext();
                    MainDownSvc.DownItem item = MainDownSvc$12.this.item;
                    boolean multiple;
                    boolean success;
                    if (torrent != null) {
                        TorrentHandle handle = torrent.handle;
                        List<File> list = null;
                        if (handle != null) {
                            TorrentInfo info;
                            // An invalid handle gives no TorrentInfo, so the list stays null and
                            // the download ends as a failure with nothing moved.
                            if (handle.isValid()) {
                                info = handle.torrentFile();
                            } else {
                                info = null;
                            }

                            if (info != null) {
                                FileStorage storage = info.files();
                                int fileCount = storage.numFiles();
                                for (int index = 0; index < fileCount; index++) {
                                    StringBuilder builder = new StringBuilder();
                                    // Each path is the save path, then "/", then the file's path
                                    // inside the torrent.
                                    String path = builder.append(handle.savePath())
                                            .append("/")
                                            .append(storage.filePath(index))
                                            .toString();
                                    File file = new File(path);
                                    // Files with length 0 are skipped, including ones that were
                                    // never written, so the list holds only files with data and
                                    // stays null when none qualify.
                                    if (file.length() != 0L && !TextUtils.isEmpty(file.getName())) {
                                        if (list == null) {
                                            list = new ArrayList<>();
                                        }
                                        list.add(file);
                                    }
                                }
                            }
                        }

                        if (list != null && list.size() != 0) {
                            // More than one file leads to the per-file moves below; exactly one
                            // file is moved to item.savePath like a normal download.
                            multiple = list.size() > 1;
                            if (multiple) {
                                String downPath = PrefPath.getDownPath(context);
                                MainUri.UriItem uriItem = item.uriItem;
                                String subDir;
                                if (uriItem != null) {
                                    // subDir is the uriItem title run through getNameNoExt; with
                                    // no uriItem or an empty name, the files go straight into
                                    // downPath.
                                    subDir = MainUtil.getNameNoExt(uriItem.title);
                                } else {
                                    subDir = null;
                                }
                                if (!TextUtils.isEmpty(subDir)) {
                                    // For a document URI, the folder is created first, downPath
                                    // becomes the folder's URI, and subDir becomes its URI name.
                                    // If creation fails, subDir is cleared and the files go into
                                    // the base path.
                                    if (MainUri.isDocUri(downPath)) {
                                        String dirUri = MainUriDoc.createFolder(context, downPath, subDir);
                                        if (!TextUtils.isEmpty(dirUri)) {
                                            subDir = MainUri.getUriName(context, dirUri);
                                            downPath = dirUri;
                                        } else {
                                            subDir = null;
                                        }
                                    }
                                } else {
                                    subDir = null;
                                }

                                // The counters are reset before the per-file loop, because each
                                // moved file gets its own DbBookDown record.
                                item.multiFile = true;
                                item.startTime = System.currentTimeMillis();
                                item.updateTime = 0L;
                                item.lastSize = 0L;
                                item.doneSize = 0L;
                                success = false;
                                // move every file of the torrent and record each one on its own
                                for (File file : list) {
                                    String name = file.getName();
                                    if (!TextUtils.isEmpty(name)) {
                                        long length = file.length();
                                        if (length != 0L) {
                                            MainUri.UriItem fileItem = MainUri.createFile(context, downPath, subDir, name);
                                            if (fileItem != null) {
                                                if (service.moveFile(context, item, file.getPath(), fileItem.path, false)) {
                                                    // Each moved file is saved with state 3 and its own
                                                    // length as both total and done size. success
                                                    // becomes true once any one file moves, so a partial
                                                    // move still counts as success.
                                                    DbBookDown.saveItem(context, 3, MainUtil.getDownTitle(name), item.url,
                                                            item.refUrl, fileItem, length, length, false, item.extraInfo,
                                                            service.extraMode, false);
                                                    success = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                File file = list.get(0);
                                if (file != null) {
                                    success = service.moveFile(context, item, file.getPath(), item.savePath, true);
                                } else {
                                    success = false;
                                }
                            }
                        } else {
                            success = false;
                            multiple = false;
                        }
                    } else {
                        success = false;
                        multiple = false;
                    }

                    if (success) {
                        item.state = 3;
                    } else {
                        item.state = 4;
                    }

                    // Multi-file downloads skip endDown. The item is deactivated, its own record
                    // is updated, and MainDownSvc$14 is posted after 200 ms to call updateNoti and
                    // report done or fail. With no context or handler, all of this is skipped.
                    if (multiple) {
                        item.active = false;
                        Context appContext = service.getApplicationContext();
                        if (appContext != null) {
                            Handler handler = service.handler;
                            if (handler != null) {
                                int state = item.state;
                                // On success, savePath is scanned and the record is marked done;
                                // otherwise the record is saved with the failing state and the
                                // current sizes.
                                if (state == 3) {
                                    MainUtil.scanFile(appContext, item.savePath);
                                    String savePath = item.savePath;
                                    DbBookDown.updateDone(appContext, item.id, savePath, MainUtil.getPathTitle(savePath), true);
                                    item.completed = true;
                                } else {
                                    DbBookDown.saveItem(appContext, state, item.title, item.url, item.refUrl, item.uriItem,
                                            item.totalSize, item.doneSize, false, item.extraInfo, service.extraMode, false);
                                }
                                handler.postDelayed(new MainDownSvc$14(service, item), 200L);
                            }
                        }
                    } else {
                        service.endDown(item);
                    }

                    // tempPath is deleted for every outcome here, unlike MainDownSvc$11, which
                    // keeps it after a failure.
                    MainUtil.deletePath(item.tempPath);
                }
            }).start();
        }
    }

    /**
     * Empty: a stream becoming ready triggers nothing in this listener.
     */
    @Override
    public final void onStreamReady(Torrent torrent) {
    }

    @Override
    public final void onStreamError() {
        // Same guard as onStreamFinished; the failure cleanup runs on a MainDownSvc$12$2 thread.
        if (this.item.state != 3 && this.item.state != 4 && this.item.state != 7) {
            this.item.state = 7;
            (new MainDownSvc$12$2(this)).start();
        }
    }

    @Override
    public final void onStreamProgress(Torrent torrent, float progress) {
        if (this.item.state == 1) {
            // doneSize is estimated from the progress fraction: totalSize 200000 and progress 0.25
            // give 50000. If doneSize ends up larger, totalSize is raised to match, so done never
            // exceeds total.
            if (this.item.totalSize != 0L) {
                MainDownSvc.DownItem item = this.item;
                item.doneSize = (long)((float)item.totalSize * progress);
                if (this.item.totalSize < this.item.doneSize) {
                    this.item.totalSize = this.item.doneSize;
                }
            }

            long now = System.currentTimeMillis();
            // Updates are throttled to at most one per second.
            if (now - this.item.updateTime > 1000L) {
                this.item.updateTime = now;
                MainDownSvc svc = this.service;
                svc.updateNoti(svc.getApplicationContext(), this.item);
                this.service.sendProgress(this.item);
            }
        }
    }

    @Override
    public final void onStreamRemoved() {
        // Nothing is broadcast when the item has no tempPath.
        if (this.item.tempPath != null) {
            Intent intent = new Intent("com.mycompany.app.soulbrowses.ACTION_DOWN_DELETE");
            intent.putExtra("EXTRA_PATH", this.item.tempPath);
            this.service.sendBroadcast(intent);
        }
    }
}
