/*
 * Stand-in for the play-services Cast framework (not served), under its real package: a Cast
 * receiver is a device, not rebuilt here. No device is ever found on this machine; a session exists
 * only once SessionManager.startSession is handed one.
 */
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONObject;

/** The receiver's player: the queue it was given, the item it is on and whether it plays. */
public class RemoteMediaClient {
    private MediaQueueItem[] queue;
    private int index;
    private boolean playing;

    public MediaQueueItem getCurrentItem() {
        return queue == null ? null : queue[index];
    }

    public int getCurrentIndex() {
        return index;
    }

    public MediaInfo getMediaInfo() {
        MediaQueueItem item = getCurrentItem();
        return item == null ? null : item.getMedia();
    }

    public int getQueueSize() {
        return queue == null ? 0 : queue.length;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void play() {
        playing = queue != null;
    }

    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData) {
        queue = items;
        index = Math.max(0, Math.min(startIndex, items.length - 1));
        playing = true;
    }

    public void queueNext(JSONObject customData) {
        if (queue != null && index < queue.length - 1) {
            index++;
        }
    }

    public void queuePrev(JSONObject customData) {
        if (queue != null && index > 0) {
            index--;
        }
    }

    public void stop() {
        queue = null;
        index = 0;
        playing = false;
    }
}
