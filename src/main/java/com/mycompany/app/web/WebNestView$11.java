/*
 * Loads the saved tab state for the view's tabKey with DbTabState.load on this thread, then posts
 * to the view so restoreState runs with stateUrl and that item, after which restoring is cleared
 * and stateUrl reset.
 */
package com.mycompany.app.web;

import android.content.Context;

import com.mycompany.app.db.book.DbTabState;

// restore state
class WebNestView$11 extends Thread {
    public final WebNestView owner;

    public WebNestView$11(WebNestView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.stateItem = DbTabState.load(owner.tabKey, owner.getContext());

        // restore UI
        owner.post(new Runnable() {
            @Override
            public final void run() {
                // The stateItem field only carries the loaded item from this thread to the posted
                // task, so it is cleared before use.
                DbTabState.StateItem stateItem = owner.stateItem;
                owner.stateItem = null;
                owner.restoreState(owner.stateUrl, stateItem);
                owner.restoring = false;
                owner.stateUrl = null;
            }
        });
    }
}
