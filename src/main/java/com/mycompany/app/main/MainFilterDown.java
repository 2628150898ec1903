/*
 * Downloads a filter list over HTTP into a temporary file and copies the result to the path
 * MainUtil.getFilterPath gives for that URL, checking a cancel callback between chunks and steps.
 * For URLs that DialogSetFilter.checkInclude accepts, the file is read as lines. If any line
 * starts with "!#include ", the other lines go to one scratch file and every included URL is
 * fetched into a second one through the includeStream field, and the two are joined before the
 * copy. Otherwise the downloaded bytes are copied unchanged, and the temp file is deleted before
 * startDown returns.
 */
package com.mycompany.app.main;

import android.content.Context;
import android.text.TextUtils;

import com.mycompany.app.dialog.DialogSetFilter;
import com.mycompany.app.web.FilterBlocks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.FileNameUtil;

public class MainFilterDown {
    /**
     * May be null, in which case the download is never treated as cancelled.
     */
    public final MainUtil.LoopCancelListener cancelListener;
    /**
     * Non-null only while include targets are fetched: created on the first include that connects,
     * it receives each include body in turn and is closed and reset to null afterwards.
     */
    public OutputStream includeStream;

    public MainFilterDown(MainUtil.LoopCancelListener listener) {
        cancelListener = listener;
    }

    public final boolean isCancelled() {
        if (cancelListener == null) {
            return false;
        }
        return cancelListener.isCancelled();
    }

