/*
 * Activity that takes a torrent URI from its launching intent and offers to download it. A
 * background thread may load the app config, then posts to the main thread to show a download
 * dialog, with a native ad when ads are enabled. The dialog can start a download, open the URI in
 * another app, or open a second dialog that picks a save location. The dialog fields are shared by
 * every callback, and the activity finishes once the dialogs close without a follow-up dialog.
 * onPause while finishing, and onDestroy, dismiss both dialogs.
 */
package com.mycompany.app.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogDownUrl;
import com.mycompany.app.dialog.DialogSetDown;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.view.MyAdNative;
import com.mycompany.app.web.WebNestView;

public class MainTorrentLauncher extends MainActivity {
    public Context appContext;
    public Handler mainHandler;
    /**
     * URI taken from the latest intent; the posted runnable reads this field rather than a
     * captured copy, so a newer intent's URI wins.
     */
    public Uri dataUri;

    /**
     * Ad instance kept across dialogs; created at most once while ads stay enabled, destroyed when
     * ads are disabled or the activity ends.
     */
    public MyAdNative adNative;
    public DialogDownUrl downUrlDialog;
    public DialogSetDown setDownDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is really finishing, not on a plain pause.
        if (isFinishing()) {
            dismissDownUrlDialog();
            dismissSetDownDialog();
            MainUtil.pendingData = null;
        }
    }

    @Override
    public final void onDestroy() {
        // Nulling the fields below also stops a still-running background thread, which returns
        // early when mainHandler is null.
        if (adNative != null) {
            adNative.destroy();
            adNative = null;
        }
        super.onDestroy();
        dismissDownUrlDialog();
        dismissSetDownDialog();

        appContext = null;
        mainHandler = null;
        dataUri = null;
    }

    /**
     * A null intent is ignored; an intent without data shows a toast and finishes. Each valid call
     * starts its own thread and replaces mainHandler.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        appContext = getApplicationContext();
        dataUri = intent.getData();
        if (dataUri == null) {
            MainUtil.showToast(this, R.string.invalid_value);
            finish();
            return;
        }
        mainHandler = new Handler(Looper.getMainLooper());
        final Context context = appContext;
        // Prepare resources off the main thread, then show the download dialog on it
        new Thread() {
            @Override
            public void run() {
                // Config is loaded here, off the main thread, only on API 28+ when sync is enabled
                // and ready and the config is not yet loaded.
                if (MainConst.isSdkAtLeast28 && PrefSync.mSyncEnabled && PrefSync.mSyncReady
                        && !MainApp.mConfigLoaded) {
                    MainApp.loadConfig(context, getResources());
                }
                // Read into a local once, because onDestroy on the main thread may null the field
                // while this thread runs.
                Handler handler = mainHandler;
                if (handler == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When a dialog from an earlier intent is still open, the new intent shows
                        // nothing, so the user never gets two stacked dialogs.
                        boolean isDialogShow = (downUrlDialog != null || setDownDialog != null);
                        if (!isDialogShow) {
                            dismissDownUrlDialog();
                            Uri uri = dataUri;
                            if (uri == null) {
                                return;
                            }
                            String url = uri.toString();
                            // If ads were turned off, any existing ad is released; otherwise a new
                            // ad is created only when none exists yet.
                            if (!MainApp.isAdsEnabled(appContext)) {
                                if (adNative != null) {
                                    adNative.destroy();
                                    adNative = null;
                                }
                            } else if (adNative == null && mainHandler != null) {
                                adNative = new MyAdNative(MainTorrentLauncher.this);
                                adNative.load(mainHandler, new MyAdNative.AdNativeListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        // The ad may load after the dialog is shown, so it is
                                        // attached when it arrives; if the dialog is already gone,
                                        // it is dropped.
                                        if (downUrlDialog != null) {
                                            downUrlDialog.showNativeAd(adNative);
                                        }
                                    }

                                    @Override
                                    public void onAdFailed() {

                                    }

                                    @Override
                                    public void onAdClicked() {
                                        // Closing the dialog after a click runs its dismiss
                                        // listener, which finishes the activity unless the save
                                        // dialog is open.
                                        dismissDownUrlDialog();
                                    }
                                });
                            }
                            // Built with the torrent MIME type and no web view, since no page is
                            // behind this request.
                            downUrlDialog = new DialogDownUrl(MainTorrentLauncher.this, url,
                                    null, null, null, "application/x-bittorrent", 0,
                                    0, 0, null, null, false,
                                    adNative, new DialogDownUrl.DownUrlListener() {
                                @Override
                                public WebNestView getWebView() {
                                    return null;
                                }

                                @Override
                                public void onDownUrl(String url, MainUri.UriItem uriItem, int openTab, boolean retry, String mimeType, String cookie) {
                                    // The app instance starts the download; when it is
                                    // unavailable, an error toast is shown instead. Either way the
                                    // dialog closes and the activity finishes.
                                    MainApp mainApp = MainApp.getApp(getApplicationContext());
                                    if (mainApp != null) {
                                        mainApp.startDownload(url, null, uriItem, retry);
                                    } else {
                                        MainUtil.showToast(MainTorrentLauncher.this, R.string.play_error);
                                    }
                                    dismissDownUrlDialog();
                                }

                                @Override
                                public void onAlbumDown(String url, String userAgent) {
                                }

                                @Override
                                public void onOpenFile(String url, String referer) {
                                    MainUtil.openUrlExternal(MainTorrentLauncher.this, url, referer);
                                    dismissDownUrlDialog();
                                }

                                @Override
                                public void onSetDown(final String url, final String fileName, final String mimeType) {
                                    // Only one save dialog may exist; a repeated request while one
                                    // is open only closes the download dialog.
                                    if (setDownDialog == null) {
                                        dismissSetDownDialog();
                                        boolean isDark = MainApp.isDarkMode;
                                        setDownDialog = new DialogSetDown(MainTorrentLauncher.this, url,
                                                mimeType, isDark, false, 0,
                                                new DialogSetDown.SetDownListener() {
                                                    @Override
                                                    public void onSet(String setUrl, String saveDir, String saveName) {
                                                        // Starts the download with the chosen directory and
                                                        // name, keeping the file name and MIME type passed
                                                        // to onSetDown.
                                                        MainUtil.startDownload(MainTorrentLauncher.this,
                                                                saveDir, saveName, url, null, fileName, mimeType);
                                                    }
                                                });
                                        // Closing the save dialog, whether after a choice or by
                                        // cancel, always finishes the activity.
                                        setDownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                dismissSetDownDialog();
                                                finish();
                                            }
                                        });
                                        setDownDialog.show();
                                    }
                                    // setDownDialog is assigned before this dismiss, so the
                                    // download dialog's dismiss listener sees it and does not
                                    // finish the activity.
                                    dismissDownUrlDialog();
                                }

                                @Override
                                public void onDownload(String url, String name, String type, boolean flag) {
                                }
                            });
                            downUrlDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Clears the field first, so the check below finds no dialog
                                    // and releases the ad.
                                    dismissDownUrlDialog();
                                    if (downUrlDialog == null && adNative != null) {
                                        adNative.destroy();
                                        adNative = null;
                                    }
                                    // Finishing is left to the save dialog's own dismiss listener
                                    // when that dialog is open.
                                    if (setDownDialog == null) {
                                        finish();
                                    }
                                }
                            });
                            downUrlDialog.show();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * dismiss is called only while the dialog is showing, and the field is always cleared, so
     * repeated calls do no harm. Guards and listeners rely on the field being null to know the
     * dialog is gone.
     */
    public final void dismissDownUrlDialog() {
        if (downUrlDialog != null && downUrlDialog.isShowing()) {
            downUrlDialog.dismiss();
        }
        downUrlDialog = null;
    }

    /**
     * Same contract as dismissDownUrlDialog, applied to the save-location dialog.
     */
    public final void dismissSetDownDialog() {
        if (setDownDialog != null && setDownDialog.isShowing()) {
            setDownDialog.dismiss();
        }
        setDownDialog = null;
    }
}
