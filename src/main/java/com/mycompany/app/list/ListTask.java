/*
 * A load runs from startLoad on a new thread into buildConfig, which takes rows from getItems
 * (getData for the memory copy, loadItems with readRows and fillItem for tables, or scanFiles and
 * getFileItem for files), then filters, sorts, groups and numbers them into a fresh
 * ListTaskConfig. That result is posted to the main thread and given to the ListTaskListener
 * through applyConfig and then onTaskLoaded, or onTaskFailed when building threw. The loadKey
 * counter, bumped by every start, cancel and stop, decides which result may still be delivered,
 * and BUILD_LOCK keeps two builds from renumbering the same row objects at once. The other
 * constructor uses a separate path: runInBackground fills config.childItem and the inherited
 * onSuccess or onFailure hooks pass config to the ListTaskSimpleListener.
 */
package com.mycompany.app.list;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mycompany.app.R;
import com.mycompany.app.async.MyAsyncTask;
import com.mycompany.app.compress.Compress;
import com.mycompany.app.data.DataAlbum;
import com.mycompany.app.data.DataCast;
import com.mycompany.app.data.DataCmp;
import com.mycompany.app.data.DataList;
import com.mycompany.app.data.DataPdf;
import com.mycompany.app.data.book.DataBookAds;
import com.mycompany.app.data.book.DataBookAlbum;
import com.mycompany.app.data.book.DataBookBlock;
import com.mycompany.app.data.book.DataBookCmp;
import com.mycompany.app.data.book.DataBookDown;
import com.mycompany.app.data.book.DataBookGesture;
import com.mycompany.app.data.book.DataBookHistory;
import com.mycompany.app.data.book.DataBookJava;
import com.mycompany.app.data.book.DataBookLink;
import com.mycompany.app.data.book.DataBookPdf;
import com.mycompany.app.data.book.DataBookPms;
import com.mycompany.app.data.book.DataBookPop;
import com.mycompany.app.data.book.DataBookSearch;
import com.mycompany.app.data.book.DataBookTrans;
import com.mycompany.app.db.DbUtil;
import com.mycompany.app.db.book.DbBookAds;
import com.mycompany.app.db.book.DbBookAgent;
import com.mycompany.app.db.book.DbBookBlock;
import com.mycompany.app.db.book.DbBookCmp;
import com.mycompany.app.db.book.DbBookDown;
import com.mycompany.app.db.book.DbBookFilter;
import com.mycompany.app.db.book.DbBookGesture;
import com.mycompany.app.db.book.DbBookHistory;
import com.mycompany.app.db.book.DbBookJava;
import com.mycompany.app.db.book.DbBookLink;
import com.mycompany.app.db.book.DbBookMemo;
import com.mycompany.app.db.book.DbBookPms;
import com.mycompany.app.db.book.DbBookPop;
import com.mycompany.app.db.book.DbBookSearch;
import com.mycompany.app.db.book.DbBookTrans;
import com.mycompany.app.db.book.DbBookUser;
import com.mycompany.app.db.book.DbBookWeb;
import com.mycompany.app.main.MainItem;
import com.mycompany.app.main.MainListAdapter;
import com.mycompany.app.main.MainListAdapter2;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Loads the rows of a list screen off the main thread: reads them for its list type (files on the
 * device, or a table), keeps them in the type's memory copy, filters them by the search words,
 * sorts and groups them as PrefUtil says, and hands the result to its listener on the main thread
 * (create). A load started while another runs replaces it.
 * <p>
 * Built with the image viewer's constructor it finds once the entry of the album, PDF or archive the
 * viewer shows: its place in the list of its kind and its page count.
 */
