/*
 * Runnable that shows a fixed toast and then calls restartDown on the service for its item, so the
 * toast comes before the restart begins.
 */
package com.mycompany.app.main;

import android.content.Context;

class MainDownSvc$2 implements Runnable {
    public final MainDownSvc service;
    public final MainDownSvc.DownItem item;

    public MainDownSvc$2(MainDownSvc svc, MainDownSvc.DownItem item) {
        this.service = svc;
        this.item = item;
    }

    @Override
    public final void run() {
        MainDownSvc svc = this.service;
        MainUtil.showToast(svc.getApplicationContext(), 2131887042);
        Context context = svc.getApplicationContext();
        svc.restartDown(context, this.item);
    }
}
