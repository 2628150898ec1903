/*
 * Draws an address bar button that, when it is the option button, shows a capital initial in place
 * of an image. updateIcon takes the name from the chosen engine index, or from the host of the own
 * search address when the index is outside searchUrlPrefixes. It then clears the drawable and
 * invalidates, and onDraw paints the letter only while no drawable is set.
 */
package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.pref.PrefZtwo;

/**
 * A button of the address bar. The option button (initIcon with option) draws the initial of the
 * search engine chosen (PrefZtwo.mSearchType2).
 */
public class MyIconView extends MyButtonImage {
    public boolean isOption;
    public boolean isBar;
    public String letter;
    public Paint letterPaint;

    public MyIconView(Context context) {
        super(context);
    }

    public MyIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text colour on a bar of color (0 the theme's); a hint's is half seen. */
    public static int getIconColor(int color, boolean hint) {
        int back = color != 0 ? color : MainApp.isDarkMode ? Color.BLACK : Color.WHITE;
        // Perceived brightness from the Rec. 601 weights: white gives 255, so the text is dark
        // 0xFF202020; black gives 0, so the text is light 0xFFF5F5F5.
        double light = 0.299 * Color.red(back) + 0.587 * Color.green(back) + 0.114 * Color.blue(back);
        int text = light < 128 ? 0xFFF5F5F5 : 0xFF202020;
        // A hint keeps the RGB and sets alpha to 0x80, about half opaque.
        return hint ? (text & 0x00FFFFFF) | 0x80000000 : text;
    }

    public void initIcon(boolean option, boolean bar) {
        // A view with the option_icon id counts as the option button even when option is false.
        isOption = option || getId() == com.mycompany.app.R.id.option_icon;
        isBar = bar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letter != null && getDrawable() == null) {
            if (letterPaint == null) {
                letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                letterPaint.setTextAlign(Paint.Align.CENTER);
            }
            letterPaint.setColor(getIconColor(0, false));
            letterPaint.setTextSize(getHeight() * 0.45f);
            canvas.drawText(letter, getWidth() / 2.0f, getHeight() * 0.62f, letterPaint);
        }
    }

    @Override
    public void release() {
        super.release();
        letterPaint = null;
    }

    /** The option button shows the chosen engine's initial (an own engine's by its address). */
    public void updateIcon() {
        if (!isOption) {
            return;
        }
        setImageDrawable(null);
        int type = PrefZtwo.mSearchType2;
        String name;
        if (type >= 0 && type < MainConst.searchUrlPrefixes.length) {
            name = MyPopupMenu.getEngineName(type);
        } else {
            String host = PrefZtwo.mSearchPath == null ? null : android.net.Uri.parse(PrefZtwo.mSearchPath).getHost();
            name = host == null ? "" : host.replaceFirst("^www\\.", "");
        }
        // An empty name, from a null address or a null host, shows "?".
        letter = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        setContentDescription(name);
        invalidate();
    }
}
