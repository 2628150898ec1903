package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A check box drawn as a box that fills when checked.
 */
public class MyButtonCheck extends View {
    public int bgColor;
    public int bgPressColor;
    /** Drawn over the button while it is pressed (0: nothing). */
    public int bgPreColor;
    public android.graphics.drawable.Drawable checkIcon;
    public int checkWidth;
    public boolean isChecked;
    /** A dot in the corner: something new behind the button. */
    public boolean noti;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** With setIconRes: drawn for the unchecked state (checkIcon for the checked one). */
    public android.graphics.drawable.Drawable uncheckIcon;

    public MyButtonCheck(Context context) {
        super(context);
    }

    public MyButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fades the button out, then it is gone. */
    public void hideAnim() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        animate().cancel();
        animate().alpha(0).setDuration(200).withEndAction(() -> {
            setVisibility(GONE);
            setAlpha(1);
        }).start();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (noti) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            float r = Math.max(3, getWidth() / 14f);
            canvas.drawCircle(getWidth() - 3 * r, 3 * r, r, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bgPreColor != 0 && isPressed()) {
            canvas.drawColor(bgPreColor);
        }
        if (uncheckIcon == null && bgColor == 0 && checkIcon != null) {
            // An icon over the view's own background, shown while checked.
            if (isChecked) {
                int size = Math.min(getWidth(), getHeight()) / 2;
                int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
                checkIcon.setBounds(left, top, left + size, top + size);
                checkIcon.draw(canvas);
            }
            return;
        }
        if (uncheckIcon != null) {
            android.graphics.drawable.Drawable icon = isChecked ? checkIcon : uncheckIcon;
            if (icon != null) {
                icon.setBounds(0, 0, getWidth(), getHeight());
                icon.draw(canvas);
            }
            return;
        }
        if (bgColor != 0) {
            // A colour choice: a round swatch, with the check icon over it when chosen.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isPressed() ? bgPressColor : bgColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - 1, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(0xFF9E9E9E);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - 1, paint);
            if (isChecked && checkIcon != null) {
                int size = checkWidth > 0 ? Math.min(checkWidth, Math.min(getWidth(), getHeight())) : Math.min(getWidth(), getHeight()) / 2;
                int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
                checkIcon.setBounds(left, top, left + size, top + size);
                checkIcon.draw(canvas);
            }
            return;
        }
        float stroke = getWidth() / 12.0f;
        float gap = getWidth() / 5.0f;
        paint.setStrokeWidth(stroke);
        paint.setColor(isChecked ? 0xFF1E66C8 : 0xFF9E9E9E);
        paint.setStyle(isChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRect(gap, gap, getWidth() - gap, getHeight() - gap, paint);
    }

    public void setChecked(boolean checked, boolean animate) {
        if (isChecked != checked) {
            isChecked = checked;
            invalidate();
        }
    }

    public void release() {
        setOnClickListener(null);
        checkIcon = null;
        uncheckIcon = null;
    }

    /** Makes the button a colour swatch (its colour, and while pressed). */
    public void setBgColor(int color, int pressColor) {
        bgColor = color;
        bgPressColor = pressColor;
        invalidate();
    }

    public void setBgPreColor(int color) {
        bgPreColor = color;
    }

    /** The icon drawn over a chosen swatch; the second is for dark mode (0: the same). */
    public void setCheckIcon(int resId, int darkResId) {
        checkIcon = getContext().getDrawable(darkResId != 0 && com.mycompany.app.main.MainApp.isDarkMode ? darkResId : resId);
        invalidate();
    }

    /**
     * Draws these icons for the checked and unchecked states instead of the box.
     */
    public void setIconRes(int checkRes, int uncheckRes) {
        checkIcon = checkRes == 0 ? null : getContext().getDrawable(checkRes);
        uncheckIcon = uncheckRes == 0 ? null : getContext().getDrawable(uncheckRes);
        invalidate();
    }

    public void setCheckWidth(int width) {
        checkWidth = width;
    }

    public void setNoti(boolean noti) {
        this.noti = noti;
        invalidate();
    }

    /** Shows the button, fading it in. */
    public void showAnim() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setAlpha(0);
            setVisibility(VISIBLE);
        }
        animate().alpha(1).setDuration(200).start();
    }
}