public class ListTask extends MyAsyncTask {
    /**
     * The result of one load: buildConfig fills a new instance for each load and the list screen
     * reads it in applyConfig, while the instance in the task's config field carries the path and,
     * after runInBackground, childItem.
     */
    public static class ListTaskConfig {
        /**
         * Set only by runInBackground: the viewed entry with its place in its kind's path list and
         * its page count.
         */
        public MainItem.ChildItem childItem;
        public List<String> checkedNames;
        public boolean[] checkedArray;
        /**
         * The shown rows in list order; each row's position is its index here.
         */
        public List<MainItem.ChildItem> childList;
        /**
         * Parallel to childList, one entry per row; childInfo, dateInfo and sizeInfo come from
         * each row's infoText, time and sizeText.
         */
        public String[] childInfo;
        public String[] dateInfo;
        public String[] extraInfo;
        /** The group of the focused item, -1 for none. */
        public int focusGroup = -1;
        public MainItem.ChildItem focusItem;
        /**
         * Sized to the group count by buildConfig but left without entries there.
         */
        public String[] groupInfo;
        /**
         * Groups in list order; each covers childCount rows of childList starting at its
         * startIndex.
         */
        public List<MainItem.GroupItem> groupList;
        public int headerMode;
        public boolean isMultiMode;
        public boolean isSelectMode;
        public int listType;
        /** The groups that were open before this load. */
        public List<Integer> openGroups;
        public String path;
        public int restorePosition = -1;
        public boolean restoreScroll;
        /**
         * The childList position of focusItem, or -1 when no row is focused.
         */
        public int scrollPosition = -1;
        public String[] sizeInfo;
        public int taskState;
    }

    /**
     * Callbacks for the image viewer's lookup: onDone gets config with childItem set, onCancel is
     * called on failure.
     */
    public abstract static class ListTaskSimpleListener {
        public void onCancel() {
        }

        public void onDone(ListTaskConfig config) {
        }
    }

    /** What a list screen is told of its loads. */
    public interface ListTaskListener {
        /**
         * Receives the finished config on the main thread, before onTaskLoaded.
         */
        void applyConfig(ListTaskConfig config);

        /**
         * Called on the calling thread at the start of every startLoad, before the load key is
         * taken.
         */
        void checkPrefsChanged();

        MainListAdapter getAdapter();

        MainListAdapter2 getAdapter2();

        void onTaskCancelled();

        void onTaskFailed();

        void onTaskLoaded();
    }

    /** The entry of the user's own filter rules in the filter lists (type 23). */
    public static final String USER_FILTER_PATH = "sb_user_filter_path";
    /** The memory copies of the list types that have no Data class of their own. */
    public static final DataList[] OTHER_DATA = new DataList[40];
    /** Lets one load at a time number the shared rows. */
    private static final Object BUILD_LOCK = new Object();

    /**
     * Holds the path and list type for the image viewer's lookup; the list loads build a separate
     * config instead.
     */
    public final ListTaskConfig config = new ListTaskConfig();
    public ListTaskSimpleListener listener;
    /**
     * Set by cancel; nothing in this class reads it again.
     */
    public boolean cancelled;

    /**
     * Null when built with the image viewer's constructor, and then startLoad does nothing.
     */
    public Context context;
    public int listType;
    public ListTaskListener taskListener;
    /**
     * Every result and listener call of a list load goes through this handler, so the listener is
     * only called on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The search words (lower case), null for none. */
    public volatile String filter;
    /** Counts the loads; a result is used only while its load is the last one. */
    public volatile int loadKey;
    /**
     * True from startLoad until the current load's result reaches the main thread, or until a
     * cancel or stop clears it.
     */
    public volatile boolean loading;
    public boolean singleChoice;
    /**
     * 1 while a load runs and 0 once its result is handled; getTaskState reports it.
     */
    public int taskState;
    /**
     * A row id to focus in the next load only; startLoad takes it and resets it to -1.
     */
    public long focusId = -1;
    public List<String> focusNames;

    /**
     * The image viewer's constructor: it keeps no context, so startLoad cannot run, and
     * runInBackground works only from config.listType and config.path.
     */
    public ListTask(Context context, int listType, String path, ListTaskSimpleListener listener) {
        config.listType = listType;
        config.path = path;
        this.listener = listener;
    }

    public ListTask(Context context, int listType, ListTaskListener listener) {
        // The application context is kept, so the load thread holds no screen's context; a null
        // context stays null and turns every startLoad into a no-op.
        this.context = context == null ? null : context.getApplicationContext();
        this.listType = listType;
        this.taskListener = listener;
    }

