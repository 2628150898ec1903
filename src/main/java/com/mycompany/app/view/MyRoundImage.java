package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mycompany.app.image.ImageSizeListener;

/**
 * An image view that reports its size to a listener whenever it changes.
 */
public class MyRoundImage extends ImageView {
    public int defaultColor;
    public int defaultIcon;
    public String defaultText;
    public ImageSizeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyRoundImage(Context context) {
        this(context, null);
    }

    public MyRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the icon res on a round background of color.
     */
    /** A colour behind the image (for pictures with see-through parts). */
    public void setBackColor(int color) {
        setBackgroundColor(color);
    }

    public void setBgIcon(int color, int res) {
        ShapeDrawable back = new ShapeDrawable(new OvalShape());
        back.getPaint().setColor(color);
        setBackground(back);
        setImageResource(res);
    }

    public void setListener(ImageSizeListener listener) {
        this.listener = listener;
    }

    public void updateLayout() {
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(this, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null || defaultColor == 0) {
            super.onDraw(canvas);
            return;
        }
        // no image: a circle of the default colour with the text's first letter, else the icon
        float size = Math.min(getWidth(), getHeight());
        paint.setColor(defaultColor);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, size / 2, paint);
        if (!TextUtils.isEmpty(defaultText)) {
            paint.setColor(0xFF616161);
            paint.setTextSize(size / 2);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(defaultText.substring(0, 1).toUpperCase(), getWidth() / 2.0f,
                    getHeight() / 2.0f - (paint.descent() + paint.ascent()) / 2, paint);
        } else if (defaultIcon != 0) {
            Drawable icon = getContext().getDrawable(defaultIcon);
            if (icon != null) {
                int inset = Math.round(size / 4);
                icon.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
                icon.draw(canvas);
            }
        }
    }

    public void release() {
        listener = null;
        setImageDrawable(null);
    }

    /** Shows a circle of color with the icon in place of an image. */
    public void setDefaultIcon(int color, int icon) {
        setDefaultIcon(color, icon, null);
    }

    /** Shows a circle of color with the first letter of text, or the icon without a text. */
    public void setDefaultIcon(int color, int icon, String text) {
        defaultColor = color;
        defaultIcon = icon;
        defaultText = text;
        setImageDrawable(null);
        invalidate();
    }

    /** Draws the image with a margin, for a small icon such as a site's. */
    public void setIconSmall(boolean small) {
        int pad = small ? Math.round(getResources().getDisplayMetrics().density * 8) : 0;
        setPadding(pad, pad, pad, pad);
    }
}
