/*
 * Shows a captured bitmap full screen so the user can trim it and save it as an image file. The
 * constructor takes one of two view paths from isArea: a pan-and-zoom image with an area overlay,
 * or a crop frame. The save button opens a DialogDownEdit to pick the target path, and its result
 * starts a SaveTask that crops and writes the bitmap in runInBackground, records it in the
 * download database and reports through a snackbar. The saving flag, shared by dialog and task,
 * blocks dismiss, back and repeated saves until the task ends; dismiss then releases the views and
 * references.
 */
package com.mycompany.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.crop.CropImageView;
import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.image.ImageSizeListener;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUri;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefPath;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefRead;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.view.MyAreaView;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyFadeListener;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MySizeImage;
import com.mycompany.app.view.MySnackbar;
import com.mycompany.app.zoom.ZoomImageAttacher;

import java.lang.ref.WeakReference;

public class DialogCapture extends Dialog {

    /**
     * Cleared by dismiss, so it is the one reference that must be nulled before the dialog is
     * dropped; paired with setDialogView(rootLayout, true) in the constructor.
     */
    public MainActivity activity;
    public Context context;
    /**
     * Gate read by dispatchTouchEvent; true from construction until dismiss starts releasing,
     * after which all touches are dropped.
     */
    public boolean active;

    /**
     * Taken from isArea and fixed for the dialog's life: true selects the sizeImage, areaView and
     * zoomAttacher path, false selects cropView, and most branches below test it or test which of
     * those views is non-null.
     */
    public final boolean bitmapMode;
    public String filePath;
    /**
     * Kept only in bitmapMode; SaveTask crops this full-size original, not the on-screen view
     * bitmap, when it finds a visible crop rectangle.
     */
    public Bitmap bitmap;

    public RelativeLayout rootLayout;
    public MyButtonImage applyButton;
    public LinearLayout bottomBar;
    public TextView saveText;
    public MyLineText cancelText;
    public MyCoverView coverView;
    public MySizeImage sizeImage;
    /**
     * Set when the capture is not a valid bitmap; a placeholder icon is shown instead and the save
     * button only shows a toast.
     */
    public boolean imageInvalid;
    public MyAreaView areaView;
    /**
     * Pixel size of the capture, passed with the view size to areaView; zero leaves the area
     * overlay hidden.
     */
    public int imageWidth;
    public int imageHeight;
    public ZoomImageAttacher zoomAttacher;
    public CropImageView cropView;
    public MyButtonImage resetButton;

    public MyFadeFrame guideFrame;

    /**
     * True from the save click until dismissDownEdit clears it, mirroring the snack-showing flag
     * set on the activity at the same points.
     */
    public boolean downEditShown;
    public DialogDownEdit downEdit;
    /**
     * Written by SaveTask on this dialog; while true, dismiss, back and the save button return
     * early.
     */
    public boolean saving;

