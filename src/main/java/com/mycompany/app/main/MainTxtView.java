/*
 * Shows a text document as a scrolling list of lines, with adjustable size, font, brightness and
 * theme. The source is either an HTTP URL or any other path opened through
 * MainUtil.openInputStream. onCreate, onNewIntent and the file picker set filePath, and reloadText
 * then starts a LoadTask that reads the stream line by line in the background. The task hands the
 * lines to MainTxtAdapter in onSuccess. The activity and the task share the connection,
 * inputStream and reader fields, so closeStreams can end a read from either side, and the task's
 * failed flag abandons superseded or finishing loads. Text size lives in PrefRead.mTextSize, which
 * the size dialog, double tap and pinch all change, and onPause persists it.
 */
package com.mycompany.app.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.dialog.DialogDownPage;
import com.mycompany.app.dialog.DialogSaveSource;
import com.mycompany.app.dialog.DialogSeekAudio;
import com.mycompany.app.dialog.DialogSeekBright;
import com.mycompany.app.dialog.DialogSeekText;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.setting.CastActivity;
import com.mycompany.app.setting.SettingFont;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyFadeImage;
import com.mycompany.app.view.MyFadeLinear;
import com.mycompany.app.view.MyFadeListener;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyRoundItem;
import com.mycompany.app.view.MyScrollBar;
import com.mycompany.app.view.MySnackbar;
import com.mycompany.app.view.MyStatusRelative;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Activity that owns the views, the dialogs and the stream fields used by its nested LoadTask.
 */
public class MainTxtView extends CastActivity {

    public static final int defaultValue = 0;
    /**
     * The dark mode the views were last styled for. onConfigurationChanged compares it with
     * MainApp.isDarkMode, so views are restyled only when the mode actually flips.
     */
    public boolean darkTheme;
    /**
     * The text size last read from or written to preferences. onPause stores PrefRead.mTextSize
     * only when it differs from this value, so an unchanged size causes no preference write.
     */
    public int savedTextSize;

    public MyStatusRelative statusView;
    public MyButtonImage backButton;
    public TextView titleText;
    public MyButtonImage saveButton;
    public MyButtonImage copyButton;
    public MyButtonImage openButton;
    public MyButtonImage fontButton;
    public MyRoundItem roundItem;
    public MyRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public MainTxtAdapter adapter;
    public MyScrollBar scrollBar;
    public MyFadeLinear menuLayout;
    public MyButtonImage brightButton;
    public MyButtonImage textSizeButton;
    public MyFadeImage emptyView;
    public MyCoverView coverView;
    public MyFadeFrame guideFrame;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    /**
     * A URI string from intent data or the document picker, or the EXTRA_PATH extra. LoadTask
     * fetches network URLs over HTTP and opens anything else through MainUtil.openInputStream.
     */
    public String filePath;
    /**
     * Passed to MainUtil.openConnection with the URL. It is cleared whenever the path comes from a
     * URI.
     */
    public String refererUrl;
    /**
     * Given to DialogSaveSource when saving. It is cleared along with refererUrl for URI sources.
     */
    public String fileName;
    /**
     * Loaded lines, kept only for network sources and null for local ones. This is the list the
     * save dialog receives.
     */
    public List<String> textLines;

    /**
     * The load in progress. reloadText replaces it, and the task clears it in onSuccess or
     * onFailure.
     */
    public LoadTask loadTask;
    /**
     * A dialog field is non-null only while that dialog is open. isDialogShowing relies on this to
     * allow one dialog at a time.
     */
    public DialogSaveSource saveDialog;
    public DialogSeekBright brightDialog;
    public DialogSeekText textSizeDialog;
    
    /**
     * LoadTask sets these on its background thread, so closeStreams can close them from the UI
     * thread when the activity finishes or a new load starts.
     */
    public HttpURLConnection connection;
    public BufferedReader reader;
    public InputStream inputStream;

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both flags are refreshed on every configuration change, even when the result is the same
        // as before.
        MainApp.isDarkMode = MainUtil.isDarkMode(getResources(), true);
        MainApp.isSysNight = MainUtil.isDarkMode(getResources(), false);
        // Nothing to restyle when the mode the views were styled for still matches.
        if (darkTheme == MainApp.isDarkMode) {
            return;
        }
        darkTheme = MainApp.isDarkMode;

