/*
 * Draws a round floating button near the bottom edge of its own view area and turns touches on it
 * into either a click or a long-press drag that snaps to a left, center or right slot.
 * dispatchTouchEvent drives four flags (touchInside, pressed, tapPending, dragging): a down inside
 * the button starts a press animation, an up while tapPending posts onClick, and the
 * GestureDetector's long press switches to dragging so later moves go through moveTo. Releasing a
 * drag starts a ValueAnimator that walks the button to the chosen slot and reports it through
 * onSnapped. A main-looper EventHandler hides the view two seconds after the last interaction
 * unless it is pressed or snapping, while reset, cancelSnap and destroy stop the animators and
 * clear that state. setShowUpPos, onSizeChanged and updatePosition set the resting position that
 * onDraw uses whenever no drag or snap is running.
 */
package com.mycompany.app.wview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.google.android.gms.internal.ads.UiHelper;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefEditor;

import java.lang.ref.WeakReference;

public class WebUpView extends View {
    /**
     * 0 is the showUpPos value for which setShowUpPos hides the view; 1 to 3 are the slot values
     * shared by showUpPos, updatePosition and snapMode.
     */
    public static final int DEFAULT_STATE = 0;
    private static final int STATE_LEFT = 1;
    private static final int STATE_CENTER = 2;
    private static final int STATE_RIGHT = 3;

    /**
     * onClick is posted after a tap ends with ACTION_UP; onSnapped receives snapMode (1 to 3) when
     * a snap animation ends or is cancelled through cancelSnap.
     */
    public interface UpViewListener {
        void onClick();
        void onSnapped(int position);
    }

    /**
     * Cleared by destroy; once false, touches are refused and invalidate and onDraw do nothing.
     */
    public boolean alive = true;
    public Context context;
    public int width;
    public int height;
    /**
     * Half the button side; adding it to a top-left corner gives the circle center.
     */
    public int halfSize;
    public int circleRadius;
    public int iconSize;
    /**
     * Top-left corners where the current snap starts and ends, read by the snap animator's update
     * listener on every frame.
     */
    public int startX;
    public int startY;
    public int targetX;
    public int targetY;

    public Paint mainPaint;
    public int mainColor;
    public int mainAlpha;
    public Paint subPaint;
    public int subColor;
    public int subAlpha;
    public Paint strokePaint;
    public int strokeColor;
    public Drawable icon;
    public int iconResId;
    /**
     * Resting top-left corner set by updatePosition; isInside and updateIconBounds measure from
     * it.
     */
    public int posX;
    public int posY;
    /**
     * Center of the resting spot; onDraw uses dragCenterX/dragCenterY instead while a drag or snap
     * runs.
     */
    public int centerX;
    public int centerY;

    /**
     * Press-ring scale, animated between 0.8 and 1.0; onDraw derives both fill alphas from it.
     */
    public float scale;
    public boolean pressed;
    public int downX;
    public int downY;

    public int showUpPos;
    /**
     * touchInside marks a gesture that began on the button, tapPending a touch that can still
     * become a click, dragging a long press that is moving the button.
     */
    public boolean touchInside;
    public boolean tapPending;
    public boolean dragging;
    /**
     * Button top-left minus the finger point at the long press, so the finger keeps its spot on
     * the button while dragging.
     */
    public int dragOffsetX;
    public int dragOffsetY;
    public int dragCenterX;
    public int dragCenterY;
    /**
     * View size captured at the long press; moveTo clamps to it and the snap targets are computed
     * from it.
     */
    public int viewWidth;
    public int viewHeight;
    public UpViewListener listener;
    public boolean dragEnabled;
    /**
     * Current top-left corner while dragging or snapping.
     */
    public int curX;
    public int curY;
    public int snapMode;
    public ValueAnimator snapAnimator;
    public GestureDetector gestureDetector;
    public ValueAnimator pressAnimator;
    public ValueAnimator releaseAnimator;

    /**
     * Created lazily by scheduleHide; message 0 asks the view to hide.
     */
    public EventHandler hideHandler;

