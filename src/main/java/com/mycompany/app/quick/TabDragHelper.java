/*
 * An ItemTouchHelper callback for a tab list that handles swipes and drag reordering and reports
 * results through TabDragListener. For a swipe, onChildDraw records and fades the item, clearView
 * or onSwiped turn it into a pending drop, and onSwiped delivers it as onTabDropped. For a drag,
 * onSelectedChanged records the start position and marks it on the host sub view, onChildDraw
 * enlarges the child under the dragged item's centre, canDropOver records that child's position,
 * and the return to idle reports onTabMoved. Long-press dragging is off, so a drag begins only
 * through ItemTouchHelper.startDrag.
 */
package com.mycompany.app.quick;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZone;
import com.mycompany.app.web.WebTabAdapter;
import com.mycompany.app.web.WebTabBarSubView;

public class TabDragHelper extends ItemTouchHelper.Callback {

    public interface TabDragListener {
        boolean canDropTo(int from, int to);

        void onTabSwipe(int pos);

        void onTabMoved(int from, int to);

        void onTabDropped(int pos);

        void onStateChanged(int state);
    }

    public TabDragListener mListener;
    public TabSubView mTabSubView;
    public WebTabBarSubView mTabBarSubView;

    /**
     * When false, every direction drags and swipes are vertical if mSwipeAllowed, else horizontal;
     * when true, the swipe directions come from mEnabled, mDragEnabled and the swipe preferences.
     */
    public final boolean mAllowAll;
    public boolean mEnabled;
    public boolean mDragEnabled;
    public final boolean mSwipeAllowed;

    /**
     * Neighbouring child currently enlarged to 1.1 as the drop target; resetDragView() returns it
     * to scale 1.
     */
    public View mDragView;
    public int mSwipeSize;
    /**
     * mDragFrom and mDragTo are set to -1 on idle and in clearView, and -1 marks them unset;
     * mDragTo is set only by canDropOver.
     */
    public int mDragFrom;
    public int mDragTo;
    /**
     * Set when idle reports a move; it stops onChildDraw work and suppresses onStateChanged for
     * that idle change.
     */
    public boolean mDropped;

    /**
     * mPendingPos is the swiped position seen while drawing and mPendingDrop the position waiting
     * for onSwiped; -1 means none.
     */
    public int mPendingPos;
    public int mPendingDrop;

