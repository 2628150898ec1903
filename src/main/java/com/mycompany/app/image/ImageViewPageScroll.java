/*
 * Shows the images of a compressed file, document or URL list one at a time in a full-screen
 * layout, turning pages on horizontal flings and on a typed page number. The constructor builds
 * the view stack, wires the control buttons to dialogs and popup menus, then calls updatePage and
 * resetPosition for the start index. resetPosition decodes on a worker thread, may crop one half
 * of a wide image, and posts the result to the UI thread, where a load key drops stale results.
 * turnPage, moveToIndex and reloadImage all end in resetPosition; release nulls mCompress, after
 * which resetPosition and any pending result do nothing.
 */
package com.mycompany.app.image;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.data.DataUrl;
import com.mycompany.app.dialog.DialogEditText;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogImageBack;
import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyImageView;
import com.mycompany.app.web.WebLoadWrap;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * View mode 3: the pages scrolled one at a time; with page type 3 or 4 (EXTRA_PAGE) a wide image
 * (a two-page spread) is split into its halves, left half first (3) or right half first (4),
 * except in landscape where the spread shows whole. The slideshow (mSkipViewed) moves on to the
 * next page not yet seen.
 */
public class ImageViewPageScroll implements ImageViewActivity.ViewMode {
    /**
     * Zoom factor handed to the attacher's zoomBy when menu entry 2 is chosen.
     */
    public static final float FULL_SCALE = 2f;
    /**
     * Milliseconds between a page being shown and the next slideshow step being posted, both when
     * the slideshow is switched on and after each page in resetPosition.
     */
    public static final long SKIP_DELAY = 3000;

    public ImageViewActivity mActivity;
    public Context mContext;
    public Window mWindow;
    public FrameLayout mMainLayout;
    public FrameLayout mPageFrame;
    public ImageViewControl mControl;
    public MyCoverView mCoverView;
    public ImageGifView mGifView;
    public MyFadeFrame mGuideFrame;
    public Compress mCompress;
    public ListTask mLoadTask;
    public WebLoadWrap mLoadWrap;
    public MainItem.ViewItem mCurrentItem;
    public MyImageView mTouchView;
    public GestureDetector mGesture;
    public int mContentType;
    public int mViewType;
    /**
     * Only checked against 0: non-zero allows mLoadWrap to exist and to be asked for a page whose
     * image failed to load.
     */
    public int mPageType;
    public int mPageCount;
    public int mCurrentIndex;
    /**
     * 0 means no half has been chosen; 3 and 4 name the half to crop, following the same values as
     * mViewType.
     */
    public int mCurrentSplit;
    /**
     * Incremented for every resetPosition call; a decoded page is shown only if its item still
     * carries the latest key.
     */
    public int mLoadKey;
    public int mImageWidth;
    public int mImageHeight;
    public String mReferer;
    public String mMimeType;
    public String mInputText;
    /**
     * True when exactly one of the RTL layout and the reverse preference is set; it flips the
     * fling direction and the page frame's layout direction.
     */
    public boolean mIsReverse;
    public boolean mSettingChanged;
    public boolean mSkipViewed;
    public boolean mFullScreen;
    /**
     * Paths already shown, without duplicates; the UI thread adds to it under mLock.
     */
    public List<String> mViewedList;
    public final Object mLock = new Object();
    public PopupMenu mRotateMenu;
    public PopupMenu mReverseMenu;
    public DialogEditText mDialogEdit;
    public DialogSetImage mDialogImage;
    public DialogImageBack mDialogColor;
    public Dialog mDialogInfo;
    public Dialog mDialogMenu;
    public DialogSetImage mDialogView;
    /**
     * Points at the same cover view as mCoverView, which the download button shows while its
     * thread runs.
     */
    public MyCoverView mLoadView;
    public boolean mDownShown;
    public DialogDownUrl mDialogDown;
    public DialogPreview mDialogPreview;
    public DialogSetDown mDialogSetDown;

    /** Takes swipes across the page frame: a page forward or back. */
    public static class PageFrame extends FrameLayout {
        /**
         * The mode whose gesture detector receives the touch events.
         */
        public final ImageViewPageScroll scroll;

