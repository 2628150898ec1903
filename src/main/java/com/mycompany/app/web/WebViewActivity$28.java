/*
 * Background thread that clears recent-book records according to PrefZtwo.recentMode. Mode 0 calls
 * clearAll; any other mode calls clearRecent with false and then clearRecent or trimRecent with
 * true, as recentClear selects.
 */
package com.mycompany.app.web;

import com.mycompany.app.db.book.DbBookRecent;
import com.mycompany.app.pref.PrefZtwo;

class WebViewActivity$28 extends Thread
{
    public final WebViewActivity activity;

    public WebViewActivity$28(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (PrefZtwo.recentMode == 0) {
            DbBookRecent.clearAll(activity.context);
        } else {
            DbBookRecent.clearRecent(activity.context, false);
            if (PrefZtwo.recentClear) DbBookRecent.clearRecent(activity.context, true);
            else DbBookRecent.trimRecent(activity.context, true);
        }
    }
}
