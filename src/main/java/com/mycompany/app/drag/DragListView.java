/*
 * Reorders a list's rows by dragging. onInterceptTouchEvent takes a down touch that lands inside a
 * row's handle view and calls startDrag, which draws the row into dragBitmap and dims the row
 * itself. From then on onTouchEvent gets the gesture: it moves dragY so that dispatchDraw paints
 * the picture under the finger. On release, getDropPosition turns the finger's y into a row index,
 * stopDrag clears the state, and the listener hears from and to. A dragPosition other than -1 is
 * what both touch methods read as a drag in progress.
 */
package com.mycompany.app.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows are put in another order by dragging: a touch on a row's handle (the view
 * handleId) picks the row up, it follows the finger as a picture, and where it is let go the
 * DropListener is told the row's old and new place.
 */
public class DragListView extends ListView {
    public interface DropListener {
        void onDrop(int from, int to);
    }

    public boolean dragEnabled = true;
    /**
     * Zero means no handle was set, and onInterceptTouchEvent then never starts a drag.
     */
    public int handleId;
    public DropListener dropListener;
    /** The row being dragged, -1 for none. */
    public int dragPosition = -1;
    public Bitmap dragBitmap;
    public View dragView;
    /**
     * The finger's last y in list coordinates; less touchOffset it gives the top of the picture.
     */
    public float dragY;
    public float touchOffset;

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        // Turning dragging off also drops a drag in progress and restores the row.
        if (!enabled) {
            stopDrag();
        }
    }

    public void setDropListener(int handleId, DropListener listener) {
        this.handleId = handleId;
        dropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && dragEnabled && handleId != 0) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            View handle = row == null ? null : row.findViewById(handleId);
            if (handle != null && handle.getVisibility() == VISIBLE) {
                int[] rowPlace = new int[2];
                int[] handlePlace = new int[2];
                row.getLocationInWindow(rowPlace);
                handle.getLocationInWindow(handlePlace);
                // x is the touch measured from the handle's left edge, with the handle's offset
                // inside the row taken from the two window positions. E.g. a handle 300 px into a
                // row at left 0: a touch at 320 gives 20, inside a 48 px handle, while a touch at
                // 100 gives -200 and no drag.
                float x = event.getX() - row.getLeft() - (handlePlace[0] - rowPlace[0]);
                if (x >= 0 && x < handle.getWidth()) {
                    startDrag(position, event.getY());
                    return true;
                }
            }
        }
        // While dragging, every event is intercepted, so the gesture goes to onTouchEvent and not
        // to the rows or the list's own scrolling.
        return dragPosition != -1 || super.onInterceptTouchEvent(event);
    }

    /** Picks up the row at position, touched at y. */
    public void startDrag(int position, float y) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return;
        }
        dragPosition = position;
        dragView = row;
        // Keeps the same point of the row under the finger: touched 20 px below the row's top, a
        // finger at y 300 puts the picture's top at 280.
        touchOffset = y - row.getTop();
        dragY = y;
        // A row not yet laid out has zero size and gets no picture, though the drag still runs.
        if (row.getWidth() > 0 && row.getHeight() > 0) {
            dragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(dragBitmap));
        }
        // The row stays in place, dimmed, to mark where the picture came from.
        row.setAlpha(0.3f);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == -1) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int from = dragPosition;
                int to = getDropPosition(event.getY());
                // State is cleared before the listener runs, so the list is back to normal when it
                // reorders the data; a drop on the same row reports nothing.
                stopDrag();
                if (dropListener != null && to != from) {
                    dropListener.onDrop(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /** The place a row let go at y takes: the row there, or the first or last past the ends. */
    public int getDropPosition(float y) {
        // Counts 0 without an adapter; the clamp below then returns 0, because count - 1 is -1.
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int position = pointToPosition(getWidth() / 2, (int) y);
        if (position == INVALID_POSITION) {
            View first = getChildAt(0);
            // Outside any row, a y above the first visible row means the top, and anything else
            // (below the last row or in a gap) means the last, e.g. 5 rows and y below them all
            // gives 4.
            position = first != null && y < first.getTop() ? 0 : count - 1;
        }
        return Math.max(0, Math.min(position, count - 1));
    }

    public void stopDrag() {
        if (dragView != null) {
            dragView.setAlpha(1.0f);
        }
        dragView = null;
        dragPosition = -1;
        dragBitmap = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // Drawn after the children, so the picture lies on top of the rows.
            canvas.drawBitmap(dragBitmap, 0, dragY - touchOffset, null);
        }
    }
}
