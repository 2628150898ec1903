/*
 * Downloads one audio item over HTTP into a partial file, resumes from bytes already on disk, and
 * renames the file to its done path once the stream ends while the item is still running.
 * saveAudio makes one pass and reports through the listener. A missing connection, an error or
 * redirect response, or an exception sends it to retryAudio, which picks a delay and target URL
 * and calls saveAudio again on a new thread, so each later pass runs on its own thread. The item's
 * doneSize, totalSize, showSize and updateTime are updated in place as bytes arrive. item.state is
 * polled throughout, and any value other than 1 halts both reading and callbacks.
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

public class DownSaveAudio {

    /**
     * Downloads one audio item into a temp file, then renames it to the final path. Callbacks fire
     * only while item.state is 1. When reset is false, bytes already on disk are added to
     * doneSize. retryAudio always passes true, so repeated passes do not count them twice.
     */
    public static void saveAudio(final Context context, final MainDownSvc.DownItem item, final String saveUrl,
                         final int fail, int retry, final boolean reset,
                         final MainDownSvc.DownSaveListener listener) {
        if (item == null || listener == null) {
            return;
        }
        // A missing URL is reported as a failure only while the item is running; a stopped item
        // gets no callback at all.
        if (TextUtils.isEmpty(saveUrl) || TextUtils.isEmpty(item.url)) {
            if (item.state != 1) {
                return;
            }
            listener.onSaveFail(item);
            return;
        }
        // 파일 이름 조합
        long totalSize = item.totalSize;
        // The temp path is the one resumed and appended to; the done path is derived from it and
        // is only filled by renaming.
        final String tempName = MainDownSvc.getPartPath(0, 1, item.name);
        final String finalName = MainDownSvc.getDonePath(tempName);
        // File.length gives 0 for a missing file, so any positive size means an earlier pass
        // already finished and renamed it.
        long fSize = new File(finalName).length();
        // 이미 다운로드 완료된 파일
        if (fSize > 0) {
            if (!reset) {
                item.doneSize += fSize;
            }
            // 최대 크기 저장
            if (item.totalSize != 0 && item.totalSize < item.doneSize) {
                // A totalSize of 0 is never raised here; it only grows once it is nonzero.
                item.totalSize = item.doneSize;
            }
            // 트래픽 표시 갱신(리셋)
            if (item.doneSize > item.showSize) {
                // The progress mark is dropped once doneSize passes it.
                item.showSize = 0;
            }
            if (item.state != 1) {
                return;
            }
            listener.onSaveDone(item);
            return;
        }
        // 이어받기 파일 크기
        long tSize = MainUtil.getPartLength(context, tempName);
        if (!reset) {
            item.doneSize += tSize;
        }
        // 최대 크기 저장
        if (item.totalSize != 0 && item.totalSize < item.doneSize) {
            item.totalSize = item.doneSize;
        }
        // 트래픽 표시 갱신(리셋)
        if (item.doneSize > item.showSize) {
            item.showSize = 0;
        }
        // If the partial file already holds at least the expected total, no request is made and it
        // is renamed and reported done; with totalSize 0 this shortcut never applies.
        if (totalSize > 0 && tSize >= totalSize) {
            File tFile = new File(tempName);
            File sFile = new File(finalName);
            tFile.renameTo(sFile);
            if (item.state != 1) {
                return;
            }
            listener.onSaveDone(item);
            return;
        }
        // 다운로드 시작 시점의 상태 (결과 처리 기본값)
        int downState = item.state;
        // 연결
        HttpURLConnection conn = MainUtil.openConnection(-1, -1, saveUrl, item.referer, false);
        // With no connection, a blocked network stops the item; otherwise it retries with fail 0
        // and no redirect, which in retryAudio leads to the referer-drop or counted-retry branch.
        if (conn == null) {
            if (item.state != 1) {
                return;
            }
            // 네트워크 접속 상태 확인
            if (MainUtil.isNetworkBlocked(context)) {
                listener.onSaveStop(item);
            } else {
                retryAudio(context, item, saveUrl, 0, retry, null, false, listener);
            }
            return;
        }
        // 이어받기
        boolean isPart = tSize > 0;
        InputStream valInput = null;
        OutputStream valOutput = null;
        boolean isComplete = false;
        boolean isRecv = false;
        String redirUrl = null;
        // result starts as the item's state, so a pass that reads to the end with no exception and
        // no retry-worthy response reaches onSaveDone at the bottom.
        int result = downState;
        int respCode = 0;
        try {
            // 이어받기 요청 여부
            if (isPart) {
                // For example, 4000 bytes on disk and a totalSize of 10000 give "bytes=4000-9999";
                // with an unknown total the range is open-ended, "bytes=4000-".
                StringBuilder rangeVal = new StringBuilder();
                rangeVal.append("bytes=").append(tSize).append("-");
                if (totalSize > 0) {
                    rangeVal.append(totalSize - 1);
                }
                conn.setRequestProperty("Accept-Ranges", "bytes");
                conn.setRequestProperty("Range", rangeVal.toString());
            }
            // 응답 처리
            conn.setDoInput(true);
            conn.connect();
            // 응답
            int responseCode = MainUtil.toResultCode(conn.getResponseCode());
            if (responseCode == 1) {
                // 응답 실패 횟수 증가 후 재접속
                respCode = fail + 1;
                result = 4;
            } else if (responseCode == 2) {
                respCode = 0;
                result = 4;
                String urlValue = conn.getHeaderField("Location");
                // The redirect is followed only if it is a network URL different from the current
                // one; otherwise redirUrl stays null and retryAudio uses its other branches.
                if (URLUtil.isNetworkUrl(urlValue) && !urlValue.equals(saveUrl)) {
                    redirUrl = urlValue;
                }
            } else {
                respCode = 0;

                // 다운로드
                valInput = conn.getInputStream();
                // A server that ignores Range answers with the whole body, so the bytes counted
                // from the partial file are taken back out of doneSize and isPart is cleared
                // before the output stream is opened.
                if (isPart && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // 전체 응답이면 처음부터 다시 저장
                    item.doneSize -= tSize;
                    isPart = false;
                }
                valOutput = MainUtil.getOutputStream(tempName, isPart);
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        // Checking state before every read lets a stop take effect within one
                        // 1024-byte buffer.
                        if (item.state != 1) {
                            break;
                        }
                        int read = valInput.read(buffer, 0, 1024);
                        if (read == -1) {
                            break;
                        }
                        // 데이터를 받았으면 재시도 횟수 초기화
                        retry = 0;
                        isRecv = true;
                        // 현재 진행량 체크
                        item.doneSize += read;
                        // 최대 크기 저장
                        if (item.totalSize != 0 && item.totalSize < item.doneSize) {
                            item.totalSize = item.doneSize;
                        }
                        // 트래픽 표시 갱신(갱신)
                        if (item.showSize > 0) {
                            // The mark advances by a tenth of each read (1024 bytes adds 102), is
                            // capped at totalSize, and is cleared once doneSize overtakes it.
                            item.showSize += (read / 10);
                            if (item.doneSize > item.showSize) {
                                item.showSize = 0;
                            } else if (item.showSize > item.totalSize) {
                                item.showSize = item.totalSize;
                            }
                        }
                        // 파일쓰기
                        valOutput.write(buffer, 0, read);
                        // 마지막 알림 시간 갱신
                        long now = System.currentTimeMillis();
                        // Progress callbacks are throttled to about one per second; the first
                        // chunk always fires one because updateTime starts at 0.
                        if (item.updateTime == 0 || (now - item.updateTime) > 1000) {
                            item.updateTime = now;
                            if (item.state == 1) {
                                // 다운로드 진행율 알림
                                listener.onSaveProgress(item);
                            }
                        }
                    }
                } catch (EOFException e) {
                    e.printStackTrace();
                    // Rethrowing sends EOF to the outer catch, where it becomes a stop or a retry
                    // like any other error.
                    throw e;
                }
                // 중지되지 않았으면 완료 처리
                isComplete = item.state == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 실패 시 네트워크 상태를 알수 있다면 재접속 재시도 없음
            if (MainUtil.isNetworkBlocked(context)) {
                result = 2;
            } else {
                result = 4;
            }
            redirUrl = null;
        }
        // The output is closed before the rename below so the done file holds every written byte.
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
        // 파일 이름 변경
        if (isComplete) {
            File tFile = new File(tempName);
            File sFile = new File(finalName);
            tFile.renameTo(sFile);
        }
        // Once the item is no longer running, no callback is made, whatever the result.
        if (item.state != 1) {
            return;
        }
        // 다운로드 중지
        if (result == 2) {
            listener.onSaveStop(item);
        }
        // 다운로드 재접속
        else if (result == 4) {
            retryAudio(context, item, saveUrl, respCode, retry, redirUrl, isRecv, listener);
        }
        // 다운로드 완료
        else {
            listener.onSaveDone(item);
        }
    }

    /**
     * Picks the next attempt in priority order: an error count waits 10 s on the same URL; a
     * redirect is tried at once; a pass that received nothing with a referer set is retried at
     * once without the referer; anything else waits 2 s and uses one counted retry, failing at
     * PrefZone.RETRY_LIMIT. Only the last branch increments retry, and fail is passed on unchanged
     * until saveAudio sees a non-error response.
     */
    public static void retryAudio(final Context context, final MainDownSvc.DownItem item, final String saveUrl,
                          final int fail, final int retry, final String urlValue, final boolean isRecv,
                          final MainDownSvc.DownSaveListener listener) {
        if (item == null || listener == null) {
            return;
        }
        long delay;
        String reSaveUrl;
        int reTry;
        if (fail > 0) {
            if (fail >= 360) {
                listener.onSaveStop(item);
                return;
            }
            delay = 10000;
            reSaveUrl = saveUrl;
            reTry = retry;
        } else if (!TextUtils.isEmpty(urlValue)) {
            delay = 0;
            reSaveUrl = urlValue;
            reTry = retry;
        } else if (!isRecv && !TextUtils.isEmpty(item.referer)) {
            boolean isSdkO = MainConst.IS_SDK_O;
            // 리퍼러 없이 재접속
            item.referer = null;
            delay = 0;
            reSaveUrl = saveUrl;
            reTry = retry;
        } else {
            if (retry >= PrefZone.RETRY_LIMIT) {
                listener.onSaveFail(item);
                return;
            }
            delay = 2000;
            reSaveUrl = saveUrl;
            reTry = retry + 1;
        }
        new Thread() {
            @Override
            public void run() {
                if (delay > 0) {
                    MainUtil.sleep(delay);
                    // State is rechecked after the wait so a stopped item does not reconnect.
                    if (item.state != 1) {
                        return;
                    }
                }
                saveAudio(context, item, reSaveUrl, fail, reTry, true, listener);
            }
        }.start();
    }
}
