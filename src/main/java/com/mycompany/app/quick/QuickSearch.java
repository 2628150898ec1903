/*
 * Shows a grid of quick-access entries inside a frame, loading them from DbBookQuick on a
 * background thread and laying them out with a GridLayoutManager whose span count comes from
 * portrait and landscape preferences. init() runs once after the child list view exists: it
 * snapshots preference values into fields, builds the layout manager and adapter, and starts the
 * first refreshData(). show() compares those snapshots with the live preferences and its
 * arguments, and re-applies layout, theme, span and adapter sizing only when one of them differs.
 * applyTheme() sets paddings, rounded edges, colours and list visibility, and taps or menu presses
 * from the adapter become QuickSearchListener calls.
 */
package com.mycompany.app.quick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.mycompany.app.R;
import com.mycompany.app.db.book.DbBookQuick;
import com.mycompany.app.image.ImageSizeListener;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.pref.PrefZtri;
import com.mycompany.app.view.MyRecyclerView;
import com.mycompany.app.web.WebTabGridItem;

import java.util.ArrayList;

public class QuickSearch extends FrameLayout {

    public Context mContext;
    public QuickSearchListener mListener;

    public MyRecyclerView mRecyclerView;
    public QuickAdapter mAdapter;
    public GridLayoutManager mLayoutManager;

    /**
     * True when the list sits at the bottom and fills the parent height (MATCH_PARENT,
     * Gravity.BOTTOM); false for a wrap-content list at the top.
     */
    public boolean mAtBottom;
    /**
     * Together with side margins, decides which list edges are rounded and whether the bottom
     * round colour is drawn; changed through setHasClip().
     */
    public boolean mHasClip;
    public boolean mDark;

    /**
     * mWebFlagA through mZtriFlag are snapshots of preference values, taken in init(),
     * applyTheme() or show(); show() compares them with the live values to decide whether to
     * restyle.
     */
    public boolean mWebFlagA;
    public boolean mWebFlagB;
    public boolean mAppFlag;
    /**
     * Last seen value of PrefZtri.mQuickShow; refreshData() and show() reload when it differs from
     * the live value.
     */
    public boolean mZtriEnabled;
    public int mPortraitSpan;
    public int mLandscapeSpan;
    public boolean mPdfFlag;
    public boolean mZtriFlag;
    /**
     * True from the start of a background read until its posted result runs on the UI thread.
     */
    public boolean mLoading;
    /** A refresh was asked for while a load ran; it runs once that load ends. */
    public boolean mLoadAgain;


    public interface QuickSearchListener {
        void onClick2();

        void onItemSelected(int type, String url);

        void onItemMenu(int position);

        void onItemPreview(int x, int y, int width, String url, int height);

        void onVisibilityChanged(boolean show);
    }

