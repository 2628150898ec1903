/*
 * Shows one image full screen so the user can pan and zoom it, then saves the visible area either
 * as the system wallpaper or, in icon mode, as an image file whose path is returned to the caller.
 * The image comes from the intent, either as a content Uri (EXTRA_ICON) or as a path or URL with
 * an optional type and referer. Glide starts loading once the image view first gets a nonzero
 * size, and the result is scaled to the view before a zoom attacher is attached. The action button
 * saves at once, or in icon mode first asks for whole or half size. SaveTask captures and crops
 * the view on the calling thread and writes the image in the background; while it runs, mSaving
 * blocks finish, back and a second save.
 */
package com.mycompany.app.main.image;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.image.ImageSizeListener;
import com.mycompany.app.main.BitmapUtil;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.setting.SettingListAdapter;
import com.mycompany.app.view.GlideApp;
import com.mycompany.app.view.GlideRequest;
import com.mycompany.app.view.MyCoverView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyFadeFrame;
import com.mycompany.app.view.MyFadeListener;
import com.mycompany.app.view.MyGlideTarget;
import com.mycompany.app.view.MyLineText;
import com.mycompany.app.view.MySizeFrame;
import com.mycompany.app.view.MySizeImage;
import com.mycompany.app.zoom.ZoomImageAttacher;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Full-screen preview of one image that the user can pan and zoom. The visible region is then
 * either set as the system wallpaper or, in icon mode, saved as the start page's background
 * (MainUtil.getQuickBackPath), whose path is returned to the caller.
 */
public class MainImageWallpaper extends MainActivity {

    /**
     * Zero, used as the lower bound when clamping crop edges, as the placeholder values in the
     * first dialog item, and as the second argument to drawableToBitmap.
     */
    public static final int NO_VALUE = 0;

    public Context mContext;
    public MySizeFrame mSizeFrame;
    public MySizeImage mImageView;
    public LinearLayout mControlLayout;
    public TextView mActionText;
    public MyLineText mCloseText;
    public MyCoverView mCoverView;

    public MyFadeFrame mGuideFrame;
    public MyDialogBottom mSettingDialog;
    public SettingListAdapter mSettingAdapter;

    public ZoomImageAttacher mZoomAttacher;
    /**
     * True when launched with EXTRA_ICON or with EXTRA_SHORT set; it changes the button label,
     * adds the size dialog and picks the save target in SaveTask.
     */
    public boolean mIconMode;
    /**
     * Makes the size listener start the Glide load only on the first nonzero size; later size
     * changes only hide the cover and update the zoom.
     */
    public boolean mFirstLoad;
    /**
     * Set when decoding fails or the scaled bitmap is invalid; the action button then shows a
     * toast instead of saving.
     */
    public boolean mLoadFailed;
    /**
     * True from SaveTask construction until onSuccess or onFailure; while set, finish, back and
     * saveImage do nothing.
     */
    public boolean mSaving;

    /**
     * Records whether the size dialog is open, so onPause and onResume can switch dialog mode off
     * and back on.
     */
    public boolean mDialogVisible;
    /**
     * Chosen in the size dialog; when false, the icon-mode save halves both dimensions before
     * writing.
     */
    public boolean mFullSize;
    /**
     * Only set in the EXTRA_ICON launch form; when non-null it takes priority over mFilePath as
     * the load source.
     */
    public Uri mDataUri;
    public String mFilePath;
    public String mMimeType;
    /**
     * Passed with a network URL to MainUtil.getGlideUrl; unused for content Uris and local paths.
     */
    public String mReferer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        // Config is loaded here only when the SDK flag and sync are enabled, sync is ready, and
        // the config is not loaded yet.
        if (MainConst.isSdkAtLeast28 && PrefSync.mSyncEnabled) {
            if (PrefSync.mSyncReady && !MainApp.mConfigLoaded) {
                MainApp.loadConfig(mContext, getResources());
            }
        }

