/*
 * Main-thread step that reads the pending path from the WebShortcut reached through this$1.this$0
 * and clears that activity's handler and path. It then closes the task's activities and starts the
 * main activity with the path, adding keypad and lock extras when those settings are on.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefTts;

class WebShortcut$1$1 implements Runnable
{
    public final WebShortcut$1 this$1;

    public WebShortcut$1$1(WebShortcut$1 thread)
    {
        this$1 = thread;
    }

    @Override
    public final void run()
    {
        WebShortcut$1 thread = this$1;
        WebShortcut shortcut = thread.this$0;
        // The path is copied before the fields are cleared, so it is still available for the
        // intent extra.
        String path = shortcut.path;
        shortcut.handler = null;
        shortcut.path = null;
        Context context = shortcut.getApplicationContext();
        // This closes the activities before the new main intent starts.
        ActivityCompat.finishAffinity(thread.this$0);
        Intent intent = MainUtil.getMainIntent(context);
        intent.putExtra("EXTRA_PATH", path);
        if (PrefTts.isKeypad)
        {
            intent.putExtra("EXTRA_KEYPAD", true);
        }
        if (MainUtil.isLockEnabled())
        {
            MainApp mainApp = MainApp.getApp(context);
            if (mainApp != null)
            {
                mainApp.isLockLaunch = true;
            }
            intent.putExtra("EXTRA_LAUNCH_LOCK", true);
        }
        thread.this$0.startActivity(intent);
    }
}
