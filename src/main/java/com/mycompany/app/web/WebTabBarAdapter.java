package com.mycompany.app.web;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The tab bar: one cell per tab, showing its title, the current tab marked.
 */
public class WebTabBarAdapter extends RecyclerView.Adapter<WebTabBarAdapter.TabHolder> {
    public static class TabHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public TabHolder(TextView view) {
            super(view);
            titleView = view;
        }
    }

    public List<WebTabAdapter.WebTabItem> tabList;
    public int tabIndex;

    public WebTabBarAdapter(List<WebTabAdapter.WebTabItem> tabList, int tabIndex) {
        this.tabList = tabList;
        this.tabIndex = tabIndex;
    }

    public WebTabAdapter.WebTabItem getItem(int position) {
        if (tabList == null || position < 0 || position >= tabList.size()) {
            return null;
        }
        return tabList.get(position);
    }

    @Override
    public int getItemCount() {
        return tabList == null ? 0 : tabList.size();
    }

    /**
     * The cell of the tab at this index of the tab list; -1 when there is none.
     */
    public int getPosition(int index) {
        return index >= 0 && index < getItemCount() ? index : -1;
    }

    public String getUrl(int position) {
        WebTabAdapter.WebTabItem item = getItem(position);
        return item == null ? null : item.url;
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        WebTabAdapter.WebTabItem item = getItem(position);
        String title = item == null ? null : TextUtils.isEmpty(item.title) ? item.url : item.title;
        holder.titleView.setText(title);
        holder.titleView.setSelected(position == tabIndex);
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new TabHolder(view);
    }

    public void refreshItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }
}