        public PageFrame(ImageViewPageScroll scroll) {
            super(scroll.mContext);
            this.scroll = scroll;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // Every touch passes through the detector, but returning false never steals the
            // stream, so the child image view still pans and zooms.
            scroll.mGesture.onTouchEvent(event);
            return false;
        }
    }

    /** A swipe across the page turns it, unless the page is zoomed. */
    public static class Fling extends GestureDetector.SimpleOnGestureListener {
        public final ImageViewPageScroll scroll;

        public Fling(ImageViewPageScroll scroll) {
            this.scroll = scroll;
        }

        /**
         * Example: vx=-900, vy=120 on an unzoomed page with mIsReverse false gives turnPage(true);
         * with mIsReverse true the same swipe goes back.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            MyImageView view = scroll.mTouchView;
            // Mostly vertical flings, and any fling while the image is zoomed beyond 1.01, are
            // left to the image view.
            if (Math.abs(vx) < Math.abs(vy) || (view != null && view.attacher.getScale() > 1.01f)) {
                return false;
            }
            scroll.turnPage((vx < 0) != scroll.mIsReverse);
            return true;
        }
    }

    /** Ends the list task; without an entry for the source the viewer closes. */
    public static class ListDone extends ListTask.ListTaskSimpleListener {
        public final ImageViewPageScroll scroll;

        public ListDone(ImageViewPageScroll scroll) {
            this.scroll = scroll;
        }

        /**
         * Only the task reference is dropped, so release will not cancel it again.
         */
        @Override
        public void onCancel() {
            scroll.mLoadTask = null;
        }

        @Override
        public void onDone(ListTask.ListTaskConfig config) {
            scroll.mLoadTask = null;
            // A null childItem means the list built for the file path had no entry for it, so the
            // viewer shows a toast and closes.
            if (config.childItem == null) {
                MainUtil.showToast(scroll.mContext, R.string.not_exist_path);
                scroll.mActivity.finish();
            }
        }
    }