    public QuickSearch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public final void init() {
        // Repeat calls return at once, so the list view, layout manager and adapter are built only
        // once.
        if (mRecyclerView != null) return;

        mRecyclerView = findViewById(R.id.list_view);
        // A stored span of 0 is replaced by 5 in the shared preference fields themselves, so the
        // later comparisons in show() see 5, not 0.
        if (PrefZtri.mSpanPort == 0) {
            PrefZtri.mSpanPort = 5;
        }
        if (PrefZtri.mSpanLand == 0) {
            PrefZtri.mSpanLand = 5;
        }
        mZtriEnabled = PrefZtri.mQuickShow;
        mPortraitSpan = PrefZtri.mSpanPort;
        mLandscapeSpan = PrefZtri.mSpanLand;
        mPdfFlag = PrefPdf.mPdfOption;
        mZtriFlag = PrefZtri.mQuickAlways;
        mRecyclerView.setRoundSize(MainApp.cornerRadius);
        // The adapter doesn't exist yet, so the visibility check counts the list as empty: it is
        // shown only if quick entries are enabled and set to always show.
        applyTheme(mDark, false);

        // Clicks that reach the frame itself, not a list item, are forwarded as onClick2.
        setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClick2();
            }
        });

        int span = MainUtil.isLandscape(mContext) ? mLandscapeSpan : mPortraitSpan;
        if (span == 0) {
            span = 5;
        }

        mLayoutManager = new GridLayoutManager(mContext, span);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Until mAdapter is assigned, every cell is one column wide.
                if (mAdapter == null) return 1;
                QuickAdapter.QuickItem item = mAdapter.getItem(position);
                // every type other than 0 and 1 takes the whole row
                boolean isSpan = item != null && item.mType != 0
                        && item.mType != 1;
                // Full-row items take the current span count, e.g. 5 in a 5-column grid, so they
                // stay full width after show() changes the span.
                if (isSpan && mLayoutManager != null) {
                    return mLayoutManager.getSpanCount();
                }
                return 1;
            }
        });

        // The adapter gets the layout manager and the current dark and bottom flags; of the
        // callbacks below only item clicks and item menus do anything.
        mAdapter = new QuickAdapter(mContext, 2,
                mDark, mAtBottom, null, mLayoutManager, new QuickAdapter.QuickListener() {
            @Override
            public void onDataChanged() {

            }

            @Override
            public void onVisibilityChanged(boolean show) {

            }

            @Override
            public void onItemClick(QuickAdapter.QuickHolder holder, int position) {
                if (mAdapter == null || mListener == null) {
                    return;
                }

                QuickAdapter.QuickItem item = mAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Popup items open a preview instead of a selection, anchored at the item's
                // centre: x relative to this view, y relative to the screen minus the status bar.
                // E.g. an item 200 wide at screen x 300 inside a view at screen x 100 gives x =
                // 100 + 300 - 100 = 300.
                if (item.mPopup) {
                    int x, y, width, height;
                    if (holder != null && holder.itemView != null) {
                        View view = holder.itemView;
                        width = view.getWidth();
                        height = view.getHeight();
                        int[] loc = new int[2];
                        view.getLocationOnScreen(loc);
                        int cx = loc[0];
                        int cy = loc[1];
                        getLocationOnScreen(loc);
                        x = (width / 2) + cx - loc[0];
                        y = (height / 2) + cy - MainUtil.getStatusHeight();
                        // In right-to-left layouts x is mirrored across this view's width: with
                        // width 1080, x 300 becomes 780.
                        if (MainUtil.isRtl(mContext)) {
                            x = getWidth() - x;
                        }
                    } else {
                        // Without a holder view, a square five padding units wide is centred on
                        // this view.
                        width = MainApp.PADDING_SIZE * 5;
                        x = getWidth() / 2;
                        y = getHeight() / 2;
                        height = width;
                    }
                    mListener.onItemPreview(x, y, width, item.mUrl, height);
                    return;
                }
                // Type 0 passes its formatted URL and type 1 passes no URL; any other type does
                // nothing on click.
                if (item.mType == 0) {
                    mListener.onItemSelected(item.mType, MainUtil.formatUrl(item.mUrl));
                }
                else if (item.mType == 1) {
                    mListener.onItemSelected(item.mType, null);
                }
            }

            @Override
            public void onItemChecked(QuickAdapter.QuickItem item, boolean check) {

            }

            @Override
            public void onItemRemoved(QuickAdapter.QuickItem item) {

            }

            @Override
            public void onItemMenu(QuickAdapter.QuickHolder holder, int position) {
                if (mAdapter == null || mListener == null || mLayoutManager == null) {
                    return;
                }
                QuickAdapter.QuickItem item = mAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Only type 0 items open the item menu, which is identified by adapter position.
                if (item.mType == 0) {
                    mListener.onItemMenu(position);
                }
            }
        });

        // Runs after the adapter exists so it can set the adapter's bottom flag and grid listener.
        updateLayout();
        // Before the first layout pass getHeight() is 0; the size listener below passes the real
        // height later, in bottom mode only.
        mAdapter.setListHeight(mRecyclerView.getHeight(), mAtBottom);
        mRecyclerView.setSizeListener(new ImageSizeListener() {
            @Override
            public void onSizeChanged(View view, int width, int height) {
                // Only in bottom mode is a new list height handed to the adapter, which then
                // rebinds every item.
                if (!mAtBottom) return;
                if (mAdapter == null) return;
                mAdapter.setListHeight(height, mAtBottom);
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        refreshData();
    }

    /**
     * Reloads the entries when they are enabled, or clears the list when not; the database read
     * runs on a new thread and its result is applied on the UI thread through post().
     */
    public final void refreshData() {
        if (mAdapter == null) return;
        // When the enabled flag flips while at the bottom, the adapter gets the current list
        // height again before the new flag is recorded.
        if (mAtBottom && mAdapter != null && mZtriEnabled != PrefZtri.mQuickShow) {
            mAdapter.setListHeight(mRecyclerView.getHeight(), true);
        }
        mZtriEnabled = PrefZtri.mQuickShow;
        // Disabling clears the list and the loading flag at once; a read still running sees
        // mZtriEnabled false in its posted step and drops its result.
        if (!mZtriEnabled) {
            mLoading = false;
            if (mAdapter != null) {
                mAdapter.setList(null, false);
            }
            applyTheme(mDark, false);
            return;
        }

        // A load already in progress is not started twice; the later call runs once it ends.
        if (mLoading) {
            mLoadAgain = true;
            return;
        }
        mLoading = true;
        new Thread() {
            @Override
            public void run() {
                // This read runs off the UI thread; only the posted Runnable below touches the
                // adapter and the view.
                final ArrayList list = DbBookQuick.getList(mContext, false);
                if (mAdapter == null) return;
                post(new Runnable() {
                    @Override
                    public void run() {
                        mLoading = false;
                        if (!mZtriEnabled) return;
                        // This result is discarded and a new read starts, so the list reflects the
                        // latest request rather than the older one.
                        if (mLoadAgain) {
                            mLoadAgain = false;
                            refreshData();
                            return;
                        }
                        if (mAdapter != null) {
                            mAdapter.setList(list, false);
                        }
                        // Re-applied so the list's visibility follows the new item count.
                        applyTheme(mDark, false);
                    }
                });
            }
        }.start();
    }

    /**
     * Does nothing until init() has found the list view. Passing update true also pushes the dark
     * flag into the adapter and rebinds every item.
     */
    public final void applyTheme(boolean dark, boolean update) {
        if (mRecyclerView == null) return;
        mDark = dark;
        mWebFlagA = PrefWeb.mQuickTheme;
        mWebFlagB = PrefWeb.mQuickStyle;
        mAppFlag = MainApp.isDarkMode;

        // With side margins the frame gets SIDE_MARGIN on both sides; at the top the list also
        // gets them plus a PADDING_SIZE gap below the frame, and mHasClip decides which ends are
        // rounded.
        boolean land = MainUtil.useSideMargin(mDark);
        if (land) {
            if (mAtBottom) {
                setPadding(MainApp.SIDE_MARGIN, 0, MainApp.SIDE_MARGIN, 0);
                mRecyclerView.setPadding(0, 0, 0, 0);
                mRecyclerView.setRoundEdge(true, !mHasClip);
            } else {
                setPadding(MainApp.SIDE_MARGIN, 0, MainApp.SIDE_MARGIN, MainApp.PADDING_SIZE);
                mRecyclerView.setPadding(MainApp.SIDE_MARGIN, 0, MainApp.SIDE_MARGIN, 0);
                mRecyclerView.setRoundEdge(!mHasClip, true);
            }
        } else {
            if (mAtBottom) {
                setPadding(0, 0, 0, 0);
                mRecyclerView.setPadding(0, 0, 0, 0);
                mRecyclerView.setRoundEdge(true, false);
            } else {
                setPadding(0, 0, 0, MainApp.PADDING_SIZE);
                mRecyclerView.setPadding(MainApp.listPad, 0, MainApp.listPad, 0);
                mRecyclerView.setRoundEdge(false, true);
            }
        }
        // The frame gets semi-transparent black, with alpha 0x81 in dark mode and 0x21 otherwise.
        if (MainApp.isDarkMode || mDark) {
            setBackgroundColor(0x81000000);
        } else {
            setBackgroundColor(0x21000000);
        }

        boolean listDark = MainUtil.isDarkList(mDark);
        // At the bottom the list colour is drawn as the round colour instead of a background, with
        // the flag set only when side margins apply and there is no clip.
        if (mAtBottom) {
            mRecyclerView.setBackground(null);
            mRecyclerView.setRoundColor(listDark ? 0xFF212121 : 0xFFFFFFFF,
                    land && !mHasClip);
        } else {
            mRecyclerView.setRoundColor(0, false);
            mRecyclerView.setBackgroundColor(
                    listDark ? 0xFF212121 : 0xFFFFFFFF);
        }

        // E.g. entries enabled, not set to always show and zero items gives GONE; the listener is
        // told the result on every call, even if it didn't change.
        boolean show = PrefZtri.mQuickShow ?
                (PrefZtri.mQuickAlways || (mAdapter != null && mAdapter.getItemCount() != 0)) : false;
        mRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mListener != null) {
            mListener.onVisibilityChanged(show);
        }
        if (update && mAdapter != null) {
            mAdapter.mDark = mDark;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Syncs the adapter's bottom flag and grid listener with mAtBottom, then makes the list fill
     * the parent at the bottom or wrap its content at the top.
     */
    public final void updateLayout() {
        if (mAdapter != null) {
            mAdapter.mAtBottom = mAtBottom;
            if (mAtBottom) {
                mAdapter.mGridListener = new WebTabGridItem.TabGridListener() {
                    @Override
                    public void onClick2() {
                        if (mListener != null) {
                            mListener.onClick2();
                        }
                    }
                };
            } else {
                mAdapter.mGridListener = null;
            }
        }

        if (mRecyclerView == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                mRecyclerView.getLayoutParams();
        if (params == null) return;

        int height;
        int gravity;
        if (mAtBottom) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
            gravity = Gravity.BOTTOM;
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            gravity = Gravity.TOP;
        }

        // Params that already match skip requestLayout(), so repeat calls cost no layout pass.
        if (params.height == height && params.gravity == gravity) {
            return;
        }

        params.height = height;
        params.gravity = gravity;
        mRecyclerView.requestLayout();
    }

    /**
     * Switches only between VISIBLE and INVISIBLE, so a list that applyTheme() made GONE stays
     * GONE and the preference-based visibility is never overridden.
     */
    public final void setListHidden(boolean hide, boolean hasClip) {
        if (mRecyclerView == null) return;
        setHasClip(hasClip);
        if (hide) {
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                mRecyclerView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mRecyclerView.getVisibility() == View.INVISIBLE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void show(boolean show, boolean dark, boolean bottom, boolean hasClip) {
        if (mRecyclerView == null) return;
        setListHidden(false, hasClip);
        // Hiding only makes this frame GONE; the list was un-hidden just above, so it is visible
        // again the next time the frame is shown.
        if (!show) {
            setVisibility(View.GONE);
            return;
        }

        // Theme, span and adapter work runs only when an argument or preference differs from its
        // snapshot; repeat calls with unchanged settings only update visibility.
        if (dark != mDark || hasClip != mHasClip || mWebFlagA != PrefWeb.mQuickTheme
                || mWebFlagB != PrefWeb.mQuickStyle || mAppFlag != MainApp.isDarkMode
                || mPortraitSpan != PrefZtri.mSpanPort || mLandscapeSpan != PrefZtri.mSpanLand
                || mPdfFlag != PrefPdf.mPdfOption || mZtriFlag != PrefZtri.mQuickAlways
                || mAtBottom != bottom) {
            if (PrefZtri.mSpanPort == 0) {
                PrefZtri.mSpanPort = 5;
            }
            if (PrefZtri.mSpanLand == 0) {
                PrefZtri.mSpanLand = 5;
            }
            // updateLayout() runs only when the bottom flag changes, and before the other
            // snapshots are refreshed.
            if (mAtBottom != bottom) {
                mAtBottom = bottom;
                updateLayout();
            }

            mDark = dark;
            mHasClip = hasClip;
            mWebFlagA = PrefWeb.mQuickTheme;
            mWebFlagB = PrefWeb.mQuickStyle;
            mAppFlag = MainApp.isDarkMode;
            mPortraitSpan = PrefZtri.mSpanPort;
            mLandscapeSpan = PrefZtri.mSpanLand;
            mPdfFlag = PrefPdf.mPdfOption;
            mZtriFlag = PrefZtri.mQuickAlways;
            applyTheme(mDark, false);

            // The span follows the current orientation; e.g. landscape span 7 while the grid has 5
            // columns sets it to 7.
            boolean land = MainUtil.isLandscape(mContext);
            if (mLayoutManager != null) {
                int span = land ? mLandscapeSpan : mPortraitSpan;
                if (span != 0 && mLayoutManager.getSpanCount() != span) {
                    mLayoutManager.setSpanCount(span);
                }
            }
            // The adapter gets the new dark flag and list height, then resetSize() and a full
            // rebind.
            if (mAdapter != null) {
                mAdapter.mDark = mDark;
                mAdapter.setListHeight(mRecyclerView.getHeight(), mAtBottom);
                mAdapter.resetSize();
                mAdapter.notifyDataSetChanged();
            }
        }

        // Reloads only when the enabled preference has changed since the last refresh.
        if (mZtriEnabled != PrefZtri.mQuickShow) {
            refreshData();
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Unlike applyTheme(), only the rounded edges and the bottom round colour are updated; without
     * side margins the edges stay as applyTheme() set them.
     */
    public void setHasClip(boolean hasClip) {
        if (mRecyclerView == null) return;
        if (mHasClip == hasClip) return;
        mHasClip = hasClip;

        boolean land = MainUtil.useSideMargin(mDark);
        if (land) {
            if (mAtBottom) {
                mRecyclerView.setRoundEdge(true, !mHasClip);
            } else {
                mRecyclerView.setRoundEdge(!mHasClip, true);
            }
        }
        if (mAtBottom) {
            boolean listDark = MainUtil.isDarkList(mDark);
            mRecyclerView.setRoundColor(listDark ? 0xFF212121 : 0xFFFFFFFF,
                    land && !mHasClip);
        }
    }
}
