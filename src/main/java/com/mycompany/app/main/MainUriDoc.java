package com.mycompany.app.main;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/**
 * Folders inside a save folder (a path or a content tree uri).
 */
public class MainUriDoc {
    /** The sub folder name of dir, made when missing; returns its uri or path, or null. */
    public static String createFolder(Context context, String dir, String name) {
        if (context == null || TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            if (MainUri.isDocUri(dir)) {
                DocumentFile folder = DocumentFile.fromTreeUri(context, Uri.parse(dir));
                DocumentFile sub = folder.findFile(name);
                if (sub == null) {
                    sub = folder.createDirectory(name);
                }
                return sub == null ? null : sub.getUri().toString();
            }
            File sub = new File(dir, name);
            return sub.isDirectory() || sub.mkdirs() ? sub.getPath() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
