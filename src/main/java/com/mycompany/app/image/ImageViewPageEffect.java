/*
 * Shows one page at a time in a FrameLayout stack of background, page view, cover and controls,
 * turning pages by horizontal fling or by an automatic slideshow. moveToPage loads the page bitmap
 * on a background thread and posts it to onPageBitmap, which drops stale results and slides the
 * page in from the side matching the direction of the turn. The reversed-order flag source decides
 * both which fling direction means "next" and which side the page enters from. The slideshow
 * records shown paths under lock and posts a delayed step after each page. Each dialog or popup
 * lives in a field that its dismiss method clears, and onBack removes the GIF or GL overlay one
 * per call.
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
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogImageBack;
import com.mycompany.app.dialog.DialogPreview;
import com.mycompany.app.dialog.DialogSetImage;
import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyGLView;
import com.mycompany.app.view.MyImageView;
import com.mycompany.app.web.WebLoadWrap;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * View mode 2: one page at a time, turned by a swipe with a sliding page effect; the slideshow
 * (autoNext) turns to the next page not yet shown by itself.
 */
public class ImageViewPageEffect implements ImageViewActivity.ViewMode {
    /**
     * Delay in milliseconds between a page showing and the posted slideshow step.
     */
    public static final long AUTO_DELAY = 3000;

    public ImageViewActivity activity;
    public Context context;
    public Window window;
    public FrameLayout mainLayout;
    public View backView;
    public EffectView effectView;
    public ImageViewControl control;
    public MyCoverView coverView;
    public MyGLView glView;
    public ImageGifView gifView;
    public MyFadeFrame guideFrame;
    public Compress compress;
    public ListTask listTask;
    public WebLoadWrap loadWrap;
    public int contentType;
    public int viewType;
    /** The web load mode (EXTRA_LOAD_TYPE). */
    public int sourceName;
    /** The reading direction is reversed. */
    public boolean source;
    /**
     * Captured once from compress in the constructor; moveToPage rejects any index outside 0 ..
     * pageCount - 1.
     */
    public int pageCount;
    public int pageIndex;
    public int pageOffset;
    /**
     * Set to 1 while a page bitmap is loading and back to 0 once onPageBitmap shows it.
     */
    public int loadState;
    /**
     * 1 when the last move went to an equal or higher index and -1 when it went lower; it picks
     * the side the page slides in from.
     */
    public int direction = 1;
    public String referer;
    public boolean autoNext;
    /**
     * Paths already shown during the slideshow, created lazily and changed only inside
     * synchronized (lock); duplicates are not added.
     */
    public List<String> excludedPaths;
    public final Object lock = new Object();
    public boolean settingChanged;
    public boolean fullMode;
    public PopupMenu rotatePopup;
    public PopupMenu reversePopup;
    public DialogSetImage imageDialog;
    public DialogImageBack backDialog;
    public Dialog infoDialog;
    public Dialog listDialog;
    public Dialog fullDialog;
    public DialogSetImage effectDialog;
    public MyCoverView downCover;
    /**
     * While true, dismissDownDialog turns keep-screen off and clears it, so keep-screen is
     * released only once.
     */
    public boolean downStarted;
    public String mimeType;
    public DialogDownUrl downUrlDialog;
    public DialogPreview previewDialog;
    public DialogSetDown detailDialog;

    /** The page on show; a swipe across it turns the page. */
    public static class EffectView extends FrameLayout {
        public final ImageViewPageEffect effect;
        public final MyImageView pageView;
        public final GestureDetector gesture;

        public EffectView(ImageViewPageEffect effect) {
            super(effect.context);
            this.effect = effect;
            // The page view is sized to fill the effect view and uses the parent layout for its
            // touch handling; fit-to-screen comes from the preference.
            pageView = new MyImageView(effect.context, MainUtil.isRtl(effect.context) ? 2 : 1);
            pageView.setParentView(effect.mainLayout);
            pageView.fitToScreen = PrefImage.mFitScreen;
            addView(pageView, new LayoutParams(-1, -1));
            gesture = new GestureDetector(effect.context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                    // Vertical-dominant flings are ignored, and so are flings while the page is
                    // zoomed past 1.01, which leaves panning to the zoomed image.
                    if (Math.abs(vx) < Math.abs(vy) || pageView.attacher.getScale() > 1.01f) {
                        return false;
                    }
                    // Example: a leftward fling (vx -800) with source false gives true != false,
                    // which is true, so the page turns forward. With source true the same fling
                    // turns back.
                    boolean next = (vx < 0) != effect.source;
                    effect.turnPage(next ? 1 : -1);
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // The detector sees every touch, but returning false never steals the stream, so the
            // page view still gets its own zoom and pan events.
            gesture.onTouchEvent(event);
            return false;
        }

        public void refresh() {
            // Reapplies the background preference and redraws the page without reloading it.
            setBackgroundColor(PrefImage.mBackColor);
            pageView.invalidate();
        }
    }

