/*
 * Shows a web page's images as a selectable grid inside a dialog, with download-list, zip and
 * album actions. For a network URL a hidden WebView loads the page; LocalWebViewClient reports
 * page finishes to handleProgress, which polls emgTask.getProgress() and starts WebEmgTask, whose
 * onResult builds one grid slot per page before two WebEmgLoad workers replace placeholder slots
 * with real image URLs through onLoadItem. applyImageList filters the list for the current image
 * type, inline or through the background TypeTask, and hands it to WebGridAdapter. loadState goes
 * from 0 to 1 when the task starts and to 2 once a result or failure arrives, and that value gates
 * polling, the menus and isLoadComplete.
 */
package com.mycompany.app.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastSession;
import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.cast.CastUtil;
import com.mycompany.app.cast.ExpandedControlsActivity;
import com.mycompany.app.data.DataUrl;
import com.mycompany.app.dialog.DialogAdNative;
import com.mycompany.app.dialog.DialogCast;
import com.mycompany.app.dialog.DialogCreateAlbum;
import com.mycompany.app.dialog.DialogDownList;
import com.mycompany.app.dialog.DialogDownZip;
import com.mycompany.app.dialog.DialogImageType;
import com.mycompany.app.dialog.DialogSetFull;
import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefAlbum;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyAdNative;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyFadeImage;
import com.mycompany.app.view.MyLineFrame;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MyProgressBar;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.view.MyScrollBar;
import com.mycompany.app.view.MyStatusRelative;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * DismissAdNativeListener and the static TypeTask read and write this dialog's public fields
 * directly, so changing a field's meaning affects those classes as well.
 */
public class WebEmgDialog extends DialogCast {
    public static final int ZERO_INDEX = 0;

    public Context context;
    public MainActivity activity;
    public WebGridDialog.WebImgListener imgListener;

    public MyStatusRelative rootView;
    public Handler handler;
    public MyButtonImage imgButton;
    public TextView titleText;
    public MyButtonImage typeButton;
    public MyButtonImage reloadButton;
    public TextView countText;
    public MyButtonCheck checkAll;
    public MyProgressBar progressBar;
    public MyRecyclerView recyclerView;
    public MyScrollBar scrollBar;
    public MyFadeImage fadeImage;
    public MyLineText listMenu;
    public MyLineText attachMenu;
    public TextView albumMenu;
    public TextView pageCountText;
    public MyCoverView coverView;

    public DialogImageType imageTypeDialog;
    public DialogAdNative adNativeDialog;

    public GridLayoutManager gridLayout;
    public WebGridAdapter gridAdapter;
    /**
     * Item width returned by calcColumnCount and copied into gridAdapter.mItemSize; spanCount
     * holds the matching column count, set as a side effect of the same call.
     */
    public int gridCount;
    public int spanCount;

    /**
     * Theme seen when the colors were last applied; updateLayout compares it with
     * MainApp.isDarkMode so it repaints only after a real theme change.
     */
    public boolean nightMode;
    /**
     * True until the constructor's own onShown call, so that call skips the re-enable and
     * re-filter work meant for later shows.
     */
    public boolean firstShow;
    /**
     * Set just before the cast controls are launched through launchIntent, so
     * DismissAdNativeListener keeps the freshly loaded ad; onShown clears it.
     */
    public boolean castFinished;
    public String pageUrl;
    /**
     * Passed unchanged to WebEmgTask.startTask each time the task is started.
     */
    public final boolean preloadEnabled;

    /**
     * After a successful onResult, one entry per page: the known page URL at its index and
     * "<index>.jpg" placeholders elsewhere until onLoadItem replaces them; updatePageCount counts
     * only network URLs as loaded.
     */
    public ArrayList<String> imageList;
    /**
     * Number of images the last filter pass left out, shown in the sort_filter_msg toast; for type
     * 0 it is the whole list size.
     */
    public int addedCount;
    public DataUrl.ImgCntItem imgCntItem;
    public String albumName;

    public TypeTask typeTask;
    /**
     * Image type remembered by release(false); onShown re-filters when PrefAlbum.mImageType
     * differs from it and MainUtil.isTypeChanged agrees.
     */
    public int savedSortType;

    public WebEmgTask emgTask;
    /**
     * Loaders started from the lowest and the highest page found in the task result; while either
     * is still loading, the reload button only restarts the progress bar.
     */
    public WebEmgLoad firstLoad;
    public WebEmgLoad secondLoad;
    public WebView webView;
    /**
     * 0 means no task running, 1 means WebEmgTask was started or reported loading, 2 means
     * finished; once it is 2, handleProgress, onLoading and onResult ignore further calls until
     * reload resets it.
     */
    public int loadState;
    /**
     * Stall timer for handleProgress: set on the first repeated progress value and cleared
     * whenever the value changes.
     */
    public long progressStartTime = 0L;
    /**
     * Keeps the retry_timeout toast to at most one per load; reload clears it.
     */
    public boolean timeoutShown;
    /**
     * Set by handleProgress(-1); lets onResult start the task one more time when the page is at
     * progress 100 but the result is empty.
     */
    public boolean retryPending;
    /**
     * Last value handleProgress saw; equal consecutive values count as a stall, and -1 marks a
     * page-finish or reload restart.
     */
    public int lastProgress;
    /**
     * Set when a failure is traced to a blocked network; reload then refuses with a toast while
     * MainUtil.isNetworkBlocked still reports it blocked.
     */
    public boolean noNetwork;
    /**
     * Becomes true once every slot holds a network URL or a loader reports done; after that the
     * page counter stays hidden and onLoadDone skips its one-time full refresh.
     */
    public boolean allLoaded;
    public WebEmgDialog(MainActivity mainActivity, String url, boolean preloadEnabled, WebGridDialog.WebImgListener listener)
    {
        super(mainActivity);

        if (PrefPdf.useWindowMode) {
            MainUtil.setWindowMode(getWindow(), PrefPdf.windowMode, PrefPdf.useWindowMode);
        }

        //액티비티
        this.activity = mainActivity;
        context = getContext();
        this.imgListener = listener;

        //초기 변수
        firstShow = true;
        nightMode = MainApp.isDarkMode;
        pageUrl = url;
        this.preloadEnabled = preloadEnabled;
        loadState = 0;

        //상단 바
        rootView = (MyStatusRelative) View.inflate(context, R.layout.dialog_web_grid, null);
        mParentContainer = rootView;
        imgButton = rootView.findViewById(R.id.list_back);
        titleText = rootView.findViewById(R.id.list_title);
        typeButton = rootView.findViewById(R.id.type_button);
        reloadButton = rootView.findViewById(R.id.refresh_button);
        countText = rootView.findViewById(R.id.list_count);
        checkAll = rootView.findViewById(R.id.list_select_all);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.list_view);
        scrollBar = rootView.findViewById(R.id.scroll_bar);
        fadeImage = rootView.findViewById(R.id.list_fade);
        coverView = rootView.findViewById(R.id.cover_view);
        listMenu = rootView.findViewById(R.id.list_btn);
        attachMenu = rootView.findViewById(R.id.zip_btn);
        albumMenu = rootView.findViewById(R.id.album_btn);
        pageCountText = rootView.findViewById(R.id.page_size);
        rootView.setWindow(getWindow());
        // Paired with setDialogView(null, false) in dismiss; the two calls must stay matched.
        this.activity.setDialogView(rootView, true);

