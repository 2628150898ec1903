/*
 * Shows the pages in a horizontal RecyclerView, where a PagerSnapHelper stops on one page at a
 * time, and serves as the activity's ViewMode. It copies the source and start page from the
 * activity and lays out a range of adapter positions for the pages. It scrolls to the current page
 * and, whenever scrolling settles, updates currentIndex and the control's counter. Around the list
 * it stacks a cover, the control overlay and, for PDFs, a guide; a GIF viewer or a full-size GL
 * view can be opened over the list and is closed by back. Dialogs and popups are held in fields,
 * so release and isDialogShown can tell which ones are open.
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
import androidx.recyclerview.widget.PagerSnapHelper;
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
 * View mode 0: the pages side by side in a horizontal list that snaps to one page per swipe.
 */
public class ImageViewListHori implements ImageViewActivity.ViewMode {
    public ImageViewActivity activity;
    public Context context;
    public Window window;
    public FrameLayout mainLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ImageListAdapter adapter;
    public ImageViewControl imageControl;
    public MyCoverView coverView;
    public MyGLView glView;
    public ImageGifView gifView;
    public MyFadeFrame guideFrame;
    public Compress compress;
    public ListTask listTask;
    public WebLoadWrap webLoadWrap;
    public int contentType;
    public int viewType;
    public int loadMode;
    /** The list position of the source (from its ListTask). */
    public int listCount = -1;
    /** Adapter positions of the first and last page; those beyond show the neighbours' names. */
    public int startIndex;
    /**
     * Adapter position of the last page, always startIndex + count - 1 as set by updateLayout.
     */
    public int endIndex;
    /**
     * Zero-based index of the page on screen. getIndex hands it to the activity, which saves it
     * and passes it on to the next mode.
     */
    public int currentIndex;
    public String listPath;
    public String referer;
    public String pageTitle;
    public String inputText;
    /**
     * True when the layout direction and the reverse setting differ; in this class it only picks
     * the control's reverse label.
     */
    public boolean isReverse;
    public boolean settingChanged;
    /**
     * Whether the control overlay is hidden; toggleControls reads it to choose between showing and
     * hiding.
     */
    public boolean barHidden;
    public PopupMenu rotateMenu;
    public PopupMenu reverseMenu;
    public DialogEditText inputDialog;
    public Dialog editDialog;
    public DialogSetImage imageDialog;
    public DialogImageBack colorDialog;
    public Dialog menuDialog;
    public DialogSetImage viewDialog;
    /**
     * When set, releaseDownDialog turns the keep-screen flag off and clears this field.
     */
    public boolean downStarted;
    public DialogDownUrl downUrlDialog;
    public DialogPreview previewDialog;
    public DialogSetDown setDownDialog;

    /** Follows the settled page. */
    public static class PageScroll extends RecyclerView.OnScrollListener {
        public final ImageViewListHori hori;