    /** The task of a list screen: albums, PDFs and archives have their own. */
    public static ListTask create(Context context, int listType, boolean unused, ListTaskListener listener) {
        // Types 1, 2 and 3 get subclasses whose loadItems scan the device and whose findOpened
        // restores the viewer's last item; the boolean argument is ignored.
        if (listType == 1) {
            return new ListTaskAlbum(context, listener);
        } else if (listType == 2) {
            return new ListTaskPdf(context, listener);
        } else if (listType == 3) {
            return new ListTaskCmp(context, listener);
        }
        return new ListTask(context, listType, listener);
    }

    /**
     * Besides marking the task failed, bumping loadKey makes a running load drop its result on
     * both the worker and the main-thread check, without telling the listener.
     */
    public final void cancel() {
        cancelled = true;
        failed = true;
        loadKey++;
        loading = false;
    }

    /** Drops the running load; the listener hears of it unless quiet. */
    public void cancelLoad(boolean quiet) {
        // Read before loadKey changes, so onTaskCancelled is sent only when a load was really
        // running; a second call in a row stays quiet.
        boolean wasLoading = loading;
        loadKey++;
        loading = false;
        if (wasLoading && !quiet && taskListener != null) {
            taskListener.onTaskCancelled();
        }
    }

    public void clearFilter() {
        filter = null;
    }

