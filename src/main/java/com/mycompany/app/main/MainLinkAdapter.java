/*
 * Lists link rows, each with an icon and a label, from a list of MainLinkItem and reports clicks
 * to a MainLinkListener with the clicked item's id. getItem bounds-checks every lookup, so binding
 * or a click on a stale or removed position does nothing instead of throwing. Binding picks the
 * label from a string resource or plain text, sets or clears the icon background, and styles the
 * row for MainApp.isDarkMode. The adapter keeps a reference to the list passed in rather than a
 * copy.
 */
package com.mycompany.app.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mycompany.app.R;

import java.util.ArrayList;
import java.util.List;

public class MainLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<MainLinkItem> items;
    public LinearLayoutManager layoutManager;
    public MainLinkAdapter.MainLinkListener listener;

    public MainLinkAdapter(ArrayList< MainLinkItem > list, LinearLayoutManager manager, MainLinkAdapter.MainLinkListener tempListener) {
        items = list;
        layoutManager = manager;
        listener = tempListener;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's own id for positions inside the list, and -1 otherwise or when the
        // list is null.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position).id;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MainLinkAdapter.ViewHolder mainHolder = (MainLinkAdapter.ViewHolder) holder;
        View view = mainHolder.itemView;
        if (view == null) {
            return;
        }
        final MainLinkAdapter.MainLinkItem currentItem = getItem(position);
        if (currentItem == null) {
            return;
        }

        // The tag keeps the holder so that the click uses its current adapter position.
        view.setTag(mainHolder);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainLinkAdapter.MainLinkItem currentItem = null;
                RecyclerView.ViewHolder holder = null;
                if (v != null) {
                    Object tag = v.getTag();
                    if (tag != null && tag instanceof MainLinkAdapter.ViewHolder) {
                        holder = (MainLinkAdapter.ViewHolder) tag;
                    }
                }
                if (holder == null) return;
                // A detached holder reports -1 from getAdapterPosition, which getItem turns into
                // null, so the click is ignored.
                currentItem = getItem(holder.getAdapterPosition());
                if (currentItem == null) {
                    return;
                }
                if (listener != null) {
                    // Passes the item's id, not its position, even though the listener parameter
                    // is named position; for an item built with id 7 at row 0, the listener gets
                    // 7.
                    listener.onItemClick(v, currentItem.id);
                }
            }
        });

        ImageView icon = mainHolder.icon;
        // Only positive resource ids count; 0 clears the background, and alpha is reset to 1 only
        // on this branch.
        if (currentItem.bgResId > 0) {
            icon.setBackgroundResource(currentItem.bgResId);
            icon.setAlpha(1f);
        } else {
            icon.setBackground(null);
        }
        TextView label = mainHolder.label;
        // An item built with the String constructor keeps textResId at 0, so its text is shown; an
        // item built with a resource id shows that resource.
        if (currentItem.textResId > 0) {
            label.setText(currentItem.textResId);
        } else {
            label.setText(currentItem.text);
        }
        // Row background and label colour follow MainApp.isDarkMode on every bind, so recycled
        // rows change style once the list is rebound after the flag changes.
        if (MainApp.isDarkMode) {
            view.setBackgroundResource(R.drawable.selector_search_dark);
            label.setTextColor(-328966);
        } else {
            view.setBackgroundResource(R.drawable.selector_normal);
            label.setTextColor(-16777216);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainLinkAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_link_row, parent, false));
    }

    public final MainLinkAdapter.MainLinkItem getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public ViewHolder(View v) {
            super(v);
            // Views are looked up once per holder in the main_link_row layout that
            // onCreateViewHolder inflates.
            icon = (ImageView) v.findViewById(R.id.icon);
            label = (TextView) v.findViewById(R.id.label);
        }
    }

    public interface MainLinkListener {
        void onItemClick(View view, int position);
    }

    /**
     * id and bgResId are fixed at construction, while textResId and text stay public and mutable;
     * the two constructors differ only in which label source they fill.
     */
    public static class MainLinkItem {
        public final int id;
        public final int bgResId;
        public int textResId;
        public String text;

        public MainLinkItem(int tempId, int tempBgResId, int tempTextResId) {
            id = tempId;
            bgResId = tempBgResId;
            textResId = tempTextResId;
        }

        public MainLinkItem(int tempId, int tempBgResId, String tempText) {
            id = tempId;
            bgResId = tempBgResId;
            text = tempText;
        }
    }
}
