/*
 * Runnable that sends the first progress update for a running item. It acts only when the item
 * exists, doneSize is non-zero, updateTime is still 0 and the state is 1.
 */
package com.mycompany.app.main;

class MainDownSvc$21 implements Runnable {
    public final MainDownSvc service;
    public final MainDownSvc.DownItem item;

    public MainDownSvc$21(MainDownSvc svc, MainDownSvc.DownItem item) {
        this.service = svc;
        this.item = item;
    }

    @Override
    public final void run() {
        if (this.item == null) {
        } else if (this.item.doneSize == 0L) {
        } else if (this.item.updateTime != 0L) {
        } else if (this.item.state != 1) {
        } else {
            // Setting updateTime makes later runs skip, so this fires at most once until
            // updateTime is reset to 0.
            this.item.updateTime = System.currentTimeMillis();
            MainDownSvc svc = this.service;
            svc.updateNoti(svc.getApplicationContext(), this.item);
            this.service.sendProgress(this.item);
        }
    }
}
