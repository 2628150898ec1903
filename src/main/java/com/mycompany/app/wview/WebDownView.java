package com.mycompany.app.wview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mycompany.app.main.MainApp;

/**
 * The button over the page that appears when the page plays media: a tap or a long press goes to
 * the listener; it can show how many downloads run (setDownState).
 */
public class WebDownView extends FrameLayout {
    public interface DownViewListener {
        void onClick();

        void onLongClick();
    }

    public DownViewListener listener;
    public TextView stateView;
    public Paint backPaint;
    public int downState;

    public WebDownView(Context context) {
        super(context);
        setWillNotDraw(false);
        int size = MainApp.BUTTON_SIZE > 0 ? MainApp.BUTTON_SIZE : 48;
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextColor(0xFFFFFFFF);
        stateView.setText("\u2193");
        LayoutParams params = new LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        params.setMargins(0, 0, MainApp.SIDE_MARGIN, MainApp.BOTTOM_MARGIN);
        addView(stateView, params);
        stateView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
        stateView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onLongClick();
            }
            return true;
        });
    }

    public void setListener(DownViewListener listener) {
        this.listener = listener;
    }

    /** The number of downloads running, shown on the button (0: the arrow alone). */
    public void setDownState(int state) {
        downState = state;
        stateView.setText(state > 0 ? "\u2193" + state : "\u2193");
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (backPaint == null) {
            backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backPaint.setColor(0xE01E66C8);
        }
        float r = stateView.getWidth() / 2f;
        canvas.drawCircle(stateView.getLeft() + r, stateView.getTop() + r, r, backPaint);
        super.dispatchDraw(canvas);
    }
}
