/*
 * Runs each tick of a WebNestFrame drag bounce. It folds the animated value into dragX and posts
 * an invalidate so dispatchDraw shifts the page. It stops once dragAnim is cleared and skips
 * unchanged values.
 */
package com.mycompany.app.web;

import android.animation.ValueAnimator;

import com.mycompany.app.main.MainApp;

class WebNestFrame$9 implements ValueAnimator.AnimatorUpdateListener {
    public final WebNestFrame frame;
    public WebNestFrame$9(WebNestFrame webNestFrame) {
        this.frame = webNestFrame;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (frame.dragAnim == null) {
            return;
        }
        // Folds the animated value into a negative offset that grows to -MainApp.dragSize and returns to
        // 0. With MainApp.dragSize at 100, 40 gives -40 and 150 gives -50.
        int dragInt = (int)animator.getAnimatedValue();
        if (dragInt < MainApp.dragSize) {
            dragInt = -dragInt;
        } else {
            dragInt = -(MainApp.dragSize * 2 - dragInt);
        }
        if (frame.dragX == dragInt) {
            return;
        }
        frame.dragX = dragInt;
        // dragTarget is 0 from startDragBounce and the last folded value is 0, so the closing
        // frame always posts a redraw.
        if (frame.inDraw && Float.compare(dragInt, frame.dragTarget) != 0) {
            return;
        }
        frame.post(new Runnable() {
            @Override
            public void run() {
                frame.invalidate();
            }
        });
    }
}