        //색상 설정
        if (MainApp.isDarkMode) {
            // This dark color set and the light set below are applied again by updateLayout after
            // a theme change, so edits must be made in both places.
            imgButton.setImageResource(R.drawable.outline_arrow_back_dark_24);
            titleText.setTextColor(-328966);
            countText.setTextColor(-328966);
            typeButton.setImageResource(R.drawable.outline_text_format_dark_24);
            reloadButton.setImageResource(R.drawable.outline_reload_dark_24);
            recyclerView.setBackgroundColor(-14606047);
            listMenu.setBackgroundResource(R.drawable.selector_normal_dark);
            attachMenu.setBackgroundResource(R.drawable.selector_normal_dark);
            albumMenu.setBackgroundResource(R.drawable.selector_normal_dark);
            pageCountText.setBackgroundColor(Color.BLACK);
            pageCountText.setTextColor(-328966);
        } else {
            imgButton.setImageResource(R.drawable.outline_arrow_back_black_24);
            titleText.setTextColor(Color.BLACK);
            countText.setTextColor(Color.BLACK);
            typeButton.setImageResource(R.drawable.outline_text_format_black_24);
            reloadButton.setImageResource(R.drawable.outline_reload_black_24);
            recyclerView.setBackgroundColor(-328966);
            listMenu.setBackgroundResource(R.drawable.selector_normal);
            attachMenu.setBackgroundResource(R.drawable.selector_normal);
            albumMenu.setBackgroundResource(R.drawable.selector_normal);
            pageCountText.setBackgroundColor(-855310);
            pageCountText.setTextColor(-14784824);
        }

        //버튼 설정
        imgButton.setOnClickListener(v -> {
            dismiss();
        });

        typeButton.setOnClickListener(v -> {
            // Only one sub-dialog at a time: any non-null sub-dialog reference blocks a new one. A
            // type change re-filters the current imageList through applyImageList.
            if (activity == null || isDialogShowing()) {
                return;
            }
            dismissImageType();
            imageTypeDialog = new DialogImageType(activity, imgCntItem, new DialogSetImage.ChangedListener() {
                @Override
                public void onChanged() {
                    applyImageList(PrefAlbum.mImageType, imageList);
                }
            });
            imageTypeDialog.setOnDismissListener(dialog -> dismissImageType());
            imageTypeDialog.show();
        });

        reloadButton.setOnClickListener(v -> {
            MainUtil.startAnim(context, reloadButton, R.anim.simple_scale_up, false);
            // The scale animation plays on every tap; everything else is skipped while the
            // progress bar is running.
            if (progressBar == null || progressBar.isRunning) {
                return;
            }
            // noNetwork came from an earlier failure; if the network is still blocked nothing is
            // restarted.
            if (noNetwork && MainUtil.isNetworkBlocked(context)) {
                MainUtil.showToast(context, R.string.check_network);
                return;
            }
            noNetwork = false;
            // If a task is running, the grid already has items, or either WebEmgLoad is mid-load,
            // there is nothing to restart, so only the progress bar is started again.
            if (loadState == 1 || gridAdapter.getListSize() != 0 ||
                    (firstLoad != null && firstLoad.mLoadView != null && firstLoad.mLoading) ||
                    (secondLoad != null && secondLoad.mLoadView != null && secondLoad.mLoading)) {
                startProgress();
                return;
            }
            // Otherwise a fresh attempt: loadState 0 lets handleProgress(-1) pass its finished
            // check and schedule emgTask.startTask, and stall tracking starts over. If emgTask was
            // already cleared by a successful result, the scheduled start does nothing.
            loadState = 0;
            progressStartTime = 0L;
            timeoutShown = false;
            handleProgress(-1);
            startProgress();
        });

        checkAll.setOnClickListener(v -> {
            // Select-all works only in select mode and not while the progress bar runs; it checks
            // everything unless everything is already checked, in which case it unchecks all.
            if (progressBar == null || progressBar.isRunning || !gridAdapter.mSelectMode) {
                return;
            }
            boolean checkFlag = !gridAdapter.isAllChecked();
            checkAll.setChecked(checkFlag, true);
            gridAdapter.setAllChecked(checkFlag, true);
            countText.setText(MainUtil.getCountText(gridAdapter.mCheckCount, gridAdapter.getListSize()));
            updateMenuState();
        });

