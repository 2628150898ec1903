/*
 * Click listener whose constructor and onClick each throw a NullPointerException through throw
 * null.
 */
package com.mycompany.app.main;

import android.view.View;

class MainListEmptyClickListener implements View.OnClickListener {
    public MainListEmptyClickListener() {
        throw null;
    }

    @Override
    public final void onClick(View view) {
        throw null;
    }
}
