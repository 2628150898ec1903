/*
 * Shows a bottom dialog that downloads a list of filter sources one after another, saves each one
 * to its filter path, and records it through DbBookFilter and DataBookFilter. The constructor
 * builds the item list and starts a DialogTask for index 0. Each task's constructor resets the
 * row's views, runInBackground calls downloadUrl off the UI thread, and onSuccess either posts
 * startNextItem to move on or shows an offline or failure message with retry and skip buttons.
 * downloadUrl streams into a temp file, expands "!#include " lines for URLs that
 * DialogSetFilter.checkInclude accepts, and copies the result out. The dialog and its task share
 * the connection, streams, byte counters and the m_cancelled and failed flags, and the download
 * loops poll these flags so stopTask, cancel and dismiss can end work in progress.
 */
package com.mycompany.app.dialog;

import app.FileNameUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.data.book.DataBookFilter;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineRelative;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyProgressBar;
import com.mycompany.app.web.FilterBlocks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DialogUpdateFilter extends MyDialogBottom {
    /**
     * Separate include list that the first item's task fetches in the background whenever its
     * local copy is missing or at least an hour old. The result does not affect whether that item
     * counts as downloaded.
     */
    private static final String INCLUDE_URL = "https://cdn.jsdelivr.net/gh/sample/sample@master/Image/test.txt";
    public Context m_context;
    public DialogSetFull.DialogApplyListener m_listener;
    /**
     * Items to download in order; m_index points at the one being worked on and starts at 0, and
     * only startNextItem advances it.
     */
    public List<MainItem.ChildItem> m_items;
    /**
     * Task for the current item. stopTask, dismiss and the task's own callbacks set it to null,
     * which is how stopTask and isCancelled tell whether a download is still running.
     */
    public DialogUpdateFilter.DialogTask m_task;
    public int m_index;
    public MyLineRelative m_lineView;
    public TextView m_nameView;
    public TextView m_countView;
    public RelativeLayout m_progressLayout;
    public FrameLayout m_progressFrame;
    public TextView m_sizeView;
    public MyProgressBar m_progressBar;
    public TextView m_messageView;
    public MyCoverView m_coverView;
    public MyLineText m_skipButton;
    public TextView m_cancelButton;
    /**
     * Set by a button click and cleared inside the posted runnable, so a second tap before that
     * runnable runs is ignored.
     */
    public boolean m_busy;
    /**
     * Set only by stopTask and reset by each new DialogTask; the download loops see it through
     * isCancelled.
     */
    public boolean m_cancelled;
    /**
     * True after a download failed; while it is set the cancel button acts as retry instead of
     * stop.
     */
    public boolean m_failed;
    /**
     * Byte counters of the stream being read, written on the worker thread and read by posted
     * progress runnables; a total of 0 means the server gave no length.
     */
    public long m_totalBytes;
    public long m_readBytes;
    /**
     * Set once any item has been saved; dismiss calls the listener's onApply only in that case.
     */
    public boolean m_saved;
    /**
     * Connection and streams of the download in progress, kept on the dialog so closeConnection
     * can end them from the UI thread as well.
     */
    public HttpURLConnection m_connection;
    public InputStream m_inputStream;
    public OutputStream m_outputStream;
    /**
     * While true, closeConnection leaves m_outputStream open, so every include download writes
     * into one ruleCache stream.
     */
    public boolean m_loadingIncludes;

    /**
     * A non-empty url replaces itemList with a single item built from url and name, and the
     * caller's list is then ignored. The views are looked up before the first DialogTask is built
     * because that task's constructor writes to them.
     */
    public DialogUpdateFilter(MainActivity activity, List<MainItem.ChildItem> itemList,
                              String url, String name, DialogSetFull.DialogApplyListener listener) {
        super(activity);
        m_context = getContext();
        m_listener = listener;
        if (!TextUtils.isEmpty(url)) {
            MainItem.ChildItem childItem = new MainItem.ChildItem();
            childItem.path = url;
            childItem.title = name;
            itemList = new ArrayList<>();
            itemList.add(childItem);
        }
        m_items = itemList;
        View dialogView = View.inflate(m_context, R.layout.dialog_update_filter, null);
        m_lineView = dialogView.findViewById(R.id.line_view);
        m_nameView = dialogView.findViewById(R.id.name_view);
        m_countView = dialogView.findViewById(R.id.count_view);
        m_progressLayout = dialogView.findViewById(R.id.progress_layout);
        m_progressFrame = dialogView.findViewById(R.id.progress_frame);
        m_sizeView = dialogView.findViewById(R.id.size_view);
        m_progressBar = dialogView.findViewById(R.id.progress_bar);
        m_messageView = dialogView.findViewById(R.id.message_view);
        m_coverView = dialogView.findViewById(R.id.cover_view);
        m_skipButton = dialogView.findViewById(R.id.skip_button);
        m_cancelButton = dialogView.findViewById(R.id.cancel_view);
        // 상태 적용
        if (MainApp.isDarkMode) {
            TextView textView = dialogView.findViewById(R.id.title_text);
            textView.setTextColor(-328966);
            m_nameView.setTextColor(-328966);
            m_countView.setTextColor(-328966);
            m_sizeView.setTextColor(-328966);
            m_messageView.setTextColor(-328966);
            m_skipButton.setBackgroundResource(R.drawable.selector_normal_dark);
            m_skipButton.setTextColor(-328966);
            m_cancelButton.setBackgroundResource(R.drawable.selector_normal_dark);
            m_cancelButton.setTextColor(-328966);
        } else {
            TextView textView = dialogView.findViewById(R.id.title_text);
            textView.setTextColor(-16777216);
            m_nameView.setTextColor(-16777216);
            m_countView.setTextColor(-16777216);
            m_sizeView.setTextColor(-16777216);
            m_messageView.setTextColor(-16777216);
            m_skipButton.setBackgroundResource(R.drawable.selector_normal);
            m_skipButton.setTextColor(-14784824);
            m_cancelButton.setBackgroundResource(R.drawable.selector_normal);
            m_cancelButton.setTextColor(-14784824);
        }
        // Skip moves on without retrying: startNextItem marks the current task failed and starts
        // the next item, or dismisses after the last one.
        m_skipButton.setOnClickListener(view -> {
            final DialogUpdateFilter filter = DialogUpdateFilter.this;
            if (m_skipButton == null) {
                return;
            }
            if (m_busy) {
                return;
            }
            m_busy = true;
            // The work is posted to run after the click has been handled, and m_busy is cleared
            // only once it has run.
            m_skipButton.post(() -> {
                startNextItem(filter);
                m_busy = false;
            });
        });
        m_cancelButton.setOnClickListener(view -> {
            final DialogUpdateFilter filter = DialogUpdateFilter.this;
            if (m_cancelButton == null) {
                return;
            }
            if (m_busy) {
                return;
            }
            m_busy = true;
            m_cancelButton.post(() -> {
                if (m_cancelButton == null) {
                    return;
                }
                // After a failure the button reads retry, and a new DialogTask is built for the
                // same m_index because nothing here advances it. In any other state the press
                // stops the current download.
                if (m_failed) {
                    m_failed = false;
                    if (m_task != null) {
                        m_task.failed = true;
                    }
                    m_task = null;
                    // runInBackground 또한 실행된다.
                    m_task = new DialogTask(filter);
                    m_task.execute2();
                } else {
                    stopTask();
                }
                m_busy = false;
            });
        });
        if (m_task != null) {
            m_task.failed = true;
        }
        m_task = null;
        // runInBackground 또한 실행된다.
        m_task = new DialogTask(this);
        m_task.execute2();
        setContentView(dialogView);
    }

    @Override
    public final void cancel() {
        stopTask();
    }

    @Override
    public final void dismiss() {
        active = false;
        if (m_context == null) {
            return;
        }
        closeConnection(false);
        if (m_task != null) {
            m_task.failed = true;
        }
        m_task = null;
        // onApply reports that at least one item was saved; the listener is cleared in either
        // case, so it fires at most once.
        if (m_listener != null) {
            if (m_saved) {
                m_listener.onApply();
            }
            m_listener = null;
        }
        if (m_lineView != null) {
            m_lineView.release();
            m_lineView = null;
        }
        if (m_progressBar != null) {
            m_progressBar.release();
            m_progressBar = null;
        }
        if (m_coverView != null) {
            m_coverView.release();
            m_coverView = null;
        }
        if (m_skipButton != null) {
            m_skipButton.release();
            m_skipButton = null;
        }
        m_context = null;
        m_items = null;
        m_nameView = null;
        m_countView = null;
        m_progressLayout = null;
        m_progressFrame = null;
        m_sizeView = null;
        m_messageView = null;
        m_cancelButton = null;
        super.dismiss();
    }

    /**
     * Advances m_index and starts a task for it, or shows the completion toast and dismisses once
     * the index passes the last item. Example: with 3 items, a call at index 2 raises it to 3,
     * which equals size, so the dialog closes. It returns at once if the dialog was already
     * dismissed.
     */
    public static void startNextItem(DialogUpdateFilter filter) {
        if (filter.m_context == null) {
            return;
        }
        // 다음 아이템 체크
        ++filter.m_index;
        if (filter.m_items == null || filter.m_index >= filter.m_items.size()) {
            MainUtil.showToast(filter.m_context, R.string.complete);
            filter.dismiss();
            return;
        }
        // 다음 리스트 다운로드 시작
        if (filter.m_task != null) {
            // The old task's failed flag is set before it is replaced, so its runInBackground
            // returns at its first check if it has not passed that check yet.
            filter.m_task.failed = true;
        }
        filter.m_task = null;
        // runInBackground 또한 실행된다.
        filter.m_task = new DialogTask(filter);
        filter.m_task.execute2();
    }

    /**
     * Downloads the single item at the dialog's m_index when the task is built. The dialog is held
     * weakly, and every callback returns early if the dialog is gone.
     */
    public static class DialogTask extends MyAsyncTask {
        public final WeakReference<DialogUpdateFilter> m_taskRef;

        /**
         * Path and title of this task's item. A path that is not an http or https URL counts as
         * already downloaded.
         */
        public String m_url;
        public String m_name;
        /**
         * Same list object as the dialog's m_items, kept here so the callbacks can still check it
         * after dismiss clears the dialog's field.
         */
        public List<MainItem.ChildItem> m_items;

        /**
         * Results of runInBackground that onSuccess uses to choose between moving on, the offline
         * message and the failure message.
         */
        public boolean m_downloaded;
        public boolean m_offline;

        /**
         * Runs on the calling thread and writes to views, so it must be built on the UI thread. It
         * resets both counters, the progress bar, m_cancelled and m_failed, and sets the cancel
         * button back to stop. If the index is past the list or the item is null, it returns with
         * m_url unset and the views untouched.
         */
        public DialogTask(DialogUpdateFilter filter) {
            m_taskRef = new WeakReference<>(filter);
            DialogUpdateFilter dialog = m_taskRef.get();
            if (dialog == null) {
                return;
            }
            // 참조 변수 생성
            m_items = dialog.m_items;
            int index = dialog.m_index;
            if (m_items == null || index >= m_items.size()) {
                return;
            }
            MainItem.ChildItem childItem = m_items.get(index);
            if (childItem == null) {
                return;
            }
            m_url = childItem.path;
            m_name = childItem.title;
            dialog.m_totalBytes = 0;
            dialog.m_readBytes = 0;
            dialog.m_nameView.setText(m_name);
            dialog.m_countView.setText(MainUtil.getCountText(index + 1, m_items.size()));
            dialog.m_sizeView.setText("");
            dialog.m_progressBar.setMax(100);
            dialog.m_progressBar.setProgress(0.0F);
            // 아이템 요소 정의
            dialog.m_lineView.setVisibility(View.VISIBLE);
            dialog.m_progressLayout.setVisibility(View.VISIBLE);
            dialog.m_progressFrame.setVisibility(View.VISIBLE);
            dialog.m_progressBar.setVisibility(View.VISIBLE);
            dialog.m_messageView.setVisibility(View.GONE);
            dialog.m_cancelled = false;
            dialog.m_failed = false;
            // Skip stays hidden and outside touches are ignored until a failure, when onSuccess
            // may show skip and allow closing again.
            dialog.m_skipButton.setVisibility(View.GONE);
            dialog.m_cancelButton.setEnabled(true);
            dialog.m_cancelButton.setText(R.string.stop);
            dialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Returns early if the dialog is gone, the task has been flagged failed, or the list is
         * empty. Otherwise it fetches m_url and, after a successful fetch, stores the item in the
         * database and the shared in-memory list before the optional include-list refresh.
         */
        @Override // MyAsyncTask
        public final void runInBackground() {
            if (m_taskRef == null) {
                return;
            }
            DialogUpdateFilter filter = m_taskRef.get();
            if (filter == null) {
                return;
            }
            if (failed || m_items == null || m_items.isEmpty()) {
                return;
            }
            // Only http and https URLs are fetched; when the network is blocked it sets m_offline
            // without trying.
            if (URLUtil.isNetworkUrl(m_url)) {
                if (MainUtil.isNetworkBlocked(filter.m_context)) {
                    m_offline = true;
                } else {
                    m_downloaded = filter.downloadUrl(filter.m_context, m_url);
                    if (m_downloaded) {
                        // After a complete read both counters hold the larger value, so onSuccess
                        // shows the full size even when no length was given. Example: total 0 and
                        // 5120 read become 5120 and 5120.
                        filter.m_readBytes = filter.m_totalBytes
                                = Math.max(filter.m_totalBytes, filter.m_readBytes);
                    }
                }
            } else {
                // Any other path counts as downloaded, and both counters are set to 1 so onSuccess
                // reports one byte of one.
                m_downloaded = true;
                filter.m_totalBytes = filter.m_readBytes = 1;
            }
            // 다운받았으면 데이터 저장
            if (m_downloaded) {
                // insertItem returns the stored child item, which is then added to the shared
                // DataBookFilter instance.
                MainItem.ChildItem childItem = DbBookFilter.insertItem(filter.m_context, m_url, m_name);
                DataBookFilter.getInstance().addItem(childItem);
                filter.m_saved = true;
            }
            Context context = filter.m_context;
            // 첫 아이템일 때 파일이 없거나 한 시간이 지났으면 다시 받는다.
            if (filter.m_index == 0) {
                String gistPath = MainUtil.getFilterPath(context, INCLUDE_URL);
                if (!TextUtils.isEmpty(gistPath)) {
                    File gistFile = new File(gistPath);
                    // 1000 * 60 * 60 is 3,600,000 ms, one hour. The refresh goes through
                    // downloadUrl like a normal item, but its result is not kept.
                    if (!gistFile.exists() || System.currentTimeMillis() - gistFile.lastModified() >= 1000 * 60 * 60) {
                        if (!MainUtil.isNetworkBlocked(context)) {
                            filter.downloadUrl(context, INCLUDE_URL);
                        }
                    }
                }
            }
        }

        /**
         * Clears m_task so stopTask and isCancelled no longer see this task, then closes the
         * dialog with the canceled toast.
         */
        @Override // MyAsyncTask
        public final void onFailure() {
            if (m_taskRef == null) {
                return;
            }
            DialogUpdateFilter filter = m_taskRef.get();
            if (filter == null) {
                return;
            }
            filter.m_task = null;
            MainUtil.showToast(filter.m_context, R.string.canceled);
            filter.dismiss();
        }

        @Override // MyAsyncTask
        public final void onSuccess() {
            if (m_taskRef == null) {
                return;
            }
            DialogUpdateFilter filter = m_taskRef.get();
            if (filter == null) {
                return;
            }
            // With m_task already null, isCancelled depends only on m_cancelled here, so a stop
            // request still ends in the canceled toast.
            filter.m_task = null;
            if (filter.isCancelled()) {
                MainUtil.showToast(filter.m_context, R.string.canceled);
                filter.dismiss();
                return;
            }
            if (m_items == null || m_items.isEmpty()) {
                filter.dismiss();
                return;
            }
            // 다운로드 완료
            if (m_downloaded) {
                // Both sides of the progress text use the total, so the finished row reads as the
                // full size of the full size.
                String sizeText = MainUtil.formatSize(filter.m_totalBytes);
                filter.m_sizeView.setText(MainUtil.formatProgress(sizeText, sizeText));
                filter.m_progressBar.setProgress(100);
                filter.m_progressBar.post(() -> {
                    // progress bar 100%까지 채우고 다음 아이템으로 넘어간다.
                    // 다음 아이템 체크
                    startNextItem(filter);
                });
                return;
            }
            // 다운로드 실패
            if (m_offline) {
                filter.m_messageView.setText(R.string.offline_download);
            } else {
                filter.m_messageView.setText(R.string.download_failed);
            }
            // m_failed turns the cancel button into retry. Skip is offered only when the list has
            // more than one item, and outside touches may now close the dialog.
            filter.m_failed = true;
            filter.m_progressFrame.setVisibility(View.INVISIBLE);
            filter.m_progressBar.setVisibility(View.INVISIBLE);
            filter.m_messageView.setVisibility(View.VISIBLE);
            // 다음 아이템 버튼 활성화 여부
            if (m_items.size() > 1) {
                filter.m_skipButton.setVisibility(View.VISIBLE);
            } else {
                filter.m_skipButton.setVisibility(View.GONE);
            }
            filter.m_cancelButton.setEnabled(true);
            filter.m_cancelButton.setText(R.string.retry);
            filter.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * With no view or no running task it simply dismisses. Otherwise it greys out the cancel
     * button, sets m_cancelled so the worker's loops break at their next isCancelled check, closes
     * the connection off the UI thread and drops the task. The task's own callback then closes the
     * dialog.
     */
    public final void stopTask() {
        if (m_cancelButton == null || m_task == null) {
            dismiss();
            return;
        }
        m_cancelButton.setEnabled(false);
        m_cancelButton.setText(R.string.canceling);
        m_cancelButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        m_cancelled = true;
        closeConnection(false);
        if (m_task != null) {
            m_task.failed = true;
        }
        m_task = null;
    }

    /**
     * Reads the dialog's current m_task, not the task that calls it. Once m_task is null, only
     * m_cancelled can make this return true.
     */
    public final boolean isCancelled() {
        if (m_cancelled) {
            return true;
        }
        return m_task != null && m_task.failed;
    }

    /**
     * Runs on the worker thread. It streams url into the temp path and copies the result to the
     * URL's filter path. For URLs accepted by DialogSetFilter.checkInclude, the file is first
     * scanned for "!#include " lines, each included source is fetched, and the saved file holds
     * the combined text. Returns true only when the final copy succeeds.
     */
    public final boolean downloadUrl(Context context, String url) {
        // Clears whatever a previous call left open; m_loadingIncludes is false at this point, so
        // the output stream is closed as well.
        closeConnection(true);
        if (context == null) {
            return false;
        }
        // 캐시 다운로드 준비
        m_connection = MainUtil.openConnection(context, url);
        if (m_connection == null) {
            return false;
        }
        String path = MainUtil.getTempPath(context);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        long time = 0;
        boolean success = false;
        try {
            MainUtil.deletePath(path);
            m_connection.setDoInput(true);
            m_connection.connect();
            // 전체 파일 크기
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                m_totalBytes = m_connection.getContentLengthLong();
            } else {
                m_totalBytes = m_connection.getContentLength();
            }
            // A missing length comes back as -1 and is stored as 0. The progress runnable then
            // raises the total to the bytes read, so the bar shows 100% while the length is
            // unknown.
            if (m_totalBytes < 0) {
                m_totalBytes = 0;
            }
            m_readBytes = 0;
            // InputStream, 지정한 이름의 파일을 생성 후 출력 스트림을 생성
            m_inputStream = m_connection.getInputStream();
            m_outputStream = MainUtil.getOutputStream(path, false);
            byte[] data = new byte[1024];
            int count;
            long prevTime = 0;
            while (true) {
                // Cancellation is checked both before and after each read, so a stop request ends
                // the loop without writing another block.
                if (isCancelled()) break;
                // read : InputStream으로부터 데이터를 읽어온다. 읽어온 바이트 수를 반환한다.
                count = m_inputStream.read(data, 0, data.length);
                if (count == -1 || isCancelled()) break;
                // OutputStream으로 데이터를 쓴다.
                m_outputStream.write(data, 0, count);
                m_readBytes += count;
                long newTime = System.currentTimeMillis();
                // prevTime == 0 makes the first block post its progress at once; later blocks post
                // only after more than 500 ms have passed.
                if (prevTime == 0 || newTime - prevTime > 500) {
                    prevTime = newTime;
                    // A null m_progressBar means dismiss has released the views, so the loop stops
                    // reading.
                    if (m_progressBar == null) {
                        break;
                    }
                    // The runnable reads the counters when it runs, not when it was posted, and
                    // checks m_task and m_sizeView because dismiss may have cleared them by then.
                    m_progressBar.post(() -> {
                        if (m_task == null) {
                            return;
                        }
                        if (m_sizeView == null || m_readBytes == 0) {
                            return;
                        }
                        if (m_totalBytes < m_readBytes) {
                            m_totalBytes = m_readBytes;
                        }
                        String totalText = MainUtil.formatSize(m_totalBytes);
                        String readText = MainUtil.formatSize(m_readBytes);
                        m_sizeView.setText(MainUtil.formatProgress(readText, totalText));
                        // Example: 1024 of 4096 bytes gives 1024 * 100.0 / 4096 = 25.0; the float
                        // multiply comes first, so the result is not truncated to a whole number.
                        m_progressBar.setProgress(m_readBytes * 100.0F / m_totalBytes);
                    });
                }
            }
            // An exception above skips this line, which leaves success false.
            success = !isCancelled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (success) {
            String out = MainUtil.getFilterPath(context, url);
            // Only URLs accepted by checkInclude are scanned for includes; every other download is
            // copied exactly as received.
            if (DialogSetFilter.checkInclude(url)) {
                // m_loadingIncludes is still false, so this closes and nulls the download's output
                // stream. The temp file is therefore complete before it is read back, and the
                // include loop starts with no open output.
                closeConnection(true);
                List<String> fileList = null;
                // 받은 파일에서 include 목록 읽기
                if (!TextUtils.isEmpty(path)) {
                    InputStream fis = null;
                    BufferedReader reader = null;
                    boolean include = false;
                    try {
                        fis = MainUtil.openInputStream(context, path);
                        reader = new BufferedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
                        String line;
                        FilterBlocks blocks = new FilterBlocks();
                        // Each line is trimmed, empty lines are dropped, and platform blocks are
                        // removed through FilterBlocks. Every remaining line, include or not, goes
                        // into fileList in file order.
                        while ((line = reader.readLine()) != null) {
                            if (isCancelled()) {
                                break;
                            }
                            line = line.trim();
                            if (TextUtils.isEmpty(line)) {
                                continue;
                            }
                            // A "!#if" line starts a block that is kept only if the line contains
                            // "android"; "!#else" turns it over, "!#endif" ends it. Blocks nest.
                            // 특정 플랫폼 블럭
                            if (blocks.skip(line)) {
                                continue;
                            }
                            // A single "!#include " line is enough to mark the file for expansion.
                            if (line.startsWith("!#include ")) {
                                include = true;
                            }
                            if (fileList == null) {
                                fileList = new ArrayList<>();
                            }
                            fileList.add(line);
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
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Without any include line the list is dropped, and the download is then
                    // copied unchanged below.
                    if (!include) {
                        fileList = null;
                    }
                }
                // include 파일별로 다운로드
                if (fileList != null && !fileList.isEmpty()) {
                    // rulePath collects the file's own rules and ruleCache collects the included
                    // text; both are deleted first so they start empty.
                    String rulePath = FileNameUtil.concat(path, "kr1");
                    String ruleCache = path + "kr2";
                    MainUtil.deletePath(rulePath);
                    MainUtil.deletePath(ruleCache);
                    // include 아닌 내용 저장
                    boolean replace = false;
                    if (!fileList.isEmpty()) {
                        OutputStream srcOutStream = null;
                        BufferedWriter srcOutWriter = null;
                        try {
                            srcOutStream = MainUtil.getOutputStream(rulePath, false);
                            srcOutWriter = new BufferedWriter(new OutputStreamWriter(srcOutStream, StandardCharsets.UTF_8));
                            for (String value : fileList) {
                                if (isCancelled()) {
                                    break;
                                }
                                // replace becomes true only if at least one non-include line is
                                // written, and it decides below whether the own rules go in front
                                // of the included text.
                                if (TextUtils.isEmpty(value) || value.startsWith("!#include ")) {
                                    continue;
                                }
                                srcOutWriter.write(value);
                                srcOutWriter.write("\n");
                                replace = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (srcOutWriter != null) {
                            try {
                                srcOutWriter.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (srcOutStream != null) {
                            try {
                                srcOutStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // From here on, closeConnection keeps m_outputStream open, so the first
                    // include opens ruleCache and each later include appends to the same stream.
                    m_loadingIncludes = true;
                    boolean includeSuccess = false;
                    // include만 내용 추출하여 가장 뒤에 이어붙임
                    for (String value : fileList) {
                        boolean loaded = false;
                        // 임시 캐시 파일 이어붙이기
                        if (!TextUtils.isEmpty(value) && value.startsWith("!#include ")) {
                            // 10 is the length of "!#include ", so value becomes the rest of the
                            // line. After trimming, it is passed to getIncludeUrl to form the
                            // address.
                            value = value.substring(10);
                            if (!TextUtils.isEmpty(value)) {
                                value = value.trim();
                                if (!TextUtils.isEmpty(value)) {
                                    closeConnection(true);
                                    // 캐시 다운로드 준비
                                    m_connection = MainUtil.openConnection(context, DialogSetFilter.getIncludeUrl(value));
                                    if (m_connection != null) {
                                        try {
                                            m_connection.setDoInput(true);
                                            m_connection.connect();
                                            // 전체 파일 크기
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                m_totalBytes = m_connection.getContentLengthLong();
                                            } else {
                                                m_totalBytes = m_connection.getContentLength();
                                            }
                                            if (m_totalBytes < 0) {
                                                m_totalBytes = 0;
                                            }
                                            m_readBytes = 0;
                                            // InputStream, 지정한 이름의 파일을 생성 후 출력 스트림을 생성
                                            m_inputStream = m_connection.getInputStream();
                                            // Only the first include that connects opens
                                            // ruleCache; later ones reuse the stream that
                                            // m_loadingIncludes keeps open.
                                            if (m_outputStream == null) {
                                                m_outputStream = MainUtil.getOutputStream(ruleCache, false);
                                            }
                                            byte[] data = new byte[1024];
                                            readLoop: while (true) {
                                                if (isCancelled()) {
                                                    break readLoop;
                                                }
                                                // read : InputStream으로부터 데이터를 읽어온다. 읽어온 바이트 수를 반환한다.
                                                int count = m_inputStream.read(data, 0, data.length);
                                                if (count == -1 || isCancelled()) {
                                                    break readLoop;
                                                }
                                                // OutputStream으로 데이터를 쓴다.
                                                m_outputStream.write(data, 0, count);
                                                m_readBytes += count;
                                                long newTime = System.currentTimeMillis();
                                                // Same 500 ms throttle as the main loop, but using
                                                // time, which is reset to 0 after each include so
                                                // that each one posts its first progress at once.
                                                if (time == 0 || newTime - time > 500) {
                                                    time = newTime;
                                                    if (m_progressBar == null) {
                                                        // This break leaves readLoop, as the labelled breaks
                                                        // do, and loaded is then set to true.
                                                        break;
                                                    }
                                                    m_progressBar.post(() -> {
                                                        if (m_task == null) {
                                                            return;
                                                        }
                                                        if (m_sizeView == null || m_readBytes == 0) {
                                                            return;
                                                        }
                                                        if (m_totalBytes < m_readBytes) {
                                                            m_totalBytes = m_readBytes;
                                                        }
                                                        String totalText = MainUtil.formatSize(m_totalBytes);
                                                        String readText = MainUtil.formatSize(m_readBytes);
                                                        m_sizeView.setText(MainUtil.formatProgress(readText, totalText));
                                                        m_progressBar.setProgress(m_readBytes * 100.0F / m_totalBytes);
                                                    });
                                                }
                                            }
                                            // An include counts as loaded once its connect and
                                            // read loop finish without an exception, including
                                            // when the loop ended through cancellation.
                                            loaded = true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        closeConnection(true);
                                    }
                                }
                            }
                        }
                        if (loaded) {
                            includeSuccess = true;
                        }
                        time = 0;
                    }
                    // Turning the flag off first lets the following closeConnection close and null
                    // the shared ruleCache stream, so its contents are complete before they are
                    // copied.
                    m_loadingIncludes = false;
                    closeConnection(true);
                    // With no include loaded, the original download is kept. With includes and own
                    // rules, ruleCache is appended to rulePath so the own rules come first; if
                    // that append fails, only the included text is saved. With includes but no own
                    // rules, ruleCache alone is saved. Example: two own rules plus one loaded
                    // include give the two rules followed by the include's text.
                    if (!includeSuccess) {
                        success = MainUtil.copyToUri(context, path, out);
                    } else {
                        if (replace) {
                            if (MainUtil.appendFile(rulePath, ruleCache)) {
                                success = MainUtil.copyToUri(context, rulePath, out);
                            } else {
                                success = MainUtil.copyToUri(context, ruleCache, out);
                            }
                        } else {
                            success = MainUtil.copyToUri(context, ruleCache, out);
                        }
                    }
                    MainUtil.deletePath(rulePath);
                    MainUtil.deletePath(ruleCache);
                } else {
                    success = MainUtil.copyToUri(context, path, out);
                }
            } else {
                success = MainUtil.copyToUri(context, path, out);
            }
        }
        // The temp download is removed whatever the outcome, and closeConnection(true) disconnects
        // here on the worker thread.
        MainUtil.deletePath(path);
        closeConnection(true);
        return success;
    }

    /**
     * Closes the output stream unless includes are being combined, then the input stream, then the
     * connection. With isFinished true the connection is disconnected on the calling thread, as
     * downloadUrl does. With false, as stopTask and dismiss pass on the UI thread, the field is
     * cleared at once and the disconnect runs on a new thread.
     */
    public final void closeConnection(boolean isFinished) {
        if (!m_loadingIncludes && m_outputStream != null) {
            try {
                m_outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_outputStream = null;
        }
        if (m_inputStream != null) {
            try {
                m_inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_inputStream = null;
        }
        if (isFinished) {
            if (m_connection != null) {
                m_connection.disconnect();
                m_connection = null;
            }
        } else {
            // The connection is moved into a local and the field cleared first, so a later call
            // finds nothing left to close.
            final HttpURLConnection connection = m_connection;
            m_connection = null;
            if (connection == null) {
                return;
            }
            // disconnect can block on the network, so running it on a separate thread keeps the UI
            // thread from waiting on it.
            new Thread() {
                @Override
                public void run() {
                    connection.disconnect();
                }
            }.start();
        }
    }
}