        public PageScroll(ImageViewListHori hori) {
            this.hori = hori;
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int state) {
            // Reacting only to idle means a drag or fling reports a single page, once the snap
            // helper has finished moving.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                hori.onPageSettled();
            }
        }
    }

    public ImageViewListHori(ImageViewActivity activity) {
        this.activity = activity;
        context = activity;
        window = activity.getWindow();
        mainLayout = activity.mainLayout;
        // The activity sets compress before it calls openMode, and only after checking that the
        // source has pages, so here it is non-null with a count above zero.
        compress = activity.compress;
        contentType = activity.contentType;
        viewType = activity.pageType;
        loadMode = activity.loadMode;
        referer = activity.referer;
        listPath = activity.filePath;
        pageTitle = activity.getSourceTitle();
        currentIndex = activity.startIndex;
        // An exclusive-or: in a right-to-left locale with reverse off this is true, and with
        // reverse also on it is false.
        isReverse = MainUtil.isRtl(context) != PrefImage.mReverse;
        mainLayout.setBackgroundColor(PrefImage.mBackColor);
        // A tap on the bare layout shows or hides the controls.
        mainLayout.setOnClickListener(v -> toggleControls());

        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // With the snap helper attached, each fling comes to rest on exactly one page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new ImageListAdapter(activity, context, mainLayout, compress, contentType, activity.options,
                PrefImage.mFitScreen, false, 0, MainUtil.isRtl(context));
        adapter.listener = new ImageViewListHori$12(this);
        adapter.sourceType = contentType == Compress.TYPE_URL ? 1 : 0;
        adapter.isTrackingPaths = activity.preload;
        adapter.isLimited = true;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PageScroll(this));
        // Children are stacked in the order they are added (list, cover, control, then the PDF
        // guide), so each later one draws on top and gets touches first.
        mainLayout.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));

        coverView = new MyCoverView(context);
        // The cover starts hidden; the download button shows it.
        coverView.setVisibility(View.GONE);
        mainLayout.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
        imageControl = new ImageViewControl(context);
        mainLayout.addView(imageControl, new FrameLayout.LayoutParams(-1, -1));
        imageControl.backButton.setOnClickListener(v -> closeView());
        imageControl.rotateButton.setOnClickListener(v -> {
            releaseRotateMenu();
            rotateMenu = activity.showRotateMenu(v, new ImageViewListHori$18(this), new ImageViewListHori$19(this));
        });
        imageControl.reverseButton.setOnClickListener(v -> {
            releaseReverseMenu();
            reverseMenu = activity.showReverseMenu(v, new ImageViewListHori$20(this), new ImageViewListHori$21(this));
        });
        imageControl.imageButton.setOnClickListener(v -> {
            hideControls(true);
            imageDialog = new DialogSetImage(activity, DialogSetImage.TYPE_IMAGE, false, new ImageViewListHori$22(this));
            imageDialog.setOnDismissListener(new ImageViewListHori$23(this));
            imageDialog.show();
        });
        imageControl.viewButton.setOnClickListener(v -> {
            hideControls(true);
            viewDialog = new DialogSetImage(activity, DialogSetImage.TYPE_VIEW, contentType == Compress.TYPE_PDF,
                    new ImageViewListHori$40(this));
            viewDialog.setOnDismissListener(new ImageViewListHori$41(this));
            viewDialog.show();
        });
        imageControl.menuButton.setOnClickListener(v -> {
            hideControls(true);
            menuDialog = activity.showMenuDialog(false, (d, which) -> onMenu(which), new ImageViewListHori$32(this));
        });
        imageControl.colorButton.setOnClickListener(v -> {
            hideControls(true);
            // The background colour dialog gets a preview of the current page, decoded at size
            // 512.
            colorDialog = new DialogImageBack(activity, Compress.loadBitmap(compress.getPath(currentIndex), 512, true),
                    new ImageViewListHori$28(this));
            colorDialog.setOnDismissListener(new ImageViewListHori$29(this));
            colorDialog.show();
        });
        imageControl.downButton.setOnClickListener(v -> {
            // The cover is shown before the download thread starts, and that thread is given the
            // current page's path.
            coverView.show(true);
            new ImageViewListHori$33(this, compress.getPath(currentIndex)).start();
        });
        // The title is filled in now; later page changes refresh it through setPageInfo.
        imageControl.setList(viewType, loadMode, compress);
        // A page list is only wrapped when the intent gave a load type and DataUrl still holds its
        // pages.
        if (loadMode != 0 && com.mycompany.app.data.DataUrl.getInstance().mPageList != null) {
            webLoadWrap = new WebLoadWrap(com.mycompany.app.data.DataUrl.getInstance().mPageList, new ImageViewListHori$16(this));
        }
        // Web image lists get no ListTask. Other sources start one for listPath, and a callback is
        // also posted to run five seconds later.
        if (contentType != Compress.TYPE_URL) {
            listTask = new ListTask(context, contentType, listPath, new ImageViewListHori$6(this));
            listTask.execute2();
            mainLayout.postDelayed(new ImageViewListHori$11(this), 5000);
        }
        // The zoom guide appears only for PDFs while PrefPdf.mGuideCrop is on. Because it is added
        // last, it covers the whole viewer with a translucent black layer.
        if (contentType == Compress.TYPE_PDF && PrefPdf.mGuideCrop) {
            guideFrame = new MyFadeFrame(context);
            TextView text = new TextView(context);
            text.setText(R.string.guide_zoom);
            text.setTextColor(0xFFFFFFFF);
            text.setGravity(android.view.Gravity.CENTER);
            guideFrame.addView(text, new FrameLayout.LayoutParams(-1, -1));
            guideFrame.setBackgroundColor(0xA0000000);
            guideFrame.setListener(new ImageViewListHori$24(this));
            guideFrame.setOnTouchListener(new ImageViewListHori$25(this));
            guideFrame.setOnClickListener(new ImageViewListHori$26(this));
            mainLayout.addView(guideFrame, new FrameLayout.LayoutParams(-1, -1));
        }
        // updateLayout must run before reload, because reload turns currentIndex into a position
        // using startIndex.
        updateLayout(true);
        reload(true);
    }

    /** Position in the adapter of page index (reversed order counts from the end). */
    public int getPosition(int index) {
        // Example: 10 pages give startIndex 50000, so index 2 maps to 50002, or to 50007 when
        // reversed with a left-to-right adapter. With a right-to-left adapter the index is used
        // unchanged.
        int count = compress.getCount();
        return startIndex + (PrefImage.mReverse && !adapter.isRtl ? count - 1 - index : index);
    }

    public void onPageSettled() {
        // When no item is fully visible, the position is NO_POSITION and the view is null, so
        // nothing changes. Rows whose tag is not a ViewItem, or that are marked isFinish, are also
        // ignored.
        View view = layoutManager.findViewByPosition(layoutManager.findFirstCompletelyVisibleItemPosition());
        if (view == null || !(view.getTag() instanceof com.mycompany.app.main.MainItem.ViewItem)) {
            return;
        }
        com.mycompany.app.main.MainItem.ViewItem item = (com.mycompany.app.main.MainItem.ViewItem) view.getTag();
        if (item.isFinish) {
            return;
        }
        // The page index comes from the row's tag rather than from the adapter position.
        currentIndex = item.position;
        // While compress is set, the control takes the count from it, so the startIndex and
        // endIndex passed here do not reach the counter.
        imageControl.setPageInfo(isReverse, viewType, loadMode, compress, startIndex, currentIndex, endIndex);
        String path = compress.getPath(currentIndex);
        // Only the first .gif page reached opens a viewer. Locale.US keeps the lower-casing
        // independent of the device language, so a name like PAGE.GIF still matches.
        if (gifView == null && path != null && path.toLowerCase(java.util.Locale.US).endsWith(".gif")) {
            gifView = new ImageGifView(activity);
            // Inserted at the cover's index, the GIF view sits above the list but below the cover
            // and the controls.
            mainLayout.addView(gifView, mainLayout.indexOfChild(coverView), new FrameLayout.LayoutParams(-1, -1));
            mainLayout.post(new ImageViewListHori$14(this, false));
        }
    }

    /**
     * which is the row in the menu dialog: 0 go to a page, 1 information, 2 full size. The menu is
     * built without the slideshow item, so no other value comes from it.
     */
    public void onMenu(int which) {
        if (which == 0) {
            // The input is prefilled with the current page, counted from one.
            inputDialog = new DialogEditText(activity, R.string.go_page, String.valueOf(currentIndex + 1), true,
                    new ImageViewListHori$9(this));
            inputDialog.setOnDismissListener(new ImageViewListHori$10(this));
            inputDialog.show();
        } else if (which == 1) {
            editDialog = activity.showInfoDialog(compress.getPath(currentIndex), currentIndex, compress.getCount(),
                    new ImageViewListHori$27(this));
        } else if (which == 2) {
            // Full size decodes the page at the size MainUtil gives. It opens a GL view over
            // everything only if the bitmap is valid and no GL view is already open.
            android.graphics.Bitmap bitmap = Compress.loadBitmap(compress.getPath(currentIndex),
                    MainUtil.getImageSize(activity, true), true);
            if (MainUtil.isValidBitmap(bitmap) && glView == null) {
                glView = new MyGLView(context, bitmap, new ImageViewListHori$4(this));
                mainLayout.addView(glView, new FrameLayout.LayoutParams(-1, -1));
            }
        }
    }

    public void applyInput() {
        try {
            // The typed page counts from one, so "12" becomes index 11. A number outside 1..count
            // is ignored silently; text that is not a number, or a null inputText, ends in the
            // toast. Only currentIndex changes here, with no scroll.
            int page = Integer.parseInt(inputText.trim()) - 1;
            if (page >= 0 && page < compress.getCount()) {
                currentIndex = page;
            }
        } catch (RuntimeException e) {
            MainUtil.showToast(context, R.string.invalid_page);
        }
    }

    public void closeView() {
        // Saves the page through the activity before finishing, the same way the back key path
        // does.
        activity.prepareExit();
        activity.finish();
    }

    @Override
    public int getIndex() {
        return currentIndex;
    }

    public void hideControls(boolean animate) {
        // Sets the flag, hides the overlay and changes the system UI; showControls differs only in
        // the second setSystemUi argument.
        barHidden = true;
        imageControl.setVisibility(View.GONE);
        MainUtil.setSystemUi(window, false, false, true, false);
    }

    public boolean isBarHidden() {
        return barHidden;
    }

    @Override
    public boolean onBack() {
        // The GIF view is closed first, then the GL view. Each back press closes one of them and
        // returns true so the activity stays open; false lets the activity save the page and exit.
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

    public void onDialogDismissed() {
        inputDialog = null;
    }

    public static void onEmgLoaded(ImageViewListHori hori, int index) {
        if (hori.adapter != null) {
            // Redraws every row of the adapter.
            hori.adapter.notifyDataSetChanged();
        }
    }

    public void refreshImage(boolean reset) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        // Popups are dismissed, background work is cancelled and preloading is stopped before the
        // overlays are removed.
        releaseRotateMenu();
        releaseReverseMenu();
        if (listTask != null) {
            listTask.cancel();
            listTask = null;
        }
        if (webLoadWrap != null) {
            webLoadWrap.release();
        }
        if (adapter != null) {
            adapter.isTrackingPaths = false;
            adapter.cancelPreloads(true);
        }
        // Each onBack closes at most one overlay, so two calls are needed to close both a GIF view
        // and a GL view.
        onBack();
        onBack();
    }

    public void releaseColorDialog() {
        colorDialog = null;
    }

    public void releaseEditDialog() {
        editDialog = null;
    }

    public void releaseImageDialog() {
        imageDialog = null;
    }

    public void releaseMenuDialog() {
        menuDialog = null;
    }

    public void releaseReverseMenu() {
        if (reverseMenu != null) {
            PopupMenu menu = reverseMenu;
            // The field is cleared before dismiss, so anything the dismiss callback runs sees no
            // open menu.
            reverseMenu = null;
            menu.dismiss();
        }
    }

    public void releaseRotateMenu() {
        if (rotateMenu != null) {
            // Same order as for the reverse menu: clear the field, then dismiss.
            PopupMenu menu = rotateMenu;
            rotateMenu = null;
            menu.dismiss();
        }
    }

    public void releaseViewDialog() {
        viewDialog = null;
    }

    public void reload(boolean reset) {
        // A new list lookup starts only on reset, when none is running, for a source other than a
        // web list, and while listCount is still -1.
        if (reset && listTask == null && contentType != Compress.TYPE_URL && listCount == -1) {
            listTask = new ListTask(context, contentType, listPath, new ImageViewListHori$7(this));
            listTask.execute2();
        }
        // scrollToPosition jumps without a scroll that settles, so PageScroll does not fire.
        // Posting onPageSettled reads the page after the next layout instead.
        layoutManager.scrollToPosition(getPosition(currentIndex));
        mainLayout.post(this::onPageSettled);
    }

    public static void resetEdit(ImageViewListHori hori) {
        // Clears both the typed text and the dialog, so a later applyInput has nothing left over
        // from this input.
        hori.inputText = null;
        hori.inputDialog = null;
    }

    public void showControls(boolean animate) {
        barHidden = false;
        imageControl.setVisibility(View.VISIBLE);
        MainUtil.setSystemUi(window, false, true, true, false);
    }

    public void toggleControls() {
        if (barHidden) {
            showControls(true);
        } else {
            hideControls(true);
        }
    }

    public void updateImageSetting(boolean reset) {
        adapter.fitToScreen = PrefImage.mFitScreen;
        refreshImage(reset);
        // Unlike reload, this restarts the lookup whether or not listCount is already known.
        if (reset && listTask == null && contentType != Compress.TYPE_URL) {
            listTask = new ListTask(context, contentType, listPath, new ImageViewListHori$8(this));
            listTask.execute2();
        }
    }

    /** Lays the pages out again from the first page's position, keeping the current page. */
    public void updateLayout(boolean reset) {
        int count = compress.getCount();
        // startIndex is the largest multiple of count not above 50000: 7 pages span 49994 to
        // 50000, and 10 pages span 50000 to 50009. count must be above zero.
        startIndex = 50000 / count * count;
        endIndex = startIndex + count - 1;
        adapter.visibleStart = startIndex;
        adapter.visibleEnd = endIndex;
    }

    public void updateList(boolean reset) {
        adapter.notifyDataSetChanged();
        reload(reset);
    }

    public static void updateView(ImageViewListHori hori, boolean animate, boolean show) {
        // Only showing is handled; with show false the controls stay as they are.
        if (show) {
            hori.showControls(animate);
        }
    }

    public void updateViewSetting(boolean reset) {
        // The mode is switched only when the setting now names a different mode. It is posted so
        // openMode runs after this call returns, since openMode releases this object and clears
        // the layout.
        if (MainUtil.getViewMode(activity, contentType == Compress.TYPE_PDF) != activity.modeIndex) {
            mainLayout.post(activity::openMode);
        }
    }

    public void closePreview() {
        // Dismisses the preview if one is open, then always clears the field.
        if (previewDialog != null) {
            previewDialog.dismiss();
        }
        releasePreviewDialog();
    }

    public boolean isDialogShown() {
        // Covers the download, preview, set-down, image, colour, view and menu dialogs; the page
        // input, the info dialog and the two popups do not count.
        return downUrlDialog != null || previewDialog != null || setDownDialog != null || imageDialog != null
                || colorDialog != null || viewDialog != null || menuDialog != null;
    }

    public void releaseDownDialog() {
        // The keep-screen flag is cleared only when a download had set it.
        if (downStarted) {
            downStarted = false;
            MainUtil.setKeepScreen(activity, false);
        }
        downUrlDialog = null;
    }

    public void releasePreviewDialog() {
        previewDialog = null;
    }

    public void releaseSetDownDialog() {
        setDownDialog = null;
    }

    public static void showDownDialog(ImageViewListHori hori, String url, String name, String mime) {
        // With no activity, or with the dialog already open, the request is ignored, so repeated
        // taps open only one dialog.
        if (hori.activity == null || hori.setDownDialog != null) {
            return;
        }
        hori.setDownDialog = new DialogSetDown(hori.activity, url, mime, false, false, 0,
                new ImageViewListHori$36(hori, url, name, mime));
        hori.setDownDialog.setOnDismissListener(new ImageViewListHori$37(hori));
        hori.setDownDialog.show();
    }
}
