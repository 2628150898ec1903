/*
 * Forwards each frame of the list's scroll animation to MainListView.updateFloatingGroup, passing
 * the animator's current float value with true.
 */
package com.mycompany.app.main;

import android.animation.ValueAnimator;

class MainListAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final MainListView listView;

    public MainListAnimationUpdateListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // MainListAnimatorListener sets scrollAnimator to null when the animation ends or is
        // cancelled, and frames arriving after that are dropped here.
        if (this.listView.scrollAnimator == null) {
            return;
        }
        this.listView.updateFloatingGroup(((Float) valueAnimator.getAnimatedValue()).floatValue(), true);
    }
}