    /**
     * Returns true only when the download finished without cancellation and the final copyToUri
     * succeeded. A cancel, a null context, a failed connection or an empty temp path return false
     * early.
     */
    public final boolean startDown(Context context, String url) {
        if (isCancelled()) {
            return false;
        }
        if (context == null) {
            return false;
        }
        HttpURLConnection conn = MainUtil.openConnection(context, url);
        if (conn == null) {
            return false;
        }
        boolean isCompleted = false;
        String newName = MainUtil.getTempPath(context);
        if (TextUtils.isEmpty(newName)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            MainUtil.deletePath(newName);
            conn.setDoInput(true);
            conn.connect();
            in = conn.getInputStream();
            out = MainUtil.getOutputStream(newName, false);
            // The cancel flag is checked before and after each read, so a cancel stops the copy
            // within one 1024-byte chunk. An exception leaves isCompleted false.
            byte[] buffer = new byte[1024];
            while (true) {
                if (isCancelled()) {
                    break;
                }
                int length_read = in.read(buffer, 0, buffer.length);
                if (length_read == -1 || isCancelled()) {
                    break;
                }
                out.write(buffer, 0, length_read);
            }
            isCompleted = !isCancelled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        conn.disconnect();
        // A cancelled or failed download is discarded here, so nothing partial reaches saveName.
        if (!isCompleted) {
            MainUtil.deletePath(newName);
            return isCompleted;
        }
        String saveName = MainUtil.getFilterPath(context, url);
        if (DialogSetFilter.checkInclude(url)) {
            if (isCancelled()) {
                MainUtil.deletePath(newName);
                return false;
            }
            List<String> list = null;
            if (!isCancelled() && !TextUtils.isEmpty(newName)) {
                BufferedReader reader = null;
                InputStream is = null;
                boolean include = false;
                try {
                    is = MainUtil.openInputStream(context, newName);
                    reader = new BufferedReader(
                            new InputStreamReader(is, StandardCharsets.UTF_8));
                    String line;
                    FilterBlocks blocks = new FilterBlocks();
                    // Lines are kept trimmed and blank lines are dropped. A "!#if" line without
                    // "android" in it starts skipping up to its "!#else" or "!#endif"; blocks nest.
                    while ((line = reader.readLine()) != null) {
                        if (isCancelled()) {
                            break;
                        }
                        String item = line.trim();
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        // android 이외 플랫폼용 조건 블록은 건너뜀
                        if (blocks.skip(item)) {
                            continue;
                        }
                        if (item.startsWith("!#include ")) {
                            include = true;
                        }
                        // Built lazily, so a file made only of blank or skipped lines leaves the
                        // list null.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Without an include line, the parsed list is dropped and the raw download is
                // copied below, not the trimmed lines. In that case this pass only served to
                // detect includes.
                if (!include) {
                    list = null;
                }
            }
            if (list == null || list.isEmpty()) {
                isCompleted = MainUtil.copyToUri(context, newName, saveName);
            } else {
                // Two scratch paths derived from the temp path: srcPath holds the file's own lines
                // and desPath the included content. Both are cleared first so leftovers from an
                // earlier run cannot be joined in.
                String srcPath = FileNameUtil.concat(newName, "kr1");
                String desPath = newName + "kr2";
                MainUtil.deletePath(srcPath);
                MainUtil.deletePath(desPath);
                // include 줄을 제외한 본문을 srcPath에 기록
                boolean isWritted = false;
                // isWritted becomes true only once a non-include line is written, so a file made
                // only of include lines leaves srcPath unused.
                if (!isCancelled() && !list.isEmpty()) {
                    OutputStream os = null;
                    BufferedWriter writer = null;
                    try {
                        os = MainUtil.getOutputStream(srcPath, false);
                        writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                        for (String item : list) {
                            if (isCancelled()) {
                                break;
                            }
                            if (TextUtils.isEmpty(item) || item.startsWith("!#include ")) {
                                continue;
                            }
                            writer.write(item);
                            writer.write("\n");
                            isWritted = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // include 대상을 받아 desPath에 이어서 기록
                boolean useSrc = false;
                for (String item : list) {
                    // A cancel makes the loop skip the remaining entries rather than break.
                    // Includes are fetched in list order, so their bodies are concatenated in that
                    // order.
                    if (isCancelled() || TextUtils.isEmpty(item)) {
                        continue;
                    }
                    if (item.startsWith("!#include ") == false) {
                        continue;
                    }
                    // 10 is the length of "!#include ". For "!#include  lists/a.txt" the substring
                    // is " lists/a.txt", which is trimmed to "lists/a.txt" and turned into a full
                    // URL by DialogSetFilter.getIncludeUrl.
                    String subUrl = item.substring(10);
                    if (TextUtils.isEmpty(subUrl)) {
                        continue;
                    }
                    subUrl = subUrl.trim();
                    if (TextUtils.isEmpty(subUrl)) {
                        continue;
                    }
                    conn = MainUtil.openConnection(context, DialogSetFilter.getIncludeUrl(subUrl));
                    if (conn == null) {
                        continue;
                    }
                    in = null;
                    try {
                        conn.setDoInput(true);
                        conn.connect();
                        in = conn.getInputStream();
                        if (includeStream == null) {
                            includeStream = MainUtil.getOutputStream(desPath, false);
                        }
                        byte[] buffer = new byte[1024];
                        while (true) {
                            if (isCancelled()) {
                                break;
                            }
                            int length_read = in.read(buffer, 0, buffer.length);
                            if (length_read == -1 || isCancelled()) {
                                break;
                            }
                            includeStream.write(buffer, 0, length_read);
                        }
                        // Set once any include's read loop ends without an exception; a failing
                        // include is skipped while the others still contribute.
                        useSrc = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    conn.disconnect();
                }
                if (includeStream != null) {
                    try {
                        includeStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    includeStream = null;
                }
                // Example: lines "a", "!#include x", "b" give srcPath "a\nb\n" and desPath the
                // body of x; the two are joined with appendFile and srcPath is copied. With no
                // body lines or a failed join, desPath alone is copied. If no include was fetched,
                // the raw download is used.
                if (useSrc) {
                    if (isWritted) {
                        isWritted = MainUtil.appendFile(srcPath, desPath);
                    }
                    if (isWritted) {
                        isCompleted = MainUtil.copyToUri(context, srcPath, saveName);
                    } else {
                        isCompleted = MainUtil.copyToUri(context, desPath, saveName);
                    }
                } else {
                    isCompleted = MainUtil.copyToUri(context, newName, saveName);
                }
                // Scratch files are removed whatever the copy result, and the temp download is
                // removed right after.
                MainUtil.deletePath(srcPath);
                MainUtil.deletePath(desPath);
            }
        } else {
            isCompleted = MainUtil.copyToUri(context, newName, saveName);
        }
        MainUtil.deletePath(newName);
        return isCompleted;
    }
}
