/*
 * Shows one RecyclerView row per menu id, laid out from item_menu_list. It reuses
 * MenuIconAdapter's holder and its static bindItem, so a list row is bound and reacts to taps the
 * same way an icon cell does.
 */
package com.mycompany.app.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;

/**
 * The menu items as a list: a row each, its icon before its name (see MenuIconAdapter).
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuIconAdapter.MenuHolder> {
    public int[] menuIds;
    public MenuIconAdapter.MenuListener listener;

    public MenuListAdapter(int[] menuIds, MenuIconAdapter.MenuListener listener) {
        this.menuIds = menuIds;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null id array counts as an empty list of zero rows, so the adapter can be built before
        // any ids exist.
        return menuIds == null ? 0 : menuIds.length;
    }

    @Override
    public MenuIconAdapter.MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's XML layout params apply, but attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_list, parent, false);
        return new MenuIconAdapter.MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuIconAdapter.MenuHolder holder, int position) {
        // The position indexes menuIds directly, so after replacing the array the adapter must be
        // notified to keep getItemCount and binding in step.
        MenuIconAdapter.bindItem(holder, menuIds[position], listener);
    }
}
