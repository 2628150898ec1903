/*
 * Thread body run after a stream error: it sets the owner's item to state 4, calls endDown and
 * deletes the item's tempPath.
 */
package com.mycompany.app.main;

class MainDownSvc$12$2 extends Thread {
    public final MainDownSvc$12 owner;

    public MainDownSvc$12$2(MainDownSvc$12 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.item.state = 4;
        this.owner.service.endDown(this.owner.item);
        MainUtil.deletePath(this.owner.item.tempPath);
    }
}