    /** Ends the list task; without an entry for the source the viewer closes. */
    public static class ListDone extends ListTask.ListTaskSimpleListener {
        public final ImageViewPageEffect effect;

        public ListDone(ImageViewPageEffect effect) {
            this.effect = effect;
        }

        @Override
        public void onCancel() {
            effect.listTask = null;
        }

        @Override
        public void onDone(ListTask.ListTaskConfig config) {
            // The field is cleared on both cancel and completion, so release never cancels a
            // finished task. A null child item means the source has no list entry, and the viewer
            // shows a toast and closes.
            effect.listTask = null;
            if (config.childItem == null) {
                MainUtil.showToast(effect.context, R.string.not_exist_path);
                effect.activity.finish();
            }
        }
    }

    /**
     * Copies the start state from the activity and sets the reversed flag first, because the fling
     * handler and the slide animation read source.
     */
    public ImageViewPageEffect(ImageViewActivity activity) {
        this.activity = activity;
        context = activity;
        window = activity.getWindow();
        mainLayout = activity.mainLayout;
        compress = activity.compress;
        contentType = activity.contentType;
        viewType = activity.pageType;
        sourceName = activity.loadMode;
        referer = activity.referer;
        pageCount = compress.getCount();
        pageIndex = activity.startIndex;
        applyReverse();
        mainLayout.setBackgroundColor(PrefImage.mBackColor);
        // Tapping the bare layout calls restoreView(fullMode): while hidden (fullMode true) the
        // controls show, and otherwise they hide, so each tap toggles them.
        mainLayout.setOnClickListener(v -> restoreView(fullMode));
        // The background view sits below the effect view, and the cover and control bar are
        // stacked above it in that order.
        backView = new View(context);
        backView.setBackgroundColor(PrefImage.mBackColor);
        mainLayout.addView(backView, new FrameLayout.LayoutParams(-1, -1));
        effectView = new EffectView(this);
        mainLayout.addView(effectView, new FrameLayout.LayoutParams(-1, -1));
        coverView = new MyCoverView(context);
        mainLayout.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
        control = new ImageViewControl(context);
        mainLayout.addView(control, new FrameLayout.LayoutParams(-1, -1));
        control.backButton.setOnClickListener(v -> {
            activity.prepareExit();
            activity.finish();
        });
        control.rotateButton.setOnClickListener(v -> {
            dismissRotatePopup();
            // Any open popup is dismissed first, so only one rotate popup is held.
            rotatePopup = activity.showRotateMenu(v, new ImageViewPageEffect$21(this), new ImageViewPageEffect$22(this));
        });
        control.reverseButton.setOnClickListener(v -> {
            dismissReversePopup();
            reversePopup = activity.showReverseMenu(v, new ImageViewPageEffect$23(this), new ImageViewPageEffect$24(this));
        });
        control.imageButton.setOnClickListener(v -> {
            // The controls are hidden while the dialog is open; the dismiss listener is attached
            // before show.
            setBusy(true);
            imageDialog = new DialogSetImage(activity, DialogSetImage.TYPE_IMAGE, false, new ImageViewPageEffect$25(this));
            imageDialog.setOnDismissListener(new ImageViewPageEffect$26(this));
            imageDialog.show();
        });
        control.viewButton.setOnClickListener(v -> {
            setBusy(true);
            effectDialog = new DialogSetImage(activity, DialogSetImage.TYPE_VIEW, contentType == Compress.TYPE_PDF,
                    new ImageViewPageEffect$43(this));
            effectDialog.setOnDismissListener(new ImageViewPageEffect$44(this));
            effectDialog.show();
        });
        control.menuButton.setOnClickListener(v -> {
            setBusy(true);
            fullDialog = activity.showMenuDialog(true, (d, which) -> onMenu(which), new ImageViewPageEffect$35(this));
        });
        // The download cover is the same view as the page-loading cover.
        downCover = coverView;
        control.colorButton.setOnClickListener(v -> {
            setBusy(true);
            backDialog = new DialogImageBack(activity, Compress.loadBitmap(compress.getPath(pageIndex), 512, true),
                    new ImageViewPageEffect$31(this));
            backDialog.setOnDismissListener(new ImageViewPageEffect$32(this));
            backDialog.show();
        });
        control.downButton.setOnClickListener(v -> {
            downCover.show(true);
            new ImageViewPageEffect$36(this, compress.getPath(pageIndex)).start();
        });
        control.setList(viewType, sourceName, compress);
        // A page loader is created only for a nonzero load mode when a shared page list exists;
        // onPageBitmap uses it to fetch pages that fail to load.
        if (sourceName != 0 && DataUrl.getInstance().mPageList != null) {
            loadWrap = new WebLoadWrap(DataUrl.getInstance().mPageList, new ImageViewPageEffect$19(this));
        }
        // URL sources skip the list lookup; for others ListDone closes the viewer if the source
        // has no entry, and a check is posted five seconds later.
        if (contentType != Compress.TYPE_URL) {
            listTask = new ListTask(context, contentType, activity.filePath, new ListDone(this));
            listTask.execute2();
            mainLayout.postDelayed(new ImageViewPageEffect$11(this), 5000);
        }
        // The PDF guide overlay is added last, so it covers everything until it is dismissed.
        if (contentType == Compress.TYPE_PDF && PrefPdf.mGuideCrop) {
            guideFrame = new MyFadeFrame(context);
            TextView text = new TextView(context);
            text.setText(R.string.guide_zoom);
            text.setTextColor(0xFFFFFFFF);
            text.setGravity(Gravity.CENTER);
            guideFrame.addView(text, new FrameLayout.LayoutParams(-1, -1));
            guideFrame.setBackgroundColor(0xA0000000);
            guideFrame.setListener(new ImageViewPageEffect$27(this));
            guideFrame.setOnTouchListener(new ImageViewPageEffect$28(this));
            guideFrame.setOnClickListener(new ImageViewPageEffect$29(this));
            mainLayout.addView(guideFrame, new FrameLayout.LayoutParams(-1, -1));
        }
        // The start page index equals pageIndex, so direction comes out as 1 and the first page
        // slides in as if turned forward.
        moveToPage(pageIndex);
    }

