package com.mycompany.app.main;

import android.view.View;

/**
 * The search bar takes the touches on it, so they do not reach the header below it.
 */
class MainListView2$23 implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
    }
}
