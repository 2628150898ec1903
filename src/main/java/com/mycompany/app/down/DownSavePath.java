/*
 * Downloads one part of a file over HTTP into a part file, resuming from bytes already on disk,
 * and reports the result through a listener. downloadToFile works out the part's byte range and
 * skips the request if the part is already complete. Otherwise it requests the remaining range and
 * streams it to disk, updating the shared DownItem counters (doneSize, totalSize, showSize,
 * updateTime). On failure it hands off to retryDownload, which picks a delay, URL and retry count,
 * then calls downloadToFile again on a new thread with isRetry set. In downloadToFile, each
 * listener callback first checks that downItem.state is 1, so a stopped or deleted item ends
 * without a callback.
 */
package com.mycompany.app.down;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainDownSvc;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefZone;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownSavePath {
    public static void downloadToFile(Context context, MainDownSvc.DownItem downItem, String downUrl, int downPart, int downCount,
                                      int downOver, int downRetry, boolean isRetry, MainDownSvc.DownSaveListener downListener)
    {
        if(downItem == null || downListener == null) return;
        if(TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(downItem.tempPath))
        {
            if(downItem.state != 1) return;
            downListener.onSaveFail(downItem);
            return;
        }
        // With partCount 1 the whole file is one request. Otherwise each part starts at
        // partLength*downPart and the last part takes the remainder: totalSize 1000 and partLength
        // 334 give part 2 a seek of 668 and a size of 332.
        boolean normalDown = downItem.partCount == 1;
        long partSeek = normalDown ? 0 : downItem.partLength * (long) downPart;
        long partSize = normalDown ? downItem.totalSize :
                downPart == (downItem.partCount - 1) ? downItem.totalSize - partSeek : downItem.partLength;
        String savePath = MainDownSvc.getPartPath(downPart, downCount, downItem.downName);
        String partPath = MainDownSvc.getDonePath(savePath);
        File partFile = new File(partPath);
        long partLen = partFile.length();
        // A non-empty done file means this part finished earlier. Its length is added only on the
        // first call, since a retry already counted it.
        if(partLen > 0)
        {
            if(!isRetry) downItem.doneSize += partLen;
            if(downItem.totalSize != 0 && downItem.totalSize < downItem.doneSize) {
                downItem.totalSize = downItem.doneSize;
            }
            // Once real progress passes showSize, showSize is cleared to 0, which also stops its
            // per-chunk increment in the read loop.
            if(downItem.doneSize > downItem.showSize) {
                downItem.showSize = 0;
            }
            if(downItem.state != 1) return;
            downListener.onSaveDone(downItem);
            return;
        }
        boolean downDone = false;
        InputStream inStream = null;
        OutputStream outStream = null;
        int errState;
        String newUrl = null;
        boolean isChange = false;
        // Bytes already in the unfinished part file, used as the resume offset.
        long readLen = MainUtil.getPartLength(context, savePath);
        if(!isRetry) downItem.doneSize += readLen;
        if(downItem.totalSize != 0 && downItem.totalSize < downItem.doneSize) {
            downItem.totalSize = downItem.doneSize;
        }
        if(downItem.doneSize > downItem.showSize) {
            downItem.showSize = 0;
        }
        // The partial file already holds the whole part, so it is renamed to the done path without
        // a request. When partSize is 0 (an unknown total in a single-part download), this
        // shortcut never applies.
        if(partSize > 0 && readLen >= partSize) {
            new File(savePath).renameTo(new File(MainDownSvc.getDonePath(savePath)));
            if(downItem.state != 1) return;
            downListener.onSaveDone(downItem);
            return;
        }
        // errState decides the ending: 2 stops, 4 retries, and any other value (normally the
        // running state 1) reports done.
        errState = downItem.state;
        HttpURLConnection httpConn = MainUtil.openConnection(-1, -1, downUrl, downItem.referer, false);
        // With no connection, the download stops if the network is blocked. Otherwise it retries
        // with no wait count and no new URL.
        if (httpConn == null) {
            if (downItem.state != 1) return;
            if (MainUtil.isNetworkBlocked(context)) downListener.onSaveStop(downItem);
            else retryDownload(context, downItem, downUrl, downPart, downCount, 0, downRetry, null, false, downListener);
            return;
        }
        try {
            // The Range header is sent only for parts or resumes; seek 668, 100 bytes on disk and
            // size 332 give "bytes=768-999".
            if (!normalDown || readLen > 0) {
                StringBuilder downQuery = new StringBuilder();
                downQuery.append("bytes=").append(partSeek + readLen).append("-");
                if (partSize > 0) {
                    downQuery.append(partSeek + partSize - 1);
                }
                httpConn.setRequestProperty("Accept-Ranges", "bytes");
                httpConn.setRequestProperty("Range", downQuery.toString());
            }
            httpConn.setDoInput(true);
            httpConn.connect();
            int respCode = MainUtil.toResultCode(httpConn.getResponseCode());
            // Code 1 counts consecutive waits in downOver. retryDownload waits 10 s per count and
            // stops at 360, about an hour.
            if (respCode == 1) {
                // 대기 후 재시도
                downOver++;
                errState = 4;
            } else {
                downOver = 0;
                // Code 2 retries, switching to the Location header only if it is a network URL
                // that differs from the current one.
                if (respCode == 2) {
                    String location = httpConn.getHeaderField("Location");
                    if (URLUtil.isNetworkUrl(location) && !location.equals(downUrl)) {
                        newUrl = location;
                    }
                    errState = 4;
                } else {
                    inStream = httpConn.getInputStream();
                    // The server ignored the Range and sent the full body, so the file is
                    // rewritten from the start and the bytes already counted are taken back out of
                    // doneSize.
                    if (readLen > 0 && normalDown && httpConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        // 전체 응답이면 처음부터 다시 저장
                        downItem.doneSize -= readLen;
                        readLen = 0;
                    }
                    // Opens in append mode only when resuming.
                    outStream = MainUtil.getOutputStream(savePath, readLen > 0);
                    byte[] readByte = new byte[1024];
                    int readSize;
                    while (true) {
                        try {
                            // 다운 상태 체크 (다운로드 정지/삭제 확인)
                            if (downItem.state != 1) {
                                break;
                            }
                            readSize = inStream.read(readByte, 0, 1024);
                            if (readSize == -1) {
                                break;
                            }
                            downItem.doneSize += readSize;
                            if (downItem.totalSize != 0 && downItem.totalSize < downItem.doneSize) {
                                downItem.totalSize = downItem.doneSize;
                            }
                            // showSize moves ahead by a tenth of each chunk and is clamped to
                            // totalSize.
                            if (downItem.showSize > 0) {
                                downItem.showSize += readSize / 10;
                                if (downItem.doneSize > downItem.showSize) {
                                    downItem.showSize = 0;
                                } else if (downItem.showSize > downItem.totalSize) {
                                    downItem.showSize = downItem.totalSize;
                                }
                            }
                            // Any received data resets the counter, so RETRY_LIMIT limits
                            // consecutive failed attempts only.
                            downRetry = 0;
                            isChange = true;
                            outStream.write(readByte, 0, readSize);
                            long cTime = System.currentTimeMillis();
                            // Progress callbacks are throttled to at most one per second.
                            if (downItem.updateTime == 0 || cTime - downItem.updateTime > 1000) {
                                downItem.updateTime = cTime;
                                // 다운 상태 업데이트
                                if (downItem.state == 1) {
                                    downListener.onSaveProgress(downItem);
                                }
                            }
                        } catch (EOFException e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                    // This is true only when the stream ended while the item was still running. A
                    // stop mid-stream leaves the partial file in place for a later resume.
                    downDone = downItem.state == 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A blocked network stops the download, and any other exception retries. isChange
            // still tells the retry whether this attempt received data.
            errState = MainUtil.isNetworkBlocked(context) ? 2 : 4;
        }
        if (outStream != null) {
            try {
                outStream.close();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        if (inStream != null) {
            try {
                inStream.close();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        httpConn.disconnect();
        if (downDone) {
            // The rename marks the part complete, so a later call takes the early done-file path.
            new File(savePath).renameTo(new File(MainDownSvc.getDonePath(savePath)));
        }
        // 다운로드 중지, 삭제
        if (downItem.state != 1) {
            return;
        }
        if (errState == 2) {
            downListener.onSaveStop(downItem);
        } else if (errState == 4) {
            retryDownload(context, downItem, downUrl, downPart, downCount, downOver, downRetry, newUrl, isChange, downListener);
        } else {
            downListener.onSaveDone(downItem);
        }
    }

    /**
     * Chooses the next attempt in priority order: waiting on a busy server, following a redirect,
     * one attempt without the referer, counted retries, then failure. The isRetry parameter here
     * carries whether the last attempt received data.
     */
    public static void retryDownload(Context context, MainDownSvc.DownItem downItem, String downUrl, int downPart, int downCount,
                                      int downOver, int downRetry, String newUrl, boolean isRetry, MainDownSvc.DownSaveListener downListener) {
        if(downItem == null || downListener == null) return;
        long delay;
        String nextUrl;
        int nextRetry;
        // 대기 후 재시도
        if (downOver > 0) {
            // After 360 consecutive waits, the download stops instead of failing.
            if (downOver >= 360) {
                downListener.onSaveStop(downItem);
                return;
            }
            delay = 10 * 1000;
            nextUrl = downUrl;
            nextRetry = downRetry;
        }
        // URL 변경
        else if (!TextUtils.isEmpty(newUrl)) {
            delay = 0;
            nextUrl = newUrl;
            nextRetry = downRetry;
        }
        // 연결 옵션 없이 재시도
        else if (!isRetry && !TextUtils.isEmpty(downItem.referer)) {
            boolean isSdk28 = MainConst.isSdkAtLeast28;
            downItem.referer = null;
            delay = 0;
            nextUrl = downUrl;
            nextRetry = downRetry;
        }
        // 설정한 재시도 횟수
        else if (downRetry < PrefZone.RETRY_LIMIT) {
            delay = 2 * 1000;
            nextUrl = downUrl;
            nextRetry = downRetry + 1;
        }
        // 다운로드 재시도 실패
        else {
            downListener.onSaveFail(downItem);
            return;
        }
        // The state is checked again after the delay, so an item stopped during the wait is not
        // restarted.
        new Thread() {
            @Override
            public void run() {
                // 다운 대기 시간
                if (delay > 0) {
                    MainUtil.sleep(delay);
                    // 다운 상태 체크
                    if (downItem.state != 1) {
                        return;
                    }
                }
                // isRetry is true so the bytes already on disk are not added to doneSize a second
                // time.
                downloadToFile(context, downItem, nextUrl, downPart, downCount, downOver, nextRetry, true, downListener);
            }
        }.start();
    }
}
