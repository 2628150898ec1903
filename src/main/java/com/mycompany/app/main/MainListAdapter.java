/*
 * Feeds an expandable list with rows built from a ListTask config: a header per group, and under
 * it the items of childList that the group covers from its startIndex for childCount entries. Row
 * views are recycled through holders kept in their tags. bindChild fills an item row from the item
 * and from childInfo, sizeInfo and dateInfo, which are indexed like childList. Selection lives in
 * checkedArray, with checkedCount kept in step by setChecked and setAllChecked; a group's check is
 * worked out from its items each time its header is drawn. Thumbnails come from the bitmap cache,
 * or from a MainListLoader whose RowLoadListener writes them back into the row.
 */
package com.mycompany.app.main;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mycompany.app.R;
import com.mycompany.app.fragment.FragmentExpandView;
import com.mycompany.app.list.ListTask;
import com.mycompany.app.pref.PrefUtil;
import com.mycompany.app.view.MyButtonCheck;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyRoundImage;
import com.mycompany.app.view.MyRoundItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list screen: its groups (a header row each, unless the list is not grouped) and
 * their items, which lie one after another in childList. In select mode each item has a check
 * (checkedArray) and each group one that checks all its items; otherwise an item has its menu
 * button.
 */
public class MainListAdapter extends BaseExpandableListAdapter {
    /** An item's drag handle (lists with useDrag): the touches that move it. */
    public interface ListDragListener {
        /**
         * index is the item's place in childList; the return value is the touch listener's, so
         * true consumes the touch.
         */
        boolean onDragTouch(int index, MotionEvent event);
    }

    /** The menu buttons of a group and of an item, and an item's delete. */
    public interface ListMoreListener {
        /**
         * index is the item's place in childList and view is the button that was tapped.
         */
        void onItemMenu(View view, int index);

        void onItemSelected(int index);

        /**
         * groupPos is the group's place in groupList.
         */
        void onMoreClick(View view, int groupPos);
    }

    /** The checks of select mode: a group's, and an item's. */
    public interface ListRectListener {
        /**
         * Only reports the tap with the item's childList index; checkedArray is not changed by the
         * row itself.
         */
        void onItemCheckToggled(int index);

        /**
         * Only reports the group tapped; its items' checks are left to the listener.
         */
        void onRectClick(int groupPos);
    }

    /**
     * Asked by getChildView each time an item row is bound.
     */
    public interface ListHeadListener {
        /** The group pinned at the top of the list (-1 none): its rows are drawn square. */
        int getHeadHeight();
    }

    /**
     * Views of a group header row, looked up once at inflate time and kept in the row's tag so a
     * recycled view skips the lookups.
     */
    public static class GroupHolder {
        public MyButtonCheck checkImage;
        public int groupPosition;
        public View handleView;
        public ImageView iconImage;
        public View itemView;
        public MyButtonImage moreButton;
        public View parentView;
        public MyButtonCheck selectButton;
        public TextView subView;
        public TextView titleView;
    }

    /**
     * Views of an item row kept in its tag; childPosition and position both hold the item's flat
     * index in childList, not its place within the group, and updateDownItem rebinds with
     * position.
     */
    public static class ChildHolder {
        public MyButtonCheck checkView;
        public int childPosition;
        public TextView dateView;
        public View dragView;
        public int groupPosition;
        public MyRoundImage iconView;
        public TextView infoView;
        public MyRoundItem listChild;
        public MyButtonImage moreButton;
        public int position;
        public TextView titleView;
        public int viewType;
    }