        //그리드 뷰
        gridCount = calcColumnCount();
        // calcColumnCount above has already set spanCount, which this layout manager is built
        // with, so that call must come first.
        gridLayout = new GridLayoutManager(context, spanCount);
        gridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Image items take one column and any other item type spans the whole row; before the
            // adapter and layout exist every item reports one column.
            @Override
            public int getSpanSize(int position) {
                if (gridAdapter == null || gridLayout == null) {
                    return 1;
                }
                if (gridAdapter.isImageItem(position)) {
                    return 1;
                }
                return gridLayout.getSpanCount();
            }
        });
        gridAdapter = new WebGridAdapter(pageUrl, gridCount, gridLayout, 1);
        gridAdapter.mListener = new WebGridAdapter.WebGridListener() {
            @Override
            public void onBindItem(int position) {
                // Forwards the bound position to the first loader, if one exists.
                if (firstLoad == null) {
                    return;
                }
                firstLoad.setPosition(position);
            }
            @Override
            public void onLongClick(int position) {
                // Long-press does nothing while the page counter is visible, that is until every
                // page is resolved. The first long-press enters select mode with that item; later
                // ones toggle items.
                if (pageCountText != null && pageCountText.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (recyclerView == null || gridAdapter == null ||
                        position < 0 || position >= gridAdapter.getListSize())
                {
                    return;
                }
                if (!gridAdapter.mSelectMode) {
                    setSelectMode(position, true);
                    return;
                }
                gridAdapter.toggleCheck(position);
                updateMenuState();
                if (countText != null) {
                    countText.setText(MainUtil.getCountText(gridAdapter.mCheckCount, gridAdapter.getListSize()));
                }
                if (checkAll != null) {
                    checkAll.setChecked(gridAdapter.isAllChecked(), true);
                }
            }
            @Override
            public void onItemClick(int position) {
                if (gridAdapter == null) {
                    return;
                }
                // In select mode a tap toggles the item and refreshes the count, select-all box
                // and menus instead of opening anything.
                if (gridAdapter.mSelectMode) {
                    gridAdapter.toggleCheck(position);
                    updateMenuState();
                    if (countText != null) {
                        countText.setText(MainUtil.getCountText(gridAdapter.mCheckCount, gridAdapter.getListSize()));
                    }
                    if (checkAll != null) {
                        checkAll.setChecked(gridAdapter.isAllChecked(), true);
                    }
                    return;
                }
                // imageList is read once so the checks and the cast or viewer call below use the
                // same list.
                ArrayList<String> urlList = imageList;
                if (activity == null || imgListener == null) {
                    return;
                }
                if (urlList == null || urlList.isEmpty()) {
                    MainUtil.showToast(context, R.string.not_loaded);
                    return;
                }
                CastSession castSession = imgListener.getCastSession();
                // With a connected cast session the images are cast instead of opened, but only
                // once all pages are resolved, since the counter stays visible until then.
                if (castSession != null && castSession.isConnected()) {
                    if (pageCountText != null && pageCountText.getVisibility() == View.VISIBLE) {
                        MainUtil.showToast(context, R.string.wait_moment);
                        return;
                    }
                    String siteUrl = MainUtil.getSiteUrl(pageUrl, true);
                    if (CastUtil.startCast(context, siteUrl, urlList, position, albumName, castSession.getRemoteMediaClient())) {
                        Intent intent = new Intent(context, ExpandedControlsActivity.class);
                        // While the persisted counter mShowAdsCast is below 50 it is incremented
                        // and saved, and the controls open directly. From then on every sub-dialog
                        // is closed, castFinished is set, an ad load is started, and the controls
                        // are launched through activity.launchIntent.
                        if (PrefMain.mShowAdsCast < 50) {
                            PrefMain.mShowAdsCast++;
                            PrefSet.setInt(context, 5, PrefMain.mShowAdsCast, "mShowAdsCast");
                            activity.startActivity(intent);
                        } else {
                            dismissGuide();
                            dismissImageType();
                            dismissDownList();
                            dismissDownZip();
                            dismissCreateAlbum();
                            dismissAdNativeDialog();
                            castFinished = true;
                            loadAd();
                            activity.launchIntent(17, intent);
                        }
                    } else {
                        MainUtil.showToast(context, R.string.cast_no_connect);
                    }
                } else {
                    // Without casting, the viewer intent carries the album name, clicked index,
                    // referer page and fixed type, preload and load-type extras.
                    Intent intent = MainUtil.getViewIntent(context);
                    intent.putExtra("EXTRA_TYPE", 12);
                    intent.putExtra("EXTRA_NAME", albumName);
                    intent.putExtra("EXTRA_INDEX", position);
                    // Page type defaults to 1; in page mode the item's mTypes entry picks it: 1
                    // gives 2, 2 gives 3, or 4 when PrefImage.mReverse is set, and anything else,
                    // including a missing entry, gives 1. Example: mTypes[5] == 2 with mReverse
                    // false sends EXTRA_PAGE 3.
                    int pageType = 1;
                    if (MainUtil.isPageMode(context)) {
                        if (gridAdapter != null) {
                            int type = gridAdapter.mTypes != null && position >= 0 && position < gridAdapter.mTypes.length ? gridAdapter.mTypes[position] : 0;
                            pageType = 2;
                            if (type == 2) {
                                pageType = PrefImage.mReverse ? 4 : 3;
                            } else if (type != 1) {
                                pageType = 1;
                            }
                        }
                    }
                    intent.putExtra("EXTRA_PAGE", pageType);
                    intent.putExtra("EXTRA_REFERER", pageUrl);
                    intent.putExtra("EXTRA_PRELOAD", true);
                    intent.putExtra("EXTRA_LOAD_TYPE", 1);
                    activity.startActivity(intent);
                }
            }
            @Override
            public void onListChanged() {
                if (recyclerView == null || gridAdapter == null) {
                    return;
                }
                // A new list returns to the top, and the scroll bar is refreshed in a posted
                // runnable so it measures the new layout.
                gridLayout.scrollToPosition(0);
                recyclerView.post(() -> {
                    if (scrollBar != null) {
                        scrollBar.refresh();
                    }
                });
            }
        };
        // Every size change of the list recomputes columns and item width.
        recyclerView.setSizeListener((v, w, h) -> {
            updateLayout();
        });
        recyclerView.setLayoutManager(gridLayout);
        recyclerView.setAdapter(gridAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (gridLayout == null || recyclerView == null || scrollBar == null || spanCount == 0) {
                    return;
                }
                // firstPage is the count of visible rows plus one and lastPage is the item count
                // divided by columns plus one. Example: spanCount 3, visible positions 6 to 17, 30
                // items: (17 - 6) / 3 + 1 = 4 and 30 / 3 + 1 = 11.
                int firstPage = (gridLayout.findLastVisibleItemPosition() - gridLayout.findFirstVisibleItemPosition()) / spanCount + 1;
                int itemCount = gridAdapter.getListSize();
                int lastPage = itemCount / spanCount + 1;
                scrollBar.updateItems(firstPage, lastPage);
                // The jump-to-top button shows only when the list is non-empty and its first item
                // is scrolled off.
                if (itemCount == 0 || gridLayout.findFirstVisibleItemPosition() == 0) {
                    recyclerView.hideTopButton();
                } else {
                    recyclerView.showTopButton();
                }
            }
        });
        scrollBar.setListener(new MyScrollBar.ScrollBarListener() {
            @Override
            public void onScrollDone() {
            }
            @Override
            public void onScrollTo(int apply) {
                if (gridAdapter == null || gridLayout == null) {
                    return;
                }
                // Maps the scroll bar's value to the first item of row apply + 1. Example:
                // spanCount 3 and apply 2 give position 9; a negative position or one past the
                // list end is ignored.
                int pos = spanCount * (apply + 1);
                if (pos < 0 || pos >= gridAdapter.getListSize()) {
                    return;
                }
                gridLayout.scrollToPositionWithOffset(pos, 0);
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
        });

        //메뉴 설정
        listMenu.setEnabled(false);
        // All three actions start disabled with the off color; updateMenuState enables them once
        // loading and filtering finish.
        listMenu.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        listMenu.setOnClickListener(v -> {
            // While PrefAlbum.mGuideDown is set, each action first shows the guide sheet, which
            // runs the action when it closes.
            if (PrefAlbum.mGuideDown) {
                showSortMenu(0);
            } else {
                downloadList();
            }
        });
        attachMenu.setEnabled(false);
        attachMenu.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        attachMenu.setOnClickListener(v -> {
            if (PrefAlbum.mGuideDown) {
                showSortMenu(1);
            } else {
                downloadZip();
            }
        });
        albumMenu.setEnabled(false);
        albumMenu.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        albumMenu.setOnClickListener(v -> {
            if (PrefAlbum.mGuideDown) {
                showSortMenu(2);
            } else {
                createAlbum();
            }
        });

        // The page counter is visible from the start and hides only when every page is resolved;
        // while visible it blocks long-press and casting, and tapping it just asks the user to
        // wait.
        pageCountText.setText("0 / 0");
        pageCountText.setVisibility(View.VISIBLE);
        pageCountText.setOnClickListener(v -> {
            MainUtil.showToast(context, R.string.wait_moment);
        });

        //화면 설정
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // A non-network URL gets no WebView: imageList is still null, so applyImageList clears the
        // grid, and with loadState 2 the finished state is shown at once.
        if (!URLUtil.isNetworkUrl(pageUrl)) {
            loadState = 2;
            ArrayList<String> tempList = imageList;
            applyImageList(PrefAlbum.mImageType, tempList);
        } else {
            // A hidden WebView is placed at index 0, behind the dialog's other views, only to load
            // the page for WebEmgTask; LocalWebViewClient keeps all navigation inside it.
            webView = new WebView(activity);
            webView.resumeTimers();
            webView.setVisibility(View.INVISIBLE);
            webView.setWebViewClient(new LocalWebViewClient());
            MainUtil.setWebSetting(webView, false);
            rootView.addView(webView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emgTask = new WebEmgTask(webView, new WebEmgTask.EmgTaskListener() {
                // On task failure the load is marked finished and whatever imageList holds is
                // shown, which gives an empty grid while it is still null.
                @Override
                public void onFail(boolean noNetworkFlag) {
                    if (noNetworkFlag) {
                        noNetwork = true;
                        MainUtil.showToast(context, R.string.check_network);
                    }
                    loadState = 2;
                    ArrayList<String> tempList = imageList;
                    applyImageList(PrefAlbum.mImageType, tempList);
                }
                @Override
                public void onLoading() {
                    // A late loading report after the finish must not pull loadState back to 1.
                    if (loadState == 2) {
                        return;
                    }
                    loadState = 1;
                }
                @Override
                public void onResult(List<String> list, int pageNum, int count, String url) {
                    // Results after dismiss (emgTask cleared) or after the load has already
                    // finished are dropped.
                    if (emgTask == null) {
                        return;
                    }
                    if (loadState == 2) {
                        return;
                    }
                    // An empty or incomplete result while the network works is not final: below
                    // progress 100 it goes back to handleProgress, which polls or restarts the
                    // task, and at 100 one retry is allowed through retryPending. Only when
                    // neither applies, or the network is blocked, does the load finish.
                    loadState = 0;
                    if (list == null || list.isEmpty() || count == 0 || TextUtils.isEmpty(url)) {
                        noNetwork = MainUtil.isNetworkBlocked(context);
                        if (!noNetwork) {
                            int currentProgress = emgTask.getProgress();
                            if (currentProgress < 100) {
                                handleProgress(currentProgress);
                                return;
                            }
                            if (retryPending) {
                                retryPending = false;
                                handleProgress(currentProgress);
                                return;
                            }
                        }
                    }
                    // From here the load is finished. An empty list is explained with a toast:
                    // page_error if the task recorded an error, otherwise check_network if the
                    // network is blocked.
                    loadState = 2;
                    if (list == null || list.isEmpty()) {
                        if (!noNetwork) {
                            noNetwork = MainUtil.isNetworkBlocked(context);
                        }
                        if (emgTask.mError) {
                            MainUtil.showToast(context, R.string.page_error);
                        } else if (noNetwork) {
                            MainUtil.showToast(context, R.string.check_network);
                        }
                    }
                    // A usable result needs a non-empty list, a non-zero count and a page URL;
                    // otherwise imageList is left as it was.
                    if (list != null && !list.isEmpty() && count != 0 && !TextUtils.isEmpty(url)) {
                        String siteUrl = pageUrl;
                        // The album name comes from the page title, falling back to a safe name
                        // built from the site URL.
                        if (webView == null || TextUtils.isEmpty(albumName = MainUtil.getTitleText(webView.getTitle(), true))) {
                            albumName = MainUtil.getSafeName(MainUtil.getUrlName(siteUrl, true));
                        }
                        // The task and WebView are no longer needed once the page list is known;
                        // clearing emgTask also makes pending handleProgress callbacks and later
                        // onResult calls return early.
                        if (emgTask != null) {
                            emgTask.stop();
                            emgTask.mWebView = null;
                            emgTask.mListener = null;
                            emgTask.mError = false;
                            emgTask = null;
                        }
                        if (webView != null) {
                            webView.setWebViewClient(null);
                            MainUtil.destroyWebView(webView);
                            webView = null;
                        }
                        // Builds count slots. tempList puts the known url at pageNum and "<i>.jpg"
                        // placeholders elsewhere; allList starts as placeholders only. Example:
                        // count 4, pageNum 1 gives tempList [0.jpg, url, 2.jpg, 3.jpg] and allList
                        // [0.jpg, 1.jpg, 2.jpg, 3.jpg].
                        String firstUrl = null;
                        String lastUrl = null;
                        ArrayList<String> tempList = new ArrayList<>();
                        ArrayList<String> allList = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            String imgUrl = i + ".jpg";
                            if (i == pageNum) {
                                tempList.add(url);
                            } else {
                                tempList.add(imgUrl);
                            }
                            allList.add(imgUrl);
                        }
                        int first = -1;
                        int last = -1;
                        // The text after each entry's last '-' is parsed as a 1-based page number
                        // and the entry is stored in allList; entries with no '-', nothing after
                        // it, the known page or an out-of-range page are skipped. The lowest and
                        // highest pages found become firstUrl and lastUrl, and for a repeated page
                        // the first entry seen keeps that role. Example: count 4, pageNum 1,
                        // entries ending "-1" and "-4" give pages 0 and 3, so firstUrl ends in
                        // "-1" and lastUrl in "-4".
                        for (String imgUrl : list) {
                            if (TextUtils.isEmpty(imgUrl)) {
                                continue;
                            }
                            int findPos = imgUrl.lastIndexOf("-");
                            if (findPos == -1 || ++findPos >= imgUrl.length()) {
                                continue;
                            }
                            String findUrl = imgUrl.substring(findPos);
                            int findPage = MainUtil.parseInt(findUrl) - 1;
                            if (findPage == pageNum || findPage < 0 || findPage >= tempList.size()) {
                                continue;
                            }
                            allList.set(findPage, imgUrl);
                            if (first == -1) {
                                first = last = findPage;
                                firstUrl = imgUrl;
                                lastUrl = imgUrl;
                                continue;
                            }
                            if (findPage < first) {
                                first = findPage;
                                firstUrl = imgUrl;
                            }
                            if (findPage > last) {
                                last = findPage;
                                lastUrl = imgUrl;
                            }
                        }
                        // The dialog and the DataUrl singleton hold the same list objects, so
                        // onLoadItem's updates to imageList are seen through dataUrl.mImageList
                        // too.
                        DataUrl.ImgCntItem cntItem = new DataUrl.ImgCntItem();
                        cntItem.mCount = count;
                        imageList = tempList;
                        imgCntItem = cntItem;
                        DataUrl dataUrl = DataUrl.getInstance();
                        dataUrl.mImageList = tempList;
                        dataUrl.mPageList = allList;
                        dataUrl.mCntItem = cntItem;
                        // firstFlag stays true only when no other page was found; then no loader
                        // starts and updatePageCount runs at once to show the count.
                        boolean firstFlag = true;
                        if (!TextUtils.isEmpty(firstUrl)) {
                            firstFlag = false;
                            // The first loader starts at the lowest found page and the second at
                            // the highest, with opposite boolean flags.
                            firstLoad = new WebEmgLoad(activity, rootView, firstUrl, true, new WebLoadWrap.EmgLoadListener() {
                                @Override
                                public void onLoadDone() {
                                    if (gridAdapter == null) {
                                        return;
                                    }
                                    // The first onLoadDone from either loader triggers one full
                                    // grid refresh; every call hides the page counter.
                                    if (!allLoaded) {
                                        allLoaded = true;
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                    if (pageCountText != null && pageCountText.getVisibility() != View.GONE) {
                                        pageCountText.setVisibility(View.GONE);
                                    }
                                }
                                @Override
                                public void onLoadItem(int position, String src) {
                                    // Each resolved page replaces its placeholder in imageList and
                                    // the adapter, then the counter is recounted; out-of-range
                                    // positions are ignored.
                                    if (gridAdapter == null || imageList == null ||
                                            position < 0 || position >= imageList.size()) {
                                        return;
                                    }
                                    imageList.set(position, src);
                                    gridAdapter.setItem(position, src);
                                    updatePageCount();
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(lastUrl)) {
                            firstFlag = false;
                            // Mirrors the first loader, starting from the highest found page.
                            secondLoad = new WebEmgLoad(activity, rootView, lastUrl, false, new WebLoadWrap.EmgLoadListener() {
                                @Override
                                public void onLoadDone() {
                                    if (gridAdapter == null) {
                                        return;
                                    }
                                    if (!allLoaded) {
                                        allLoaded = true;
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                    if (pageCountText != null && pageCountText.getVisibility() != View.GONE) {
                                        pageCountText.setVisibility(View.GONE);
                                    }
                                }
                                @Override
                                public void onLoadItem(int position, String src) {
                                    if (gridAdapter == null || imageList == null ||
                                            position < 0 || position >= imageList.size()) {
                                        return;
                                    }
                                    imageList.set(position, src);
                                    gridAdapter.setItem(position, src);
                                    updatePageCount();
                                }
                            });
                        }
                        if (pageCountText != null) {
                            pageCountText.setText("0 / 0");
                        }
                        if (firstFlag) {
                            updatePageCount();
                        }
                    }
                    // Every path that reaches here, success or failure, shows imageList with the
                    // current image type.
                    ArrayList<String> resultList = imageList;
                    applyImageList(PrefAlbum.mImageType, resultList);
                }
            });
            // The progress bar starts now; the first loadUrl is posted so it runs after the
            // constructor returns.
            startProgress();
            rootView.post(() -> {
                if (webView == null) {
                    return;
                }
                loadState = 0;
                webView.loadUrl(pageUrl);
            });
        }

        // With firstShow still true this only clears the first-show and castFinished flags.
        onShown();
    }

    @Override
    public void dismiss() {
        mTouchable = false;
        // context is cleared below, so a second dismiss returns here without repeating the
        // teardown or calling super.dismiss.
        if (context == null) {
            return;
        }
        // release(true) closes sub-dialogs and stops TypeTask, WebEmgTask and both loaders before
        // the views they touch are released.
        release(true);
        if (adNative != null) {
            adNative.destroy();
            adNative = null;
        }
        if (imgButton != null) {
            imgButton.release();
            imgButton = null;
        }
        if (typeButton != null) {
            typeButton.release();
            typeButton = null;
        }
        if (reloadButton != null) {
            reloadButton.release();
            reloadButton = null;
        }
        if (checkAll != null) {
            checkAll.release();
            checkAll = null;
        }
        if (progressBar != null) {
            progressBar.release();
            progressBar = null;
        }
        if (recyclerView != null) {
            recyclerView.release();
            recyclerView = null;
        }
        if (scrollBar != null) {
            scrollBar.release();
            scrollBar = null;
        }
        if (fadeImage != null) {
            fadeImage.release();
            fadeImage = null;
        }
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        if (listMenu != null) {
            listMenu.release();
            listMenu = null;
        }
        if (attachMenu != null) {
            attachMenu.release();
            attachMenu = null;
        }
        if (webView != null) {
            MainUtil.destroyWebView(webView);
            webView = null;
        }
        // Undoes the setDialogView(rootView, true) call from the constructor.
        if (activity != null) {
            activity.setDialogView(null, false);
            activity = null;
        }
        context = null;
        imgListener = null;
        rootView = null;
        handler = null;
        titleText = null;
        countText = null;
        albumMenu = null;
        gridLayout = null;
        pageCountText = null;
        pageUrl = null;
        albumName = null;
        imageList = null;
        imgCntItem = null;
        if (gridAdapter != null) {
            gridAdapter.release();
            gridAdapter = null;
        }
        super.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Finger-up or cancel anywhere in the dialog ends a scroll-bar drag; the event is always
        // passed on.
        if (ev == null || scrollBar == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scrollBar.onTouchUp();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Filters list for sortType and shows it. Type 0 shows nothing and reports the whole list as
     * left out, 126 shows the list unchanged, and other types run TypeTask in the background; a
     * null or empty list always ends as an empty grid. When loading is complete, the list,
     * progress bar and menus are switched to their finished state.
     */
    public void applyImageList(int sortType, List<String> list) {
        // A running TypeTask is marked failed and dropped; its callbacks then see typeTask != this
        // and leave the dialog alone.
        if (typeTask != null) {
            typeTask.failed = true;
        }
        typeTask = null;
        addedCount = 0;
        boolean listFlag = list != null && list.size() > 0;
        boolean emptyFlag = !listFlag || sortType == 0;
        if (listFlag && sortType == 0) {
            addedCount = list.size();
            String format = String.format(Locale.US, context.getString(R.string.sort_filter_msg), addedCount);
            MainUtil.showToastText(0, context, format);
        }
        // The task's callbacks finish the work, so this call returns without touching the adapter.
        if (!emptyFlag && sortType != 126) {
            typeTask = new TypeTask(WebEmgDialog.this, list, sortType);
            typeTask.execute2();
            return;
        }
        if (gridAdapter == null) {
            return;
        }
        gridAdapter.setList(emptyFlag ? null : list);
        if (coverView != null) {
            coverView.hide(true);
        }
        if (isLoadComplete()) {
            recyclerView.setEnabled(true);
            progressBar.setIncrease(2);
            updateMenuState();
        }
    }

    /**
     * Starts at 3 columns and adds one until (width - (columns + 1) * mGridPad) / columns is at
     * most mGridMax, leaving the count in spanCount and returning that item width. Example: width
     * 1080, pad 10, max 300: 3 columns give 346, 4 give 257, so spanCount becomes 4 and 257 is
     * returned.
     */
    public int calcColumnCount() {
        int parentW = MainUtil.getWindowWidth(activity);
        spanCount = 3;
        // 항목 크기가 최대값 이하가 될 때까지 열 수를 늘림
        while (true) {
            int cal = (parentW - ((spanCount + 1) * MainApp.mGridPad)) / spanCount;
            if (cal <= MainApp.mGridMax) {
                break;
            }
            spanCount++;
        }
        return (parentW - ((spanCount + 1) * MainApp.mGridPad)) / spanCount;
    }

    /**
     * Drives the wait for the page and the start of WebEmgTask. -1 (page finish or reload) arms
     * retryPending and goes straight to the start, as does 100; other values are polled every 400
     * ms while below 30 or unchanged, and a changed value of 30 or more goes on to the start. The
     * start runs only from loadState 0, sets it to 1 and calls emgTask.startTask 200 ms later
     * unless the load has finished by then.
     */
    public void handleProgress(int progress) {
        if (recyclerView == null || loadState == 2) {
            return;
        }
        if (progress == -1) {
            lastProgress = progress;
            retryPending = true;
        } else if (progress != 100) {
            // The same value as last time counts as a stall: the first repeat starts the timer,
            // and once it has run past 5000 ms the retry_timeout toast is shown once. Example: 45
            // polled again and again every 400 ms shows the toast about five seconds after the
            // first repeat.
            if (lastProgress == progress) {
                if (!timeoutShown) {
                    long now = System.currentTimeMillis();
                    if (progressStartTime == 0L) {
                        progressStartTime = now;
                    } else if (now - progressStartTime > 5000L) {
                        timeoutShown = true;
                        MainUtil.showToast(context, R.string.retry_timeout);
                    }
                }
                // Each poll re-reads emgTask.getProgress() and stops once emgTask has been
                // cleared.
                coverView.postDelayed(() -> {
                    if (emgTask == null) {
                        return;
                    }
                    handleProgress(emgTask.getProgress());
                }, 400);
                return;
            }
            // A new value resets the stall timer.
            lastProgress = progress;
            progressStartTime = 0L;
            if (progress < 30) {
                coverView.postDelayed(() -> {
                    if (emgTask == null) {
                        return;
                    }
                    handleProgress(emgTask.getProgress());
                }, 400);
                return;
            }
        }
        if (loadState == 0) {
            loadState = 1;
            coverView.postDelayed(() -> {
                if (emgTask == null || loadState == 2) {
                    return;
                }
                emgTask.startTask(context, pageUrl, preloadEnabled);
            }, 200);
        }
    }

    /**
     * Each dismiss helper closes its dialog if showing and always drops the reference;
     * isDialogShowing tests references only, so this is what allows the next sub-dialog to open.
     */
    public void dismissAdNativeDialog() {
        if (adNativeDialog != null && adNativeDialog.isShowing()) {
            adNativeDialog.dismiss();
        }
        adNativeDialog = null;
    }

    public void dismissCreateAlbum() {
        if (createAlbumDialog != null && createAlbumDialog.isShowing()) {
            createAlbumDialog.dismiss();
        }
        createAlbumDialog = null;
    }

    public void dismissDownList() {
        if (downListDialog != null && downListDialog.isShowing()) {
            downListDialog.dismiss();
        }
        downListDialog = null;
    }

    public void dismissDownZip() {
        if (downZipDialog != null && downZipDialog.isShowing()) {
            downZipDialog.dismiss();
        }
        downZipDialog = null;
    }

    public void dismissGuide() {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        guideDialog = null;
    }

    public void dismissImageType() {
        if (imageTypeDialog != null && imageTypeDialog.isShowing()) {
            imageTypeDialog.dismiss();
        }
        imageTypeDialog = null;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode and closes the dialog only when not selecting.
        if (gridAdapter != null && gridAdapter.mSelectMode) {
            setSelectMode(-1, false);
            return;
        }
        dismiss();
    }

    public MyAdNative adNative;
    /**
     * With ads disabled any held ad is destroyed; otherwise a single MyAdNative is loaded and kept
     * until dismiss or DismissAdNativeListener destroys it. A click on the ad closes the ad
     * dialog.
     */
    public void loadAd() {
        if (!MainApp.isAdsEnabled(context)) {
            if (adNative != null) {
                adNative.destroy();
                adNative = null;
            }
            return;
        }
        if (adNative != null) {
            return;
        }
        if (rootView == null) {
            return;
        }
        // The handler is created on the main looper the first time an ad loads and reused
        // afterwards.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        adNative = new MyAdNative(activity);
        adNative.load(handler, new MyAdNative.AdNativeListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailed() {
            }
            @Override
            public void onAdClicked() {
                dismissAdNativeDialog();
            }
        });
    }

    /**
     * Complete means the dialog has not been torn down, the page load has finished and no filter
     * task is pending.
     */
    public boolean isLoadComplete() {
        return progressBar != null && loadState == 2 && typeTask == null;
    }

    /**
     * Tests references, not isShowing, so a dialog counts until its dismiss helper clears it.
     */
    public boolean isDialogShowing() {
        if (guideDialog != null) {
            return true;
        }
        if (imageTypeDialog != null) {
            return true;
        }
        if (downListDialog != null) {
            return true;
        }
        if (downZipDialog != null) {
            return true;
        }
        if (createAlbumDialog != null) {
            return true;
        }
        return adNativeDialog != null;
    }

    /**
     * Runs on every list size change: recomputes columns and item width, updates the layout
     * manager and adapter only where they differ, and repaints when the theme has changed since
     * the last paint.
     */
    public void updateLayout() {
        if (gridAdapter == null || gridLayout == null) {
            return;
        }
        int newCount = calcColumnCount();
        gridCount = newCount;
        if (gridLayout.getSpanCount() != spanCount) {
            gridLayout.setSpanCount(spanCount);
        }
        // A new item width requires rebinding every item.
        if (gridAdapter.mItemSize != gridCount) {
            gridAdapter.mItemSize = gridCount;
            gridAdapter.notifyDataSetChanged();
        }
        if (nightMode != MainApp.isDarkMode) {
            nightMode = MainApp.isDarkMode;
            if (rootView != null) {
                rootView.setStatusColor(getWindow(), MainApp.isDarkMode ? Color.BLACK : -855310);
                if (MainApp.isDarkMode) {
                    imgButton.setImageResource(R.drawable.outline_arrow_back_dark_24);
                    titleText.setTextColor(-328966);
                    countText.setTextColor(-328966);
                    typeButton.setImageResource(R.drawable.outline_text_format_dark_24);
                    reloadButton.setImageResource(R.drawable.outline_reload_dark_24);
                    recyclerView.setBackgroundColor(-14606047);
                    listMenu.setBackgroundResource(R.drawable.selector_normal_dark);
                    attachMenu.setBackgroundResource(R.drawable.selector_normal_dark);
                    albumMenu.setBackgroundResource(R.drawable.selector_normal_dark);
                    pageCountText.setBackgroundColor(Color.BLACK);
                    pageCountText.setTextColor(-328966);
                } else {
                    imgButton.setImageResource(R.drawable.outline_arrow_back_black_24);
                    titleText.setTextColor(Color.BLACK);
                    countText.setTextColor(Color.BLACK);
                    typeButton.setImageResource(R.drawable.outline_text_format_black_24);
                    reloadButton.setImageResource(R.drawable.outline_reload_black_24);
                    recyclerView.setBackgroundColor(-328966);
                    listMenu.setBackgroundResource(R.drawable.selector_normal);
                    attachMenu.setBackgroundResource(R.drawable.selector_normal);
                    albumMenu.setBackgroundResource(R.drawable.selector_normal);
                    pageCountText.setBackgroundColor(-855310);
                    pageCountText.setTextColor(-14784824);
                }
                // Menu text colors follow each menu's enabled state, using the same on and off
                // colors as updateMenuState.
                if (listMenu.isEnabled()) {
                    listMenu.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
                } else {
                    listMenu.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
                }
                if (attachMenu.isEnabled()) {
                    attachMenu.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
                } else {
                    attachMenu.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
                }
                if (albumMenu.isEnabled()) {
                    albumMenu.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
                } else {
                    albumMenu.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
                }
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * With true, closes every sub-dialog, marks TypeTask failed, and stops and detaches WebEmgTask
     * and both loaders; with false, only remembers the current image type for onShown.
     */
    public void release(boolean isDismiss) {
        if (isDismiss) {
            dismissGuide();
            dismissImageType();
            dismissDownList();
            dismissDownZip();
            dismissCreateAlbum();
            dismissAdNativeDialog();
            if (typeTask != null) {
                typeTask.failed = true;
            }
            typeTask = null;
            if (emgTask != null) {
                emgTask.stop();
                // The task's WebView and listener are cleared so the task no longer refers to this
                // dialog's objects.
                emgTask.mWebView = null;
                emgTask.mListener = null;
                emgTask.mError = false;
                emgTask = null;
            }
            if (firstLoad != null) {
                firstLoad.release();
                firstLoad = null;
            }
            if (secondLoad != null) {
                secondLoad.release();
                secondLoad = null;
            }
        } else {
            savedSortType = PrefAlbum.mImageType;
        }
    }

    /**
     * On every show after the first, re-enables the finished UI when loading is complete and
     * re-filters the list if the image type changed since release(false) saved it; castFinished is
     * cleared each time.
     */
    public void onShown() {
        if (!firstShow) {
            if (isLoadComplete()) {
                recyclerView.setEnabled(true);
                progressBar.setIncrease(2);
                updateMenuState();
            }
            if (savedSortType != PrefAlbum.mImageType &&
                    MainUtil.isTypeChanged(imgCntItem, savedSortType, PrefAlbum.mImageType)) {
                ArrayList<String> tempList = imageList;
                applyImageList(PrefAlbum.mImageType, tempList);
            }
        }
        firstShow = false;
        castFinished = false;
    }

    /**
     * In select mode the three actions need at least one checked item and a complete load;
     * otherwise they need a non-empty grid and a complete load. The fade image shows only outside
     * select mode when the grid is empty.
     */
    public void updateMenuState() {
        if (gridAdapter == null || listMenu == null) {
            return;
        }
        int onColor = MainApp.isDarkMode ? -328966 : -14784824;
        int offColor = MainApp.isDarkMode ? -8355712 : -2434342;
        boolean loadFlag = false;
        if (gridAdapter.mSelectMode) {
            if (gridAdapter.mCheckCount > 0) {
                loadFlag = isLoadComplete();
            }
            if (loadFlag) {
                listMenu.setEnabled(true);
                attachMenu.setEnabled(true);
                albumMenu.setEnabled(true);
                listMenu.setTextColor(onColor);
                attachMenu.setTextColor(onColor);
                albumMenu.setTextColor(onColor);
            } else {
                listMenu.setEnabled(false);
                attachMenu.setEnabled(false);
                albumMenu.setEnabled(false);
                listMenu.setTextColor(offColor);
                attachMenu.setTextColor(offColor);
                albumMenu.setTextColor(offColor);
            }
            return;
        }
        if (gridAdapter.getListSize() > 0) {
            fadeImage.hide();
            loadFlag = isLoadComplete();
        } else {
            fadeImage.show();
        }
        if (loadFlag) {
            listMenu.setEnabled(true);
            attachMenu.setEnabled(true);
            albumMenu.setEnabled(true);
            listMenu.setTextColor(onColor);
            attachMenu.setTextColor(onColor);
            albumMenu.setTextColor(onColor);
        } else {
            listMenu.setEnabled(false);
            attachMenu.setEnabled(false);
            albumMenu.setEnabled(false);
            listMenu.setTextColor(offColor);
            attachMenu.setTextColor(offColor);
            albumMenu.setTextColor(offColor);
        }
    }

    /**
     * Starts the bar with a listener that reports loading until loadState is 2; its getProgress
     * always returns 0 and onFinish does nothing.
     */
    public void startProgress() {
        if (progressBar == null) {
            return;
        }
        MyProgressBar.MyProgressListener progressListener =
                new MyProgressBar.MyProgressListener() {
                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public int getProgress() {
                        return 0;
                    }
                    @Override
                    public boolean isLoading() {
                        return loadState != 2;
                    }
                };
        progressBar.startProgress(true, 1, progressListener);
    }

    /**
     * Shows how many page slots already hold network URLs. It hides the counter if all pages are
     * known to be loaded, shows it unchanged when there is no list yet, and otherwise counts on a
     * background thread and posts the text back to the view.
     */
    public void updatePageCount() {
        if (pageCountText == null) {
            return;
        }
        if (allLoaded) {
            pageCountText.setVisibility(View.GONE);
            return;
        }
        if (imageList == null || imageList.isEmpty()) {
            pageCountText.setVisibility(View.VISIBLE);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // The imageList reference is read once, so the count and total come from one list
                // even if the field is replaced meanwhile.
                ArrayList<String> tempList = imageList;
                if (tempList == null) {
                    return;
                }
                int alive = 0;
                if (tempList != null && !tempList.isEmpty()) {
                    for (String imgPath : tempList) {
                        if (URLUtil.isNetworkUrl(imgPath)) {
                            alive++;
                        }
                    }
                }
                int total = tempList.size();
                // When every slot is a network URL the counter is hidden for good. Example: 3 of 5
                // slots resolved shows MainUtil.getCountText(3, 5); 5 of 5 hides it.
                if (alive >= total) {
                    allLoaded = true;
                }
                TextView countView = pageCountText;
                if (countView == null) {
                    return;
                }
                int liveCount = alive;
                int listCount = total;
                // The UI update is posted to the view and re-checks pageCountText in case the
                // dialog was dismissed meanwhile.
                countView.post(() -> {
                    if (pageCountText == null) {
                        return;
                    }
                    if (allLoaded) {
                        pageCountText.setVisibility(View.GONE);
                    } else {
                        pageCountText.setVisibility(View.VISIBLE);
                        pageCountText.setText(MainUtil.getCountText(liveCount, listCount));
                    }
                });
            }
        }.start();
    }

    /**
     * Switches select mode through the adapter and animates the type and reload buttons one way
     * and the count and select-all box the other. A call asking for the current mode does nothing;
     * -1 is passed as the position when leaving.
     */
    public void setSelectMode(int position, boolean value) {
        if (gridAdapter == null) {
            return;
        }
        if (value == gridAdapter.mSelectMode) {
            return;
        }
        gridAdapter.setSelectMode(position, value);
        updateMenuState();
        if (value) {
            if (countText != null) {
                countText.setText(MainUtil.getCountText(gridAdapter.mCheckCount, gridAdapter.getListSize()));
            }
            if (checkAll != null) {
                checkAll.setChecked(gridAdapter.isAllChecked(), true);
            }
            if (typeButton != null) {
                MainUtil.startAnim(context, typeButton, R.anim.scale_down_cancel, true);
            }
            if (reloadButton != null) {
                MainUtil.startAnim(context, reloadButton, R.anim.scale_cancel_down, true);
            }
            if (countText != null) {
                MainUtil.startAnim(context, countText, R.anim.scale_up, false);
            }
            if (checkAll != null) {
                MainUtil.startAnim(context, checkAll, R.anim.scale_down, false);
            }
        } else {
            if (typeButton != null) {
                MainUtil.startAnim(context, typeButton, R.anim.scale_up, false);
            }
            if (reloadButton != null) {
                MainUtil.startAnim(context, reloadButton, R.anim.scale_down, false);
            }
            if (countText != null) {
                MainUtil.startAnim(context, countText, R.anim.scale_down_cancel, true);
            }
            if (checkAll != null) {
                MainUtil.startAnim(context, checkAll, R.anim.scale_cancel_down, true);
            }
        }
    }

    public MyDialogBottom guideDialog;
    /**
     * Shows the guide sheet before a download-list (0), zip (1) or album (any other type) action
     * and runs that action when the sheet closes, however it closes. Checking the box enables the
     * apply button; applying with it checked turns mGuideDown off and saves it, so later taps skip
     * the guide.
     */
    public void showSortMenu(final int type) {
        if (!PrefAlbum.mGuideDown) {
            return;
        }
        if (activity == null || isDialogShowing()) {
            return;
        }
        dismissGuide();
        View view = View.inflate(context, R.layout.dialog_notice, null);
        TextView infoGrid = view.findViewById(R.id.notice_info);
        TextView infoList = view.findViewById(R.id.notice_desc);
        TextView infoSort = view.findViewById(R.id.info_sort);
        MyLineFrame guideFrame = view.findViewById(R.id.check_frame);
        MyButtonCheck guideCheck = view.findViewById(R.id.check_button);
        TextView guideText = view.findViewById(R.id.check_text);
        TextView applyView = view.findViewById(R.id.info_text);
        infoGrid.setText(R.string.guide_grid_1);
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(context.getString(R.string.guide_list)).append(" ");
        infoBuilder.append(context.getString(R.string.guide_list_detail_1)).append(" ");
        infoBuilder.append(context.getString(R.string.guide_list_detail_2));
        infoList.setText(infoBuilder.toString());
        infoSort.setText(R.string.guide_sort);
        infoSort.setVisibility(View.VISIBLE);
        if (MainApp.isDarkMode) {
            infoGrid.setTextColor(-328966);
            infoList.setTextColor(-328966);
            infoSort.setTextColor(-328966);
            guideText.setTextColor(-328966);
            guideFrame.setBackgroundResource(R.drawable.selector_normal_dark);
            applyView.setBackgroundResource(R.drawable.selector_normal_dark);
        } else {
            infoGrid.setTextColor(Color.BLACK);
            infoList.setTextColor(Color.BLACK);
            infoSort.setTextColor(Color.BLACK);
            guideText.setTextColor(Color.BLACK);
            guideFrame.setBackgroundResource(R.drawable.selector_normal_gray);
            applyView.setBackgroundResource(R.drawable.selector_normal_gray);
        }
        guideFrame.setVisibility(View.VISIBLE);
        // The frame and the check button toggle the same state, keeping the apply button's enabled
        // state and color in line with the check.
        guideFrame.setOnClickListener(v -> {
            if (guideCheck.isChecked) {
                guideCheck.setChecked(false, true);
                applyView.setEnabled(false);
                applyView.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            } else {
                guideCheck.setChecked(true, true);
                applyView.setEnabled(true);
                applyView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            }
        });
        guideCheck.setOnClickListener(v -> {
            if (guideCheck.isChecked) {
                guideCheck.setChecked(false, true);
                applyView.setEnabled(false);
                applyView.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            } else {
                guideCheck.setChecked(true, true);
                applyView.setEnabled(true);
                applyView.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            }
        });
        applyView.setEnabled(false);
        applyView.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        applyView.setOnClickListener(v -> {
            if (guideCheck.isChecked) {
                PrefAlbum.mGuideDown = false;
                PrefSet.setBoolean(0, context, "mGuideDown", false);
            }
            dismissGuide();
        });
        guideDialog = new MyDialogBottom(activity);
        guideDialog.setContentView(view);
        guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The guide reference is cleared before the action runs, because the action's show
                // method refuses to open while isDialogShowing still sees it.
                dismissGuide();
                if (type == 0) {
                    downloadList();
                } else if (type == 1) {
                    downloadZip();
                } else {
                    createAlbum();
                }
            }
        });
        guideDialog.show();
    }

    /**
     * In select mode only the checked items are passed on, otherwise the adapter's full list;
     * downloadZip and createAlbum follow the same rule.
     */
    public void downloadList() {
        WebGridAdapter gridAdapter = this.gridAdapter;
        if (gridAdapter == null) {
            return;
        }
        if (gridAdapter.mSelectMode) {
            List<String> saveList = this.gridAdapter.getCheckedList();
            showDownList(pageUrl, albumName, saveList);
        } else {
            List<String> saveList = this.gridAdapter.mList;
            showDownList(pageUrl, albumName, saveList);
        }
    }

    public void downloadZip() {
        WebGridAdapter gridAdapter = this.gridAdapter;
        if (gridAdapter == null) {
            return;
        }
        if (gridAdapter.mSelectMode) {
            List<String> saveList = this.gridAdapter.getCheckedList();
            showDownZip(pageUrl, albumName, saveList);
        } else {
            List<String> saveList = this.gridAdapter.mList;
            showDownZip(pageUrl, albumName, saveList);
        }
    }

    public void createAlbum() {
        WebGridAdapter gridAdapter = this.gridAdapter;
        if (gridAdapter == null) {
            return;
        }
        if (gridAdapter.mSelectMode) {
            List<String> saveList = this.gridAdapter.getCheckedList();
            showCreateAlbum(pageUrl, albumName, saveList);
        } else {
            List<String> saveList = this.gridAdapter.mList;
            showCreateAlbum(pageUrl, albumName, saveList);
        }
    }

    public DialogDownList downListDialog;
    /**
     * Opens the download-list dialog for saveList, refusing while another sub-dialog exists, when
     * the page URL or album name is empty (invalid_value toast) or when there is nothing to save
     * (no_image toast). Applying the dialog leaves select mode.
     */
    public void showDownList(String folderPath, String folderName, List<String> saveList) {
        if (activity == null) {
            return;
        }
        if (isDialogShowing()) {
            return;
        }
        dismissDownList();
        if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(folderName)) {
            MainUtil.showToast(context, R.string.invalid_value);
            return;
        }
        if (saveList == null || saveList.isEmpty()) {
            MainUtil.showToast(context, R.string.no_image);
            return;
        }
        downListDialog = new DialogDownList(activity, folderName, saveList, pageUrl,
                new DialogSetFull.DialogApplyListener() {
                    @Override
                    public void onApply() {
                        setSelectMode(-1, false);
                    }
                });
        downListDialog.setOnDismissListener(dialog -> dismissDownList());
        downListDialog.show();
    }

    public DialogDownZip downZipDialog;
    /**
     * Same checks and flow as showDownList, for the zip dialog.
     */
    public void showDownZip(String folderPath, String folderName, List<String> saveList) {
        if (activity == null) {
            return;
        }
        if (isDialogShowing()) {
            return;
        }
        dismissDownZip();
        if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(folderName)) {
            MainUtil.showToast(context, R.string.invalid_value);
            return;
        }
        if (saveList == null || saveList.isEmpty()) {
            MainUtil.showToast(context, R.string.no_image);
            return;
        }
        downZipDialog = new DialogDownZip(activity, folderName, saveList, pageUrl,
                new DialogSetFull.DialogApplyListener() {
                    @Override
                    public void onApply() {
                        setSelectMode(-1, false);
                    }
                });
        downZipDialog.setOnDismissListener(dialog -> dismissDownZip());
        downZipDialog.show();
    }

    public DialogCreateAlbum createAlbumDialog;
    /**
     * Same checks and flow as showDownList, for the album dialog.
     */
    public void showCreateAlbum(String folderPath, String folderName, List<String> saveList) {
        if (activity == null) {
            return;
        }
        if (isDialogShowing()) {
            return;
        }
        dismissCreateAlbum();
        if (TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(folderName)) {
            MainUtil.showToast(context, R.string.invalid_value);
            return;
        }
        if (saveList == null || saveList.isEmpty()) {
            MainUtil.showToast(context, R.string.no_image);
            return;
        }
        createAlbumDialog = new DialogCreateAlbum(activity, folderName, saveList, pageUrl,
                new DialogSetFull.DialogApplyListener() {
                    @Override
                    public void onApply() {
                        setSelectMode(-1, false);
                    }
                });
        createAlbumDialog.setOnDismissListener(dialog -> dismissCreateAlbum());
        createAlbumDialog.show();
    }

    /**
     * Keeps the hidden WebView's navigation inside itself and feeds its load events into the
     * page-loading flow.
     */
    public class LocalWebViewClient extends WebViewClient {
        /**
         * Every navigation is loaded again in this WebView and reported as handled; an empty URL,
         * or a WebView already cleared, is simply swallowed.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (webView == null) {
                return true;
            }
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            webView.loadUrl(url);
            return true;
        }
        /**
         * The request-based form, available from Android N, applies the same rule to the request's
         * URL.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (webView == null) {
                return true;
            }
            if (request == null || request.getUrl() == null) {
                return true;
            }
            String url = request.getUrl().toString();
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            webView.loadUrl(url);
            return true;
        }
        /**
         * Returning null lets every request load normally.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request != null) {
                request.getUrl();
            }
            return null;
        }
        /**
         * Both error callbacks pass the error code to emgTask.setError while the task still
         * exists.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
            super.onReceivedError(view, req, err);
            if (err == null) {
                return;
            }
            if (emgTask != null) {
                emgTask.setError(err.getErrorCode());
            }
        }
        @Override
        public void onReceivedError(WebView view, int errCode, String desc, String url) {
            super.onReceivedError(view, errCode, desc, url);
            if (emgTask != null) {
                emgTask.setError(errCode);
            }
        }
        /**
         * Each network URL the WebView starts loading is kept as pageUrl, so pageUrl follows
         * navigation and later loads use it.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            if (webView == null) {
                return;
            }
            MainUtil.syncWeb();
            if (URLUtil.isNetworkUrl(url)) {
                pageUrl = url;
            }
        }
        @Override
        public void onPageFinished(WebView view, final String url) {
            if (webView == null) {
                return;
            }
            // A finish on a non-network URL leads back to pageUrl one second later, with loadState
            // reset so the next network finish can start the task.
            if (!URLUtil.isNetworkUrl(url)) {
                webView.postDelayed(() -> {
                    if (webView == null) {
                        return;
                    }
                    loadState = 0;
                    webView.loadUrl(pageUrl);
                }, 1000L);
                return;
            }
            // A network page finish records the URL and enters handleProgress with -1, which arms
            // the one-time retry and schedules WebEmgTask.
            MainUtil.syncWeb();
            webView.clearCache(false);
            pageUrl = url;
            handleProgress(-1);
        }
        /**
         * If the WebView's renderer dies, the WebView is destroyed and the dialog is dismissed in
         * a posted runnable; returning true tells the system the app handled it, so the app
         * process keeps running.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                MainUtil.destroyWebView(webView);
                webView = null;
            }
            if (rootView != null) {
                rootView.post(() -> {
                    dismiss();
                });
            }
            return true;
        }
    }

    /**
     * Applies an image-type filter off the UI thread. The constructor covers the grid and disables
     * it, the background step builds filteredList, and onSuccess or onFailure act only if this is
     * still the dialog's current typeTask, then hide the cover and restore the finished UI when
     * loading is complete.
     */
    public static class TypeTask extends MyAsyncTask {
        /**
         * Weak, so a pending task does not keep a dismissed dialog alive; every step checks for a
         * cleared reference.
         */
        public final WeakReference<WebEmgDialog> dialogRef;
        public int filterType;
        public List<String> sourceList;
        public ArrayList<String> filteredList;

        public TypeTask(WebEmgDialog dialog, List<String> list, int type) {
            dialogRef = new WeakReference<>(dialog);
            WebEmgDialog emgDialog = dialogRef.get();
            if (emgDialog == null) {
                return;
            }
            sourceList = list;
            filterType = type;
            if (emgDialog.coverView != null) {
                emgDialog.coverView.setBackColor(0);
                emgDialog.coverView.show(true, 1.0f, 400);
            }
            if (emgDialog.recyclerView != null) {
                emgDialog.recyclerView.setEnabled(false);
            }
        }
        @Override
        public void runInBackground() {
            if (dialogRef == null) {
                return;
            }
            WebEmgDialog emgDialog = dialogRef.get();
            // failed is set when a newer filter replaces this one or the dialog is released, and
            // stops the work early.
            if (emgDialog == null || failed) {
                return;
            }
            if (filterType == 0 || sourceList == null || sourceList.isEmpty()) {
                return;
            }
            // Type 126 keeps a copy of the whole list.
            if (filterType == 126) {
                filteredList = new ArrayList<>(sourceList);
                return;
            }
            filteredList = new ArrayList<>();
            ArrayList<String> tempList = new ArrayList<>(sourceList);
            for (String path : tempList) {
                if (failed) {
                    return;
                }
                // For other types each path is kept when filterType has bit value 2 set and none
                // otherwise; the paths themselves are not inspected, and failed is checked between
                // entries.
                if ((filterType & 2) == 2) {
                    filteredList.add(path);
                }
            }
        }
        @Override
        public void onFailure() {
            if (dialogRef == null) {
                return;
            }
            WebEmgDialog emgDialog = dialogRef.get();
            if (emgDialog == null) {
                return;
            }
            // A superseded task leaves the dialog untouched.
            if (emgDialog.typeTask != this) {
                return;
            }
            emgDialog.typeTask = null;
            if (emgDialog.coverView != null) {
                emgDialog.coverView.hide(true);
            }
            if (emgDialog.isLoadComplete()) {
                emgDialog.recyclerView.setEnabled(true);
                emgDialog.progressBar.setIncrease(2);
                emgDialog.updateMenuState();
            }
        }
        @Override
        public void onSuccess() {
            if (dialogRef == null) {
                return;
            }
            WebEmgDialog emgDialog = dialogRef.get();
            if (emgDialog == null) {
                return;
            }
            if (emgDialog.typeTask != this) {
                return;
            }
            emgDialog.typeTask = null;
            if (emgDialog.gridAdapter == null) {
                return;
            }
            // A failed task shows nothing new; otherwise a toast reports how many entries were
            // left out before the list is set. Example: 12 source entries and 0 kept sets
            // addedCount to 12.
            if (!failed) {
                int oldSize = sourceList == null ? 0 : sourceList.size();
                int newSize = filteredList == null ? 0 : filteredList.size();
                if (oldSize > newSize) {
                    emgDialog.addedCount = oldSize - newSize;
                    String format = String.format(Locale.US, emgDialog.context.getString(R.string.sort_filter_msg), emgDialog.addedCount);
                    MainUtil.showToastText(0, emgDialog.context, format);
                }
                emgDialog.gridAdapter.setList(filteredList);
            }
            if (emgDialog.coverView != null) {
                emgDialog.coverView.hide(true);
            }
            if (emgDialog.isLoadComplete()) {
                emgDialog.recyclerView.setEnabled(true);
                emgDialog.progressBar.setIncrease(2);
                emgDialog.updateMenuState();
            }
        }
    }
}
