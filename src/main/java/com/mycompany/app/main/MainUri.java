package com.mycompany.app.main;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefSet;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Where files are saved: a folder path, or a folder the user picked through the storage access
 * framework (a content tree uri).
 */
public class MainUri {
    /** A file to save: its uri or path, its name, the folder and folder name, its size. */
    public static class UriItem {
        public String path;
        public String title;
        public String dir;
        public String dirName;
        public long size;
    }

    /**
     * The stored folder while the app still holds its permission (it is in uriList, or it is a
     * plain path), else null: the default folder then.
     */
    public static String checkUri(Context context, String path, List<String> uriList) {
        if (isDocUri(path) && (uriList == null || !uriList.contains(path))) {
            return null;
        }
        return path;
    }

    /**
     * Makes a new empty file named after name (numbered when taken) in dir: in a folder path, in
     * its sub folder dirName; in a picked folder (a tree uri, which MainUriDoc.createFolder gives
     * for a sub folder), dirName is only the folder's name. An empty dir means the download folder.
     */
    public static UriItem createFile(Context context, String dir, String dirName, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        if (TextUtils.isEmpty(dir)) {
            dir = PrefPath.getDownPath(context);
        }
        UriItem item = new UriItem();
        item.dir = dir;
        item.dirName = dirName;
        try {
            if (isDocUri(dir)) {
                DocumentFile folder = DocumentFile.fromTreeUri(context, Uri.parse(dir));
                String title = name;
                for (int i = 1; folder.findFile(title) != null; i++) {
                    title = getNumberName(name, i);
                }
                DocumentFile file = folder.createFile("application/octet-stream", title);
                item.path = file.getUri().toString();
                item.title = file.getName();
            } else {
                File folder = TextUtils.isEmpty(dirName) ? new File(dir) : new File(dir, dirName);
                folder.mkdirs();
                File file = new File(folder, name);
                for (int i = 1; file.exists(); i++) {
                    file = new File(folder, getNumberName(name, i));
                }
                if (!file.createNewFile()) {
                    return null;
                }
                item.path = file.getPath();
                item.title = file.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * The saved file named name in the folder dir (the download folder when empty), with its
     * size; null when there is none.
     */
    public static UriItem getFileItem(Context context, String name, String dir) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        if (TextUtils.isEmpty(dir)) {
            dir = PrefPath.getDownPath(context);
        }
        UriItem item = new UriItem();
        item.dir = dir;
        item.title = name;
        if (isDocUri(dir)) {
            DocumentFile folder = DocumentFile.fromTreeUri(context, Uri.parse(dir));
            DocumentFile file = folder == null ? null : folder.findFile(name);
            if (file == null) {
                return null;
            }
            item.path = file.getUri().toString();
            item.size = file.length();
        } else {
            File file = new File(dir, name);
            if (!file.isFile()) {
                return null;
            }
            item.path = file.getPath();
            item.size = file.length();
        }
        return item;
    }

    /** A saved file as an address a page can be loaded from: a path becomes a file: url. */
    public static String getFileUrl(String path) {
        return path != null && path.startsWith("/") ? Uri.fromFile(new File(path)).toString() : path;
    }

    /** "a.jpg" and 2 give "a (2).jpg". */
    public static String getNumberName(String name, int number) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) + " (" + number + ")" + name.substring(dot)
                : name + " (" + number + ")";
    }

    /** The picked folder (a tree uri from the folder picker) as the app stores it. */
    public static String getTreePath(Uri uri) {
        if (uri == null || !DocumentsContract.isTreeUri(uri)) {
            return null;
        }
        return uri.toString();
    }

    /** The item of a file already saved at path (a file path or document uri) in folder dir; null when missing. */
    public static UriItem getUriItem(Context context, String path, String dir) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        UriItem item = new UriItem();
        item.path = path;
        item.dir = dir;
        if (isDocUri(path)) {
            DocumentFile file = DocumentFile.fromSingleUri(context, Uri.parse(path));
            if (file == null || !file.exists()) {
                return null;
            }
            item.title = file.getName();
            item.size = file.length();
        } else {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            item.title = file.getName();
            item.size = file.length();
        }
        return item;
    }

    /** The folders the user picked that the app still may write, as stored paths. */
    public static ArrayList<String> getUriList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && DocumentsContract.isTreeUri(permission.getUri())) {
                list.add(permission.getUri().toString());
            }
        }
        return list;
    }

    /** The name a folder or file path or uri (a tree's, or a single document's) shows. */
    public static String getUriName(Context context, String uri) {
        if (isDocUri(uri)) {
            Uri parsed = Uri.parse(uri);
            DocumentFile file = DocumentsContract.isTreeUri(parsed) ? DocumentFile.fromTreeUri(context, parsed)
                    : DocumentFile.fromSingleUri(context, parsed);
            if (file != null && file.getName() != null) {
                return file.getName();
            }
        }
        return MainUtil.getPathTitle(uri);
    }

    public static boolean isDocUri(String path) {
        return path != null && path.startsWith("content://");
    }
    /**
     * A folder the picker returned (request 18) becomes the download folder, with the permission
     * to write it kept; false when nothing usable came back.
     */
    public static boolean keepDownFolder(Context context, Uri uri) {
        String path = getTreePath(uri);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        MainUtil.takeUriPermission(context, uri);
        if (!path.equals(PrefPath.mUriDown)) {
            PrefPath.mUriDown = path;
            PrefSet.setString(6, context, "mUriDown", path);
        }
        return true;
    }

    /**
     * Moves a file (a path or uri) to another that was made for it: with copy its bytes are
     * written there, with delete the first is removed. False when a step fails.
     */
    public static boolean removeUri(Context context, String fromPath, String toPath, boolean copy, boolean delete) {
        if (copy) {
            try (java.io.InputStream input = MainUtil.openInputStream(context, fromPath);
                 java.io.OutputStream output = isDocUri(toPath)
                         ? context.getContentResolver().openOutputStream(Uri.parse(toPath))
                         : new java.io.FileOutputStream(toPath)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        if (delete) {
            try {
                return isDocUri(fromPath)
                        ? DocumentsContract.deleteDocument(context.getContentResolver(), Uri.parse(fromPath))
                        : new File(fromPath).delete();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /** Writes data into a new file named name in the folder dir (a path or a tree uri); false on failure. */
    public static boolean writeFile(Context context, String dir, String name, byte[] data) {
        UriItem item = createFile(context, dir, null, name);
        if (item == null) {
            return false;
        }
        try (OutputStream out = isDocUri(item.path)
                ? context.getContentResolver().openOutputStream(Uri.parse(item.path))
                : MainUtil.getOutputStream(item.path, false)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
