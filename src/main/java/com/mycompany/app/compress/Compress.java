/*
 * Builds the ordered page list of one image source and reads the bytes of any page. The
 * constructor fills mPaths once. It copies the given URLs for TYPE_URL; otherwise it scans the
 * folder, counts the PDF's pages or lists the archive's image entries. After that, getPath,
 * getCount, setPath and changePath share that list under its own lock. Each path encodes where its
 * bytes live, and openStream turns that encoding back into a stream, which checkFile and
 * loadBitmap read through. Decoded sizes live in CompressCache.INFO, which this class locks on
 * each access.
 */
package com.mycompany.app.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The pages of one source the image viewer shows: the images of an album (a folder), the pages of
 * a PDF, the images in an archive, or a web page's image URLs. A PDF page's path is the file's
 * path, '#' and the page index; an archive image's path is the archive's path, "!/" and the entry.
 */
public class Compress {
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_PDF = 2;
    public static final int TYPE_ZIP = 3;
    public static final int TYPE_URL = 12;

    /**
     * Next key to hand out. It starts at 1 and only grows, under the class lock, so each instance
     * made gets its own key.
     */
    private static long sNextKey = 1;

    public final long key;
    public final int type;
    public final String filePath;
    /**
     * Page paths in display order, guarded in each accessor by synchronizing on the list itself.
     */
    private final List<String> mPaths;

    public Compress(int type, String filePath, List<String> urls) {
        synchronized (Compress.class) {
            key = sNextKey++;
        }
        this.type = type;
        this.filePath = filePath;
        // A URL list is copied, so later changes to the caller's list do not reach it, and a null
        // list gives no pages. Any type other than the three file types gets an empty list from
        // listPaths.
        mPaths = type == TYPE_URL ? new ArrayList<>(urls == null ? new ArrayList<>() : urls) : listPaths(type, filePath);
    }

    /** True for vector pictures (SVG), which load as a PictureDrawable. */
    public static boolean isPictureFile(String name) {
        return name != null && name.toLowerCase(Locale.US).endsWith(".svg");
    }