    public int getTaskState() {
        return taskState;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * All arguments are ignored; this and loadNow both start a normal load.
     */
    public void load(boolean radio, boolean scroll, boolean unused) {
        startLoad();
    }

    public void loadNow() {
        startLoad();
    }

    /** Loads again, keeping in view the items named in names (a renamed file). */
    public void reload(boolean clear, List<String> names) {
        // Consumed by the next startLoad: a row whose title or name is in this list becomes the
        // focused item.
        focusNames = names;
        // Clearing the memory copy makes the next getItems read the rows again from their source.
        if (clear) {
            getData(listType).clear();
        }
        startLoad();
    }

    /** Loads again from the table, keeping the row id in view. */
    public void reloadItem(long id, boolean keep) {
        focusId = id;
        getData(listType).clear();
        startLoad();
    }

    /** A search: the words (null for all) filter the rows loaded. */
    public void search(String keyword, boolean unused1, boolean unused2) {
        // Lower-cased here because contains lower-cases the row text before matching; an empty
        // keyword clears the search, so all rows show again.
        filter = TextUtils.isEmpty(keyword) ? null : keyword.toLowerCase(Locale.US);
        startLoad();
    }

    public void setFilter(String key) {
        // Unlike search, the key is stored as given, without lower-casing.
        filter = TextUtils.isEmpty(key) ? null : key;
        startLoad();
    }

    public void setSingleChoice() {
        singleChoice = true;
    }

    public void startSearch(String key) {
        // Only stores the words; the next load started by another call applies them.
        filter = TextUtils.isEmpty(key) ? null : key;
    }

    public void stop() {
        // Like cancel, but leaves cancelled and failed alone and never calls the listener.
        loadKey++;
        loading = false;
    }

    public void startLoad() {
        if (context == null) {
            return;
        }
        // Runs before the key is taken, so a preference change the listener reacts to is already
        // in place when the rows are sorted and grouped.
        if (taskListener != null) {
            taskListener.checkPrefsChanged();
        }
        // Each start gets a new key; any older load still running sees a different loadKey and
        // drops its result.
        final int key = ++loadKey;
        loading = true;
        taskState = 1;
        // The filter and focus values are copied here, so later calls that change the fields
        // cannot alter this load; the focus fields are reset so they apply to one load only.
        final String words = filter;
        final long findId = focusId;
        final List<String> findNames = focusNames;
        focusId = -1;
        focusNames = null;
        // The expanded groups are read on the calling thread from the list view, because the
        // worker thread must not touch views; the list is handed on as result.openGroups.
        final List<Integer> openGroups = new ArrayList<>();
        MainListAdapter adapter = taskListener == null ? null : taskListener.getAdapter();
        if (adapter != null && adapter.listView != null && adapter.groupList != null) {
            for (int i = 0; i < adapter.groupList.size(); i++) {
                if (adapter.listView.isGroupExpanded(i)) {
                    openGroups.add(i);
                }
            }
        }
        // The rows are read from tables or by walking the file tree, so the build runs off the
        // main thread.
        new Thread(() -> {
            ListTaskConfig result = null;
            try {
                synchronized (BUILD_LOCK) {
                    // Checked inside the lock: a load that had to wait while a newer one started
                    // returns without building, and then without posting anything.
                    if (key != loadKey) {
                        return;
                    }
                    // Runs under the lock because buildConfig writes index, position and
                    // groupIndex into row objects the memory copy shares between loads.
                    result = buildConfig(words, findId, findNames);
                }
                result.openGroups = openGroups;
            } catch (Exception e) {
                // A failed build leaves result null; the main-thread step then reports
                // onTaskFailed.
                e.printStackTrace();
            }
            final ListTaskConfig done = result;
            mainHandler.post(() -> {
                // Checked again on the main thread, since a newer start, cancel or stop may have
                // come while the result was posted.
                if (key != loadKey) {
                    return;
                }
                loading = false;
                taskState = 0;
                if (taskListener == null) {
                    return;
                }
                if (done == null) {
                    taskListener.onTaskFailed();
                    return;
                }
                // applyConfig runs before onTaskLoaded, so the screen has the new rows when it
                // hears that loading ended.
                taskListener.applyConfig(done);
                taskListener.onTaskLoaded();
            });
        }).start();
    }

    /** The rows of the list, read once and kept in the type's memory copy until it is cleared. */
    public List<MainItem.ChildItem> getItems() {
        DataList data = getData(listType);
        List<MainItem.ChildItem> list = data.mList;
        // A new read replaces the memory copy on every call, unless the copy already holds a list
        // and its searching flag is set; then the kept list is used.
        if (list == null || !data.searching) {
            list = loadItems(context, listType);
            data.setList(list);
        }
        return list;
    }

    public ListTaskConfig buildConfig(String words, long findId, List<String> findNames) {
        List<MainItem.ChildItem> all = getItems();
        List<MainItem.ChildItem> items = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            MainItem.ChildItem item = all.get(i);
            // index is the row's place in the full unfiltered list, set on every row even when the
            // filter drops it.
            item.index = i;
            item.listType = listType;
            // A row matches when its title or path holds the words as one piece of text; with the
            // words "news", "My News Site" matches and "new site" does not.
            if (words == null || contains(item.title, words) || contains(item.path, words)) {
                items.add(item);
            }
        }
        // the drag lists (the bookmarks, the memos) and the own search engines (DbBookSearch._order)
        // keep the order they were put in
        if (listType != 17 && listType != 32 && listType != 34) {
            // Stable sort; for type 32 the table's _order, _id order is kept as read.
            sortItems(items, PrefUtil.getSortType(listType), PrefUtil.isSortDesc(listType));
        }
        ListTaskConfig result = new ListTaskConfig();
        result.listType = listType;
        // While searching, all matches go in one untitled group whatever the grouping preference
        // says.
        int groupType = words != null ? PrefUtil.GROUP_NONE : PrefUtil.getGroupType(listType);
        List<MainItem.GroupItem> groups = new ArrayList<>();
        List<MainItem.ChildItem> children = new ArrayList<>();
        MainItem.GroupItem group = null;
        String groupKey = null;
        for (MainItem.ChildItem item : items) {
            // With no grouping every row's key is the empty text, so all rows form one group.
            String key = groupType == PrefUtil.GROUP_DATE ? getDayText(item.time)
                    : groupType == PrefUtil.GROUP_FOLDER ? getFolderText(item) : "";
            // Groups form from runs of equal keys in sorted order, so equal keys only merge when
            // adjacent: with date grouping and a title sort, days A, B, A give three groups, not
            // two.
            if (group == null || !key.equals(groupKey)) {
                group = new MainItem.GroupItem();
                // groupType 1 marks the single ungrouped group, 0 a titled date or folder group.
                group.groupType = groupType == PrefUtil.GROUP_NONE ? 1 : 0;
                group.title = key;
                // startIndex is the childList position of the group's first row; children so far
                // decide it, so groups tile childList without gaps.
                group.startIndex = children.size();
                groups.add(group);
                groupKey = key;
            }
            // groups.size() - 1 is the index of the group just created or continued.
            item.groupIndex = groups.size() - 1;
            group.childCount++;
            group.count++;
            children.add(item);
        }
        int size = children.size();
        result.childInfo = new String[size];
        result.dateInfo = new String[size];
        result.sizeInfo = new String[size];
        // All false: a new load starts with no row checked.
        result.checkedArray = new boolean[size];
        for (int i = 0; i < size; i++) {
            MainItem.ChildItem item = children.get(i);
            item.position = i;
            result.childInfo[i] = item.infoText;
            // A time of zero or less gives no date text, so rows without _time show none.
            result.dateInfo[i] = item.time > 0 ? MainUtil.formatDate(item.time, "yyyy.MM.dd HH:mm") : null;
            result.sizeInfo[i] = item.sizeText;
            // Only the first matching row in list order is taken; an id of zero or less never
            // matches.
            if (result.focusItem == null && ((findId > 0 && item.id == findId)
                    || (findNames != null && (findNames.contains(item.title) || findNames.contains(item.name))))) {
                result.focusItem = item;
            }
        }
        // When neither an id nor names matched, the subclass may name the row the image viewer
        // showed last.
        if (result.focusItem == null) {
            result.focusItem = findOpened(children);
        }
        // No focus leaves focusGroup and scrollPosition at their default -1.
        if (result.focusItem != null) {
            result.focusGroup = result.focusItem.groupIndex;
            result.scrollPosition = result.focusItem.position;
        }
        result.groupInfo = new String[groups.size()];
        result.groupList = groups;
        result.childList = children;
        return result;
    }

