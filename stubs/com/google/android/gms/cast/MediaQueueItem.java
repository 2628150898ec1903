/*
 * Stand-in for the play-services Cast API (not served), under its real package: a Cast receiver is a
 * device, not rebuilt here.
 */
package com.google.android.gms.cast;

/** One entry of the queue a receiver plays in turn. */
public class MediaQueueItem {
    private final MediaInfo media;

    MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public static class Builder {
        private final MediaInfo media;

        public Builder(MediaInfo media) {
            this.media = media;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(media);
        }
    }
}
