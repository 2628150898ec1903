/*
 * Worker thread for a WebShortcut that loads app configuration off the main thread when it is
 * needed, then posts a WebShortcut$1$1 to the activity's handler to do the launch.
 */
package com.mycompany.app.web;

import android.os.Handler;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.pref.PrefSync;

class WebShortcut$1 extends Thread
{
    public final WebShortcut this$0;

    public WebShortcut$1(WebShortcut shortcut)
    {
        super();
        this$0 = shortcut;
    }

    @Override
    public final void run()
    {
        WebShortcut shortcut = this$0;
        if (MainConst.isSdkAtLeast28 && PrefSync.mSyncEnabled && PrefSync.secretMode && !MainApp.mConfigLoaded)
        {
            MainApp.loadConfig(shortcut.getApplicationContext(), shortcut.getResources());
        }
        Handler handler = shortcut.handler;
        // A null handler means the activity dropped the launch, so the thread exits without
        // posting.
        if (handler == null)
        {
            return;
        }
        // 메인 스레드에서 실행
        handler.post(new WebShortcut$1$1(this));
    }
}
