/*
 * Runnable, posted by MainDownSvc$24 when the network is still blocked during a resume, that shows
 * a fixed toast.
 */
package com.mycompany.app.main;

class MainDownSvc$18 implements Runnable {
   public final MainDownSvc service;

   public MainDownSvc$18(MainDownSvc svc) {
      this.service = svc;
   }

   @Override
   public final void run() {
      MainUtil.showToast(this.service.getApplicationContext(), 2131886318);
   }
}
