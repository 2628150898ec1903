package com.mycompany.app.main;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.compress.CompressCache;
import com.mycompany.app.view.MyImageView;

public class MainItem {
    /** One entry of a list (an album, a PDF, an archive). */
    public static class ChildItem {
        /** A site's permission masks (DbBookPms): what is allowed, what is blocked. */
        public int allow;
        public String baseName;
        public int block;
        public int count;
        public String dateText;
        public String ext;
        /** The ground colour and the drawable of the item's icon. */
        public int iconColor;
        public int iconType;
        /** A file fetched for a zip (DownSaveZip): its address, state (3 saved, 4 failed), page and temp path. */
        public int downState;
        public String downUrl;
        public long id;
        public int index;
        public String infoText;
        public boolean isDir;
        /** The kind of a row of its list (11: a site icon). */
        public int itemType;
        public String name;
        public String pass;
        public String path;
        /** Where the item is bound in its list. */
        public int position;
        public long size;
        public String referer;
        public String savePath;
        /** Import state: 0 unchecked, 1 done or skipped, 2 to overwrite the saved one. */
        public int state;
        public long time;
        public String title;
        /** The kind of item (31: a saved login). */
        public int type;
        public String url;
        public String user;
    }

    /** One page of the image viewer, bound to its view. */
    public static class ViewItem {
        public CompressCache.BitmapInfo bitmapInfo;
        public Compress compress;
        public long compressKey;
        public MyImageView imageView;
        public int index;
        public boolean isCmp;
        public boolean isDone;
        public boolean isFinish;
        public int itemType;
        public int loadKey;
        public String path;
        public int position;
        public boolean preProcess;
        public int splitType;
        public int viewMode;

        /** The path of this page in its source, kept in path; the image loader loads it. */
        public String getPath() {
            path = compress == null ? null : compress.getPath(position);
            return path;
        }
    }
}