    public TabDragHelper(TabSubView tabSubView, WebTabBarSubView tabBarSubView, boolean allowAll,
                  TabDragListener listener) {
        mAllowAll = allowAll;

        // At most one host view is kept, with the tab sub view taking precedence. Only with
        // neither host are drag targeting and the mSwipeSize value returned by getBoundingBoxMargin() enabled.
        if (tabSubView != null) {
            mTabSubView = tabSubView;
        } else if (tabBarSubView != null) {
            mTabBarSubView = tabBarSubView;
        } else {
            mDragEnabled = true;
            mSwipeSize = MainApp.PADDING_SIZE;
        }
        // Read once here into a final field, so later preference changes don't affect this helper.
        mSwipeAllowed = PrefZone.mTabSwipe && PrefZone.mTabMode == 0;
        mEnabled = true;
        mListener = listener;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int allFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        if (!mAllowAll) {
            return makeMovementFlags(allFlag,
                    mSwipeAllowed ? ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        }

        // the gesture settings decide which swipe directions are active
        int swipeFlag;
        if (!mEnabled) {
            swipeFlag = 0;
        } else if (!mDragEnabled) {
            swipeFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            swipeFlag = PrefWeb.swipeUpAction == 38 ? ItemTouchHelper.UP : 0;
            if (PrefWeb.swipeDownAction == 38) {
                swipeFlag |= ItemTouchHelper.DOWN;
            }
        }
        return makeMovementFlags(allFlag, swipeFlag);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // Dragging therefore starts only when ItemTouchHelper.startDrag is called for a holder.
        return false;
    }

    @Override
    public final int getBoundingBoxMargin() {
        // Extra margin around the dragged item when looking for drop candidates: PADDING_SIZE
        // without a host, 0 otherwise.
        return mSwipeSize;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        if (!mAllowAll) {
            // With mAllowAll false, swiping also needs PrefZone.mSwipeDelete, which is read on
            // every call.
            return PrefZone.mSwipeDelete && mEnabled;
        }
        if (!mDragEnabled) {
            return mEnabled;
        }
        return mEnabled && (PrefWeb.swipeUpAction == 38 || PrefWeb.swipeDownAction == 38);
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (mDropped) {
            return;
        }

        // Settling after release uses the default drawing, with no fading or targeting.
        if (!isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (isItemViewSwipeEnabled()) {
                mPendingPos = viewHolder.getAdapterPosition();
                // The item fades as it moves along the swipe axis: dX -270 on a 1080-wide item
                // gives alpha 0.75. Past the full width (or height), alpha is clamped to 0.
                float alpha = (mAllowAll || mSwipeAllowed)
                        ? 1.0f - (Math.abs(dY) / viewHolder.itemView.getHeight())
                        : 1.0f - (Math.abs(dX) / viewHolder.itemView.getWidth());
                if (alpha < 0) {
                    alpha = 0;
                }
                viewHolder.itemView.setAlpha(alpha);
                if (mListener != null) {
                    mListener.onTabSwipe(mPendingPos);
                }
            }

        } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && mDragEnabled) {
            View dragView = null;
            boolean isViewOn = false;
            View view = viewHolder.itemView;
            if (view != null) {
                int dragWidth = view.getWidth();
                int dragHeight = view.getHeight();
                // Centre of the dragged item in list coordinates, e.g. left 200, dX 150 and width
                // 100 give x = 200 + 150 + 50 = 400.
                int dragCenterX = view.getLeft() + (int) dX + (dragWidth / 2);
                int dragCenterY = view.getTop() + (int) dY + (dragHeight / 2);
                int size = recyclerView.getChildCount();
                for (int i = 0; i < size; i++) {
                    dragView = recyclerView.getChildAt(i);
                    if (dragView == null || dragView.equals(view)) {
                        continue;
                    }
                    int left = dragView.getLeft();
                    int top = dragView.getTop();
                    // A child is the target when that centre lies inside a box of the dragged
                    // item's size placed at the child's top-left corner.
                    if (dragCenterX > left && dragCenterX < left + dragWidth
                            && dragCenterY > top && dragCenterY < top + dragHeight) {
                        if (mAllowAll) {
                            isViewOn = true;
                            break;
                        }
                        // Without mAllowAll, only children tagged with a tab holder of view type 0
                        // can be targets.
                        Object tagObj = dragView.getTag();
                        if (tagObj != null && tagObj instanceof WebTabAdapter.WebTabHolder) {
                            WebTabAdapter.WebTabHolder holder = (WebTabAdapter.WebTabHolder)tagObj;
                            if (holder.mViewType == 0) {
                                isViewOn = true;
                                break;
                            }
                        }
                    }
                }
            }

            // Leaving every target clears the highlight and the recorded target; moving to a new
            // child switches the highlight and clears the target, so canDropOver records it again.
            if (!isViewOn) {
                resetDragView();
                mDragTo = -1;
            } else if (mDragView == null || !dragView.equals(mDragView)){
                resetDragView();
                mDragTo = -1;
                mDragView = dragView;
                mDragView.setScaleX(1.1f);
                mDragView.setScaleY(1.1f);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Each new swipe or drag starts with no pending, dropped or recorded state.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            mPendingPos = -1;
            mPendingDrop = -1;
            mDropped = false;
        } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            mPendingPos = -1;
            mPendingDrop = -1;
            mDropped = false;
            if (viewHolder != null) {
                int position = viewHolder.getAdapterPosition();
                mDragFrom = position;
                // The host sub view is told which view and position are being dragged, and
                // performHaptic is called on the item.
                if (mTabSubView != null) {
                    View view = viewHolder.itemView;
                    if (view != null) {
                        mTabSubView.clearDrag();
                        mTabSubView.mDragView = view;
                        mTabSubView.mDragPos = position;
                        mTabSubView.mDragStart = true;
                        MainUtil.performHaptic(view);
                    }
                } else if (mTabBarSubView != null) {
                    View view = viewHolder.itemView;
                    if (view != null) {
                        mTabBarSubView.clearDrag();
                        mTabBarSubView.mDragView = view;
                        mTabBarSubView.mDragPos = position;
                        mTabBarSubView.mDragStart = true;
                        MainUtil.performHaptic(view);
                    }
                }
            }
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (mDragView != null) {
                resetDragView();
                // A move is reported only when canDropOver recorded a target and it differs from the start
                // position.
                if (mDragFrom != -1 && mDragTo != -1 && mDragFrom != mDragTo) {
                    mDropped = true;
                    if (mListener != null) {
                        mListener.onTabMoved(mDragFrom, mDragTo);
                    }
                }
            }
            // Reset on every idle change, whether or not a move was reported.
            mDragFrom = -1;
            mDragTo = -1;
        }

        super.onSelectedChanged(viewHolder, actionState);
        // Skipped for the idle change that reported a move, since mDropped is then true.
        if (!mDropped && mListener != null) {
            mListener.onStateChanged(actionState);
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromVH, RecyclerView.ViewHolder targetVH) {
        // A true result tells ItemTouchHelper the item moved to toPos; the start position then
        // becomes toPos and any target and highlight are dropped, so a later idle compares against
        // the new position.
        if (mListener == null) return false;

        final int toPos = targetVH.getAdapterPosition();
        if (!mListener.canDropTo(fromVH.getAdapterPosition(), toPos)) {
            return false;
        }

        resetDragView();
        mDragFrom = toPos;
        mDragTo = -1;
        mDropped = false;
        if (mTabSubView != null) {
            mTabSubView.setDragPos(toPos);
        } else if (mTabBarSubView != null) {
            mTabBarSubView.setDragPos(toPos);
        }
        return true;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        resetDragView();
        mDragFrom = -1;
        mDragTo = -1;
        mDropped = false;
        // A swipe seen in onChildDraw becomes the pending drop, which onSwiped delivers.
        if (mPendingPos != -1) {
            mPendingDrop = mPendingPos;
            mPendingPos = -1;
        } else {
            mPendingDrop = -1;
        }
        super.clearView(recyclerView, viewHolder);
        // Alpha is restored after super so an item that stays in the list isn't left faded.
        viewHolder.itemView.setAlpha(1.0f);
        if (mTabSubView != null) {
            mTabSubView.mDragActive = false;
            mTabSubView.clearDrag();
            mTabSubView.invalidate();
        } else if (mTabBarSubView != null) {
            mTabBarSubView.mDragActive = false;
            mTabBarSubView.clearDrag();
            mTabBarSubView.invalidate();
        }
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A position still pending from drawing is promoted here as well, so it is delivered
        // whichever of clearView and onSwiped runs first.
        if (mPendingPos != -1) {
            mPendingDrop = mPendingPos;
            mPendingPos = -1;
        }
        if (mPendingDrop != -1) {
            if (mListener != null) {
                mListener.onTabDropped(mPendingDrop);
            }
            mPendingDrop = -1;
        }
    }

    // remembers the position of the view the dragged tab was dropped on
    @Override
    public final boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder targetVH) {
        // Always returns true, so every candidate stays droppable; the method only records
        // mDragTo, and the first match wins until the target is cleared.
        if (!mDragEnabled) return true;
        if (mDragTo != -1 || mDragView == null || targetVH == null) return true;
        if (mDragView.equals(targetVH.itemView)) {
            int position = targetVH.getAdapterPosition();
            if (mDragFrom != position) {
                mDragTo = position;
            }
        }
        return true;
    }

    /**
     * Returns the highlighted child to scale 1 and forgets it; does nothing when no child is
     * highlighted.
     */
    public final void resetDragView() {
        if (mDragView == null) {
            return;
        }
        mDragView.setScaleX(1.0f);
        mDragView.setScaleY(1.0f);
        mDragView = null;
    }

    /**
     * Drops references to the listener, the hosts and the highlighted view; with no listener,
     * onMove refuses moves and nothing more is reported.
     */
    public final void release() {
        mListener = null;
        mTabSubView = null;
        mTabBarSubView = null;
        mDragView = null;
    }
}