        Intent intent = getIntent();
        // Two launch forms: EXTRA_ICON needs intent data and takes the intent type, otherwise
        // EXTRA_PATH must be non-empty. A missing value shows a toast and finishes before the
        // layout is set, so onDestroy then finds every view field null.
        if (getIntent().getBooleanExtra("EXTRA_ICON", false)) {
            mDataUri = intent.getData();
            if (mDataUri == null) {
                MainUtil.showToast(this, R.string.invalid_data);
                finish();
                return;
            }
            mMimeType = intent.getType();
            mIconMode = true;
        } else {
            mFilePath = intent.getStringExtra("EXTRA_PATH");
            if (TextUtils.isEmpty(mFilePath)) {
                MainUtil.showToast(this, R.string.invalid_data);
                finish();
                return;
            }
            mMimeType = intent.getStringExtra("EXTRA_TYPE");
            mReferer = intent.getStringExtra("EXTRA_REFERER");
            // EXTRA_SHORT: a picture cut for the start page's background, which icon mode saves.
            mIconMode = intent.getBooleanExtra("EXTRA_SHORT", false);
        }

        // The same call is repeated in onWindowFocusChanged below API 30.
        MainUtil.setSystemUi(getWindow(), false, false, true, true);
        setContentView(R.layout.main_image_wallpaper);
        mSizeFrame = findViewById(R.id.main_frame);
        mImageView = findViewById(R.id.image_view_wall);
        mControlLayout = findViewById(R.id.control_view);
        mActionText = findViewById(R.id.action_view);
        mCloseText = findViewById(R.id.close_view);
        mCoverView = findViewById(R.id.cover_view);

        // 화면 켜짐 유지
        initMainScreenOn(mSizeFrame);
        // The cover stays visible until the size listener either hides it or the Glide callbacks
        // replace it with the image or the failure icon.
        mFirstLoad = true;
        if (mCoverView != null) {
            mCoverView.show(false);
        }

