/*
 * Shows the source's pages as a freely scrolling vertical RecyclerView, keeps track of the page on
 * screen, and connects the shared control bar to dialogs and popups. The constructor copies the
 * start state from the activity and stacks the list, cover, control and optional PDF guide layers
 * in that order. It then calls applyReverse, which sets the adapter window that getPosition maps
 * page indexes into, and reloadList, which scrolls to the start page. When a scroll comes to rest,
 * onPageSettled reads the page back from the top visible view's tag into imageIndex and refreshes
 * the page info. Each dialog or popup lives in a field that its close method clears, isDialogShown
 * reads those fields, and onBack removes the GIF or GL overlay, one per call.
 */
package com.mycompany.app.image;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.dialog.DialogEditText;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogImageBack;
import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyGLView;
import com.mycompany.app.web.WebLoadWrap;

/**
 * View mode 1: the pages one under another in a vertical list that scrolls freely.
 */
public class ImageViewListVert implements ImageViewActivity.ViewMode {
    public ImageViewActivity activity;
    public Context app;
    public Window window;
    public FrameLayout mainLayout;
    public RecyclerView listView;
    public LinearLayoutManager layoutManager;
    public ImageListAdapter adapter;
    public ImageViewControl controlView;
    public MyCoverView coverView;
    public MyGLView glView;
    public ImageGifView gifView;
    public MyFadeFrame guideFrame;
    public Compress compress;
    public ListTask listTask;
    public WebLoadWrap loadWrap;
    public int contentType;
    public int viewType;
    public int loadMode;
    /** The list position of the source (from its ListTask). */
    public int currentPosition = -1;
    /** Adapter positions of the first and last page; those beyond show the neighbours' names. */
    public int imageCount;
    /**
     * Adapter position of the last page, equal to imageCount + count - 1; applyReverse sets it
     * together with imageCount.
     */
    public int imageOffset;
    /**
     * Current page as a 0-based index into compress. onPageSettled and updateInput set it, and the
     * download, color, info and GL actions read it.
     */
    public int imageIndex;
    public String currentPath;
    public String referer;
    public String pageTitle;
    /**
     * Text typed into the go-to-page dialog; updateInput parses it and clearEditDialog clears it.
     */
    public String inputText;
    /**
     * True when exactly one of the RTL layout and the reverse preference holds. If both are set,
     * the two cancel out.
     */
    public boolean isReverse;
    public boolean isSetChanged;
    public boolean fullScreen;
    public PopupMenu rotatePopup;
    public PopupMenu reversePopup;
    public DialogEditText inputDialog;
    public Dialog editDialog;
    public DialogSetImage imageDialog;
    public DialogImageBack colorDialog;
    public Dialog menuDialog;
    public DialogSetImage viewDialog;
    /**
     * While true, closeDownUrlDialog turns keep-screen off and clears it, so keep-screen is
     * released only once.
     */
    public boolean isDownShown;
    public String mimeType;
    public DialogDownUrl downUrlDialog;
    public DialogPreview previewDialog;
    public DialogSetDown setDownDialog;

    /** Follows the settled page. */
    public static class PageScroll extends RecyclerView.OnScrollListener {
        public final ImageViewListVert vert;

