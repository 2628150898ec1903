package com.mycompany.app.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.view.MySwitchView;

import java.util.List;

/**
 * A list of choices, each a title with an optional icon; a tap reports the choice's id. The chosen
 * one (selectedId) is marked; with mCheckable each has a switch that turns it on or off (told to
 * mDragListener).
 */
public class MainSelectAdapter extends RecyclerView.Adapter<MainSelectAdapter.SelectHolder> {
    public List<MainSelectItem> items;
    public MainSelectListener listener;
    public boolean mCheckable;
    public MainDragAdapter.MainDragListener mDragListener;
    public int selectedId = -1;

    public static class MainSelectItem {
        public final int id;
        public final int iconRes;
        public final int textRes;
        public boolean checked;

        public MainSelectItem(int id, int textRes) {
            this(id, 0, textRes);
        }

        public MainSelectItem(int id, int iconRes, int textRes) {
            this.id = id;
            this.iconRes = iconRes;
            this.textRes = textRes;
        }

        public MainSelectItem(int id, int iconRes, int textRes, boolean checked) {
            this(id, iconRes, textRes);
            this.checked = checked;
        }
    }

    public interface MainSelectListener {
        void onItemSelected(int id);
    }

    public static class SelectHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final MySwitchView switchView;
        public final TextView titleView;

        public SelectHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon_view);
            titleView = view.findViewById(R.id.title_view);
            switchView = view.findViewById(R.id.switch_view);
        }
    }

    public MainSelectAdapter(List<MainSelectItem> items, MainSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /** With the chosen item's id marked (iconPad and marked are how the rows are drawn). */
    public MainSelectAdapter(List<MainSelectItem> items, int selectedId, int iconPad, boolean marked,
                             MainSelectListener listener) {
        this(items, listener);
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(SelectHolder holder, int position) {
        MainSelectItem item = items.get(position);
        holder.titleView.setText(item.textRes);
        holder.titleView.setTextColor(item.id == selectedId ? 0xFF1E66C8 : MainApp.isDarkMode ? 0xFFFAFAFA : 0xFF000000);
        holder.switchView.setVisibility(mCheckable ? View.VISIBLE : View.GONE);
        holder.switchView.setSwitch(item.checked, false);
        holder.switchView.setOnClickListener(v -> {
            item.checked = !item.checked;
            holder.switchView.setSwitch(item.checked, true);
            if (mDragListener != null) {
                mDragListener.onItemChecked(item.id, item.checked);
            }
        });
        if (item.iconRes != 0) {
            holder.iconView.setImageResource(item.iconRes);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (listener != null && items != null && index >= 0 && index < items.size()) {
                listener.onItemSelected(items.get(index).id);
            }
        });
    }

    @Override
    public SelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_select_item, parent, false));
    }

    /** Marks the item of id as the chosen one. */
    public void setSelectedItem(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    public void releaseAdapter() {
        items = null;
        listener = null;
    }
}
