/*
 * Runnable that handles a network change off the main thread. It reads MainUtil.isNetworkBlocked,
 * and if the result differs from service.isBlocked, it records the new value and walks downList
 * while holding listLock. When blocked, each item in state 1 is set to 2, its torrent stream is
 * stopped, and the change is saved, sent and passed to updateNoti; afterwards checkQueue(false)
 * runs if anything was paused. When unblocked, items in state 2 are set back to 1 and restarted in
 * list order until maxDown items are running. The walk stops early if the network turns out to be
 * blocked again.
 */
package com.mycompany.app.main;

import android.content.Context;
import android.os.Handler;

import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.torrent.TorrentStream;

import java.util.ArrayList;

class MainDownSvc$24 implements Runnable {
    public final MainDownSvc service;

    public MainDownSvc$24(MainDownSvc svc) {
        this.service = svc;
    }

    @Override
    public final void run() {
        (new Thread() {
            @Override
            public final void run() {
                Context context = MainDownSvc$24.this.service.getApplicationContext();
                if (context == null) {
                    return;
                }

                boolean blocked = MainUtil.isNetworkBlocked(context);
                MainDownSvc service = MainDownSvc$24.this.service;
                // Equal values mean nothing changed, so a repeated trigger with the same network
                // state returns at once.
                if (service.isBlocked == blocked) {
                    return;
                }

                service.isBlocked = blocked;
                synchronized(service.listLock) {
                    ArrayList list = service.downList;
                    if (list != null && !list.isEmpty()) {
                        boolean paused = false;
                        boolean reachedMax = false;
                        int running = 0;
                        for (MainDownSvc.DownItem item : (ArrayList<MainDownSvc.DownItem>) list) {
                            if (item == null) {
                                continue;
                            }

                            if (blocked) {
                                // pause every running download
                                if (item.state == 1) {
                                    // changing stays set while the state is being switched and is
                                    // cleared at the end of each pass through the loop.
                                    item.changing = true;
                                    item.state = 2;
                                    TorrentStream stream = item.torrentStream;
                                    if (stream != null) {
                                        stream.stopStream();
                                    }

                                    DbBookDown.updateState(context, item.id, item.totalSize, item.doneSize, blocked);
                                    service.sendState(item.state, item.id, false);
                                    service.updateNoti(context, item);
                                    paused = true;
                                }
                            } else {
                                // The network is checked again for each item. If it has become
                                // blocked, the loop stops, a toast is posted on the handler, and
                                // the items not yet reached stay in state 2.
                                if (MainUtil.isNetworkBlocked(context)) {
                                    item.changing = false;
                                    Handler handler = service.handler;
                                    if (handler != null) {
                                        handler.post(new MainDownSvc$18(service));
                                    }
                                    break;
                                }

                                // resume paused downloads up to the allowed count
                                if (item.state == 2) {
                                    item.changing = true;
                                    item.state = 1;
                                    item.stopped = false;
                                    DbBookDown.updateState(context, item.id, item.totalSize, item.doneSize, blocked);
                                    service.sendState(item.state, item.id, false);
                                    service.startDown(item);
                                }

                                // Resumed items and items already in state 1 both count toward
                                // running. With maxDown 2 and states 1, 2, 2, the first two end up
                                // running and the third stays 2; a maxDown of 0 or less sets no
                                // limit.
                                if (item.state == 1) {
                                    ++running;
                                    int max = service.maxDown;
                                    if (max > 0 && running >= max) {
                                        reachedMax = true;
                                    }
                                }
                            }

                            item.changing = false;
                            if (reachedMax) {
                                break;
                            }
                        }

                        // paused is set only on the blocked path, so checkQueue(false) runs only
                        // after at least one item was paused.
                        if (paused) {
                            service.checkQueue(false);
                        }
                    }
                }
            }
        }).start();
    }
}
