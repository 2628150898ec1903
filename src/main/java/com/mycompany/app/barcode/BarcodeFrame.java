/*
 * Draws the scan overlay: a dim mask around a square window, a faint outline inset from the
 * window, bright corner marks, and a hint text below. onSizeChanged computes the window bounds and
 * the text layout from the view size, then tells the listener where the action button should sit.
 * onDraw only reads those fields, which stay zero until the first size change.
 */
package com.mycompany.app.barcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;

public class BarcodeFrame extends View
{
    public float unitSize;
    public float cornerSize;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public Paint maskPaint;
    public Paint framePaint;
    public StaticLayout textLayout;
    public BarcodeListener listener;

    public BarcodeFrame(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        unitSize = MainApp.defaultTextSize;
        // cornerSize is both the inset of the outline from the window and how far each corner mark
        // reaches past the outline. The stroke is a quarter unit wide.
        cornerSize = unitSize / 8.0f;

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(0x70000000);

        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(unitSize / 4.0f);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        if (maskPaint == null || framePaint == null)
        {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        // The four rectangles cover everything outside the window without overlapping: full-width
        // bands above and below it, and side bands between top and bottom.
        canvas.drawRect(0, 0, width, top, maskPaint);
        canvas.drawRect(0, bottom, width, height, maskPaint);
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, width, bottom, maskPaint);

        float frameLeft = left + cornerSize;
        float frameTop = top + cornerSize;
        float frameRight = right - cornerSize;
        float frameBottom = bottom - cornerSize;
        framePaint.setColor(0x70FFFFFF);
        canvas.drawLine(frameLeft, frameTop, frameRight, frameTop, framePaint);
        canvas.drawLine(frameLeft, frameBottom, frameRight, frameBottom, framePaint);
        canvas.drawLine(frameLeft, frameTop, frameLeft, frameBottom, framePaint);
        canvas.drawLine(frameRight, frameTop, frameRight, frameBottom, framePaint);

        framePaint.setColor(Color.WHITE);
        // Each corner mark runs from cornerSize outside the outline to unitSize inside it. For
        // example, a unitSize of 40 gives a cornerSize of 5, so each mark is 45 px long.
        canvas.drawLine(frameLeft, frameTop - cornerSize, frameLeft, frameTop + unitSize, framePaint);
        canvas.drawLine(frameLeft - cornerSize, frameTop, frameLeft + unitSize, frameTop, framePaint);
        canvas.drawLine(frameRight, frameTop - cornerSize, frameRight, frameTop + unitSize, framePaint);
        canvas.drawLine(frameRight + cornerSize, frameTop, frameRight - unitSize, frameTop, framePaint);
        canvas.drawLine(frameLeft, frameBottom + cornerSize, frameLeft, frameBottom - unitSize, framePaint);
        canvas.drawLine(frameLeft - cornerSize, frameBottom, frameLeft + unitSize, frameBottom, framePaint);
        canvas.drawLine(frameRight, frameBottom + cornerSize, frameRight, frameBottom - unitSize, framePaint);
        canvas.drawLine(frameRight + cornerSize, frameBottom, frameRight - unitSize, frameBottom, framePaint);

        if (textLayout != null)
        {
            // The translate is not restored, which is why the text is drawn last.
            canvas.translate((width - textLayout.getWidth()) / 2.0f,
                    frameBottom + MainApp.marginSmall);
            textLayout.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int prevWidth, int prevHeight)
    {
        super.onSizeChanged(width, height, prevWidth, prevHeight);
        // The window is a square with a side equal to the shorter view side minus two large
        // margins. Example: a 1080x1920 view with a marginLarge of 48 gives 984. The square is
        // raised by size/4 = 246, so top = 960-492-246 = 222 and bottom = 1206.
        int size = Math.min(width, height) - MainApp.marginLarge * 2;
        float frameMidX = width / 2.0f;
        float frameMidY = height / 2.0f;
        float frameOffset = size / 4.0f;
        left = frameMidX - (size / 2.0f);
        right = frameMidX + (size / 2.0f);
        top = frameMidY - (size / 2.0f) - frameOffset;
        bottom = frameMidY + (size / 2.0f) - frameOffset;

        // A zero or negative size leaves the previous text layout in place.
        if (size > 0)
        {
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(MainApp.defaultTextSize);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            Resources res = getResources();
            String text = res.getString(R.string.barcode_hint);
            textLayout = MainUtil.createStaticLayout(text, textPaint, size, Layout.Alignment.ALIGN_CENTER);
        }

        if (listener != null)
        {
            // The margin is half of the space below the window after removing marginLarge.
            // Continuing the example, (1920-1206-48)/2 = 333.
            listener.onBottomMarginChanged((int)((height - bottom - MainApp.marginLarge) / 2.0f));
        }
    }

    public void setListener(BarcodeListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // The screen is kept on only while the overlay is visible.
        setKeepScreenOn(visibility == VISIBLE);
    }

    public interface BarcodeListener
    {
        void onBottomMarginChanged(int margin);
    }
}