    /** The item the image viewer showed last, kept in view when it is back (albums, PDFs, archives). */
    public MainItem.ChildItem findOpened(List<MainItem.ChildItem> children) {
        // Here there is never an opened item to restore; the album, PDF and archive tasks override
        // this.
        return null;
    }

    public static boolean contains(String text, String words) {
        // words must already be lower case; a null text never matches.
        return text != null && text.toLowerCase(Locale.US).contains(words);
    }

    public static String getDayText(long time) {
        // A time of zero or less gives the empty key, so undated rows share one group.
        return time <= 0 ? "" : MainUtil.formatDate(time, "yyyy.MM.dd");
    }

    public static String getFolderText(MainItem.ChildItem item) {
        // A file row groups by its folder; a table row without dir groups by the host of its path,
        // and the empty key when there is none.
        if (!TextUtils.isEmpty(item.dir)) {
            return item.dir;
        }
        String host = MainUtil.getHost(item.path);
        return host == null ? "" : host;
    }

    public static void sortItems(List<MainItem.ChildItem> items, int sortType, boolean desc) {
        Comparator<MainItem.ChildItem> comparator;
        // Any sort type other than date or size sorts by title.
        if (sortType == PrefUtil.SORT_DATE) {
            comparator = (a, b) -> Long.compare(a.time, b.time);
        } else if (sortType == PrefUtil.SORT_SIZE) {
            comparator = (a, b) -> Long.compare(a.fileSize, b.fileSize);
        } else {
            // Null titles sort as empty text, so they come first ascending; letter case is
            // ignored.
            comparator = (a, b) -> {
                String ta = a.title == null ? "" : a.title;
                String tb = b.title == null ? "" : b.title;
                return ta.compareToIgnoreCase(tb);
            };
        }
        // reverseOrder flips only the comparison, so rows that compare equal keep their relative
        // order in both directions.
        Collections.sort(items, desc ? Collections.reverseOrder(comparator) : comparator);
    }

