/*
 * A full-screen white panel that stacks a message and three buttons in the centre. Each button
 * carries a fixed type, and that type picks the listener method it calls. Because the panel is
 * clickable, taps on it do not pass through to the page beneath.
 */
package com.mycompany.app.web;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mycompany.app.R;

/**
 * The notice shown over a page whose certificate failed: retry, reload, or leave it (done).
 */
public class WebSslView extends LinearLayout {
    public interface SslViewListener {
        void onSslRetry();

        void onSslDone();

        void onSslReload();
    }

    public SslViewListener listener;

    public WebSslView(Context context, SslViewListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        TextView text = new TextView(context);
        text.setText(R.string.ssl_error);
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        addView(text);
        addButton(context, R.string.retry, 0);
        addButton(context, R.string.reload_page, 1);
        addButton(context, R.string.close, 2);
    }

    /**
     * Type 0 calls retry, 1 calls reload, and any other value calls done.
     */
    private void addButton(Context context, int text, final int type) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> {
            // With no listener a tap does nothing.
            if (listener == null) {
                return;
            }
            if (type == 0) {
                listener.onSslRetry();
            } else if (type == 1) {
                listener.onSslReload();
            } else {
                listener.onSslDone();
            }
        });
        addView(button);
    }
}
