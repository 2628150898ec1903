package com.mycompany.app.image;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.mycompany.app.R;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.db.book.DbBookCmp;
import com.mycompany.app.data.DataUrl;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefCore;
import com.mycompany.app.pref.PrefImage;
import com.mycompany.app.pref.PrefList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * The image viewer. Opened with MainUtil.getViewIntent and these extras: EXTRA_TYPE 1 an album
 * (EXTRA_PATH its folder), 2 a PDF, 3 an archive (EXTRA_PATH the file), 12 a web page's images
 * (DataUrl.mImageList, EXTRA_NAME the title, EXTRA_REFERER the page, sent with each image,
 * EXTRA_LOAD_TYPE 1 or 2 when DataUrl.mPageList can find a failed image again); EXTRA_INDEX the
 * first page (else, while PrefList.mAlbumContinue is on, an archive's kept place or the last page seen
 * of the same source), EXTRA_PAGE the page type (3 and 4 split two-page spreads), EXTRA_PRELOAD to
 * load every page ahead. The pages are shown by one of four view modes, as the setting
 * (MainUtil.getViewMode) says.
 */
public class ImageViewActivity extends MainActivity {
    /** What the activity needs of the view mode that shows the pages. */
    public interface ViewMode {
        int getIndex();

        boolean onBack();

        void release();
    }

    public static final String[] MENU_ITEMS = {"page", "info", "full", "auto"};