    /** The memory copy of a list type's rows. */
    public static DataList getData(int listType) {
        // Types with a Data class of their own share that instance with the rest of the app; every
        // other type gets a DataList kept in OTHER_DATA.
        switch (listType) {
            case 1:
                return DataAlbum.getInstance();
            case 2:
                return DataPdf.getInstance();
            case 3:
                return DataCmp.getInstance();
            case 14:
                return DataBookAlbum.getInstance();
            case 15:
                return DataBookPdf.getInstance();
            case 16:
                return DataBookCmp.getInstance();
            case 18:
                return DataBookHistory.getInstance();
            case 19:
                return DataBookAds.getInstance();
            case 20:
                return DataBookPop.getInstance();
            case 21:
                return DataBookLink.getInstance();
            case 22:
                return DataBookBlock.getInstance();
            case 25:
                return DataBookGesture.getInstance();
            case 26:
                return DataBookJava.getInstance();
            case 27:
                return DataBookTrans.getInstance();
            case 28:
                return DataBookPms.getInstance();
            case 29:
                return DataBookDown.getInstance();
            case 32:
                return DataBookSearch.getInstance();
            case 13:
                return DataCast.getInstance();
            default:
                // Locked so two threads asking for the same new type get one shared copy; listType
                // must lie between 0 and 39 to index the array.
                synchronized (OTHER_DATA) {
                    if (OTHER_DATA[listType] == null) {
                        OTHER_DATA[listType] = new DataList();
                    }
                    return OTHER_DATA[listType];
                }
        }
    }

    /** Reads the rows of a list type: its table, or the files of the device for types 1 to 3. */
    public List<MainItem.ChildItem> loadItems(Context context, int listType) {
        // Type 17 reads through DbBookWeb, the others through readRows; any other type gives an
        // empty list.
        List<MainItem.ChildItem> list = new ArrayList<>();
        switch (listType) {
            case 16:
                list.addAll(DbBookCmp.getList(context));
                break;
            case 17:
                // a folder's bookmarks; a search looks in every folder
                list.addAll(DbBookWeb.getList(context, filter == null ? config.path : null));
                break;
            case 18:
                readRows(list, DbBookHistory.getInstance(context).getReadableDatabase(), DbBookHistory.DB_TABLE, listType);
                break;
            case 19:
                readRows(list, DbBookAds.getInstance(context).getReadableDatabase(), "DbBookAds_table", listType);
                break;
            case 20:
                readRows(list, DbBookPop.getInstance(context).getReadableDatabase(), "DbBookPop_table", listType);
                break;
            case 21:
                readRows(list, DbBookLink.getInstance(context).getReadableDatabase(), "DbBookLink_table", listType);
                break;
            case 22:
                readRows(list, DbBookBlock.getInstance(context).getReadableDatabase(), "DbBookBlock_table", listType);
                break;
            case 23:
                readRows(list, DbBookFilter.getInstance(context).getReadableDatabase(), "DbBookFilter_table", listType);
                // The rows are renamed after readRows has built them, so this overrides the title
                // taken from _title, _name or the path.
                for (MainItem.ChildItem item : list) {
                    if (USER_FILTER_PATH.equals(item.path)) {
                        // The user's own rules show a fixed localized title and no info line.
                        item.title = context.getString(R.string.user_filter);
                        item.infoText = null;
                    } else {
                        // a list from the web is read from its downloaded copy
                        item.mFilePath = MainUtil.getFilterPath(context, item.path);
                    }
                }
                break;
            case 24:
                readRows(list, DbBookUser.getInstance(context).getReadableDatabase(), "DbBookUser_table", listType);
                break;
            case 25:
                readRows(list, DbBookGesture.getInstance(context).getReadableDatabase(), "DbBookGesture_table", listType);
                break;
            case 26:
                readRows(list, DbBookJava.getInstance(context).getReadableDatabase(), "DbBookJava_table", listType);
                break;
            case 27:
                readRows(list, DbBookTrans.getInstance(context).getReadableDatabase(), "DbBookTrans_table", listType);
                break;
            case 28:
                readRows(list, DbBookPms.getInstance(context).getReadableDatabase(), DbBookPms.DB_TABLE, listType);
                break;
            case 29:
                // Unlike the other tables, the download database comes from DbBookDown.getDb.
                readRows(list, DbBookDown.getDb(context), DbBookDown.DB_TABLE, listType);
                break;
            case 32:
                // Types 32 and 34 read in _order, _id order and are not sorted again in
                // buildConfig, so the stored order is what the list shows.
                readRows(list, DbBookSearch.getInstance(context).getReadableDatabase(), "DbBookSearch_table", listType,
                        "_order, _id");
                break;
            case 33:
                readRows(list, DbBookAgent.getInstance(context).getReadableDatabase(), "DbBookAgent_table", listType);
                break;
            case 34:
                readRows(list, DbBookMemo.getInstance(context).getReadableDatabase(), "DbBookMemo_table", listType,
                        "_order, _id");
                break;
            default:
                break;
        }
        return list;
    }

