/*
 * DownSaveListener that turns save events into item state changes. Fail and stop set state 4 or 2
 * and call endDown, unless the item is already in that state. Progress calls updateNoti and
 * sendProgress while the state is 1. Done posts a MainDownSvc$11 check after 200 ms for an item in
 * state 1.
 */
package com.mycompany.app.main;

import android.os.Handler;

class MainDownSvc$9 implements MainDownSvc.DownSaveListener {
   public final MainDownSvc service;

   public MainDownSvc$9(MainDownSvc svc) {
      this.service = svc;
   }

   @Override
   public final void onSaveFail(MainDownSvc.DownItem item) {
      if (item == null) {
      } else if (item.state == 4) {
      } else {
         item.state = 4;
         this.service.endDown(item);
      }
   }

   @Override
   public final void onSaveStop(MainDownSvc.DownItem item) {
      if (item == null) {
      } else if (item.state == 2) {
      } else {
         item.state = 2;
         this.service.endDown(item);
      }
   }

   @Override
   public final void onSaveProgress(MainDownSvc.DownItem item) {
      if (item == null) {
      } else if (item.state != 1) {
      } else {
         MainDownSvc svc = this.service;
         svc.updateNoti(svc.getApplicationContext(), item);
         this.service.sendProgress(item);
      }
   }

   @Override
   public final void onSaveDone(MainDownSvc.DownItem item) {
      MainDownSvc svc = this.service;
      if (item != null) {
         // Each save thread can report done on its own, and each report posts a check;
         // MainDownSvc$11 decides whether all the parts are present.
         if (item.state == 1) {
            Handler handler = svc.handler;
            if (handler != null) {
               handler.postDelayed(new MainDownSvc$11(svc, item), 200L);
            }
         }
      }
   }
}
