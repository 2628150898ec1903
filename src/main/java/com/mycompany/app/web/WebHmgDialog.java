/*
 * Full-screen dialog that scrapes a gallery page in a hidden WebView and shows the images it finds
 * in a selectable grid. For a network URL, the constructor starts a load loop: page events and
 * timed runnables call checkLoadState, which starts WebHmgTask once progress is high enough, and
 * the task's listener then fills mWorkUrl or polls again. onListMake filters the list, on a
 * background TypeTask for most image types. The bottom buttons open download, zip or album
 * dialogs, one child dialog at a time.
 */
package com.mycompany.app.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.data.DataUrl;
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
import com.mycompany.app.pref.PrefPdf;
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
 * Child dialogs are tracked in five fields, and isDialogShowing treats any non-null one as open,
 * so each dismiss path must clear its field.
 */
public class WebHmgDialog extends DialogCast {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set to true once every entry is a network URL or a loader reports done; it hides the page
     * counter and lets long clicks through.
     */
    public boolean mIsAllLoaded;
    /**
     * Number of grid columns, computed by calcColumn; it is also the row width in the scroll math.
     */
    public int mPageSpan;
    public String mWorkName;
    /**
     * Image URLs found on the page, index-aligned with the thumbnail list; loaders replace entries
     * in place as they resolve.
     */
    public List<String> mWorkUrl;
    /**
     * Count item built from a result; it is passed to the image-type dialog and to
     * MainUtil.isTypeChanged.
     */
    public DataUrl.ImgCntItem root;
    /**
     * Running filter task, or null; isReady is false while it is set.
     */
    public TypeTask mTypeTask2;
    public MyDialogBottom mBottomDialog;
    public DialogImageType mRead18Dialog;
    /**
     * Number shown in the last list toast: the whole list size for type 0, otherwise how many
     * items the filter dropped.
     */
    public int mPastAddCount;
    public DialogDownList mListDownListDialog;
    public DialogDownZip mListDownZipDialog;
    public DialogCreateAlbum mListCreateDialog;
    /**
     * Last progress value seen by checkLoadState, or -1 after a retry.
     */
    public int mPastPref;
    /**
     * Time when progress first stalled at mPastPref, or 0 when progress is not stalled.
     */
    public long mPastTime;
    /**
     * True once the stall toast was shown, so it appears at most once until the menu button resets
     * it.
     */
    public boolean mPastAlbumRun;
    /**
     * Set by checkLoadState(-1); lets one empty result at 100 percent poll again.
     */
    public boolean mRetryFlag;
    /**
     * True when a failure was put down to a blocked network; the menu button then refuses to retry
     * while the network stays blocked.
     */
    public boolean mNetworkErrorShown;
    /**
     * Image type saved by releaseDialog(false) and compared in onResumed.
     */
    public int mPastTabType;
    /**
     * Thumbnail loaders for the first and last unresolved items; the menu button will not reload
     * the page while either is loading.
     */
    public WebHmgLoad mHmgFirstLoad;
    public WebHmgLoad mHmgLastLoad;
    public MainActivity mActivity;
    public Context mContext;
    /**
     * True until the constructor's onResumed call, so that first call skips the refresh.
     */
    public boolean mFirstShow;
    /**
     * Night mode the colors were last painted for. onResize repaints when MainApp.isDarkMode
     * differs.
     */
    public boolean mNightMode;
    /**
     * Page URL. It is replaced by the WebView's current network URL as pages start and finish, and
     * it is sent as the referer when the viewer opens.
     */
    public String mWorkUrlStr;
    /**
     * Passed unchanged to WebHmgTask.startTask.
     */
    public final boolean mForceLoad;
    /**
     * Load state: 0 before a task start is scheduled, 1 once one is scheduled or the task reports
     * loading, 2 when finished.
     */
    public int mWebLoad;
    public MyStatusRelative mView;
    public MyButtonImage mCloseButton;
    public TextView mTitleText;
    public MyButtonImage mSelectTypeButton;
    public MyButtonImage mMenuButton;
    public TextView mSelectSize;
    public MyButtonCheck mSelectSwitch;
    public MyProgressBar mProgressBar;
    public MyRecyclerView mRecyclerView;
    public MyScrollBar mScrollBar;
    public MyFadeImage mFadeImage;
    public MyCoverView mCoverView;
    public MyLineText mSelectDown;
    public MyLineText mSelectDownZip;
    public TextView mSelectCreate;
    public TextView mPageCount;
    /**
     * Cell width in pixels from calcColumn, copied into the adapter's mItemSize.
     */
    public int mPageColumn;
    public GridLayoutManager mGridLayoutManager;
    public WebGridAdapter mPageAdapter;
    /**
     * Hidden WebView, created only for network URLs; it becomes null after results arrive, after a
     * renderer crash, or on dismiss.
     */
    public WebView mWebView;
    /**
     * Scraping task bound to mWebView; null once released.
     */
    public WebHmgTask mHmgTask;

