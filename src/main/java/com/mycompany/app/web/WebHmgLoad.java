package com.mycompany.app.web;

import android.app.Activity;
import android.view.View;

/**
 * Fills the placeholders of a gallery listed by WebHmgTask, as WebEmgLoad does: each entry's page
 * is in DataUrl.mPageList.
 */
public class WebHmgLoad extends WebEmgLoad {
    public WebHmgLoad(Activity activity, View parent, String pageUrl, boolean first,
                      WebLoadWrap.EmgLoadListener listener) {
        super(activity, parent, pageUrl, first, listener);
    }
}
