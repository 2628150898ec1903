package com.mycompany.app.main;

import android.view.View;

/**
 * Takes the clicks on a list's search bar, so that they do not reach the header under it.
 */
class MainListSearchClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
