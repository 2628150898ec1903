/*
 * Builds a dark horizontal bar from a message view and two hidden action views. show fills them,
 * adds the bar to the bottom of the given parent and schedules dismiss. dismiss runs from the
 * timer or from a tap on an action. It removes the bar, tells the SnackbarListener passed to show,
 * and then tells the SnackHideListener set through setListener.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A bar at the bottom of a screen with a message and up to two actions; it hides itself after a
 * while.
 */
public class MySnackbar extends LinearLayout {
    public interface SnackbarListener {
        void onDismiss();

        void onFirstAction();

        void onSecondAction();
    }

    public interface SnackHideListener {
        void onHide();
    }

    /**
     * One Runnable instance, so that dismiss can cancel the pending timer with removeCallbacks.
     */
    public final Runnable hideRunnable = this::dismiss;
    public SnackbarListener listener;
    public SnackHideListener hideListener;
    public TextView messageView;
    public TextView firstView;
    public TextView secondView;

    public MySnackbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF323232);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        messageView = new TextView(context);
        messageView.setTextColor(0xFFFAFAFA);
        // Width 0 with weight 1 lets the message take all the room the visible actions leave.
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        firstView = addAction(context, pad);
        secondView = addAction(context, pad);
    }

    private TextView addAction(Context context, int pad) {
        TextView view = new TextView(context);
        view.setTextColor(0xFF8AB4F8);
        view.setPadding(pad, 0, 0, 0);
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    public void dismiss() {
        // Clears the timer so that a manual dismiss is not followed by a second one.
        removeCallbacks(hideRunnable);
        ViewGroup parent = (ViewGroup) getParent();
        // When the bar is not attached, nothing is removed and neither listener is called, so a
        // dismiss after removal notifies no one.
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (listener != null) {
            listener.onDismiss();
        }
        if (hideListener != null) {
            hideListener.onHide();
        }
    }

    public void setListener(SnackHideListener hideListener) {
        this.hideListener = hideListener;
    }

    /**
     * Puts the bar at the bottom of parent with message and the actions whose text is given.
     */
    public void show(ViewGroup parent, CharSequence message, CharSequence first, CharSequence second,
            SnackbarListener listener) {
        this.listener = listener;
        messageView.setText(message);
        setAction(firstView, first, () -> {
            if (this.listener != null) {
                this.listener.onFirstAction();
            }
        });
        setAction(secondView, second, () -> {
            if (this.listener != null) {
                this.listener.onSecondAction();
            }
        });
        ViewGroup.LayoutParams params;
        // Layout params match the parent's type so the bar sits at the bottom; -1 and -2 are
        // MATCH_PARENT and WRAP_CONTENT. Other parents get plain params with no bottom placement.
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params = lp;
        } else if (parent instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        } else {
            params = new ViewGroup.LayoutParams(-1, -2);
        }
        parent.addView(this, params);
        // The bar stays 3 s with no first action and 6 s when one is shown.
        postDelayed(hideRunnable, TextUtils.isEmpty(first) ? 3000 : 6000);
    }

    private void setAction(TextView view, CharSequence text, Runnable action) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
            return;
        }
        view.setText(text);
        view.setVisibility(VISIBLE);
        // A tap runs the action and then dismisses, so onFirstAction or onSecondAction comes
        // before onDismiss.
        view.setOnClickListener(v -> {
            action.run();
            dismiss();
        });
    }
}
