/*
 * Fades one view in or out over 200 ms through its ViewPropertyAnimator, keeping the running
 * animator in a field so that a later fade or cancel can stop it first. fade always cancels first,
 * then tells the listener onFadeStart. It then either jumps straight to the end state or animates
 * alpha; the animation's end action clears the animator, runs onChange and calls onFadeEnd.
 * release stops any animation without telling anyone and drops the listener.
 */
package com.mycompany.app.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Fades one view in or out and tells its listener; the My*Fade* views hold one each.
 */
public final class MyFade {
    public final View view;
    public MyFadeListener listener;
    public ViewPropertyAnimator animator;
    /**
     * Run whenever a fade starts or ends, for views that publish the running animator.
     */
    public Runnable onChange;

    public MyFade(View view) {
        this.view = view;
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            if (onChange != null) {
                onChange.run();
            }
            if (listener != null) {
                listener.onFadeCancel();
            }
        }
    }

    public void fade(boolean show, boolean animate) {
        cancel();
        if (listener != null) {
            listener.onFadeStart(show, animate);
        }
        // The jump is taken when no animation is asked for, or when the view is already where the
        // fade would take it: VISIBLE at alpha 1 for show, or not VISIBLE for hide.
        if (!animate || (show ? view.getVisibility() == View.VISIBLE && view.getAlpha() == 1
                : view.getVisibility() != View.VISIBLE)) {
            view.setAlpha(1);
            view.setVisibility(show ? View.VISIBLE : View.GONE);
            if (listener != null) {
                listener.onFadeEnd(show);
            }
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0);
            view.setVisibility(View.VISIBLE);
        }
        animator = view.animate().alpha(show ? 1 : 0).setDuration(200).withEndAction(() -> {
            animator = null;
            if (onChange != null) {
                onChange.run();
            }
            if (!show) {
                view.setVisibility(View.GONE);
                view.setAlpha(1);
            }
            if (listener != null) {
                listener.onFadeEnd(show);
            }
        });
        if (onChange != null) {
            onChange.run();
        }
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        listener = null;
    }
}
