/*
 * Shows one full-width, fixed-height check button for each entry of MainConst.materialColors,
 * painted in that colour, and keeps one of them checked by adapter position in mSelectedPosition.
 * Binding sets each button's checked state from mSelectedPosition. A click reads the holder back
 * from the view tag, moves mSelectedPosition if it changed, re-checks the buttons the
 * GridLayoutManager currently shows, and then reports the clicked position to the
 * MainSelectListener. The constructor takes the starting selection and the layout manager used to
 * find those visible views.
 */
package com.mycompany.app.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.view.MyButtonCheck;

public class MainHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MainSelectAdapter.MainSelectListener mListener;
    public GridLayoutManager mLayoutManager;
    /**
     * Adapter position of the checked swatch; a click changes it only while mLayoutManager is set.
     */
    public int mSelectedPosition;

    public MainHeadAdapter(int selectedPosition, GridLayoutManager layoutManager, MainSelectAdapter.MainSelectListener listener) {
        mSelectedPosition = selectedPosition;
        mLayoutManager = layoutManager;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return MainConst.materialColors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HeadHolder dataHolder = (HeadHolder) holder;
        View view = dataHolder.itemView;
        if (view == null || !(view instanceof MyButtonCheck)) return;
        // The holder is stored on the view so the click handler can ask it for the current adapter
        // position rather than rely on the bound position captured here.
        view.setTag(dataHolder);
        view.setBackgroundColor(MainConst.materialColors[position]);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) return;
                HeadHolder holder = null;
                if (v != null) {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof HeadHolder) {
                        holder = (HeadHolder) tag;
                    }
                }
                // Stays -1 when the tag holds no holder, and getAdapterPosition can also return -1
                // for a view being removed; that value still reaches the listener.
                int position = -1;
                if (holder != null && holder.itemView != null) {
                    position = holder.getAdapterPosition();
                }
                // Example: with position 2 checked and a click on 5, mSelectedPosition becomes 5
                // and every visible button is re-checked, so 5 becomes checked and 2 unchecked;
                // clicking 5 again skips this block but still notifies the listener.
                if (mLayoutManager != null && mSelectedPosition != position) {
                    mSelectedPosition = position;
                    // Off-screen rows need no change here, because onBindViewHolder sets their
                    // checked state when they are bound again.
                    int findFirst = mLayoutManager.findFirstVisibleItemPosition();
                    int findLast = mLayoutManager.findLastVisibleItemPosition();
                    // refresh the checked state of every visible item
                    for (int i = findFirst; i < findLast + 1; i++) {
                        if (mLayoutManager == null) break;
                        View moveView = mLayoutManager.findViewByPosition(i);
                        if (moveView == null) continue;
                        HeadHolder holder2 = null;
                        Object tag = moveView.getTag();
                        if (tag != null && tag instanceof HeadHolder) {
                            holder2 = (HeadHolder) tag;
                        }
                        if (holder2 == null) continue;
                        View listView = holder2.itemView;
                        if (listView == null || !(listView instanceof MyButtonCheck)) continue;
                        MyButtonCheck btnView = (MyButtonCheck) listView;
                        // Passes true as the second argument, where the bind path passes false.
                        btnView.setChecked(mSelectedPosition == holder2.getAdapterPosition(), true);
                    }
                }
                mListener.onItemSelected(position);
            }
        });
        MyButtonCheck btnView = (MyButtonCheck) view;
        // Freshly bound rows take their state from mSelectedPosition.
        btnView.setChecked(mSelectedPosition == dataHolder.getAdapterPosition(), false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        MyButtonCheck buttonView = new MyButtonCheck(context);
        buttonView.setIconRes(R.drawable.outline_lens_circle_white_18, 0);
        buttonView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, MainApp.headHeight));
        buttonView.setBgPreColor(0x41FFFFFF);
        return new HeadHolder(buttonView);
    }

    public static class HeadHolder extends RecyclerView.ViewHolder {
        public HeadHolder(MyButtonCheck v) {
            super(v);
        }
    }
}
