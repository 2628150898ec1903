/*
 * Runnable posted after a multi-file torrent finishes. It calls updateNoti for the item, then on
 * state 3 shows one toast and calls checkQueue(true) and onDownDone. For any other state it shows
 * a different toast and calls onDownFail with a null third argument.
 */
package com.mycompany.app.main;

import android.content.Context;

class MainDownSvc$14 implements Runnable {
   public final MainDownSvc service;
   public final MainDownSvc.DownItem item;

   public MainDownSvc$14(MainDownSvc svc, MainDownSvc.DownItem item) {
      this.service = svc;
      this.item = item;
   }

   @Override
   public final void run() {
      MainDownSvc svc = this.service;
      Context context = svc.getApplicationContext();
      // Nothing runs once the service has no application context.
      if (context != null) {
         MainDownSvc.DownItem item = this.item;
         svc.updateNoti(context, item);
         if (item.state == 3) {
            MainUtil.showToast(context, 2131886420);
            svc.checkQueue(true);
            MainDownSvc.onDownDone(svc, item);
         } else {
            MainUtil.showToast(context, 2131887128);
            MainDownSvc.onDownFail(svc, item, (String)null);
         }

      }
   }
}
