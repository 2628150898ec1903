package com.mycompany.app.main;

import android.view.View;

/**
 * Takes the clicks on a list's header, so that they do not reach the list under it.
 */
class MainListHeaderClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