    /**
     * Used for strings and for the bitmap cache in the rows.
     */
    public final MainActivity activity;
    public FragmentExpandView listView;
    public final int listType;
    public final boolean isMultiMode;
    public List<MainItem.GroupItem> groupList;
    /**
     * groupList and childList are the config's own list objects, so moveChild reorders the list
     * the config holds too.
     */
    public List<MainItem.ChildItem> childList;
    public String[] groupInfo;
    /**
     * childInfo, sizeInfo and dateInfo are indexed like childList; bindChild treats a null or
     * shorter array as no text for the rows past its end, and moveChild moves their entries along
     * with the items.
     */
    public String[] childInfo;
    public String[] sizeInfo;
    public String[] dateInfo;
    public String[] extraInfo;
    /**
     * One flag per childList index; it may be null until setAllChecked sizes it to the list.
     */
    public boolean[] checkedArray;
    public boolean[] groupChecks;
    public int[] groupCounts;
    /**
     * Number of true flags in checkedArray, changed only by setChecked and setAllChecked;
     * isAllChecked compares it with the user's items.
     */
    public int checkedCount;
    public int checkedGroupCount;
    public boolean isSelectMode;
    public boolean isSearchMode;
    public boolean isCompact;
    /** With false every group is kept closed. */
    public boolean isExpanded = true;
    /** A group row was tapped (not the list scrolled) before it opened or closed. */
    public boolean groupClicked;
    public boolean collapsePending;
    public int collapsedGroup = -1;
    /**
     * childList index of the item whose title can take the focus colour, -1 for none; moveChild
     * keeps it on the same item when items move.
     */
    public int focusPosition = -1;
    /**
     * childList index of the row drawn activated, -1 for none; moveChild sets it to the dropped
     * row.
     */
    public int highlightPosition = -1;
    public int headerMode;
    /** The items before this index are not the user's and stay when all are deleted. */
    public int startIndex;
    public String filterText;
    /** A search with words is shown. */
    public boolean queryActive;
    public MainListLoader listLoader;
    public MainListLoader.ListLoadListener loadListener;
    public ListDragListener dragListener;
    public ListMoreListener moreListener;
    public ListRectListener rectListener;
    public ListHeadListener headListener;
    public View.OnClickListener itemListener;

    /**
     * The config's lists and arrays are taken as they are; focusPosition comes from the position
     * stored in config.focusItem, or -1 without one.
     */
    public MainListAdapter(MainActivity activity, FragmentExpandView listView, ListTask.ListTaskConfig config) {
        this.activity = activity;
        this.listView = listView;
        listType = config.listType;
        isMultiMode = config.isMultiMode;
        groupList = config.groupList;
        childList = config.childList;
        groupInfo = config.groupInfo;
        childInfo = config.childInfo;
        sizeInfo = config.sizeInfo;
        dateInfo = config.dateInfo;
        extraInfo = config.extraInfo;
        checkedArray = config.checkedArray;
        headerMode = config.headerMode;
        focusPosition = config.focusItem == null ? -1 : config.focusItem.position;
        // One listener serves every row; it checks the view's tag so a thumbnail that arrives
        // after its row was reused is dropped.
        loadListener = new RowLoadListener();
        listLoader = new MainListLoader(activity, false, loadListener);
    }

    /** Puts a loaded thumbnail into the row it was asked for, if the row still shows that item. */
    public static class RowLoadListener implements MainListLoader.ListLoadListener {
        @Override
        public void onLoadDone(MainItem.ChildItem item, View view, Bitmap bitmap) {
            // bindChild tags the icon with its item, so a bitmap is set only while the recycled
            // view still shows the item it was loaded for.
            if (view instanceof MyRoundImage && item.equals(view.getTag())) {
                ((MyRoundImage) view).setImageBitmap(bitmap);
            }
        }

        @Override
        public void onLoadFail(View view, MainItem.ChildItem item) {
        }
    }

    /**
     * Redraws only when a highlight was set.
     */
    public void clearHighlight() {
        if (highlightPosition != -1) {
            highlightPosition = -1;
            notifyDataSetChanged();
        }
    }

