/*
 * Hosts cast views inside a container supplied through mParentContainer, which must be set before
 * attaching. attachCastViews moves a WebCastView and a side view out of their current parents into
 * two containers found by id in mParentContainer. It then colors them for dark or light mode and
 * sets up the route button. detachCastViews empties and hides those containers and clears every
 * view reference. dismiss detaches, drops the context and parent container, and blocks further
 * touches.
 */
package com.mycompany.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.wview.WebCastView;

public class DialogCast extends Dialog {

    /**
     * Only an application context is stored here. dismiss sets it to null, and a null value marks
     * the dialog as already dismissed.
     */
    public Context mContext;

    public ViewGroup mParentContainer;
    /**
     * Cleared by dismiss, so dispatchTouchEvent drops every event once teardown has begun.
     */
    public boolean mTouchable = true;

    public FrameLayout mCastContainer;
    public WebCastView mWebCastView;
    public MediaRouteButton mCastButton;
    public FrameLayout mViewContainer;
    public View mCastSideView;

    public DialogCast(Context context) {
        super(context, 2131951916);

        // When null is passed, the dialog's own context is used instead; either way only its
        // application context is kept.
        if (context != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = getContext().getApplicationContext();
        }
    }

    public final void attachCastViews(WebCastView webView, MediaRouteButton castButton,
                                View sideView) {
        // When casting is off in preferences or blocked, any previously attached views are removed
        // instead of attached.
        if (!PrefMain.useCast || PrefSync.castBlocked) {
            detachCastViews();
            return;
        }

        // Attaches at most once: a second call is ignored until detachCastViews clears
        // mWebCastView. The parent container and all three views are required.
        if (mWebCastView != null || mParentContainer == null
                || webView == null || castButton == null || sideView == null) {
            return;
        }
        mWebCastView = webView;
        mCastButton = castButton;
        mCastSideView = sideView;

        try {
            // A view can have only one parent, so it is removed from its current one first;
            // addView would otherwise throw IllegalStateException.
            ViewParent parent = mWebCastView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebCastView);
            }
            mWebCastView.setMovable(false);

            mCastContainer = mParentContainer.findViewById(R.id.cast_root);
            // If the id is missing, findViewById returns null and the resulting exception is
            // caught below, which rolls the attach back.
            mCastContainer.addView(mWebCastView, MainApp.BUTTON_SIZE, MainApp.castHeight);
            mCastContainer.setVisibility(View.VISIBLE);

            ViewParent side_p = mCastSideView.getParent();
            if (side_p != null && side_p instanceof ViewGroup) {
                ((ViewGroup) side_p).removeView(mCastSideView);
            }
            mViewContainer = mParentContainer.findViewById(R.id.cast_view_root);
            mViewContainer.addView(mCastSideView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mViewContainer.setVisibility(View.VISIBLE);

            if (mCastContainer != null && mCastButton != null) {
                mCastContainer.setBackgroundColor(MainApp.isDarkMode
                        ? -16777216 : -855310);
                MainUtil.setRouteButtonColor(MainApp.isDarkMode ? -328966
                                : -16777216, mContext, mCastButton);
            }

            if (mCastButton != null) {
                try {
                    // A setup failure is only logged; the button is still recolored below.
                    CastButtonFactory.setUpMediaRouteButton(mContext, mCastButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Repeats the recolor on a later UI-thread pass, so it runs after the setup call
                // above has finished.
                mCastButton.post(new Runnable() {
                    @Override
                    public void run() {
                        MainUtil.setRouteButtonColor(MainApp.isDarkMode ? -328966
                                : -16777216, mContext, mCastButton);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure part-way through removes whatever was already added and clears the
            // references.
            detachCastViews();
        }
    }

    /**
     * Can be called when nothing is attached, because null containers are skipped. The cast
     * container ends INVISIBLE and keeps its space, while the side-view container ends GONE.
     */
    public final void detachCastViews() {
        if (mCastContainer != null) {
            try {
                // removeAllViewsInLayout does not request a layout itself, hence the explicit
                // requestLayout below.
                mCastContainer.removeAllViewsInLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCastContainer.setVisibility(View.INVISIBLE);
            mCastContainer.requestLayout();
            mCastContainer = null;
        }
        if (mViewContainer != null) {
            try {
                mViewContainer.removeAllViewsInLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mViewContainer.setVisibility(View.GONE);
            mViewContainer = null;
        }
        mWebCastView = null;
        mCastButton = null;
        mCastSideView = null;
    }

    @Override
    public void dismiss() {
        // Touches are disabled before the null check, so events arriving during teardown are
        // dropped. A second dismiss returns early because mContext is already null.
        mTouchable = false;
        if (mContext == null) {
            return;
        }
        detachCastViews();
        mContext = null;
        mParentContainer = null;
        super.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mTouchable) {
            return false;
        }
        // Exceptions thrown while dispatching are logged, and the event is reported as unhandled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