        public PageScroll(ImageViewListVert vert) {
            this.vert = vert;
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int state) {
            // Only the idle state counts, so the page is read once after a drag or fling stops
            // rather than on every scroll frame.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                vert.onPageSettled();
            }
        }
    }

    /**
     * Copies the activity's source state before building views, because the adapter, control bar
     * and list task all take those values as arguments.
     */
    public ImageViewListVert(ImageViewActivity activity) {
        this.activity = activity;
        app = activity;
        window = activity.getWindow();
        mainLayout = activity.mainLayout;
        compress = activity.compress;
        contentType = activity.contentType;
        viewType = activity.pageType;
        loadMode = activity.loadMode;
        referer = activity.referer;
        currentPath = activity.filePath;
        pageTitle = activity.getSourceTitle();
        imageIndex = activity.startIndex;
        // Worked case: RTL layout with the reverse preference also on gives true != true, which is
        // false, so the order is not reversed.
        isReverse = MainUtil.isRtl(app) != PrefImage.mReverse;
        mainLayout.setBackgroundColor(PrefImage.mBackColor);
        // A tap that reaches the bare layout switches the control bar between shown and hidden.
        mainLayout.setOnClickListener(v -> toggleControl());

        listView = new RecyclerView(app);
        layoutManager = new LinearLayoutManager(app, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new ImageListAdapter(activity, app, mainLayout, compress, contentType, activity.options,
                PrefImage.mFitScreen, false, 0, MainUtil.isRtl(app));
        // The adapter stays in limited mode and tracks paths only when the activity asks for
        // preloading; URL sources get sourceType 1 and all others 0.
        adapter.listener = new ImageViewListVert$12(this);
        adapter.sourceType = contentType == Compress.TYPE_URL ? 1 : 0;
        adapter.isTrackingPaths = activity.preload;
        adapter.isLimited = true;
        listView.setAdapter(adapter);
        // Registered after the adapter is set, so the first idle event already finds bound item
        // views.
        listView.addOnScrollListener(new PageScroll(this));
        // A -1 width and height means MATCH_PARENT. Later addView calls stack above earlier ones,
        // so the cover lies over the list and the control bar over the cover.
        mainLayout.addView(listView, new FrameLayout.LayoutParams(-1, -1));

        coverView = new MyCoverView(app);
        coverView.setVisibility(View.GONE);
        mainLayout.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
        controlView = new ImageViewControl(app);
        mainLayout.addView(controlView, new FrameLayout.LayoutParams(-1, -1));
        controlView.backButton.setOnClickListener(v -> closeView());
        controlView.rotateButton.setOnClickListener(v -> {
            closeRotatePopup();
            // Any popup still open is dismissed first, so at most one rotate popup is held in the
            // field.
            rotatePopup = activity.showRotateMenu(v, new ImageViewListVert$18(this), new ImageViewListVert$19(this));
        });
        controlView.reverseButton.setOnClickListener(v -> {
            closeReversePopup();
            reversePopup = activity.showReverseMenu(v, new ImageViewListVert$20(this), new ImageViewListVert$21(this));
        });
        controlView.imageButton.setOnClickListener(v -> {
            // The controls are hidden before each dialog opens, and the dialog's dismiss listener
            // is set before show.
            hideControl(true);
            imageDialog = new DialogSetImage(activity, DialogSetImage.TYPE_IMAGE, false, new ImageViewListVert$22(this));
            imageDialog.setOnDismissListener(new ImageViewListVert$23(this));
            imageDialog.show();
        });
        controlView.viewButton.setOnClickListener(v -> {
            hideControl(true);
            viewDialog = new DialogSetImage(activity, DialogSetImage.TYPE_VIEW, contentType == Compress.TYPE_PDF,
                    new ImageViewListVert$40(this));
            viewDialog.setOnDismissListener(new ImageViewListVert$41(this));
            viewDialog.show();
        });
        controlView.menuButton.setOnClickListener(v -> {
            hideControl(true);
            menuDialog = activity.showMenuDialog(false, (d, which) -> onMenu(which), new ImageViewListVert$32(this));
        });
        controlView.colorButton.setOnClickListener(v -> {
            hideControl(true);
            // The current page bitmap is loaded on the UI thread before the dialog is built.
            colorDialog = new DialogImageBack(activity, Compress.loadBitmap(compress.getPath(imageIndex), 512, true),
                    new ImageViewListVert$28(this));
            colorDialog.setOnDismissListener(new ImageViewListVert$29(this));
            colorDialog.show();
        });
        controlView.downButton.setOnClickListener(v -> {
            // The cover is shown before the background download thread starts, so it is already
            // visible while the thread runs.
            coverView.show(true);
            new ImageViewListVert$33(this, compress.getPath(imageIndex)).start();
        });
        controlView.setList(viewType, loadMode, compress);
        // A page loader is created only for a nonzero load mode when a shared page list exists.
        if (loadMode != 0 && com.mycompany.app.data.DataUrl.getInstance().mPageList != null) {
            loadWrap = new WebLoadWrap(com.mycompany.app.data.DataUrl.getInstance().mPageList, new ImageViewListVert$16(this));
        }
        // URL sources have no list entry to look up; for other sources the task runs and a check
        // is posted five seconds later.
        if (contentType != Compress.TYPE_URL) {
            listTask = new ListTask(app, contentType, currentPath, new ImageViewListVert$6(this));
            listTask.execute2();
            mainLayout.postDelayed(new ImageViewListVert$11(this), 5000);
        }
        // The PDF guide overlay is added last, so it sits above every other layer until it is
        // dismissed.
        if (contentType == Compress.TYPE_PDF && PrefPdf.mGuideCrop) {
            guideFrame = new MyFadeFrame(app);
            TextView text = new TextView(app);
            text.setText(R.string.guide_zoom);
            text.setTextColor(0xFFFFFFFF);
            text.setGravity(android.view.Gravity.CENTER);
            guideFrame.addView(text, new FrameLayout.LayoutParams(-1, -1));
            guideFrame.setBackgroundColor(0xA0000000);
            guideFrame.setListener(new ImageViewListVert$24(this));
            guideFrame.setOnTouchListener(new ImageViewListVert$25(this));
            guideFrame.setOnClickListener(new ImageViewListVert$26(this));
            mainLayout.addView(guideFrame, new FrameLayout.LayoutParams(-1, -1));
        }
        // applyReverse must run before reloadList, because reloadList scrolls to getPosition,
        // which reads the imageCount that applyReverse sets.
        applyReverse(true);
        reloadList(true);
    }

    /** Position in the adapter of page index (reversed order counts from the end). */
    public int getPosition(int index) {
        // Maps a page index into the adapter window that starts at imageCount. Example: with 7
        // pages imageCount is 49994, so index 2 maps to 49996. When reversed and the adapter is
        // not RTL, it maps to 49994 + (7 - 1 - 2) = 49998.
        int count = compress.getCount();
        return imageCount + (PrefImage.mReverse && !adapter.isRtl ? count - 1 - index : index);
    }

    public void onPageSettled() {
        // Only the first visible item is checked, so in a list scrolled to the top the page
        // nearest the top counts as current.
        View view = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
        if (view == null || !(view.getTag() instanceof com.mycompany.app.main.MainItem.ViewItem)) {
            return;
        }
        com.mycompany.app.main.MainItem.ViewItem item = (com.mycompany.app.main.MainItem.ViewItem) view.getTag();
        // Items marked finished are skipped and leave imageIndex unchanged.
        if (item.isFinish) {
            return;
        }
        imageIndex = item.position;
        controlView.setPageInfo(isReverse, viewType, loadMode, compress, imageCount, imageIndex, imageOffset);
        String path = compress.getPath(imageIndex);
        // The extension test is case-insensitive under Locale.US, so ".GIF" matches too. A GIF
        // view is added only when none is open.
        if (gifView == null && path != null && path.toLowerCase(java.util.Locale.US).endsWith(".gif")) {
            gifView = new ImageGifView(activity);
            // Inserting at the cover's child index places the GIF view just below the cover and
            // the control bar.
            mainLayout.addView(gifView, mainLayout.indexOfChild(coverView), new FrameLayout.LayoutParams(-1, -1));
            mainLayout.post(new ImageViewListVert$14(this, false));
        }
    }

    /**
     * Choice 0 opens go-to-page, 1 opens the info dialog and 2 opens the GL view; any other value
     * does nothing.
     */
    public void onMenu(int which) {
        if (which == 0) {
            // The input is prefilled with the 1-based page number, for example "3" when imageIndex
            // is 2.
            inputDialog = new DialogEditText(activity, R.string.go_page, String.valueOf(imageIndex + 1), true,
                    new ImageViewListVert$9(this));
            inputDialog.setOnDismissListener(new ImageViewListVert$10(this));
            inputDialog.show();
        } else if (which == 1) {
            editDialog = activity.showInfoDialog(compress.getPath(imageIndex), imageIndex, compress.getCount(),
                    new ImageViewListVert$27(this));
        } else if (which == 2) {
            android.graphics.Bitmap bitmap = Compress.loadBitmap(compress.getPath(imageIndex),
                    MainUtil.getImageSize(activity, true), true);
            // A GL view opens only when the bitmap is valid and no GL view is already open.
            if (MainUtil.isValidBitmap(bitmap) && glView == null) {
                glView = new MyGLView(app, bitmap, new ImageViewListVert$4(this));
                mainLayout.addView(glView, new FrameLayout.LayoutParams(-1, -1));
            }
        }
    }

    public void updateInput() {
        try {
            // "12" becomes page 11 and is taken only if it lies below the page count; out-of-range
            // numbers are ignored without a message. Non-numeric text or a null inputText throws
            // and shows the invalid-page toast.
            int page = Integer.parseInt(inputText.trim()) - 1;
            if (page >= 0 && page < compress.getCount()) {
                imageIndex = page;
            }
        } catch (RuntimeException e) {
            MainUtil.showToast(app, R.string.invalid_page);
        }
    }

    public void closeView() {
        // The activity's exit preparation runs before finish.
        activity.prepareExit();
        activity.finish();
    }

    @Override
    public int getIndex() {
        return imageIndex;
    }

    /**
     * Sets fullScreen and hides the control bar along with the system bars; toggleControl reads
     * fullScreen to choose the opposite state.
     */
    public void hideControl(boolean animate) {
        fullScreen = true;
        controlView.setVisibility(View.GONE);
        MainUtil.setSystemUi(window, false, false, true, false);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public boolean onBack() {
        if (gifView != null) {
            gifView.release();
            mainLayout.removeView(gifView);
            gifView = null;
            return true;
        }
        if (glView != null) {
            glView.release();
            mainLayout.removeView(glView);
            glView = null;
            return true;
        }
        return false;
    }

    public void closeListDialog() {
        inputDialog = null;
    }

    /** The GIF could not be read: its still image stays in the list. */
    public void onGifFailed() {
        // onBack removes the GIF view, because that overlay is checked first.
        MainUtil.showToast(app, R.string.image_load_fail);
        onBack();
    }

    /**
     * The index is not used; the whole adapter is rebound.
     */
    public static void notifyItemLoaded(ImageViewListVert vert, int index) {
        if (vert.adapter != null) {
            vert.adapter.notifyDataSetChanged();
        }
    }

    public void updateBarColor(boolean reset) {
        // Rebinds every item so each one picks up the current settings.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        closeRotatePopup();
        closeReversePopup();
        if (listTask != null) {
            listTask.cancel();
            listTask = null;
        }
        if (loadWrap != null) {
            loadWrap.release();
        }
        if (adapter != null) {
            // Path tracking is switched off before pending preloads are cancelled.
            adapter.isTrackingPaths = false;
            adapter.cancelPreloads(true);
        }
        // Two calls are made because each call removes only one overlay, the GIF view and then the
        // GL view.
        onBack();
        onBack();
    }

    public void closeColorSetDialog() {
        colorDialog = null;
    }

    public void closeCropDialog() {
        editDialog = null;
    }

    public void closeImageSetDialog() {
        imageDialog = null;
    }

    public void closeEditDialog() {
        menuDialog = null;
    }

    public void closeReversePopup() {
        if (reversePopup != null) {
            // The field is cleared before dismiss, so any call back into this method during the
            // dismiss finds it empty and does nothing.
            PopupMenu menu = reversePopup;
            reversePopup = null;
            menu.dismiss();
        }
    }

    public void closeRotatePopup() {
        if (rotatePopup != null) {
            PopupMenu menu = rotatePopup;
            rotatePopup = null;
            menu.dismiss();
        }
    }

    public void closeViewSetDialog() {
        viewDialog = null;
    }

    public void reloadList(boolean reset) {
        // The list task is restarted only on a reset, when none is running, for a non-URL source
        // whose list position is still unknown.
        if (reset && listTask == null && contentType != Compress.TYPE_URL && currentPosition == -1) {
            listTask = new ListTask(app, contentType, currentPath, new ImageViewListVert$7(this));
            listTask.execute2();
        }
        layoutManager.scrollToPosition(getPosition(imageIndex));
        // Posting defers the page read until after layout, because findViewByPosition finds
        // nothing before the scrolled-to views are laid out.
        mainLayout.post(this::onPageSettled);
    }

    public static void clearEditDialog(ImageViewListVert vert) {
        // Clears the typed text and the dialog field together, so a later updateInput cannot reuse
        // old text.
        vert.inputText = null;
        vert.inputDialog = null;
    }

    public void showControl(boolean animate) {
        fullScreen = false;
        controlView.setVisibility(View.VISIBLE);
        MainUtil.setSystemUi(window, false, true, true, false);
    }

    public void toggleControl() {
        if (fullScreen) {
            showControl(true);
        } else {
            hideControl(true);
        }
    }

    public void applyImageSetting(boolean reset) {
        // Copies the fit preference into the adapter and rebinds, then restarts the list task on a
        // reset for a non-URL source if none is running.
        adapter.fitToScreen = PrefImage.mFitScreen;
        updateBarColor(reset);
        if (reset && listTask == null && contentType != Compress.TYPE_URL) {
            listTask = new ListTask(app, contentType, currentPath, new ImageViewListVert$8(this));
            listTask.execute2();
        }
    }

    /** Lays the pages out again from the first page's position, keeping the current page. */
    public void applyReverse(boolean reset) {
        // The count must be above zero, because it is the divisor. imageCount is the largest
        // multiple of count not above 50000; with 7 pages it is 7142 * 7 = 49994 and imageOffset
        // is 50000. The adapter's visible range is set to the same pair.
        int count = compress.getCount();
        imageCount = 50000 / count * count;
        imageOffset = imageCount + count - 1;
        adapter.visibleStart = imageCount;
        adapter.visibleEnd = imageOffset;
    }

    public void refreshList(boolean reset) {
        // Rebinds all items, then scrolls back to the current page.
        adapter.notifyDataSetChanged();
        reloadList(reset);
    }

    public static void updateView(ImageViewListVert vert, boolean animate, boolean show) {
        // Only shows; a false value leaves the controls as they are.
        if (show) {
            vert.showControl(animate);
        }
    }

    public void applyViewSetting(boolean reset) {
        // When the chosen view mode differs from the current one, the reopen is posted so it runs
        // after the current callback returns.
        if (MainUtil.getViewMode(activity, contentType == Compress.TYPE_PDF) != activity.modeIndex) {
            mainLayout.post(activity::openMode);
        }
    }

    public void closeDownDialogs() {
        // The preview dialog is dismissed and its field cleared even if it was not open.
        if (previewDialog != null) {
            previewDialog.dismiss();
        }
        closePreviewDialog();
    }

    public void closeDownUrlDialog() {
        if (isDownShown) {
            isDownShown = false;
            MainUtil.setKeepScreen(activity, false);
        }
        downUrlDialog = null;
    }

    public void closePreviewDialog() {
        previewDialog = null;
    }

    public void closeSetDownDialog() {
        setDownDialog = null;
    }

    public boolean isDialogShown() {
        // The go-to-page and info dialogs are not counted here.
        return downUrlDialog != null || previewDialog != null || setDownDialog != null || imageDialog != null
                || colorDialog != null || viewDialog != null || menuDialog != null;
    }

    public static void showSetDownDialog(ImageViewListVert vert, String url, String userAgent, String mime) {
        // Returns early while a set-down dialog is already held, so at most one is shown.
        if (vert.activity == null || vert.setDownDialog != null) {
            return;
        }
        vert.mimeType = mime;
        vert.setDownDialog = new DialogSetDown(vert.activity, url, mime, false, false, 0,
                new ImageViewListVert$36(vert, url, userAgent, mime));
        vert.setDownDialog.setOnDismissListener(new ImageViewListVert$37(vert));
        vert.setDownDialog.show();
    }
}