        // notifyDataSetChanged rebinds the visible rows so they pick up the new theme. Any
        // exception during restyling is logged instead of crashing the activity.
        try {
            applyTheme();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateSystemUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before any styling, so onConfigurationChanged can later tell whether the mode
        // changed.
        darkTheme = MainApp.isDarkMode;
        // Read before the size clamp below. A stored value of 30 becomes 50 there, which then
        // differs from savedTextSize, so onPause stores the clamped 50.
        savedTextSize = PrefRead.mTextSize;
        MainUtil.initActivity(this);

        // Intent data takes precedence. Referer and name are read only from the extras path.
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            filePath = uri.toString();
        } else {
            filePath = intent.getStringExtra("EXTRA_PATH");
            refererUrl = intent.getStringExtra("EXTRA_REFERER");
            fileName = intent.getStringExtra("EXTRA_NAME");
        }

        // Called with null intents for codes 9, 7 and 18 before the layout is set. Codes 9 and 7
        // are later launched with real intents by the open and font buttons, and
        // handleActivityResult handles them.
        launchForResult(9, null);
        launchForResult(7, null);
        launchForResult(18, null);
        // applyTheme runs only after every view is found, because it checks only statusView for
        // null before using the others.
        setContentView(R.layout.main_txt);
        statusView = findViewById(R.id.view_status);
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.title_text);
        saveButton = findViewById(R.id.save_button);
        copyButton = findViewById(R.id.copy_button);
        openButton = findViewById(R.id.open_button);
        fontButton = findViewById(R.id.font_button);
        roundItem = findViewById(R.id.round_frame);
        recyclerView = findViewById(R.id.recycler_view);
        scrollBar = findViewById(R.id.scroll_bar);
        menuLayout = findViewById(R.id.menu_layout);
        brightButton = findViewById(R.id.bright_button);
        textSizeButton = findViewById(R.id.size_button);
        emptyView = findViewById(R.id.empty_image);
        coverView = findViewById(R.id.cover_view);
        applyTheme();

        initMainScreenOn(statusView);
        roundItem.roundTop = true;
        roundItem.roundBottom = true;
        roundItem.roundRadius = MainApp.cornerRadius;
        roundItem.applyRound();
        // Keeps the size within 50 to 500 before any adapter or dialog reads it.
        if (PrefRead.mTextSize < 50) {
            PrefRead.mTextSize = 50;
        } else if (PrefRead.mTextSize > 500) {
            PrefRead.mTextSize = 500;
        }
        backButton.setOnClickListener(v -> finish());
        // A click is ignored while any dialog field is set. The save result is posted to
        // statusView so the snackbar runs on the UI thread. statusView is checked again inside the
        // post because onDestroy may null it before the runnable executes.
        saveButton.setOnClickListener(v -> {
            if (isDialogShowing()) {
                return;
            }
            dismissSaveDialog();
            saveDialog = new DialogSaveSource(MainTxtView.this, fileName, null,
                    textLines, new DialogDownPage.DownPageListener() {
                @Override
                public void onResult(String path, final String text) {
                    if (statusView == null) {
                        return;
                    }
                    statusView.post(() -> {
                        if (statusView == null) {
                            return;
                        }

                        MainUtil.dismissSnackbar();
                        // An empty text means the save failed. Otherwise openFile and shareFile
                        // receive text as the saved file, both as text/plain.
                        if (TextUtils.isEmpty(text)) {
                            MainUtil.showSnackbar(MainTxtView.this, statusView, R.string.save_fail,
                                    0, 0, null);
                            return;
                        }
                        MainUtil.showSnackbar(MainTxtView.this, statusView, R.string.saved,
                                R.string.open, R.string.share,
                                new MySnackbar.SnackbarListener() {
                                    @Override
                                    public void onDismiss() {
                                    }

                                    @Override
                                    public void onFirstAction() {
                                        MainUtil.openFile(MainTxtView.this, text, "text/plain", false, false);
                                    }

                                    @Override
                                    public void onSecondAction() {
                                        MainUtil.shareFile(0, MainTxtView.this, text, null, "text/plain");
                                    }
                                });
                    });
                }
            });
            // Clearing the field on dismiss lets a later click open a new dialog.
            saveDialog.setOnDismissListener(dialog -> dismissSaveDialog());
            saveDialog.show();
        });
        // Copies the current source path. onSuccess makes this button visible only for network
        // sources.
        copyButton.setOnClickListener(v ->
                MainUtil.copyText(MainTxtView.this, "Copied URL", filePath));
        openButton.setOnClickListener(v -> {
            try {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String type = mime.getMimeTypeFromExtension("txt");
                if (TextUtils.isEmpty(type)) {
                    type = "text/*";
                }
                Intent openIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                openIntent.addCategory(Intent.CATEGORY_OPENABLE);
                openIntent.setType(type);
                openIntent.addFlags(65);
                // The chosen document comes back to handleActivityResult under code 9, which
                // starts a fresh load.
                launchForResult(9, openIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        fontButton.setOnClickListener(v -> {
            Intent fontIntent = new Intent(mContext, SettingFont.class);
            fontIntent.putExtra("EXTRA_PAGE", true);
            // On return, code 7 makes handleActivityResult rebuild the adapter typeface from the
            // font preferences.
            launchForResult(7, fontIntent);
        });
        layoutManager = new LinearLayoutManager(MainTxtView.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (layoutManager == null || scrollBar == null) {
                    return;
                }
                // This is a count of visible rows, not a position. With rows 10 through 24 on
                // screen it is 24 - 10 + 1 = 15, and count is the item count plus one.
                int first = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
                int count = layoutManager.getItemCount() + 1;
                scrollBar.updateItems(first, count);
                // The divider appears as soon as the list is scrolled away from the very top.
                if (recyclerView.computeVerticalScrollOffset() > 0) {
                    recyclerView.showDivider();
                } else {
                    recyclerView.hideDivider();
                }
            }
        });
        scrollBar.setOneItem(false);
        // A scroll position preference of 1 puts the bar on the left side.
        scrollBar.setPosLeft(PrefZone.mScrollPos == 1);
        // The bar gets pixel offset, range and extent from the RecyclerView to size and place its
        // thumb. onScrollTo receives an adapter position and jumps there.
        scrollBar.setListener(new MyScrollBar.ScrollBarListener() {
            @Override
            public void onScrollDone() {
            }

            @Override
            public int getScrollOffset() {
                if (recyclerView == null) {
                    return 0;
                }
                return recyclerView.computeVerticalScrollOffset();
            }

            @Override
            public int getScrollRange() {
                if (recyclerView == null) {
                    return 0;
                }
                return recyclerView.computeVerticalScrollRange();
            }

            @Override
            public int getScrollExtent() {
                if (recyclerView == null) {
                    return 0;
                }
                return recyclerView.computeVerticalScrollExtent();
            }

            @Override
            public void onScrollTo(int position) {
                if (adapter == null || layoutManager == null) {
                    return;
                }
                // A position outside the adapter is dropped. For example, with 40 items, position
                // 40 or -1 does nothing.
                if (position < 0 || position >= adapter.getItemCount()) {
                    return;
                }
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        // Tapping the menu's own background hides it.
        menuLayout.setOnClickListener(v -> {
            if (menuLayout != null) {
                menuLayout.hide(true);
            }
        });
        // The menu hides on every click, even when another dialog blocks a new one. The dismiss
        // listener shows it again.
        brightButton.setOnClickListener(v -> {
            if (!isDialogShowing()) {
                dismissBrightDialog();
                brightDialog = new DialogSeekBright(MainTxtView.this,
                        getWindow(), 0, null);
                brightDialog.setOnDismissListener(dialog -> {
                    dismissBrightDialog();
                    if (menuLayout != null) {
                        menuLayout.show();
                    }
                    if (statusView != null) {
                        statusView.setWindow(getWindow());
                    }
                });
                brightDialog.show();
            }
            if (menuLayout != null) {
                menuLayout.hide(true);
            }
        });
        textSizeButton.setOnClickListener(v -> {
            if (!isDialogShowing()) {
                dismissTextSizeDialog();
                textSizeDialog = new DialogSeekText(MainTxtView.this,
                        new DialogSeekAudio.DialogSeekListener() {
                    @Override
                    public void onSeekChanged(int percent) {
                        if (adapter == null) {
                            return;
                        }
                        // setTextPercent applies the percent and returns the absolute size.
                        // Storing that size makes onPause persist what the dialog set.
                        PrefRead.mTextSize = adapter.setTextPercent(percent);
                    }
                });
                textSizeDialog.setOnDismissListener(dialog -> {
                    dismissTextSizeDialog();
                    if (menuLayout != null) {
                        menuLayout.show();
                    }
                });
                textSizeDialog.show();
            }
            if (menuLayout != null) {
                menuLayout.hide(true);
            }
        });
        // Receives every touch from dispatchTouchEvent, before child views see it, so taps on the
        // list are detected too.
        gestureDetector = new GestureDetector(mContext,
                new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (roundItem == null) {
                    return false;
                }
                // Only taps inside the rounded content frame toggle the menu.
                if (!MainUtil.isTouchInView(roundItem, (int) e.getX(), (int) e.getY(),
                        0)) {
                    return false;
                }
                if (menuLayout != null) {
                    // A menu that is hidden, or still animating, is shown, so a tap during a hide
                    // animation reverses it. A fully shown, idle menu is hidden.
                    boolean isShow = menuLayout.getVisibility() != View.VISIBLE
                            || menuLayout.animator != null;
                    if (isShow) {
                        menuLayout.show();
                    } else {
                        menuLayout.hide(true);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (adapter == null) {
                    return true;
                }
                // Toggles between 100 and 200 percent. A value strictly between 90 and 110, such
                // as 100, becomes 200, and any other value, such as 150 or 200, returns to 100.
                if (adapter.textPercent > 90 && adapter.textPercent < 110) {
                    adapter.textPercent = 200;
                } else {
                    adapter.textPercent = 100;
                }
                PrefRead.mTextSize = adapter.setTextPercent(adapter.textPercent);
                return true;
            }
        });
        // Without a path, only the empty image is shown and no load starts.
        if (TextUtils.isEmpty(filePath)) {
            emptyView.show();
            recyclerView.setVisibility(View.GONE);
        } else {
            reloadText();
        }
    }

    @Override
    public final void onDestroy() {
        // Releases each custom view and nulls every reference. Callbacks arriving later, such as
        // posted snackbars or the load task's onSuccess, then find null fields and skip their view
        // work.
        super.onDestroy();

        if (backButton != null) {
            backButton.release();
            backButton = null;
        }
        if (saveButton != null) {
            saveButton.release();
            saveButton = null;
        }
        if (copyButton != null) {
            copyButton.release();
            copyButton = null;
        }
        if (openButton != null) {
            openButton.release();
            openButton = null;
        }
        if (fontButton != null) {
            fontButton.release();
            fontButton = null;
        }
        if (roundItem != null) {
            roundItem.release();
            roundItem = null;
        }
        if (recyclerView != null) {
            recyclerView.release();
            recyclerView = null;
        }
        if (adapter != null) {
            // The lines and typeface are dropped from the adapter as well as the adapter
            // reference.
            adapter.items = null;
            adapter.typeface = null;
            adapter = null;
        }
        if (scrollBar != null) {
            scrollBar.release();
            scrollBar = null;
        }
        if (menuLayout != null) {
            menuLayout.release();
            menuLayout = null;
        }
        if (brightButton != null) {
            brightButton.release();
            brightButton = null;
        }
        if (textSizeButton != null) {
            textSizeButton.release();
            textSizeButton = null;
        }
        if (emptyView != null) {
            emptyView.release();
            emptyView = null;
        }
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        if (guideFrame != null) {
            guideFrame.release();
            guideFrame = null;
        }
        // A null statusView makes pending save results return without showing anything.
        statusView = null;
        titleText = null;
        layoutManager = null;
        gestureDetector = null;
        scaleDetector = null;
        filePath = null;
        refererUrl = null;
        fileName = null;
        textLines = null;
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null emptyView means onDestroy already ran, so the new intent is ignored.
        if (emptyView == null) {
            return;
        }

        mContext = getApplicationContext();
        Uri uri = intent.getData();
        // Unlike onCreate, a URI here clears refererUrl and fileName, so values from an earlier
        // intent are not reused for this source.
        if (uri != null) {
            filePath = uri.toString();
            refererUrl = null;
            fileName = null;
        } else {
            filePath = intent.getStringExtra("EXTRA_PATH");
            refererUrl = intent.getStringExtra("EXTRA_REFERER");
            fileName = intent.getStringExtra("EXTRA_NAME");
        }
        // Same branching as at the end of onCreate: no path shows the empty image, otherwise a
        // fresh load replaces any running one.
        if (TextUtils.isEmpty(filePath)) {
            emptyView.show();
            recyclerView.setVisibility(View.GONE);
        } else {
            reloadText();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only a finishing activity tears the load down. closeStreams(false) moves the disconnect
        // to a new thread, the failed flag stops the read loop at its next check, and open dialogs
        // are dismissed.
        if (isFinishing()) {
            closeStreams(false);
            if (loadTask != null) {
                loadTask.failed = true;
            }
            loadTask = null;
            dismissSaveDialog();
            dismissBrightDialog();
            dismissTextSizeDialog();
        }
        // Persists the size only when it changed since the last read or write.
        if (savedTextSize != PrefRead.mTextSize) {
            savedTextSize = PrefRead.mTextSize;
            PrefSet.setInt(mContext, 8, savedTextSize, "mTextSize");
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // Lifting or cancelling a touch starts the auto-hide timers of the menu and the scroll
        // bar.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (menuLayout != null) {
                    menuLayout.scheduleHide();
                }
                if (scrollBar != null) {
                    scrollBar.scheduleHide();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The scale detector is created the first time a second finger touches down and is
                // then kept. It is created before the forwarding below, so it already receives
                // this POINTER_DOWN.
                if (event.getPointerCount() > 1 && scaleDetector == null) {
                    scaleDetector = new ScaleGestureDetector(mContext,
                            new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            if (adapter == null) {
                                return true;
                            }
                            // scaleText applies the pinch and returns the new absolute size, which
                            // is stored for onPause.
                            PrefRead.mTextSize = adapter.scaleText(detector);
                            return true;
                        }
                    });
                }
                break;
            default:
                break;
        }
        // Both detectors only observe events. super still dispatches every event, so the list
        // scrolls normally.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The save dialog gets the first chance at the result. If it consumes the result, nothing
        // else runs.
        if (saveDialog != null && saveDialog.handleUriResult(requestCode, resultCode, data)) {
            return;
        }
        if (requestCode == 9) {
            // A cancelled or empty picker result keeps the current text.
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            Uri docUri = data.getData();
            if (docUri == null) {
                MainUtil.showToast(MainTxtView.this, R.string.invalid_path);
                return;
            }
            // Permission on the URI is taken before it becomes the new path. Referer and name are
            // cleared because they belonged to the old source.
            MainUtil.takeUriPermission(mContext, docUri);
            filePath = docUri.toString();
            refererUrl = null;
            fileName = null;
            reloadText();
            return;
        }
        if (requestCode == 7) {
            if (adapter == null) {
                return;
            }
            Context context = mContext;
            // Precedence is a custom font when enabled with a non-empty path, then the bold
            // default face, then null for the adapter's default.
            if (PrefRead.mUseFont && !TextUtils.isEmpty(PrefRead.mFontPath)) {
                // 사용자 지정 txt 폰트
                Typeface face = MainUtil.getTypeface(context, MainUtil.getFontPath(context));
                adapter.typeface = face;
            } else if (PrefRead.mBoldText) {
                // 굵게
                adapter.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                // 보통
                adapter.typeface = null;
            }
            // Rebinds every row so the new typeface takes effect immediately.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Covers the view and marks any running task failed so its read loop stops. It then starts a
     * new task, which copies filePath and refererUrl when constructed, so later changes to those
     * fields do not affect it.
     */
    public final void reloadText() {
        if (coverView != null) {
            coverView.show(true);
        }
        if (loadTask != null) {
            loadTask.failed = true;
        }
        loadTask = null;
        loadTask = new LoadTask(MainTxtView.this);
        loadTask.execute2();
    }

    /**
     * Static with a WeakReference, so a pending load does not keep a destroyed activity reachable.
     * Each access re-reads the reference and stops if it is gone.
     */
    public static class LoadTask extends MyAsyncTask {
        public final WeakReference<MainTxtView> viewRef;
        public String filePath;
        public String refererUrl;
        /**
         * Null until the first line is read. An empty stream or a failed open therefore leaves it
         * null, which onSuccess treats as empty.
         */
        public ArrayList lines;
        /**
         * Set when reading ran out of memory. onSuccess then shows the lines read so far and a
         * read-failure toast.
         */
        public boolean outOfMemory;
        
        public LoadTask(MainTxtView view) {
            viewRef = new WeakReference<>(view);
            MainTxtView mainView = viewRef.get();
            if (mainView == null) {
                return;
            }
            filePath = mainView.filePath;
            refererUrl = mainView.refererUrl;
        }

        @Override
        public final void runInBackground() {
            // Skips all work if the activity is gone or the task was already abandoned before it
            // ran.
            MainTxtView mainView = viewRef == null ? null : (MainTxtView) viewRef.get();
            if (mainView == null || failed) {
                return;
            }
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            // Closes streams left by an earlier load. isBlock true disconnects directly on this
            // background thread.
            mainView.closeStreams(true);

            boolean isGZip = false;
            try {
                InputStream inputStream = null;
                // A null connection or a non-200 response leaves inputStream null. Building the
                // reader on it then throws, the outer catch logs it, and lines stays null, so
                // onSuccess shows the empty view.
                if (URLUtil.isNetworkUrl(filePath)) {
                    HttpURLConnection connection = MainUtil.openConnection(0, 0,
                            filePath, refererUrl, true);
                    mainView.connection = connection;
                    if (connection != null && connection.getResponseCode()
                            == HttpURLConnection.HTTP_OK) {
                        inputStream = connection.getInputStream();
                        // Gzip is recognised only from the HTTP Content-Encoding header. Local
                        // sources are always read as plain text.
                        if ("gzip".equals(connection.getContentEncoding())) {
                            isGZip = true;
                        }
                    }
                } else {
                    inputStream = MainUtil.openInputStream(mainView.mContext, filePath);
                }
                // Stored before reading starts so closeStreams on another thread can close it and
                // end a blocked readLine.
                mainView.inputStream = inputStream;

                BufferedReader reader;
                // Text is always decoded as UTF-8, whatever the source declares.
                if (isGZip) {
                    reader = new BufferedReader(new InputStreamReader(
                            new GZIPInputStream(inputStream), StandardCharsets.UTF_8));
                } else {
                    reader = new BufferedReader(new InputStreamReader(
                            inputStream, StandardCharsets.UTF_8));
                }
                mainView.reader = reader;

                // The loop ends when failed is set, at end of stream, on OutOfMemoryError, or
                // when readLine throws any other exception, which is logged first.
                while (true) {
                    if (failed) {
                        break;
                    }
                    try {
                        String newLine = reader.readLine();
                        if (newLine != null) {
                            // The first line creates the list with a leading blank entry, and a
                            // trailing blank is added after the loop. A three-line file therefore
                            // yields five entries: blank, the three lines, blank.
                            if (lines == null) {
                                lines = new ArrayList<>();
                                // 첫 줄 여백
                                lines.add("");
                            }
                            lines.add(newLine);
                        } else {
                            break;
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        outOfMemory = true;
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // 마지막 줄 여백
                if (lines != null) {
                    lines.add("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closes the finished streams on this thread. Any connection is disconnected here too.
            mainView.closeStreams(true);
        }
        
        @Override
        public final void onSuccess() {
            MainTxtView mainView = viewRef == null ? null : (MainTxtView) viewRef.get();
            if (mainView == null) {
                return;
            }
            // Clearing the task reference first lets the next reloadText start without touching
            // this finished task.
            mainView.loadTask = null;
            ArrayList lines = this.lines;

            if (mainView.emptyView != null) {
                // Uses the activity's current filePath rather than the task's copy to decide
                // whether this is a network source.
                boolean isNet = URLUtil.isNetworkUrl(mainView.filePath);
                if (isNet) {
                    mainView.textLines = lines;
                } else {
                    mainView.textLines = null;
                }
                // With no lines, the save and copy buttons are hidden and the adapter is emptied,
                // so text from a previous load no longer shows.
                if (lines == null || lines.isEmpty()) {
                    mainView.emptyView.show();
                    mainView.recyclerView.setVisibility(View.GONE);
                    mainView.saveButton.setVisibility(View.GONE);
                    mainView.copyButton.setVisibility(View.GONE);
                    if (mainView.adapter != null) {
                        mainView.adapter.items = null;
                        mainView.adapter.notifyDataSetChanged();
                    }
                } else {
                    mainView.emptyView.hide();
                    mainView.recyclerView.setVisibility(View.VISIBLE);
                    // Save and copy buttons are offered only for network sources, matching
                    // textLines being set only for them.
                    if (isNet) {
                        mainView.saveButton.setVisibility(View.VISIBLE);
                        mainView.copyButton.setVisibility(View.VISIBLE);
                    } else {
                        mainView.saveButton.setVisibility(View.GONE);
                        mainView.copyButton.setVisibility(View.GONE);
                    }
                    // The first successful load creates the adapter. Later loads reuse it and
                    // scroll back to the top.
                    if (mainView.adapter == null) {
                        mainView.adapter = new MainTxtAdapter(mainView.mContext, lines);
                        mainView.recyclerView.setAdapter(mainView.adapter);
                    } else {
                        mainView.adapter.items = lines;
                        mainView.adapter.notifyDataSetChanged();
                        mainView.layoutManager.scrollToPosition(0);
                    }
                    // The guide overlay is added once, while the guide preference is on, over the
                    // whole status layout.
                    if (PrefRead.mGuideTxt) {
                        if (mainView.guideFrame == null && mainView.statusView != null) {
                            mainView.guideFrame = (MyFadeFrame) LayoutInflater.from(mainView)
                                    .inflate(R.layout.guide_txt, mainView.statusView, false);
                            mainView.guideFrame.setListener(
                                    new MyFadeListener() {
                                        @Override
                                        public void onFadeEnd(boolean isShow) {
                                            // Only the end of a fade-out matters. It then releases
                                            // and removes the overlay and brings the menu back.
                                            if (isShow) {
                                                return;
                                            }
                                            if (mainView.guideFrame != null &&
                                                    mainView.statusView != null) {
                                                mainView.guideFrame.release();
                                                mainView.statusView.removeView(mainView.guideFrame);
                                                mainView.guideFrame = null;
                                            }
                                            if (mainView.menuLayout != null) {
                                                mainView.menuLayout.show();
                                            }
                                        }

                                        @Override
                                        public void onFadeStart(boolean isGap, boolean isEdge) {
                                        }

                                        @Override
                                        public void onFadeCancel() {
                                        }
                                    });
                            // Any touch turns the guide off for good and persists that, then
                            // starts the fade-out. Returning false leaves the touch unconsumed.
                            mainView.guideFrame.setOnTouchListener(
                                    (view, motionEvent) -> {
                                        if (PrefRead.mGuideTxt) {
                                            PrefRead.mGuideTxt = false;
                                            PrefSet.setBoolean(8, mainView.mContext,
                                                    "mGuideTxt", false);
                                        }
                                        if (mainView.guideFrame != null) {
                                            mainView.guideFrame.hide();
                                        }
                                        return false;
                                    });
                            // -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so
                            // the guide covers statusView.
                            mainView.statusView.addView(mainView.guideFrame, -1, -1);
                        }
                    }
                }
            }
            // The cover is removed after both empty and non-empty results.
            if (mainView.coverView != null) {
                mainView.coverView.hide(true);
            }
            // Shown after the partial text is displayed, so the user sees both.
            if (outOfMemory) {
                MainUtil.showToast(mainView, R.string.read_fail);
            }
        }

        @Override
        public final void onFailure() {
            // Failure clears only the task reference and the cover. Content from an earlier load
            // stays visible.
            MainTxtView mainView = viewRef == null ? null : (MainTxtView) viewRef.get();
            if (mainView == null) {
                return;
            }
            mainView.loadTask = null;
            if (mainView.coverView != null) {
                mainView.coverView.hide(true);
            }
        }
    }

    /**
     * Dismisses the dialog if it is open, then clears the field in either case. This is also used
     * from the dialog's own dismiss listener.
     */
    public final void dismissSaveDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            saveDialog.dismiss();
        }
        saveDialog = null;
    }

    public final void dismissBrightDialog() {
        if (brightDialog != null && brightDialog.isShowing()) {
            brightDialog.dismiss();
        }
        brightDialog = null;
    }

    public final void dismissTextSizeDialog() {
        if (textSizeDialog != null && textSizeDialog.isShowing()) {
            textSizeDialog.dismiss();
        }
        textSizeDialog = null;
    }

    /**
     * Goes by the fields, not by isShowing, so a dialog counts as open until its dismiss helper
     * clears it.
     */
    public final boolean isDialogShowing() {
        return saveDialog != null || brightDialog != null || textSizeDialog != null;
    }

    /**
     * Returns before the views are found, such as a configuration change arriving early. Otherwise
     * it assumes the other themed views exist.
     */
    public final void applyTheme() {
        if (statusView == null) {
            return;
        }
        // Window status color, with one color for dark mode and another for light mode, matching
        // the save and copy button backgrounds below.
        int color = MainApp.isDarkMode ? -16777216 : -855310;
        statusView.setStatusColor(getWindow(), color);
        if (MainApp.isDarkMode) {
            backButton.setImageResource(R.drawable.outline_arrow_back_dark_24);
            titleText.setTextColor(-328966);
            saveButton.setBackgroundColor(-16777216);
            saveButton.setImageResource(R.drawable.outline_save_dark_24);
            copyButton.setBackgroundColor(-16777216);
            copyButton.setImageResource(R.drawable.outline_content_copy_dark_24);
            openButton.setImageResource(R.drawable.outline_file_open_dark_24);
            fontButton.setImageResource(R.drawable.outline_text_format_dark_24);
            roundItem.setBackgroundColor(-14606047);
            menuLayout.setBackgroundColor(-14606047);
        } else {
            backButton.setImageResource(R.drawable.outline_arrow_back_black_24);
            titleText.setTextColor(-16777216);
            saveButton.setBackgroundColor(-855310);
            saveButton.setImageResource(R.drawable.outline_save_black_24);
            copyButton.setBackgroundColor(-855310);
            copyButton.setImageResource(R.drawable.outline_content_copy_black_24);
            openButton.setImageResource(R.drawable.outline_file_open_black_24);
            fontButton.setImageResource(R.drawable.outline_text_format_black_24);
            roundItem.setBackgroundColor(-1);
            menuLayout.setBackgroundColor(-1);
        }
    }

    /**
     * Closing the reader and the stream from another thread makes a blocked readLine throw, which
     * ends LoadTask's loop. Close errors are only logged.
     */
    public final void closeStreams(boolean isBlock) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On the blocking path, the connection is disconnected on the calling thread, which is the
        // background task when LoadTask calls it.
        if (isBlock) {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            return;
        }
        // From onPause the caller is the UI thread. The connection field is cleared at once and
        // disconnect runs on a new thread so the UI thread does not wait on it.
        final HttpURLConnection oldConn = connection;
        connection = null;
        if (oldConn == null) {
            return;
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                oldConn.disconnect();
            }
        };
        thread.start();
    }
}