    /**
     * Views are added in stacking order: page frame at the bottom, cover view above it, controls
     * above that, and the PDF guide, when present, on top; -1 is MATCH_PARENT.
     */
    public ImageViewPageScroll(ImageViewActivity activity) {
        mActivity = activity;
        mContext = activity;
        mWindow = activity.getWindow();
        mMainLayout = activity.mainLayout;
        mCompress = activity.compress;
        mContentType = activity.contentType;
        mViewType = activity.pageType;
        mPageType = activity.loadMode;
        mReferer = activity.referer;
        mPageCount = mCompress.getCount();
        mCurrentIndex = activity.startIndex;
        mIsReverse = MainUtil.isRtl(mContext) != PrefImage.mReverse;
        mMainLayout.setBackgroundColor(PrefImage.mBackColor);
        // A tap on the layout toggles between full screen and visible controls.
        mMainLayout.setOnClickListener(v -> {
            if (mFullScreen) {
                showControl(true);
            } else {
                hideControl(true);
            }
        });
        mGesture = new GestureDetector(mContext, new Fling(this));
        mPageFrame = new PageFrame(this);
        mMainLayout.addView(mPageFrame, new FrameLayout.LayoutParams(-1, -1));
        mCoverView = new MyCoverView(mContext);
        mMainLayout.addView(mCoverView, new FrameLayout.LayoutParams(-1, -1));
        mControl = new ImageViewControl(mContext);
        mMainLayout.addView(mControl, new FrameLayout.LayoutParams(-1, -1));
        mControl.backButton.setOnClickListener(v -> closeView(this, true, false));
        mControl.rotateButton.setOnClickListener(v -> {
            dismissRotateMenu();
            // Any open rotate menu is closed first so only one is tracked in mRotateMenu.
            mRotateMenu = activity.showRotateMenu(v, new ImageViewPageScroll$23(this), new ImageViewPageScroll$24(this));
        });
        mControl.reverseButton.setOnClickListener(v -> {
            dismissReverseMenu();
            mReverseMenu = activity.showReverseMenu(v, new ImageViewPageScroll$25(this), new ImageViewPageScroll$26(this));
        });
        mControl.imageButton.setOnClickListener(v -> {
            hideControl(true);
            mDialogImage = new DialogSetImage(activity, DialogSetImage.TYPE_IMAGE, false, new ImageViewPageScroll$27(this));
            mDialogImage.setOnDismissListener(new ImageViewPageScroll$28(this));
            mDialogImage.show();
        });
        mControl.viewButton.setOnClickListener(v -> {
            hideControl(true);
            mDialogView = new DialogSetImage(activity, DialogSetImage.TYPE_VIEW, mContentType == Compress.TYPE_PDF, () -> {
                // The new view mode is opened only when it differs from the current one, and
                // through post so it runs after this callback has returned.
                if (MainUtil.getViewMode(activity, mContentType == Compress.TYPE_PDF) != activity.modeIndex) {
                    mMainLayout.post(activity::openMode);
                }
            });
            mDialogView.setOnDismissListener(d -> mDialogView = null);
            mDialogView.show();
        });
        mControl.menuButton.setOnClickListener(v -> {
            hideControl(true);
            mDialogMenu = activity.showMenuDialog(true, (d, which) -> onMenu(which), new ImageViewPageScroll$37(this));
        });
        mLoadView = mCoverView;
        mControl.colorButton.setOnClickListener(v -> {
            hideControl(true);
            // The colour dialog gets a bitmap of the current page loaded at size 512.
            mDialogColor = new DialogImageBack(activity, Compress.loadBitmap(mCompress.getPath(mCurrentIndex), 512, true),
                    new ImageViewPageScroll$33(this));
            mDialogColor.setOnDismissListener(new ImageViewPageScroll$34(this));
            mDialogColor.show();
        });
        mControl.downButton.setOnClickListener(v -> {
            mLoadView.show(true);
            new ImageViewPageScroll$38(this, mCompress.getPath(mCurrentIndex)).start();
        });
        mControl.setList(mViewType, mPageType, mCompress);
        // The wrapper exists only when mPageType is non-zero and DataUrl holds a page list;
        // otherwise mLoadWrap stays null and failed pages are not fetched.
        if (mPageType != 0 && DataUrl.getInstance().mPageList != null) {
            mLoadWrap = new WebLoadWrap(DataUrl.getInstance().mPageList, new ImageViewPageScroll$21(this));
        }
        // URL content has no file path to list, so no list task is started for it.
        if (mContentType != Compress.TYPE_URL) {
            mLoadTask = new ListTask(mContext, mContentType, activity.filePath, new ListDone(this));
            mLoadTask.execute2();
            mMainLayout.postDelayed(new ImageViewPageScroll$12(this), 5000);
        }
        if (mContentType == Compress.TYPE_PDF && PrefPdf.mGuideCrop) {
            mGuideFrame = new MyFadeFrame(mContext);
            TextView text = new TextView(mContext);
            text.setText(R.string.guide_zoom);
            text.setTextColor(0xFFFFFFFF);
            text.setGravity(Gravity.CENTER);
            mGuideFrame.addView(text, new FrameLayout.LayoutParams(-1, -1));
            mGuideFrame.setBackgroundColor(0xA0000000);
            mGuideFrame.setListener(new ImageViewPageScroll$29(this));
            mGuideFrame.setOnTouchListener(new ImageViewPageScroll$30(this));
            mGuideFrame.setOnClickListener(new ImageViewPageScroll$31(this));
            mMainLayout.addView(mGuideFrame, new FrameLayout.LayoutParams(-1, -1));
        }
        // Both calls need mControl, mPageFrame and mCoverView, so they stay after all views are
        // built.
        updatePage();
        resetPosition(true);
    }

    /**
     * Clearing mInputText keeps reloadImage from treating a cancelled entry as a page number.
     */
    public static void cancelEdit(ImageViewPageScroll scroll) {
        scroll.mInputText = null;
    }

    /** Closes the viewer (exit), or (after a cancelled input) only brings the controls back. */
    public static void closeView(ImageViewPageScroll scroll, boolean exit, boolean show) {
        // exit wins over show; with both false nothing happens.
        if (exit) {
            scroll.mActivity.prepareExit();
            scroll.mActivity.finish();
        } else if (show) {
            scroll.showControl(true);
        }
    }

    public void dismissDialogColor() {
        mDialogColor = null;
    }

    public void dismissDialogEdit() {
        mDialogEdit = null;
    }

    public void dismissDialogImage() {
        mDialogImage = null;
    }