    public void applyEffectSetting(boolean reset) {
        // When the chosen view mode differs from the current one, the activity reopens in the new
        // mode after the current callback returns.
        if (MainUtil.getViewMode(activity, contentType == Compress.TYPE_PDF) != activity.modeIndex) {
            mainLayout.post(activity::openMode);
        }
    }

    public void applyImageSetting(boolean reset) {
        // Copies the fit preference to the page view and reloads the current page so it lays out
        // again.
        effectView.pageView.fitToScreen = PrefImage.mFitScreen;
        reloadPage(reset);
    }

    public void applyReverse() {
        // True when exactly one of the RTL layout and the reverse preference holds.
        source = MainUtil.isRtl(context) != PrefImage.mReverse;
    }

    /** Starts loading the next page into the loader's cache, so the turn shows it at once. */
    public void checkLoad() {
        int next = pageIndex + 1;
        if (next < pageCount && compress.getPath(next) != null) {
            // A null listener means the result only goes into the loader's cache. The last page
            // (next == pageCount) and pages without a path are skipped.
            ImageLoader.getInstance().loadImage(compress.getPath(next), activity.options, null);
        }
    }

    public void dismissBackDialog() {
        backDialog = null;
    }

    public void dismissDetailDialog() {
        detailDialog = null;
    }

    public void dismissEffectDialog() {
        effectDialog = null;
    }

    public void dismissFullDialog() {
        fullDialog = null;
    }

    public void dismissImageDialog() {
        imageDialog = null;
    }

    public void dismissInfoDialog() {
        infoDialog = null;
    }

    public void dismissListDialog() {
        listDialog = null;
    }

