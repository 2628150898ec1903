package com.mycompany.app.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The bookmarks file: saveFile writes the bookmarks (DbBookWeb, the current mode) as a bookmarks
 * HTML file, the form DialogWebBookLoad reads; HtmlItem is one folder or page of such a file.
 */
public class DialogWebBookSave {
    /** A folder (isDir, its title in dir) or a page (path, title, icon address) of the file. */
    public static class HtmlItem {
        public String dir;
        public String icon;
        public long id;
        public boolean isDir;
        public String path;
        /** 0 to import, 1 done or skipped, 2 to replace the saved one. */
        public int state;
        public String title;
    }

    /** Writes the file off the main thread and tells how it went. */
    public static void saveFile(Context context, Uri uri) {
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n")
                    .append("<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n")
                    .append("<TITLE>Bookmarks</TITLE>\n<H1>Bookmarks</H1>\n");
            appendDir(appContext, "/", html, "");
            boolean done = false;
            try (OutputStream out = appContext.getContentResolver().openOutputStream(uri)) {
                if (out != null) {
                    out.write(html.toString().getBytes(StandardCharsets.UTF_8));
                    done = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int message = done ? R.string.export_done : R.string.file_write_fail;
            new Handler(Looper.getMainLooper()).post(() -> MainUtil.showToast(appContext, message));
        }).start();
    }

    public static void appendDir(Context context, String dir, StringBuilder html, String indent) {
        html.append(indent).append("<DL><p>\n");
        for (MainItem.ChildItem item : DbBookWeb.getList(context, dir)) {
            String title = TextUtils.htmlEncode(String.valueOf(item.title));
            if (item.isDir) {
                html.append(indent).append("    <DT><H3>").append(title).append("</H3>\n");
                appendDir(context, item.path, html, indent + "    ");
            } else {
                html.append(indent).append("    <DT><A HREF=\"").append(TextUtils.htmlEncode(item.url))
                        .append("\">").append(title).append("</A>\n");
            }
        }
        html.append(indent).append("</DL><p>\n");
    }
}
