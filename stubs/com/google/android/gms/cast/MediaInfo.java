/*
 * Stand-in for the play-services Cast API (not served), under its real package: a Cast receiver is a
 * device, not rebuilt here. What the app hands a session is kept as it was given.
 */
package com.google.android.gms.cast;

/** One piece of media a receiver plays: its address, type and metadata. */
public class MediaInfo {
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String contentId;
    private String contentType;
    private MediaMetadata metadata;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) {
            info = new MediaInfo(contentId);
        }

        public Builder setContentType(String contentType) {
            info.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            info.metadata = metadata;
            return this;
        }

        public Builder setStreamType(int streamType) {
            return this;
        }

        public MediaInfo build() {
            return info;
        }
    }
}
