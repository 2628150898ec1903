/*
 * RecyclerView adapter for a Drive folder listing. items is set from outside, and each bind reads
 * it by position. A row's look follows item.type: 2 is a plain text row, 1 a folder icon row, and
 * anything else shows the item's own icon with an optional date and info line. Clicks and long
 * clicks go to the GdriveListener, which is checked at click time.
 */
package com.mycompany.app.gdrive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.pref.PrefUtil;
import com.mycompany.app.view.MyRoundImage;

import java.util.List;

/**
 * The rows of a Drive folder: a ".." row (type 1) to the parent, the folders and files, and at the
 * end of a long list a row (type 2) back to the top. Icons and information follow the list's
 * view flags (list id 40).
 */
public class GdriveAdapter extends RecyclerView.Adapter<GdriveAdapter.GdriveHolder> {
    /**
     * The key under which PrefUtil keeps whether this list shows thumbnails and info.
     */
    public static final int LIST_ID = 40;

    public interface GdriveListener {
        void onItemClick(String path, boolean isDir);

        void onItemLongClick(int position, MainItem.ChildItem item);
    }

    public static class GdriveHolder extends RecyclerView.ViewHolder {
        public final MyRoundImage iconView;
        public final TextView nameView;
        public final TextView infoView;

        public GdriveHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon_view);
            nameView = view.findViewById(R.id.name_view);
            infoView = view.findViewById(R.id.info_view);
        }
    }

    public List<MainItem.ChildItem> items;
    public GdriveListener listener;

    public GdriveAdapter(GdriveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public GdriveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GdriveHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_gdrive_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GdriveHolder holder, int position) {
        MainItem.ChildItem item = items == null ? null : items.get(position);
        // A null entry is returned from without binding anything.
        if (item == null) {
            return;
        }
        boolean dark = MainApp.isDarkMode;
        // Background and text colors are set on every bind, so a dark mode change shows as rows
        // are bound again.
        holder.itemView.setBackgroundResource(dark ? R.drawable.selector_normal_dark : R.drawable.selector_normal);
        holder.nameView.setTextColor(dark ? -328966 : -16777216);
        holder.infoView.setTextColor(dark ? -6184543 : -10395295);
        if (item.type == 2) {
            holder.iconView.setVisibility(View.GONE);
            holder.infoView.setVisibility(View.GONE);
            holder.nameView.setText(R.string.list_top);
            // This row carries no path, so onItemClick gets null and false.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(null, false);
                }
            });
            // Cleared because holders are reused, and this holder may still carry a long click
            // from a file row.
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        holder.iconView.setVisibility(PrefUtil.isShowThumb(LIST_ID) ? View.VISIBLE : View.GONE);
        // Type 1 rows always get the folder icon in a fixed color; other rows use the item's own
        // color and icon.
        holder.iconView.setDefaultIcon(item.type == 1 ? 0xFFFFE0A0 : item.iconColor,
                item.type == 1 ? R.drawable.outline_folder_24 : item.iconType);
        holder.nameView.setText(item.name);
        // Only type 0 rows can show the date and info line, and only when the list's info flag is
        // on.
        boolean info = item.type == 0 && PrefUtil.isShowInfo(LIST_ID);
        holder.infoView.setVisibility(info ? View.VISIBLE : View.GONE);
        if (info) {
            holder.infoView.setText(item.dateText + "  " + item.infoText);
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item.path, item.isDir);
            }
        });
        // Type 1 rows get no long click. The position is read at click time, since rows may have
        // moved since binding, and NO_POSITION drops the click. Returning true stops a plain click
        // from following.
        holder.itemView.setOnLongClickListener(item.type == 1 ? null : v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemLongClick(pos, item);
            }
            return true;
        });
    }
}
