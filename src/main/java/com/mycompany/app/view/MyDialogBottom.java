/*
 * Builds a dialog that hosts its content in a bottom sheet inside a full-screen coordinator
 * layout, and attaches the sheet's drag behavior on first show. Every setContentView overload goes
 * to initContentView, which inflates the container, puts the content in the sheet and registers a
 * show listener. That listener creates MyBehaviorDialog, seeds its state and flags, and subscribes
 * bottomSheetCallback. The cancelable, canceledOnTouchOutside and hideable flags are shared by the
 * outside-tap handler, the accessibility delegate and the behavior, and dismiss drops every view
 * reference and blocks further touches.
 */
package com.mycompany.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.mediarouter.media.WindowHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.mycompany.app.main.MainUtil;

import java.util.ArrayList;

public class MyDialogBottom extends Dialog {
    /**
     * Cancels the dialog when the behavior reports state 5. On state 3 or 4 it halts any list
     * scroll and sets scrolled, so the list's scroll listener keeps stopping scrolls until the
     * next touch down.
     */
    public final MyBehaviorDialog.BottomSheetCallback bottomSheetCallback = new MyBehaviorDialog.BottomSheetCallback() {
        @Override
        public void onStateChanged(int newState) {
            if (newState == 5) {
                cancel();
            } else if (recyclerView != null
                    && (newState == 3
                    || newState == 4)) {
                recyclerView.stopScroll();
                scrolled = true;
            }
        }

        @Override
        public void onSlide() {
        }
    };

    /**
     * Mirrored into the behavior and read by the outside-tap and accessibility dismiss handlers;
     * setCancelable keeps it in step.
     */
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;

    /**
     * Cleared by dismiss; once false, dispatchTouchEvent drops every event.
     */
    public boolean active = true;

    /**
     * When true, initContentView leaves the window's soft input mode and insets handling
     * untouched.
     */
    public boolean softInputSet;

    /**
     * Copied into the behavior on first show, and by setHideable after that.
     */
    public boolean hideable = true;
    /**
     * When true, initContentView zeroes the sheet's padding after the listener or background step.
     */
    public boolean paddingRelative;
    /**
     * Starts the first show at state 3 with expanded set instead of state 4; the behavior's
     * skipCollapsed has the same effect.
     */
    public boolean expandOnShow;

    /**
     * Set by the sheet callback on state 3 or 4, and cleared by each ACTION_DOWN while a list is
     * attached.
     */
    public boolean scrolled;

    /** Set while the dialog shows; a subclass clears it as it goes. */
    public boolean mDialogShown;

    public RecyclerView recyclerView;
    public FrameLayout bottomSheet;

    /**
     * Created in the show listener only while it is null, so it is built once per dialog; dismiss
     * clears it.
     */
    public MyBehaviorDialog<FrameLayout> behaviorDialog;
    /**
     * When set before initContentView, it selects the other container layout and receives the
     * sheet and coordinator instead of the default background.
     */
    public BotViewListener viewListener;
    public BotListListener listListener;

    public interface BotViewListener {
        void onBottomSheetCreated(FrameLayout bottomSheet, CoordinatorLayout coordinatorLayout);
    }

    public interface BotListListener {
        /**
         * Called on every onScrolled with true when the list's vertical offset is above zero, that
         * is, when the list is away from its top.
         */
        void onTopStateChanged(boolean result);
    }

    public MyDialogBottom(Context context) {
        super(context);
    }

    public MyDialogBottom(Context context, int themeResId) {
        super(context, themeResId);
    }

    public boolean isNightMode() {
        return MainUtil.isNightMode(getContext());
    }

