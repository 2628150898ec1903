package com.mycompany.app.main;

import com.mycompany.app.compress.Compress;
import com.mycompany.app.compress.CompressCache;
import com.mycompany.app.view.MyImageView;

public class MainItem {
    /** One entry of a list (an album, a PDF, an archive, a row of a list screen). */
    public static class ChildItem {
        /** A site's permission masks (DbBookPms): what is allowed, what is blocked. */
        public int allow;
        public String baseName;
        public int block;
        /** Selected in its list screen (MainListAdapter keeps it with its check array). */
        public boolean checked;
        public int count;
        public String dateText;
        /** The folder a file lies in (shown by DialogInfo), a bookmark's folder ("/" the top). */
        public String dir;
        public String ext;
        /** A file fetched for a zip (DownSaveZip): its address, state (3 saved, 4 failed), page and temp path. */
        public int downState;
        public String downUrl;
        /** Extra text of a row (an archive's inner path, a download's note). */
        public String extra;
        public String extraInfo;
        public long fileSize;
        /** What a file is: 1 image, 2 video, 3 audio, 4 pdf, 5 archive, 6 text, 11 with thumbPath. */
        public int fileType;
        /** The index of its group in its list screen. */
        public int groupIndex;
        /** The ground colour and the drawable of the item's icon (a Drive file's). */
        /** The tag a row's icon view is matched by while its icon loads. */
        public int hashId;
        public int iconColor;
        /** The icon a row shows without a thumbnail, on a circle of iconType (a colour). */
        public int iconRes;
        public int iconType;
        public long id;
        public int index;
        /** "index / count" of a kept archive page (DbBookCmp). */
        public String indexText;
        public String infoText;
        /** On the device's own storage (not a card). */
        public boolean internal;
        public boolean isDir;
        /** The kind of a row of its list (11: a site icon). */
        public int itemType;
        public String link;
        /** The page a download came from, opened by its row's menu. */
        public String linkPath;
        /** The list screen (list type) the item belongs to. */
        public int listType;
        public String loadData;
        /** A filter list's local copy (type 23). */
        public String mFilePath;
        public String name;
        public long option;
        /** A kept archive page: its kind of page (1, 3, 4) and key (MainUtil.getPageKey). */
        public int page;
        public String pageKey;
        public String pass;
        public String path;
        /** Where the item is bound in its list. */
        public int position;
        /** A download's address as it was given. */
        public String rawUrl;
        public long size;
        public String referer;
        public String savePath;
        public String sizeText;
        /** Import state: 0 unchecked, 1 done or skipped, 2 to overwrite the saved one. */
        public int state;
        public int stateExtra;
        /** A download's state (3 done). */
        public int status;
        public String thumbPath;
        public long time;
        public String title;
        /** The kind of item (31: a saved login). */
        public int type;
        public String url;
        public String user;
    }

    /** A group of a list screen: its title, its kind and where its children start. */
    public static class GroupItem {
        public int childCount;
        public int count;
        /** 1: a group without a header row. */
        public int groupType;
        public int startIndex;
        public String title;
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
