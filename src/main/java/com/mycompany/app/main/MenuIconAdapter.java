package com.mycompany.app.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;

/**
 * A grid of menu items, each its icon over its name. A menu id is an action of the browser
 * (0 to 72); MainConst.stringResIdsC holds its name, iconResIdsE its icon (iconResIdsEAlt in
 * dark mode).
 */
public class MenuIconAdapter extends RecyclerView.Adapter<MenuIconAdapter.MenuHolder> {
    public RecyclerView listView;
    public int[] menuIds;
    /** Height of a cell in pixels; 0 takes the layout's. */
    public int itemHeight;
    public boolean smallText;
    public MenuListener listener;

    public interface MenuListener {
        /** A long press on an item. */
        void onMenuHolder(MenuHolder holder);

        void onMenuClick(View view, int position, int menuId);
    }

    public static class MenuHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView textView;
        public int menuId;

        public MenuHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon_view);
            textView = view.findViewById(R.id.text_view);
        }
    }

    public MenuIconAdapter(RecyclerView listView, int[] menuIds, int itemHeight, boolean smallText,
                           MenuListener listener) {
        this.listView = listView;
        this.menuIds = menuIds;
        this.itemHeight = itemHeight;
        this.smallText = smallText;
        this.listener = listener;
    }

    /**
     * The icon of a menu id for the current theme, 0 for an id out of the table.
     */
    public static int getIconRes(int menuId) {
        if (menuId < 0 || menuId >= MainConst.iconResIdsE.length) {
            return 0;
        }
        return MainApp.isDarkMode ? MainConst.iconResIdsEAlt[menuId] : MainConst.iconResIdsE[menuId];
    }

    public static int getTextRes(int menuId) {
        return MainUtil.getActionTitle(menuId);
    }

    /**
     * Shows a menu item in a holder's views (shared with MenuListAdapter).
     */
    public static void bindItem(final MenuHolder holder, final int menuId, final MenuListener listener) {
        holder.menuId = menuId;
        int iconRes = getIconRes(menuId);
        int textRes = getTextRes(menuId);
        holder.iconView.setImageResource(iconRes);
        if (textRes != 0) {
            holder.textView.setText(textRes);
        } else {
            holder.textView.setText(null);
        }
        holder.textView.setTextColor(MainApp.isDarkMode ? -328966 : -16777216);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuClick(v, holder.getAdapterPosition(), holder.menuId);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onMenuHolder(holder);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return menuIds == null ? 0 : menuIds.length;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_icon, parent, false);
        if (itemHeight > 0) {
            view.getLayoutParams().height = itemHeight;
        }
        MenuHolder holder = new MenuHolder(view);
        if (smallText) {
            holder.textView.setTextSize(10);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        bindItem(holder, menuIds[position], listener);
    }

    public void release() {
        listView = null;
        menuIds = null;
        listener = null;
    }

    public void setItems(int[] ids, boolean notify) {
        menuIds = ids;
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
