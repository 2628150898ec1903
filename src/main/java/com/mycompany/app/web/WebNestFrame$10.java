/*
 * Ends a drag bounce: whether the frame's dragAnim finishes or is cancelled, it clears dragAnim
 * and sets dragX back to 0, so startDragBounce can run again and dispatchDraw stops shifting the
 * page.
 */
package com.mycompany.app.web;

import android.animation.Animator;

class WebNestFrame$10 implements Animator.AnimatorListener {
    public final WebNestFrame frame;
    public WebNestFrame$10(WebNestFrame webNestFrame) {
        this.frame = webNestFrame;
    }
    @Override
    public void onAnimationStart(Animator animator) {
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        frame.dragAnim = null;
        frame.dragX = 0;
    }
    @Override
    public void onAnimationCancel(Animator animator) {
        frame.dragAnim = null;
        frame.dragX = 0;
    }
    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