    /**
     * Builds all views at once; path is the default file path handed to DialogDownEdit. If the
     * capture is invalid in either mode, no zoom attacher or crop setup is created and the apply
     * button does nothing.
     */
    public DialogCapture(MainActivity mainActivity, Bitmap capture, boolean isArea, String path) {
        super(mainActivity, 2131951913);
        // Applies the stored window mode to this dialog's window only when the preference enables
        // it.
        if (PrefPdf.useWindowMode) {
            MainUtil.setWindowMode(getWindow(), PrefPdf.windowMode, PrefPdf.useWindowMode);
        }
        activity = mainActivity;
        context = getContext();
        active = true;
        bitmapMode = isArea;
        filePath = path;
        if (bitmapMode) {
            bitmap = capture;
        }

        // 기본 레이아웃
        rootLayout = (RelativeLayout) View.inflate(context, R.layout.dialog_capture, null);
        applyButton = rootLayout.findViewById(R.id.apply_button);
        bottomBar = rootLayout.findViewById(R.id.bottom_layout);
        saveText = rootLayout.findViewById(R.id.save_text);
        cancelText = rootLayout.findViewById(R.id.cancel_text);
        coverView = rootLayout.findViewById(R.id.cover_view);

        rootLayout.setBackgroundColor(Color.BLACK);

        // Area mode: the capture is shown in a zoomable image and areaView marks the selected
        // region over it.
        if (bitmapMode) {
            sizeImage = rootLayout.findViewById(R.id.size_image);
            sizeImage.setVisibility(View.VISIBLE);
            if (sizeImage != null) {
                if (!MainUtil.isValidBitmap(capture)) {
                    imageInvalid = true;
                    sizeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    sizeImage.setImageResource(R.drawable.outline_image_black_24);
                } else {
                    areaView = rootLayout.findViewById(R.id.area_view);
                    areaView.setFullMode(true);
                    // On API 28 and up with a display cutout, the image is pushed below the
                    // cutout, and the area overlay a further MainApp.areaMargin below that, so the
                    // two keep the same offset as without a cutout.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && PrefMain.cutoutHeight > 0) {
                        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) sizeImage.getLayoutParams();
                        if (p1 != null) {
                            p1.topMargin = PrefMain.cutoutHeight;
                        }
                        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) areaView.getLayoutParams();
                        if (p2 != null) {
                            p2.topMargin = PrefMain.cutoutHeight + MainApp.areaMargin;
                        }
                    }

                    imageWidth = capture.getWidth();
                    imageHeight = capture.getHeight();
                    // Runs when the image view is resized, for example on rotation; the attacher
                    // is updated first so its matrix matches the new size before areaView is
                    // resized.
                    sizeImage.setListener(new ImageSizeListener() {
                        @Override
                        public void onSizeChanged(View view, int width, int height) {
                            if (zoomAttacher == null) {
                                return;
                            }
                            zoomAttacher.cancelFling();
                            zoomAttacher.update();
                            if (areaView == null) {
                                return;
                            }
                            // The overlay is sized from view size and image size together; with a
                            // zero image dimension it is hidden with GONE rather than INVISIBLE.
                            if (imageWidth != 0 && imageHeight != 0) {
                                areaView.setSize(width, height, imageWidth, imageHeight, width, height, false);
                                areaView.setVisibility(areaView.hasArea() ? View.VISIBLE : View.INVISIBLE);
                            } else {
                                areaView.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The bitmap is set before the attacher is created so the attacher starts from
                    // the loaded image.
                    sizeImage.setImageBitmap(capture);
                    // Only matrix changes matter here; taps, long presses and raw touches are
                    // ignored and not consumed.
                    zoomAttacher = new ZoomImageAttacher(sizeImage, new ZoomImageAttacher.AttacherListener() {
                        @Override
                        public boolean onSingleTap() {
                            return false;
                        }

                        @Override
                        public void onLongPress() {
                        }

                        @Override
                        public void onTouchEvent(MotionEvent event, boolean isRelease) {
                        }

                        @Override
                        public boolean onDoubleTap() {
                            return false;
                        }

                        // Each pan or zoom passes the image's displayed rectangle to areaView,
                        // which shows itself only while it reports an area.
                        @Override
                        public void onMatrixChanged(RectF rectF, boolean isScroll) {
                            if (areaView == null) {
                                return;
                            }
                            areaView.setRect2(rectF);
                            areaView.setVisibility(areaView.hasArea() ? View.VISIBLE : View.INVISIBLE);
                        }
                    });
                }
            }
        } else {
            // Crop mode: the capture is loaded into a crop view whose frame the user drags.
            cropView = rootLayout.findViewById(R.id.crop_view);
            cropView.setVisibility(View.VISIBLE);
            if (cropView != null) {
                if (!MainUtil.isValidBitmap(capture)) {
                    imageInvalid = true;
                    cropView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    cropView.setImageResource(R.drawable.outline_image_black_24);
                } else {
                    // Same cutout margin as in area mode, without the extra area margin because
                    // there is no overlay here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && PrefMain.cutoutHeight > 0) {
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
                        if (param != null) {
                            param.topMargin = PrefMain.cutoutHeight;
                        }
                    }
                    cropView.setImageBitmap(capture);
                }
            }
        }
        // Registers rootLayout with the activity; dismiss undoes it with setDialogView(null,
        // false).
        activity.setDialogView(rootLayout, true);

        // 확인 버튼
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply restores the starting view: in area mode it resets the zoom, in crop mode
                // it puts the frame back to the crop view's initial rectangle, and does nothing if
                // that rectangle is not yet set.
                if (zoomAttacher != null) {
                    zoomAttacher.resetZoom();
                } else if (cropView != null) {
                    RectF cropRect = cropView.initRect;
                    if (cropRect == null) {
                        return;
                    }
                    cropView.setCropRect(cropRect, true);
                    cropView.invalidate();
                }
            }
        });

        // 복원 버튼
        if (bitmapMode) {
            // Only area mode has a reset button; it fits the image to the view instead of
            // resetting the zoom.
            resetButton = rootLayout.findViewById(R.id.reset_button);
            resetButton.setVisibility(View.VISIBLE);
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (zoomAttacher != null) {
                        zoomAttacher.fitZoom();
                    }
                }
            });
        }

        // 저장 버튼
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards in order: invalid image shows a toast, a save in progress or an open edit
                // dialog returns silently, and a released activity returns.
                if (imageInvalid) {
                    MainUtil.showToast(context, R.string.image_not_supported);
                    return;
                }
                if (saving) {
                    return;
                }
                if (activity == null || downEdit != null) {
                    return;
                }
                dismissDownEdit();

                // The preview bitmap is taken now: the cropped region in crop mode, or a bitmap
                // drawn from the image view in area mode. It is both shown in DialogDownEdit and
                // passed to SaveTask.
                Bitmap saveBitmap;
                if (cropView != null) {
                    saveBitmap = cropView.getCroppedImage();
                } else if (sizeImage != null) {
                    saveBitmap = MainUtil.getViewBitmap(sizeImage, 0, 0.5f, null);
                } else {
                    saveBitmap = null;
                }

                // The bottom bar is hidden while the edit dialog is up and shown again in its
                // dismiss listener.
                bottomBar.setVisibility(View.INVISIBLE);
                downEditShown = true;
                MainUtil.setSnackShowing(activity, true);
                // DialogDownEdit lets the user confirm or change the path; only its onResult, with
                // the new path, starts the save.
                downEdit = new DialogDownEdit(activity, filePath, saveBitmap, new DialogDownPage.DownPageListener() {
                    @Override
                    public void onResult(String oldPath, String newPath) {
                        // The old path is ignored; SaveTask writes to newPath and sets saving
                        // before it runs.
                        new SaveTask(DialogCapture.this, newPath, saveBitmap).execute2();
                    }
                });
                // Whichever way the edit dialog closes, the bar comes back and dismissDownEdit
                // clears downEdit so another save can open it again.
                downEdit.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (bottomBar == null) {
                            return;
                        }
                        bottomBar.setVisibility(View.VISIBLE);
                        dismissDownEdit();
                    }
                });
                downEdit.show();
            }
        });

        // 취소 버튼
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 화면 설정
        updateWindowFlags();
        // Content is set after the window flags; outside touches cannot cancel, so only cancel,
        // back or dismiss close the dialog.
        setContentView(rootLayout);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // After dismiss starts, every event is reported as not handled; an exception from normal
        // dispatch is printed and also reported as not handled.
        if (!active) {
            return false;
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Forwards activity results to the open edit dialog, which needs them for its path picker;
        // returns false when none is open.
        return downEdit != null && downEdit.handleUriResult(requestCode, resultCode, resultIntent);
    }

    /**
     * Safe to call when nothing is open; the shown flags are cleared only if an edit dialog
     * existed, and downEdit ends null in every case.
     */
    public final void dismissDownEdit() {
        if (downEdit != null && downEdit.isShowing()) {
            downEdit.dismiss();
        }
        if (downEdit != null) {
            downEditShown = false;
            MainUtil.setSnackShowing(activity, false);
        }
        downEdit = null;
    }

    /**
     * Does nothing once dismiss has cleared activity.
     */
    public final void updateWindowFlags() {
        if (activity == null) {
            return;
        }
        // Reapplied on focus and layout changes so the system UI state stays set after other
        // windows or rotation change it.
        MainUtil.setSystemUi(getWindow(), false, false, true, true);
    }

    /**
     * isResize ends true only when a resize was asked for and the screen is landscape, and that
     * value is what the edit dialog receives.
     */
    public final void updateLayout(boolean isResize) {
        if (isResize) {
            isResize = MainUtil.isLandscape(context);
        }

        // 화면 설정
        updateWindowFlags();

        // 다운로드 편집
        if (downEdit != null) {
            downEdit.updateLayout(isResize);
        }
    }

    @Override
    public final void dismiss() {
        // A null context means dismiss already released everything; a second call only marks the
        // dialog inactive.
        if (context == null) {
            active = false;
            return;
        }
        // While SaveTask runs, dismiss does nothing, because runInBackground still reads
        // capture.context and capture.bitmap, which are cleared below. active stays true then, so
        // the dialog still takes touches.
        if (saving) {
            return;
        }
        // Cleared here so dispatchTouchEvent drops input from here on.
        active = false;

        // 다운로드 편집 해제
        dismissDownEdit();
        // Drops the crop view's paints and rectangles and marks it uninitialized so the released
        // view holds no drawing state.
        if (cropView != null) {
            cropView.initialized = false;
            cropView.borderPaint = null;
            cropView.guidePaint = null;
            cropView.cornerPaint = null;
            cropView.surroundPaint = null;
            cropView.initRect = null;
            cropView.bitmapRect = null;
            cropView.cropRect = null;
            cropView = null;
        }
        if (sizeImage != null) {
            sizeImage.sizeListener = null;
            sizeImage = null;
        }
        if (areaView != null) {
            areaView.initDone = false;
            areaView.areaPaint = null;
            areaView.linePaint = null;
            areaView.areaRect = null;
            areaView = null;
        }
        if (applyButton != null) {
            applyButton.release();
            applyButton = null;
        }
        if (resetButton != null) {
            resetButton.release();
            resetButton = null;
        }
        if (cancelText != null) {
            cancelText.release();
            cancelText = null;
        }
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        if (zoomAttacher != null) {
            zoomAttacher.release();
            zoomAttacher = null;
        }
        if (guideFrame != null) {
            guideFrame.release();
            guideFrame = null;
        }
        // Detaches the dialog view from the activity before the references are nulled and the
        // window closes.
        if (activity != null) {
            activity.setDialogView(null, false);
            activity = null;
        }
        // Nulled after the views so nothing above reads them; SaveTask callbacks check rootLayout
        // for null after this point.
        context = null;
        bitmap = null;
        filePath = null;
        rootLayout = null;
        bottomBar = null;
        saveText = null;
        super.dismiss();
    }

    @Override
    public final void onAttachedToWindow() {
        // The first-use guide appears only in area mode and only while its preference is still
        // set.
        super.onAttachedToWindow();
        if (!bitmapMode) {
            return;
        }
        if (!PrefRead.mGuideCap2) {
            return;
        }
        if (rootLayout == null) {
            return;
        }
        // Posted so the overlay is added after the layout pass; the preference and guideFrame are
        // checked again inside because either may have changed before it runs.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                if (PrefRead.mGuideCap2) {
                    if (guideFrame == null && rootLayout != null) {
                        guideFrame = (MyFadeFrame) LayoutInflater.from(context)
                                .inflate(R.layout.frame_guide_view, rootLayout, false);
                        View topFitView = guideFrame.findViewById(R.id.top_fit_view);
                        View topBackView = guideFrame.findViewById(R.id.top_back_view);
                        TextView tipView = guideFrame.findViewById(R.id.tip_view);
                        View tipGroup = guideFrame.findViewById(R.id.tip_group);
                        TextView titleView = guideFrame.findViewById(R.id.title_view);
                        TextView summaryView = guideFrame.findViewById(R.id.summary_view);

                        topFitView.setVisibility(View.VISIBLE);
                        topBackView.setBackgroundResource(R.drawable.selector_home_bg);
                        tipView.setText(R.string.long_click_tip);
                        tipGroup.setVisibility(View.VISIBLE);
                        titleView.setText(R.string.guide);
                        summaryView.setText(R.string.guide_cap2_1);

                        // When the hide fade ends, the overlay is released and removed from the
                        // layout; the end of a show fade is ignored.
                        guideFrame.setListener(new MyFadeListener() {
                            @Override
                            public void onFadeEnd(boolean isShow) {
                                if (isShow) {
                                    return;
                                }
                                if (guideFrame == null || rootLayout == null) {
                                    return;
                                }
                                guideFrame.release();
                                rootLayout.removeView(guideFrame);
                                guideFrame = null;
                            }

                            @Override
                            public void onFadeStart(boolean isForce, boolean isPause) {
                            }

                            @Override
                            public void onFadeCancel() {
                            }
                        });
                        // Any touch on the overlay turns the guide off for good by storing the
                        // preference, then fades it out.
                        guideFrame.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (PrefRead.mGuideCap2) {
                                    PrefRead.mGuideCap2 = false;
                                    PrefSet.setBoolean(8, context, "mGuideCap2", false);
                                }
                                if (guideFrame != null) {
                                    guideFrame.hide();
                                }
                                // Returns false so the touch is not consumed by this listener.
                                return false;
                            }
                        });
                        // The tip group click does the same as touching the overlay.
                        tipGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PrefRead.mGuideCap2) {
                                    PrefRead.mGuideCap2 = false;
                                    PrefSet.setBoolean(8, context, "mGuideCap2", false);
                                }
                                if (guideFrame != null) {
                                    guideFrame.hide();
                                }
                            }
                        });
                        // Added last so the overlay covers the whole dialog above the image.
                        rootLayout.addView(guideFrame, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }
            }
        });
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored while saving; otherwise it goes through dismiss, which repeats the
        // check.
        if (saving) {
            return;
        }
        dismiss();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window flags can be lost when focus returns, so they are reapplied each time.
        updateWindowFlags();
    }

    /**
     * Holds the dialog weakly, and every callback returns if it is gone. Views are read in the
     * constructor, not in runInBackground.
     */
    public static class SaveTask extends MyAsyncTask {
        /**
         * Weak so a running save does not keep a dismissed dialog alive; every callback returns
         * early when it is cleared.
         */
        public final WeakReference<DialogCapture> weakReference;
        /**
         * Result of the background write, read by onSuccess to choose the success or failure
         * snackbar.
         */
        public boolean saved;

        public String savePath;
        public Bitmap saveBitmap;

        /**
         * Displayed rectangle of the zoomed image in view coordinates, copied in the constructor;
         * null in crop mode or when no attacher exists.
         */
        public RectF cropRect;
        /**
         * Height of the image view, the visible window used to work out how much of the image is
         * off screen.
         */
        public int viewHeight;

        public SaveTask(DialogCapture capture, String path, Bitmap bitmap) {
            weakReference = new WeakReference<>(capture);
            DialogCapture dialogCapture = weakReference.get();
            if (dialogCapture == null) {
                return;
            }

            // The path is stored before the saving flag is set, so even an early return below
            // leaves a path to write to.
            savePath = path;
            // Set here and cleared in onFailure or onSuccess. While true, dismiss, back and
            // further saves do nothing.
            dialogCapture.saving = true;
            if (dialogCapture.coverView != null) {
                dialogCapture.coverView.show(true);
            }

            // Area mode keeps the preview bitmap as a fallback and captures the zoom state; the
            // fling is stopped and bounds checked first so the copied rectangle is settled.
            if (dialogCapture.bitmapMode) {
                saveBitmap = bitmap;
                if (dialogCapture.sizeImage == null) {
                    return;
                }
                viewHeight = dialogCapture.sizeImage.getHeight();

                if (dialogCapture.zoomAttacher == null) {
                    return;
                }
                // 크롭 영역 복사
                dialogCapture.zoomAttacher.cancelFling();
                dialogCapture.zoomAttacher.checkBounds();
                cropRect = dialogCapture.zoomAttacher.getDisplayRect(dialogCapture.zoomAttacher.getDrawMatrix());
            } else {
                // Crop mode uses the given bitmap, or crops again from the view when that one is
                // not valid.
                if (MainUtil.isValidBitmap(bitmap)) {
                    saveBitmap = bitmap;
                } else {
                    if (dialogCapture.cropView == null) {
                        return;
                    }
                    saveBitmap = dialogCapture.cropView.getCroppedImage();
                }
            }
        }

        @Override
        public final void runInBackground() {
            // Reads the original bitmap and context from the dialog, which stays valid because
            // dismiss returns early while saving is true.
            if (weakReference == null) {
                return;
            }
            DialogCapture capture = weakReference.get();
            if (capture == null) {
                return;
            }

            // The full-size original is cropped only when a display rectangle exists, its left
            // edge is positive and the original is valid; otherwise the preview bitmap is written
            // as is.
            if (cropRect != null) {
                if (cropRect.left > 0 && MainUtil.isValidBitmap(capture.bitmap)) {
                    Bitmap origin = capture.bitmap;
                    int imageWidth = origin.getWidth();
                    int imageHeight = origin.getHeight();
                    // scale is displayed height over image height; topGap is the part of the image
                    // above the view and bottomGap the part below it, in view pixels.
                    float scale = (cropRect.bottom - cropRect.top) / imageHeight;
                    float topGap = -cropRect.top;
                    float bottomGap = cropRect.bottom - cropRect.top - topGap - (float) viewHeight;

                    int cropXPos = 0;
                    // Example: image 3000 tall shown 1500 tall (scale 0.5) with top -300, bottom
                    // 1200 and viewHeight 1200 gives topGap 300 and bottomGap 0, so cropYPos 600,
                    // cropHeight 0 and a 2400-pixel-tall result.
                    int cropYPos = Math.round(topGap / scale);
                    int cropHeight = Math.round(bottomGap / scale);

                    Bitmap bitmap = null;
                    // Cropping happens only if something is cut off, the start row is not negative
                    // and at least one row remains; the full width is always kept.
                    if ((cropYPos > 0 || cropHeight > 0) && cropYPos >= 0 && (imageHeight - cropYPos - cropHeight) > 0) {
                        try {
                            bitmap = Bitmap.createBitmap(origin, cropXPos, cropYPos, imageWidth,
                                    imageHeight - cropYPos - cropHeight);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Falls back to the uncropped original when cropping was skipped or failed,
                    // including on out-of-memory.
                    if (MainUtil.isValidBitmap(bitmap)) {
                        saveBitmap = bitmap;
                    } else if (MainUtil.isValidBitmap(origin)) {
                        saveBitmap = origin;
                    }
                }
            }

            // With no valid bitmap nothing is written and saved stays false.
            if (!MainUtil.isValidBitmap(saveBitmap)) {
                return;
            }
            Context context = capture.context;
            // Bitmaps with an alpha channel are written as PNG so transparency survives; all
            // others are written as JPEG.
            Bitmap.CompressFormat format = saveBitmap.hasAlpha() ?
                    Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            boolean result = MainUtil.saveBitmap(context, saveBitmap, savePath, format);
            if (result) {
                // A written file is added to the download database only when a URI item can be
                // resolved for it under the stored download URI.
                MainUri.UriItem uriItem = MainUri.getUriItem(capture.context, savePath, PrefPath.mUriDown);
                if (uriItem != null) {
                    DbBookDown.insertItem(capture.context, savePath, null, uriItem);
                }
            }
            saved = result;
        }

        @Override
        public final void onFailure() {
            if (weakReference == null) {
                return;
            }
            DialogCapture capture = weakReference.get();
            if (capture == null) {
                return;
            }

            // Clears saving and hides the cover so the dialog can be closed or save again; no
            // message is shown on this path.
            capture.saving = false;
            if (capture.coverView != null) {
                capture.coverView.hide(true);
            }
        }

        @Override
        public final void onSuccess() {
            if (weakReference == null) {
                return;
            }
            DialogCapture capture = weakReference.get();
            if (capture == null) {
                return;
            }

            capture.saving = false;
            if (capture.coverView != null) {
                capture.coverView.hide(true);
            }

            // A null path means the write failed and selects the failure snackbar below.
            final String path = saved ? savePath : null;
            if (capture.rootLayout != null) {
                capture.rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The post may run after dismiss has nulled rootLayout, in which case no
                        // snackbar is shown.
                        if (capture.rootLayout == null) {
                            return;
                        }
                        // Any earlier snackbar is closed first so only one result message is
                        // visible.
                        MainUtil.dismissSnackbar();
                        if (TextUtils.isEmpty(path)) {
                            MainUtil.setSnackShowing(capture.activity, true);
                            MainUtil.showSnackbar(capture.activity, capture.rootLayout, R.id.bottom_layout,
                                    capture.bottomBar, R.string.save_fail, 0, 0, null);
                            MainUtil.setSnackShowing(capture.activity, false);
                        } else {
                            // The success snackbar offers share and open actions, both for the
                            // saved path with an image MIME type.
                            MainUtil.setSnackShowing(capture.activity, true);
                            MainUtil.showSnackbar(capture.activity, capture.rootLayout, R.id.bottom_layout,
                                    capture.bottomBar, R.string.save_complete, R.string.share,
                                    R.string.open, new MySnackbar.SnackbarListener() {
                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onFirstAction() {
                                            MainUtil.shareFile(4, capture.activity, path, null,
                                                    "image/*");
                                        }

                                        @Override
                                        public void onSecondAction() {
                                            MainUtil.openFile(capture.activity, path, "image/*", true, false);
                                        }
                                    });
                            MainUtil.setSnackShowing(capture.activity, false);
                        }
                    }
                });
            }
        }
    }
}