        // The load waits for the view's size because getScaledBitmap scales to mImageView's width
        // and height; a zero width or height only hides the cover and skips loading.
        mImageView.setListener(new ImageSizeListener() {
            @Override
            public void onSizeChanged(View view, int width, int height) {
                if (width == 0 || height == 0) {
                    if (mCoverView != null) {
                        mCoverView.hide(true);
                    }
                    return;
                }

                // 갱신 시 다시 로드하지 않음
                if (mFirstLoad) {
                    mFirstLoad = false;
                    // Source fields are copied into locals before the asynchronous Glide request
                    // is built.
                    Uri dataUri = mDataUri;
                    String filePath = mFilePath;

                    if (mImageView != null) {
                        if (mCoverView != null) {
                            mCoverView.show(false);
                        }
                        // Bitmap target: a valid scaled result is shown with a CENTER_CROP zoom
                        // attacher, while an invalid one shows the failure icon with CENTER_INSIDE
                        // and no attacher.
                        MyGlideTarget imageTarget = new MyGlideTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                Bitmap bitmap = (Bitmap) resource;
                                // onDestroy nulls mImageView, so a Glide callback that arrives
                                // after destroy returns here without touching the views.
                                if (mImageView == null) {
                                    return;
                                }
                                Bitmap scaleBitmap = MainUtil.getScaledBitmap(mImageView.getWidth(),
                                        mImageView.getHeight(), bitmap);
                                if (MainUtil.isValidBitmap(scaleBitmap)) {
                                    mCoverView.hide(true);
                                    mImageView.setImageBitmap(scaleBitmap);
                                    mZoomAttacher = new ZoomImageAttacher(mImageView, ScaleType.CENTER_CROP);
                                    // The guide is posted so it is added only after the current
                                    // message, once the bitmap and attacher are in place.
                                    if (PrefMain.mGuideWall) {
                                        mImageView.post(() -> showGuide(MainImageWallpaper.this));
                                    }
                                } else {
                                    mLoadFailed = true;
                                    mCoverView.hide(true);
                                    mImageView.setScaleType(ScaleType.CENTER_INSIDE);
                                    mImageView.setImageResource(R.drawable.glide_failed_round);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (mImageView == null) {
                                    return;
                                }
                                mLoadFailed = true;
                                mCoverView.hide(true);
                                mImageView.setScaleType(ScaleType.CENTER_INSIDE);
                                mImageView.setImageResource(R.drawable.glide_failed_round);
                            }
                        };
                        // The intent type decides when it is non-empty; otherwise the MIME type is
                        // derived from the path, and String.valueOf turns a null result into the
                        // text "null" so startsWith cannot throw. For example, a type of
                        // "image/svg+xml" takes the PictureDrawable branch.
                        if (!TextUtils.isEmpty(mMimeType) ? mMimeType.startsWith("image/svg") :
                                String.valueOf(MainUtil.getMimeType(filePath)).startsWith("image/svg")) {
                            // SVG target: the PictureDrawable is drawn into a bitmap with
                            // drawableToBitmap, then scaled and shown exactly as in the bitmap
                            // target.
                            MyGlideTarget drawableTarget = new MyGlideTarget() {
                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    PictureDrawable pictureDrawable = (PictureDrawable) resource;
                                    if (mImageView == null) {
                                        return;
                                    }
                                    Bitmap bitmap = MainUtil.drawableToBitmap(pictureDrawable, NO_VALUE);
                                    Bitmap scaleBitmap = MainUtil.getScaledBitmap(mImageView.getWidth(),
                                            mImageView.getHeight(), bitmap);
                                    if (MainUtil.isValidBitmap(scaleBitmap)) {
                                        mCoverView.hide(true);
                                        mImageView.setImageBitmap(scaleBitmap);
                                        mZoomAttacher = new ZoomImageAttacher(mImageView, ScaleType.CENTER_CROP);
                                        if (PrefMain.mGuideWall) {
                                            mImageView.post(() -> showGuide(MainImageWallpaper.this));
                                        }
                                    } else {
                                        mLoadFailed = true;
                                        mCoverView.hide(true);
                                        mImageView.setScaleType(ScaleType.CENTER_INSIDE);
                                        mImageView.setImageResource(R.drawable.glide_failed_round);
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    if (mImageView == null) {
                                        return;
                                    }
                                    mLoadFailed = true;
                                    mCoverView.hide(true);
                                    mImageView.setScaleType(ScaleType.CENTER_INSIDE);
                                    mImageView.setImageResource(R.drawable.glide_failed_round);
                                }
                            };
                            // Source order: the content Uri first, then a network URL wrapped with
                            // the referer by getGlideUrl, then the plain path string; the bitmap
                            // branch below uses the same order.
                            if (dataUri != null) {
                                ((GlideRequest) GlideApp.with(MainImageWallpaper.this).as(PictureDrawable.class))
                                        .load(dataUri).into(drawableTarget);
                            } else if (URLUtil.isNetworkUrl(filePath)) {
                                ((GlideRequest) GlideApp.with(MainImageWallpaper.this).as(PictureDrawable.class))
                                        .load(MainUtil.getGlideUrl(filePath, mReferer))
                                        .into(drawableTarget);
                            } else {
                                ((GlideRequest) GlideApp.with(MainImageWallpaper.this).as(PictureDrawable.class))
                                        .load(filePath).into(drawableTarget);
                            }
                        } else {
                            if (dataUri != null) {
                                ((GlideRequest) GlideApp.with(MainImageWallpaper.this).asBitmap())
                                        .load(dataUri).into(imageTarget);
                            } else if (URLUtil.isNetworkUrl(filePath)) {
                                ((GlideRequest) GlideApp.with(MainImageWallpaper.this).asBitmap())
                                        .load(MainUtil.getGlideUrl(filePath, mReferer))
                                        .into(imageTarget);
                            } else {
                                ((GlideRequest) GlideApp.with(MainImageWallpaper.this).asBitmap())
                                        .load(filePath).into(imageTarget);
                            }
                        }
                    }
                } else {
                    // Later size changes, such as after a window resize, do not reload the image;
                    // they only make sure the cover is hidden.
                    if (mCoverView != null) {
                        mCoverView.hide(true);
                    }
                }
                // On later size changes the existing attacher recomputes its display for the new
                // bounds; on the first load it is still null here because Glide delivers the image
                // asynchronously.
                if (mZoomAttacher != null) {
                    mZoomAttacher.update();
                }
            }
        });

        // 아이콘 설정이면 텍스트 변경
        if (mIconMode) {
            mActionText.setText(R.string.icon_apply);
        }

        mActionText.setOnClickListener(view -> {
            // After a failed load there is nothing usable to capture, so saving is refused.
            if (mLoadFailed) {
                MainUtil.showToast(this, R.string.image_fail);
                return;
            }

            // 이미지 크기 선택
            if (mIconMode) {
                // A dialog is built only when none is open; the closeSettingDialog call first
                // releases any leftover adapter and resets dialog state.
                if (mSettingDialog == null) {
                    closeSettingDialog();
                    mDialogVisible = true;
                    MainUtil.setDialogMode(this, true);
                    View dialogView = View.inflate(this, R.layout.setting_list_view, null);
                    ArrayList<SettingListAdapter.SettingItem> settingList = new ArrayList<>();
                    // Position 0 is the whole image and position 1 is half size; the click handler
                    // maps only position 0 to mFullSize true.
                    settingList.add(new SettingListAdapter.SettingItem(
                            0, R.string.whole, NO_VALUE, R.string.image_size, NO_VALUE));
                    settingList.add(new SettingListAdapter.SettingItem(
                            1, R.string.half, null, 0));

                    RecyclerView listView = dialogView.findViewById(R.id.recycler_view);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    // mFullSize must be set before saveImage, because SaveTask reads it later in
                    // runInBackground.
                    mSettingAdapter = new SettingListAdapter(settingList, true, layoutManager, (holder, position, value, arrayId) -> {
                        closeSettingDialog();
                        mFullSize = (position == 0);
                        saveImage(MainImageWallpaper.this);
                    });
                    listView.setLayoutManager(layoutManager);
                    listView.setAdapter(mSettingAdapter);

                    // The controls are hidden while the sheet is up and shown again by the dismiss
                    // listener.
                    mControlLayout.setVisibility(View.INVISIBLE);
                    mSettingDialog = new MyDialogBottom(this);
                    mSettingDialog.setContentView(dialogView);
                    // This listener also runs after a dismiss started by closeSettingDialog; by
                    // then the fields are already null, so its second closeSettingDialog call does
                    // nothing further.
                    mSettingDialog.setOnDismissListener(dialog -> {
                        if (mControlLayout == null) {
                            return;
                        }
                        mControlLayout.setVisibility(View.VISIBLE);
                        closeSettingDialog();
                    });
                    mSettingDialog.show();
                }
            }
            // 배경 화면 설정
            else {
                // Wallpaper mode saves straight away without asking for a size.
                saveImage(this);
            }
        });
        // Goes through the finish override, so closing is ignored while a save is running.
        mCloseText.setOnClickListener(view -> finish());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Listeners are cleared and views released and nulled so that late Glide or guide
        // callbacks see null and return; SaveTask holds the activity only weakly.
        if (mSizeFrame != null) {
            mSizeFrame.mListener = null;
            mSizeFrame = null;
        }
        if (mImageView != null) {
            mImageView.setListener(null);
            mImageView = null;
        }
        if (mCloseText != null) {
            mCloseText.release();
            mCloseText = null;
        }
        if (mCoverView != null) {
            mCoverView.release();
            mCoverView = null;
        }
        if (mGuideFrame != null) {
            mGuideFrame.release();
            mGuideFrame = null;
        }
        if (mZoomAttacher != null) {
            mZoomAttacher.release();
            mZoomAttacher = null;
        }

        mContext = null;
        mDataUri = null;
        mFilePath = null;
        mMimeType = null;
        mReferer = null;
        mControlLayout = null;
        mActionText = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Dialog mode is switched off while paused; onResume switches it back on if the dialog is
        // still open.
        if (mDialogVisible) {
            MainUtil.setDialogMode(this, false);
        }

        // 종료 중이면 다이얼로그 닫기
        if (isFinishing()) {
            closeSettingDialog();
            MainUtil.pendingData = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainUtil.setWindowMode(getWindow(), PrefPdf.windowMode, PrefPdf.useWindowMode);
        if (mDialogVisible) {
            MainUtil.setDialogMode(this, true);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Below API 30 the system UI flags are reapplied on every focus change; from API 30 only
        // the onCreate call sets them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            MainUtil.setSystemUi(getWindow(), false, false, true, true);
        }
    }

    @Override
    public final void finish() {
        // Ignored while saving; SaveTask.onSuccess clears mSaving before it calls finish, so that
        // call goes through.
        if (mSaving) {
            return;
        }
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        if (mSaving) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Releases the adapter, dismisses the dialog if showing, resets dialog mode only when a dialog
     * existed, then drops the reference; with nothing open it does nothing.
     */
    public final void closeSettingDialog() {
        if (mSettingAdapter != null) {
            mSettingAdapter.release();
            mSettingAdapter = null;
        }
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
        if (mSettingDialog != null) {
            mDialogVisible = false;
            MainUtil.setDialogMode(this, false);
        }
        mSettingDialog = null;
    }

    /**
     * The preference is checked again because this runs from a posted call. The frame is added
     * only if none exists yet and the root frame is still present.
     */
    public static void showGuide(MainImageWallpaper activity) {
        if (PrefMain.mGuideWall) {
            if (activity.mGuideFrame == null && activity.mSizeFrame != null) {
                activity.mGuideFrame = (MyFadeFrame) LayoutInflater.from(activity).inflate(
                        R.layout.guide_info_frame, activity.mSizeFrame, false);
                activity.mGuideFrame.setListener(new MyFadeListener() {
                    @Override
                    public void onFadeEnd(boolean visible) {
                        // A fade that ends hidden removes and releases the frame, so a later
                        // showGuide call could add a new one.
                        if (visible) {
                            return;
                        }
                        if (activity.mGuideFrame != null && activity.mSizeFrame != null) {
                            activity.mGuideFrame.release();
                            activity.mSizeFrame.removeView(activity.mGuideFrame);
                            activity.mGuideFrame = null;
                        }
                    }

                    @Override
                    public void onFadeStart(boolean fade, boolean immediately) {
                    }

                    @Override
                    public void onFadeCancel() {
                    }
                });
                activity.mGuideFrame.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The first touch turns the guide off in memory and in stored preferences
                        // and starts hiding the frame; returning false leaves the event unconsumed
                        // by this listener.
                        if (PrefMain.mGuideWall) {
                            PrefMain.mGuideWall = false;
                            PrefSet.setBoolean(5, activity.mContext, "mGuideWall", false);
                        }
                        if (activity.mGuideFrame != null) {
                            activity.mGuideFrame.hide();
                        }
                        return false;
                    }
                });
                // -1 is MATCH_PARENT, so the guide covers the whole root frame.
                activity.mSizeFrame.addView(activity.mGuideFrame, -1, -1);
            }
        }
    }

    /**
     * A visible cover means a load or save is still running, so the user is asked to retry;
     * mSaving prevents a second task from starting.
     */
    public static void saveImage(MainImageWallpaper activity) {
        if (activity.mCoverView != null && activity.mCoverView.isShowing()) {
            MainUtil.showToast(activity, R.string.wait_retry);
            return;
        }
        if (activity.mSaving) {
            return;
        }
        new SaveTask(activity).execute2();
    }

    /**
     * The constructor runs on the thread that calls saveImage and captures the displayed image
     * there; runInBackground writes it and sets mSaved, and onSuccess or onFailure restores the
     * screen.
     */
    public static class SaveTask extends MyAsyncTask {
        /**
         * Held weakly so a pending task does not keep a destroyed activity alive; each phase
         * returns early if it has been collected.
         */
        public final WeakReference<MainImageWallpaper> mWeakActivity;

        public Bitmap mBitmap;
        public boolean mSaved;
        public String mSavePath;

        public SaveTask(MainImageWallpaper activity) {
            mWeakActivity = new WeakReference<>(activity);
            MainImageWallpaper mainActivity = mWeakActivity.get();
            if (mainActivity == null) {
                return;
            }
            // mSaving and the cover are set before the capture, so the button and back stay
            // blocked even if the capture yields nothing.
            mainActivity.mSaving = true;
            if (mainActivity.mCoverView != null) {
                mainActivity.mCoverView.show(true);
            }

            if (mainActivity.mImageView == null) {
                return;
            }
            // The view snapshot is cropped to the zoom attacher's display rect, clamped to the
            // bitmap. Example: a 1080x1920 snapshot with rect (-200, 300, 1280, 1500) gives left
            // 0, top 300, right 1080, bottom 1500, so a 1080x1200 crop taken at (0, 300).
            Bitmap bitmap = MainUtil.getViewBitmap(mainActivity.mImageView, Color.BLACK, 1.0f, null);
            if (MainUtil.isValidBitmap(bitmap) && mainActivity.mZoomAttacher != null) {
                RectF drawSize = mainActivity.mZoomAttacher.mDisplayRect;
                if (drawSize == null) {
                    drawSize = null;
                }
                if (drawSize != null) {
                    int left = Math.max(Math.round(drawSize.left), NO_VALUE);
                    int top = Math.max(Math.round(drawSize.top), NO_VALUE);
                    int right = Math.min(Math.round(drawSize.right), bitmap.getWidth());
                    int bottom = Math.min(Math.round(drawSize.bottom), bitmap.getHeight());
                    // An empty or inverted rect keeps the whole snapshot, and so does a crop that
                    // throws or yields an invalid bitmap.
                    if (left < right && top < bottom) {
                        int width = right - left;
                        int height = bottom - top;
                        Bitmap srcBitmap = null;
                        try {
                            srcBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!MainUtil.isValidBitmap(srcBitmap)) {
                            srcBitmap = bitmap;
                        }
                        mBitmap = srcBitmap;
                    } else {
                        mBitmap = bitmap;
                    }
                } else {
                    mBitmap = bitmap;
                }
            } else if (MainUtil.isValidBitmap(bitmap)) {
                // Without a zoom attacher the whole snapshot is used; an invalid snapshot leaves
                // mBitmap null, so runInBackground returns and mSaved stays false.
                mBitmap = bitmap;
            }
        }

        @Override
        public final void runInBackground() {
            if (mWeakActivity == null) return;
            final MainImageWallpaper mainActivity = mWeakActivity.get();
            if (mainActivity == null) {
                return;
            }
            // With no valid bitmap nothing is written and mSaved remains false.
            if (!MainUtil.isValidBitmap(mBitmap)) {
                return;
            }

            // 바로가기 이미지 저장
            if (mainActivity.mIconMode) {
                try {
                    // 절반 크기로 줄임
                    if (!mainActivity.mFullSize) {
                        Bitmap bitmap = Bitmap.createScaledBitmap(mBitmap, mBitmap.getWidth() / 2,
                                mBitmap.getHeight() / 2, true);
                        if (MainUtil.isValidBitmap(bitmap)) {
                            mBitmap = bitmap;
                        }
                    }

                    Context context = mainActivity.mContext;
                    if (context == null) {
                        return;
                    }
                    // The target is always back.jpg in the .back directory; a bitmap with alpha is
                    // written as PNG under that same name, otherwise as JPEG.
                    mSavePath = MainUtil.getDirPath(context,
                            ".back") + "/" + "back.jpg";
                    CompressFormat format = CompressFormat.JPEG;
                    if (mBitmap.hasAlpha()) {
                        format = CompressFormat.PNG;
                    }
                    boolean saved = MainUtil.saveBitmap(context, mBitmap, mSavePath, format);

                    // 성공시 썸네일 생성
                    if (saved) {
                        Bitmap thumbBitmap = BitmapUtil.getThumbBitmap(mSavePath);
                        if (!TextUtils.isEmpty(mSavePath) && MainUtil.isValidBitmap(thumbBitmap)) {
                            String key = MemoryCacheUtils.generateKey(mSavePath, new ImageSize(0, 0));
                            MainUtil.getImageLoader(context).getMemoryCache().put(key, thumbBitmap);
                        }
                    }
                    // mSaved reflects saveBitmap's result; an exception anywhere above leaves it
                    // false.
                    mSaved = saved;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 배경 화면 저장
            else {
                try {
                    // WallpaperManager.setBitmap replaces the system wallpaper; any exception
                    // leaves mSaved false.
                    WallpaperManager.getInstance(mainActivity.mContext).setBitmap(mBitmap);
                    mSaved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public final void onSuccess() {
            if (mWeakActivity == null) return;
            MainImageWallpaper mainActivity = mWeakActivity.get();
            if (mainActivity == null) {
                return;
            }
            mainActivity.mSaving = false;
            if (mainActivity.mCoverView != null) {
                mainActivity.mCoverView.hide(true);
            }

            if (!mSaved) {
                MainUtil.showToast(mainActivity, R.string.save_fail);
                return;
            }
            MainUtil.showToast(mainActivity, R.string.exec_complete);

            // 아이콘만 업데이트
            if (mainActivity.mIconMode) {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_PATH", mSavePath);
                mainActivity.setResult(RESULT_OK, intent);
            } else {
                mainActivity.setResult(RESULT_OK);
            }
            mainActivity.finish();
        }

        @Override
        public final void onFailure() {
            if (mWeakActivity == null) return;
            MainImageWallpaper mainActivity = mWeakActivity.get();
            if (mainActivity == null) {
                return;
            }
            mainActivity.mSaving = false;
            if (mainActivity.mCoverView != null) {
                mainActivity.mCoverView.hide(true);
            }
        }
    }
}
