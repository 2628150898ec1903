/*
 * Clears MainListView.scrollAnimator once the scroll animation ends or is cancelled, which makes
 * MainListAnimationUpdateListener ignore any later frames; start and repeat need no action.
 */
package com.mycompany.app.main;

import android.animation.Animator;

class MainListAnimatorListener implements Animator.AnimatorListener {
    public final MainListView listView;

    public MainListAnimatorListener(MainListView mainListView) {
        this.listView = mainListView;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.listView.scrollAnimator = null;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.listView.scrollAnimator = null;
    }
}