    public void dismissDialogInfo() {
        mDialogInfo = null;
    }

    public void dismissDialogMenu() {
        mDialogMenu = null;
    }

    /**
     * The field is cleared before dismiss() so anything that runs during the dismissal finds no
     * menu to close again.
     */
    public void dismissReverseMenu() {
        if (mReverseMenu != null) {
            PopupMenu menu = mReverseMenu;
            mReverseMenu = null;
            menu.dismiss();
        }
    }

    public void dismissRotateMenu() {
        if (mRotateMenu != null) {
            PopupMenu menu = mRotateMenu;
            mRotateMenu = null;
            menu.dismiss();
        }
    }

    @Override
    public int getIndex() {
        return mCurrentIndex;
    }

    /**
     * animate is not read; the controls are hidden at once and mFullScreen is set so the next
     * layout tap brings them back.
     */
    public void hideControl(boolean animate) {
        mFullScreen = true;
        mControl.setVisibility(View.GONE);
        MainUtil.setSystemUi(mWindow, false, false, true, false);
    }

    /**
     * Returns false while the slideshow is running.
     */
    public boolean isFadeIn() {
        return !mSkipViewed;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Shows image index (its first half, for a spread). */
    public void moveToIndex(int index) {
        // Out-of-range indexes are ignored, e.g. mPageCount itself after the last page, so turning
        // forward past the end does nothing.
        if (index < 0 || index >= mPageCount) {
            return;
        }
        mCurrentIndex = index;
        // Split 0 makes resetPosition pick the first half given by mViewType.
        mCurrentSplit = 0;
        resetPosition(true);
    }

    @Override
    public boolean onBack() {
        // Returns true when a GIF view was open and has been released and removed, so the back
        // press is consumed; otherwise false.
        if (mGifView != null) {
            mGifView.release();
            mMainLayout.removeView(mGifView);
            mGifView = null;
            return true;
        }
        return false;
    }

    public static void onEmgLoaded(ImageViewPageScroll scroll, int index) {
        // A page that finishes loading elsewhere is redrawn only when it is the one on screen,
        // without animation.
        if (index == scroll.mCurrentIndex) {
            scroll.resetPosition(false);
        }
    }

    public void onGifFailed() {
        MainUtil.showToast(mContext, R.string.image_load_fail);
        onBack();
    }

    public void onMenu(int which) {
        if (which == 0) {
            // The go-to-page field starts with the 1-based page, e.g. index 4 shows "5".
            mDialogEdit = new DialogEditText(mActivity, R.string.go_page, String.valueOf(mCurrentIndex + 1), true,
                    new ImageViewPageScroll$10(this));
            mDialogEdit.setOnDismissListener(new ImageViewPageScroll$11(this));
            mDialogEdit.show();
        } else if (which == 1) {
            mDialogInfo = mActivity.showInfoDialog(mCompress.getPath(mCurrentIndex), mCurrentIndex, mPageCount,
                    new ImageViewPageScroll$32(this));
        } else if (which == 2) {
            if (mTouchView != null) {
                // Zooms the active image by FULL_SCALE around its centre; nothing happens when no
                // image view is active.
                mTouchView.attacher.zoomBy(FULL_SCALE, mTouchView.getWidth() / 2f, mTouchView.getHeight() / 2f);
            }
        } else if (which == 3) {
            // Menu entry 3 toggles the slideshow; switching it on schedules the first step with
            // the current item after SKIP_DELAY.
            mSkipViewed = !mSkipViewed;
            if (mSkipViewed) {
                mMainLayout.postDelayed(new ImageViewPageScroll$19(this, mCurrentItem), SKIP_DELAY);
            }
        }
    }

    /** Loads the page: mInputText (a page number) first, when given. */
    public void reloadImage(boolean reset) {
        // Example: input " 12 " trims and parses to 12, becomes index 11 and is shown through
        // moveToIndex; an out-of-range number is ignored there.
        if (mInputText != null) {
            try {
                int page = Integer.parseInt(mInputText.trim()) - 1;
                mInputText = null;
                moveToIndex(page);
                return;
            } catch (RuntimeException e) {
                MainUtil.showToast(mContext, R.string.invalid_page);
            }
            // The input is cleared on both paths so one entry is used only once.
            mInputText = null;
        }
        // With reset, the active view's fit mode is taken again from the preference before the
        // reload.
        if (reset && mTouchView != null) {
            mTouchView.fitToScreen = PrefImage.mFitScreen;
        }
        resetPosition(false);
    }

    @Override
    public void release() {
        // Turning the slideshow flag off keeps resetPosition from posting further slideshow steps.
        mSkipViewed = false;
        dismissRotateMenu();
        dismissReverseMenu();
        if (mLoadTask != null) {
            mLoadTask.cancel();
            mLoadTask = null;
        }
        if (mLoadWrap != null) {
            mLoadWrap.release();
        }
        onBack();
        // With mCompress null, resetPosition returns at once and results still on their way are
        // dropped by the UI-thread check.
        mCompress = null;
    }

    /** Loads and shows the current page (mCurrentIndex, the half mCurrentSplit of a spread). */
    public void resetPosition(boolean animate) {
        if (mCompress == null) {
            return;
        }
        // Each call builds a fresh item and image view; the old view is removed only when the new
        // result is posted.
        final MainItem.ViewItem item = new MainItem.ViewItem();
        item.index = mCurrentIndex;
        item.position = mCurrentIndex;
        // Example: two quick turns give keys 7 and 8; if the decode for 7 finishes after 8 was
        // issued, its post sees 7 != 8 and returns.
        item.loadKey = ++mLoadKey;
        item.imageView = new MyImageView(mContext, MainUtil.isRtl(mContext) ? 2 : 1);
        item.imageView.setParentView(mMainLayout);
        item.imageView.fitToScreen = PrefImage.mFitScreen;
        final String path = mCompress.getPath(mCurrentIndex);
        // The split and orientation are read on the UI thread before the worker starts, so the
        // worker does not read activity state.
        final int wantSplit = mCurrentSplit;
        final boolean land = MainUtil.isLandscape(mActivity);
        mCoverView.show(true);
        new Thread(() -> {
            Bitmap bitmap = path == null ? null : ImageLoader.getInstance().loadImageSync(path, mActivity.options);
            // Cropping happens only for view types 3 and 4, in portrait, for an image wider than
            // tall; a failed decode gives a null bitmap and skips it.
            if (bitmap != null && (mViewType == 3 || mViewType == 4) && !land && bitmap.getWidth() > bitmap.getHeight()) {
                int first = mViewType;
                // Split 3 crops the left half; any other value the right half. Example: a
                // 2000x1400 image gives half 1000, so the left crop starts at x 0 and the right at
                // x 1000, each 1000 wide.
                int split = wantSplit == 0 ? first : wantSplit;
                boolean left = split == 3;
                int half = bitmap.getWidth() / 2;
                bitmap = Bitmap.createBitmap(bitmap, left ? 0 : half, 0, half, bitmap.getHeight());
                item.splitType = split;
            }
            final Bitmap result = bitmap;
            mMainLayout.post(() -> {
                // Drops the result when the mode was released or a newer load started.
                if (mPageFrame == null || mCompress == null || item.loadKey != mLoadKey) {
                    return;
                }
                mPageFrame.removeAllViews();
                mPageFrame.addView(item.imageView, new FrameLayout.LayoutParams(-1, -1));
                new ImageViewPageScroll$17(this, item, result).run();
                // When decoding failed and a page wrapper exists, the page index is requested from
                // it.
                if (result == null && mPageType != 0 && mLoadWrap != null) {
                    mLoadWrap.loadItem(item.index);
                }
                mControl.setPageInfo(mIsReverse, mViewType, mPageType, mCompress, mPageCount, mCurrentIndex, mCurrentSplit);
                if (path != null) {
                    // The lock guards mViewedList, and contains() keeps each path listed once.
                    synchronized (mLock) {
                        if (mViewedList == null) {
                            mViewedList = new ArrayList<>();
                        }
                        if (!mViewedList.contains(path)) {
                            mViewedList.add(path);
                        }
                    }
                }
                if (mSkipViewed) {
                    mMainLayout.postDelayed(new ImageViewPageScroll$19(this, item), SKIP_DELAY);
                }
                // A GIF view is opened only when none is open and the path ends in .gif regardless
                // of case; it is inserted at the cover view's index, so it sits under the cover
                // and the controls.
                if (mGifView == null && path != null && path.toLowerCase(Locale.US).endsWith(".gif")) {
                    mGifView = new ImageGifView(mActivity);
                    mMainLayout.addView(mGifView, mMainLayout.indexOfChild(mCoverView), new FrameLayout.LayoutParams(-1, -1));
                    mMainLayout.post(new ImageViewPageScroll$14(this, false));
                }
            });
        }).start();
    }

    public void setCurrentItem(MainItem.ViewItem item) {
        mCurrentItem = item;
    }

    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void setTouchView(MyImageView view, boolean active) {
        // Only an active view is kept; Fling and menu zoom read it and treat null as unzoomed or
        // absent.
        mTouchView = active ? view : null;
    }

    /**
     * Opposite of hideControl: clears mFullScreen, shows the controls and calls setSystemUi with
     * its second flag set.
     */
    public void showControl(boolean animate) {
        mFullScreen = false;
        mControl.setVisibility(View.VISIBLE);
        MainUtil.setSystemUi(mWindow, false, true, true, false);
    }

    /** One page on: the other half of a spread, or the next image (its first half). */
    public void turnPage(boolean next) {
        // first is the half shown first on a spread (4 only when mViewType is 4, else 3) and
        // second the other half.
        int first = mViewType == 4 ? 4 : 3;
        int second = first == 3 ? 4 : 3;
        // Only a stored split moves between halves: from first forward to second, or from second
        // back to first, on the same index.
        if (mCurrentSplit != 0 && next && mCurrentSplit == first) {
            mCurrentSplit = second;
            resetPosition(true);
        } else if (mCurrentSplit != 0 && !next && mCurrentSplit == second) {
            mCurrentSplit = first;
            resetPosition(true);
        } else if (next) {
            moveToIndex(mCurrentIndex + 1);
        } else if (mCurrentIndex > 0) {
            // Going back to an earlier index asks for its second half, so a spread is entered from
            // its end.
            mCurrentIndex--;
            mCurrentSplit = second;
            resetPosition(true);
        }
    }

    /** The reading direction (mIsReverse) decides which swipe turns forward. */
    public void updateLayout(boolean reset) {
        // The reset argument is not read.
        mPageFrame.setLayoutDirection(mIsReverse ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    public void updatePage() {
        // The count is read again from mCompress so controls match a list that may have grown.
        mPageCount = mCompress.getCount();
        mControl.setPageInfo(mIsReverse, mViewType, mPageType, mCompress, mPageCount, mCurrentIndex, mCurrentSplit);
    }

    public void closePreview() {
        // After dismiss the reference is cleared here too, so the field is null even if no dismiss
        // listener is attached.
        if (mDialogPreview != null) {
            mDialogPreview.dismiss();
        }
        dismissDialogPreview();
    }

    public void dismissDialogDown() {
        // The keep-screen-on flag is released only if this mode set mDownShown.
        if (mDownShown) {
            mDownShown = false;
            MainUtil.setKeepScreen(mActivity, false);
        }
        mDialogDown = null;
    }

    public void dismissDialogPreview() {
        mDialogPreview = null;
    }

    public void dismissDialogSetDown() {
        mDialogSetDown = null;
    }

    public boolean isDialogShown() {
        // True while any of these seven dialog fields is set.
        return mDialogDown != null || mDialogPreview != null || mDialogSetDown != null || mDialogImage != null
                || mDialogColor != null || mDialogView != null || mDialogMenu != null;
    }

    public static void showDialogSetDown(ImageViewPageScroll scroll, String url, String agent, String mime) {
        // Returns without doing anything when there is no activity or a download-setting dialog is
        // already open, so repeated requests open at most one.
        if (scroll.mActivity == null || scroll.mDialogSetDown != null) {
            return;
        }
        scroll.mMimeType = mime;
        scroll.mDialogSetDown = new DialogSetDown(scroll.mActivity, url, mime, false, false, 0,
                new ImageViewPageScroll$41(scroll, url, agent, mime));
        scroll.mDialogSetDown.setOnDismissListener(new ImageViewPageScroll$42(scroll));
        scroll.mDialogSetDown.show();
    }
}