    public void dismissReversePopup() {
        if (reversePopup != null) {
            // The field is cleared before dismiss, so any call back into this method during the
            // dismiss finds it empty.
            PopupMenu popup = reversePopup;
            reversePopup = null;
            popup.dismiss();
        }
    }

    public void dismissRotatePopup() {
        if (rotatePopup != null) {
            PopupMenu popup = rotatePopup;
            rotatePopup = null;
            popup.dismiss();
        }
    }

    @Override
    public int getIndex() {
        return pageIndex;
    }

    public boolean isFullMode() {
        return fullMode;
    }

    /** Shows page index (0 .. pageCount - 1), sliding in from the side it is turned from. */
    public void moveToPage(int index) {
        // Out-of-range indexes are ignored, so turning past the first or last page does nothing.
        if (index < 0 || index >= pageCount) {
            return;
        }
        // Direction is worked out before pageIndex changes; example: from page 4, index 2 gives -1
        // and index 5 gives 1.
        direction = index >= pageIndex ? 1 : -1;
        pageIndex = index;
        loadState = 1;
        coverView.show(true);
        final String path = compress.getPath(index);
        // The synchronous load runs off the UI thread, and the result is posted back with its
        // index so onPageBitmap can tell whether it is still current.
        new Thread(() -> {
            Bitmap bitmap = path == null ? null : ImageLoader.getInstance().loadImageSync(path, activity.options);
            mainLayout.post(() -> onPageBitmap(index, path, bitmap));
        }).start();
    }