    /**
     * Stores the list and listener even when the list is null, which clears both; only a non-null
     * list gets a scroll listener. Each call adds one more listener, and the listeners reach the
     * list through the field, so they stop acting once dismiss nulls it.
     */
    public void setRecyclerView(RecyclerView recyclerView, BotListListener listener) {
        this.recyclerView = recyclerView;
        listListener = listener;
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                if (MyDialogBottom.this.recyclerView == null) {
                    return;
                }
                // scrolled is set when the sheet reaches state 3 or 4, and cleared on the next
                // ACTION_DOWN. Until then, any scroll-state change other than 0 calls stopScroll().
                if (scrolled && state != 0) {
                    MyDialogBottom.this.recyclerView.stopScroll();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (MyDialogBottom.this.recyclerView == null) {
                    return;
                }
                // A fling that can only continue in one direction is stopped
                if (MyDialogBottom.this.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING
                        && (MyDialogBottom.this.recyclerView.canScrollVertically(-1)
                        != MyDialogBottom.this.recyclerView.canScrollVertically(1))) {
                    // Example: at the very top canScrollVertically(-1) is false and (1) is true,
                    // so a settling fling is halted there; mid-list both are true and the fling
                    // goes on.
                    MyDialogBottom.this.recyclerView.stopScroll();
                }
                // The offset is 0 at the top, so the listener gets false there and true after any
                // scroll down.
                if (listListener != null) {
                    listListener.onTopStateChanged(
                            MyDialogBottom.this.recyclerView.computeVerticalScrollOffset() > 0);
                }
            }
        });
    }

    /**
     * As setRecyclerView, and the listener hears the direction of each scroll of the list.
     */
    public void setRecyclerView(RecyclerView recyclerView, com.mycompany.app.main.MainActivity.RecyclerListener listener) {
        // The cast selects the BotListListener overload, which installs the base scroll listener
        // with no top-state callback and clears any earlier listListener.
        setRecyclerView(recyclerView, (BotListListener) null);
        if (recyclerView == null || listener == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Negative dy means the content moved toward its top; a dy of 0 reports nothing.
                if (MyDialogBottom.this.recyclerView == null || dy == 0) {
                    return;
                }
                if (dy < 0) {
                    listener.onScrollUp();
                } else {
                    listener.onScrollDown();
                }
            }
        });
    }

    /**
     * Applies at once when the behavior already exists; otherwise the show listener picks it up.
     */
    public void setHideable(boolean hideable) {
        this.hideable = hideable;
        if (this.behaviorDialog != null) {
            this.behaviorDialog.hideable = hideable;
        }
    }

    /**
     * Builds the whole dialog view; a given view takes precedence over layoutId, which is inflated
     * only when view is null. Any exception puts an empty view in place and dismisses the dialog
     * on a later frame instead of propagating.
     */
    public void initContentView(View view, int layoutId, ViewGroup.LayoutParams params) {
        try {
            if (!softInputSet) {
                Window window = getWindow();
                if (window != null) {
                    // Below Android R the window resizes for the keyboard; from R on the window
                    // draws edge to edge and the IME inset is applied as bottom padding instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    } else {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            WindowHelper.setEdgeToEdge(window);
                            // Keep the content above the soft keyboard
                            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                                @Override
                                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                                    if (v == null || insets == null) {
                                        return insets;
                                    }
                                    // Example: with a keyboard 800 pixels tall the decor view gets
                                    // a bottom padding of 800, and 0 again once the keyboard
                                    // closes.
                                    v.setPadding(0, 0, 0,
                                            insets.getInsets(WindowInsets.Type.ime()).bottom);
                                    return insets;
                                }
                            });
                        }
                    }
                }
            }
            View containerLayout;
            // If the chosen container lacks the sheet or touch_outside view, a later call on it
            // throws and the catch dismisses the dialog.
            if (viewListener != null) {
                containerLayout = View.inflate(getContext(),
                        2131492930, null);
            } else {
                containerLayout = View.inflate(getContext(),
                        2131492931, null);
            }
            CoordinatorLayout coordinatorLayout = containerLayout.findViewById(R.id.coordinator);
            View touchOutside = containerLayout.findViewById(R.id.touch_outside);
            bottomSheet = containerLayout.findViewById(R.id.design_bottom_sheet);

            if (viewListener != null) {
                viewListener.onBottomSheetCreated(bottomSheet, coordinatorLayout);
            } else {
                // the sheet's own background; a listener's sheet stays clear where it pads itself
                bottomSheet.setBackgroundColor(isNightMode() ? 0xFF202020 : 0xFFFFFFFF);
            }

            if (paddingRelative) {
                bottomSheet.setPaddingRelative(0, 0, 0, 0);
            }

            // Cancels only when both flags allow it and the dialog is still showing.
            touchOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable && canceledOnTouchOutside && isShowing()) {
                        cancel();
                    }
                }
            });

            // Inflated against the coordinator to get layout params but not attached, since the
            // next step adds it to the sheet.
            if (layoutId != 0 && view == null) {
                view = getLayoutInflater().inflate(layoutId, coordinatorLayout, false);
            }

            if (params != null) {
                bottomSheet.addView(view, params);
            } else {
                bottomSheet.addView(view);
            }

            // Consumes every touch on the sheet so that touches on it do not fall through to views
            // behind it.
            bottomSheet.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });

            // The behavior is attached on show, once the sheet has CoordinatorLayout params;
            // without those params no behavior is created and no callback is added.
            setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (behaviorDialog == null && bottomSheet != null) {
                        CoordinatorLayout.LayoutParams layoutParams =
                                (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                        if (layoutParams == null) {
                            return;
                        }
                        behaviorDialog = new MyBehaviorDialog<>(getContext(), null);
                        // Example: with skipCollapsed and expandOnShow both false the sheet starts
                        // at state 4; either one being true starts it at state 3 with expanded
                        // true.
                        if (!behaviorDialog.skipCollapsed && !expandOnShow) {
                            behaviorDialog.expanded = false;
                            behaviorDialog.state = 4;
                        } else {
                            behaviorDialog.expanded = true;
                            behaviorDialog.state = 3;
                        }
                        ArrayList<MyBehaviorDialog.BottomSheetCallback> callbacks = behaviorDialog.callbacks;
                        // Keeps the callback from being added to the behavior's list twice.
                        if (!callbacks.contains(bottomSheetCallback)) {
                            callbacks.add(bottomSheetCallback);
                        }
                        behaviorDialog.setCancelable(cancelable);
                        behaviorDialog.hideable = hideable;

                        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        layoutParams.setBehavior(behaviorDialog);
                        // Lets the coordinator lay the sheet out again under the new behavior and
                        // gravity.
                        bottomSheet.requestLayout();

                        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
                            @Override
                            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                                super.onInitializeAccessibilityNodeInfo(host, info);
                                // Reads cancelable each time the node is built, so a later
                                // setCancelable changes what accessibility services are offered.
                                if (cancelable) {
                                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                                    info.setDismissable(true);
                                } else {
                                    info.setDismissable(false);
                                }
                            }

                            @Override
                            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                                    if (cancelable) {
                                        cancel();
                                        return true;
                                    }
                                }
                                // A dismiss action on a non-cancelable dialog falls through to the
                                // default handling.
                                return super.performAccessibilityAction(host, action, args);
                            }
                        });
                    }
                }
            });
            // The base setContentView is called directly, since this class's overloads would call
            // initContentView again.
            super.setContentView(containerLayout);
            // As a bottom sheet: the window fills the screen, clear above the sheet at its foot
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
            final View view2 = new View(getContext());
            super.setContentView(view2);
            // Posted so the dismiss runs after the current call has returned.
            view2.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Cleared before the base dismiss so touches that arrive during teardown are dropped; the
        // references are released after it, which also silences the list's scroll listeners.
        active = false;
        super.dismiss();
        bottomSheet = null;
        behaviorDialog = null;
        viewListener = null;
        recyclerView = null;
        listListener = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!active) {
            return false;
        }
        // Each new gesture clears scrolled, so the list may scroll again after the sheet has
        // settled.
        if (recyclerView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrolled = false;
        }
        // An exception from dispatch is logged and the event is reported as unhandled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // The base call always runs; the field and the behavior change only when the value
        // differs.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (this.behaviorDialog != null) {
                this.behaviorDialog.setCancelable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning outside-tap cancel on also makes the dialog cancelable; turning it off leaves
        // cancelable as it was.
        if (cancel) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
    }

    /**
     * Each overload maps onto initContentView's view, layoutId and params arguments.
     */
    @Override
    public void setContentView(int layoutResID) {
        initContentView(null, layoutResID, null);
    }

    @Override
    public void setContentView(View view) {
        initContentView(view, 0, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        initContentView(view, 0, params);
    }
}