    /**
     * Takes button, radius and icon sizes from MainApp constants; the view itself can be larger,
     * with the button drawn inside it.
     */
    public WebUpView(Context context) {
        super(context);
        this.context = context;
        width = MainApp.BUTTON_SIZE;
        height = MainApp.BUTTON_SIZE;
        halfSize = width / 2;
        circleRadius = MainApp.BUTTON_RADIUS;
        iconSize = MainApp.ICON_SIZE;

        gestureDetector = new GestureDetector(this.context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        // A long press only turns into a drag while the original touch is still a
                        // tap candidate; dragEnabled defaults to false, so dragging stays off
                        // until the field is set to true.
                        if (!alive || !pressed || !tapPending
                                || dragging || !dragEnabled) {
                            return;
                        }
                        tapPending = false;
                        dragging = true;
                        viewWidth = getWidth();
                        viewHeight = getHeight();
                        // Example: posX 100 and downX 130 give offset -30, so a finger later at x
                        // 200 moves the button to 170.
                        dragOffsetX = posX - downX;
                        dragOffsetY = posY - downY;
                        // Seeds the drag position from the resting one so the first drag frame
                        // draws the button where it already was.
                        curX = posX;
                        curY = posY;
                        dragCenterX = centerX;
                        dragCenterY = centerY;
                        startReleaseAnimation();
                        // pressed is still true here, so this only drops a pending hide and does
                        // not post a new one.
                        scheduleHide();
                        setVisibility(View.VISIBLE);
                        MainUtil.performHaptic(WebUpView.this);
                    }
                });
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            reset();
        }
    }

    /**
     * Any call, true or false, goes through reset and drops the current touch state.
     */
    public void setPressed(boolean selected) {
        super.setPressed(selected);
        reset();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (!alive) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // New touches are ignored until a running snap finishes.
                if (snapAnimator != null) {
                    return false;
                }
                float x = event.getX();
                float y = event.getY();
                touchInside = isInside(x, y);
                if (!touchInside) {
                    return false;
                }
                pressed = true;
                tapPending = true;
                dragging = false;
                downX = Math.round(x);
                downY = Math.round(y);
                // Starts the ring growing from 0.8 to 1.0 over 200 ms; skipped without a sub paint
                // or while a press animation is still running.
                if (subPaint != null && pressAnimator == null) {
                    scale = 0.8f;
                    pressAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
                    pressAnimator.setDuration(200);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        UiHelper.rewind(pressAnimator);
                    }
                    pressAnimator.addUpdateListener(
                            new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // subPaint is null after destroy, so late frames stop changing
                                    // scale.
                                    if (subPaint == null) {
                                        return;
                                    }
                                    scale = (float) animation.getAnimatedValue();
                                    invalidate();
                                }
                            });
                    pressAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clearing the field marks the animation as finished; onDraw's
                            // animation test and the next down's null check both depend on it.
                            pressAnimator = null;
                            invalidate();
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            pressAnimator = null;
                            invalidate();
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    // Stops the shrink animation so the two animators do not both write scale.
                    if (releaseAnimator != null) {
                        releaseAnimator.cancel();
                    }
                    pressAnimator.start();
                }
                // No hide countdown runs while the button is held.
                if (hideHandler != null) {
                    hideHandler.removeMessages(0);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves belonging to a gesture that began outside the button are refused.
                if (!touchInside) {
                    return false;
                }
                // pressed can be cleared mid-gesture by reset, so the remaining events only finish
                // the release and go to the base View.
                if (!pressed) {
                    tapPending = false;
                    dragging = false;
                    startReleaseAnimation();
                    scheduleHide();
                    return super.dispatchTouchEvent(event);
                }
                if (dragging) {
                    float x = event.getX();
                    float y = event.getY();
                    // Moves shorter than half SIDE_MARGIN from the last applied point are
                    // swallowed and also skip the gesture detector; for example, with a margin of
                    // 16, a 7 px move changes nothing.
                    if (MainUtil.getDistance(downX, x, downY, y) < MainApp.SIDE_MARGIN / 2.0f) {
                        return true;
                    }
                    // downX/downY now hold the last applied finger point rather than the original
                    // down point.
                    downX = Math.round(x);
                    downY = Math.round(y);
                    moveTo(downX + dragOffsetX, downY + dragOffsetY);
                    break;
                }
                if (tapPending) {
                    // Sliding off the button (plus margin) cancels the tap, so the later up sends
                    // no click.
                    if (!isInside(event.getX(), event.getY())) {
                        pressed = false;
                        tapPending = false;
                        startReleaseAnimation();
                        scheduleHide();
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (!touchInside) {
                    return false;
                }
                // Only ACTION_UP can click; ACTION_CANCEL just releases. The click is posted and
                // re-reads listener so a destroy before it runs stops the call.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (tapPending && listener != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                UpViewListener listener = WebUpView.this.listener;
                                if (listener != null) {
                                    listener.onClick();
                                }
                            }
                        });
                    }
                }
                if (!touchInside) {
                    return false;
                }
                if (!pressed) {
                    tapPending = false;
                    dragging = false;
                    startReleaseAnimation();
                    scheduleHide();
                    touchInside = false;
                    return super.dispatchTouchEvent(event);
                }
                // Snap the dragged button to the left, center or right of the bottom edge
                if (dragging && snapAnimator == null) {
                    int snapDist = Math.round(viewWidth / 3.0f);
                    startX = curX;
                    startY = curY;
                    if (startX + halfSize < snapDist) {
                        snapMode = STATE_LEFT;
                        targetX = MainApp.SIDE_MARGIN;
                    } else if (startX + halfSize > viewWidth - snapDist) {
                        snapMode = STATE_RIGHT;
                        targetX = viewWidth - width - MainApp.SIDE_MARGIN;
                    } else {
                        snapMode = STATE_CENTER;
                        targetX = Math.round((viewWidth - width) / 2.0f);
                    }
                    targetY = viewHeight - height - MainApp.BOTTOM_MARGIN;
                    final float distance = MainUtil.getDistance(startX, targetX, startY, targetY);
                    // cancelSnap returns at once here because no snap animator exists yet, so no
                    // onSnapped is reported for a zero-length snap.
                    if (distance <= 0) {
                        cancelSnap();
                    } else {
                        snapAnimator = ValueAnimator.ofFloat(distance, 0.0f);
                        // Duration scales with distance: 400 ms per shorter-side length, so 540 px
                        // in a 1080 px-wide view takes 200 ms.
                        snapAnimator.setDuration(
                                (long) (400.0f * distance / Math.min(viewWidth, viewHeight)));
                        snapAnimator.addUpdateListener(
                                new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator v) {
                                        if (snapAnimator == null) {
                                            return;
                                        }
                                        // ratio falls from 1 to 0 as the animated value goes from
                                        // distance to 0; with startX 100 and targetX 20, ratio 0.5
                                        // gives x 60.
                                        float ratio = (float) v.getAnimatedValue() / distance;
                                        int newX = Math.round(
                                                targetX - (targetX - startX) * ratio);
                                        int newY = Math.round(
                                                targetY - (targetY - startY) * ratio);
                                        // Skips redraws when the rounded position has not changed.
                                        if (newX == curX && newY == curY) {
                                            return;
                                        }
                                        moveTo(newX, newY);
                                    }
                                });
                        snapAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Clearing the field before scheduleHide lets the hide handler
                                // act; icon bounds and onDraw return to the resting posX/posY and
                                // centerX/centerY.
                                snapAnimator = null;
                                updateIconBounds();
                                scheduleHide();
                                invalidate();
                                UpViewListener listener = WebUpView.this.listener;
                                if (listener != null) {
                                    listener.onSnapped(snapMode);
                                }
                            }
                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                        snapAnimator.start();
                    }
                }
                // Every up or cancel that began on the button ends here with all flags cleared and
                // the ring shrinking.
                pressed = false;
                tapPending = false;
                dragging = false;
                startReleaseAnimation();
                scheduleHide();
                invalidate();
                touchInside = false;
                break;
            }
        }
        // The detector sees only events that reach this point; it needs the down and the following
        // moves to time the long press.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the view also drops touch state and stops animators.
        if (visibility != View.VISIBLE) {
            reset();
        }
    }

    /**
     * alive is cleared first, so invalidate calls made by the cancel callbacks below do nothing;
     * cancelSnap runs before listener is cleared and can still report onSnapped.
     */
    public final void destroy() {
        alive = false;
        if (pressAnimator != null) {
            pressAnimator.cancel();
            pressAnimator = null;
        }
        if (releaseAnimator != null) {
            releaseAnimator.cancel();
            releaseAnimator = null;
        }
        cancelSnap();
        if (hideHandler != null) {
            hideHandler.removeMessages(0);
            hideHandler = null;
        }
        context = null;
        listener = null;
        mainPaint = null;
        subPaint = null;
        strokePaint = null;
        icon = null;
        gestureDetector = null;
    }

    /**
     * 0 hides the view; other values recompute the resting spot from the current size, and values
     * other than 1 to 3 leave it unchanged.
     */
    public void setShowUpPos(int position) {
        if (showUpPos == position) {
            return;
        }
        showUpPos = position;
        if (showUpPos == 0) {
            setVisibility(View.GONE);
        } else {
            updatePosition(getWidth(), getHeight());
            invalidate();
        }
    }

    /**
     * Picks a dark or light palette and rebuilds only the paints whose color changed; a zero color
     * drops that paint. mainAlpha and subAlpha keep the base alphas because onDraw overwrites the
     * paint alpha on each frame.
     */
    public void setBgColors(boolean dark) {
        int mainColor;
        int subColor;
        int strokeColor;
        int iconDrawId;
        if (MainUtil.isDarkMode(dark)) {
            mainColor = PrefEditor.applyAlpha(Color.BLACK, PrefEditor.BG_ALPHA);
            subColor = 0xFF3F3F3F;
            strokeColor = 0xC0757575;
            iconDrawId = R.drawable.baseline_expand_less_white_24;
        } else {
            mainColor = PrefEditor.applyAlpha(Color.WHITE, PrefEditor.BG_ALPHA);
            subColor = 0xFFE0E0E0;
            strokeColor = 0x80757575;
            iconDrawId = R.drawable.baseline_expand_less_black_24;
        }
        boolean updated = false;
        if (this.mainColor != mainColor) {
            this.mainColor = mainColor;
            updated = true;
            if (mainColor != 0) {
                mainPaint = new Paint();
                mainPaint.setAntiAlias(true);
                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setColor(this.mainColor);
                mainAlpha = mainPaint.getAlpha();
            } else {
                mainPaint = null;
            }
        }
        if (this.subColor != subColor) {
            this.subColor = subColor;
            updated = true;
            if (subColor != 0) {
                subPaint = new Paint();
                subPaint.setAntiAlias(true);
                subPaint.setStyle(Paint.Style.FILL);
                subPaint.setColor(this.subColor);
                subAlpha = subPaint.getAlpha();
            } else {
                subPaint = null;
            }
        }
        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            updated = true;
            if (strokeColor != 0) {
                strokePaint = new Paint();
                strokePaint.setAntiAlias(true);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setStrokeWidth(MainApp.STROKE_WIDTH);
                strokePaint.setColor(this.strokeColor);
            } else {
                strokePaint = null;
            }
        }
        if (this.iconResId != iconDrawId) {
            this.iconResId = iconDrawId;
            updated = true;
            // Bounds are set right away because the new drawable has none of its own.
            icon = MainUtil.getDrawable(context, iconDrawId);
            updateIconBounds();
        }
        if (updated) {
            invalidate();
        }
    }

    // Hides the button after a delay unless it is being pressed
    public final void scheduleHide() {
        // Restarts the 2000 ms countdown. While pressed, an existing handler only loses its
        // pending message and no handler is created.
        if (hideHandler != null) {
            hideHandler.removeMessages(0);
        } else if (!pressed) {
            hideHandler = new EventHandler(this);
        }
        if (!pressed && hideHandler != null) {
            hideHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * Runs on the main looper and holds the view weakly, so a pending message does not keep the
     * view in memory; the hide conditions are checked again when the message arrives.
     */
    public static class EventHandler extends Handler {
        public final WeakReference<WebUpView> viewRef;

        public EventHandler(WebUpView view) {
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            WebUpView upView = viewRef.get();
            if (upView == null) {
                return;
            }
            if (msg.what == 0) {
                if (!upView.alive
                        || upView.pressed || upView.snapAnimator != null) {
                    return;
                }
                upView.hide();
            }
        }
    }

    /**
     * Clears touch flags and stops every animator; invalidate and scheduleHide run only when
     * something was actually active, and cancelSnap reports onSnapped for a cancelled snap.
     */
    public final void reset() {
        boolean change = false;
        if (touchInside || pressed || tapPending || dragging) {
            touchInside = false;
            pressed = false;
            tapPending = false;
            dragging = false;
            change = true;
        }
        if (pressAnimator != null) {
            pressAnimator.cancel();
            pressAnimator = null;
            change = true;
        }
        if (releaseAnimator != null) {
            releaseAnimator.cancel();
            releaseAnimator = null;
            change = true;
        }
        cancelSnap();
        if (change) {
            invalidate();
            scheduleHide();
        }
    }

    public final void cancelSnap() {
        if (snapAnimator == null) {
            return;
        }
        // Listeners are removed before cancel because ValueAnimator.cancel also fires
        // onAnimationEnd, which would otherwise report onSnapped a second time.
        snapAnimator.removeAllListeners();
        snapAnimator.cancel();
        snapAnimator = null;
        updateIconBounds();
        scheduleHide();
        invalidate();
        UpViewListener listener = WebUpView.this.listener;
        if (listener != null) {
            listener.onSnapped(snapMode);
        }
    }

    public final void hide() {
        // A drag or snap in progress keeps the button visible.
        if (dragging || snapAnimator != null) {
            return;
        }
        if (hideHandler != null) {
            hideHandler.removeMessages(0);
        }
        setVisibility(View.GONE);
    }

    /**
     * Edges are inclusive and widened by TOUCH_MARGIN on each side: posX 100, width 48 and margin
     * 8 accept x from 92 to 156.
     */
    public final boolean isInside(float x, float y) {
        final int margin = MainApp.TOUCH_MARGIN;
        return !(x < posX - margin) && !(y < posY - margin)
                && !(x > posX + width + margin) && !(y > posY + height + margin);
    }

    /**
     * Centers the icon in the button square: BUTTON_SIZE 48 and iconSize 24 give padding 12 and
     * bounds from posX+12 to posX+36.
     */
    public final void updateIconBounds() {
        if (icon == null) {
            return;
        }
        int padding = (MainApp.BUTTON_SIZE - iconSize) / 2;
        int right = padding + iconSize;
        icon.setBounds(posX + padding, posY + padding,
                posX + right, posY + right);
    }

    /**
     * Only applies while dragging or snapping; the position is clamped inside the view size
     * captured at the long press, and the icon bounds follow the new corner.
     */
    public final void moveTo(int x, int y) {
        if (icon == null) {
            return;
        }
        if (!dragging && snapAnimator == null) {
            return;
        }
        if (x + width > viewWidth) {
            x = viewWidth - width;
        }
        if (y + height > viewHeight) {
            y = viewHeight - height;
        }
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        curX = x;
        curY = y;
        dragCenterX = curX + halfSize;
        dragCenterY = curY + halfSize;
        int padding = (MainApp.BUTTON_SIZE - iconSize) / 2;
        int right = padding + iconSize;
        icon.setBounds(curX + padding, curY + padding,
                curX + right, curY + right);
        invalidate();
    }

    /**
     * Values other than 1 to 3 leave the position untouched. posY uses width, which equals height
     * for this square button. Any running snap is cancelled and reported because its targets came
     * from the old size.
     */
    public final void updatePosition(int w, int h) {
        if (showUpPos == STATE_LEFT) {
            posX = MainApp.SIDE_MARGIN;
        } else if (showUpPos == STATE_RIGHT) {
            posX = w - width - MainApp.SIDE_MARGIN;
        } else if (showUpPos == STATE_CENTER) {
            posX = Math.round((w - width) / 2.0f);
        } else {
            return;
        }
        posY = h - width - MainApp.SIDE_MARGIN;
        centerX = posX + halfSize;
        centerY = posY + halfSize;
        updateIconBounds();
        cancelSnap();
    }

    @Override
    public final void invalidate() {
        if (!alive) {
            return;
        }
        super.invalidate();
    }

    public final void startReleaseAnimation() {
        if (subPaint == null) {
            return;
        }
        if (releaseAnimator != null) {
            return;
        }
        // Nothing to shrink when the ring is already at its smallest.
        if (scale <= 0.8f) {
            return;
        }
        // Shrinks from the current scale, not 1.0, so a release in the middle of a press continues
        // smoothly.
        releaseAnimator = ValueAnimator.ofFloat(scale, 0.8f);
        releaseAnimator.setDuration(200);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            releaseAnimator.setInterpolator(new AccelerateInterpolator());
        }
        releaseAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (subPaint == null) {
                            return;
                        }
                        scale = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
        releaseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                releaseAnimator = null;
                invalidate();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                releaseAnimator = null;
                invalidate();
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Cancelling the press animation clears pressAnimator through its cancel listener.
        if (pressAnimator != null) {
            pressAnimator.cancel();
        }
        releaseAnimator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the animators so their callbacks do not keep redrawing after the view leaves the
        // window.
        if (pressAnimator != null) {
            pressAnimator.cancel();
            pressAnimator = null;
        }
        if (releaseAnimator != null) {
            releaseAnimator.cancel();
            releaseAnimator = null;
        }
        cancelSnap();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        updatePosition(w, h);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!alive) {
            return;
        }
        int centerX = this.centerX;
        int centerY = this.centerY;
        if (dragging || snapAnimator != null) {
            centerX = this.dragCenterX;
            centerY = this.dragCenterY;
        }
        boolean anim = false;
        if (pressed || pressAnimator != null || releaseAnimator != null) {
            anim = true;
        }
        int mainAlpha = this.mainAlpha;
        if (anim) {
            // Main alpha fades as the ring grows: scale 0.8 keeps the full alpha (0.2 × 5 = 1),
            // 0.9 gives half, and 1.0 gives zero.
            mainAlpha = Math.round(mainAlpha * (1.0f - scale) * 5.0f);
            if (mainAlpha > this.mainAlpha) {
                mainAlpha = this.mainAlpha;
            }
        }
        if (mainPaint != null) {
            mainPaint.setAlpha(mainAlpha);
            canvas.drawCircle(centerX, centerY, circleRadius, mainPaint);
        }
        boolean subDrawn = false;
        if (anim && subPaint != null) {
            subDrawn = true;
            // Sub alpha runs the opposite way: scale 0.8 gives zero and 1.0 gives the full
            // subAlpha, so the two discs crossfade.
            subPaint.setAlpha(Math.round(subAlpha * (scale - 0.8f) * 5.0f));
            canvas.save();
            // The scale applies to the sub disc and the stroke, and is restored before the icon so
            // the icon keeps its size.
            canvas.scale(scale, scale, centerX, centerY);
            canvas.drawCircle(centerX, centerY, iconSize, subPaint);
        }
        if (strokePaint != null) {
            // Insetting the radius by half the stroke width keeps the whole stroke inside the
            // circle.
            float stroke = MainApp.STROKE_WIDTH / 2.0f;
            canvas.drawCircle(
                    centerX, centerY, (subDrawn ? iconSize : circleRadius) - stroke,
                    strokePaint);
        }
        if (subDrawn) {
            canvas.restore();
        }
        if (icon != null) {
            icon.draw(canvas);
        }
    }
}
