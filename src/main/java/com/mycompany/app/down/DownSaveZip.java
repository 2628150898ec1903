package com.mycompany.app.down;

import android.content.Context;

import com.mycompany.app.main.MainDownSvc;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * Fetches the files a zip is made of (DialogDownZip) into their temp paths, on several threads.
 */
public class DownSaveZip {
    /**
     * Thread index of threadCount fetches its block of itemCount items (index * itemCount on),
     * skipping the saved ones (downState 3): each ends saved (3) or failed (4), and the listener
     * hears the whole list after each. Stops when the listener is no longer running.
     */
    public static void downList(Context context, List<MainItem.ChildItem> list, int itemCount, int index,
                                int threadCount, MainDownSvc.DownListListener listener) {
        if (list == null || listener == null) {
            return;
        }
        int end = index == threadCount - 1 ? list.size() : Math.min(list.size(), (index + 1) * itemCount);
        for (int i = index * itemCount; i < end; i++) {
            if (!listener.isRunning()) {
                return;
            }
            MainItem.ChildItem item = list.get(i);
            if (item == null || item.downState == 3) {
                continue;
            }
            item.downState = saveFile(item) ? 3 : 4;
            listener.onListChanged(list);
        }
    }

    /** One file: with its referer first, then without it; false when neither gives a body. */
    public static boolean saveFile(MainItem.ChildItem item) {
        for (String referer : new String[]{item.referer, null}) {
            HttpURLConnection conn = MainUtil.openConnection(0, 0, item.downUrl, referer, false);
            if (conn == null) {
                continue;
            }
            boolean read = false;
            try (InputStream input = conn.getInputStream();
                 OutputStream output = MainUtil.getOutputStream(item.savePath, false)) {
                if (MainUtil.toResultCode(conn.getResponseCode()) == 0) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                    read = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                conn.disconnect();
            }
            if (read && new File(item.savePath).length() > 0) {
                return true;
            }
            if (referer == null) {
                break;
            }
        }
        return false;
    }
}
