/*
 * Binds a list of toggleable entries to rows inside a FragmentDragView, each row showing an icon,
 * a title, an on/off switch and a drag handle. Each row keeps its ViewHolder as its tag, and the
 * holder records the list position the row was last bound to. Both the switch click handler and
 * toggleItem use that recorded position to map a row back to its MainDragItem. A switch tap flips
 * the item's checked flag, updates the switch and reports the item id and new state to the
 * MainDragListener. toggleItem flips state only for a row currently among the drag view's children
 * and makes no listener call.
 */
package com.mycompany.app.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.fragment.FragmentDragView;
import com.mycompany.app.view.MySwitchView;

import java.util.ArrayList;
import java.util.List;

public class MainDragAdapter extends ArrayAdapter<MainDragAdapter.MainDragItem> {
    public Context context;
    public FragmentDragView dragView;
    /**
     * The same list is handed to the ArrayAdapter superclass, and getCount, getItem and the click
     * handler read this field directly.
     */
    public List<MainDragItem> itemList;
    public MainDragListener listener;

    // 어댑터 구조체
    public static class MainDragItem {
        public final int id;
        public final int iconResId;
        public final int titleResId;
        /**
         * The only mutable part of an item: it holds the switch state and is flipped in place by
         * the click handler and by toggleItem.
         */
        public boolean checked;

        public MainDragItem(int id, int iconResId, int titleResId, boolean checked) {
            this.id = id;
            this.iconResId = iconResId;
            this.titleResId = titleResId;
            this.checked = checked;
        }
    }

    // 리스너 인터페이스
    public interface MainDragListener {
        void onItemChecked(int id, boolean isChecked);
    }

    // 뷰 홀더
    public static class ViewHolder {
        /**
         * The list index this holder was last bound to, rewritten on every getView so a recycled
         * row points at its current item.
         */
        public int position;
        public ImageView iconView;
        public TextView titleView;
        public MySwitchView switchView;
        public ImageView dragIcon;
    }

    public MainDragAdapter(Activity activity, FragmentDragView dragView, ArrayList<MainDragItem> itemList, MainDragListener listener) {
        super(activity, R.layout.list_file_drag, itemList);
        this.context = activity;
        this.dragView = dragView;
        this.itemList = itemList;
        this.listener = listener;
    }

    @Override
    public final MainDragItem getItem(int position) {
        if (itemList == null || position < 0 || position >= itemList.size()) {
            return null;
        }
        return itemList.get(position);
    }

    /**
     * The argument is used as a list position, not as a MainDragItem id. The matching row is found
     * by scanning the drag view's current children for a ViewHolder with that position. If that
     * row is not present or has no switch, the item is left unchanged and its current checked
     * value is returned.
     */
    public final boolean toggleItem(int id) {
        if (dragView == null) {
            return false;
        }
        MainDragItem item = getItem(id);
        if (item == null) {
            return false;
        }
        ViewHolder holder = null;
        int count = dragView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = dragView.getChildAt(i);
            if (view == null) {
                continue;
            }
            Object tag = view.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                ViewHolder t = (ViewHolder) tag;
                if (t.position == id) {
                    holder = t;
                    break;
                }
            }
        }
        if (holder != null && holder.switchView != null) {
            item.checked = !item.checked;
            holder.switchView.setSwitch(item.checked, true);
        }
        return item.checked;
    }

    @Override
    public final int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public final long getItemId(int position) {
        MainDragItem item = getItem(position);
        if (item == null) {
            return 0;
        }
        return item.id;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        View convertView;

        if (view == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_file_drag, parent, false);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.icon_view);
            holder.titleView = convertView.findViewById(R.id.title_text);
            holder.switchView = convertView.findViewById(R.id.switch_view);
            holder.dragIcon = convertView.findViewById(R.id.theme_icon);
            convertView.setTag(holder);
        } else {
            convertView = view;
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder == null) {
            return convertView;
        }

        MainDragItem item = getItem(position);
        if (item == null) {
            return convertView;
        }
        // Recorded before binding so that the click handler and toggleItem resolve this row to the
        // right item after recycling.
        holder.position = position;

        // A resource id of 0 or less hides the view. Alpha and visibility are set on each bind
        // because a recycled row may carry an earlier item's state.
        if (item.iconResId > 0) {
            holder.iconView.setBackgroundResource(item.iconResId);
            holder.iconView.setAlpha(1.0f);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        if (item.titleResId > 0) {
            holder.titleView.setText(item.titleResId);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        // The holder, not the position, is attached to the switch, so the handler reads
        // holder.position at click time. A position captured in the closure would go stale once
        // the row is recycled for another index.
        holder.switchView.setTag(holder);
        holder.switchView.setSwitch(item.checked, false);
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemList == null) {
                    return;
                }
                Object tag = v.getTag();
                ViewHolder holder = null;
                if (tag != null && tag instanceof ViewHolder) {
                    holder = (ViewHolder) tag;
                }
                // Guards against a holder whose recorded position no longer fits the list, for
                // example after items were removed since the row was bound.
                if (holder == null || holder.position < 0 || holder.position >= itemList.size()) {
                    return;
                }

                MainDragItem item = itemList.get(holder.position);
                if (item == null || holder.switchView == null) {
                    return;
                }

                item.checked = !item.checked;
                holder.switchView.setSwitch(item.checked, true);

                if (listener != null) {
                    listener.onItemChecked(item.id, item.checked);
                }
            }
        });

        // Background, title colour and drag-handle image are reapplied on every bind, so a
        // recycled row always follows the current MainApp.isDarkMode value.
        if (MainApp.isDarkMode) {
            convertView.setBackgroundResource(R.drawable.selector_list_back_dark);
            holder.titleView.setTextColor(-328966);
            holder.dragIcon.setImageResource(R.drawable.outline_drag_indicator_white_24);
        } else {
            convertView.setBackgroundResource(R.drawable.selector_list_back);
            holder.titleView.setTextColor(-16777216);
            holder.dragIcon.setImageResource(R.drawable.outline_drag_indicator_black_24);
        }
        return convertView;
    }
}
