/*
 * Dialog for picking the top bar color from a four-column grid of preset colors, with a live
 * preview bar above it. headIndex, headColor and headStyle start from PrefWeb and change only
 * locally while the user taps grid items; each tap recolors the preview through applyBarStyle.
 * Nothing is saved until the apply text is tapped. That writes the index, applies it and notifies
 * the listener. Closing any other way discards the choice.
 */
package com.mycompany.app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainHeadAdapter;
import com.mycompany.app.main.MainSelectAdapter;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefMain;
import com.mycompany.app.pref.PrefSet;
import com.mycompany.app.pref.PrefWeb;
import com.mycompany.app.view.MyBarView;
import com.mycompany.app.view.MyDialogBottom;
import com.mycompany.app.view.MyLineText;

public class DialogSetHead extends MyDialogBottom
{
    public Context context;
    public final DialogSetFull.DialogApplyListener applyListener;

    public FrameLayout frameLayout;
    public View barBackground;
    public MyBarView barView;
    public MyLineText headText;
    public RecyclerView recyclerView;
    public MainHeadAdapter headAdapter;

    /**
     * Working selection, kept apart from PrefWeb until applied. After a tap, headColor is
     * materialColors[headIndex] and headStyle is derived from that color.
     */
    public int headIndex;
    public int headColor;
    public int headStyle;

    public DialogSetHead(Activity activity, DialogSetFull.DialogApplyListener listener) {
        super(activity);

        context = getContext();
        applyListener = listener;

        headIndex = PrefWeb.mHeadIndex;
        headColor = PrefWeb.headColor;
        headStyle = PrefWeb.headStyle;

        View view = View.inflate(context, R.layout.dialog_set_head, null);
        frameLayout = view.findViewById(R.id.head_frame);
        barBackground = view.findViewById(R.id.head_bar_background);
        recyclerView = view.findViewById(R.id.recycler_view);
        headText = view.findViewById(R.id.apply_view);
        if (MainApp.isDarkMode) {
            headText.setBackgroundResource(R.drawable.selectable_round_dark);
            headText.setTextColor(-328966);
        } else {
            headText.setBackgroundResource(R.drawable.selectable_round);
            headText.setTextColor(-14784824);
        }

        // Bar items come from the saved list. A null or empty parse falls back to a fixed
        // four-item set, so the preview bar always has content.
        int[] colors = MainUtil.parseIntArray(PrefMain.barItems);
        if (colors == null || colors.length == 0) {
            colors = new int[] {63, 1, 31, 35};
        }
        barView = new MyBarView(context);
        barView.initBar(context, colors, null, null,
                0, false, 0, 1, false,
                2, headStyle, 0,
                1);
        // The preview bar is one bar height tall and offset half a bar height down inside the
        // frame.
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, MainApp.barHeight);
        lp2.topMargin = MainApp.barHeight / 2;
        frameLayout.addView(barView, lp2);
        // Called once the bar exists, so the preview shows the saved color when the dialog opens.
        applyBarStyle();

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        headAdapter = new MainHeadAdapter(headIndex, layoutManager,
                new MainSelectAdapter.MainSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Re-tapping the current item, or a position outside materialColors, is ignored.
                // Otherwise the color and its derived style replace the working values; e.g.
                // position 3 sets headColor to materialColors[3].
                if (headIndex == position) {
                    return;
                }
                if (position < 0 || position >= MainConst.materialColors.length) {
                    return;
                }
                headIndex = position;
                headColor = MainConst.materialColors[position];
                headStyle = MainUtil.getColorStyle(headColor);
                applyBarStyle();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headAdapter);
        setRecyclerView(recyclerView, (MyDialogBottom.BotListListener) null);
        // Clips the grid to a rounded rectangle of its current size and the app corner radius. The
        // null check covers outline requests after dismiss has cleared recyclerView.
        recyclerView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (outline != null && recyclerView != null) {
                    outline.setRoundRect(0, 0, recyclerView.getWidth(),
                            recyclerView.getHeight(), MainApp.cornerRadius);
                }
            }
        });
        recyclerView.setClipToOutline(true);

        headText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves only a changed, in-range index. applyHeadIndex runs after
                // PrefWeb.mHeadIndex is set and before it is persisted. The dialog closes whether
                // or not anything changed.
                if (PrefWeb.mHeadIndex != headIndex && headIndex >= 0
                        && headIndex < MainConst.materialColors.length) {
                    PrefWeb.mHeadIndex = headIndex;
                    MainUtil.applyHeadIndex();
                    PrefSet.setInt(context, 14, PrefWeb.mHeadIndex, "mHeadIndex");
                    if (applyListener != null) {
                        applyListener.onApply();
                    }
                }
                dismiss();
            }
        });

        setContentView(view);

        // Posted so the scroll runs after layout, bringing the current selection into view; it is
        // skipped if the dialog was dismissed first.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null) {
                    return;
                }
                recyclerView.scrollToPosition(headIndex);
            }
        });
    }

    @Override
    public final void dismiss() {
        active = false;
        // A second dismiss returns here because context is already null. The adapter's layout
        // manager and listener are cleared, so it no longer holds the dialog's callback.
        if (context == null) {
            return;
        }
        if (barView != null) {
            barView.release();
            barView = null;
        }
        if (headText != null) {
            headText.release();
            headText = null;
        }
        if (headAdapter != null) {
            headAdapter.mLayoutManager = null;
            headAdapter.mListener = null;
            headAdapter = null;
        }

        context = null;
        frameLayout = null;
        barBackground = null;
        recyclerView = null;

        super.dismiss();
    }

    /**
     * Recolors both the background strip and the bar with headColor and redraws the bar contents
     * with headStyle; does nothing after dismiss.
     */
    public final void applyBarStyle() {
        if (barView == null) {
            return;
        }
        barBackground.setBackgroundColor(headColor);
        barView.setBackgroundColor(headColor);
        barView.updateView(context, null, null,
                0, false, 0,1,
                false, 2, headStyle);
    }
}