    public FrameLayout mainLayout;
    public int contentType;
    public String filePath;
    public String title;
    public String referer;
    public int startIndex;
    public int pageType;
    public int loadMode;
    public boolean preload;
    public Compress compress;
    public DisplayImageOptions options;
    public ViewMode viewMode;
    public int modeIndex = -1;
    public boolean exiting;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Loads pages for the image loader: URLs with the page's referer, PDF pages, archive entries, files. */
    public static class PageDownloader extends BaseImageDownloader {
        public PageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            return Compress.openStream(imageUri, extra instanceof String ? (String) extra : null);
        }

        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
            return Compress.openStream(imageUri, null);
        }
    }

    /** Sets up the image loader once, with the downloader that reads pages of PDFs and archives. */
    public static void initLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .imageDownloader(new PageDownloader(context.getApplicationContext())).build());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainLayout = new FrameLayout(this);
        mainLayout.setBackgroundColor(PrefImage.mBackColor);
        setContentView(mainLayout);
        MainUtil.applyRotate(this);
        initLoader(this);
        Intent intent = getIntent();
        contentType = intent.getIntExtra("EXTRA_TYPE", 1);
        filePath = intent.getStringExtra("EXTRA_PATH");
        title = intent.getStringExtra("EXTRA_NAME");
        referer = intent.getStringExtra("EXTRA_REFERER");
        pageType = intent.getIntExtra("EXTRA_PAGE", 1);
        loadMode = intent.getIntExtra("EXTRA_LOAD_TYPE", 0);
        preload = intent.getBooleanExtra("EXTRA_PRELOAD", false);
        startIndex = intent.getIntExtra("EXTRA_INDEX", -1);
        if (startIndex < 0) {
            startIndex = PrefList.mAlbumContinue && filePath != null && filePath.equals(PrefImage.mLastPath) ? PrefImage.mLastIndex : 0;
        }
        options = new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true)
                .extraForDownloader(referer).bitmapConfig(Bitmap.Config.RGB_565).build();
        final java.util.List<String> urls = contentType == Compress.TYPE_URL ? DataUrl.getInstance().mImageList : null;
        new Thread(() -> {
            Compress result = new Compress(contentType, filePath, urls);
            if (contentType == Compress.TYPE_ZIP && PrefList.mAlbumContinue && intent.getIntExtra("EXTRA_INDEX", -1) < 0) {
                startIndex = DbBookCmp.getIndex(this, filePath, startIndex);
            }
            handler.post(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (result.getCount() == 0) {
                    MainUtil.showToast(this, R.string.not_exist_path);
                    finish();
                    return;
                }
                compress = result;
                if (startIndex >= result.getCount()) {
                    startIndex = 0;
                }
                openMode();
            });
        }).start();
    }

    /** Shows the pages in the mode the setting names, at startIndex; an open mode is closed. */
    public void openMode() {
        if (viewMode != null) {
            startIndex = viewMode.getIndex();
            viewMode.release();
            mainLayout.removeAllViews();
        }
        modeIndex = MainUtil.getViewMode(this, contentType == Compress.TYPE_PDF);
        if (modeIndex == 1) {
            viewMode = new ImageViewListVert(this);
        } else if (modeIndex == 2) {
            viewMode = new ImageViewPageEffect(this);
        } else if (modeIndex == 3) {
            viewMode = new ImageViewPageScroll(this);
        } else {
            viewMode = new ImageViewListHori(this);
        }
    }

    /** The source's title: EXTRA_NAME, or the album's or file's name. */
    public String getSourceTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return contentType == Compress.TYPE_ALBUM ? MainUtil.getAlbumTitle(this, filePath)
                : MainUtil.getFileTitle(this, filePath);
    }

    @Override
    public void onBackPressed() {
        if (viewMode != null && viewMode.onBack()) {
            return;
        }
        prepareExit();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (viewMode != null) {
            viewMode.release();
            viewMode = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        savePage();
    }

    /** Saves the page and leaves the viewer (a download or another screen takes over). */
    public void prepareExit() {
        savePage();
        exiting = true;
    }

    /** Remembers the page shown, for the next opening of the same source. */
    public void savePage() {
        if (viewMode == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        PrefImage.mLastPath = filePath;
        PrefImage.mLastIndex = viewMode.getIndex();
        PrefCore pref = PrefImage.getPref(this, false);
        pref.putString(PrefImage.mLastPath, "mLastPath");
        pref.putInt(PrefImage.mLastIndex, "mLastIndex");
        pref.apply();
        if (contentType == 3 && compress != null) {
            // an archive's reading place is kept with the others' (DbBookCmp, its book list), one each
            Context app = getApplicationContext();
            String path = filePath;
            String name = getSourceTitle();
            int count = compress.getCount();
            int index = PrefImage.mLastIndex;
            int type = pageType;
            new Thread(() -> DbBookCmp.savePlace(app, path, name, count, index, type)).start();
        }
    }

    /** The page's file and number in a plain dialog. */
    public Dialog showInfoDialog(String path, int index, int count, DialogInterface.OnDismissListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getSourceTitle())
                .setMessage((index + 1) + " / " + count + "\n" + path).create();
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    /** The control's menu: go to a page, information, full size, and (withAuto) the slideshow. */
    public Dialog showMenuDialog(boolean withAuto, DialogInterface.OnClickListener click,
                                 DialogInterface.OnDismissListener listener) {
        String[] items = {getString(R.string.go_page), getString(R.string.info), getString(R.string.full_size),
                getString(R.string.slideshow)};
        if (!withAuto) {
            items = java.util.Arrays.copyOf(items, 3);
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setItems(items, click).create();
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    /** Rotation choices (item id = PrefImage.mRotate: 0 auto, 1 portrait, 2 landscape). */
    public PopupMenu showRotateMenu(View anchor, PopupMenu.OnMenuItemClickListener click,
                                    PopupMenu.OnDismissListener dismiss) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenu().add(0, 0, 0, R.string.rotate_auto);
        popup.getMenu().add(0, 1, 1, R.string.rotate_port);
        popup.getMenu().add(0, 2, 2, R.string.rotate_land);
        popup.setOnMenuItemClickListener(click);
        popup.setOnDismissListener(dismiss);
        popup.show();
        return popup;
    }

    /** Reading direction choices (item id 0 normal, 1 reversed). */
    public PopupMenu showReverseMenu(View anchor, PopupMenu.OnMenuItemClickListener click,
                                     PopupMenu.OnDismissListener dismiss) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenu().add(0, 0, 0, R.string.reverse_off);
        popup.getMenu().add(0, 1, 1, R.string.reverse_on);
        popup.setOnMenuItemClickListener(click);
        popup.setOnDismissListener(dismiss);
        popup.show();
        return popup;
    }
}