    /**
     * Builds and themes the views, wires every listener and sets up the grid. It then either
     * finishes at once for a non-network URL or starts the WebView load. It ends with onResumed,
     * which on this first call only clears mFirstShow.
     */
    public WebHmgDialog(MainActivity activity, String url, boolean forceLoad) {
        super(activity);
        if (PrefPdf.useWindowMode) {
            MainUtil.setWindowMode(getWindow(), PrefPdf.windowMode, PrefPdf.useWindowMode);
        }
        this.mActivity = activity;
        this.mContext = getContext();
        this.mFirstShow = true;
        this.mNightMode = MainApp.isDarkMode;
        this.mWorkUrlStr = url;
        this.mForceLoad = forceLoad;
        this.mWebLoad = 0;
        this.mView = (MyStatusRelative) View.inflate(this.mContext, 2131493226, null);
        this.mParentContainer = this.mView;
        this.mCloseButton = (MyButtonImage) this.mView.findViewById(2131297556);
        this.mTitleText = (TextView) this.mView.findViewById(2131297559);
        this.mSelectTypeButton = (MyButtonImage) this.mView.findViewById(2131296830);
        this.mMenuButton = (MyButtonImage) this.mView.findViewById(2131296811);
        this.mSelectSize = (TextView) this.mView.findViewById(2131296576);
        this.mSelectSwitch = (MyButtonCheck) this.mView.findViewById(2131296761);
        this.mProgressBar = (MyProgressBar) this.mView.findViewById(2131297295);
        this.mRecyclerView = (MyRecyclerView) this.mView.findViewById(2131296719);
        this.mScrollBar = (MyScrollBar) this.mView.findViewById(2131297359);
        this.mFadeImage = (MyFadeImage) this.mView.findViewById(2131296646);
        this.mCoverView = (MyCoverView) this.mView.findViewById(2131296998);
        this.mSelectDown = (MyLineText) this.mView.findViewById(2131296619);
        this.mSelectDownZip = (MyLineText) this.mView.findViewById(2131297641);
        this.mSelectCreate = (TextView) this.mView.findViewById(2131296356);
        this.mPageCount = (TextView) this.mView.findViewById(2131297458);
        this.mView.setWindow(getWindow());
        // Paired with setDialogView(null, false) in dismiss.
        this.mActivity.setDialogView(this.mView, true);
        // Initial theme. onResize repeats the same painting when the dark-mode flag changes, so
        // both places must be edited together.
        if (MainApp.isDarkMode) {
            this.mTitleText.setTextColor(-328966);
            this.mSelectSize.setTextColor(-328966);
            this.mCloseButton.setImageResource(2131231493);
            this.mSelectTypeButton.setImageResource(2131231576);
            this.mMenuButton.setImageResource(2131231770);
            this.mRecyclerView.setBackgroundColor(-14606047);
            this.mSelectDown.setBackgroundResource(2131232051);
            this.mSelectDownZip.setBackgroundResource(2131232051);
            this.mSelectCreate.setBackgroundResource(2131232051);
            this.mPageCount.setBackgroundColor(-16777216);
            this.mPageCount.setTextColor(-328966);
        } else {
            this.mTitleText.setTextColor(-16777216);
            this.mSelectSize.setTextColor(-16777216);
            this.mCloseButton.setImageResource(2131231492);
            this.mSelectTypeButton.setImageResource(2131231574);
            this.mMenuButton.setImageResource(2131231767);
            this.mRecyclerView.setBackgroundColor(-328966);
            this.mSelectDown.setBackgroundResource(2131232052);
            this.mSelectDownZip.setBackgroundResource(2131232052);
            this.mSelectCreate.setBackgroundResource(2131232052);
            this.mPageCount.setBackgroundColor(-855310);
            this.mPageCount.setTextColor(-14784824);
        }
        this.mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebHmgDialog.this.dismiss();
            }
        });
        this.mSelectTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image-type dialog only when no other child dialog is open; a leftover
                // one is dismissed first.
                if (WebHmgDialog.this.mActivity != null && !WebHmgDialog.this.isDialogShowing()) {
                    WebHmgDialog.this.dismissImageType();
                    WebHmgDialog.this.mRead18Dialog = new DialogImageType(WebHmgDialog.this.mActivity, WebHmgDialog.this.root, new WebHmgDialog$28(WebHmgDialog.this));
                    WebHmgDialog.this.mRead18Dialog.setOnDismissListener(new WebHmgDialog$29(WebHmgDialog.this));
                    WebHmgDialog.this.mRead18Dialog.show();
                }
            }
        });
        this.mMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainUtil.startAnim(WebHmgDialog.this.mContext, WebHmgDialog.this.mMenuButton, R.anim.simple_scale_up, false);
                // Taps are ignored while the progress bar is running.
                if (WebHmgDialog.this.mProgressBar == null || WebHmgDialog.this.mProgressBar.isRunning) {
                    return;
                }
                // After a network failure, the retry is refused for as long as the network stays
                // blocked.
                if (WebHmgDialog.this.mNetworkErrorShown && MainUtil.isNetworkBlocked(WebHmgDialog.this.mContext)) {
                    MainUtil.showToast(WebHmgDialog.this.mContext, 2131886318);
                    return;
                }
                WebHmgDialog.this.mNetworkErrorShown = false;
                // A full reload happens only when nothing is loading and the grid is empty;
                // otherwise the tap just restarts the progress display.
                if (WebHmgDialog.this.mWebLoad != 1 && WebHmgDialog.this.mPageAdapter.getListSize() == 0) {
                    // Reload the page only when neither thumbnail loader is still running
                    WebHmgLoad firstLoad = WebHmgDialog.this.mHmgFirstLoad;
                    if (firstLoad == null || firstLoad.mLoadView == null || !firstLoad.mLoading) {
                        WebHmgLoad lastLoad = WebHmgDialog.this.mHmgLastLoad;
                        if (lastLoad == null || lastLoad.mLoadView == null || !lastLoad.mLoading) {
                            // Resetting the stall timer and the warning flag lets a new stall be
                            // reported. checkLoadState(-1) sets the retry flag and schedules a
                            // task start.
                            WebHmgDialog.this.mWebLoad = 0;
                            WebHmgDialog.this.mPastTime = 0L;
                            WebHmgDialog.this.mPastAlbumRun = false;
                            WebHmgDialog.checkLoadState(WebHmgDialog.this, -1);
                            WebHmgDialog.this.showProgress();
                            return;
                        }
                    }
                }
                WebHmgDialog.this.showProgress();
            }
        });
        this.mSelectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WebHmgDialog.this.mProgressBar == null || WebHmgDialog.this.mProgressBar.isRunning) {
                    return;
                }
                WebGridAdapter adapter = WebHmgDialog.this.mPageAdapter;
                // Select-all works only in select mode; it checks everything unless everything is
                // already checked, in which case it clears all checks.
                if (!adapter.mSelectMode) {
                    return;
                }
                boolean checkAll = !adapter.isAllChecked();
                WebHmgDialog.this.mSelectSwitch.setChecked(checkAll, true);
                WebHmgDialog.this.mPageAdapter.setAllChecked(checkAll, true);
                WebHmgDialog.this.mSelectSize.setText(MainUtil.getCountText(WebHmgDialog.this.mPageAdapter.mCheckCount, WebHmgDialog.this.mPageAdapter.getListSize()));
                WebHmgDialog.this.updateSelectGroup();
            }
        });
        // calcColumn also sets mPageSpan, which the layout manager needs on the next line.
        this.mPageColumn = calcColumn();
        this.mGridLayoutManager = new GridLayoutManager(this.mContext, this.mPageSpan);
        // Image items take one cell, and every other item spans the full row; before the adapter
        // exists, every item takes one cell.
        this.mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (WebHmgDialog.this.mPageAdapter == null || WebHmgDialog.this.mGridLayoutManager == null) {
                    return 1;
                }
                if (WebHmgDialog.this.mPageAdapter.isImageItem(i)) {
                    return 1;
                }
                return WebHmgDialog.this.mGridLayoutManager.getSpanCount();
            }
        });
        this.mPageAdapter = new WebGridAdapter(this.mWorkUrlStr, this.mPageColumn, this.mGridLayoutManager, 2);
        this.mPageAdapter.mListener = new WebGridAdapter.WebGridListener() {
            @Override
            public void onBindItem(int i) {
                // Each bound position is forwarded to the first loader through setPosition.
                if (WebHmgDialog.this.mHmgFirstLoad != null) {
                    WebHmgDialog.this.mHmgFirstLoad.setPosition(i);
                }
            }

            @Override
            public void onLongClick(int i) {
                // Long clicks are ignored while the page counter is visible (0 is View.VISIBLE).
                if (WebHmgDialog.this.mPageCount != null && WebHmgDialog.this.mPageCount.getVisibility() == 0) {
                    return;
                }
                if (WebHmgDialog.this.mRecyclerView != null && WebHmgDialog.this.mPageAdapter != null && i >= 0 && i < WebHmgDialog.this.mPageAdapter.getListSize()) {
                    if (WebHmgDialog.this.mPageAdapter.mSelectMode) {
                        WebHmgDialog.this.mPageAdapter.toggleCheck(i);
                        WebHmgDialog.this.updateSelectGroup();
                        if (WebHmgDialog.this.mSelectSize != null) {
                            WebHmgDialog.this.mSelectSize.setText(MainUtil.getCountText(WebHmgDialog.this.mPageAdapter.mCheckCount, WebHmgDialog.this.mPageAdapter.getListSize()));
                        }
                        if (WebHmgDialog.this.mSelectSwitch != null) {
                            WebHmgDialog.this.mSelectSwitch.setChecked(WebHmgDialog.this.mPageAdapter.isAllChecked(), true);
                        }
                        return;
                    }
                    // Outside select mode, a long click enters select mode starting from item i.
                    WebHmgDialog.this.setSelectChange(i, true);
                }
            }

            @Override
            public void onItemClick(int i) {
                WebGridAdapter presetAdapter = WebHmgDialog.this.mPageAdapter;
                if (presetAdapter == null) {
                    return;
                }
                // In select mode, a click toggles the item instead of opening the viewer.
                if (presetAdapter.mSelectMode) {
                    presetAdapter.toggleCheck(i);
                    WebHmgDialog.this.updateSelectGroup();
                    if (WebHmgDialog.this.mSelectSize != null) {
                        WebHmgDialog.this.mSelectSize.setText(MainUtil.getCountText(WebHmgDialog.this.mPageAdapter.mCheckCount, WebHmgDialog.this.mPageAdapter.getListSize()));
                    }
                    if (WebHmgDialog.this.mSelectSwitch != null) {
                        WebHmgDialog.this.mSelectSwitch.setChecked(WebHmgDialog.this.mPageAdapter.isAllChecked(), true);
                    }
                    return;
                }
                List<String> list = WebHmgDialog.this.mWorkUrl;
                if (WebHmgDialog.this.mActivity == null) {
                    return;
                }
                // An empty list shows a toast instead of opening the viewer.
                if (list == null || list.isEmpty()) {
                    MainUtil.showToast(WebHmgDialog.this.mContext, 2131886609);
                    return;
                }
                Intent intent = MainUtil.getViewIntent(WebHmgDialog.this.mContext);
                intent.putExtra("EXTRA_TYPE", 12);
                intent.putExtra("EXTRA_NAME", WebHmgDialog.this.mWorkName);
                intent.putExtra("EXTRA_INDEX", i);
                // Page mode defaults to 1. On wide screens the page type decides: type 2 gives 3,
                // or 4 when PrefImage.mReverse is set; type 1 gives 2. Indexes outside
                // mPageTypes count as type 0.
                int page = 1;
                if (MainUtil.isPageMode(WebHmgDialog.this.mContext)) {
                    WebGridAdapter webGridAdapter = WebHmgDialog.this.mPageAdapter;
                    if (webGridAdapter != null) {
                        int[] types = webGridAdapter.mTypes;
                        int type;
                        if (types != null && i >= 0 && i < types.length) {
                            type = types[i];
                        } else {
                            type = 0;
                        }
                        if (type == 2) {
                            page = PrefImage.mReverse ? 4 : 3;
                        } else if (type == 1) {
                            page = 2;
                        }
                    }
                }
                intent.putExtra("EXTRA_PAGE", page);
                intent.putExtra("EXTRA_REFERER", WebHmgDialog.this.mWorkUrlStr);
                intent.putExtra("EXTRA_PRELOAD", true);
                intent.putExtra("EXTRA_LOAD_TYPE", 2);
                WebHmgDialog.this.mActivity.startActivity(intent);
            }

            @Override
            public void onListChanged() {
                if (WebHmgDialog.this.mRecyclerView != null && WebHmgDialog.this.mPageAdapter != null) {
                    // A new list starts at the top, and the scrollbar is refreshed after the post
                    // runs.
                    WebHmgDialog.this.mGridLayoutManager.scrollToPosition(0);
                    WebHmgDialog.this.mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (WebHmgDialog.this.mScrollBar != null) {
                                WebHmgDialog.this.mScrollBar.refresh();
                            }
                        }
                    });
                }
            }
        };
        this.mRecyclerView.setSizeListener(new ImageSizeListener() {
            @Override
            public void onSizeChanged(View view, int width, int height) {
                WebHmgDialog.this.onResize();
            }
        });
        this.mRecyclerView.setLayoutManager(this.mGridLayoutManager);
        this.mRecyclerView.setAdapter(this.mPageAdapter);
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = WebHmgDialog.this.mGridLayoutManager;
                if (manager != null && WebHmgDialog.this.mRecyclerView != null && WebHmgDialog.this.mScrollBar != null && WebHmgDialog.this.mPageSpan != 0) {
                    // Visible and total rows are derived from item positions. E.g. first 0, last
                    // 11 and span 4 give 11/4+1 = 3 rows, and 30 items give 30/4+1 = 8 rows in
                    // total. The mPageSpan check avoids a division by zero.
                    int rows = (manager.findLastVisibleItemPosition() - WebHmgDialog.this.mGridLayoutManager.findFirstVisibleItemPosition()) / WebHmgDialog.this.mPageSpan + 1;
                    int count = WebHmgDialog.this.mPageAdapter.getListSize();
                    int total = count / WebHmgDialog.this.mPageSpan + 1;
                    WebHmgDialog.this.mScrollBar.updateItems(rows, total);
                    // The top button appears only when the list is non-empty and the first visible
                    // item is past position 0.
                    if (count != 0 && WebHmgDialog.this.mGridLayoutManager.findFirstVisibleItemPosition() != 0) {
                        WebHmgDialog.this.mRecyclerView.showTopButton();
                    } else {
                        WebHmgDialog.this.mRecyclerView.hideTopButton();
                    }
                }
            }
        });
        this.mScrollBar.setListener(new MyScrollBar.ScrollBarListener() {
            @Override
            public void onScrollTo(int index) {
                if (WebHmgDialog.this.mPageAdapter != null && WebHmgDialog.this.mGridLayoutManager != null) {
                    // A scrollbar index maps to the first item of row index+1; e.g. index 2 with
                    // span 4 scrolls to item 12. Positions past the list are ignored.
                    int position = (index + 1) * WebHmgDialog.this.mPageSpan;
                    if (position >= 0 && position < WebHmgDialog.this.mPageAdapter.getListSize()) {
                        WebHmgDialog.this.mGridLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }

            @Override
            public int getScrollOffset() {
                MyRecyclerView myRecyclerView = WebHmgDialog.this.mRecyclerView;
                if (myRecyclerView == null) {
                    return 0;
                }
                return myRecyclerView.computeVerticalScrollOffset();
            }

            @Override
            public void onScrollDone() {
            }

            @Override
            public int getScrollRange() {
                MyRecyclerView myRecyclerView = WebHmgDialog.this.mRecyclerView;
                if (myRecyclerView == null) {
                    return 0;
                }
                return myRecyclerView.computeVerticalScrollRange();
            }

            @Override
            public int getScrollExtent() {
                MyRecyclerView myRecyclerView = WebHmgDialog.this.mRecyclerView;
                if (myRecyclerView == null) {
                    return 0;
                }
                return myRecyclerView.computeVerticalScrollExtent();
            }
        });
        // The three action buttons start disabled and greyed; updateSelectGroup enables them once
        // the list is ready.
        this.mSelectDown.setEnabled(false);
        this.mSelectDown.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        this.mSelectDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the guide preference is on, the guide sheet opens first with tab 0 and
                // runs the action when dismissed.
                if (PrefAlbum.mGuideDown) {
                    WebHmgDialog.showAlbumGuide(WebHmgDialog.this, 0);
                } else {
                    WebHmgDialog.openDownList(WebHmgDialog.this);
                }
            }
        });
        this.mSelectDownZip.setEnabled(false);
        this.mSelectDownZip.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        this.mSelectDownZip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guide rule as the download button, with tab 1 for the zip download.
                if (PrefAlbum.mGuideDown) {
                    WebHmgDialog.showAlbumGuide(WebHmgDialog.this, 1);
                } else {
                    WebHmgDialog.openDownZip(WebHmgDialog.this);
                }
            }
        });
        this.mSelectCreate.setEnabled(false);
        this.mSelectCreate.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        this.mSelectCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guide rule, with tab 2 for album creation.
                if (PrefAlbum.mGuideDown) {
                    WebHmgDialog.showAlbumGuide(WebHmgDialog.this, 2);
                } else {
                    WebHmgDialog.openCreateAlbum(WebHmgDialog.this);
                }
            }
        });
        // The counter starts visible at 0 / 0 and is hidden once mIsAllLoaded is set.
        this.mPageCount.setText("0 / 0");
        this.mPageCount.setVisibility(0);
        this.mPageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainUtil.showToast(WebHmgDialog.this.mContext, 2131887367);
            }
        });
        setContentView(this.mView);
        setCanceledOnTouchOutside(false);
        // A non-network URL skips the WebView. Loading is marked finished, and the grid is built
        // from mWorkUrl, which is still null here, so onListMake takes its empty-list path.
        if (!URLUtil.isNetworkUrl(this.mWorkUrlStr)) {
            this.mWebLoad = 2;
            onListMake(PrefAlbum.mImageType, this.mWorkUrl);
        } else {
            // The WebView is invisible (4 is View.INVISIBLE) and is added at index 0, below the
            // other views, at full size (-1 is MATCH_PARENT).
            this.mWebView = new WebView(this.mActivity);
            this.mWebView.resumeTimers();
            this.mWebView.setVisibility(4);
            this.mWebView.setWebViewClient(new LocalWebViewClient());
            MainUtil.setWebSetting(this.mWebView, false);
            this.mView.addView(this.mWebView, 0, new ViewGroup.LayoutParams(-1, -1));
            // The task is bound to the page's domain and reports back through WebHmgDialog$15.
            this.mHmgTask = new WebHmgTask(this.mWebView, MainUtil.getDomain(this.mWorkUrlStr), new WebHmgDialog$15(this));
            showProgress();
            // The first load is posted, so it runs from the view's message queue rather than
            // inside the constructor.
            this.mView.post(new WebHmgDialog$16(this));
        }
        onResumed();
    }

    /**
     * Advances the load loop for one progress reading. -1 forces a retry and 100 counts as
     * complete. A stalled value re-polls after 400 ms and warns once after more than 5 seconds,
     * and a value below 30 also re-polls after 400 ms. Otherwise, if mWebLoad is 0, it becomes 1
     * and the task starts after 200 ms. E.g. readings 20 then 45 re-poll once and then schedule
     * the start. After loading has finished or after dismiss, it does nothing.
     */
    public static void checkLoadState(WebHmgDialog dialog, int percent) {
        if (dialog.mRecyclerView == null) {
            return;
        }
        int webLoad = dialog.mWebLoad;
        if (webLoad == 2) {
            return;
        }
        if (percent == -1) {
            // Storing -1 means the next real reading cannot match it, so that reading is never
            // taken as a stall.
            dialog.mPastPref = percent;
            dialog.mRetryFlag = true;
        } else if (percent != 100) {
            if (dialog.mPastPref == percent) {
                // Warn once when the progress has not moved for more than 5 seconds
                if (!dialog.mPastAlbumRun) {
                    long now = System.currentTimeMillis();
                    long pastTime = dialog.mPastTime;
                    if (pastTime == 0L) {
                        dialog.mPastTime = now;
                    } else if (now - pastTime > 5000L) {
                        dialog.mPastAlbumRun = true;
                        MainUtil.showToast(dialog.mContext, 2131887127);
                    }
                }
                dialog.mCoverView.postDelayed(new WebHmgDialog$17(dialog), 400L);
                return;
            }
            // A changed reading resets the stall timer.
            dialog.mPastPref = percent;
            dialog.mPastTime = 0L;
            if (percent < 30) {
                dialog.mCoverView.postDelayed(new WebHmgDialog$18(dialog), 400L);
                return;
            }
        }
        // If mWebLoad is already 1, a start is pending or running, so no second one is scheduled
        // and no further poll is posted from here.
        if (webLoad == 0) {
            dialog.mWebLoad = 1;
            dialog.mCoverView.postDelayed(new WebHmgDialog$19(dialog), 200L);
        }
    }

    /**
     * Shows a bottom sheet that explains the action before it runs; tabIndex selects the action (0
     * list, 1 zip, otherwise album), which WebHmgDialog$27 runs on dismiss. The sheet is skipped
     * when the guide is off or another child dialog is open.
     */
    public static void showAlbumGuide(WebHmgDialog dialog, int tabIndex) {
        if (!PrefAlbum.mGuideDown) {
            return;
        }
        if (dialog.mActivity == null || dialog.isDialogShowing()) {
            return;
        }
        dialog.dismissAlbumMenu();
        View menuView = View.inflate(dialog.mContext, 2131492932, null);
        TextView textView1 = (TextView) menuView.findViewById(2131296726);
        TextView textView2 = (TextView) menuView.findViewById(2131296725);
        TextView textView3 = (TextView) menuView.findViewById(2131296849);
        View checkGroup = (MyLineFrame) menuView.findViewById(2131296564);
        MyButtonCheck checkView = (MyButtonCheck) menuView.findViewById(2131296562);
        TextView checkText = (TextView) menuView.findViewById(2131296563);
        TextView applyText = (TextView) menuView.findViewById(2131296378);
        textView1.setText(2131887068);
        StringBuilder infoBuilder = new StringBuilder();
        // The info text joins three strings, separated by spaces.
        UiHelper.appendString(dialog.mContext, 2131886552, infoBuilder, " ");
        UiHelper.appendString(dialog.mContext, 2131886553, infoBuilder, " ");
        textView2.setText(infoBuilder.append(dialog.mContext.getString(2131886554)).toString());
        textView3.setText(2131886593);
        textView3.setVisibility(0);
        if (MainApp.isDarkMode) {
            textView1.setTextColor(-328966);
            textView2.setTextColor(-328966);
            textView3.setTextColor(-328966);
            checkText.setTextColor(-328966);
            checkGroup.setBackgroundResource(2131232051);
            applyText.setBackgroundResource(2131232051);
        } else {
            textView1.setTextColor(-16777216);
            textView2.setTextColor(-16777216);
            textView3.setTextColor(-16777216);
            checkText.setTextColor(-16777216);
            checkGroup.setBackgroundResource(2131232050);
            applyText.setBackgroundResource(2131232050);
        }
        checkGroup.setVisibility(0);
        checkGroup.setOnClickListener(new WebHmgDialog$24(checkView, applyText));
        checkView.setOnClickListener(new WebHmgDialog$25(checkView, applyText));
        // Apply stays disabled until the check box is ticked through WebHmgDialog$24 or $25.
        applyText.setEnabled(false);
        applyText.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        applyText.setOnClickListener(new WebHmgDialog$26(dialog, checkView));
        dialog.mBottomDialog = new MyDialogBottom(dialog.mActivity);
        dialog.mBottomDialog.setContentView(menuView);
        // Any dismissal, not only apply, runs the chosen action through WebHmgDialog$27.
        dialog.mBottomDialog.setOnDismissListener(new WebHmgDialog$27(dialog, tabIndex));
        dialog.mBottomDialog.show();
    }

    /**
     * In select mode, only the checked items are sent; otherwise the adapter's whole list is.
     * After dismiss has released the adapter, it does nothing.
     */
    public static void openDownList(WebHmgDialog dialog) {
        WebGridAdapter adapter = dialog.mPageAdapter;
        if (adapter != null) {
            if (adapter.mSelectMode) {
                dialog.showDownListDialog(dialog.mWorkUrlStr, dialog.mWorkName, adapter.getCheckedList());
            } else {
                dialog.showDownListDialog(dialog.mWorkUrlStr, dialog.mWorkName, adapter.mList);
            }
        }
    }

    /**
     * Same selection rule as openDownList, but for the zip download dialog.
     */
    public static void openDownZip(WebHmgDialog dialog) {
        WebGridAdapter adapter = dialog.mPageAdapter;
        if (adapter != null) {
            if (adapter.mSelectMode) {
                dialog.showDownZipDialog(dialog.mWorkUrlStr, dialog.mWorkName, adapter.getCheckedList());
            } else {
                dialog.showDownZipDialog(dialog.mWorkUrlStr, dialog.mWorkName, adapter.mList);
            }
        }
    }

    /**
     * Same selection rule as openDownList, but for the album creation dialog.
     */
    public static void openCreateAlbum(WebHmgDialog dialog) {
        WebGridAdapter adapter = dialog.mPageAdapter;
        if (adapter != null) {
            if (adapter.mSelectMode) {
                dialog.showCreateAlbumDialog(dialog.mWorkUrlStr, dialog.mWorkName, adapter.getCheckedList());
            } else {
                dialog.showCreateAlbumDialog(dialog.mWorkUrlStr, dialog.mWorkName, adapter.mList);
            }
        }
    }

    /**
     * Tears the dialog down in order. Child dialogs, tasks and loaders go first, through
     * releaseDialog(true). Then come each custom view, the WebView and the activity link, and
     * finally the plain references and the adapter, before super.dismiss. A null mContext marks an
     * earlier teardown, so a second call only clears mTouchable.
     */
    @Override
    public void dismiss() {
        this.mTouchable = false;
        if (this.mContext == null) {
            return;
        }
        releaseDialog(true);
        if (this.mCloseButton != null) {
            this.mCloseButton.release();
            this.mCloseButton = null;
        }
        if (this.mSelectTypeButton != null) {
            this.mSelectTypeButton.release();
            this.mSelectTypeButton = null;
        }
        if (this.mMenuButton != null) {
            this.mMenuButton.release();
            this.mMenuButton = null;
        }
        if (this.mSelectSwitch != null) {
            this.mSelectSwitch.release();
            this.mSelectSwitch = null;
        }
        if (this.mProgressBar != null) {
            this.mProgressBar.release();
            this.mProgressBar = null;
        }
        if (this.mRecyclerView != null) {
            this.mRecyclerView.release();
            this.mRecyclerView = null;
        }
        if (this.mScrollBar != null) {
            this.mScrollBar.release();
            this.mScrollBar = null;
        }
        if (this.mFadeImage != null) {
            this.mFadeImage.release();
            this.mFadeImage = null;
        }
        if (this.mCoverView != null) {
            this.mCoverView.release();
            this.mCoverView = null;
        }
        if (this.mSelectDown != null) {
            this.mSelectDown.release();
            this.mSelectDown = null;
        }
        if (this.mSelectDownZip != null) {
            this.mSelectDownZip.release();
            this.mSelectDownZip = null;
        }
        if (this.mWebView != null) {
            MainUtil.destroyWebView(this.mWebView);
            this.mWebView = null;
        }
        if (this.mActivity != null) {
            this.mActivity.setDialogView(null, false);
            this.mActivity = null;
        }
        this.mContext = null;
        this.mView = null;
        this.mTitleText = null;
        this.mSelectSize = null;
        this.mSelectCreate = null;
        this.mGridLayoutManager = null;
        this.mPageCount = null;
        this.mWorkUrlStr = null;
        this.mWorkName = null;
        this.mWorkUrl = null;
        this.root = null;
        if (this.mPageAdapter != null) {
            this.mPageAdapter.release();
            this.mPageAdapter = null;
        }
        super.dismiss();
    }

    /**
     * Tells the scrollbar when a touch ends (action 1 is ACTION_UP and 3 is ACTION_CANCEL), then
     * dispatches the event as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null || this.mScrollBar == null) {
            return super.dispatchTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == 1 || action == 3) {
            this.mScrollBar.onTouchUp();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Rebuilds the grid for an image type, first cancelling any running TypeTask through its
     * failed flag. An empty list or type 0 sets the adapter directly with null, and type 126 sets
     * it with the list itself. Any other type with items starts a TypeTask and returns, which
     * leaves isReady false until the task ends. Type 0 with items also shows a toast with the item
     * count, e.g. 24.
     */
    public void onListMake(int tabType, List<String> urlList) {
        TypeTask typeTask = this.mTypeTask2;
        if (typeTask != null) {
            typeTask.failed = true;
        }
        this.mTypeTask2 = null;
        this.mPastAddCount = 0;
        boolean check = false;
        if (urlList != null && urlList.size() > 0) {
            check = true;
        }
        boolean all = false;
        if (!check || tabType == 0) {
            all = true;
        }
        if (check && tabType == 0) {
            this.mPastAddCount = urlList.size();
            String text = String.format(Locale.US, this.mContext.getString(2131886496), Integer.valueOf(this.mPastAddCount));
            MainUtil.showToastText(0, this.mContext, text);
        }
        if (!all && tabType != 126) {
            this.mTypeTask2 = new TypeTask(this, urlList, tabType);
            this.mTypeTask2.execute2();
            return;
        }
        WebGridAdapter nowAdapter = this.mPageAdapter;
        if (nowAdapter == null) {
            return;
        }
        nowAdapter.setList(all ? null : urlList);
        if (this.mCoverView != null) {
            this.mCoverView.hide(true);
        }
        // The grid and actions are enabled only once loading has finished; the task listener calls
        // this method again when it ends.
        if (isReady()) {
            this.mRecyclerView.setEnabled(true);
            this.mProgressBar.setIncrease(2);
            updateSelectGroup();
        }
    }

    /**
     * Starts at three columns and adds one while each cell would be wider than MainApp.mGridMax,
     * leaving a pad before, between and after the columns. E.g. with width 1080, pad 8 and max
     * 300, three columns give (1080-32)/3 = 349 and four give (1080-40)/4 = 260, so mPageSpan
     * becomes 4 and 260 is returned.
     */
    public int calcColumn() {
        int base = MainUtil.getWindowWidth(this.mActivity);
        this.mPageSpan = 3;
        int width = (base - (this.mPageSpan + 1) * MainApp.mGridPad) / this.mPageSpan;
        while (width > MainApp.mGridMax) {
            this.mPageSpan++;
            width = (base - (this.mPageSpan + 1) * MainApp.mGridPad) / this.mPageSpan;
        }
        return width;
    }

    /**
     * Each dismiss helper closes its dialog if it is showing and always clears the field that
     * isDialogShowing reads.
     */
    public void dismissCreateAlbumDialog() {
        if (this.mListCreateDialog != null && this.mListCreateDialog.isShowing()) {
            this.mListCreateDialog.dismiss();
        }
        this.mListCreateDialog = null;
    }

    public void dismissDownListDialog() {
        if (this.mListDownListDialog != null && this.mListDownListDialog.isShowing()) {
            this.mListDownListDialog.dismiss();
        }
        this.mListDownListDialog = null;
    }

    public void dismissDownZipDialog() {
        if (this.mListDownZipDialog != null && this.mListDownZipDialog.isShowing()) {
            this.mListDownZipDialog.dismiss();
        }
        this.mListDownZipDialog = null;
    }

    public void dismissAlbumMenu() {
        if (this.mBottomDialog != null && this.mBottomDialog.isShowing()) {
            this.mBottomDialog.dismiss();
        }
        this.mBottomDialog = null;
    }

    public void dismissImageType() {
        if (this.mRead18Dialog != null && this.mRead18Dialog.isShowing()) {
            this.mRead18Dialog.dismiss();
        }
        this.mRead18Dialog = null;
    }

    /**
     * True only after loading has finished and no filter task is pending; the progress-bar check
     * makes it false after dismiss.
     */
    public boolean isReady() {
        if (this.mProgressBar == null) {
            return false;
        }
        return this.mWebLoad == 2 && this.mTypeTask2 == null;
    }

    /**
     * Back first leaves select mode, and closes the dialog only when select mode is off.
     */
    @Override
    public void onBackPressed() {
        if (this.mPageAdapter == null || !this.mPageAdapter.mSelectMode) {
            dismiss();
        } else {
            setSelectChange(-1, false);
        }
    }

    /**
     * Counts a child dialog as open while its field is set, whether it is visible or not, so at
     * most one is opened at a time.
     */
    public boolean isDialogShowing() {
        if (this.mBottomDialog != null) {
            return true;
        }
        if (this.mRead18Dialog != null) {
            return true;
        }
        if (this.mListDownListDialog != null) {
            return true;
        }
        if (this.mListDownZipDialog != null) {
            return true;
        }
        return this.mListCreateDialog != null;
    }

    /**
     * Recomputes columns on every size change, updating the span and cell size only when they
     * differ. It repaints the colors when the dark-mode flag has changed since mNightMode was last
     * set.
     */
    public void onResize() {
        if (this.mPageAdapter != null && this.mGridLayoutManager != null) {
            this.mPageColumn = calcColumn();
            if (this.mGridLayoutManager.getSpanCount() != this.mPageSpan) {
                this.mGridLayoutManager.setSpanCount(this.mPageSpan);
            }
            if (this.mPageAdapter.mItemSize != this.mPageColumn) {
                this.mPageAdapter.mItemSize = this.mPageColumn;
                this.mPageAdapter.notifyDataSetChanged();
            }
            if (this.mNightMode != MainApp.isDarkMode) {
                this.mNightMode = MainApp.isDarkMode;
                if (this.mView != null) {
                    this.mView.setStatusColor(getWindow(), MainApp.isDarkMode ? -16777216 : -855310);
                    if (MainApp.isDarkMode) {
                        this.mTitleText.setTextColor(-328966);
                        this.mSelectSize.setTextColor(-328966);
                        this.mCloseButton.setImageResource(2131231493);
                        this.mSelectTypeButton.setImageResource(2131231576);
                        this.mMenuButton.setImageResource(2131231770);
                        this.mRecyclerView.setBackgroundColor(-14606047);
                        this.mSelectDown.setBackgroundResource(2131232051);
                        this.mSelectDownZip.setBackgroundResource(2131232051);
                        this.mSelectCreate.setBackgroundResource(2131232051);
                        this.mPageCount.setBackgroundColor(-16777216);
                        this.mPageCount.setTextColor(-328966);
                    } else {
                        this.mTitleText.setTextColor(-16777216);
                        this.mSelectSize.setTextColor(-16777216);
                        this.mCloseButton.setImageResource(2131231492);
                        this.mSelectTypeButton.setImageResource(2131231574);
                        this.mMenuButton.setImageResource(2131231767);
                        this.mRecyclerView.setBackgroundColor(-328966);
                        this.mSelectDown.setBackgroundResource(2131232052);
                        this.mSelectDownZip.setBackgroundResource(2131232052);
                        this.mSelectCreate.setBackgroundResource(2131232052);
                        this.mPageCount.setBackgroundColor(-855310);
                        this.mPageCount.setTextColor(-14784824);
                    }
                    // Action button text color follows the enabled state, using the same colors as
                    // updateSelectGroup.
                    if (this.mSelectDown.isEnabled()) {
                        this.mSelectDown.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
                    } else {
                        this.mSelectDown.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
                    }
                    if (this.mSelectDownZip.isEnabled()) {
                        this.mSelectDownZip.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
                    } else {
                        this.mSelectDownZip.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
                    }
                    if (this.mSelectCreate.isEnabled()) {
                        this.mSelectCreate.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
                    } else {
                        this.mSelectCreate.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
                    }
                    // The grid is redrawn after a theme change.
                    if (this.mPageAdapter != null) {
                        this.mPageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * With all set, closes every child dialog and stops the filter task, the scraper and both
     * loaders. Without it, only remembers the current image type, so onResumed can tell whether it
     * changed.
     */
    public void releaseDialog(boolean all) {
        if (all) {
            dismissAlbumMenu();
            dismissImageType();
            dismissDownListDialog();
            dismissDownZipDialog();
            dismissCreateAlbumDialog();
            if (this.mTypeTask2 != null) {
                this.mTypeTask2.failed = true;
            }
            this.mTypeTask2 = null;
            if (this.mHmgTask != null) {
                this.mHmgTask.release();
                this.mHmgTask = null;
            }
            if (this.mHmgFirstLoad != null) {
                this.mHmgFirstLoad.release();
                this.mHmgFirstLoad = null;
            }
            if (this.mHmgLastLoad != null) {
                this.mHmgLastLoad.release();
                this.mHmgLastLoad = null;
            }
            return;
        }
        this.mPastTabType = PrefAlbum.mImageType;
    }

    /**
     * On later calls, re-enables the grid if it is ready. It also rebuilds the list when the image
     * type changed since releaseDialog(false) and MainUtil.isTypeChanged confirms the change for
     * root.
     */
    public void onResumed() {
        if (!this.mFirstShow) {
            if (isReady()) {
                this.mRecyclerView.setEnabled(true);
                this.mProgressBar.setIncrease(2);
                updateSelectGroup();
            }
            int pastTabType = this.mPastTabType;
            int tabType = PrefAlbum.mImageType;
            if (pastTabType != tabType && MainUtil.isTypeChanged(this.root, pastTabType, tabType)) {
                onListMake(PrefAlbum.mImageType, this.mWorkUrl);
            }
        }
        this.mFirstShow = false;
    }

    /**
     * Enables the three actions when there is something to act on and isReady is true: at least
     * one checked item in select mode, otherwise a non-empty list. Outside select mode, it also
     * shows the empty-state image for an empty list and hides it otherwise.
     */
    public void updateSelectGroup() {
        WebGridAdapter nowAdapter = this.mPageAdapter;
        if (nowAdapter == null || this.mSelectDown == null) {
            return;
        }
        boolean enabled = false;
        if (nowAdapter.mSelectMode) {
            if (nowAdapter.mCheckCount > 0) {
                enabled = isReady();
            }
        } else if (nowAdapter.getListSize() > 0) {
            this.mFadeImage.hide();
            enabled = isReady();
        } else {
            this.mFadeImage.show();
        }
        if (enabled) {
            this.mSelectDown.setEnabled(true);
            this.mSelectDownZip.setEnabled(true);
            this.mSelectCreate.setEnabled(true);
            this.mSelectDown.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            this.mSelectDownZip.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            this.mSelectCreate.setTextColor(MainApp.isDarkMode ? -328966 : -14784824);
            return;
        }
        this.mSelectDown.setEnabled(false);
        this.mSelectDownZip.setEnabled(false);
        this.mSelectCreate.setEnabled(false);
        this.mSelectDown.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        this.mSelectDownZip.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
        this.mSelectCreate.setTextColor(MainApp.isDarkMode ? -8355712 : -2434342);
    }

    /**
     * Starts the progress bar in mode 1. The listener reads mWebLoad on each check, so the bar
     * follows later state changes without being restarted.
     */
    public void showProgress() {
        if (this.mProgressBar != null) {
            this.mProgressBar.startProgress(true, 1, new MyProgressBar.MyProgressListener() {
                @Override
                public void onFinish() {
                }

                @Override
                public int getProgress() {
                    return 0;
                }

                // Loading lasts until mWebLoad reaches 2; getProgress always reports 0.
                @Override
                public boolean isLoading() {
                    return WebHmgDialog.this.mWebLoad != 2;
                }
            });
        }
    }

    /**
     * Hides the counter once everything is loaded. With a non-empty list, it starts
     * WebHmgDialog$23 to count resolved URLs off the UI thread; with no list, it just shows the
     * counter.
     */
    public void setPageCount() {
        if (this.mPageCount == null) {
            return;
        }
        if (this.mIsAllLoaded) {
            this.mPageCount.setVisibility(8);
            return;
        }
        if (this.mWorkUrl != null && !this.mWorkUrl.isEmpty()) {
            new WebHmgDialog$23(this).start();
            return;
        }
        this.mPageCount.setVisibility(0);
    }

    /**
     * Switches select mode only when isChange differs from the current mode, passing position to
     * the adapter (-1 when leaving). Entering refreshes the count and the select-all switch.
     * Entering and leaving swap the header controls using opposite animations.
     */
    public void setSelectChange(int position, boolean isChange) {
        if (this.mPageAdapter != null && isChange != this.mPageAdapter.mSelectMode) {
            this.mPageAdapter.setSelectMode(position, isChange);
            updateSelectGroup();
            if (isChange) {
                if (this.mSelectSize != null) {
                    this.mSelectSize.setText(MainUtil.getCountText(this.mPageAdapter.mCheckCount, this.mPageAdapter.getListSize()));
                }
                if (this.mSelectSwitch != null) {
                    this.mSelectSwitch.setChecked(this.mPageAdapter.isAllChecked(), true);
                }
                if (this.mSelectTypeButton != null) {
                    MainUtil.startAnim(this.mContext, this.mSelectTypeButton, R.anim.scale_down_cancel, true);
                }
                if (this.mMenuButton != null) {
                    MainUtil.startAnim(this.mContext, this.mMenuButton, R.anim.scale_cancel_down, true);
                }
                if (this.mSelectSize != null) {
                    MainUtil.startAnim(this.mContext, this.mSelectSize, R.anim.scale_up, false);
                }
                if (this.mSelectSwitch != null) {
                    MainUtil.startAnim(this.mContext, this.mSelectSwitch, R.anim.scale_down, false);
                }
                return;
            }
            if (this.mSelectTypeButton != null) {
                MainUtil.startAnim(this.mContext, this.mSelectTypeButton, R.anim.scale_up, false);
            }
            if (this.mMenuButton != null) {
                MainUtil.startAnim(this.mContext, this.mMenuButton, R.anim.scale_down, false);
            }
            if (this.mSelectSize != null) {
                MainUtil.startAnim(this.mContext, this.mSelectSize, R.anim.scale_down_cancel, true);
            }
            if (this.mSelectSwitch != null) {
                MainUtil.startAnim(this.mContext, this.mSelectSwitch, R.anim.scale_cancel_down, true);
            }
        }
    }

    /**
     * Opens album creation for imgList unless another child dialog is open. A missing URL or name,
     * or an empty list, shows a toast instead. Applying leaves select mode, and dismissal clears
     * mListCreateDialog.
     */
    public void showCreateAlbumDialog(String url, String name, List<String> imgList) {
        if (this.mActivity == null || isDialogShowing()) {
            return;
        }
        dismissCreateAlbumDialog();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            MainUtil.showToast(this.mContext, 2131886610);
        } else if (imgList == null || imgList.isEmpty()) {
            MainUtil.showToast(this.mContext, 2131886888);
        } else {
            this.mListCreateDialog = new DialogCreateAlbum(this.mActivity, name, imgList, this.mWorkUrlStr, new DialogSetFull.DialogApplyListener() {
                @Override
                public void onApply() {
                    WebHmgDialog.this.setSelectChange(-1, false);
                }
            });
            this.mListCreateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WebHmgDialog.this.dismissCreateAlbumDialog();
                }
            });
            this.mListCreateDialog.show();
        }
    }

    /**
     * Same checks and wiring as showCreateAlbumDialog, but for the download list dialog.
     */
    public void showDownListDialog(String url, String name, List<String> imgList) {
        if (this.mActivity == null || isDialogShowing()) {
            return;
        }
        dismissDownListDialog();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            MainUtil.showToast(this.mContext, 2131886610);
        } else if (imgList == null || imgList.isEmpty()) {
            MainUtil.showToast(this.mContext, 2131886888);
        } else {
            this.mListDownListDialog = new DialogDownList(this.mActivity, name, imgList, this.mWorkUrlStr, new DialogSetFull.DialogApplyListener() {
                @Override
                public void onApply() {
                    WebHmgDialog.this.setSelectChange(-1, false);
                }
            });
            this.mListDownListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WebHmgDialog.this.dismissDownListDialog();
                }
            });
            this.mListDownListDialog.show();
        }
    }

    /**
     * Same checks and wiring as showCreateAlbumDialog, but for the zip download dialog.
     */
    public void showDownZipDialog(String url, String name, List<String> urlList) {
        if (this.mActivity == null || isDialogShowing()) {
            return;
        }
        dismissDownZipDialog();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            MainUtil.showToast(this.mContext, 2131886610);
        } else if (urlList == null || urlList.isEmpty()) {
            MainUtil.showToast(this.mContext, 2131886888);
        } else {
            this.mListDownZipDialog = new DialogDownZip(this.mActivity, name, urlList, this.mWorkUrlStr, new DialogSetFull.DialogApplyListener() {
                @Override
                public void onApply() {
                    WebHmgDialog.this.setSelectChange(-1, false);
                }
            });
            this.mListDownZipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WebHmgDialog.this.dismissDownZipDialog();
                }
            });
            this.mListDownZipDialog.show();
        }
    }

    /**
     * Filters the URL list for an image type off the UI thread. The dialog is held weakly. The
     * failed flag, set by onListMake or releaseDialog, makes a superseded task stop early and skip
     * setting the list.
     */
    public static class TypeTask extends MyAsyncTask {
        public ArrayList<String> mTaskList;
        public final WeakReference<WebHmgDialog> mTaskDialog;
        public List<String> mTaskUrl;
        public int mTaskValue;

        /**
         * Covers the grid and disables it until onSuccess or onFailure uncovers it.
         */
        public TypeTask(WebHmgDialog task, List<String> urlList, int value) {
            this.mTaskDialog = new WeakReference<>(task);
            WebHmgDialog dialog = this.mTaskDialog.get();
            if (dialog == null) {
                return;
            }
            this.mTaskUrl = urlList;
            this.mTaskValue = value;
            if (dialog.mCoverView != null) {
                dialog.mCoverView.setBackColor(0);
                dialog.mCoverView.show(true, 1.0f, 400);
            }
            if (dialog.mRecyclerView != null) {
                dialog.mRecyclerView.setEnabled(false);
            }
        }

        @Override
        public void runInBackground() {
            if (this.mTaskDialog == null) {
                return;
            }
            if (this.mTaskDialog.get() == null || this.failed) {
                return;
            }
            if (this.mTaskValue == 0 || this.mTaskUrl == null || this.mTaskUrl.isEmpty()) {
                return;
            }
            // Type 126 keeps a copy of the whole list.
            if (this.mTaskValue == 126) {
                this.mTaskList = new ArrayList<>(this.mTaskUrl);
                return;
            }
            this.mTaskList = new ArrayList<>();
            // Iterates over a copy of mTaskUrl, keeping every item when bit 16 of the type is set
            // and none otherwise, and stopping as soon as the task is cancelled.
            for (String item : new ArrayList<>(this.mTaskUrl)) {
                if (this.failed) {
                    return;
                }
                if ((this.mTaskValue & 16) == 16) {
                    this.mTaskList.add(item);
                }
            }
        }

        @Override
        public void onFailure() {
            if (this.mTaskDialog == null) {
                return;
            }
            WebHmgDialog dialog = this.mTaskDialog.get();
            if (dialog == null) {
                return;
            }
            dialog.mTypeTask2 = null;
            if (dialog.mCoverView != null) {
                dialog.mCoverView.hide(true);
            }
            if (dialog.isReady()) {
                dialog.mRecyclerView.setEnabled(true);
                dialog.mProgressBar.setIncrease(2);
                dialog.updateSelectGroup();
            }
        }

        @Override
        public void onSuccess() {
            if (this.mTaskDialog == null) {
                return;
            }
            WebHmgDialog dialog = this.mTaskDialog.get();
            if (dialog == null) {
                return;
            }
            dialog.mTypeTask2 = null;
            if (dialog.mPageAdapter == null) {
                return;
            }
            if (!this.failed) {
                int groupNow = this.mTaskUrl == null ? 0 : this.mTaskUrl.size();
                int groupPast = this.mTaskList == null ? 0 : this.mTaskList.size();
                if (groupNow > groupPast) {
                    dialog.mPastAddCount = groupNow - groupPast;
                    String text = String.format(Locale.US, dialog.mContext.getString(2131886496), Integer.valueOf(dialog.mPastAddCount));
                    MainUtil.showToastText(0, dialog.mContext, text);
                }
                dialog.mPageAdapter.setList(this.mTaskList);
            }
            if (dialog.mCoverView != null) {
                dialog.mCoverView.hide(true);
            }
            if (dialog.isReady()) {
                dialog.mRecyclerView.setEnabled(true);
                dialog.mProgressBar.setIncrease(2);
                dialog.updateSelectGroup();
            }
        }
    }

    /**
     * Keeps navigation inside the hidden WebView, follows the final page URL and feeds page events
     * into the load loop.
     */
    public class LocalWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (WebHmgDialog.this.mWebView == null) {
                return;
            }
            // A non-network page, such as about:blank, reloads the work URL after one second.
            if (!URLUtil.isNetworkUrl(url)) {
                WebHmgDialog.this.mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WebHmgDialog.this.mWebView != null) {
                            WebHmgDialog.this.mWebLoad = 0;
                            WebHmgDialog.this.mWebView.loadUrl(WebHmgDialog.this.mWorkUrlStr);
                        }
                    }
                }, 1000L);
                return;
            }
            MainUtil.syncWeb();
            // clearCache(false) clears only the in-memory cache and keeps the disk files.
            WebHmgDialog.this.mWebView.clearCache(false);
            // The finished URL, after any redirects, becomes the work URL before polling restarts
            // with -1.
            WebHmgDialog.this.mWorkUrlStr = url;
            WebHmgDialog.checkLoadState(WebHmgDialog.this, -1);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (WebHmgDialog.this.mWebView != null) {
                MainUtil.syncWeb();
                if (URLUtil.isNetworkUrl(url)) {
                    // Only network URLs replace the work URL.
                    WebHmgDialog.this.mWorkUrlStr = url;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error overloads forward the error code to the task.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (WebHmgDialog.this.mHmgTask != null) {
                WebHmgDialog.this.mHmgTask.setError(errorCode);
            }
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (error != null && WebHmgDialog.this.mHmgTask != null) {
                WebHmgDialog.this.mHmgTask.setError(error.getErrorCode());
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells WebView that the crash was handled, so the app process keeps
            // running. The dead WebView is destroyed, and the dialog closes when the posted
            // runnable runs.
            if (WebHmgDialog.this.mWebView != null) {
                MainUtil.destroyWebView(WebHmgDialog.this.mWebView);
                WebHmgDialog.this.mWebView = null;
            }
            if (WebHmgDialog.this.mView != null) {
                WebHmgDialog.this.mView.post(new WebHmgDialog$14(WebHmgDialog.this));
            }
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (request != null) {
                request.getUrl();
            }
            // Returning null lets WebView load every request itself.
            return null;
        }

        @Override
        @TargetApi(24)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every navigation is loaded into the same WebView, and true is returned so that
            // WebView does not load it a second time.
            if (WebHmgDialog.this.mWebView == null) {
                return true;
            }
            if (request == null || request.getUrl() == null) {
                return true;
            }
            String url = request.getUrl().toString();
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            WebHmgDialog.this.mWebView.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (WebHmgDialog.this.mWebView == null) {
                return true;
            }
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            WebHmgDialog.this.mWebView.loadUrl(url);
            return true;
        }
    }
}