    public void onPageBitmap(int index, String path, Bitmap bitmap) {
        // Drops the result after release (effectView null) or when another page was requested
        // meanwhile, so a slow load never replaces a newer page.
        if (effectView == null || index != pageIndex) {
            return;
        }
        MyImageView view = effectView.pageView;
        view.setImageBitmap(bitmap);
        // A null bitmap puts the view in state 1 and then asks the web loader, if there is one, to
        // fetch that index; onPageLoaded later reloads it.
        view.setViewState(bitmap == null ? 1 : 0, null);
        if (bitmap == null && sourceName != 0 && loadWrap != null) {
            loadWrap.loadItem(index);
        }
        // At least 1 pixel is used, so a layout that is not yet measured still gives a nonzero
        // start offset.
        int width = Math.max(1, mainLayout.getWidth());
        // Example: a forward turn with source false starts at +width and slides left to 0;
        // reversed, the same turn starts at -width.
        view.setTranslationX((direction > 0) != source ? width : -width);
        view.animate().translationX(0).setDuration(250).start();
        loadState = 0;
        control.setPageInfo(source, viewType, sourceName, compress, pageCount, pageIndex, pageOffset);
        mainLayout.post(new ImageViewPageEffect$15(this));
        if (autoNext) {
            // The path is recorded under lock, and a null path is never added.
            synchronized (lock) {
                if (excludedPaths == null) {
                    excludedPaths = new ArrayList<>();
                }
                if (path != null && !excludedPaths.contains(path)) {
                    excludedPaths.add(path);
                }
            }
            MainItem.ViewItem item = new MainItem.ViewItem();
            item.position = index;
            // The slideshow step is posted after AUTO_DELAY with the shown index, so a page shown
            // by hand also schedules the next step while autoNext is on.
            mainLayout.postDelayed(new ImageViewPageEffect$17(this, item), AUTO_DELAY);
        }
        // The extension test is case-insensitive under Locale.US. The GIF view is inserted at the
        // cover's index, so it sits below the cover and control bar.
        if (gifView == null && path != null && path.toLowerCase(Locale.US).endsWith(".gif")) {
            gifView = new ImageGifView(activity);
            mainLayout.addView(gifView, mainLayout.indexOfChild(coverView), new FrameLayout.LayoutParams(-1, -1));
            mainLayout.post(new ImageViewPageEffect$13(this, false));
        }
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

    public void onMenu(int which) {
        if (which == 0) {
            // Builds the 1-based labels "1" .. pageCount; choosing item i moves to page index i.
            String[] pages = new String[pageCount];
            for (int i = 0; i < pageCount; i++) {
                pages[i] = String.valueOf(i + 1);
            }
            listDialog = new android.app.AlertDialog.Builder(activity).setItems(pages, (d, i) -> moveToPage(i)).create();
            listDialog.setOnDismissListener(new ImageViewPageEffect$30(this));
            listDialog.show();
        } else if (which == 1) {
            infoDialog = activity.showInfoDialog(compress.getPath(pageIndex), pageIndex, pageCount,
                    new ImageViewPageEffect$10(this));
        } else if (which == 2) {
            Bitmap bitmap = Compress.loadBitmap(compress.getPath(pageIndex), MainUtil.getImageSize(activity, true), true);
            if (MainUtil.isValidBitmap(bitmap) && glView == null) {
                glView = new MyGLView(context, bitmap, new ImageViewPageEffect$4(this));
                mainLayout.addView(glView, new FrameLayout.LayoutParams(-1, -1));
            }
        } else if (which == 3) {
            // Switching the slideshow on turns one page forward at once; switching it off stops
            // any further steps from being scheduled.
            autoNext = !autoNext;
            if (autoNext) {
                turnPage(1);
            }
        }
    }

    public static void onPageLoaded(ImageViewPageEffect effect, int index) {
        // Reloads only when the loaded index is still the current page; other indexes are ignored.
        if (index == effect.pageIndex) {
            effect.moveToPage(index);
        }
    }

    public void refreshPages(boolean reset) {
        effectView.refresh();
    }

    @Override
    public void release() {
        // autoNext is cleared first so later pages schedule no further slideshow steps.
        autoNext = false;
        dismissRotatePopup();
        dismissReversePopup();
        if (listTask != null) {
            listTask.cancel();
            listTask = null;
        }
        if (loadWrap != null) {
            loadWrap.release();
        }
        // Called twice because each call removes only one overlay, the GIF view and then the GL
        // view.
        onBack();
        onBack();
        // With effectView null, any bitmap still being loaded is dropped in onPageBitmap.
        effectView = null;
    }

    public void reloadPage(boolean reset) {
        // Reloads the same index, so direction is 1 and the page slides in as if turned forward.
        moveToPage(pageIndex);
    }

    /** Shows the controls (or leaves them hidden) and the system bars with them. */
    public void restoreView(boolean show) {
        // fullMode is the opposite of show; MainUtil.setSystemUi gets the same show flag, so the
        // system bars follow the controls.
        fullMode = !show;
        control.setVisibility(show ? View.VISIBLE : View.GONE);
        MainUtil.setSystemUi(window, false, show, true, false);
    }

    /** While busy (a dialog, a GIF loading) the controls are hidden. */
    public void setBusy(boolean busy) {
        // Only hides; passing false leaves the controls as they are.
        if (busy) {
            restoreView(false);
        }
    }

    public void showGifError() {
        // onBack removes the GIF view, because that overlay is checked first.
        MainUtil.showToast(context, R.string.image_load_fail);
        onBack();
    }

    /** Turns one page forward (1) or back (-1). */
    public void turnPage(int step) {
        // Example: on the last page a step of 1 asks for pageCount, which moveToPage rejects.
        moveToPage(pageIndex + step);
    }

    public void dismissDownDialog() {
        if (downStarted) {
            downStarted = false;
            MainUtil.setKeepScreen(activity, false);
        }
        downUrlDialog = null;
    }

    public void dismissPreviewDialog() {
        previewDialog = null;
    }

    public void finishPreview() {
        // The preview dialog is dismissed and its field cleared even if it was not open.
        if (previewDialog != null) {
            previewDialog.dismiss();
        }
        dismissPreviewDialog();
    }

    public boolean isDialogShown() {
        // The list and info dialogs are not counted here.
        return downUrlDialog != null || previewDialog != null || detailDialog != null || imageDialog != null
                || backDialog != null || effectDialog != null || fullDialog != null;
    }

    public static void showSetDown(ImageViewPageEffect effect, String url, String agent, String mime) {
        // Returns early while a detail dialog is already held, so at most one is shown.
        if (effect.activity == null || effect.detailDialog != null) {
            return;
        }
        effect.mimeType = mime;
        effect.detailDialog = new DialogSetDown(effect.activity, url, mime, false, false, 0,
                new ImageViewPageEffect$39(effect, url, agent, mime));
        effect.detailDialog.setOnDismissListener(new ImageViewPageEffect$40(effect));
        effect.detailDialog.show();
    }
}
