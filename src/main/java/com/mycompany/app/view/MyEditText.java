package com.mycompany.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {
    public final Paint elinePaint = new Paint();
    public boolean drawEline;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawEline) {
            float width = getResources().getDisplayMetrics().density * 2;
            int y = getScrollY() + getHeight();
            canvas.drawRect(getScrollX(), y - width, getScrollX() + getWidth(), y, elinePaint);
        }
    }

    public void release() {
        setOnFocusChangeListener(null);
        setOnEditorActionListener(null);
    }

    /** Draws the underline of the field or not. */
    public void setDrawEline(boolean draw) {
        drawEline = draw;
        invalidate();
    }

    /** The underline's colour; setting it turns the underline on. */
    public void setElineColor(int color) {
        elinePaint.setColor(color);
        setDrawEline(true);
    }
}
