/*
 * Acts as a short-lived launcher: it records whether it was started with the secret-tab action,
 * loads configuration on a background thread when needed, then posts back to the main thread to
 * close this task's activities and start the main activity with a new-tab path. mHandler is shared
 * between the worker and the main thread and doubles as a cancel flag. onDestroy clears it, so a
 * worker that reads it afterwards returns without launching anything.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.pref.PrefTts;

public class WebShortTab extends MainActivity
{
    public Handler mHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //noinspection ConstantConditions
        boolean isSecretTab = "com.mycompany.app.soulbrowses.ACTION_TAB_SECRET".equals(
                getIntent().getAction());
        // The mode is saved only when it changes; for example, a plain launch while secret mode is
        // on sets it to false and persists that.
        if (PrefSync.secretMode != isSecretTab)
        {
            PrefSync.secretMode = isSecretTab;
            PrefSync.saveMode(getApplicationContext(), true);
        }
        // The handler is bound to the main looper, so the posted launch runs on the UI thread
        // where the activity may be finished and started.
        mHandler = new Handler(Looper.getMainLooper());
        final WebShortTab shortTab = this;

        // 스레드 생성
        Thread thread = new Thread()
        {
            @Override
            public final void run()
            {
                // Config loading stays off the main thread and runs only on SDK 28+ with sync
                // enabled, secret mode on and config not yet loaded.
                if (MainConst.isSdkAtLeast28 && PrefSync.mSyncEnabled &&
                        PrefSync.secretMode && !MainApp.mConfigLoaded)
                {
                    MainApp.loadConfig(shortTab.getApplicationContext(), shortTab.getResources());
                }

                // The field is read once into a local; a null here means onDestroy already ran, so
                // nothing is posted.
                Handler handler = mHandler;
                if (handler == null)
                {
                    return;
                }

                // 해당 스레드를 바로 실행시키지 않고 스레드 처리 대기열에 넣어놓음
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The shared handler is cleared as soon as the launch runs.
                        mHandler = null;

                        // 애플리케이션 컨텍스트 사용
                        Context context = shortTab.getApplicationContext();

                        // Closing the affinity's activities first means the main intent starts on
                        // an emptied task rather than on top of this one.
                        ActivityCompat.finishAffinity(shortTab);

                        // 인텐트 생성
                        Intent intent = MainUtil.getMainIntent(context);
                        // 새 탭 추가
                        intent.putExtra("EXTRA_PATH", "short_new_tab");
                        // 키패드 다시 열림
                        if (PrefTts.isKeypad)
                        {
                            intent.putExtra("EXTRA_KEYPAD", true);
                        }
                        // 잠금 실행
                        if (MainUtil.isLockEnabled())
                        {
                            // The app-level lock flag is set only if the app object is found, but
                            // the lock extra is added either way.
                            MainApp mainApp = MainApp.getApp(context);
                            if (mainApp != null)
                            {
                                mainApp.isLockLaunch = true;
                            }
                            intent.putExtra("EXTRA_LAUNCH_LOCK", true);
                        }
                        shortTab.startActivity(intent);
                    }
                });
            }
        };
        thread.start();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // Clearing the handler stops a worker that has not yet read it from posting the launch.
        mHandler = null;
    }
}