    private static List<String> listPaths(int type, String path) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return list;
        }
        if (type == TYPE_ALBUM) {
            // Only the folder's direct files with an image extension count. Subfolders are not
            // entered, and an unreadable folder (null array) gives no pages.
            File[] files = new File(path).listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && isImageName(file.getName())) {
                        list.add(file.getAbsolutePath());
                    }
                }
            }
            // Sorted as plain strings, so "10.jpg" comes before "2.jpg".
            Collections.sort(list);
        } else if (type == TYPE_PDF) {
            // A PDF that fails to open counts 0 pages and gives an empty list; otherwise
            // "/d/a.pdf" with 3 pages yields "/d/a.pdf#0" to "/d/a.pdf#2".
            int count = CompressUtilPdf.getPageCount(path);
            for (int i = 0; i < count; i++) {
                list.add(path + "#" + i);
            }
        } else if (type == TYPE_ZIP) {
            try (ZipFile zip = new ZipFile(path)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.isDirectory() && isImageName(entry.getName())) {
                        list.add(path + "!/" + entry.getName());
                    }
                }
            } catch (IOException e) {
                // A read error keeps the entries found before it, and they are still sorted below.
                e.printStackTrace();
            }
            Collections.sort(list);
        }
        return list;
    }

    public final void changePath(int index, String oldPath, String newPath) {
        synchronized (mPaths) {
            // Replaces only while the slot still holds oldPath, so a caller working from a stale
            // path leaves a slot that changed meanwhile alone. An out-of-range index does nothing.
            if (index >= 0 && index < mPaths.size() && TextUtils.equals(mPaths.get(index), oldPath)) {
                mPaths.set(index, newPath);
            }
        }
    }

    /** True when the file is an image that decodes. */
    public static boolean checkFile(String path, boolean local, boolean decode) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try (InputStream in = openStream(path, null)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the header; outWidth stays non-positive when the data does not decode as
            // an image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            return options.outWidth > 0;
        } catch (IOException e) {
            // Any read failure, including a missing file, counts as not an image.
            return false;
        }
    }

    public final CompressCache.BitmapInfo getBitmapInfo(int index) {
        String path = getPath(index);
        // INFO is a plain HashMap shared with putBitmapInfo, so reads take the same lock as
        // writes.
        synchronized (CompressCache.INFO) {
            return path == null ? null : CompressCache.INFO.get(path);
        }
    }

    public final int getCount() {
        synchronized (mPaths) {
            return mPaths.size();
        }
    }

    public final String getPath(int index) {
        synchronized (mPaths) {
            return index >= 0 && index < mPaths.size() ? mPaths.get(index) : null;
        }
    }

    /** True for the archive names the viewer opens (zip, cbz). */
    public static boolean isCompress(String name, boolean zip, boolean comic) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String lower = name.toLowerCase(Locale.US);
        return (zip && lower.endsWith(".zip")) || (comic && lower.endsWith(".cbz"));
    }

    public static boolean isImageName(String name) {
        // name must not be null, and only the extension is checked, not the content.
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }

    /** True for the extensions (lower case) of the files the app opens itself: text, PDF, archives, images. */
    public static boolean isSupportedExt(String ext) {
        // The extension gets a leading dot so the suffix checks match: "cbz" becomes ".cbz" and
        // "png" becomes ".png".
        return "txt".equals(ext) || "pdf".equals(ext) || isCompress("." + ext, true, true) || isImageName("." + ext);
    }

    /**
     * Decodes the image at path with its longer side near size (at most size when full, half of it
     * for a quick first look); null when it cannot be read.
     */
    public static Bitmap loadBitmap(String path, int size, boolean full) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int limit = full ? size : Math.max(1, size / 2);
        // The last '#' splits off the page index, so an earlier '#' in a folder name does not
        // matter. PDF pages render straight at limit rather than through openStream.
        int hash = path.lastIndexOf('#');
        if (hash > 0 && path.substring(0, hash).toLowerCase(Locale.US).endsWith(".pdf")) {
            return CompressUtilPdf.renderPage(path.substring(0, hash), Integer.parseInt(path.substring(hash + 1)), limit);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = openStream(path, null)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // For a 4000x3000 image and size 1000, full gives limit 1000: sample doubles 1, 2, 4
            // and the decode is 1000x750. Not full gives limit 500, sample 8 and 500x375.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > limit) {
                sample *= 2;
            }
            // Fresh options turn inJustDecodeBounds off, and the stream is reopened because the
            // bounds pass consumed the first one.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = openStream(path, null)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | RuntimeException e) {
            // A decoder error also yields null, the same as a missing file.
            return null;
        }
    }

    /**
     * The bytes of the image at path: a URL (sent with referer when given), a PDF page (drawn to
     * PNG), an archive entry, or a file.
     */
    public static InputStream openStream(String path, String referer) throws IOException {
        if (URLUtil.isNetworkUrl(path)) {
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            // 10 s to connect and 20 s between reads, given in milliseconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (!TextUtils.isEmpty(referer)) {
                conn.setRequestProperty("Referer", referer);
            }
            return conn.getInputStream();
        }
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        int hash = path.lastIndexOf('#');
        if (hash > 0 && path.substring(0, hash).toLowerCase(Locale.US).endsWith(".pdf")) {
            // A PDF page is rendered at 2048 pixels on its longer side and re-encoded as lossless
            // PNG, so callers get image bytes as from any other source.
            Bitmap bitmap = CompressUtilPdf.renderPage(path.substring(0, hash),
                    Integer.parseInt(path.substring(hash + 1)), 2048);
            if (bitmap == null) {
                throw new IOException("page not rendered: " + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return new ByteArrayInputStream(out.toByteArray());
        }
        // The first "!/" separates archive from entry, as in "/d/b.cbz!/img/01.jpg". The prefix
        // must itself name a zip or cbz; otherwise the path falls through to a plain file.
        int bang = path.indexOf("!/");
        if (bang > 0 && isCompress(path.substring(0, bang), true, true)) {
            try (ZipFile zip = new ZipFile(path.substring(0, bang))) {
                ZipEntry entry = zip.getEntry(path.substring(bang + 2));
                if (entry == null) {
                    throw new IOException("no entry: " + path);
                }
                // The entry is copied into memory because the ZipFile closes when this block ends,
                // and closing it would close a stream read from it.
                try (InputStream in = zip.getInputStream(entry)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    return new ByteArrayInputStream(out.toByteArray());
                }
            }
        }
        // Anything else is read as a plain file path.
        return new FileInputStream(path);
    }

    public static void putBitmapInfo(String path, CompressCache.BitmapInfo info) {
        // A null path or info is ignored.
        if (path != null && info != null) {
            synchronized (CompressCache.INFO) {
                CompressCache.INFO.put(path, info);
            }
        }
    }

    public final void setPath(int index, String path) {
        synchronized (mPaths) {
            // Unlike changePath, this overwrites whatever the slot holds. An out-of-range index
            // does nothing.
            if (index >= 0 && index < mPaths.size()) {
                mPaths.set(index, path);
            }
        }
    }
}
