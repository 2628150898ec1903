/*
 * Shows the images of a web page, or of an already known list, in a selectable grid inside a
 * full-screen dialog. For a network URL, loadPage starts the page or requests images from the
 * shared WebLoadTask, and WebLoadCallback feeds progress and results back. The progress bar
 * started by startProgress keeps polling loadPage until loadPhase reaches 2. loadImages then
 * filters the list by PrefAlbum.mImageType, directly or in a TypeTask, into WebGridAdapter. Select
 * mode and the list, zip and album buttons open one child dialog at a time, sometimes after a
 * guide sheet. dismiss cancels the task and releases every view.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.internal.ads.UiHelper;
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
import com.mycompany.app.image.ImageSizeListener;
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

public class WebGridDialog extends DialogCast {
    public static final int ZERO = 0;

    public MyStatusRelative rootView;
    public MainActivity activity;
    public Context context;
    public WebImgListener castListener;
    public Handler handler;

    /**
     * Set just before the cast controls are launched together with an ad; while it is true,
     * AdDismissListener keeps the native ad. initFirstShow clears it.
     */
    public boolean finishing;
    /**
     * True until the first initFirstShow, which only clears it; later calls re-enable a ready grid
     * and may re-filter.
     */
    public boolean firstRun;
    /**
     * Theme last applied to the views; updateLayout recolors everything when MainApp.isDarkMode no
     * longer matches it.
     */
    public boolean nightMode;

    public String url;
    public String title;
    /**
     * Full, unfiltered image list from the last result; every re-filter starts again from it.
     */
    public List<String> imageUrls;
    public DataUrl.ImgCntItem imgCntItem;

    public WebLoadView loadView;
    /**
     * When set, the next loadPage that would request images only clears this flag, leaving the
     * request to a later call.
     */
    public boolean autoReload;
    /**
     * Page state: 0 not started (loadPage starts it), 1 in progress (set by onProgress), 2
     * finished or stopped.
     */
    public int loadState;
    /**
     * 0 lets loadPage request images, 1 means a request is pending or running, and 2 means a
     * result was applied, after which loadPage does nothing more.
     */
    public int loadPhase;

    /**
     * Empty-result counter: 0 none yet; 1 to 3 are advanced by isLoading polls after an empty
     * result at full progress; 4 means an empty list is accepted.
     */
    public int emptyStep;
    /**
     * Set when the network was found blocked; a later reload then checks the network before trying
     * again.
     */
    public boolean hasNetError;
    /**
     * Last progress value loadPage saw; seeing the same value again counts as a stall.
     */
    public int lastLoadState;
    /**
     * Time of the first repeat of a progress value, or 0 while no stall is being timed.
     */
    public long retryStartTime;
    /**
     * Keeps the retry timeout toast to one per reload.
     */
    public boolean timeoutShown;

    /**
     * Synthetic progress returned to the bar while the grid is still empty.
     */
    public int retryCount;
    /**
     * Latest page progress, 100 once the page is done.
     */
    public int pageCount;
    /**
     * Type setting recorded by clearState(false) and compared by initFirstShow.
     */
    public int lastAlbumSort;
    /**
     * Number of images hidden by the most recent filter.
     */
    public int filteredCount;
    /**
     * Filter running in the background; while it is set, isGridReady is false.
     */
    public TypeTask typeTask;

    public MyButtonImage backButton;
    public TextView titleText;
    public MyButtonImage imageTypeButton;
    public MyButtonImage reloadButton;
    public TextView countText;
    public MyButtonCheck checkButton;
    public MyProgressBar progressBar;
    public MyRecyclerView recyclerView;
    public WebGridAdapter adapter;
    public GridLayoutManager layoutManager;
    public MyScrollBar scrollBar;
    public MyFadeImage fadeImage;
    public MyCoverView coverView;
    public MyLineText listButton;
    public MyLineText zipButton;
    public TextView albumButton;
    public MyAdNative adNative;

    /**
     * Cell width in pixels, as computed by calcColumns.
     */
    public int thumbWidth;
    /**
     * Column count, written by calcColumns as a side effect.
     */
    public int gridColumns;

    /**
     * Any non-null child dialog field makes hasOpenDialog true; the matching dismiss method closes
     * that dialog and nulls the field.
     */
    public MyDialogBottom bottomDialog;
    public DialogImageType imageTypeDialog;
    public DialogDownList downListDialog;
    public DialogDownZip downZipDialog;
    public DialogCreateAlbum createAlbumDialog;
    public DialogAdNative adNativeDialog;

    /**
     * Lets the grid ask the host for the current cast session when an image is tapped.
     */
    public interface WebImgListener {
        CastSession getCastSession();
    }

    /**
     * Builds and themes the views, wires every listener and sizes the grid. It then either shows a
     * known list or starts or joins the shared page load. A loadState of 0 means the grid takes
     * whatever state the WebLoadTask already has.
     */
    public WebGridDialog(MainActivity mainActivity, String iconUrl,
                         boolean newPage, boolean reloadPage, int loadState,
                         WebImgListener listener) {
        super(mainActivity);
        // Window mode from PrefPdf is applied before any view is inflated.
        if (PrefPdf.useWindowMode) {
            MainUtil.setWindowMode(getWindow(), PrefPdf.windowMode, PrefPdf.useWindowMode);
        }
        activity = mainActivity;
        context = getContext();
        castListener = listener;
        firstRun = true;
        nightMode = MainApp.isDarkMode;

        url = iconUrl;
        this.loadState = loadState;
        loadPhase = 0;

        rootView = (MyStatusRelative) View.inflate(context, R.layout.dialog_web_grid, null);
        mParentContainer = rootView;
        backButton = rootView.findViewById(R.id.list_back);
        titleText = rootView.findViewById(R.id.list_title);
        imageTypeButton = rootView.findViewById(R.id.type_button);
        reloadButton = rootView.findViewById(R.id.refresh_button);
        countText = rootView.findViewById(R.id.list_count);
        checkButton = rootView.findViewById(R.id.list_select_all);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.list_view);
        scrollBar = rootView.findViewById(R.id.scroll_bar);
        fadeImage = rootView.findViewById(R.id.list_fade);
        coverView = rootView.findViewById(R.id.cover_view);
        listButton = rootView.findViewById(R.id.list_btn);
        zipButton = rootView.findViewById(R.id.zip_btn);
        albumButton = rootView.findViewById(R.id.album_btn);

        rootView.setWindow(getWindow());
        activity.setDialogView(rootView, true);
        // These theme colors match the ones updateLayout reapplies when the theme changes.
        if (MainApp.isDarkMode) {
            titleText.setTextColor(-328966);
            countText.setTextColor(-328966);
            backButton.setImageResource(R.drawable.outline_arrow_back_dark_24);
            imageTypeButton.setImageResource(R.drawable.outline_text_format_dark_24);
            reloadButton.setImageResource(R.drawable.outline_refresh_dark_24);
            recyclerView.setBackgroundColor(-14606047);
            listButton.setBackgroundResource(R.drawable.selector_normal_dark);
            zipButton.setBackgroundResource(R.drawable.selector_normal_dark);
            albumButton.setBackgroundResource(R.drawable.selector_normal_dark);
        } else {
            titleText.setTextColor(-16777216);
            countText.setTextColor(-16777216);
            backButton.setImageResource(R.drawable.outline_arrow_back_black_24);
            imageTypeButton.setImageResource(R.drawable.outline_text_format_black_24);
            reloadButton.setImageResource(R.drawable.outline_refresh_black_24);
            recyclerView.setBackgroundColor(-328966);
            listButton.setBackgroundResource(R.drawable.selector_normal);
            zipButton.setBackgroundResource(R.drawable.selector_normal);
            albumButton.setBackgroundResource(R.drawable.selector_normal);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        imageTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only one child dialog may be open at a time; hasOpenDialog checks every child
                // dialog field.
                if (activity == null || hasOpenDialog()) {
                    return;
                }
                dismissImageTypeDialog();
                imageTypeDialog = new DialogImageType(activity, imgCntItem,
                        new ImageSetChangedListener(WebGridDialog.this));
                imageTypeDialog.setOnDismissListener(
                        new ImageTypeDismissListener(WebGridDialog.this));
                imageTypeDialog.show();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainUtil.startAnim(context, reloadButton, R.anim.simple_scale_up, false);
                // The tap is ignored while the bar runs, since that load is still being polled.
                if (progressBar == null || progressBar.isRunning) {
                    return;
                }
                WebLoadTask task = WebLoadTask.getInstance();
                // With no WebView in the shared task there is no page to reload.
                if (task.webView == null) {
                    return;
                }

                // A local list has nothing to fetch, so startProgress only reruns the bar, which
                // ends at once because loadPhase is already 2.
                if (!URLUtil.isNetworkUrl(url)) {
                    startProgress();
                    return;
                }
                // After a network error, a retry happens only once the network is usable again.
                if (hasNetError && MainUtil.isNetworkBlocked(context)) {
                    MainUtil.showToast(context, R.string.check_network);
                    return;
                }

                // The phase must go back to 0 because loadPage returns at once while it is 2.
                // Resetting the retry fields restarts the stall timer and allows the timeout toast
                // again.
                hasNetError = false;
                loadPhase = 0;
                retryStartTime = 0;
                timeoutShown = false;
                retryCount = 0;
                loadPage(-1);
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all works only in select mode and not while loading.
                if (progressBar == null || progressBar.isRunning || !adapter.mSelectMode) {
                    return;
                }
                // Everything gets checked unless everything already is: with 3 of 5 checked,
                // isAllChecked is false, so all 5 become checked.
                final boolean newValue = !adapter.isAllChecked();
                checkButton.setChecked(newValue, true);
                adapter.setAllChecked(newValue, true);
                countText.setText(MainUtil.getCountText(adapter.mCheckCount, adapter.getListSize()));
                updateButtons();
            }
        });

        // calcColumns must run before the layout manager is built, because it sets gridColumns.
        thumbWidth = calcColumns();
        layoutManager = new GridLayoutManager(context, gridColumns);
        // Image items fill one cell; every other item spans a full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter == null || layoutManager == null) {
                    return 1;
                }
                if (adapter.isImageItem(position)) {
                    return 1;
                }
                return layoutManager.getSpanCount();
            }
        });

        adapter = new WebGridAdapter(url, thumbWidth, layoutManager, 0);
        adapter.mListener = new WebGridAdapter.WebGridListener() {
            @Override
            public void onBindItem(int position) {
            }

            @Override
            public void onLongClick(int position) {
                // A position outside the list is ignored.
                if (recyclerView == null || adapter == null
                        || position < 0 || position >= adapter.getListSize()) {
                    return;
                }
                // The first long press enters select mode starting from that item; later long
                // presses toggle items the same way a tap does.
                if (!adapter.mSelectMode) {
                    setSelectMode(position, true);
                    return;
                }
                adapter.toggleCheck(position);
                updateButtons();
                if (countText != null) {
                    countText.setText(MainUtil.getCountText(adapter.mCheckCount, adapter.getListSize()));
                }
                if (checkButton != null) {
                    checkButton.setChecked(adapter.isAllChecked(), true);
                }
            }

            @Override
            public void onItemClick(int position) {
                if (adapter == null) {
                    return;
                }
                // In select mode a tap toggles the item and refreshes the save buttons, the count
                // and the select-all box.
                if (adapter.mSelectMode) {
                    adapter.toggleCheck(position);
                    updateButtons();
                    if (countText != null) {
                        countText.setText(MainUtil.getCountText(adapter.mCheckCount, adapter.getListSize()));
                    }
                    if (checkButton != null) {
                        checkButton.setChecked(adapter.isAllChecked(), true);
                    }
                    return;
                }
                List<String> undeleteList = imageUrls;
                DataUrl.ImgCntItem findData = imgCntItem;
                if (activity == null || castListener == null) {
                    return;
                }
                // With nothing loaded there is nothing to show or cast.
                if (undeleteList == null || undeleteList.isEmpty()) {
                    MainUtil.showToast(context, R.string.no_share_msg);
                    return;
                }
                // With a connected cast session, the list is sent to the receiver starting at the
                // tapped image instead of opening the local viewer.
                CastSession castSession = castListener.getCastSession();
                if (castSession != null && castSession.isConnected()) {
                    String realUrl = MainUtil.getSiteUrl(url, true);
                    if (CastUtil.startCast(context, realUrl, undeleteList, position,
                            title, castSession.getRemoteMediaClient())) {
                        Intent intent = new Intent(context, ExpandedControlsActivity.class);
                        // While fewer than 50 casts have been counted, the controls open directly
                        // and the count is persisted. After that, every child dialog is closed,
                        // finishing is set so the ad survives, an ad is loaded, and the controls
                        // start through activity.launchIntent.
                        if (PrefMain.mShowAdsCast < 50) {
                            PrefMain.mShowAdsCast++;
                            PrefSet.setInt(context, 5, PrefMain.mShowAdsCast, "mShowAdsCast");
                            activity.startActivity(intent);
                        } else {
                            dismissBottomDialog();
                            dismissImageTypeDialog();
                            dismissListDialog();
                            dismissZipDialog();
                            dismissAlbumDialog();
                            dismissAdDialog();
                            finishing = true;
                            loadAd();
                            activity.launchIntent(17, intent);
                        }
                    } else {
                        MainUtil.showToast(context, R.string.cast_no_connect);
                    }
                    return;
                }

                // The viewer receives the list and the count item through the DataUrl singleton;
                // only the name, index, page type and referer go into the intent.
                DataUrl dataUrl = DataUrl.getInstance();
                dataUrl.mImageList = undeleteList;
                dataUrl.mCntItem = findData;
                int pageType = 1;
                Intent intent1 = MainUtil.getViewIntent(context);
                intent1.putExtra("EXTRA_TYPE", 12);
                intent1.putExtra("EXTRA_NAME", title);
                intent1.putExtra("EXTRA_INDEX", position);
                // In page mode the item's type picks the page type: type 2 gives 3, or 4 when
                // PrefImage.mReverse is set; type 1 gives 2; any other type, or a position outside
                // mTypes, gives 1. For example, tapping item 4 with mTypes[4] == 2 and mReverse
                // set sends 4.
                if (MainUtil.isPageMode(context)) {
                    if (adapter != null) {
                        int[] types = adapter.mTypes;
                        int type = 0;
                        if (types != null && position >= 0 && position < types.length) {
                            type = types[position];
                        }
                        if (type == 2) {
                            pageType = PrefImage.mReverse ? 4 : 3;
                        } else if (type == 1) {
                            pageType = 2;
                        } else {
                            pageType = 1;
                        }
                    }
                } else {
                    pageType = 1;
                }
                intent1.putExtra("EXTRA_PAGE", pageType);
                intent1.putExtra("EXTRA_REFERER", url);
                intent1.putExtra("EXTRA_PRELOAD", true);
                activity.startActivity(intent1);
            }

            @Override
            public void onListChanged() {
                if (recyclerView == null || adapter == null) {
                    return;
                }
                // A new list starts at the top; the scroll bar refresh is posted so it runs after
                // the grid has laid out.
                layoutManager.scrollToPosition(0);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollBar != null) {
                            scrollBar.refresh();
                        }
                    }
                });
            }
        };
        // A size change can alter both the column count and the cell width.
        recyclerView.setSizeListener(new ImageSizeListener() {
            @Override
            public void onSizeChanged(View view, int w, int h) {
                updateLayout();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int x, int y) {
                if (layoutManager == null || recyclerView == null
                        || scrollBar == null || gridColumns == 0) {
                    return;
                }
                // Visible rows and total rows are computed for the scroll bar: with items 0 to 11
                // visible in 4 columns, offset is 11 / 4 + 1 = 3, and 30 items give range 30 / 4 +
                // 1 = 8.
                final int offset =
                        (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition()) / gridColumns + 1;
                final int wholeCount = adapter.getListSize();
                int range = wholeCount / gridColumns + 1;
                scrollBar.updateItems(offset, range);
                // The top button appears once the first visible item is past position 0 in a
                // non-empty list.
                if (!(wholeCount == 0 || layoutManager.findFirstVisibleItemPosition() == 0)) {
                    recyclerView.showTopButton();
                } else {
                    recyclerView.hideTopButton();
                }
            }
        });

        scrollBar.setListener(new MyScrollBar.ScrollBarListener() {
            @Override
            public int getScrollOffset() {
                return recyclerView == null
                        ? 0 : recyclerView.computeVerticalScrollOffset();
            }

            @Override
            public int getScrollRange() {
                return recyclerView == null
                        ? 0 : recyclerView.computeVerticalScrollRange();
            }

            @Override
            public int getScrollExtent() {
                return recyclerView == null
                        ? 0 : recyclerView.computeVerticalScrollExtent();
            }

            @Override
            public void onScrollDone() {
            }

            @Override
            public void onScrollTo(int value) {
                if (adapter == null || layoutManager == null) {
                    return;
                }
                // A scroll bar value maps to the first item of the following row: value 2 with 4
                // columns scrolls to item 12. Targets outside the list are ignored.
                int adjust = (value + 1) * gridColumns;
                if (adjust >= 0 && adjust < adapter.getListSize()) {
                    layoutManager.scrollToPositionWithOffset(adjust, 0);
                }
            }
        });

        // The save buttons start disabled; updateButtons enables them once the grid is ready.
        listButton.setEnabled(false);
        listButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the guide preference is set, each save button first shows the guide. Its
                // index 0, 1 or 2 picks the action that runs when the guide closes.
                if (PrefAlbum.mGuideDown) {
                    showGuideDialog(WebGridDialog.this, 0);
                } else {
                    saveToList(WebGridDialog.this);
                }
            }
        });
        zipButton.setEnabled(false);
        zipButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        zipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefAlbum.mGuideDown) {
                    showGuideDialog(WebGridDialog.this, 1);
                } else {
                    saveAsZip(WebGridDialog.this);
                }
            }
        });
        albumButton.setEnabled(false);
        albumButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefAlbum.mGuideDown) {
                    showGuideDialog(WebGridDialog.this, 2);
                } else {
                    saveToAlbum(WebGridDialog.this);
                }
            }
        });

        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // A non-network URL is treated as fully loaded. imageUrls is still null at this point, so
        // loadImages hands the adapter a null list.
        if (!URLUtil.isNetworkUrl(url)) {
            this.loadState = 2;
            loadPhase = 2;
            pageCount = 100;
            loadImages(PrefAlbum.mImageType, imageUrls);
        } else {
            // The load view is created only for a new page or a reload.
            if (reloadPage || newPage) {
                loadView = new WebLoadView(activity, rootView, url);
            }
            // Registers this grid's callback on the shared task; clearState(true) removes it.
            WebLoadTask.getInstance().listener = new WebLoadCallback(WebGridDialog.this);
            if (this.loadState == 0) {
                this.loadState = WebLoadTask.getInstance().loadState;
            }
            this.autoReload = false;
            // When a new or reloaded page is already in progress, the first loadPage only clears
            // autoReload, and a later progress or page-done call makes the image request.
            if ((reloadPage || newPage) && this.loadState == 1) {
                this.autoReload = true;
            }
            loadPage(-1);
        }
        // On this first call, initFirstShow only clears firstRun and finishing.
        initFirstShow();
    }

    /**
     * Each dismiss method below closes its dialog if it is showing and always nulls the field,
     * which is what hasOpenDialog reads.
     */
    public final void dismissAdDialog() {
        if (adNativeDialog != null && adNativeDialog.isShowing()) {
            adNativeDialog.dismiss();
        }
        adNativeDialog = null;
    }

    public final void dismissAlbumDialog() {
        if (createAlbumDialog != null && createAlbumDialog.isShowing()) {
            createAlbumDialog.dismiss();
        }
        createAlbumDialog = null;
    }

    public final void dismissListDialog() {
        if (downListDialog != null && downListDialog.isShowing()) {
            downListDialog.dismiss();
        }
        downListDialog = null;
    }

    public final void dismissZipDialog() {
        if (downZipDialog != null && downZipDialog.isShowing()) {
            downZipDialog.dismiss();
        }
        downZipDialog = null;
    }

    public final void dismissBottomDialog() {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = null;
    }

    public final void dismissImageTypeDialog() {
        if (imageTypeDialog != null && imageTypeDialog.isShowing()) {
            imageTypeDialog.dismiss();
        }
        imageTypeDialog = null;
    }

    /**
     * Keeps at most one native ad. With ads disabled it destroys any existing ad; otherwise it
     * loads a new one only when none exists and the root view is still present.
     */
    public final void loadAd() {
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
        if (handler == null) {
            // The handler is created lazily on the main looper and reused for later ads.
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

            // A click on the ad closes the ad dialog.
            @Override
            public void onAdClicked() {
                dismissAdDialog();
            }
        });
    }

    /**
     * Tears the dialog down: it cancels loading and child dialogs through clearState(true), then
     * releases each custom view and nulls every reference, so callbacks that check those fields
     * for null stop. A second call returns early because context is already null.
     */
    @Override
    public void dismiss() {
        mTouchable = false;
        if (context == null) {
            return;
        }

        // This has to run while the fields are still set, since it dismisses the child dialogs and
        // resets the shared WebLoadTask.
        clearState(true);

        if (adNative != null) {
            adNative.destroy();
            adNative = null;
        }
        if (backButton != null) {
            backButton.release();
            backButton = null;
        }
        if (imageTypeButton != null) {
            imageTypeButton.release();
            imageTypeButton = null;
        }
        if (reloadButton != null) {
            reloadButton.release();
            reloadButton = null;
        }
        if (checkButton != null) {
            checkButton.release();
            checkButton = null;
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
        if (listButton != null) {
            listButton.release();
            listButton = null;
        }
        if (zipButton != null) {
            zipButton.release();
            zipButton = null;
        }

        if (activity != null) {
            // Detaches the dialog view from the activity before the reference is dropped.
            activity.setDialogView(null, false);
            activity = null;
        }
        context = null;
        castListener = null;

        rootView = null;
        handler = null;
        titleText = null;
        countText = null;
        albumButton = null;

        layoutManager = null;

        url = null;
        title = null;
        imageUrls = null;
        imgCntItem = null;
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }

        super.dismiss();
    }

    /**
     * Tells the scroll bar whenever a finger lifts or a gesture is cancelled anywhere in the
     * dialog, then dispatches the event as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return super.dispatchTouchEvent(ev);
        }
        if (scrollBar == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                scrollBar.onTouchUp();
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back first leaves select mode; only a second back closes the grid.
     */
    @Override
    public void onBackPressed() {
        if (adapter != null && adapter.mSelectMode) {
            setSelectMode(-1, false);
            return;
        }
        dismiss();
    }

    /**
     * The grid is ready when a result has been applied and no filter is running; a null progress
     * bar means the dialog was dismissed.
     */
    public final boolean isGridReady() {
        if (progressBar == null) {
            return false;
        }
        return loadPhase == 2 && typeTask == null;
    }

    public final boolean hasOpenDialog() {
        if (bottomDialog != null) {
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
     * Shows the save guide as a bottom sheet for button 0 (list), 1 (zip) or 2 (album). Closing
     * the sheet in any way runs the chosen save action through GuideDismissListener.
     */
    public static void showGuideDialog(WebGridDialog dialog, int button) {
        if (!PrefAlbum.mGuideDown)
            return;
        if (dialog.activity == null || dialog.hasOpenDialog())
            return;
        dialog.dismissBottomDialog();

        View bottomView = View.inflate(dialog.context, R.layout.dialog_notice, null);
        TextView titleView = bottomView.findViewById(2131296726);
        TextView messageView = bottomView.findViewById(R.id.notice_desc);
        TextView confirmView = bottomView.findViewById(R.id.info_sort);
        MyLineFrame checkFrame = bottomView.findViewById(R.id.check_frame);
        MyButtonCheck guideCheck = bottomView.findViewById(R.id.check_button);
        TextView guideView = bottomView.findViewById(R.id.check_text);
        TextView applyView = bottomView.findViewById(R.id.info_text);

        titleView.setText(R.string.how_down);
        // The message joins three strings; appendString is given a space for the first two.
        StringBuilder sb = new StringBuilder();
        UiHelper.appendString(dialog.context, R.string.short_click, sb, " ");
        UiHelper.appendString(dialog.context, R.string.tap, sb, " ");
        sb.append(dialog.context.getString(R.string.down_guide));
        messageView.setText(sb.toString());

        confirmView.setText(R.string.close);
        confirmView.setVisibility(View.VISIBLE);
        if (MainApp.isDarkMode) {
            titleView.setTextColor(-328966);
            messageView.setTextColor(-328966);
            confirmView.setTextColor(-328966);
            guideView.setTextColor(-328966);
            checkFrame.setBackgroundResource(R.drawable.selector_normal_dark);
            applyView.setBackgroundResource(R.drawable.selector_normal_dark);
        } else {
            titleView.setTextColor(-16777216);
            messageView.setTextColor(-16777216);
            confirmView.setTextColor(-16777216);
            guideView.setTextColor(-16777216);
            checkFrame.setBackgroundResource(R.drawable.selector_normal_gray);
            applyView.setBackgroundResource(R.drawable.selector_normal_gray);
        }
        checkFrame.setVisibility(View.VISIBLE);
        checkFrame.setOnClickListener(new GuideRowClickListener(guideCheck, applyView));
        guideCheck.setOnClickListener(new GuideCheckClickListener(guideCheck, applyView));

        // Apply starts disabled and is enabled only while the check is set, by either click
        // listener.
        applyView.setEnabled(false);
        applyView.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        applyView.setOnClickListener(new GuideConfirmClickListener(dialog, guideCheck));

        dialog.bottomDialog = new MyDialogBottom(dialog.activity);
        dialog.bottomDialog.setContentView(bottomView);
        // The button index is carried to GuideDismissListener, which picks the save action after
        // the sheet closes.
        dialog.bottomDialog.setOnDismissListener(new GuideDismissListener(dialog, button));
        dialog.bottomDialog.show();
    }

    /**
     * In select mode only the checked images are used; otherwise the adapter's whole current list
     * is used.
     */
    public static void saveToList(WebGridDialog dialog) {
        if (dialog.adapter == null) {
            return;
        }
        if (dialog.adapter.mSelectMode) {
            dialog.showDownListDialog(dialog.url, dialog.title, dialog.adapter.getCheckedList());
        } else {
            dialog.showDownListDialog(dialog.url, dialog.title, dialog.adapter.mList);
        }
    }

    /**
     * Uses the same selection rule as saveToList, for the zip dialog.
     */
    public static void saveAsZip(WebGridDialog dialog) {
        if (dialog.adapter == null) {
            return;
        }
        if (dialog.adapter.mSelectMode) {
            dialog.showZipDialog(dialog.url, dialog.title, dialog.adapter.getCheckedList());
        } else {
            dialog.showZipDialog(dialog.url, dialog.title, dialog.adapter.mList);
        }
    }

    /**
     * Uses the same selection rule as saveToList, for the album dialog.
     */
    public static void saveToAlbum(WebGridDialog dialog) {
        if (dialog.adapter == null) {
            return;
        }
        if (dialog.adapter.mSelectMode) {
            dialog.showCreateAlbumDialog(dialog.url, dialog.title, dialog.adapter.getCheckedList());
        } else {
            dialog.showCreateAlbumDialog(dialog.url, dialog.title, dialog.adapter.mList);
        }
    }

    /**
     * Starts at 3 columns and adds one until a cell is no wider than mGridMax, subtracting one pad
     * for each gap, both edges included. With width 1080, pad 8 and max 300: 3 columns give (1080
     * - 32) / 3 = 349, and 4 give (1080 - 40) / 4 = 260, so gridColumns becomes 4 and 260 is
     * returned.
     */
    public final int calcColumns() {
        int availableSize = MainUtil.getWindowWidth(activity);
        gridColumns = 3;
        int width = (availableSize - (gridColumns + 1) * MainApp.mGridPad) / gridColumns;
        // add columns until a thumbnail is no wider than the maximum
        while (width > MainApp.mGridMax) {
            gridColumns++;
            width = (availableSize - (gridColumns + 1) * MainApp.mGridPad) / gridColumns;
        }
        return width;
    }

    // key is -1 to restart, otherwise the page load progress (100 when done)
    public final void loadPage(int key) {
        // Does nothing after dismiss or once a result has been applied.
        if (recyclerView == null) {
            return;
        }
        if (loadPhase == 2) {
            return;
        }

        // A restart reads the current progress from the task and resets both stall tracking and
        // the empty counter.
        if (key == -1) {
            pageCount = WebLoadTask.getInstance().getProgress();
            lastLoadState = key;
            emptyStep = 0;
        } else if (key != 100) {
            // Seeing the same progress twice is a stall: the first repeat starts a timer, and a
            // repeat more than 5000 ms later shows the timeout toast once. No request is made in
            // either case.
            if (lastLoadState == key) {
                if (!timeoutShown) {
                    final long checkTime = System.currentTimeMillis();
                    if (retryStartTime == 0) {
                        retryStartTime = checkTime;
                    } else if ((checkTime - retryStartTime) > 5000) {
                        timeoutShown = true;
                        MainUtil.showToast(context, R.string.retry_timeout);
                    }
                }
                return;
            }
            lastLoadState = key;
            retryStartTime = 0;
            // Below 30 the page is left to keep loading; a value of 30 or more, 100, or a restart
            // may go on to request images.
            if (key < 30) {
                return;
            }
        }

        // Only phase 0 may start anything new.
        if (loadPhase != 0) {
            return;
        }

        // An unstarted page is started. A pending autoReload skips one request. Otherwise the
        // request is marked pending, and images are requested after 200 ms unless the dialog was
        // dismissed or a result arrived in the meantime.
        if (loadState == 0) {
            WebLoadTask.getInstance().startPage(context, url);
        } else if (autoReload) {
            autoReload = false;
        } else {
            loadPhase = 1;
            coverView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView == null) {
                        return;
                    }
                    if (loadPhase == 2) {
                        return;
                    }
                    WebLoadTask.getInstance().startImage(context);
                }
            }, 200);
        }
        // startProgress returns at once if the bar is already running, so repeated calls are
        // harmless.
        startProgress();
    }

    /**
     * Filters fullList into the adapter by the type bits in sort, cancelling any earlier filter
     * first. sort 126, or a null or empty list, is applied at once; other values run a TypeTask in
     * the background.
     */
    public final void loadImages(int sort, List<String> fullList) {
        if (typeTask != null) {
            typeTask.failed = true;
        }
        typeTask = null;
        filteredCount = 0;

        // emptyCheck is true for a non-empty list; blankCheck is true when there is nothing to
        // show, because there is no list or sort is 0.
        final boolean emptyCheck =
                fullList != null && fullList.size() > 0;
        final boolean blankCheck = !emptyCheck || sort == 0;
        // sort 0 hides everything: 12 images give a toast reporting 12 and an empty grid.
        if (emptyCheck && sort == 0) {
            filteredCount = fullList.size();
            String emptyMsg = String.format(Locale.US,
                    context.getString(R.string.sort_filter_msg), filteredCount);
            MainUtil.showToastText(0, context, emptyMsg);
        }

        // 126 selects every type, so no filtering is needed
        if (blankCheck || sort == 126) {
            if (adapter == null) {
                return;
            }
            // A blank case clears the grid with a null list.
            adapter.setList(blankCheck ? null : fullList);
            if (coverView != null) {
                coverView.hide(true);
            }
            // The grid is re-enabled here only if loading has also finished; otherwise the
            // progress bar's onFinish does it.
            if (isGridReady()) {
                recyclerView.setEnabled(true);
                progressBar.setIncrease(2);
                updateButtons();
            }
            return;
        }

        typeTask = new TypeTask(WebGridDialog.this, fullList, sort);
        typeTask.execute2();
    }

    /**
     * Reapplies the column count and cell width after a size change. On a theme change it also
     * recolors the status bar, the views and the save buttons.
     */
    public final void updateLayout() {
        if (adapter == null || layoutManager == null) {
            return;
        }
        thumbWidth = calcColumns();
        if (layoutManager.getSpanCount() != gridColumns) {
            layoutManager.setSpanCount(gridColumns);
        }
        // Rebinding every item is needed only when the cell width changed.
        if (adapter.mItemSize != thumbWidth) {
            adapter.mItemSize = thumbWidth;
            adapter.notifyDataSetChanged();
        }

        if (nightMode != MainApp.isDarkMode) {
            nightMode = MainApp.isDarkMode;
            if (rootView == null) {
                return;
            }
            rootView.setStatusColor(getWindow(), MainApp.isDarkMode
                    ? -16777216 : -855310);
            if (MainApp.isDarkMode) {
                titleText.setTextColor(-328966);
                countText.setTextColor(-328966);
                backButton.setImageResource(R.drawable.outline_arrow_back_dark_24);
                imageTypeButton.setImageResource(R.drawable.outline_text_format_dark_24);
                reloadButton.setImageResource(R.drawable.outline_refresh_dark_24);
                recyclerView.setBackgroundColor(-14606047);
                listButton.setBackgroundResource(R.drawable.selector_normal_dark);
                zipButton.setBackgroundResource(R.drawable.selector_normal_dark);
                albumButton.setBackgroundResource(R.drawable.selector_normal_dark);
            } else {
                titleText.setTextColor(-16777216);
                countText.setTextColor(-16777216);
                backButton.setImageResource(R.drawable.outline_arrow_back_black_24);
                imageTypeButton.setImageResource(R.drawable.outline_text_format_black_24);
                reloadButton.setImageResource(R.drawable.outline_refresh_black_24);
                recyclerView.setBackgroundColor(-328966);
                listButton.setBackgroundResource(R.drawable.selector_normal);
                zipButton.setBackgroundResource(R.drawable.selector_normal);
                albumButton.setBackgroundResource(R.drawable.selector_normal);
            }
            // Each save button keeps the colors that match its current enabled state.
            if (listButton.isEnabled()) {
                listButton.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            } else {
                listButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            }
            if (zipButton.isEnabled()) {
                zipButton.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            } else {
                zipButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            }
            if (albumButton.isEnabled()) {
                albumButton.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            } else {
                albumButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With cancel true, closes every child dialog, stops any filter and resets the shared
     * WebLoadTask. With cancel false, it only records the current type setting so initFirstShow
     * can tell whether it changed.
     */
    public final void clearState(boolean cancel) {
        if (cancel) {
            dismissBottomDialog();
            dismissImageTypeDialog();
            dismissListDialog();
            dismissZipDialog();
            dismissAlbumDialog();
            dismissAdDialog();
            if (typeTask != null) {
                typeTask.failed = true;
            }
            typeTask = null;
            WebLoadTask task = WebLoadTask.getInstance();
            // Clearing the task's listener, WebView and state keeps a later grid built with
            // loadState 0 from inheriting this page's state.
            task.cancelTask();
            task.webView = null;
            task.listener = null;
            task.loadState = 0;
            task.finished = false;
            if (loadView != null) {
                loadView.release();
                loadView = null;
            }
        } else {
            lastAlbumSort = PrefAlbum.mImageType;
        }
    }

    /**
     * Skipped on the first call. Later calls re-enable a ready grid and re-filter from imageUrls
     * when the type setting has moved since clearState(false) and MainUtil.isTypeChanged reports a
     * change for imgCntItem.
     */
    public final void initFirstShow() {
        if (!firstRun) {
            if (isGridReady()) {
                recyclerView.setEnabled(true);
                progressBar.setIncrease(2);
                updateButtons();
            }

            if (lastAlbumSort != PrefAlbum.mImageType) {
                if (MainUtil.isTypeChanged(
                        imgCntItem, lastAlbumSort, PrefAlbum.mImageType)) {
                    loadImages(PrefAlbum.mImageType, imageUrls);
                }
            }
        }
        firstRun = false;
        // Clearing finishing lets AdDismissListener destroy the ad again.
        finishing = false;
    }

    /**
     * In select mode the save buttons need at least one checked image and a ready grid. Otherwise
     * they need a non-empty list and a ready grid, and the fade image is shown only while the list
     * is empty.
     */
    public final void updateButtons() {
        if (adapter == null || listButton == null) {
            return;
        }
        if (adapter.mSelectMode) {
            if (adapter.mCheckCount > 0 ? isGridReady() : false) {
                listButton.setEnabled(true);
                zipButton.setEnabled(true);
                albumButton.setEnabled(true);
                listButton.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
                zipButton.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
                albumButton.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            } else {
                listButton.setEnabled(false);
                zipButton.setEnabled(false);
                albumButton.setEnabled(false);
                listButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
                zipButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
                albumButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            }
            return;
        }

        boolean success;
        if (adapter.getListSize() > 0) {
            fadeImage.hide();
            success = isGridReady();
        } else {
            fadeImage.show();
            success = false;
        }
        if (success) {
            listButton.setEnabled(true);
            zipButton.setEnabled(true);
            albumButton.setEnabled(true);
            listButton.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            zipButton.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            albumButton.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
        } else {
            listButton.setEnabled(false);
            zipButton.setEnabled(false);
            albumButton.setEnabled(false);
            listButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            zipButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
            albumButton.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        }
    }

    /**
     * Switches select mode and swaps the header controls by animation: entering hides the type and
     * reload buttons and shows the count and select-all box, and leaving does the reverse. Asking
     * for the current mode does nothing. pos is passed on to the adapter, and callers pass -1 when
     * leaving.
     */
    public final void setSelectMode(int pos, boolean select) {
        if (adapter == null) {
            return;
        }
        if (select == adapter.mSelectMode) {
            return;
        }
        adapter.setSelectMode(pos, select);
        updateButtons();

        if (select) {
            if (countText != null) {
                countText.setText(MainUtil.getCountText(adapter.mCheckCount, adapter.getListSize()));
            }
            if (checkButton != null) {
                checkButton.setChecked(adapter.isAllChecked(), true);
            }
            if (imageTypeButton != null) {
                MainUtil.startAnim(context, imageTypeButton, R.anim.scale_down_cancel, true);
            }
            if (reloadButton != null) {
                MainUtil.startAnim(context, reloadButton, R.anim.scale_cancel_down, true);
            }
            if (countText != null) {
                MainUtil.startAnim(context, countText, R.anim.scale_up, false);
            }
            if (checkButton != null) {
                MainUtil.startAnim(context, checkButton, R.anim.scale_down, false);
            }
            return;
        }

        if (imageTypeButton != null) {
            MainUtil.startAnim(context, imageTypeButton, R.anim.scale_up, false);
        }
        if (reloadButton != null) {
            MainUtil.startAnim(context, reloadButton, R.anim.scale_down, false);
        }
        if (countText != null) {
            MainUtil.startAnim(context, countText, R.anim.scale_down_cancel, true);
        }
        if (checkButton != null) {
            MainUtil.startAnim(context, checkButton, R.anim.scale_cancel_down, true);
        }
    }

    /**
     * Disables the grid and save buttons and starts the bar, whose listener drives loading: each
     * getProgress poll calls loadPage, and the bar keeps running until isLoading sees loadPhase 2.
     */
    public final void startProgress() {
        if (progressBar == null || progressBar.isRunning) {
            return;
        }

        recyclerView.setEnabled(false);
        updateButtons();

        progressBar.startProgress(true, 1, new MyProgressBar.MyProgressListener() {
            @Override
            public void onFinish() {
                if (progressBar == null) {
                    return;
                }
                progressBar.setSkipDraw(true);

                // The grid is re-enabled only if no filter is still running; otherwise the
                // TypeTask callbacks do it.
                if (isGridReady()) {
                    recyclerView.setEnabled(true);
                    progressBar.setIncrease(2);
                    updateButtons();
                }
            }

            @Override
            public int getProgress() {
                if (adapter == null) {
                    return 0;
                }

                // A filled grid reports 0 without polling; an empty grid polls loadPage, and a
                // finished page then also reports 0.
                final int curCount = adapter.getListSize();
                if (curCount != 0) {
                    return 0;
                }
                loadPage(pageCount);

                if (pageCount == 100) {
                    return 0;
                }

                // Synthetic progress is 1 on the first poll, then grows by one per poll up to
                // max(pageCount, 50): with pageCount 40 it climbs to 50 and holds, and with 80 it
                // climbs to 80.
                if (retryCount == 0) {
                    retryCount++;
                } else if (retryCount == 100) {
                    return retryCount;
                } else {
                    if (retryCount < Math.max(pageCount, 50)) {
                        retryCount++;
                    }
                }
                return retryCount;
            }

            @Override
            public boolean isLoading() {
                // Each poll moves emptyStep from 1 to 2 to 3, so the next empty callback after
                // that accepts an empty list.
                if (emptyStep > 0 && emptyStep < 3) {
                    emptyStep += 1;
                }
                return loadPhase != 2;
            }
        });
    }

    /**
     * Opens the album dialog for the list unless another child dialog is open, the url or name is
     * empty, or the list is empty. Applying leaves select mode, and dismissing clears the field so
     * hasOpenDialog allows the next dialog.
     */
    public final void showCreateAlbumDialog(String url, String name, List<String> list) {
        if (activity == null) {
            return;
        }
        if (hasOpenDialog()) {
            return;
        }
        dismissAlbumDialog();
        // name is the page title, which is set only when a non-empty image result arrives.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            MainUtil.showToast(context, R.string.invalid_value);
            return;
        }
        if (list == null || list.isEmpty()) {
            MainUtil.showToast(context, R.string.no_image);
            return;
        }

        createAlbumDialog = new DialogCreateAlbum(activity, name, list, WebGridDialog.this.url,
                new DialogSetFull.DialogApplyListener() {
            @Override
            public void onApply() {
                setSelectMode(-1, false);
            }
        });
        createAlbumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissAlbumDialog();
            }
        });
        createAlbumDialog.show();
    }

    /**
     * Uses the same checks and lifecycle as showCreateAlbumDialog, for the download list dialog.
     */
    public final void showDownListDialog(String url, String name, List<String> list) {
        if (activity == null) {
            return;
        }
        if (hasOpenDialog()) {
            return;
        }
        dismissListDialog();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            MainUtil.showToast(context, R.string.invalid_value);
            return;
        }
        if (list == null || list.isEmpty()) {
            MainUtil.showToast(context, R.string.no_image);
            return;
        }

        downListDialog = new DialogDownList(activity, name, list, WebGridDialog.this.url,
                new DialogSetFull.DialogApplyListener() {
            @Override
            public void onApply() {
                setSelectMode(-1, false);
            }
        });
        downListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissListDialog();
            }
        });
        downListDialog.show();
    }

    /**
     * Uses the same checks and lifecycle as showCreateAlbumDialog, for the zip download dialog.
     */
    public final void showZipDialog(String url, String name, List<String> list) {
        if (activity == null) {
            return;
        }
        if (hasOpenDialog()) {
            return;
        }
        dismissZipDialog();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            MainUtil.showToast(context, R.string.invalid_value);
            return;
        }
        if (list == null || list.isEmpty()) {
            MainUtil.showToast(context, R.string.no_image);
            return;
        }

        downZipDialog = new DialogDownZip(activity, name, list, WebGridDialog.this.url,
                new DialogSetFull.DialogApplyListener() {
            @Override
            public void onApply() {
                setSelectMode(-1, false);
            }
        });
        downZipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissZipDialog();
            }
        });
        downZipDialog.show();
    }

    /**
     * Filters a path list by file extension off the main thread and holds the dialog weakly.
     * loadImages and clearState stop it by setting failed, which the loop checks before each path.
     */
    public static class TypeTask extends MyAsyncTask {
        public final WeakReference<WebGridDialog> dialogRef;
        public List<String> sourceList;
        public int typeFlags;
        public ArrayList filtered;

        public TypeTask(WebGridDialog dialog, List<String> pathList, int sort) {
            dialogRef = new WeakReference<>(dialog);
            WebGridDialog webDialog = dialogRef.get();
            if (webDialog == null) {
                return;
            }
            sourceList = pathList;
            typeFlags = sort;

            // The constructor covers and disables the grid until onSuccess or onFailure undoes it.
            if (webDialog.coverView != null) {
                webDialog.coverView.setBackColor(0);
                webDialog.coverView.show(true, 1.0f, 400);
            }
            if (webDialog.recyclerView != null) {
                webDialog.recyclerView.setEnabled(false);
            }
        }

        @Override
        public void runInBackground() {
            if (dialogRef == null) {
                return;
            }
            WebGridDialog dialog = dialogRef.get();
            // Exits early if the dialog is gone or the task was already cancelled.
            if (dialog == null || failed) {
                return;
            }
            // With nothing to filter, filtered stays null, and onSuccess then gives the adapter
            // null.
            if (typeFlags == 0 || sourceList == null || sourceList.isEmpty()) {
                return;
            }
            if (typeFlags == 126) {
                filtered = new ArrayList<>(sourceList);
                return;
            }

            // type bits: 2 jpg (and jpeg), 4 png, 8 gif, 16 webp, 32 other extension, 64 no extension
            filtered = new ArrayList<>();
            // Iterates over a copy of the source list. With typeFlags 6 (2 | 4), a.jpeg and b.png
            // are kept, while c.gif and a path with no extension are dropped.
            ArrayList<String> copy = new ArrayList<>(sourceList);
            for (String path : copy) {
                if (failed) {
                    return;
                }
                String ext = MainUtil.getFileExt(path, true);
                if (!TextUtils.isEmpty(ext)) {
                    if (ext.equals("jpg") || ext.equals("jpeg")) {
                        if ((typeFlags & 2) == 2) {
                            filtered.add(path);
                        }
                    } else if (ext.equals("png")) {
                        if ((typeFlags & 4) == 4) {
                            filtered.add(path);
                        }
                    } else if (ext.equals("gif")) {
                        if ((typeFlags & 8) == 8) {
                            filtered.add(path);
                        }
                    } else if (ext.equals("webp")) {
                        if ((typeFlags & 16) == 16) {
                            filtered.add(path);
                        }
                    } else {
                        if ((typeFlags & 32) == 32) {
                            filtered.add(path);
                        }
                    }
                } else {
                    if ((typeFlags & 64) == 64) {
                        filtered.add(path);
                    }
                }
            }
        }

        /**
         * On failure the grid keeps its current list; the cover is removed, and the grid is
         * re-enabled if loading has finished.
         */
        @Override
        public void onFailure() {
            if (dialogRef == null) {
                return;
            }
            WebGridDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }

            // Clearing typeTask makes isGridReady true again once loading is done.
            dialog.typeTask = null;
            if (dialog.coverView != null) {
                dialog.coverView.hide(true);
            }
            if (dialog.isGridReady()) {
                dialog.recyclerView.setEnabled(true);
                dialog.progressBar.setIncrease(2);
                dialog.updateButtons();
            }
        }

        /**
         * Unless cancelled, reports how many paths the filter removed and installs the filtered
         * list: 20 source paths with 15 kept give filteredCount 5. The cover is removed in either
         * case.
         */
        @Override
        public void onSuccess() {
            if (dialogRef == null) {
                return;
            }
            WebGridDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }

            dialog.typeTask = null;
            if (dialog.adapter == null) {
                return;
            }
            if (!failed) {
                int originCount =
                        sourceList == null ? 0 : sourceList.size();
                int filteredCount =
                        filtered == null ? 0 : filtered.size();
                if (originCount > filteredCount) {
                    dialog.filteredCount = originCount - filteredCount;
                    String emptyMsg = String.format(Locale.US, dialog.context.getString(
                            R.string.sort_filter_msg), dialog.filteredCount);
                    MainUtil.showToastText(0, dialog.context, emptyMsg);
                }
                dialog.adapter.setList(filtered);
            }
            if (dialog.coverView != null) {
                dialog.coverView.hide(true);
            }
            if (dialog.isGridReady()) {
                dialog.recyclerView.setEnabled(true);
                dialog.progressBar.setIncrease(2);
                dialog.updateButtons();
            }
        }
    }
}
