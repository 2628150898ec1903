/*
 * Downloads one image from a parsed list into a local file in saveDir, copies it to a URI-based
 * destination, optionally renames it with a .gif extension, and records it through DbBookDown.
 * saveImage makes one attempt for itemList[position], sets item.status (1 while working, 3 once
 * stored, 4 when given up) and calls listener.onFinish. retryImage chooses the delay and URL and
 * reruns saveImage on a new thread. There is no resume: each attempt writes the local file from
 * the start, and listener.isRunning() rather than an item state gates the loop and the callbacks.
 */
package com.mycompany.app.down;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainDownSvc;
import com.mycompany.app.main.MainParceImage;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZone;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

public class DownSaveImage {
    public static void saveImage(final int position, final int fail, int retry, final long bookId, final Context context,
                         final MainDownSvc.DownImageListener listener, final String saveDir,
                         final List<MainParceImage.ImageItem> itemList, final boolean parsing) {
        // An out-of-range position or null list or listener returns silently, without onFinish.
        if (itemList == null || listener == null || position < 0 || position >= itemList.size()) {
            return;
        }
        final MainParceImage.ImageItem item = itemList.get(position);
        if (item == null) {
            return;
        }
        // An item with no URL or file name is marked 4 and finished without touching the network.
        if (TextUtils.isEmpty(item.url) || TextUtils.isEmpty(item.fileName)) {
            if (!listener.isRunning()) {
                return;
            }
            item.status = 4;
            listener.onFinish(itemList, parsing);
            return;
        }
        item.status = 1;
        // 연결
        HttpURLConnection conn = MainUtil.openConnection(0, 0, item.url, item.referer, false);
        // With no connection, it retries with fail 0, which leads to the referer-drop or
        // counted-retry branch.
        if (conn == null) {
            if (!listener.isRunning()) {
                return;
            }
            retryImage(context, itemList, saveDir, position, parsing, bookId,
                    0, retry, item, null, false, listener);
            return;
        }
        boolean isFile = false;
        InputStream valInput = null;
        OutputStream valOutput = null;
        String filePath = null;
        boolean isRecv = false;
        String redirUrl = null;
        int respCode = 0;
        try {
            // 다운로드 파일명
            filePath = saveDir + "/" + item.fileName + position;
            // 응답 처리
            conn.setDoInput(true);
            conn.connect();
            // 응답
            int responseCode = MainUtil.toResultCode(conn.getResponseCode());
            if (responseCode == 1) {
                // 응답 실패 횟수 증가 후 재시도
                respCode = fail + 1;
            } else if (responseCode == 2) {
                respCode = 0;
                String urlValue = conn.getHeaderField("Location");
                // A redirect is kept only if it is a network URL different from item.url;
                // retryImage then writes it into item.url for all later attempts.
                if (URLUtil.isNetworkUrl(urlValue) && !urlValue.equals(item.url)) {
                    redirUrl = urlValue;
                }
            } else {
                respCode = 0;

                // 다운로드
                valInput = conn.getInputStream();
                // The second argument is false because there is no resume: the file is written
                // from the start on every attempt.
                valOutput = MainUtil.getOutputStream(filePath, false);
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        if (!listener.isRunning()) {
                            break;
                        }
                        int read = valInput.read(buffer, 0, 1024);
                        if (read == -1) {
                            break;
                        }
                        // 데이터를 받았으면 재시도 횟수 초기화
                        retry = 0;
                        isRecv = true;
                        // 파일쓰기
                        valOutput.write(buffer, 0, read);
                    }
                } catch (EOFException e) {
                    e.printStackTrace();
                }
                isFile = listener.isRunning();
            }
        } catch (Exception e) {
            e.printStackTrace();
            redirUrl = null;
        }
        if (valOutput != null) {
            try {
                valOutput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (valInput != null) {
            try {
                valInput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        conn.disconnect();
        // A zero-length local file counts as a failure and is retried.
        long fSize = 0;
        if (isFile) {
            fSize = new File(filePath).length();
            isFile = fSize > 0;
        }
        MainUri.UriItem fileItem = null;
        if (isFile) {
            // 파일 항목 생성 후 복사
            fileItem = MainUri.createFile(context, item.dir, item.dirName, item.fileName);
            if (fileItem != null) {
                isFile = MainUtil.copyToUri(context, filePath, fileItem.path);
            } else {
                isFile = false;
            }
        }
        // 파일 항목 저장
        if (isFile) {
            MainUri.UriItem gifItem = null;
            if (item.convertGif) {
                String gifName = null;
                String title = fileItem.title;
                // 확장자를 .gif 로 변경
                if (MainUtil.isGifFile(context, fileItem.path) && !TextUtils.isEmpty(title)) {
                    // For example, title "pic.webp" gives "pic.gif", "pic" gives "pic.gif", and
                    // ".hidden" (dot at 0) gives ".hidden.gif".
                    int lastIndexOf = title.lastIndexOf(".");
                    gifName = (lastIndexOf > 0 && lastIndexOf < title.length()
                            ? title.substring(0, lastIndexOf) : title) + ".gif";
                }
                if (!TextUtils.isEmpty(gifName)) {
                    gifItem = MainUri.createFile(context, item.dir, item.dirName, gifName);
                    if (gifItem != null) {
                        // If the content cannot be moved into the .gif entry, gifItem is cleared
                        // and the original file entry is recorded instead.
                        if (!MainUri.removeUri(context, fileItem.path, gifItem.path,
                                true, true)) {
                            gifItem = null;
                        }
                    }
                }
            }
            String folderUri = null;
            String folderName = null;
            // A document URI is stored as the folder itself; a plain path becomes dir/Download or
            // dir/Download/dirName, with the folder name chosen to match.
            if (MainUri.isDocUri(item.dir)) {
                folderUri = item.dir;
                folderName = item.dirName;
            } else {
                StringBuilder folderBuild = new StringBuilder();
                folderBuild.append(item.dir).append("/")
                        .append(Environment.DIRECTORY_DOWNLOADS);
                if (!TextUtils.isEmpty(item.dirName)) {
                    folderUri = folderBuild.append("/").append(item.dirName).toString();
                    folderName = item.dirName;
                } else {
                    folderUri = folderBuild.toString();
                    folderName = Environment.DIRECTORY_DOWNLOADS;
                }
            }
            // The recorded size is the local file's length, fSize, not a size read back from the
            // destination.
            if (gifItem != null) {
                gifItem.dir = folderUri;
                gifItem.dirName = folderName;
                gifItem.size = fSize;
                DbBookDown.saveItem(context, item.url, item.referer, gifItem, parsing, bookId);
            } else {
                fileItem.dir = folderUri;
                fileItem.dirName = folderName;
                fileItem.size = fSize;
                DbBookDown.saveItem(context, item.url, item.referer, fileItem, parsing, bookId);
            }
        }
        // The database record is already written, but a stopped listener gets no status change or
        // callback.
        if (!listener.isRunning()) {
            return;
        }
        // 다운로드 완료
        if (isFile) {
            item.status = 3;
            listener.onFinish(itemList, parsing);
        }
        // 이미지 다운로드 재시도
        else {
            retryImage(context, itemList, saveDir, position, parsing, bookId,
                    respCode, retry, item, redirUrl, isRecv, listener);
        }
    }

    /**
     * Picks the next attempt: an error count waits 10 s and gives up with status 4 at 360; a
     * redirect replaces item.url and runs at once; if data was received or there is no referer, it
     * waits 2 s and uses one counted retry, giving up at PrefZone.RETRY_LIMIT or when the network
     * is blocked; otherwise it drops the referer and retries at once.
     */
    public static void retryImage(final Context context, final List<MainParceImage.ImageItem> itemList,
                          final String saveDir, final int position, final boolean parsing, final long bookId,
                          final int fail, final int retry, final MainParceImage.ImageItem item,
                          final String urlValue, final boolean isRecv, final MainDownSvc.DownImageListener listener) {
        if (listener == null) {
            return;
        }
        long delay;
        int reTry;
        if (fail > 0) {
            if (fail >= 360) {
                item.status = 4;
                listener.onFinish(itemList, parsing);
                return;
            }
            delay = 10000;
            reTry = retry;
        } else if (!TextUtils.isEmpty(urlValue)) {
            item.url = urlValue;
            delay = 0;
            reTry = retry;
        } else if (isRecv || TextUtils.isEmpty(item.referer)) {
            // 재시도 횟수 초과 또는 네트워크 접속 불가
            if (retry >= PrefZone.RETRY_LIMIT || MainUtil.isNetworkBlocked(context)) {
                item.status = 4;
                listener.onFinish(itemList, parsing);
                return;
            }
            delay = 2000;
            reTry = retry + 1;
        } else {
            boolean isSdkO = MainConst.IS_SDK_O;
            // 리퍼러 없이 재시도
            item.referer = null;
            delay = 0;
            reTry = retry;
        }
        new Thread() {
            @Override
            public void run() {
                // isRunning is rechecked after the wait so a stopped download does not reconnect.
                if (delay > 0) {
                    MainUtil.sleep(delay);
                    if (!listener.isRunning()) {
                        return;
                    }
                }
                // fail is passed on unchanged, so the error count resets only when saveImage sees
                // a non-error response.
                saveImage(position, fail, reTry, bookId, context, listener, saveDir, itemList, parsing);
            }
        }.start();
    }
}
