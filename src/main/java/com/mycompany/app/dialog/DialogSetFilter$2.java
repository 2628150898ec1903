/*
 * Ties the filter list's scrolling to the bottom dialog's top state: the list scrolls only while
 * the dialog reports it is at the top, and stays locked otherwise.
 */
package com.mycompany.app.dialog;

import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyRecyclerView;

class DialogSetFilter$2 implements MyDialogBottom.BotListListener
{
    public final DialogSetFilter mDialog;
    
    public DialogSetFilter$2(final DialogSetFilter dialog) {
        super();
        this.mDialog = dialog;
    }
    
    @Override
    public final void onTopStateChanged(final boolean isTop) {
        final MyRecyclerView listView = this.mDialog.mListView;
        // Events that arrive before the list exists, or after it is gone, are ignored.
        if (listView == null) {
            return;
        }
        if (isTop) {
            listView.enableScroll();
        }
        else {
            listView.disableScroll();
        }
    }
}
