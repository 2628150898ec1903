/*
 * Builds one stop button inside a frame and passes its taps to a single listener. initView has to
 * run before the button exists. setTtsListener can be called before or after it, because the click
 * handler reads the listener field at tap time, and a null listener makes taps do nothing.
 */
package com.mycompany.app.wview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.view.MyButtonImage;

/**
 * Shown over the page while a text tapped on it is spoken: a round stop button at the bottom;
 * a tap on it tells the listener.
 */
public class WebTtsView extends FrameLayout {
    public MyButtonImage stopButton;
    public TtsListener listener;

    public interface TtsListener {
        void onTtsAction();
    }

    public WebTtsView(Context context) {
        super(context);
    }

    public WebTtsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        Context context = getContext();
        // Fifty-six dp, rounded to whole pixels, sets both the button's width and height and its
        // bottom margin, so the button sits one button-height above the bottom edge.
        int size = Math.round(MainUtil.dpToPx(context, 56));
        stopButton = new MyButtonImage(context);
        stopButton.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        // The dark-mode flag is read only here, so a later theme change does not restyle a button
        // that already exists.
        stopButton.setBackgroundResource(MainApp.isDarkMode ? R.drawable.round_button_dark : R.drawable.round_button_light);
        stopButton.setImageResource(MainApp.isDarkMode ? R.drawable.outline_stop_dark_24 : R.drawable.outline_stop_black_24);
        stopButton.setContentDescription(context.getString(R.string.tts_stop));
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = size;
        addView(stopButton, params);
        stopButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTtsAction();
            }
        });
    }

    public void setTtsListener(TtsListener listener) {
        this.listener = listener;
    }
}
