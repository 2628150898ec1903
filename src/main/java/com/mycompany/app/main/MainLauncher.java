/*
 * Opens data passed in an intent's "EXTRA_NOTI" and "EXTRA_TYPE" string extras, from onCreate and
 * again from onNewIntent. handleIntent may load the app configuration on a worker thread, then
 * posts back to the main thread. There, an empty value shows a toast and finishes, a value
 * MainUtil.handleExtra accepts finishes, and any other value opens a DialogOpenType whose
 * dismissal finishes the activity. mHandler also marks the activity as live: onDestroy clears it
 * so a pending post does nothing, and onPause dismisses the dialog.
 */
package com.mycompany.app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.dialog.DialogOpenType;
import com.mycompany.app.pref.PrefSync;

public class MainLauncher extends MainActivity {

    public static final int UNSET_CODE = 0;
    public Handler mHandler;
    public String mNotiExtra;
    public String mTypeExtra;
    public DialogOpenType mOpenTypeDialog;

    /**
     * Reads the extras of the intent and opens them once the resources are ready.
     *
     * @param intent
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String notiExtra = intent.getStringExtra("EXTRA_NOTI");
        final String typeExtra = intent.getStringExtra("EXTRA_TYPE");
        mNotiExtra = notiExtra;
        mTypeExtra = typeExtra;
        // A new main-looper handler is made for each intent, and the worker thread posts its
        // result through it.
        mHandler = new Handler(Looper.getMainLooper());

        new Thread() {
            public void run() {
                // Config is loaded only when MainConst.isSdkAtLeast28 and both PrefSync flags are
                // set and it is not yet loaded; otherwise the thread goes straight to posting.
                if (MainConst.isSdkAtLeast28 && PrefSync.mSyncReady && PrefSync.mSyncEnabled) {
                    if (!MainApp.mConfigLoaded) {
                        MainApp.loadConfig(getApplicationContext(), getResources());
                    }
                }
                Handler handler = mHandler;
                if (handler == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks the field rather than the captured handler, so a post that
                        // arrives after onDestroy exits without touching the activity.
                        if (mHandler == null) return;
                        // Uses the values captured for this intent, not the fields, which a later
                        // intent may have overwritten.
                        String dataUrl = notiExtra;
                        String dataType = typeExtra;
                        mNotiExtra = null;
                        mTypeExtra = null;
                        if (TextUtils.isEmpty(dataUrl)) {
                            MainUtil.showToast(MainLauncher.this, R.string.invalid_value);
                            finish();
                            return;
                        }
                        if (MainUtil.handleExtra(
                                MainLauncher.this, dataUrl, dataType,
                                false, false)) {
                            finish();
                            return;
                        }
                        // While a dialog from an earlier intent is still open, this new value is
                        // dropped.
                        if (mOpenTypeDialog != null) {
                            return;
                        }
                        dismissDialog();
                        mOpenTypeDialog = new DialogOpenType(MainLauncher.this, dataUrl, false);
                        mOpenTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Dismissing the dialog, including from onPause, fires this
                                // listener, so the activity ends whenever the dialog goes away.
                                dismissDialog();
                                finish();
                            }
                        });
                        mOpenTypeDialog.show();
                    }
                });
            }
        }.start();
    }

    /**
     * Dismisses the open type dialog if it is showing.
     */
    public final void dismissDialog() {
        // Works when no dialog exists; the field is cleared either way, so handleIntent can create
        // a new dialog.
        if (mOpenTypeDialog != null && mOpenTypeDialog.isShowing()) {
            mOpenTypeDialog.dismiss();
        }
        mOpenTypeDialog = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
        mNotiExtra = null;
        mTypeExtra = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