    /** Every row of table as an item: its id, and _path, _title, _time and _text where it has them. */
    public static void readRows(List<MainItem.ChildItem> list, SQLiteDatabase db, String table, int listType) {
        // The default order is by _id, which readRows passes straight to the query.
        readRows(list, db, table, listType, "_id");
    }

    public static void readRows(List<MainItem.ChildItem> list, SQLiteDatabase db, String table, int listType,
                                String orderBy) {
        // The cursor is closed when the block ends, on failure too.
        try (Cursor cursor = DbUtil.query(db, table, null, null, null, orderBy)) {
            // An empty table or a failed query leaves list unchanged.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            do {
                MainItem.ChildItem item = new MainItem.ChildItem();
                item.listType = listType;
                // _id is read without a presence check; when it is missing the read throws, the
                // catch below ends it and the rows added so far stay in list.
                item.id = cursor.getLong(cursor.getColumnIndex("_id"));
                item.path = getString(cursor, "_path");
                item.title = getString(cursor, "_title");
                // The title falls back to _name, then to the path, so a row without _title or
                // _name shows its path.
                if (item.title == null) {
                    item.title = getString(cursor, "_name");
                }
                String text = getString(cursor, "_text");
                // A _text column replaces the path, so the search, the info line and the address
                // all use the text.
                if (text != null) {
                    item.path = text;
                }
                // Taken after _text has replaced the path, so a row with only _text shows that
                // text as its title.
                if (item.title == null) {
                    item.title = item.path;
                }
                // Tables without _time leave time at its default, which gives no date text and the
                // empty day key.
                int col = cursor.getColumnIndex("_time");
                if (col >= 0) {
                    item.time = cursor.getLong(col);
                }
                // the address a row opens (ListBookSelectListener); a memo has none
                item.url = listType == 34 ? null : item.path;
                fillItem(cursor, item, listType);
                // Rows without _path or _text are dropped after being filled.
                if (item.path != null) {
                    list.add(item);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            // A failure keeps the rows read before it; the load then shows a part of the table
            // rather than failing.
            e.printStackTrace();
        }
    }

    public static String getString(Cursor cursor, String column) {
        int col = cursor.getColumnIndex(column);
        // An absent column gives null, so callers can ask for columns a table may not have.
        return col < 0 ? null : cursor.getString(col);
    }

    /** What a row of these tables adds to its item: its icon and info line. */
    public static void fillItem(Cursor cursor, MainItem.ChildItem item, int listType) {
        // Every row starts with this iconType; type 32 replaces it with the row's _icon.
        item.iconType = 0xFFF2F2F2;
        switch (listType) {
            case 18:
                item.itemType = 11;
                item.infoText = item.path;
                break;
            case 28:
                // The _allow and _block values are read as given by the table.
                item.allow = cursor.getInt(cursor.getColumnIndex("_allow"));
                item.block = cursor.getInt(cursor.getColumnIndex("_block"));
                item.itemType = 11;
                break;
            case 29:
                // A download's state, source address, referer, folder and total size come from the
                // DbBookDown columns; its info line is the source address, not the path.
                item.status = cursor.getInt(cursor.getColumnIndex(DbBookDown.C_STATE));
                item.rawUrl = getString(cursor, DbBookDown.C_URL);
                item.link = getString(cursor, DbBookDown.C_REFERER);
                item.linkPath = item.link;
                item.dir = getString(cursor, DbBookDown.C_DIR);
                item.fileSize = cursor.getLong(cursor.getColumnIndex(DbBookDown.C_TOTAL));
                // A total size of zero or less shows no size text, but the row still sorts by its
                // fileSize.
                item.sizeText = item.fileSize > 0 ? MainUtil.formatSize(item.fileSize) : null;
                item.fileType = MainUtil.getFileType(item.title);
                item.infoText = item.rawUrl;
                break;
            case 32:
                item.iconType = cursor.getInt(cursor.getColumnIndex("_icon"));
                item.infoText = item.path;
                break;
            default:
                // Types 24, 33 and 34 show as text rows with no info line; the rest show the
                // address text made from the path.
                boolean text = listType == 24 || listType == 33 || listType == 34;
                item.itemType = text ? 0 : 11;
                item.infoText = text ? null : MainUtil.getUrlText(item.path, false);
                break;
        }
    }

    /** A file's item for the file lists: its name, folder, size and time. */
    public static MainItem.ChildItem getFileItem(File file, int fileType) {
        // path, title and name all come from the file, so a renamed file is found again by title
        // or name in buildConfig.
        MainItem.ChildItem item = new MainItem.ChildItem();
        item.path = file.getAbsolutePath();
        item.title = file.getName();
        item.name = item.title;
        // A file at the top of the tree has no parent, and then no dir, so getFolderText falls
        // back to its host.
        File parent = file.getParentFile();
        item.dir = parent == null ? null : parent.getAbsolutePath();
        item.fileType = fileType;
        item.time = file.lastModified();
        // Folders get no size; only a plain file has its length and size text.
        if (file.isFile()) {
            item.fileSize = file.length();
            item.sizeText = MainUtil.formatSize(item.fileSize);
        }
        item.iconType = 0xFFF2F2F2;
        return item;
    }

    /** Adds the files below dir (eight folders deep at most, hidden ones skipped) that listed takes, as items of fileType. */
    public static void scanFiles(File dir, List<MainItem.ChildItem> list, int depth, int fileType, Predicate<String> listed) {
        // A depth above 8 stops the walk, so depths 0 to 8 are read; a folder that cannot be
        // listed gives null and is skipped.
        File[] files = dir == null || depth > 8 ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // Skipping a hidden folder also skips everything below it.
            if (name.startsWith(".")) {
                continue;
            }
            // Folders are walked but never added themselves; only file names that listed accepts
            // are added.
            if (file.isDirectory()) {
                scanFiles(file, list, depth + 1, fileType, listed);
            } else if (listed.test(name)) {
                list.add(getFileItem(file, fileType));
            }
        }
    }

    @Override
    public void runInBackground() {
        // The image viewer's lookup: it reads no table, only the memory copy's path list and the
        // entry itself.
        String path = config.path;
        // An empty or vanished path ends the lookup with childItem left unset.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return;
        }
        // Any type other than 1 or 2 looks in the archive list.
        List<String> pathList = config.listType == 1 ? DataAlbum.getInstance().pathList
                : config.listType == 2 ? DataPdf.getInstance().pathList
                : DataCmp.getInstance().pathList;
        MainItem.ChildItem item = new MainItem.ChildItem();
        item.path = path;
        // -1 when the kind's path list is not loaded or does not hold the path.
        item.index = pathList == null ? -1 : pathList.indexOf(path);
        item.title = config.listType == 1 ? MainUtil.getAlbumTitle(null, path) : MainUtil.getFileTitle(null, path);
        // The page count is read by opening the entry through Compress with the kind's list type.
        item.count = new Compress(config.listType, path, null).getCount();
        config.childItem = item;
    }

    @Override
    public void onFailure() {
        // A failed lookup tells the listener onCancel instead of onDone.
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onSuccess() {
        // The listener gets the same config object, with childItem set when the lookup found the
        // entry.
        if (listener != null) {
            listener.onDone(config);
        }
    }
}
