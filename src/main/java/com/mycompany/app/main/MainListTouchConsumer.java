/*
 * Touch listener that consumes every touch when isCaptive is true and lets every touch pass when
 * it is false, whatever the event.
 */
package com.mycompany.app.main;

import android.view.MotionEvent;
import android.view.View;

class MainListTouchConsumer implements View.OnTouchListener {
    public final boolean isCaptive;

    public MainListTouchConsumer(boolean isCaptive) {
        this.isCaptive = isCaptive;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.isCaptive;
    }
}