    public List<MainItem.ChildItem> getCheckedItems() {
        List<MainItem.ChildItem> list = new ArrayList<>();
        if (childList == null || checkedArray == null) {
            return list;
        }
        // Walks the shorter of childList and checkedArray: with 5 items and a 3-flag array only
        // the first 3 are looked at; the result is never null.
        for (int i = 0; i < childList.size() && i < checkedArray.length; i++) {
            if (checkedArray[i]) {
                list.add(childList.get(i));
            }
        }
        return list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Group at startIndex 10, child 2 gives childList index 12.
        return getChildItem(getStart(groupPosition) + childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the flat index, which changes when items move; hasStableIds says so.
        return getStart(groupPosition) + childPosition;
    }

    public MainItem.ChildItem getChildItem(int index) {
        // Null for an index outside childList or with no list.
        return childList != null && index >= 0 && index < childList.size() ? childList.get(index) : null;
    }

    /** The items of a group. */
    public List<MainItem.ChildItem> getChildList(int groupPosition) {
        List<MainItem.ChildItem> list = new ArrayList<>();
        MainItem.GroupItem group = getGroup(groupPosition);
        if (group != null && childList != null) {
            // Stops at the end of childList if the group counts more items than it holds.
            for (int i = group.startIndex; i < group.startIndex + group.childCount && i < childList.size(); i++) {
                list.add(childList.get(i));
            }
        }
        return list;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        MainItem.GroupItem group = getGroup(groupPosition);
        // Comes from the group's childCount, not childList, so the two must agree; a missing group
        // has no children.
        return group == null ? 0 : group.childCount;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildHolder holder;
        // A view is reused only if its tag is a ChildHolder; any other view is replaced by a fresh
        // inflate.
        if (convertView == null || !(convertView.getTag() instanceof ChildHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_main_child, parent, false);
            holder = new ChildHolder();
            holder.listChild = (MyRoundItem) convertView;
            holder.iconView = convertView.findViewById(R.id.icon_view);
            holder.checkView = convertView.findViewById(R.id.check_view);
            holder.titleView = convertView.findViewById(R.id.title_text);
            holder.infoView = convertView.findViewById(R.id.info_text);
            holder.dateView = convertView.findViewById(R.id.date_text);
            holder.dragView = convertView.findViewById(R.id.drag_view);
            holder.moreButton = convertView.findViewById(R.id.more_button);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        int index = getStart(groupPosition) + childPosition;
        holder.groupPosition = groupPosition;
        holder.childPosition = index;
        holder.position = index;
        MainItem.ChildItem item = getChildItem(index);
        // A group counting past the end of childList leaves such a reused row showing what it held
        // before.
        if (item == null) {
            return convertView;
        }
        bindChild(holder, item, index);
        // Rows of the pinned group are drawn square and all others round; updateRound applies the
        // change to the view.
        int pinned = headListener == null ? -1 : headListener.getHeadHeight();
        holder.listChild.isRound = pinned != groupPosition;
        holder.listChild.updateRound();
        return convertView;
    }

    /**
     * Sets every part of the row on each call, since a recycled view still holds another item's
     * state; the listeners capture index and are replaced on every bind.
     */
    public void bindChild(ChildHolder holder, MainItem.ChildItem item, int index) {
        boolean dark = MainApp.isDarkMode;
        holder.listChild.setBackgroundResource(dark ? R.drawable.selector_normal_dark : R.drawable.selector_normal);
        holder.listChild.setActivated(index == highlightPosition);
        // An item with no title shows its path instead.
        holder.titleView.setText(TextUtils.isEmpty(item.title) ? item.path : item.title);
        holder.titleView.setSingleLine(PrefUtil.isSingleLine(listType));
        // The focus colour is used only for the focus item and only when the list's pref allows
        // it.
        holder.titleView.setTextColor(index == focusPosition && PrefUtil.isFocusColor(listType) ? 0xFFF44336
                : dark ? 0xFFFAFAFA : 0xFF000000);
        // An index past an array's end reads as no text.
        String info = index < (childInfo == null ? 0 : childInfo.length) ? childInfo[index] : null;
        String size = index < (sizeInfo == null ? 0 : sizeInfo.length) ? sizeInfo[index] : null;
        // Size follows the info after two spaces, or stands alone: info "a" with size "b" gives "a
        // b", an empty info gives "b".
        if (!TextUtils.isEmpty(size)) {
            info = TextUtils.isEmpty(info) ? size : info + "  " + size;
        }
        // A compact list or the list's pref hides both the info and the date line.
        boolean showInfo = PrefUtil.isShowInfo(listType) && !isCompact;
        setText(holder.infoView, showInfo ? info : null, dark);
        String date = index < (dateInfo == null ? 0 : dateInfo.length) ? dateInfo[index] : null;
        setText(holder.dateView, showInfo ? date : null, dark);
        holder.iconView.setVisibility(PrefUtil.isShowThumb(listType) ? View.VISIBLE : View.GONE);
        // Tagged before any load starts, so RowLoadListener can match the bitmap to this item.
        holder.iconView.setTag(item);
        // The default icon shows until a thumbnail is set.
        holder.iconView.setDefaultIcon(item.iconType, getIconRes(item), null);
        // Only items with a fileType, or with itemType 11, look for a thumbnail; the cache is
        // tried first and the loader only on a miss.
        if (item.fileType != 0 || item.itemType == 11) {
            Bitmap cached = MainListLoader.getCachedBitmap(activity, item);
            if (MainUtil.isValidBitmap(cached)) {
                holder.iconView.setImageBitmap(cached);
            } else if (listLoader != null) {
                listLoader.loadIcon(holder.iconView, item);
            }
        }
        // An index past checkedArray, or no array, reads as unchecked.
        boolean checked = checkedArray != null && index < checkedArray.length && checkedArray[index];
        holder.checkView.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        holder.checkView.setChecked(checked, false);
        final int pos = index;
        holder.checkView.setOnClickListener(v -> {
            if (rectListener != null) {
                rectListener.onItemCheckToggled(pos);
            }
        });
        // The drag handle needs a drag listener and is hidden in select mode.
        boolean drag = dragListener != null && !isSelectMode;
        holder.dragView.setVisibility(drag ? View.VISIBLE : View.GONE);
        if (drag) {
            ((ImageView) holder.dragView).setImageResource(dark ? R.drawable.outline_drag_indicator_white_24
                    : R.drawable.outline_drag_indicator_black_24);
            // The touch is consumed only when the drag listener returns true.
            holder.dragView.setOnTouchListener((v, event) -> dragListener != null && dragListener.onDragTouch(pos, event));
        }
        holder.moreButton.setImageResource(dark ? R.drawable.outline_more_vert_dark_24 : R.drawable.outline_more_vert_black_24);
        // Select mode swaps the menu button for the check.
        holder.moreButton.setVisibility(moreListener != null && !isSelectMode ? View.VISIBLE : View.GONE);
        holder.moreButton.setOnClickListener(v -> {
            if (moreListener != null) {
                moreListener.onItemMenu(v, pos);
            }
        });
    }

    /** The icon a row shows until its thumbnail is there. */
    public static int getIconRes(MainItem.ChildItem item) {
        // An icon set on the item wins; then fileType picks one, and any other fileType falls back
        // on itemType.
        if (item.iconRes != 0) {
            return item.iconRes;
        }
        switch (item.fileType) {
            case 1:
                return R.drawable.outline_collections_black_24;
            case 4:
                return R.drawable.outline_picture_as_pdf_black_24;
            case 5:
                return R.drawable.outline_folder_zip_black_24;
            default:
                return item.itemType == 11 ? R.drawable.outline_public_black_24 : R.drawable.outline_insert_drive_file_black_24;
        }
    }

    public static void setText(TextView view, String text, boolean dark) {
        // Null or empty text hides the view so it takes no space.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setTextColor(dark ? 0xFFA1A1A1 : 0xFF616161);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MainItem.GroupItem getGroup(int groupPosition) {
        // Null for a position outside groupList or with no list.
        return groupList != null && groupPosition >= 0 && groupPosition < groupList.size()
                ? groupList.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /** The group an item (its index in childList) lies in, -1 for none. */
    public int getGroupIndex(int index) {
        if (groupList == null || index < 0) {
            return -1;
        }
        // Linear search: with groups at 0 holding 10 items and at 10 holding 5, index 12 gives
        // group 1.
        for (int i = 0; i < groupList.size(); i++) {
            MainItem.GroupItem group = groupList.get(i);
            if (index >= group.startIndex && index < group.startIndex + group.childCount) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Only a view tagged with a GroupHolder is reused.
        if (convertView == null || !(convertView.getTag() instanceof GroupHolder)) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_main_group, parent, false);
            holder = new GroupHolder();
            holder.parentView = convertView;
            holder.itemView = convertView.findViewById(R.id.group_item);
            holder.iconImage = convertView.findViewById(R.id.group_icon);
            holder.checkImage = convertView.findViewById(R.id.group_check);
            holder.titleView = convertView.findViewById(R.id.group_title);
            holder.subView = convertView.findViewById(R.id.group_sub);
            holder.handleView = convertView.findViewById(R.id.group_handle);
            holder.moreButton = convertView.findViewById(R.id.group_more);
            holder.selectButton = convertView.findViewById(R.id.group_select);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.groupPosition = groupPosition;
        MainItem.GroupItem group = getGroup(groupPosition);
        // A list without groups has one group without a header row.
        boolean shown = group != null && group.groupType != 1 && !TextUtils.isEmpty(group.title);
        // A hidden header still returns its view, since the list needs one for every group.
        holder.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (!shown) {
            return convertView;
        }
        boolean dark = MainApp.isDarkMode;
        holder.itemView.setBackgroundResource(dark ? R.drawable.selector_normal_dark : R.drawable.selector_normal);
        holder.titleView.setText(group.title);
        holder.titleView.setTextColor(dark ? 0xFFFAFAFA : 0xFF000000);
        // isExpanded here is the list's argument for this group, which hides the field of the same
        // name.
        holder.iconImage.setImageResource(isExpanded ? R.drawable.baseline_expand_less_black_24
                : R.drawable.baseline_expand_more_black_24);
        holder.checkImage.setVisibility(View.GONE);
        if (PrefUtil.isShowCount(listType)) {
            // A count of 1 or less takes the singular string, above 1 the plural.
            holder.subView.setText(group.count + activity.getString(group.count > 1 ? R.string.count_items
                    : R.string.count_item));
            holder.subView.setTextColor(dark ? 0xFFFAFAFA : 0xFF616161);
            holder.subView.setVisibility(View.VISIBLE);
        } else {
            holder.subView.setVisibility(View.GONE);
        }
        holder.handleView.setVisibility(View.GONE);
        final int pos = groupPosition;
        holder.moreButton.setImageResource(dark ? R.drawable.outline_more_vert_dark_24 : R.drawable.outline_more_vert_black_24);
        holder.moreButton.setVisibility(moreListener != null && !isSelectMode ? View.VISIBLE : View.GONE);
        holder.moreButton.setOnClickListener(v -> {
            if (moreListener != null) {
                moreListener.onMoreClick(v, pos);
            }
        });
        holder.selectButton.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
        // Worked out from the items each time, so it follows every change to checkedArray after a
        // redraw.
        holder.selectButton.setChecked(isGroupChecked(groupPosition), false);
        holder.selectButton.setOnClickListener(v -> {
            if (rectListener != null) {
                rectListener.onRectClick(pos);
            }
        });
        return convertView;
    }

    public int getStart(int groupPosition) {
        MainItem.GroupItem group = getGroup(groupPosition);
        // A missing group gives 0, so its rows would read from the start of childList.
        return group == null ? 0 : group.startIndex;
    }

    public int getTotalCount() {
        return childList == null ? 0 : childList.size();
    }

    @Override
    public boolean hasStableIds() {
        // Child ids are flat indexes that shift when items move.
        return false;
    }

    public boolean isAllChecked() {
        // Counts only items from startIndex: 12 items, startIndex 2 and checkedCount 10 give true;
        // with no user items it is false.
        int total = getTotalCount() - startIndex;
        return total > 0 && checkedCount >= total;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean isGroupChecked(int groupPosition) {
        MainItem.GroupItem group = getGroup(groupPosition);
        // An empty group is never checked.
        if (group == null || checkedArray == null || group.childCount == 0) {
            return false;
        }
        // Each item must be checked or unselectable; items past checkedArray are not looked at.
        for (int i = group.startIndex; i < group.startIndex + group.childCount && i < checkedArray.length; i++) {
            if (!checkedArray[i] && !isUnselectable(i)) {
                return false;
            }
        }
        return true;
    }

    /** The entry of the user's own filter rules stays out of select mode. */
    public boolean isUnselectable(int index) {
        MainItem.ChildItem item = getChildItem(index);
        // Also true for an index outside childList, so setChecked and setAllChecked skip such
        // indexes.
        return item == null || ListTask.USER_FILTER_PATH.equals(item.path);
    }

    public void refreshList() {
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean checked) {
        // Rebuilds checkedArray when its length no longer matches childList, then sets each flag
        // and the item's own checked field together and recounts checkedCount from zero.
        int size = getTotalCount();
        if (checkedArray == null || checkedArray.length != size) {
            checkedArray = new boolean[size];
        }
        checkedCount = 0;
        for (int i = 0; i < size; i++) {
            // Unselectable items stay unchecked even when all are checked.
            boolean check = checked && !isUnselectable(i);
            checkedArray[i] = check;
            childList.get(i).checked = check;
            if (check) {
                checkedCount++;
            }
        }
        notifyDataSetChanged();
    }

    public void setChecked(int index, boolean checked) {
        // Bad indexes and unselectable items are ignored.
        if (checkedArray == null || index < 0 || index >= checkedArray.length || isUnselectable(index)) {
            return;
        }
        // checkedCount moves only when the flag really flips, so checking an item twice counts it
        // once.
        if (checkedArray[index] != checked) {
            checkedArray[index] = checked;
            checkedCount += checked ? 1 : -1;
        }
        childList.get(index).checked = checked;
        notifyDataSetChanged();
    }

    /**
     * Redraws so both the old and the new focus titles repaint.
     */
    public void setFocus(int position, boolean isChild) {
        focusPosition = position;
        notifyDataSetChanged();
    }

    /** Moves the item at from to index to, with its texts (a list of one group, while it is dragged). */
    public void moveChild(int from, int to) {
        if (childList == null || from == to || from < 0 || to < 0 || from >= childList.size() || to >= childList.size()) {
            return;
        }
        // Remove then insert: moving 1 to 3 in [a, b, c, d] gives [a, c, d, b].
        childList.add(to, childList.remove(from));
        moveEntry(childInfo, from, to);
        moveEntry(dateInfo, from, to);
        moveEntry(sizeInfo, from, to);
        // Each item's position is renumbered to its new index.
        for (int i = 0; i < childList.size(); i++) {
            childList.get(i).position = i;
        }
        // The focus stays on its item: with from 1 and to 3, a focus at 2 or 3 drops by one; with
        // from 3 and to 1, a focus at 1 or 2 rises by one.
        if (focusPosition == from) {
            focusPosition = to;
        } else if (from < to && focusPosition > from && focusPosition <= to) {
            focusPosition--;
        } else if (from > to && focusPosition >= to && focusPosition < from) {
            focusPosition++;
        }
        highlightPosition = to;
        notifyDataSetChanged();
    }

    public static void moveEntry(String[] array, int from, int to) {
        // Skips a null array or one too short to hold both indexes.
        if (array == null || from >= array.length || to >= array.length) {
            return;
        }
        String moved = array[from];
        // Same shift as the list move, in place: from 1 to 3 copies entries 2 and 3 down one and
        // puts the saved entry at 3.
        if (from < to) {
            System.arraycopy(array, from + 1, array, from, to - from);
        } else {
            System.arraycopy(array, to, array, to + 1, from - to);
        }
        array[to] = moved;
    }

    public void setGroupChecked(int groupPosition, boolean checked) {
        MainItem.GroupItem group = getGroup(groupPosition);
        if (group == null) {
            return;
        }
        // Goes through setChecked for each item, so the count stays right and unselectable items
        // are skipped; each call redraws.
        for (int i = group.startIndex; i < group.startIndex + group.childCount; i++) {
            setChecked(i, checked);
        }
    }

    public void setHighlight(int position) {
        highlightPosition = position;
        notifyDataSetChanged();
    }

    /** Binds a download's row again (its state may have changed). */
    public void updateDownItem(ChildHolder holder, MainItem.ChildItem item) {
        // holder.position is the flat index getChildView stored.
        bindChild(holder, item, holder.position);
    }
}
