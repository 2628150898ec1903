/*
 * Runnable that shows one fixed toast resource through MainUtil.showToast with the service's
 * application context.
 */
package com.mycompany.app.main;

class MainDownSvc$1 implements Runnable {
    public final MainDownSvc service;

    public MainDownSvc$1(MainDownSvc svc) {
        this.service = svc;
    }

    @Override
    public final void run() {
        MainUtil.showToast(this.service.getApplicationContext(), 2131886452);
    }
}
